/*
 * Builds the package-specific config URL and fetches and parses the config on its own thread, then
 * hands control back through AdManager's handler.
 */
package com.valdaza.ads;

/**
 * A background thread used to fetch an AdConfig object and then call
 * {@link AdManager#showAdFromConfig(AdConfig)} from an {@link android.os.Handler Handler} to
 * show the ads returned in the {@link AdConfig}
 * 
 */
final class AdConfigLoader extends Thread {

    final AdManager mAdManager;

    AdConfigLoader(AdManager adManager) {
        mAdManager = adManager;
    }

    @Override
    public final void run() {
        mAdManager.packageName = mAdManager.activity.getPackageName();
        mAdManager.adUrl = "http://ads.example/ads/" + mAdManager.packageName + ".js";
        AdConfigParser parser = new AdConfigParser(mAdManager.adUrl);
        mAdManager.adConfig = parser.fetchConfig();
        // adConfig is assigned before this message is sent, so the showConfigAd case reads the
        // freshly fetched config.
        mAdManager.handler.sendEmptyMessage(AdMessageHandler.showConfigAd);
    }

}
