package com.valdaza.font.installer.lite;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the Domob ad SDK's top banner (Domob's SDK and ad servers are not available
 * here): puts a plain placeholder banner at the top of the activity's layout.
 */
final class DomobAd {
  static void showTopAd(Activity activity) {
    TextView banner = new TextView(activity);
    banner.setText("Domob ad");
    banner.setGravity(Gravity.CENTER);
    ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
    ((ViewGroup) content.getChildAt(0)).addView(banner, 0, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }
}
