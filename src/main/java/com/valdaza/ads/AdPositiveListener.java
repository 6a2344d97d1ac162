/*
 * Handles the popup's positive button, opening the ad URL only when the config chose the positive
 * button. AlertDialog closes the dialog itself after a button click.
 */
package com.valdaza.ads;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

final class AdPositiveListener implements DialogInterface.OnClickListener {

    private final int which;
    private final String url;
    final AdManager mAdManager;

    /**
     * @param which Which button opens the URL; 0 for the positive button
     * @param url URL to open if the positive button is clicked
     */
    AdPositiveListener(AdManager adManager, int which, String url) {
        this.mAdManager = adManager;
        this.which = which;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // 0 selects this button and is also the parser's fallback value; with 1 the positive
        // button only dismisses the dialog.
        if (which == 0) {
            try {
                mAdManager.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // Logged when no installed app handles the URL.
                Log.e("Ad", "Failed loading ad", e);
            }
        }
    }

}
