package com.google.ads;

/**
 * Stand-in for the AdMob SDK's AdRequest.ErrorCode (obfuscated name e). The stand-in AdView
 * never fails, so it has no codes.
 */
public enum e {
}
