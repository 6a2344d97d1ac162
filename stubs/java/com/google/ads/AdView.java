package com.google.ads;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the AdMob SDK's AdView (AdMob's ad servers are not reachable here): a banner of
 * the ad size that shows a plain placeholder text once an ad is requested. setAdListener takes
 * the listener, which no placeholder has news for, loadAd loads an ad, destroy destroys the view.
 */
public class AdView extends TextView {
  private final String publisherId;

  public AdView(Activity activity, AdSize size, String publisherId) {
    super(activity);
    this.publisherId = publisherId;
    float density = activity.getResources().getDisplayMetrics().density;
    setMinHeight((int) (size.height * density + 0.5f));
    setGravity(Gravity.CENTER);
  }

  public void setAdListener(AdListener listener) {
  }

  public void loadAd(AdRequest request) {
    setText("AdMob ad (" + publisherId + ")");
  }

  /**
   * Only clears the text here, whereas the SDK's destroy also releases the ad's resources.
   */
  public void destroy() {
    setText(null);
  }
}
