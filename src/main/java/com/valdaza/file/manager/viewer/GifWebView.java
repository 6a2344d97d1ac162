/*
 * Loading begins in the constructor; the view holds no other state.
 */
package com.valdaza.file.manager.viewer;

import android.content.Context;
import android.webkit.WebView;

/**
 * Shows a GIF by letting a WebView load its URL, so the WebView plays the animation.
 */
public class GifWebView extends WebView {

  public GifWebView(Context context, String url) {
    super(context);
    loadUrl(url);
  }
}
