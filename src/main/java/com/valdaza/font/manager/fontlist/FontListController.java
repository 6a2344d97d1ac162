/*
 * Drives the font list screen. load resets the master list, creates a fresh adapter, shows the
 * loading views and hands off to FontListLoader. Favorites live in shared preferences as one
 * semicolon-separated string of font names, mirrored by each FontInfo's favorite flag; addFavorite
 * and removeFavorite update both. filter, showAll and showFavorites clear the adapter's list and
 * refill it from the master list, so the adapter must hold a list separate from fonts. Static
 * helpers download a file and read a URL as text.
 */
package com.valdaza.font.manager.fontlist;

import com.valdaza.R;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdaza.file.manager.AppConstants;
import com.valdaza.font.manager.adapter.FontListAdapter;
import com.valdaza.font.manager.fontmodel.FontInfo;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

public final class FontListController {
    /**
     * This is a path under AppConstants.storageRoot ending in a slash, so a file name can be
     * appended directly.
     */
    public static final String PREVIEWS_PATH = AppConstants.storageRoot + "/romtoolbox/fonts/previews/";
    AdapterView.OnItemClickListener itemClickListener = new FontItemClickListener(this);
    /**
     * Master list of all loaded fonts. The adapter's visible list is rebuilt from it.
     */
    List<FontInfo> fonts;
    FontListAdapter adapter;
    ListView listView;
    /**
     * Set only by stop and never reset in this class.
     */
    boolean stopped = false;
    /**
     * While this is true, removeFavorite also drops the font from the visible list.
     */
    public boolean showingFavorites;
    /**
     * The handler is created during construction, so it is bound to the looper of the thread that
     * builds the controller.
     */
    Handler handler = new FontListHandler(this);
    Activity activity;
    private ProgressBar progressBar;
    private TextView statusText;
    private LinearLayout loadingLayout;
    private ViewGroup container;
    private SharedPreferences prefs;

