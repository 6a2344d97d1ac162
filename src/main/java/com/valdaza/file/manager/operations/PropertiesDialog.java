package com.valdaza.file.manager.operations;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdaza.R.Drawable;
import com.valdaza.R.Id;
import com.valdaza.R.Layout;
import com.valdaza.R.Strings;
import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.files.FileTypeUtils;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.root.ShellCommand;

/**
 * Read-only properties view. It shows name, path, size, date, owner, group, permissions, MIME
 * type, MD5 and link target.
 */
public final class PropertiesDialog {
	private Context context;
	Dialog dialog;
	private FileItem file;
	private ImageView iconView;
	private TextView titleView, nameView, pathView, sizeView, modifiedView,
			ownerView, groupView, permissionsView, typeView, md5View, linkView;
	private Button okButton, extraButton, hiddenButton;

	public PropertiesDialog(Context c, FileItem file) {
		this.context = c;
		this.file = file;
	}

	public final void show() {
		dialog = new Dialog(context, UiUtils.getLayoutFlag());
		dialog.setContentView(Layout.properties_dialog);
		iconView = (ImageView) dialog
				.findViewById(Id.dialog_icon);
		titleView = (TextView) dialog
				.findViewById(Id.dialog_title);
		okButton = (Button) dialog
				.findViewById(Id.positive_button);
		extraButton = (Button) dialog
				.findViewById(Id.neutral_button);
		hiddenButton = (Button) dialog
				.findViewById(Id.negative_button);
		nameView = (TextView) dialog
				.findViewById(Id.property_name);
		pathView = (TextView) dialog
				.findViewById(Id.property_path);
		sizeView = (TextView) dialog
				.findViewById(Id.property_permissions);
		modifiedView = (TextView) dialog
				.findViewById(Id.property_size);
		ownerView = (TextView) dialog
				.findViewById(Id.property_date);
		groupView = (TextView) dialog
				.findViewById(Id.property_owner);
		permissionsView = (TextView) dialog
				.findViewById(Id.property_group);
		typeView = (TextView) dialog
				.findViewById(Id.property_type);
		md5View = (TextView) dialog
				.findViewById(Id.property_md5);
		linkView = (TextView) dialog
				.findViewById(Id.property_link);
		String name = file.getName();
		String type = FileTypeUtils.getMimeType(name);
		String md5 = null;
		// Readable files are hashed with the normal shell, others through root
		String result = (file.getFile().canRead() ? new ShellCommand().sh
				: new ShellCommand().su).run("md5sum '"
				+ file.getPath().replace("'", "'\\''") + "'").stdout;
		if (result != null) {
			// md5sum prints the hash, whitespace, then the path, so the first token is the hash.
			// Null stdout leaves "N/A".
			md5 = result.split("\\s+")[0];
		}
		nameView.setText(name);
		pathView.setText(file.getPath());
		sizeView.setText(file.getPermissions());
		modifiedView.setText(file.getSizeText());
		ownerView.setText(file.getDate());
		groupView.setText(file.getOwner());
		permissionsView.setText(file.getGroup());
		typeView.setText(type == null ? "unknown" : type);
		md5View.setText(md5 == null ? "N/A" : md5);
		linkView.setText(file.getLinkTarget());
		// Directories have no meaningful size or checksum here, so both rows are hidden.
		if (file.isDirectory()) {
			dialog.findViewById(Id.size_label)
					.setVisibility(View.GONE);
			modifiedView.setVisibility(View.GONE);
			dialog.findViewById(Id.md5_label)
					.setVisibility(View.GONE);
			md5View.setVisibility(View.GONE);
		}
		// The link row is kept only for symbolic links.
		if (!file.isLink()) {
			dialog.findViewById(Id.link_label)
					.setVisibility(View.GONE);
			linkView.setVisibility(View.GONE);
		}
		iconView.setImageResource(Drawable.file_icon);
		titleView.setText(file.getName());
		// Only the positive button stays visible, and it acts as Close.
		extraButton.setVisibility(View.GONE);
		hiddenButton.setVisibility(View.GONE);
		dialog.findViewById(Id.negative_divider).setVisibility(
				View.GONE);
		dialog.findViewById(Id.neutral_divider)
				.setVisibility(View.GONE);
		okButton.setText(context.getString(Strings.close));
		okButton.setOnClickListener(new CloseDialogListener(this));
		dialog.show();
	}
}
