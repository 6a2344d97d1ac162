/*
 * Asks whether to run a script file, offering execute, open or cancel. The dialog's checkbox
 * writes straight into useRoot. RunCommandClickListener and ScriptOpenClickListener get this
 * instance and read its fields, such as context and file. handler is a ResultHandler bound to this
 * instance.
 */
package com.valdaza.file.manager.action;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.CompoundButton;

import com.valdaza.R;
import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.dialog.SpinnerDialogBuilder;
import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.root.CommandResult;

public final class ScriptRunDialog {
	
	/**
	 * Created with the object, so it exists before any button can be pressed.
	 */
	Handler handler = new ResultHandler(this);
	Context context;
	FileItem file;
	int theme;
	CommandResult shellResult;

	boolean useRoot;
	boolean cancelled;
	SpinnerDialogBuilder progressDialog;

	public ScriptRunDialog(final Context context, final FileItem file) {
		this(context, file, UiUtils.getDialogTheme());
	}
	
	private ScriptRunDialog(final Context context, final FileItem file, final int theme) {
		this.context = context;
		this.file = file;
		this.theme = theme;
		// useRoot starts true, so the checkbox is shown checked the first time the dialog opens.
		this.useRoot = true;
	}

	public final void showConfirm() {
		// The positive slot carries the cancel label and only dismisses; execute sits in the
		// neutral slot and open in the negative one.
		new FormDialogBuilder(context, theme)
		.setTitle(R.string.l_run)
		.setIcon(R.drawable.sh)
		.setMessage(R.string.l_dialog_message_run_file)
		.setCheckBox(R.string.l_dialog_message_use_busybox, useRoot, new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each toggle overwrites useRoot at once, so its value at the moment execute is
				// pressed is the one in effect.
				useRoot = isChecked;
			}
		})
		.setPositiveButton(R.string.l_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.setNeutralButton(R.string.l_execute, new RunCommandClickListener(this))
		.setNegativeButton(R.string.l_open, new ScriptOpenClickListener(this))
		.show();
	}

}
