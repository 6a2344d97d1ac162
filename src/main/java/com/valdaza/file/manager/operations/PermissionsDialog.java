/*
 * Shows a dialog with checkboxes for the owner, group and other read, write and execute bits plus
 * setuid, setgid and sticky, filled from the item's nine-character permission string. Every
 * checkbox change rebuilds the string and refreshes the symbolic and octal preview. OK dismisses
 * the dialog, and apply starts a PermissionsThread only when the string has changed;
 * PermissionsHandler then reports the outcome. show must run before apply or onCheckedChanged,
 * because it binds the checkbox fields.
 */
package com.valdaza.file.manager.operations;

import com.valdaza.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.root.FileInfo;

import java.io.File;

public final class PermissionsDialog implements CompoundButton.OnCheckedChangeListener {

	Context context;
	/**
	 * Starts as the item's string; PermissionsThread overwrites it with the requested mode before
	 * setting it.
	 */
	String permissions;
	private CheckBox ownerRead;
	private CheckBox ownerWrite;
	private CheckBox ownerExec;
	private CheckBox groupRead;
	private CheckBox groupWrite;
	private CheckBox groupExec;
	private CheckBox otherRead;
	private CheckBox otherWrite;
	private CheckBox otherExec;
	private CheckBox setUidBox;
	private CheckBox setGidBox;
	private CheckBox stickyBox;
	Handler handler = new PermissionsHandler(this);
	FileItem item;
	Dialog dialog;
	File file;
	PermissionsListener listener;
	private ImageView iconView;
	private TextView nameView;
	private Button applyButton;
	private Button neutralButton;
	private Button cancelButton;
	private TextView permissionsText;
	private TextView octalText;

	public PermissionsDialog(Context context, FileItem item) {
		this.context = context;
		this.item = item;
		this.permissions = item.getPermissions();
		this.file = item.getFile();
	}
	
	/**
	 * Builds the nine-character symbolic form, where each class's execute slot also carries its
	 * special bit: lowercase when execute is set, uppercase when it is not. Example: owner rw-
	 * with setuid gives rwS, owner rwx with setuid gives rws, and other r-x with sticky gives r-t.
	 */
	private String buildPermissionString() {
		String permissions = "";
		boolean setUID = setUidBox.isChecked();
		boolean setGID = setGidBox.isChecked();
		boolean sticky = stickyBox.isChecked();

		permissions += ownerRead.isChecked() ? "r" : "-";
		permissions += ownerWrite.isChecked() ? "w" : "-";
		if (ownerExec.isChecked()) permissions += setUID ? "s" : "x";
		else permissions += setUID ? "S" : "-";

		permissions += groupRead.isChecked() ? "r" : "-";
		permissions += groupWrite.isChecked() ? "w" : "-";
		if (groupExec.isChecked()) permissions += setGID ? "s" : "x";
		else permissions += setGID ? "S" : "-";

		permissions += otherRead.isChecked() ? "r" : "-";
		permissions += otherWrite.isChecked() ? "w" : "-";
		if (otherExec.isChecked()) permissions += sticky ? "t" : "x";
		else permissions += sticky ? "T" : "-";
		return permissions;
	}

	public final void apply() {
		final String chosen = buildPermissionString();
		// The octal form of that same string is what the thread passes to setMode.
		String octal = FileInfo.toOctal(chosen);
		// The comparison is exact and case-sensitive, and an unchanged string starts no thread.
		if (chosen.equals(this.permissions)) {
			Log.i("ChangePermissions", "permissions never changed. Skipped setting permissions.");
		} else {
			new PermissionsThread(this, chosen, octal).start();
		}
	}

	public final void setListener(PermissionsListener listener) {
		this.listener = listener;
	}