    public FontListController(Activity activity, ViewGroup viewGroup) {
        this.activity = activity;
        this.container = viewGroup;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    // downloads the file unless the local copy already has the remote size
    public static boolean downloadFile(String fileUrl, String filePath) {
        try {
            URL url = new URL(fileUrl);
            File file = new File(filePath);
            URLConnection connection = url.openConnection();
            // Only an HTTP 200 leads to the size check. Any other code returns whether a local
            // copy already exists, so an older file still counts as success.
            if (((HttpURLConnection)connection).getResponseCode() == 200) {
                // getContentLength gives -1 when the server sends no length. That never equals a
                // file size, so such files are downloaded every time.
                int remoteLength = ((HttpURLConnection)connection).getContentLength();
                // A missing file counts as length 0. For example, an empty remote body and no
                // local file give 0 == 0, so nothing is written, yet true is returned.
                int n2 = file.exists() ? (int)file.length() : 0;
                if (n2 == remoteLength) {
                    Log.i("ServerData", "Same file, no need to update");
                } else {
                    Log.i("ServerData", "New file!");
                }
                if (n2 != remoteLength) {
                    // The old file is deleted before reading starts, so a download that fails
                    // midway leaves no local copy.
                    if (file.exists()) {
                        file.delete();
                    }
                    InputStream inputStream = connection.getInputStream();
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                    // The body is read byte by byte into memory; the buffer starts at 50 bytes and
                    // grows. The file is written in one go only after read returns -1.
                    ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(50);
                    do {
                        if ((n2 = bufferedInputStream.read()) == -1) {
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            fileOutputStream.write(byteArrayBuffer.toByteArray());
                            fileOutputStream.close();
                            bufferedInputStream.close();
                            Log.i("ServerData", "Downloading complete!");
                            break;
                        }
                        byteArrayBuffer.append((byte)n2);
                    } while (true);
                }
                // Reaching this line means the local file already had the remote size or was
                // rewritten. An IOException anywhere above returns false instead.
                return true;
            }
            return file.exists();
        }
        catch (IOException e) {
            Log.e("ServerData", "Error Downloading " + fileUrl);
            return false;
        }
    }

    /**
     * Reads the whole response as UTF-8 text, one char at a time. On failure it logs and returns
     * whatever was read so far, which is an empty string if opening the connection failed.
     */
    public static String readUrl(String url) {
        int c;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            InputStream stream = new URL(url).openStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, Charset.forName("UTF-8")));
            do {
                if ((c = reader.read()) == -1) {
                    stream.close();
                    break;
                }
                stringBuilder.append((char)c);
            } while (true);
        }
        catch (MalformedURLException e) {
            Log.d("ServerData", "Failed reading url " + url, e);
        }
        catch (IOException e) {
            Log.d("ServerData", "Failed reading url " + url, e);
        }
        return stringBuilder.toString();
    }

    /**
     * Resets the master list and creates an adapter with no font list. The adapter cannot report a
     * count until setFonts is called on it. Views are looked up from the container on every call.
     */
    public final void load() {
        this.fonts = new ArrayList<FontInfo>();
        this.adapter = new FontListAdapter(this.activity);
        this.listView = (ListView)this.container.findViewById(R.id.font_list);
        this.loadingLayout = (LinearLayout)this.container.findViewById(R.id.loading_layout);
        this.progressBar = (ProgressBar)this.container.findViewById(R.id.progress_bar);
        this.statusText = (TextView)this.container.findViewById(R.id.status_text);
        this.listView.setFastScrollEnabled(true);
        // The visibility checks keep the fade-in from replaying when the loading views are already
        // shown, for example on a second load.
        if (this.progressBar.getVisibility() != View.VISIBLE) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
        if (this.loadingLayout.getVisibility() != View.VISIBLE) {
            this.loadingLayout.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.fade_in));
            this.loadingLayout.setVisibility(View.VISIBLE);
        }
        // Loading continues in FontListLoader, which receives this controller and reaches its
        // fields through it.
        new FontListLoader(this).start();
    }

    public final void removeFavorite(FontInfo fontInfo) {
        String name = fontInfo.getName();
        // All matching entries are dropped, so duplicates vanish together. For example,
        // "Arial;Roboto" minus Arial becomes "Roboto;", and split later ignores the trailing
        // separator. An empty preference splits to one empty entry, which is rewritten as ";".
        String[] favorites = this.prefs.getString("fi_favorites", "").split(";");
        StringBuilder stringBuilder = new StringBuilder();
        int count = favorites.length;
        for (int i = 0; i < count; ++i) {
            String favorite = favorites[i];
            if (favorite.equals(name)) continue;
            stringBuilder.append(favorite + ";");
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("fi_favorites", stringBuilder.toString());
        editor.commit();
        fontInfo.setFavorite(false);
        // In favorites view the font leaves the visible list at once. In the full view only its
        // icon changes after the notify.
        if (this.showingFavorites) {
            this.adapter.getFonts().remove(fontInfo);
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Case-insensitive substring match using the default locale; an empty query matches every
     * font. It always searches the master list, whether or not favorites are being shown.
     */
    public final void filter(String query) {
        this.adapter.getFonts().clear();
        String lowerQuery = query.toLowerCase();
        for (FontInfo fontInfo : this.fonts) {
            if (!fontInfo.getName().toLowerCase().contains(lowerQuery)) continue;
            this.adapter.getFonts().add(fontInfo);
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * true swaps the list for the loading layout with the empty message and hides the progress
     * bar. false fades the loading layout out and the list in. Each check skips the animation when
     * a view is already in the target state, so repeated calls replay nothing.
     */
    public final void setEmpty(boolean empty) {
        if (empty) {
            this.statusText.setText(this.activity.getString(R.string.empty_message));
            if (this.listView.getVisibility() != View.GONE) {
                this.listView.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.fade_out));
                this.listView.setVisibility(View.GONE);
            }
            if (this.progressBar.getVisibility() != View.GONE) {
                this.progressBar.setVisibility(View.GONE);
            }
            if (this.loadingLayout.getVisibility() != View.VISIBLE) {
                this.loadingLayout.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.fade_in));
                this.loadingLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (this.loadingLayout.getVisibility() != View.GONE) {
            this.loadingLayout.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.fade_out));
            this.loadingLayout.setVisibility(View.GONE);
        }
        if (this.listView.getVisibility() != View.VISIBLE) {
            this.listView.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.fade_in));
            this.listView.setVisibility(View.VISIBLE);
        }
    }

    public final void stop() {
        this.stopped = true;
    }

    public final void addFavorite(FontInfo fontInfo) {
        String name = fontInfo.getName();
        String stored = this.prefs.getString("fi_favorites", "");
        String[] favorites = this.getFavorites();
        for (String favorite : favorites) {
            // A name that is already stored ends the call here, leaving the font's flag and the
            // list untouched.
            if (favorite.equals(name)) {
                return;
            }
        }
        // A separator is added only when something is already stored. For example, "Arial" plus
        // Roboto gives "Arial;Roboto", while an empty value gives just "Roboto".
        String prefix = stored.length() > 0 ? stored + ";" : stored;
        String value = prefix + name;
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("fi_favorites", value);
        editor.commit();
        fontInfo.setFavorite(true);
        this.adapter.notifyDataSetChanged();
    }

    public final void toggleSample() {
        this.adapter.toggleSample();
    }

    public final void loadTypefaces() {
        new TypefaceLoader(this).start();
    }

    /**
     * An empty preference yields a one-element array holding the empty string, not an empty array.
     */
    public final String[] getFavorites() {
        return this.prefs.getString("fi_favorites", "").split(";");
    }

    /**
     * Checks the favorite flags on the loaded fonts, not the stored string.
     */
    public final boolean hasFavorites() {
        // This returns on the first flagged font. An empty master list gives false.
        for (FontInfo fontInfo : this.fonts) {
            if (fontInfo.isFavorite()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Leaves favorites mode and copies the whole master list, in order, into the adapter's list.
     */
    public final void showAll() {
        this.showingFavorites = false;
        this.adapter.getFonts().clear();
        this.adapter.getFonts().addAll(this.fonts);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the adapter's list from fonts flagged as favorites.
     */
    public final void showFavorites() {
        this.showingFavorites = true;
        this.adapter.getFonts().clear();
        for (FontInfo fontInfo : this.fonts) {
            if (!fontInfo.isFavorite()) continue;
            this.adapter.getFonts().add(fontInfo);
        }
        this.adapter.notifyDataSetChanged();
    }
}
