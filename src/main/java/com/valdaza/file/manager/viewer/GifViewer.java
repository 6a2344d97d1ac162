/*
 * Shows a GIF file whose path comes from the launching intent's data URI, in one of two display
 * modes chosen by an optional integer "view" extra. Mode 152 builds a GifView, adds it to a
 * full-screen centered LinearLayout and sets the content view, then gives it the path and starts
 * it. Any other value, including a missing extra, falls back to mode 153, which loads a file URL
 * into a GifWebView.
 */
package com.valdaza.file.manager.viewer;

import com.valdaza.R;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;


public class GifViewer extends Activity {
  private int viewMode;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The theme is set before super.onCreate so that it applies to the views created afterwards.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      setTheme(R.style.themeIcs);
    } else {
      setTheme(R.style.themePreIcs);
    }
    super.onCreate(savedInstanceState);

    // Initialize variables
    String file = getIntent().getData().getPath();

    Bundle extras = getIntent().getExtras();
    // A missing bundle gives -1 and a missing key gives 0, so both reach the default branch and
    // select the web view.
    int view = (extras != null ? extras.getInt("view") : -1);

    // 152 = native GIF view, 153 = web view (default)
    switch (view) {
    case 152:
      viewMode = 152;
      break;
    case 153:
      viewMode = 153;
      break;
    default:
      viewMode = 153;
    }

    // Layout for viewers
    LinearLayout layout = new LinearLayout(this);
    layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    layout.setGravity(Gravity.CENTER);
    // Construct viewers
    if (viewMode == 153) {
      GifWebView gif = new GifWebView(this, "file://" + file);
      gif.setBackgroundColor(Color.TRANSPARENT);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      params.gravity = Gravity.CENTER;
      gif.setLayoutParams(params);
      layout.addView(gif);
      setContentView(layout);
    } else {
      GifView gif = new GifView(this);
      layout.addView(gif);
      setContentView(layout);
      gif.setGifPath(file);
      gif.start();
    }
  }
}
