/*
 * Shows UtilityInstaller's offer on a bare Activity, clicks its positive button, and waits on the
 * fb_downloaded_utils preference as the sign that the download has finished. It then checks the
 * helper files in the app's files folder and the paths Binaries holds. Finally, a second check
 * must show no new dialog.
 */
package com.valdaza.file.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.valdaza.R;
import com.valdaza.root.Binaries;
import com.valdaza.stub.WebStandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Helper binaries: the offer's Download button fetches them from the download server. */
@RunWith(RobolectricTestRunner.class)
public class UtilityInstallerTest {

	@Test
	public void downloadStoresEveryHelperThenNoMoreOffer() throws Exception {
		// Must run before the download is started.
		WebStandIn.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new UtilityInstaller(activity).checkUtilities();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// Up to 600 rounds of idling plus a 50 ms sleep, about 30 seconds.
		for (int i = 0; i < 600 && !prefs.getBoolean("fb_downloaded_utils", false); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(prefs.getBoolean("fb_downloaded_utils", false));

		File dir = activity.getFilesDir();
		for (String name : new String[] { "busybox", "unrar" }) {
			File helper = new File(dir, name);
			// busybox and unrar must match the copies under stubs/bin byte for byte and be
			// executable. sqlite3 and zip are only required to be non-empty.
			assertArrayEquals(Files.readAllBytes(new File("stubs/bin", name).toPath()), Files.readAllBytes(helper.toPath()));
			assertTrue(helper.canExecute());
		}
		assertTrue(new File(dir, "sqlite3").length() > 0);
		assertTrue(new File(dir, "zip").length() > 0);
		// The static Binaries paths point at the stored copies by absolute path.
		assertEquals(new File(dir, "busybox").getAbsolutePath(), Binaries.busyboxPath);
		assertEquals(new File(dir, "unrar").getAbsolutePath(), Binaries.unrarPath);

		// with every helper in place, the next start makes no offer
		Dialog offer = ShadowDialog.getLatestDialog();
		new UtilityInstaller(activity).checkUtilities();
		// Compared by identity, so any dialog this check shows, offer or not, fails the test.
		assertSame(offer, ShadowDialog.getLatestDialog());
	}
}
