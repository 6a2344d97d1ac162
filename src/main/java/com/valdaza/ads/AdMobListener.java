package com.valdaza.ads;

import android.util.Log;

import com.google.ads.c_2;

final class AdMobListener implements c_2 {

    final AdManager mAdManager;

    AdMobListener(AdManager adManager) {
        mAdManager = adManager;
    }

    @Override
    public final void a(com.google.ads.e errorCode) {
        Log.i("Ad", "Failed to receive admob ad. ErrorCode: " + errorCode);
        if (mAdManager.defaultAdResId != -1)
            mAdManager.loadDefaultAd(mAdManager.defaultAdResId, "market://details?id=com.example.toolboxpro");
    }

}
