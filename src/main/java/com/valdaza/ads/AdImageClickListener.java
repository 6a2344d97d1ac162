/*
 * Opens the ad's URL with an ACTION_VIEW intent from AdManager's activity when a banner image is
 * tapped.
 */
package com.valdaza.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

final class AdImageClickListener implements View.OnClickListener {

    private final String url;
    final AdManager mAdManager;

    /**
     * @param url The URL to open for the ad
     */
    AdImageClickListener(AdManager adManager, String url) {
        mAdManager = adManager;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        try {
            // If no installed app handles the URL, the error is logged and the tap does nothing.
            mAdManager.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.e("Ad", "Failed loading ad", e);
        }
    }

}
