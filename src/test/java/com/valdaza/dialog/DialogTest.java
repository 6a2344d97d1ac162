/*
 * Builds both dialog builders on a bare Activity and reads their views back. For the progress
 * dialog it checks the count, percent, message and bar as progress moves; for the form dialog, the
 * outside-touch cancel flag and the input type.
 */
package com.valdaza.dialog;

import static com.valdaza.file.manager.action.BrowserDriver.idle;
import static com.valdaza.file.manager.action.BrowserDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.valdaza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The progress dialog's count and percent, and the form dialog's defaults, which no job's test reads. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {

	@Test
	public void progressDialogCounts() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ProgressDialogBuilder builder = new ProgressDialogBuilder(activity, DialogStyles.dialogStyle).setTitle("Copying")
				.setMaxProgressAndMessage(4, "start");
		builder.show();
		// Lets work posted by show() run before the dialog's views are read.
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("0/4", text(dialog, R.id.progress_count));
		builder.updateProgressWithMessage("a.txt");
		assertEquals("1/4", text(dialog, R.id.progress_count));
		assertEquals("25%", text(dialog, R.id.progress_percent));
		assertEquals("a.txt", text(dialog, R.id.progress_message));
		builder.incrementProgress();
		// incrementProgress moves the bar from 1 to 2 without giving a new message.
		assertEquals(2, ((ProgressBar) dialog.findViewById(R.id.progress_bar)).getProgress());
	}

	@Test
	public void formDialogCancelsOnOutsideTouchUnlessDisabledAndTakesText() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog dialog = new FormDialogBuilder(activity, DialogStyles.dialogStyle).setInputText("name", null).create();
		assertTrue(shadowOf(dialog).isCancelableOnTouchOutside());
		int inputType = ((EditText) dialog.findViewById(R.id.input)).getInputType();
		// Only the class bits are compared, so variation flags set on the input don't affect the
		// check.
		assertEquals(InputType.TYPE_CLASS_TEXT, inputType & InputType.TYPE_MASK_CLASS);
		// Built without setInputText, so the cancel flag is the only thing under test.
		Dialog kept = new FormDialogBuilder(activity, DialogStyles.dialogStyle).disableCanceledOnTouchOutside().create();
		assertFalse(shadowOf(kept).isCancelableOnTouchOutside());
	}
}
