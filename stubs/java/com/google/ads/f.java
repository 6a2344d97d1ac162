package com.google.ads;

/**
 * Stand-in for the AdMob SDK's AdRequest.Gender (obfuscated name f).
 */
public enum f {
  MALE
}
