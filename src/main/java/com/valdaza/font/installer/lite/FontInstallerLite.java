/*
 * Ad-supported font installer activity that connects in-app billing to an option for removing ads.
 * onCreate works out adsEnabled from a stored purchase flag and a signature check on a separate
 * license package. It then sets up BillingService with a BillingObserver and picks an ad source.
 * While ads are on, the options menu adds an unlock item, and that item opens a list dialog whose
 * PurchaseDialogListener either opens a store page or starts a purchase. onDestroy releases the
 * billing and ad resources.
 */
package com.valdaza.font.installer.lite;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.valdaza.ads.AdHelper;
import com.valdaza.ads.AdManager;
import com.valdaza.billing.BillingService;
import com.valdaza.billing.PurchaseObserverRegistry;
import com.valdaza.dialog.DialogStyles;
import com.valdaza.dialog.ListDialogBuilder;
import com.valdaza.font.installer.me.R;
import com.valdaza.font.manager.activities.FontInstallerActivity;

public class FontInstallerLite extends FontInstallerActivity {
  /**
   * Static so that BillingObserver can change it; one value is shared by every instance of the
   * activity in the process.
   */
  static boolean adsEnabled = true;

  private BillingObserver billingObserver;
  private Handler handler = new Handler();
  SharedPreferences prefs;
  /**
   * Read by PurchaseDialogListener before it requests a purchase.
   */
  boolean billingSupported;
  BillingService billing;
  AdManager adManager;

  /**
   * True only when the license package is installed and signed like this app; a missing package
   * throws NameNotFoundException, which ends in false.
   */
  private boolean checkLicense() {
    try {
      PackageManager pm = getPackageManager();
      PackageInfo i = pm.getPackageInfo("com.example.font.installer.license", 0);
      if (i != null) {
        return pm.checkSignatures(getPackageName(), "com.example.font.installer.license")
            == PackageManager.SIGNATURE_MATCH;
      }
    } catch (PackageManager.NameNotFoundException e) {
    }
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Initialize preferences and settings
    prefs = PreferenceManager.getDefaultSharedPreferences(this);
    // Ads start off when BillingObserver has stored the remove-ads purchase, and a matching
    // license also turns them off.
    adsEnabled = !prefs.getBoolean("ic_remove_ads_in_font_installer", false);
    if (checkLicense()) adsEnabled = false;

    // Setup in-app billing
    handler = new Handler();
    billingObserver = new BillingObserver(this, handler);
    billing = new BillingService();
    billing.setContext(this);
    PurchaseObserverRegistry.register(billingObserver);
    // The returned value is kept for PurchaseDialogListener to check before any purchase request.
    billingSupported = billing.checkBillingSupported();

    // Setup ads
    if (adsEnabled) {
      adManager = new AdManager(this);
      // Ad source choice: this package name fetches an ad configuration; otherwise a network
      // connection shows a network banner, and with no connection a bundled drawable linked to a
      // store page is shown.
      if (getPackageName().equals("com.example.liberty.toolbox"))
        adManager.fetchAdConfig();
      else if (AdHelper.hasNetworkConnection(this))
        adManager.showAdMob("YOUR_ADMOB_PUBLISHER_ID");
      else {
        adManager.setDefaultAdResource();
        adManager.loadDefaultAd(R.drawable.ad, "market://details?id=com.example.toolboxpro");
      }
    }
    
    // Domob Show Top Ad
    DomobAd.showTopAd(this);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The unlock item, id 153, is only offered while ads are enabled.
    if (adsEnabled)
      menu.add(0, 153, 0, getString(R.string.dt_unlock_features))
          .setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // billing is always created in onCreate, so it needs no null check, while adManager exists
    // only when ads were enabled.
    billing.unbind();
    if (adManager != null) adManager.destroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case 153: {
      // Purchase 'remove ads'
      String[] skus;
      String[] titles;
      String[] details;
      // Index 0 of every parallel array is the pro app opened as a store page, and index 1 is the
      // remove-ads item; PurchaseDialogListener maps the clicked position back into skus, so the
      // arrays must keep the same order.
      skus = new String[] { "com.example.liberty.toolboxpro", "remove_ads_in_font_installer" };
      titles = new String[] { getString(R.string.i_rtp), getString(R.string.i_ra) };
      details = new String[] { getString(R.string.is_rtp), getString(R.string.fi_is_ra) };
      Bitmap.createScaledBitmap(
          ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher_font_installer))
              .getBitmap(), 40, 40, true);
      Drawable[] icons = new Drawable[titles.length];
      icons[0] = getResources().getDrawable(R.drawable.appicon);
      icons[1] = getResources().getDrawable(R.drawable.tb_deselect);
      // The dialog cannot be dismissed by touching outside it or by the back key; the cancel
      // button, set as the positive button, closes it through DismissListener.
      new ListDialogBuilder(this, DialogStyles.dialogStyle).setCanceledOnTouchOutside(false)
          .disableCancelable().setIconResource(R.drawable.ic_launcher_font_installer)
          .setTitleResource(R.string.dt_unlock_features)
          .setDetailedIconicItems(titles, icons, details, new PurchaseDialogListener(this, skus))
          .setPositiveButton(R.string.db_cancel, new DismissListener(this)).show();
    }
      return true;
    default:
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // The observer is registered again on every start, pairing with the unregister in onStop.
    PurchaseObserverRegistry.register(billingObserver);
  }

  @Override
  public void onStop() {
    super.onStop();
    BillingObserver observer = billingObserver;
    PurchaseObserverRegistry.unregister();
  }
}
