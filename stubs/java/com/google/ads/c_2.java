package com.google.ads;

/**
 * Stand-in for the AdMob SDK's AdListener (obfuscated name c): a(e) is onFailedToReceiveAd.
 */
public interface c_2 {
  void a(e errorCode);
}
