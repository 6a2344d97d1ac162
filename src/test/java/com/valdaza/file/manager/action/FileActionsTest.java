/*
 * Robolectric tests of what tapping a file does. Each test fills a temp folder, starts the browser
 * there through BrowserDriver, taps the file and answers the dialogs that follow. It then checks
 * the Intent the app started, the dialog's message or a notification. Started Intents are read
 * from ShadowApplication, which records them instead of launching anything. installViewer
 * registers a fake text viewer so the chooser has an app to list.
 */
package com.valdaza.file.manager.action;

import static com.valdaza.file.manager.action.BrowserDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.CheckBox;

import com.valdaza.R;
import com.valdaza.file.manager.browser.FileListController;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Open a file (chooser, remembered app), run a script, APK options. */
@RunWith(RobolectricTestRunner.class)
public class FileActionsTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * getNextStartedActivity on this shadow takes the oldest recorded start off the queue, so each
	 * call uses up one Intent.
	 */
	private static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/**
	 * One constant, so installViewer and the assertions name the same component.
	 */
	private static final ComponentName VIEWER = new ComponentName("com.example.viewer", "com.example.viewer.TextView");

	/** Installs an app that views text/plain files and returns its label as the chooser shows it. */
	private static String installViewer() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// The filter takes a VIEW of a file: URI typed text/plain, which lets the viewer resolve
		// for a .txt file.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("file");
		filter.addDataType("text/plain");
		shadowOf(pm).addActivityIfNotPresent(VIEWER);
		shadowOf(pm).addIntentFilterForActivity(VIEWER, filter);
		// The label is read back through PackageManager, so pick matches exactly the text the
		// chooser row shows.
		return pm.resolveActivity(new Intent().setComponent(VIEWER), 0).loadLabel(pm).toString();
	}

	@Test
	public void chooserListsRegisteredAppAndRemembersIt() throws Exception {
		ComponentName viewer = VIEWER;
		String label = installViewer();
		File note = temp.newFile("note.txt");
		FileListController panel = start(temp.getRoot());

		tap(panel, "note.txt");
		Dialog chooser = dialog();
		((CheckBox) chooser.findViewById(R.id.dialog_check_box)).setChecked(true);
		pick(label);
		Intent started = app().getNextStartedActivity();
		assertEquals(viewer, started.getComponent());
		assertEquals(Uri.parse("file://" + note.getPath()), started.getData());
		assertTrue(!chooser.isShowing());

		// the second tap goes straight to the remembered app
		tap(panel, "note.txt");
		assertEquals(viewer, app().getNextStartedActivity().getComponent());
		// The same dialog is still the latest, so the second tap showed no chooser.
		assertSame(chooser, dialog());
	}

	@Test
	public void unknownTypeOpensAsText() throws Exception {
		String label = installViewer();
		File data = temp.newFile("notes.unknownext");
		FileListController panel = start(temp.getRoot());

		tap(panel, "notes.unknownext");
		// The first dialog's negative button leads to a list of types; picking text lets the text
		// viewer appear in the chooser that follows.
		dialog().findViewById(R.id.negative_button).performClick();
		pick(text(R.string.text));
		pick(label);
		Intent started = app().getNextStartedActivity();
		assertEquals(VIEWER, started.getComponent());
		assertEquals(Uri.parse("file://" + data.getPath()), started.getData());
	}

	@Test
	public void scriptRunsWithOutputAndInBackground() throws Exception {
		File script = temp.newFile("job.sh");
		// The shell works out 6*7, so out-42 in the output shows the script ran; it also writes to
		// stderr and exits with 3.
		Files.write(script.toPath(), "echo out-$((6*7))\necho err-text >&2\nexit 3\n".getBytes());
		FileListController panel = start(temp.getRoot());

		tap(panel, "job.sh");
		// Neutral runs the script, and the dialog's message fills with stdout, stderr and the exit
		// value.
		dialog().findViewById(R.id.neutralButton).performClick();
		waitFor(() -> message(dialog()).contains("exit value: 3"));
		assertTrue(message(dialog()).contains("out-42"));
		assertTrue(message(dialog()).contains("err-text"));

		tap(panel, "job.sh");
		dialog().findViewById(R.id.neutralButton).performClick();
		// Positive on the running dialog sends the run to the background, where its end is posted
		// as exactly one notification.
		dialog().findViewById(R.id.positiveButton).performClick();
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(notifications).size() == 1);
	}

	@Test
	public void scriptWithASpaceInItsNameRuns() throws Exception {
		// The space in the name checks that the path reaches the shell as one argument.
		File script = temp.newFile("my job.sh");
		Files.write(script.toPath(), "echo ran-$((6*7))\n".getBytes());
		FileListController panel = start(temp.getRoot());

		tap(panel, "my job.sh");
		dialog().findViewById(R.id.neutralButton).performClick();
		waitFor(() -> message(dialog()).contains("exit value"));
		// The message doubles as the assertion text, so a failure shows what the shell printed.
		assertTrue(message(dialog()), message(dialog()).contains("ran-42"));
	}

	@Test
	public void apkOptionsShowLabelInstallAndOpen() throws Exception {
		File manifest = temp.newFile("AndroidManifest.xml");
		Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
				+ " package=\"com.example.tiny\"><application android:label=\"Tiny App\"/></manifest>").getBytes());
		File apk = new File(temp.newFolder("apps"), "tiny.apk");
		// Builds a real APK with aapt, which needs aapt on the PATH and the framework resources at
		// that path; the exit value 0 is asserted before the browser starts.
		Process aapt = new ProcessBuilder("aapt", "package", "-M", manifest.getPath(),
				"-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).start();
		assertEquals(0, aapt.waitFor());
		FileListController panel = start(apk.getParentFile());

		tap(panel, "tiny.apk");
		// The dialog's message shows the label read from the package.
		assertTrue(message(dialog()).contains("Tiny App"));
		// Negative starts an install: ACTION_VIEW of the file URI with the package-archive type.
		dialog().findViewById(R.id.negativeButton).performClick();
		Intent install = app().getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());

		tap(panel, "tiny.apk");
		// Neutral browses into the APK like an archive, so its manifest appears in the listing.
		dialog().findViewById(R.id.neutralButton).performClick();
		waitFor(() -> names(panel).contains("AndroidManifest.xml"));
	}
}
