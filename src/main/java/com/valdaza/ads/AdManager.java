/*
 * Coordinates every ad shown in one activity. Construction bumps a launch counter in the default
 * shared preferences. fetchAdConfig starts AdConfigLoader, whose result reaches showAdFromConfig
 * through the handler on the constructing thread. showAdFromConfig picks one banner path (an admob
 * AdView, a downloaded in-app banner or a bundled default image), places it in the ad container,
 * and separately schedules a one-time popup dialog through the same handler. adConfig, activity,
 * handler and defaultAdResId are package-visible because the loader, handler and listeners read
 * them directly.
 */
package com.valdaza.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.valdaza.font.installer.me.R;

import java.util.Arrays;
import java.util.HashSet;

public final class AdManager {
    /** Default ad that will be shown if no admob ad or ad banner can be shown */
    int defaultAdResId = -1;

    String packageName, adUrl;
    AdConfig adConfig;
    private AdCallback callback;
    /**
     * Created with Handler's no-argument constructor, so it binds to the Looper of the thread
     * constructing AdManager. That thread must have one, normally the UI thread, since the handler
     * touches views.
     */
    Handler handler = new AdMessageHandler(this);

    private SharedPreferences prefs;

    /** The main activity using the ads. Preferably this activity has a linear layout
  *  with id=default_ad to use as the ad container. */
    Activity activity;
    /** The container where the ad will be held */
    private LinearLayout adContainer;
    /** AdView object for showing admob ads */
    private AdView adView;

    /**
     * Instantiates a default ad view container with id=default_ad that exists in the
     * <code>activity</code> you passed here.
     *
     * @param activity The activity where the ads will be shown
     */
    public AdManager(Activity activity) {
        // The container is looked up by R.id.default_ad, so the activity's layout must already be
        // set when this runs.
        this(activity, (LinearLayout) activity.findViewById(R.id.default_ad));
    }

    /**
     * Generate a new instance of the {@link AdManager} class. Call
     * {@link #showAdFromConfig(AdConfig)} to perform the ad request.
     */
    private AdManager(Activity activity, LinearLayout adContainer) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        this.activity = activity;
        this.adContainer = adContainer;
        // -1 means no default image. setDefaultAdResource must be called before ads are shown for
        // the image fallbacks to appear.
        this.defaultAdResId = -1;

