/*
 * Test helpers that run a RootBrowser under Robolectric and act on it through its real views and
 * listeners, the way a user does. start writes both home-folder preferences and then builds the
 * activity, and every action ends by idling the main looper so the handlers it posted run. Readers
 * such as names, dialog, message and text report what the screen shows. waitFor polls them while
 * moving the looper clock on, since listings and extractions finish later on delayed or background
 * work.
 */
package com.valdaza.file.manager.action;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdaza.R;
import com.valdaza.file.manager.RootBrowser;
import com.valdaza.file.manager.browser.FileListController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives a RootBrowser panel the way a user does: tap and long-press rows, pick dialog rows. */
public final class BrowserDriver {

	/** Starts RootBrowser with both panels at home and waits for the first listing. */
	public static FileListController start(File home) throws Exception {
		// Written with commit, which stores them synchronously, and before the activity is built
		// so both panels open on home.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("fb_home_directory_p1", home.getPath())
				.putString("fb_home_directory_p2", home.getPath()).commit();
		Robolectric.buildActivity(RootBrowser.class).setup();
		// getPanel(0) is checked first because the panel may not exist yet; more than one row
		// means the listing has been filled in.
		waitFor(() -> RootBrowser.getPanel(0) != null && RootBrowser.getPanel(0).adapter.getCount() > 1);
		return RootBrowser.getPanel(0);
	}

	/**
	 * Depth-first, pre-order search: a view is tested before its children and the first match
	 * wins; null when nothing in the tree matches.
	 */
	public static View find(View view, Predicate<View> match) {
		if (match.test(view))
			return view;
		// A view that is not a ViewGroup ends the loop at once, so a leaf that fails the test
		// returns null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), match);
			if (found != null)
				return found;
		}
		return null;
	}

	public static View findText(View view, String text) {
		// Exact, case-sensitive match on the text shown.
		return find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
	}

	public static void idle() {
		// Runs only messages already due and does not move the clock on, so delayed work needs
		// waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, delayed messages too, until done holds. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// At most 1000 rounds of 30 ms looper time plus 30 ms real sleep, about 30 s of each, so
		// background threads get real time to finish.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
			if (done.call())
				return;
			Thread.sleep(30);
		}
		// Checked once more, so a condition met after the last round still passes; otherwise the
		// test fails with "timed out".
		assertTrue("timed out", done.call());
	}

	public static List<String> names(FileListController panel) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < panel.adapter.getCount(); i++)
			names.add(panel.adapter.getItem(i).getName());
		return names;
	}

	/**
	 * The first position holding the name; when it is absent the failure lists the panel's names.
	 */
	private static int row(FileListController panel, String name) {
		int pos = names(panel).indexOf(name);
		assertTrue(name + " not in " + names(panel), pos >= 0);
		return pos;
	}

	/** Taps a row and waits until the panel shows something else if it lists a new folder. */
	public static void tap(FileListController panel, String name) throws Exception {
		ListView list = (ListView) panel.rootView.findViewById(R.id.file_list);
		int pos = row(panel, name);
		// Goes through the ListView's item-click listener, with a null row view and the position
		// as the id.
		list.performItemClick(null, pos, pos);
		idle();
	}

	/** Taps a folder (or an archive) and waits for its listing to hold the given name. */
	public static void open(final FileListController panel, String name, final String expected) throws Exception {
		tap(panel, name);
		waitFor(() -> names(panel).contains(expected));
	}

	public static void longPress(FileListController panel, String name) {
		ListView list = (ListView) panel.rootView.findViewById(R.id.file_list);
		int pos = row(panel, name);
		AdapterView.OnItemLongClickListener listener = list.getOnItemLongClickListener();
		// Calls the listener directly, so the list must have one set; its return value is ignored.
		listener.onItemLongClick(list, null, pos, pos);
		idle();
	}

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Clicks the row of the latest list dialog whose title (or text) is text. */
	public static void pick(String text) {
		// Each row is a map, and a row matches on its "title" or its "text" value; the first match
		// wins, and no match is an AssertionError.
		ListView list = (ListView) dialog().findViewById(R.id.dialog_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
			if (text.equals(row.get("title")) || text.equals(row.get("text"))) {
				list.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** The message of a form dialog; "" for other dialogs. */
	public static String message(Dialog dialog) {
		TextView message = (TextView) dialog.findViewById(R.id.formMessage);
		// Returning "" lets waitFor predicates poll whatever dialog is latest without failing on
		// one that has no formMessage view.
		return message == null ? "" : message.getText().toString();
	}

	public static String text(int resId) {
		return RuntimeEnvironment.getApplication().getString(resId);
	}

	public static String text(Dialog dialog, int id) {
		// Fails if the dialog lacks the view, so callers that may meet another dialog first check
		// findViewById.
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	public static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
