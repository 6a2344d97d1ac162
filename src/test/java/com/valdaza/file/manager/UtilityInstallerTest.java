package com.valdaza.file.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowLog;

/** Helper binaries: the offer's Download button fetches them from the download server. */
@RunWith(RobolectricTestRunner.class)
public class UtilityInstallerTest {

	@Test
	public void downloadStoresServedHelpersAndReportsMissingOne() throws Exception {
		WebStandIn.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new UtilityInstaller(activity).checkUtilities();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		for (int i = 0; i < 600 && !prefs.getBoolean("fb_downloaded_utils", false); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(prefs.getBoolean("fb_downloaded_utils", false));

		File dir = activity.getFilesDir();
		File busybox = new File(dir, "busybox");
		assertArrayEquals(Files.readAllBytes(new File("stubs/bin/busybox").toPath()), Files.readAllBytes(busybox.toPath()));
		assertTrue(busybox.canExecute());
		assertTrue(new File(dir, "sqlite3").length() > 0);
		assertTrue(new File(dir, "zip").length() > 0);
		assertEquals(busybox.getAbsolutePath(), Binaries.busyboxPath);

		// the server has no unrar: nothing is stored and the failure is reported
		assertFalse(new File(dir, "unrar").exists());
		boolean reported = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DownloadUtils"))
			reported |= item.msg.equals("Failed downloading unrar");
		assertTrue(reported);
	}
}
