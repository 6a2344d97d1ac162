/*
 * Holds one ad configuration as plain mutable fields with setters and getters and no validation.
 * AdConfigParser fills a fresh instance from fetched JSON, or from fixed fallback values when
 * parsing fails. AdManager.showAdFromConfig reads it to choose between an admob banner, an in-app
 * banner image or a default image, and whether to show a popup dialog. AdMessageHandler later
 * reads the popup fields again from the instance AdManager keeps. The static supportedSdkVersions
 * array and defaultPublisherId are what the parser falls back to.
 */
package com.valdaza.ads;

/**
 * Helper class for an ad configuration
 * 
 */
public final class AdConfig {

    /** Default SDK versions on which admob ads are shown */
    public static final int[] supportedSdkVersions = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 16, 17};
    /** Default admob publisher id */
    public static String defaultPublisherId = "YOUR_ADMOB_PUBLISHER_ID";

    /** <b>true</b> to enable ads, <b>false</b> to disable ads */
    private boolean enableAds;
    /** <b>true</b> to enable admob ads, <b>false</b> otherwise */
    private boolean enableAdmob;
    /** Max version of android sdk that we want to use admob on */
    private int maxAdmobSdkVersion;
    /** The exact android sdk versions that we want to use admob on */
    private int[] admobSdkVersions;
    /** Publisher ID from admob.com */
	private String admobPublisherId;

	/** <b>true</b> if you want custom (not admob) in-app ads */
	private boolean inappAd;
	/** URL to direct users to on in-app ad click */
	private String inappUrl;
	/** Banner image that is displayed when using in-app ads */
	private String adBanner;

	/** <b>true</b> if the dialog popup ad should be shown */
	private boolean popupAd;
	/** The ID of the ad. Increment if the ad has been edited and you want users to see it again */
	private int popupAdId;
	/** Minimum uses of the app until the popup ad will be shown */
	private int popupMinUses;
	/** The title of the popup ad */
	private String popupTitle;
	/** Message to display in ad popup */
    private String popupAdMessage;
    /** Text to display on the positive button of the ad popup dialog */
    private String popupPositiveText;
    /** Text to display on the negative button of the ad popup dialog */
    private String popupNegativeText;
    /** Determine which button to display the ad on */
    private int popupWhichBtn;
    /** URL to open when clicking the ad */
    private String popupAdUrl;

    /**
     * Set max android sdk version for admob usage
     */
    public final void setMaxAdmobSdkVersion(int maxVersion) {
        // Stored from the max_admob_sdk_version key, or 10 in the parser's fallback.
        this.maxAdmobSdkVersion = maxVersion;
    }

    /**
     * Set the publisher id for using admob 
     * @param publisherId Your admob publisher id
     */
    public final void setAdmobPublisherId(String publisherId) {
        this.admobPublisherId = publisherId;
    }

    /**
     * Master switch: when false, showAdFromConfig shows no banner and no popup.
     */
    public final void setEnableAds(boolean enableAds) {
        this.enableAds = enableAds;
    }

    /**
     * Set which sdk versions to show ads on
     */
    public final void setAdmobSdkVersions(int[] versions) {
        // The array reference is kept as given. AdManager looks for an entry equal to
        // Build.VERSION.SDK_INT, and a null array matches no version, so admob is then never
        // chosen.
        this.admobSdkVersions = versions;
    }

    /**
     * @return <b>true</b> if ads are enabled
     */
    public final boolean getEnableAds() {
        return enableAds;
    }

    /**
     * @param id Set popup ad id. If the ad has been edited, increment the id so users see the edited ad.
     */
    public final void setPopupAdId(int id) {
        // AdManager schedules the popup only when this id differs from the one saved in
        // preferences under popup_ad_id, and saves it at that point, so each id is scheduled at
        // most once.
        this.popupAdId = id;
    }

    /**
     * Sets in app ad URL
     */
    public final void setInappUrl(String url) {
        this.inappUrl = url;
    }

    /**
     * Admob is chosen only if this is true, the SDK version is listed and
     * AdHelper.hasNetworkConnection returns true; otherwise the in-app path is tried.
     */
    public final void setEnableAdmob(boolean enableAdmob) {
        this.enableAdmob = enableAdmob;
    }

    /**
     * @return <b>true</b> if admob ads are enabled
     */
    public final boolean getEnableAdmob() {
        return enableAdmob;
    }

    /**
     * Compared with the launch counter AdManager keeps in preferences. With 2, a first launch
     * (counter 1) gets no popup and the second launch (counter 2) can.
     */
    public final void setPopupMinUses(int minUses) {
        this.popupMinUses = minUses;
    }

    /**
     * An empty string makes AdManager skip the download and fall back to the default image
     * resource, if one was set.
     */
    public final void setAdBanner(String url) {
        this.adBanner = url;
    }

    /**
     * Only consulted when the admob branch was not taken.
     */
    public final void setInappAd(boolean showAd) {
        this.inappAd = showAd;
    }

    /**
     * @return supported sdk versions for using admob
     */
    public final int[] getAdmobSdkVersions() {
        // Returns the same array that was set, not a copy, so changes made through it are seen by
        // later reads.
        return admobSdkVersions;
    }

    /**
     * @return Admob publisher id
     */
    public final String getAdmobPublisherId() {
        return admobPublisherId;
    }

    /**
     * 0 makes the positive button open popupAdUrl and 1 the negative button; any other value makes
     * neither open it.
     */
    public final void setPopupWhichBtn(int whichBtn) {
        this.popupWhichBtn = whichBtn;
    }

    public final void setPopupTitle(String popupTitle) {
        this.popupTitle = popupTitle;
    }

    /**
     * Checked separately from the banner choice, so a popup can appear together with either kind
     * of banner.
     */
    public final void setPopupAd(boolean enable) {
        this.popupAd = enable;
    }

    public final void setPopupAdMessage(String popupAdMessage) {
        this.popupAdMessage = popupAdMessage;
    }

    /**
     * @return <b>true</b> if in app ad should be displayed
     */
    public final boolean getInappAd() {
        return inappAd;
    }

    /**
     * @return Default in app ad URL to open.
     */
    public final String getInappUrl() {
        return inappUrl;
    }

    public final void setPopupPositiveText(String positiveBtn) {
        this.popupPositiveText = positiveBtn;
    }

    /**
     * @return Default banner image URL for the default ad (if any)
     */
    public final String getAdBanner() {
        return adBanner;
    }

    public final void setPopupNegativeText(String negativeBtn) {
        this.popupNegativeText = negativeBtn;
    }

    public final void setPopupAdUrl(String adUrl) {
        this.popupAdUrl = adUrl;
    }

    /**
     * @return <b>true</b> if popup ads are enabled
     */
    public final boolean getPopupAd() {
        return popupAd;
    }

    /**
     * @return popup ad id
     */
    public final int getPopupAdId() {
        return popupAdId;
    }

    /**
     * @return min uses of the app before a popup will be shown
     */
    public final int getPopupMinUses() {
        return popupMinUses;
    }

    /**
     * @return The popup dialog title
     */
    public final String getPopupTitle() {
        return popupTitle;
    }

    /**
     * @return Message in the popup ad
     */
    public final String getPopupAdMessage() {
        return popupAdMessage;
    }

    /**
     * @return Text in the positive button if using a popup ad
     */
    public final String getPopupPositiveText() {
        return popupPositiveText;
    }

    /**
     * @return Text in the negative button if using a popup ad
     */
    public final String getPopupNegativeText() {
        return popupNegativeText;
    }

    /**
     * @return Button to place the ad on
     */
    public final int getPopupWhichBtn() {
        return popupWhichBtn;
    }

    /**
     * @return Popup ad URL to open
     */
    public final String getPopupAdUrl() {
        return popupAdUrl;
    }

}
