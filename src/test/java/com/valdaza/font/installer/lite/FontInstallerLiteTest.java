/*
 * Runs the lite launcher as a user with no licence and no purchase, and checks the ad area, the
 * options item with id 153 and the unlock dialog. Every test starts the activity through start(),
 * which also idles the main looper so posted work has run before any assertion. Network state and
 * installed packages are changed on the controller before setup, because the activity reads them
 * while starting. A purchase result is pushed through PurchaseObserverRegistry, and its effect is
 * read back from the default shared preferences and the ad view's visibility.
 */
package com.valdaza.font.installer.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.valdaza.billing.PurchaseObserverRegistry;
import com.valdaza.billing.PurchaseState;
import com.valdaza.font.installer.me.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher as an unlicensed, unpaid user: unlock menu and dialog, billing result, ads. */
@RunWith(RobolectricTestRunner.class)
public class FontInstallerLiteTest {

  /**
   * setup() takes the activity through create, start and resume; the extra idle runs whatever
   * those steps posted.
   */
  private static FontInstallerLite start(ActivityController<FontInstallerLite> controller) {
    FontInstallerLite activity = controller.setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  private static FontInstallerLite start() {
    return start(Robolectric.buildActivity(FontInstallerLite.class));
  }

  /** Builds the options menu as the window does. */
  private static Menu menu(FontInstallerLite activity) {
    // No real menu is shown here, so a MenuBuilder is filled through the same panel callback the
    // window uses; an item absent from it is one the user would not see.
    Menu menu = new MenuBuilder(activity);
    activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
    return menu;
  }

  @Test
  public void launcherShowsTabsUnlockItemAndAdMobBanner() {
    FontInstallerLite activity = start();
    assertEquals(3, activity.viewPager.getAdapter().getCount());
    assertNotNull(menu(activity).findItem(153));
    LinearLayout ads = (LinearLayout) activity.findViewById(R.id.default_ad);
    assertEquals(View.VISIBLE, ads.getVisibility());
    // Online and unlicensed, the ad area's first child is a text banner naming the placeholder
    // publisher id.
    assertEquals("AdMob ad (YOUR_ADMOB_PUBLISHER_ID)", ((TextView) ads.getChildAt(0)).getText().toString());
  }

  @Test
  public void offlineShowsDefaultAd() {
    ActivityController<FontInstallerLite> controller = Robolectric.buildActivity(FontInstallerLite.class);
    // controller.get() returns the activity before setup, so every network is marked disconnected
    // before the activity decides what to show.
    ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
    for (NetworkInfo network : cm.getAllNetworkInfo())
      shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
    LinearLayout ads = (LinearLayout) start(controller).findViewById(R.id.default_ad);
    assertEquals(View.VISIBLE, ads.getVisibility());
    // Offline, the ad area holds an image instead of the text banner.
    assertTrue(ads.getChildAt(0) instanceof ImageView);
  }

  @Test
  public void licencePackageWithOtherSignatureKeepsAds() {
    ActivityController<FontInstallerLite> controller = Robolectric.buildActivity(FontInstallerLite.class);
    PackageInfo licence = new PackageInfo();
    licence.packageName = "com.example.font.installer.license";
    // The licence package is installed with a made-up signature; its presence alone must not
    // remove item 153.
    licence.signatures = new Signature[] { new Signature("0123456789abcdef") };
    shadowOf(controller.get().getPackageManager()).installPackage(licence);
    assertNotNull(menu(start(controller)).findItem(153));
  }

  @Test
  public void unlockDialogListsTwoRowsAndPurchaseStaysUnpaid() {
    FontInstallerLite activity = start();
    activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu(activity).findItem(153));
    shadowOf(Looper.getMainLooper()).idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    ListView list = (ListView) dialog.findViewById(com.valdaza.R.id.dialog_list);
    assertEquals(2, list.getAdapter().getCount());
    // Each row is a map, and its "title" value must equal the given string resource.
    assertEquals(activity.getString(R.string.i_rtp), ((Map) list.getAdapter().getItem(0)).get("title"));
    assertEquals(activity.getString(R.string.i_ra), ((Map) list.getAdapter().getItem(1)).get("title"));

    // Clicking the second row starts a purchase; here billing is reported unsupported by toast,
    // the dialog closes and no paid flag is stored.
    list.performItemClick(null, 1, 1);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("In-App Billing is not supported."));
    assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
        .getBoolean("ic_remove_ads_in_font_installer", false));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.default_ad).getVisibility());
  }

  @Test
  public void completedPurchaseIsRecordedAndHidesAds() {
    FontInstallerLite activity = start();
    // Simulates the billing callback directly; the stored key is the product id prefixed with
    // "ic_", and once it is true the ads are gone and item 153 is removed.
    PurchaseObserverRegistry.purchaseResponse(PurchaseState.PURCHASED, "remove_ads_in_font_installer");
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
        .getBoolean("ic_remove_ads_in_font_installer", false));
    assertEquals(View.GONE, activity.findViewById(R.id.default_ad).getVisibility());
    assertEquals(null, menu(activity).findItem(153));
  }
}
