/*
 * Receives admob callbacks for the banner AdView; only the failure callback is implemented, and it
 * falls back to the bundled default image.
 */
package com.valdaza.ads;

import android.util.Log;

import com.google.ads.AdListener;
import com.google.ads.AdRequest;

final class AdMobListener implements AdListener {

    final AdManager mAdManager;

    AdMobListener(AdManager adManager) {
        mAdManager = adManager;
    }

    @Override
    public final void onFailedToReceiveAd(AdRequest.ErrorCode errorCode) {
        Log.i("Ad", "Failed to receive admob ad. ErrorCode: " + errorCode);
        // Only when setDefaultAdResource has been called; otherwise the container is left as it
        // is.
        if (mAdManager.defaultAdResId != -1)
            mAdManager.loadDefaultAd(mAdManager.defaultAdResId, "market://details?id=com.example.toolboxpro");
    }

}
