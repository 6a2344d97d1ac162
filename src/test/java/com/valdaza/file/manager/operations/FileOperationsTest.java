/*
 * Robolectric tests of file operations as a user reaches them. start writes name and content pairs
 * into left, points the two home preferences at left and right, builds RootBrowser and waits until
 * both panels list their folders. Actions go through the real views: longPress and select swipe
 * the ViewPager to a panel and fire its ListView listeners, tool finds a visible toolbar view by
 * its ToolbarButton tag, pick and button answer the latest dialog, and paste presses the
 * activity's confirm button. Results are checked on disk and through the panels' adapters with
 * item and listed, and waitFor covers work that finishes on other threads.
 */
package com.valdaza.file.manager.operations;

import static com.valdaza.file.manager.action.BrowserDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valdaza.R;
import com.valdaza.file.manager.AppConstants;
import com.valdaza.file.manager.RootBrowser;
import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.toolbar.ToolbarButton;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermissions;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The file menu, the paste bar and the toolbar's file operations in a running RootBrowser whose two
 * panels show the folders "left" and "right" of a temp folder.
 */
@RunWith(RobolectricTestRunner.class)
public class FileOperationsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Made by start under base; panel 0 opens on left and panel 1 on right.
	 */
	private File left, right;
	private RootBrowser browser;
	/**
	 * Parent of left and right; start uses the temp root unless a test sets this first.
	 */
	private File base;

	@Test
	public void copyOneAndSeveralIntoOtherPanel() throws Exception {
		start("a.txt", "alpha", "b.txt", "beta");
		// A file with the same name in right makes the copy take a new name.
		write(new File(right, "a.txt"), "old");
		longPress(0, "a.txt");
		pick(text(R.string.copy));
		paste(1);
		// On the clash the old file stays and the copy is named "a - Copy.txt".
		File copy = new File(right, "a - Copy.txt");
		waitFor(() -> listed(1, copy.getName()));
		assertEquals("alpha", read(copy));
		assertEquals("old", read(new File(right, "a.txt")));

		select(0, "a.txt", "b.txt");
		// The toolbar's copy button takes the multi-selection, and the same paste bar follows.
		tool(ToolbarButton.COPY_FILES);
		paste(1);
		// The second copy of a.txt finds "a - Copy.txt" taken too and gets the (2) suffix; b.txt
		// has no clash and keeps its name.
		waitFor(() -> listed(1, "b.txt") && listed(1, "a - Copy (2).txt"));
		assertEquals("beta", read(new File(right, "b.txt")));
		assertEquals("alpha", read(new File(right, "a - Copy (2).txt")));
		// A copy leaves the source in place.
		assertTrue(new File(left, "a.txt").exists());
	}

	@Test
	public void moveAsksOnClashAndFollowsEachChoice() throws Exception {
		start("m.txt", "new", "n.txt", "new2", "k.txt", "mine");
		write(new File(right, "m.txt"), "old");
		write(new File(right, "n.txt"), "old2");
		write(new File(right, "k.txt"), "theirs");

		// Every file moved here clashes with one in right, so the clash dialog comes before
		// anything moves.
		moveToRight("k.txt");
		button(R.id.positiveButton); // Cancel
		idle();
		// Cancel leaves both files as they were.
		assertEquals("mine", read(new File(left, "k.txt")));
		assertEquals("theirs", read(new File(right, "k.txt")));

		moveToRight("m.txt");
		button(R.id.neutralButton); // Keep both
		// Keep both names the moved file the way a copy is named, and the source leaves left.
		waitFor(() -> listed(1, "m - Copy.txt") && !listed(0, "m.txt"));
		assertEquals("new", read(new File(right, "m - Copy.txt")));
		assertEquals("old", read(new File(right, "m.txt")));
		assertFalse(new File(left, "m.txt").exists());

		moveToRight("n.txt");
		button(R.id.negativeButton); // Overwrite
		waitFor(() -> !new File(left, "n.txt").exists() && !listed(0, "n.txt"));
		assertEquals("new2", read(new File(right, "n.txt")));

		// a move without a clash needs no prompt
		select(0, "k.txt");
		tool(ToolbarButton.MOVE_FILES);
		// Deleting the target after the toolbar move but before paste means the paste finds no
		// clash.
		new File(right, "k.txt").delete();
		paste(1);
		waitFor(() -> listed(1, "k.txt") && !listed(0, "k.txt"));
		assertEquals("mine", read(new File(right, "k.txt")));
	}

	@Test
	public void renameTakesTheTypedName() throws Exception {
		start("r.txt", "text");
		longPress(0, "r.txt");
		pick(text(R.string.rename));
		Dialog prompt = ShadowDialog.getLatestDialog();
		// The prompt starts filled with the current name.
		assertEquals("r.txt", ((EditText) prompt.findViewById(R.id.input)).getText().toString());
		// an emptied name is no name: the prompt stays, with no overwrite prompt for the folder
		((EditText) prompt.findViewById(R.id.input)).setText("");
		button(R.id.negativeButton);
		// Still showing and still the latest dialog: no rename and no new prompt happened.
		assertTrue(prompt.isShowing());
		assertEquals(prompt, ShadowDialog.getLatestDialog());
		((EditText) prompt.findViewById(R.id.input)).setText("s.txt");
		button(R.id.negativeButton);
		waitFor(() -> listed(0, "s.txt") && !listed(0, "r.txt"));
		// The renamed file keeps its content.
		assertEquals("text", read(new File(left, "s.txt")));
		assertFalse(new File(left, "r.txt").exists());
	}

	@Test
	public void deleteOnlyThroughTheDeleteButton() throws Exception {
		start("d1.txt", "1", "d2.txt", "2", "d3.txt", "3");
		longPress(0, "d1.txt");
		pick(text(R.string.delete));
		Dialog confirm = ShadowDialog.getLatestDialog();
		// In this dialog the positive button reads No and the negative Yes, the reverse of what
		// their ids suggest.
		assertEquals(browser.getString(R.string.no), ((TextView) confirm.findViewById(R.id.positiveButton)).getText());
		button(R.id.positiveButton);
		idle();
		// No keeps the file and closes the dialog.
		assertTrue(new File(left, "d1.txt").exists());
		assertFalse(confirm.isShowing());

		longPress(0, "d1.txt");
		pick(text(R.string.delete));
		assertEquals(browser.getString(R.string.yes), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton)).getText());
		button(R.id.negativeButton);
		waitFor(() -> !listed(0, "d1.txt"));
		assertFalse(new File(left, "d1.txt").exists());

		select(0, "d2.txt", "d3.txt");
		tool(ToolbarButton.DELETE_FILES);
		// Yes on the confirm dialog; the next click is on the progress dialog that follows.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		// the progress shows at once; sent to the background, the end comes as a notification
		ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
		waitFor(() -> !listed(0, "d2.txt") && !listed(0, "d3.txt"));
		assertFalse(new File(left, "d2.txt").exists() || new File(left, "d3.txt").exists());
		// The first notification posted is the one from the background delete.
		Notification done = shadowOf(browser.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals(browser.getString(R.string.files_deleted), done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void moveOfSeveralReportsAnEarlierFailure() throws Exception {
		start("a.txt", "gone", "b.txt", "2");
		select(0, "a.txt", "b.txt");
		tool(ToolbarButton.MOVE_FILES);
		// a.txt is gone by the time it is moved, so its move fails
		new File(left, "a.txt").delete();
		paste(1);
		// Any toast ends the wait; its text is checked next.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The failed first move is still reported although b.txt was moved.
		assertEquals(browser.getString(R.string.move_failed), ShadowToast.getTextOfLatestToast());
		assertEquals("2", read(new File(right, "b.txt")));
	}

	@Test
	public void deleteOfSeveralReportsAnEarlierFailure() throws Exception {
		start("c.txt", "stuck", "d.txt", "4");
		// c.txt cannot be deleted, as on a read-only partition
		File stuck = new File(left, "c.txt");
		// chattr +i sets the immutable flag, which the filesystem and the user's privileges must
		// allow; exit value 0 is asserted so the test does not go on without it.
		assertEquals(0, new ProcessBuilder("chattr", "+i", stuck.getPath()).start().waitFor());
		try {
			select(0, "c.txt", "d.txt");
			tool(ToolbarButton.DELETE_FILES);
			button(R.id.negativeButton);
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			// operation_failed is reported even though d.txt was deleted.
			assertEquals(browser.getString(R.string.operation_failed), ShadowToast.getTextOfLatestToast());
			assertTrue(stuck.exists());
			assertFalse(new File(left, "d.txt").exists());
		} finally {
			// Clears the flag however the test ends, since TemporaryFolder cannot delete an
			// immutable file.
			new ProcessBuilder("chattr", "-i", stuck.getPath()).start().waitFor();
		}
	}

	@Test
	public void newFileAndFolderNeedAName() throws Exception {
		start();
		// the path bar hands its folders on with a trailing "/"
		pager().setCurrentItem(0);
		RootBrowser.getPanel(0).navigateTo(left.getPath() + "/");
		// basePath keeps the trailing "/" as given, so the comparison includes it.
		waitFor(() -> (left.getPath() + "/").equals(RootBrowser.getPanel(0).basePath));
		tool(ToolbarButton.NEW_FILE);
		// NEW_FILE opens a list that offers either a file or a folder.
		pick(text(R.string.new_file));
		Dialog prompt = ShadowDialog.getLatestDialog();
		button(R.id.negativeButton);
		// With no name the prompt stays open and a toast asks for one.
		assertTrue(prompt.isShowing());
		assertEquals(browser.getString(R.string.enter_name), ShadowToast.getTextOfLatestToast());
		((EditText) prompt.findViewById(R.id.input)).setText("new.txt");
		button(R.id.negativeButton);
		waitFor(() -> listed(0, "new.txt"));
		assertTrue(new File(left, "new.txt").isFile());
		// the filter works on the listing the new file joined, and closing it keeps the file
		tool(ToolbarButton.FILTER);
		// Upper-case NEW still shows new.txt, so the filter ignores case.
		RootBrowser.getPanel(0).filterBox.setText("NEW");
		assertTrue(listed(0, "new.txt"));
		// The second press closes the filter.
		tool(ToolbarButton.FILTER);
		assertTrue(listed(0, "new.txt"));

		tool(ToolbarButton.NEW_FILE);
		pick(text(R.string.new_folder));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input)).setText("box");
		button(R.id.negativeButton);
		waitFor(() -> listed(0, "box"));
		assertTrue(new File(left, "box").isDirectory());
	}

	@Test
	public void shortcutLinksIntoOtherPanel() throws Exception {
		start("t.txt", "target");
		longPress(0, "t.txt");
		pick(text(R.string.create_shortcut));
		paste(1);
		// The shortcut is a symbolic link with the target's name in the other panel's folder.
		File link = new File(right, "t.txt");
		waitFor(() -> listed(1, "t.txt"));
		assertTrue(Files.isSymbolicLink(link.toPath()));
		// Reading through the link gives the target's content.
		assertEquals("target", read(link));
	}

	@Test
	public void propertiesShowSizeAndMd5() throws Exception {
		start("p.txt", "hello");
		longPress(0, "p.txt");
		pick(text(R.string.properties));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The MD5 expected for the 5 bytes written to p.txt.
		assertEquals("5d41402abc4b2a76b9719d911017c592", text(dialog, R.id.property_md5));
		// Formatter renders 5 bytes the same way the dialog does, so the test does not depend on
		// the locale's units.
		assertEquals(Formatter.formatFileSize(browser, 5), text(dialog, R.id.property_size));
		assertEquals("p.txt", text(dialog, R.id.property_name));
	}

	@Test
	public void permissionsAreAppliedAndReadBack() throws Exception {
		start("q.txt", "x");
		Files.setPosixFilePermissions(new File(left, "q.txt").toPath(), PosixFilePermissions.fromString("rw-r--r--"));
		// The FileItem from before the change; a fresh listing replaces it.
		FileItem before = item(0, "q.txt");
		// The mode was changed on disk, not through the browser, so the folder is listed again.
		RootBrowser.getPanel(0).openPath(left.getPath());
		// Compared by identity: any new FileItem means the listing was rebuilt.
		waitFor(() -> item(0, "q.txt") != before);
		assertEquals("rw-r--r--", item(0, "q.txt").getPermissions());
		longPress(0, "q.txt");
		pick(text(R.string.set_permissions));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("0644", text(dialog, R.id.octal_text));
		// 0644 plus owner execute (0100) is 0744; clearing other read (0004) then leaves 0740,
		// shown as rwxr-----.
		dialog.findViewById(R.id.owner_execute).performClick();
		dialog.findViewById(R.id.other_read).performClick();
		assertEquals("0740", text(dialog, R.id.octal_text));
		assertEquals("rwxr-----", text(dialog, R.id.permissions_text));
		dialog.findViewById(R.id.positive_button).performClick();
		waitFor(() -> "rwxr-----".equals(item(0, "q.txt").getPermissions()));
		assertEquals("rwxr-----", PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(left, "q.txt").toPath())));
		assertEquals(browser.getString(R.string.permissions_changed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ownershipRunsChownThroughSu() throws Exception {
		start("o.txt", "x");
		longPress(0, "o.txt");
		pick(text(R.string.set_ownership));
		// The file named by the DEVICE_LOG environment variable is deleted first, so anything in
		// it afterwards came from this operation.
		File deviceLog = new File(System.getenv("DEVICE_LOG"));
		deviceLog.delete();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Spinner items read "uid: name", and select fails the test when the label is not there.
		select((Spinner) dialog.findViewById(R.id.owner_spinner), "9999: nobody");
		select((Spinner) dialog.findViewById(R.id.group_spinner), "1005: audio");
		dialog.findViewById(R.id.positive_button).performClick();
		// The dialog closes once the change has been applied.
		waitFor(() -> !dialog.isShowing());
		PosixFileAttributes attributes = Files.readAttributes(new File(left, "o.txt").toPath(), PosixFileAttributes.class);
		assertEquals("nobody", attributes.owner().getName());
		assertEquals("audio", attributes.group().getName());
		assertEquals(browser.getString(R.string.ownership_changed), ShadowToast.getTextOfLatestToast());
		// the writable mount stays writable
		assertFalse(deviceLog.exists() && read(deviceLog).contains("remount,ro"));
	}

	@Test
	public void sendListsAppsThatTakeTheType() throws Exception {
		ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
		// Send is offered for files in the storage root only
		base = new File(AppConstants.storageRoot, "send");
		// start builds left and right under this base instead of the temp folder.
		start("s.txt", "share me");
		// A fake app that accepts ACTION_SEND of any text type.
		shadowOf(browser.getPackageManager()).addActivityIfNotPresent(mail);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataType("text/*");
		shadowOf(browser.getPackageManager()).addIntentFilterForActivity(mail, filter);
		longPress(0, "s.txt");
		pick(text(R.string.send));
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		// Stays -1 until a row's packageName matches; the last matching row is kept.
		int row = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (mail.getPackageName().equals(((HashMap) list.getAdapter().getItem(i)).get("packageName")))
				row = i;
		assertTrue(row >= 0);
		list.performItemClick(null, row, row);
		Intent sent = shadowOf(browser).getNextStartedActivity();
		assertNotNull(sent);
		assertEquals(mail, sent.getComponent());
		// Only the paths are compared; the file travels as the EXTRA_STREAM Uri.
		assertEquals(Uri.fromFile(new File(left, "s.txt")).getPath(), ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}

	// --- the browser, as a user reaches it

	/** Makes the named files (name, content pairs) in "left" and starts the browser. */
	private void start(String... files) throws Exception {
		// Tests may set base before calling start.
		if (base == null)
			base = tmp.getRoot();
		left = new File(base, "left");
		right = new File(base, "right");
		// Both folders must be new, so start can run only once per test.
		assertTrue(left.mkdirs() && right.mkdirs());
		// files holds name, content pairs; an odd count throws at files[i + 1].
		for (int i = 0; i < files.length; i += 2)
			write(new File(left, files[i]), files[i + 1]);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("fb_home_directory_p1", left.getPath())
				.putString("fb_home_directory_p2", right.getPath()).commit();
		// The activity is kept for findViewById, getString and its shadows.
		browser = Robolectric.buildActivity(RootBrowser.class).setup().get();
		// A dialog shown at startup is dismissed so it does not stay over the panels.
		Dialog offer = ShadowDialog.getLatestDialog();
		if (offer != null)
			offer.dismiss();
		// Both panels exist and stand on their homes, and the first file is listed unless no files
		// were given.
		waitFor(() -> RootBrowser.getPanel(0) != null && RootBrowser.getPanel(1) != null
				&& left.getPath().equals(RootBrowser.getPanel(0).basePath)
				&& right.getPath().equals(RootBrowser.getPanel(1).basePath)
				&& (files.length == 0 || listed(0, files[0])));
	}

	private void moveToRight(String name) throws Exception {
		longPress(0, name);
		pick(text(R.string.move));
		paste(1);
	}

	private void longPress(int panel, String name) throws Exception {
		// The panel is made the current page before its list is used.
		pager().setCurrentItem(panel);
		waitFor(() -> listed(panel, name));
		ListView list = listView(panel);
		// The row's position is the item's index in the panel's fileItems, found through the
		// adapter's object.
		int position = RootBrowser.getPanel(panel).fileItems.indexOf(item(panel, name));
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		idle();
	}

	/** Turns on multi-select in the panel and taps the named rows. */
	private void select(int panel, String... names) throws Exception {
		pager().setCurrentItem(panel);
		// MULTI_SEL turns on multi-select, so the clicks below select rows instead of opening
		// them.
		tool(ToolbarButton.MULTI_SEL);
		ListView list = listView(panel);
		for (String name : names) {
			int position = RootBrowser.getPanel(panel).fileItems.indexOf(item(panel, name));
			list.performItemClick(null, position, position);
		}
		// Every click must have added one selection.
		assertEquals(names.length, RootBrowser.getPanel(panel).getSelectedFiles().size());
	}

	/** Swipes to the panel and presses the paste bar's confirm button. */
	private void paste(int panel) {
		View bar = browser.findViewById(R.id.actionLayout);
		// The bar must already be showing, raised by copy, move or shortcut.
		assertEquals(View.VISIBLE, bar.getVisibility());
		pager().setCurrentItem(panel);
		browser.findViewById(R.id.confirmButton).performClick();
		// lets the bar's hide animation end
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void tool(ToolbarButton button) {
		// Toolbar buttons are found by their ToolbarButton tag, and isShown skips tagged views
		// that are hidden.
		View view = find(browser.getWindow().getDecorView(), v -> button.equals(v.getTag()) && v.isShown());
		assertNotNull("no toolbar button " + button, view);
		view.performClick();
		idle();
	}

	private ListView listView(int panel) {
		// The panel's list is the ListView whose adapter is the panel's own.
		return (ListView) find(browser.getWindow().getDecorView(),
				v -> v instanceof ListView && ((ListView) v).getAdapter() == RootBrowser.getPanel(panel).adapter);
	}

	private ViewPager pager() {
		return (ViewPager) browser.findViewById(R.id.viewPager);
	}

	private void button(int id) {
		// Always acts on the latest dialog, so the id must belong to it.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	private static void select(Spinner spinner, String label) {
		// The last matching item is selected, and the assert fails when none match.
		for (int i = 0; i < spinner.getAdapter().getCount(); i++)
			if (label.equals(spinner.getAdapter().getItem(i)))
				spinner.setSelection(i);
		assertEquals(label, spinner.getSelectedItem());
	}

	private static FileItem item(int panel, String name) {
		// Scans the adapter's items in order; null when no item has the name.
		for (Object item : RootBrowser.getPanel(panel).adapter.getItems())
			if (((FileItem) item).getName().equals(name))
				return (FileItem) item;
		return null;
	}

	private static boolean listed(int panel, String name) {
		return item(panel, name) != null;
	}

	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
