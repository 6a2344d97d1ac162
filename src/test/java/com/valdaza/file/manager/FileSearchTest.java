/*
 * Runs FileSearch on a temporary folder tree. Typing in the search field starts a search from
 * search_path down through the subfolders, and the results fill the list. The sort button, a tap
 * on a result and a too-short query each change what is shown. Two more tests run RootSearchTask
 * directly and check that leaving the screen cancels the root search, whose task is read by
 * reflection.
 */
package com.valdaza.file.manager;

import static com.valdaza.file.manager.action.BrowserDriver.findText;
import static com.valdaza.file.manager.action.BrowserDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valdaza.R;
import com.valdaza.file.manager.browser.FileItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FileSearchTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Reads the FileItem behind a row, so checks see the adapter's current order.
	 */
	private static String name(ListView list, int position) {
		return ((FileItem) list.getAdapter().getItem(position)).getName();
	}

	@Test
	public void findsFilesByNameFromAFolderDownAndSortsThem() throws Exception {
		// Of the five names, only Notes.txt, NOTES.md and old notes.log contain "notes" in any
		// case, so other.txt must not be found.
		temp.newFile("Notes.txt");
		temp.newFile("other.txt");
		temp.newFolder("sub", "deeper");
		new File(temp.getRoot(), "sub/deeper/old notes.log").createNewFile();
		new File(temp.getRoot(), "sub/NOTES.md").createNewFile();
		Intent intent = new Intent().putExtra("search_path", temp.getRoot().getPath());
		FileSearch search = Robolectric.buildActivity(FileSearch.class, intent).setup().get();
		final ListView results = (ListView) search.findViewById(R.id.search_results);
		TextView status = (TextView) search.findViewById(R.id.search_status);

		// The query's capitals don't matter.
		((EditText) search.findViewById(R.id.search_input)).setText("NoTes");
		// The status switches to searching as soon as the text changes, before any result is in.
		assertEquals(View.VISIBLE, status.getVisibility());
		assertEquals(search.getString(R.string.searching), status.getText().toString());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return results.getAdapter().getCount() == 3 && results.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, status.getVisibility());
		// The default order is by name, ignoring case. "notes.md" sorts before "notes.txt" because
		// m comes before t, and both come before "old notes.log".
		assertEquals("NOTES.md", name(results, 0));
		assertEquals("Notes.txt", name(results, 1));
		assertEquals("old notes.log", name(results, 2));

		search.findViewById(R.id.sort_button).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		// Descending by name reverses the three, so old notes.log comes first and NOTES.md last.
		findText(popup.getWindow().getDecorView(), search.getString(R.string.sort_name_desc)).performClick();
		assertEquals("old notes.log", name(results, 0));
		assertEquals("NOTES.md", name(results, 2));

		// Tapping a result offers the apps that open it.
		shadowOf(results).performItemClick(0);
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser != popup && chooser.isShowing());

		// One letter only shows the prompt.
		((EditText) search.findViewById(R.id.search_input)).setText("n");
		// One idle lets the text change take effect before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, results.getAdapter().getCount());
		assertEquals(View.VISIBLE, status.getVisibility());
		assertEquals(search.getString(R.string.search_prompt), status.getText().toString());
	}

	@Test
	public void rootSearchReadsMoreThanAPipeHolds() throws Exception {
		// A hundred zeros. Each name is then 112 to 114 characters long, so 800 names give at
		// least 89,600 characters of output to read.
		String longName = String.format("%0100d", 0);
		for (int i = 0; i < 800; i++)
			temp.newFile("match " + i + " " + longName + ".txt");
		Intent intent = new Intent().putExtra("search_path", temp.getRoot().getPath());
		final FileSearch search = Robolectric.buildActivity(FileSearch.class, intent).setup().get();
		// The query is in capitals while the names are lower case, so all 800 must match
		// regardless.
		new RootSearchTask(search).execute("MATCH");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// results is read straight from the activity, not from the list view.
				return search.results.size() == 800;
			}
		});
	}

	@Test
	public void leavingStopsARootSearch() throws Exception {
		// A search root the app cannot read is searched through the root shell.
		Intent intent = new Intent().putExtra("search_path", new File(temp.getRoot(), "gone").getPath());
		ActivityController<FileSearch> screen = Robolectric.buildActivity(FileSearch.class, intent).setup();
		((EditText) screen.get().findViewById(R.id.search_input)).setText("ab");
		// rootSearchTask is private, so it is read by reflection both before and after destroy.
		Field task = FileSearch.class.getDeclaredField("rootSearchTask");
		task.setAccessible(true);
		assertFalse(((AsyncTask<?, ?, ?>) task.get(screen.get())).isCancelled());
		// Destroy must cancel the task; a search left running would still report as not cancelled.
		screen.pause().stop().destroy();
		assertTrue(((AsyncTask<?, ?, ?>) task.get(screen.get())).isCancelled());
	}
}
