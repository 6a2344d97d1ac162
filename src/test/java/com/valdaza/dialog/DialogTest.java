package com.valdaza.dialog;

import static com.valdaza.file.manager.action.BrowserDriver.idle;
import static com.valdaza.file.manager.action.BrowserDriver.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.valdaza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The progress dialog's count and percent, which no job's test reads. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {

	@Test
	public void progressDialogCounts() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ProgressDialogBuilder builder = new ProgressDialogBuilder(activity, DialogStyles.dialogStyle).setTitle("Copying")
				.setMaxProgressAndMessage(4, "start");
		builder.show();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("0/4", text(dialog, R.id.progress_count));
		builder.updateProgressWithMessage("a.txt");
		assertEquals("1/4", text(dialog, R.id.progress_count));
		assertEquals("25%", text(dialog, R.id.progress_percent));
		assertEquals("a.txt", text(dialog, R.id.progress_message));
		builder.incrementProgress();
		assertEquals(2, ((ProgressBar) dialog.findViewById(R.id.progress_bar)).getProgress());
	}
}
