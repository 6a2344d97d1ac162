/*
 * Shows a read-only dialog of one file's properties: name, path, permissions, size, date, owner,
 * group, MIME type, MD5 and link target. show() finds every view, fills it from the FileItem, and
 * runs md5sum synchronously on the calling thread before the dialog appears. It then hides rows
 * that do not apply and leaves one button, which closes the dialog.
 */
package com.valdaza.file.manager.operations;

import com.valdaza.R;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.files.FileTypeUtils;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.root.ShellCommand;

public final class PropertiesDialog {
	private Context context;
	Dialog dialog;
	private FileItem file;
	private ImageView iconView;
	private TextView titleView, nameView, pathView, permissionsView, sizeView,
			dateView, ownerView, groupView, typeView, md5View, linkView;
	private Button okButton, neutralButton, negativeButton;

	public PropertiesDialog(Context context, FileItem file) {
		this.context = context;
		this.file = file;
	}

	public final void show() {
		dialog = new Dialog(context, UiUtils.getDialogTheme());
		dialog.setContentView(R.layout.properties_dialog);
		iconView = (ImageView) dialog
				.findViewById(R.id.dialog_icon);
		titleView = (TextView) dialog
				.findViewById(R.id.dialog_title);
		okButton = (Button) dialog
				.findViewById(R.id.positive_button);
		neutralButton = (Button) dialog
				.findViewById(R.id.neutral_button);
		negativeButton = (Button) dialog
				.findViewById(R.id.negative_button);
		nameView = (TextView) dialog
				.findViewById(R.id.property_name);
		pathView = (TextView) dialog
				.findViewById(R.id.property_path);
		permissionsView = (TextView) dialog
				.findViewById(R.id.property_permissions);
		sizeView = (TextView) dialog
				.findViewById(R.id.property_size);
		dateView = (TextView) dialog
				.findViewById(R.id.property_date);
		ownerView = (TextView) dialog
				.findViewById(R.id.property_owner);
		groupView = (TextView) dialog
				.findViewById(R.id.property_group);
		typeView = (TextView) dialog
				.findViewById(R.id.property_type);
		md5View = (TextView) dialog
				.findViewById(R.id.property_md5);
		linkView = (TextView) dialog
				.findViewById(R.id.property_link);
		String name = file.getName();
		String type = FileTypeUtils.getMimeType(name);
		// md5 stays null unless the command yields output. The path is wrapped in single quotes,
		// with each quote replaced by '\'' so the shell reads it literally; for example, it's
		// becomes 'it'\''s'.
		String md5 = null;
		// Readable files are hashed with the normal shell, others through root
		String result = (file.getFile().canRead() ? new ShellCommand().sh
				: new ShellCommand().su).run("md5sum '"
				+ file.getPath().replace("'", "'\\''") + "'").output;
		// md5sum prints the hash, then whitespace, then the name, so the first
		// whitespace-separated token is taken as the hash.
		if (result != null) {
			md5 = result.split("\\s+")[0];
		}
		nameView.setText(name);
		pathView.setText(file.getPath());
		permissionsView.setText(file.getPermissions());
		sizeView.setText(file.getSizeText());
		dateView.setText(file.getDate());
		ownerView.setText(file.getOwner());
		groupView.setText(file.getGroup());
		// A null MIME type is shown as "unknown", and a null hash is shown as "N/A".
		typeView.setText(type == null ? "unknown" : type);
		md5View.setText(md5 == null ? "N/A" : md5);
		linkView.setText(file.getLinkTarget());
		// Directories get no size or hash row, so the labels are hidden along with the values.
		if (file.isDirectory()) {
			dialog.findViewById(R.id.size_label)
					.setVisibility(View.GONE);
			sizeView.setVisibility(View.GONE);
			dialog.findViewById(R.id.md5_label)
					.setVisibility(View.GONE);
			md5View.setVisibility(View.GONE);
		}
		// The link target row stays visible only when isLink is true.
		if (!file.isLink()) {
			dialog.findViewById(R.id.link_label)
					.setVisibility(View.GONE);
			linkView.setVisibility(View.GONE);
		}
		iconView.setImageResource(R.drawable.file_icon);
		titleView.setText(file.getName());
		neutralButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);
		dialog.findViewById(R.id.negative_divider).setVisibility(
				View.GONE);
		dialog.findViewById(R.id.neutral_divider)
				.setVisibility(View.GONE);
		okButton.setText(context.getString(R.string.close));
		okButton.setOnClickListener(new CloseDialogListener(this));
		dialog.show();
	}
}
