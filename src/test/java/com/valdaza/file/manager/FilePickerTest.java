/*
 * Starts FilePicker with a GET_CONTENT intent and FolderShortcut with a CREATE_SHORTCUT intent.
 * Their dialogs are driven through ShadowDialog.getLatestDialog. Each test checks what the
 * activity finishes with: a file Uri, a cancel, or an INSTALL_SHORTCUT broadcast.
 */
package com.valdaza.file.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.valdaza.R;
import com.valdaza.file.manager.browser.FileItem;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The file picker (GET_CONTENT) and the folder shortcut (CREATE_SHORTCUT). */
@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {

	/**
	 * Ten rounds of idling plus a 20 ms sleep, about 200 ms, for posted and background work.
	 */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static FilePicker startPicker() throws InterruptedException {
		FilePicker picker = Robolectric.buildActivity(FilePicker.class,
				new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")).setup().get();
		settle();
		return picker;
	}

	@Test
	public void tappedFileComesBackAsFileUri() throws Exception {
		// The picker's first list shows this file without any navigation, so it opens at the
		// external storage directory.
		File file = new File(Environment.getExternalStorageDirectory(), "picked.txt");
		assertTrue(file.createNewFile());
		FilePicker picker = startPicker();

		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.file_list);
		// -1 means not found yet, and the loop runs until the row turns up or 500 settles have
		// passed.
		int position = -1;
		// the folder is listed in the background
		for (int wait = 0; wait < 500 && position < 0; wait++) {
			settle();
			// The adapter can still be null before the first listing arrives.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
				if (((FileItem) list.getAdapter().getItem(i)).getPath().equals(file.getPath()))
					position = i;
		}
		assertTrue(position >= 0);
		list.performItemClick(null, position, position);

		// Tapping a file ends the picker at once, with RESULT_OK and the file's Uri.
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(Uri.fromFile(file), shadowOf(picker).getResultIntent().getData());
		assertTrue(picker.isFinishing());
	}

	@Test
	public void backAtTheTopCancels() throws Exception {
		FilePicker picker = startPicker();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Back is sent until the picker finishes, at most 40 times, so the test passes whatever
		// depth the start folder is at. A settle follows each press.
		for (int i = 0; i < 40 && !picker.isFinishing(); i++) {
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			settle();
		}
		assertTrue(picker.isFinishing());
		// Leaving by back sets RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
	}

	@Test
	public void chosenFolderBecomesBrowseShortcut() throws Exception {
		File folder = Environment.getExternalStorageDirectory();
		FolderShortcut shortcut = Robolectric.buildActivity(FolderShortcut.class,
				new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
		settle();
		// OK on the first folder shown picks the external storage directory itself.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();

		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The install request is the most recent broadcast.
		Intent install = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals(folder.getName(), install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertNotNull(install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
		// The shortcut opens RootBrowser at the folder's absolute path, the same intent
		// BrowseTest's folder shortcut test starts with.
		Intent browse = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals("com.valdaza.root.browser.action.BROWSE_TO", browse.getAction());
		assertEquals(RootBrowser.class.getName(), browse.getComponent().getClassName());
		assertEquals(folder.getAbsolutePath(), browse.getStringExtra("browse_to_path"));
		assertTrue(shortcut.isFinishing());
	}
}
