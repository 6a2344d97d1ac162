/*
 * Handles the popup's negative button: it always closes the dialog, and opens the ad URL only when
 * the config chose the negative button.
 */
package com.valdaza.ads;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

final class AdNegativeListener implements DialogInterface.OnClickListener {

    private final int which;
    private final String url;
    final AdManager mAdManager;

    /**
     * @param which Which button opens the URL; 1 for the negative button
     * @param url URL to open if the negative button is clicked
     */
    AdNegativeListener(AdManager adManager, int which, String url) {
        this.mAdManager = adManager;
        this.which = which;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Cancel runs before the URL check, so the dialog closes whether or not a URL is opened.
        dialog.cancel();
        // 1 selects this button; with the fallback value 0 the negative button only closes the
        // dialog.
        if (which == 1) {
            try {
                // A URL that no installed app can handle is logged and ignored.
                mAdManager.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Log.e("Ad", "Failed loading ad", e);
            }
        }
    }

}
