package com.google.ads;

/**
 * Stand-in for the AdMob SDK's AdListener, with only the callback the app uses:
 * onFailedToReceiveAd.
 */
public interface AdListener {
  void onFailedToReceiveAd(AdRequest.ErrorCode errorCode);
}
