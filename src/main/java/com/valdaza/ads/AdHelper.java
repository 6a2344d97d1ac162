/*
 * Static helpers used by AdManager. downloadBitmap fetches and decodes a banner image over a URL
 * connection. hasNetworkConnection decides whether an admob request is worth making: it first
 * scans /etc/hosts for any line mentioning admob, and only then asks ConnectivityManager whether
 * some network is connected. If either check fails, the admob branch gives way to the in-app
 * banner.
 */
package com.valdaza.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Some helper methods.
 */
public final class AdHelper {
    /**
     * Download a bitmap from URL {@code url}.
     * @param url Location of bitmap ad to download.
     * @return The Bitmap representation of the bitmap found at {@code url}.
     */
    public static Bitmap downloadBitmap(String url) {
        // Stays null if the connection or read throws, and also when BitmapFactory cannot decode
        // the data, so callers must check for null as AdManager does.
        Bitmap bitmap = null;
        InputStream in;
        BufferedInputStream buf;
        try {
            URL myUrl = new URL(url);
            URLConnection urlConn = myUrl.openConnection();
            urlConn.connect();
            in = urlConn.getInputStream();
            buf = new BufferedInputStream(in);
            bitmap = BitmapFactory.decodeStream(buf);
            buf.close();
            in.close();
        } catch (IOException e) {
            Log.e("AdHelper", "Error getting bitmap", e);
        }
        return bitmap;
    }

    /**
     * Checks to see if the admob domain has been blocked in /etc/hosts
     * @return
     * <ul>
     * <li><b>true</b> if a line in /etc/hosts contains "admob"</li>
     * <li><b>false</b> if no such line exists or the file cannot be found / read</li>
     * </ul>
     */
    private static boolean isBlockedByHosts() {
        boolean blocked = false;
        BufferedReader reader;
        String line;
        try {
            // 256 is the reader's buffer size in chars.
            reader = new BufferedReader(new FileReader("/etc/hosts"), 256);
            while ((line = reader.readLine()) != null) {
                // A plain substring test, so any line containing the text counts as blocked,
                // including a commented-out one.
                if (line.contains("admob")) {
                    blocked = true;
                    break;
                }
            }
            reader.close();
        } catch (FileNotFoundException e) {
            // A missing or unreadable file is treated as not blocked.
            Log.d("AdHelper", "/etc/hosts does not exist");
        } catch (IOException e) {
            Log.d("AdHelper", "Error reading /etc/hosts");
        }
        return blocked;
    }

    /**
     * Check to see if a network connection is available.
     * 
     * @param context Context to get the {@code android.Context#CONNECTIVITY_SERVICE} from
     * @return <b>true</b> if there is a network connection available for admob to load the banner ad
     */
    public static boolean hasNetworkConnection(Context context) {
        // The hosts check runs first, so on a blocked device ConnectivityManager is never queried.
        if (!isBlockedByHosts()) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean connected = false;

            // One CONNECTED network of any type is enough. The loop goes on without breaking,
            // which does not change the result.
            for (NetworkInfo network : cm.getAllNetworkInfo())
                if (network.getState() == NetworkInfo.State.CONNECTED)
                    connected = true;

            if (!connected) {
                Log.i("AdHelper", "No connection detected. Can't load ad.");
                return false;
            }
        } else {
            Log.i("AdHelper", "Ads are blocked via hosts file.");
            return false;
        }
        return true;
    }

}
