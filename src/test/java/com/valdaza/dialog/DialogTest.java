package com.valdaza.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdaza.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
	private Activity activity;
	private final List<String> clicks = new ArrayList<String>();
	private final DialogInterface.OnClickListener recorder = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			clicks.add(String.valueOf(which));
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void listDialogShowsRowsAndReportsClicks() {
		new ListDialogBuilder(activity, DialogStyles.dialogStyle).setTitle("Pick")
				.setIconicItems(new String[]{"One", "Two"}, new int[]{R.drawable.ic_delete, R.drawable.ic_delete}, recorder)
				.setPositiveButton("Cancel", recorder).show();
		Dialog dialog = shownDialog();
		assertEquals("Pick", text(dialog, R.id.dialog_title));
		ListView list = (ListView) dialog.findViewById(R.id.dialog_list);
		assertEquals(2, list.getAdapter().getCount());
		View row = row(list.getAdapter(), 1);
		assertEquals("Two", text(row, R.id.item_title));
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_icon).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.item_summary).getVisibility());

		list.performItemClick(row, 1, 1);
		assertEquals("Cancel", text(dialog, R.id.positive_button));
		dialog.findViewById(R.id.positive_button).performClick();
		assertEquals("[1, " + DialogInterface.BUTTON_POSITIVE + "]", clicks.toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.negative_button).getVisibility());
	}

	@Test
	public void listRowsShowDrawableIconsSummariesOrNoIcon() {
		ListDialogBuilder builder = new ListDialogBuilder(activity, DialogStyles.dialogStyle)
				.setDetailedIconicItems(new String[]{"App"}, new Drawable[]{new ColorDrawable(0xff00ff00)}, new String[]{"details"}, recorder);
		builder.show();
		View row = row(((ListView) shownDialog().findViewById(R.id.dialog_list)).getAdapter(), 0);
		assertEquals("details", text(row, R.id.item_summary));
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_icon).getVisibility());

		new ListDialogBuilder(activity, DialogStyles.dialogStyle).setSimpleItems(new String[]{"Plain"}, recorder).show();
		row = row(((ListView) shownDialog().findViewById(R.id.dialog_list)).getAdapter(), 0);
		assertEquals("Plain", text(row, R.id.item_title));
		assertEquals(View.GONE, row.findViewById(R.id.item_icon).getVisibility());
	}

	@Test
	public void multiChoiceListTogglesTheClickedRow() {
		final List<String> changes = new ArrayList<String>();
		new ListDialogBuilder(activity, DialogStyles.dialogStyle).setMultiChoiceItems(new String[]{"a", "b"}, new boolean[]{true, false},
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						changes.add(which + "=" + isChecked);
					}
				}).show();
		ListView list = (ListView) shownDialog().findViewById(R.id.dialog_list);
		View row = row(list.getAdapter(), 1);
		assertFalse(row.findViewById(R.id.item_check).isClickable());
		list.performItemClick(row, 1, 1);
		assertEquals("[1=true]", changes.toString());
		assertTrue(((CompoundButton) row(list.getAdapter(), 1).findViewById(R.id.item_check)).isChecked());
		assertEquals("a", text(row(list.getAdapter(), 0), R.id.item_text));
	}

	@Test
	public void formDialogShowsMessageInputAndButtons() {
		new FormDialogBuilder(activity, DialogStyles.dialogStyle).setTitle("Rename").setMessage("New name")
				.setInputText("old.txt", null).setPositiveButton("OK", recorder).setNegativeButton("Cancel", recorder)
				.makeNotCancelable().show3();
		Dialog dialog = shownDialog();
		assertEquals("Rename", text(dialog, R.id.title));
		assertEquals("New name", text(dialog, R.id.formMessage));
		assertEquals("old.txt", ((EditText) dialog.findViewById(R.id.input)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.checkBox).getVisibility());
		assertEquals("OK", text(dialog, R.id.positiveButton));
		dialog.findViewById(R.id.negativeButton).performClick();
		assertEquals("[" + DialogInterface.BUTTON_NEGATIVE + "]", clicks.toString());
	}

	@Test
	public void progressDialogCounts() {
		ProgressDialogBuilder builder = new ProgressDialogBuilder(activity, DialogStyles.dialogStyle).setTitle("Copying")
				.setMaxProgressAndMessage(4, "start").setNegativeButton("Hide", recorder);
		builder.show();
		Dialog dialog = shownDialog();
		assertEquals("0/4", text(dialog, R.id.progress_count));
		builder.updateProgressWithMessage("a.txt");
		assertEquals("1/4", text(dialog, R.id.progress_count));
		assertEquals("25%", text(dialog, R.id.progress_percent));
		assertEquals("a.txt", text(dialog, R.id.progress_message));
		builder.incrementProgress();
		assertEquals(2, ((ProgressBar) dialog.findViewById(R.id.progress_bar)).getProgress());

		dialog.findViewById(R.id.negative_button).performClick();
		assertEquals("[" + DialogInterface.BUTTON_NEGATIVE + "]", clicks.toString());
		builder.dismiss();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void secondProgressDialogShowsSpinnerAndMessage() {
		ProgressDialogBuilder2 builder = new ProgressDialogBuilder2(activity, DialogStyles.dialogStyle).setTitle("Please wait")
				.setMessage("Deleting").showProgress().setNegativeButton("Background", recorder);
		builder.show();
		Dialog dialog = shownDialog();
		assertSame(dialog, builder.getDialog());
		assertEquals("Please wait", text(dialog, R.id.title));
		assertEquals("Deleting", text(dialog, R.id.progressMessage));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.progressBar).getVisibility());
		builder.setMessageView("b.txt");
		assertEquals("b.txt", text(dialog, R.id.progressMessage));
		assertEquals("Background", text(dialog, R.id.negativeButton));
	}

	private static Dialog shownDialog() {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private View row(ListAdapter adapter, int position) {
		return adapter.getView(position, null, new ListView(activity));
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
