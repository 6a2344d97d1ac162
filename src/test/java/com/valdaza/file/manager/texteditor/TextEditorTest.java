package com.valdaza.file.manager.texteditor;

import static com.valdaza.file.manager.action.BrowserDriver.findText;
import static com.valdaza.file.manager.action.BrowserDriver.read;
import static com.valdaza.file.manager.action.BrowserDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdaza.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TextEditorTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Returns only after the loading dialog is hidden; looking at the editor sooner could see
	 * empty text.
	 */
	private TextEditor open(final File file) throws Exception {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
		final TextEditor editor = Robolectric.buildActivity(TextEditor.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !editor.progressDialog.isShowing();
			}
		});
		return editor;
	}

	@Test
	public void editAndSaveWritesTheFileAndKeepsABackup() throws Exception {
		final File file = temp.newFile("notes.txt");
		Files.write(file.toPath(), "first line\n".getBytes("UTF-8"));
		// The backup preference is set before the editor starts, so the save below must leave the
		// opened text in notes.txt.bak.
		android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
				.edit().putBoolean("fb_save_backup_on_file_edit", true).commit();
		TextEditor editor = open(file);
		EditText text = (EditText) editor.findViewById(R.id.editorText);
		TextView title = (TextView) editor.findViewById(R.id.editorTitle);
		assertEquals("first line\n", text.getText().toString());

		// The font size popup: the "9 pt" row sets the text size.
		editor.findViewById(R.id.editorFontSize).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		findText(popup.getWindow().getDecorView(), "9 pt").performClick();
		assertFalse(popup.isShowing());
		// The "9 pt" row must give 9 sp converted with the editor's own display metrics, matched
		// within 0.01 px.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, editor.getResources().getDisplayMetrics()),
				text.getTextSize(), 0.01);

		text.setText("changed text\n");
		// Changing the text marks the editor modified, which shows as an asterisk before the file
		// name.
		assertEquals("* notes.txt", title.getText().toString());
		editor.findViewById(R.id.editorSave).performClick();
		// Saving runs in the background: first wait for the new content on disk, then for the
		// modified flag to clear, after which the asterisk is gone.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return read(file).equals("changed text\n");
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !editor.modified;
			}
		});
		assertEquals("notes.txt", title.getText().toString());
		// The backup holds the text as it was when opened, not the newly saved text.
		assertEquals("first line\n", read(new File(file.getPath() + ".bak")));
	}

	@Test
	public void backWithUnsavedChangesAsksAndDiscardCloses() throws Exception {
		File file = temp.newFile("a.txt");
		Files.write(file.toPath(), "keep\n".getBytes("UTF-8"));
		TextEditor editor = open(file);
		((EditText) editor.findViewById(R.id.editorText)).setText("lost");
		// Idling the main looper lets the editor show its prompt; the activity must still be
		// running while it asks.
		editor.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(editor.isFinishing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(editor.getString(R.string.unsavedChangesMessage, "a.txt"),
				((TextView) dialog.findViewById(R.id.formMessage)).getText().toString());
		// The negative button discards: the editor finishes and the file keeps its original
		// content.
		dialog.findViewById(R.id.negativeButton).performClick();
		assertTrue(editor.isFinishing());
		assertEquals("keep\n", read(file));
	}

	@Test
	public void largeFileOpensReadOnlyLineByLine() throws Exception {
		File file = temp.newFile("big.log");
		StringBuilder text = new StringBuilder();
		// Each line is 49 to 53 bytes, so 2000 lines come to about 104 KB; a file this size must
		// open with the field disabled and Save hidden.
		for (int i = 1; i <= 2000; i++)
			text.append("line ").append(i).append(" of a log that is long enough to pass 75 KB\n");
		Files.write(file.toPath(), text.toString().getBytes("UTF-8"));
		TextEditor editor = open(file);
		EditText shown = (EditText) editor.findViewById(R.id.editorText);
		// Only the first two lines are checked, enough to show the text was read from the start in
		// line order.
		assertTrue(shown.getText().toString().startsWith("line 1 of a log that is long enough to pass 75 KB\nline 2 "));
		assertFalse(shown.isEnabled());
		assertEquals(View.GONE, editor.findViewById(R.id.editorSave).getVisibility());
	}

	@Test
	public void binaryManifestIsShownDecodedAndReadOnly() throws Exception {
		File file = new File(temp.newFolder("app"), "AndroidManifest.xml");
		// The binary resource sits next to this class and is copied in under the name
		// AndroidManifest.xml.
		InputStream in = getClass().getResourceAsStream("binary_manifest.xml");
		Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
		TextEditor editor = open(file);
		EditText text = (EditText) editor.findViewById(R.id.editorText);
		String xml = text.getText().toString();
		// Passing the whole decoded text as the message prints it when a fragment is missing.
		assertTrue(xml, xml.contains("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""));
		assertTrue(xml, xml.contains("package=\"com.example.sample\""));
		assertTrue(xml, xml.contains("<uses-sdk android:minSdkVersion=\"8\" />"));
		assertTrue(xml, xml.contains("android:debuggable=\"true\""));
		assertFalse(text.isEnabled());

		// A manifest that is already text is read as it is.
		Files.write(file.toPath(), "<manifest package=\"plain\" />\n".getBytes("UTF-8"));
		// The same path now holds plain text, which must be shown exactly as written, not decoded.
		editor = open(file);
		assertEquals("<manifest package=\"plain\" />\n",
				((EditText) editor.findViewById(R.id.editorText)).getText().toString());
	}
}
