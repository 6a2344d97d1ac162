/*
 * Runs ad work on the thread AdManager was created on. showConfigAd applies the config the loader
 * stored in AdManager, and showPopupAd builds the popup dialog from the same stored config.
 */
package com.valdaza.ads;

import android.os.Handler;
import android.os.Message;

final class AdMessageHandler extends Handler {

    static final int showConfigAd = 0;
    static final int showPopupAd = 1;

    final AdManager mAdManager;

    AdMessageHandler(AdManager adManager) {
        mAdManager = adManager;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case showConfigAd:
            // adConfig was set by AdConfigLoader just before this message was sent.
            mAdManager.showAdFromConfig(mAdManager.adConfig);
            break;
        case showPopupAd:
            // A dialog needs a live activity, so the popup is dropped if the activity is
            // finishing.
            if (!mAdManager.activity.isFinishing()) {
                String title = mAdManager.adConfig.getPopupTitle();
                String adMessage = mAdManager.adConfig.getPopupAdMessage();
                String positiveText = mAdManager.adConfig.getPopupPositiveText();
                String negativeText = mAdManager.adConfig.getPopupNegativeText();
                String clickUrl = mAdManager.adConfig.getPopupAdUrl();
                int whichBtn = mAdManager.adConfig.getPopupWhichBtn();
                // Any exception raised while building or showing the dialog is caught and ignored,
                // so it does not propagate out of handleMessage.
                try {
                    mAdManager.showPopupDialog(title, adMessage,
                            positiveText, negativeText, clickUrl, whichBtn);
                } catch (Exception e) {  }
            }
            break;
        }
    }

}