        SharedPreferences.Editor edit = prefs.edit();
        // Counts AdManager constructions and is later compared with popupMinUses; starting from 0,
        // the first construction stores 1.
        edit.putInt("num_of_times_started", prefs.getInt("num_of_times_started", 0) + 1);
        edit.commit();
    }

    private void addDefaultAdView(ImageView adView, String adUrl) {
        Log.i("Ad", "setDefaultAd");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Views are appended, so each call adds another banner to the container rather than
        // replacing one.
        adContainer.addView(adView, params);
        setContainerVisibility(View.VISIBLE);
        adView.setOnClickListener(new AdImageClickListener(this, adUrl));
    }

    /**
     * Set the default ad resource that will be used when an admob ad fails to load
     * or no ad banner is configured.
     */
    public final void setDefaultAdResource() {
        this.defaultAdResId = R.drawable.ad;
    }

    /**
     * @see android.view.View#setVisibility(int)
     */
    public final void setContainerVisibility(int visibility) {
        // Only calls setVisibility when the value actually changes.
        if (adContainer.getVisibility() != visibility)
            adContainer.setVisibility(visibility);
    }

    public final void loadDefaultAd(int resId, String clickUrl) {
        ImageView adToShow = new ImageView(activity);
        adToShow.setImageResource(resId);
        addDefaultAdView(adToShow, clickUrl);
    }

    public final void showAdFromConfig(AdConfig config) {
        // With ads disabled nothing is shown, neither banner nor popup.
        if (config.getEnableAds()) {
            boolean sdkSupported = false;
            int[] sdkVersions = config.getAdmobSdkVersions();
            // A null list leaves sdkSupported false, which rules out admob.
            if (sdkVersions != null)
            for (int sdkVersion : sdkVersions) {
                if (sdkVersion == Build.VERSION.SDK_INT) {
                    sdkSupported = true;
                    break;
                }
            }
            // hasNetworkConnection is evaluated last, so the hosts file and network are only
            // checked once admob is enabled and the SDK matches.
            if (config.getEnableAdmob() && sdkSupported &&
                    AdHelper.hasNetworkConnection(activity))
                showAdMob(config.getAdmobPublisherId());
            else if (config.getInappAd()) {
                String clickUrl = config.getInappUrl();
                String popupAdUrl = config.getAdBanner();
                // An empty banner URL skips the download and falls through to the default image.
                if (!popupAdUrl.equals("")) {
                    // The banner is downloaded off the main thread and shown back on it.
                    new Thread() {
                        @Override
                        public void run() {
                            // The download runs on this worker thread; only the view work is
                            // posted back through the handler.
                            final Bitmap bitmap = AdHelper.downloadBitmap(popupAdUrl);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed download shows nothing here and does not fall back
                                    // to the default image.
                                    if (bitmap != null) {
                                        float scale = activity.getResources().getDisplayMetrics().density;
                                        // Sizes the banner as 480 by 80 density-independent
                                        // pixels: at density 1.5, 480*1.5+0.5 = 720.5 and
                                        // 80*1.5+0.5 = 120.5, which truncate to 720 by 120 pixels.
                                        Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                                            (int) (480 * scale + 0.5f), (int) (80 * scale + 0.5f), false);
                                        ImageView adView = new ImageView(activity);
                                        adView.setImageBitmap(scaled);
                                        addDefaultAdView(adView, clickUrl);
                                    }
                                }
                            });
                        }
                    }.start();
                } else if (defaultAdResId != -1) {
                    // Without setDefaultAdResource this branch shows nothing.
                    loadDefaultAd(defaultAdResId,
                            "market://details?id=com.example.toolboxpro");
                }
            }

            if (config.getPopupAd()) {
                // Needs a new ad id and enough launches. The counter's default of 2 only applies
                // if the key is missing, which the constructor prevents. Example: stored id 1,
                // config id 2, min uses 3 and counter 3 lead to a popup, and 2 is saved, so the
                // next launch skips it.
                if (prefs.getInt("popup_ad_id", -1) != config.getPopupAdId() &&
                  prefs.getInt("num_of_times_started", 2) >= config.getPopupMinUses()) {
                        SharedPreferences.Editor edit = prefs.edit();
                        // The id is saved when the popup is scheduled, so later launches with the
                        // same id skip it.
                        edit.putInt("popup_ad_id", config.getPopupAdId());
                        edit.commit();

                        // The showPopupAd case reads the popup fields from adConfig, so it must
                        // point at this config before the message arrives.
                        adConfig = config;
                        // Shown one second later via the handler.
                        handler.sendEmptyMessageDelayed(AdMessageHandler.showPopupAd, 1000L);
                }
            }
        }
    }

    public final void showAdMob(String publisherId) {
        Log.i("Ad", "set admob ad");
        adView = new AdView(activity, AdSize.BANNER, publisherId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        adContainer.addView(adView, params);
        String[] keywords = new String[] {"android", "root", "google", "verizon", "droid"};
        AdRequest adRequest = new AdRequest();
        adRequest.setGender(AdRequest.Gender.MALE);
        adRequest.setKeywords(new HashSet<String>(Arrays.asList(keywords)));
        // AdMobListener swaps in the default image if the admob request fails.
        adView.setAdListener(new AdMobListener(this));
        adView.loadAd(adRequest);
        // Made visible right away, before the ad has loaded.
        setContainerVisibility(View.VISIBLE);
    }

    /**
     * Show a popup dialog with the information retrieved from analyzing supplied
     * configuration.
     */
    public final void showPopupDialog(String title, String adMessage, String positiveText,
            String negativeText, String clickUrl, int whichBtn) {
        // Not cancelable, so only the two buttons close it. Each listener gets the same whichBtn
        // and URL and decides for itself whether to open it.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(adMessage)
                .setCancelable(false)
                .setPositiveButton(positiveText, new AdPositiveListener(this, whichBtn, clickUrl))
                .setNegativeButton(negativeText, new AdNegativeListener(this, whichBtn, clickUrl))
                .show();
    }

    /**
     * Fetches the AdConfig for this app's package on a background thread and then calls
     * {@link #showAdFromConfig(AdConfig)} to show the ads in the container with
     * id=default_ad in the <code>activity</code>.
     */
    public final void fetchAdConfig() {
        // Returns at once; the ads appear later, once the loader's message is handled.
        new AdConfigLoader(this).start();
    }

    /**
     * Destroys the admob ad view, if one was created by {@link #showAdMob(String)}.
     */
    public final void destroy() {
        // Does nothing when the admob path was never taken.
        if (adView != null) adView.destroy();
    }
}