	/**
	 * Binds every view, then fills the boxes only when the stored string has exactly nine
	 * characters; otherwise the boxes keep their layout state, no change listeners are attached,
	 * and OK still calls apply.
	 */
	public final void show() {
		this.dialog = new Dialog(context, UiUtils.getDialogTheme());
		this.dialog.setContentView(R.layout.dialog_permissions);

		this.iconView = (ImageView) this.dialog.findViewById(R.id.dialog_icon);
		this.nameView = (TextView) this.dialog.findViewById(R.id.dialog_title);
		this.ownerRead = (CheckBox) this.dialog.findViewById(R.id.owner_read);
		this.ownerWrite = (CheckBox) this.dialog.findViewById(R.id.owner_write);
		this.ownerExec = (CheckBox) this.dialog.findViewById(R.id.owner_execute);
		this.groupRead = (CheckBox) this.dialog.findViewById(R.id.group_read);
		this.groupWrite = (CheckBox) this.dialog.findViewById(R.id.group_write);
		this.groupExec = (CheckBox) this.dialog.findViewById(R.id.group_execute);
		this.otherRead = (CheckBox) this.dialog.findViewById(R.id.other_read);
		this.otherWrite = (CheckBox) this.dialog.findViewById(R.id.other_write);
		this.otherExec = (CheckBox) this.dialog.findViewById(R.id.other_execute);
		this.setUidBox = (CheckBox) this.dialog.findViewById(R.id.set_uid);
		this.setGidBox = (CheckBox) this.dialog.findViewById(R.id.set_gid);
		this.stickyBox = (CheckBox) this.dialog.findViewById(R.id.sticky_bit);
		this.applyButton = (Button) this.dialog.findViewById(R.id.positive_button);
		this.neutralButton = (Button) this.dialog.findViewById(R.id.neutral_button);
		this.cancelButton = (Button) this.dialog.findViewById(R.id.negative_button);
		this.permissionsText = (TextView) this.dialog.findViewById(R.id.permissions_text);
		this.octalText = (TextView) this.dialog.findViewById(R.id.octal_text);

		final CheckBox[] checkBoxes = {
			this.ownerRead, this.ownerWrite, this.ownerExec,
			this.groupRead, this.groupWrite, this.groupExec,
			this.otherRead, this.otherWrite, this.otherExec
		};

		int length = this.permissions.length();

		if (length == checkBoxes.length) {
			// The special-bit boxes get their listener before the loop, so checking them inside it
			// already runs onCheckedChanged; the preview is set again at the end of show.
			this.setUidBox.setOnCheckedChangeListener(this);
			this.setGidBox.setOnCheckedChangeListener(this);
			this.stickyBox.setOnCheckedChangeListener(this);

			for (int i = 0; i < length; i++) {
				// lower is lowercased so that s/t are detected in either case. symbol keeps the case
				// so that S/T, meaning the special bit without execute, leave the execute box
				// unchecked.
				char lower = this.permissions.toLowerCase().charAt(i);
				char symbol = this.permissions.charAt(i);
				// Example: rwsr-xr-T checks setuid at index 2 and sticky at index 8; owner execute
				// is checked for the 's', but other execute stays unchecked for the 'T'.
				if (i == 2 && lower == 's') setUidBox.setChecked(true);
				if (i == 5 && lower == 's') setGidBox.setChecked(true);
				if (i == 8 && lower == 't') stickyBox.setChecked(true);
				// A box is checked unless its slot is '-', or is 'S' or 'T', which mean the
				// special bit without execute.
				boolean state = lower != '-' && symbol != 'S' && symbol != 'T';
				checkBoxes[i].setChecked(state);
				// Attaching the listener after setChecked keeps the initial fill of these nine
				// boxes from refreshing the preview.
				checkBoxes[i].setOnCheckedChangeListener(this);
			}
		}

		this.iconView.setImageResource(R.drawable.ic_permissions);
		this.nameView.setText(this.file.getName());
		// The preview starts from the stored string, not from the checkboxes.
		this.permissionsText.setText(permissions);
		this.octalText.setText(FileInfo.toOctal(permissions));
		// Only OK and Cancel are used, so the neutral button and its divider are hidden.
		this.neutralButton.setVisibility(View.GONE);
		this.dialog.findViewById(R.id.neutral_divider).setVisibility(View.GONE);
		
		this.applyButton.setText(this.context.getString(R.string.ok));
		this.applyButton.setOnClickListener(new ApplyClickListener(this));
		this.cancelButton.setText(this.context.getString(R.string.cancel));
		this.cancelButton.setOnClickListener(new PermissionsCancelListener(this));

		this.dialog.show();
	}

	@Override
	public final void onCheckedChanged(CompoundButton v, boolean checked) {
		String chosen = buildPermissionString();
		this.permissionsText.setText(chosen);
		this.octalText.setText(FileInfo.toOctal(chosen));
	}

}
