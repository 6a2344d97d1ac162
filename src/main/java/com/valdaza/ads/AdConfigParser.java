/*
 * Downloads a config document from a URL and turns it into an AdConfig. fetchUrlContent reads the
 * whole response as UTF-8 text and returns whatever it got, even an empty string on failure.
 * fetchConfig parses that text as one JSON object and copies each required key into the config.
 * Any parse error or missing key discards the partial result by overwriting every field with fixed
 * fallback values, so callers always get a fully populated AdConfig.
 */
package com.valdaza.ads;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple ad config parser
 * 
 */
public final class AdConfigParser {

    private String url;

    /**
     * Set the url to parse an ad config from. Should be in a JSON format.
     * 
     * @param adUrl URL to fetch and parse from
     */
    public AdConfigParser(String adUrl) {
        this.url = adUrl;
    }

    /**
     * Retrieve the content from a specified URL
     * @param adUrl
     */
    private static String fetchUrlContent(String adUrl) {
        // Built up one character at a time; on a network failure it keeps whatever was read before
        // the exception.
        StringBuilder content = new StringBuilder();
        try {
            URL url = new URL(adUrl);
            InputStream stream = url.openStream();
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(stream, Charset.forName("UTF-8")));
                int c = 0;
                while ((c = in.read()) != -1)
                    content.append((char) c);
            } finally {
                // Closed in finally so a read error partway through still releases the stream.
                stream.close();
            }
        } catch (MalformedURLException e) {
            // Errors are only logged. The caller gets an empty or truncated string and handles it
            // as a JSON failure.
            Log.d("AdParser", "Failed reading url " + adUrl, e);
        } catch (IOException e) {
            Log.d("AdParser", "Failed reading url " + adUrl, e);
        }
        return content.toString();
    }

    /**
     * @return An {@link AdConfig} object representation of the config url set in the constructor
     */
    public final AdConfig fetchConfig() {
        AdConfig config = new AdConfig();
        String content = fetchUrlContent(url);
        JSONObject jsonObject;
        try {
            // An empty string from a failed download throws JSONException here, which sends
            // control to the fallback block.
            jsonObject = new JSONObject(content);
            // Each entry must be an integer; a non-numeric entry throws and also triggers the
            // fallbacks.
            JSONArray sdkVersionsArray = jsonObject.getJSONArray("admob_sdk_versions");
            int sdkLength = sdkVersionsArray.length();
            int[] sdkVersions = new int[sdkLength];
            for (int i = 0; i < sdkLength; i++) {
                sdkVersions[i] = sdkVersionsArray.getInt(i);
                Log.i("AdParser", "sdk_int: " + sdkVersionsArray.getInt(i) + " is supported");
            }
            // All keys are required: getBoolean, getInt and getString throw on a missing or
            // mistyped key, so the first bad key stops the copy.
            config.setEnableAds(jsonObject.getBoolean("enable_ads"));
            config.setEnableAdmob(jsonObject.getBoolean("enable_admob"));
            config.setMaxAdmobSdkVersion(jsonObject.getInt("max_admob_sdk_version"));
            config.setAdmobSdkVersions(sdkVersions);
            config.setAdmobPublisherId(jsonObject.getString("admob_publisher_id"));
            config.setInappAd(jsonObject.getBoolean("inapp_ad"));
            config.setInappUrl(jsonObject.getString("inapp_url"));
            config.setAdBanner(jsonObject.getString("ad_banner"));
            config.setPopupAd(jsonObject.getBoolean("popup_ad"));
            config.setPopupAdId(jsonObject.getInt("popup_ad_id"));
            config.setPopupMinUses(jsonObject.getInt("popup_min_uses"));
            config.setPopupTitle(jsonObject.getString("popup_title"));
            config.setPopupAdMessage(jsonObject.getString("popup_ad_message"));
            config.setPopupPositiveText(jsonObject.getString("popup_ad_positive_button_text"));
            config.setPopupNegativeText(jsonObject.getString("popup_ad_negative_button_text"));
            config.setPopupWhichBtn(jsonObject.getInt("popup_which_btn"));
            config.setPopupAdUrl(jsonObject.getString("popup_ad_url"));
        } catch (JSONException e) {
            // Every field is reset below, so setters already applied before the failing key are
            // overwritten rather than mixed with fallback values.
            Log.e("AdParser", "Failed parsing " + url, e);
            // Default values
            config.setEnableAds(true);
            config.setEnableAdmob(true);
            config.setMaxAdmobSdkVersion(10);
            // The static array itself is stored, not a copy.
            config.setAdmobSdkVersions(AdConfig.supportedSdkVersions);
            config.setAdmobPublisherId(AdConfig.defaultPublisherId);
            config.setInappAd(true);
            config.setInappUrl("market://details?id=com.example.toolboxpro");
            // With an empty banner and popupAd off, the fallback config can only lead to admob or
            // the default image, never a downloaded banner or a dialog.
            config.setAdBanner("");
            config.setPopupAd(false);
            config.setPopupAdId(1);
            config.setPopupMinUses(2);
            config.setPopupTitle("");
            config.setPopupAdMessage("");
            config.setPopupPositiveText("");
            config.setPopupNegativeText("");
            config.setPopupWhichBtn(0);
            config.setPopupAdUrl("");
        }
        // Never null: it holds either the parsed values or the full set of fallbacks.
        return config;
    }

}
