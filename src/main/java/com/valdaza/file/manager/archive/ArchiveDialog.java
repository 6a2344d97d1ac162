/*
 * Builds the dialog from R.layout.archive_dialog and fills in a proposed name. Create turns the
 * two spinner positions into extension, container, compression and level, then starts an
 * ArchiveCreator with callback. The three arrays and CompressionLevel must keep the same order as
 * the spinner rows, because positions index them directly. If setCallback was never called,
 * callback is still null when it is passed on.
 */
package com.valdaza.file.manager.archive;

import com.valdaza.R;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valdaza.file.manager.files.UiUtils;

import java.io.File;

/**
 * Asks for the name, type and level of a new archive of the given files, then hands them to an
 * ArchiveCreator that writes it in basePath.
 */
public final class ArchiveDialog {
	
	/**
	 * Rows of R.array.archive_formats: extension, container and compression of each.
	 */
	private static final String[]			EXTENSIONS		= { ".zip", ".tar", ".tar.gz", ".tar.bz2" };
	/**
	 * Indexed in step with EXTENSIONS: row 3 gives ".tar.bz2", Tar and BZip2.
	 */
	private static final ArchiveType[]		TYPES			= { ArchiveType.Zip, ArchiveType.Tar,
			ArchiveType.Tar, ArchiveType.Tar				};
	private static final CompressionType[]	COMPRESSIONS	= { CompressionType.None, CompressionType.None,
			CompressionType.GZip, CompressionType.BZip2	};
	
	Context					context;
	private String			basePath;
	private File[]			files;
	ArchiveCompleteListener	callback;
	Dialog					dialog;
	EditText				nameView;
	Spinner					typeSpinner;
	Spinner					levelSpinner;
	
	public ArchiveDialog(Context context, String basePath, File[] files) {
		this.context = context;
		this.basePath = basePath;
		this.files = files;
	}
	
	public final void setCallback(ArchiveCompleteListener callback) {
		this.callback = callback;
	}
	
	/**
	 * One file proposes its own name without extension, several files the folder's name.
	 */
	public final void show() {
		// The dialog uses the app-wide dialog theme from UiUtils.
		dialog = new Dialog(context, UiUtils.getDialogTheme());
		dialog.setContentView(R.layout.archive_dialog);
		((ImageView) dialog.findViewById(R.id.dialog_icon)).setImageResource(R.drawable.archive_icon);
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(R.string.archive_dialog_title);
		nameView = (EditText) dialog.findViewById(R.id.archive_name);
		typeSpinner = (Spinner) dialog.findViewById(R.id.archive_type);
		levelSpinner = (Spinner) dialog.findViewById(R.id.archive_level);
		// With an empty files array the folder name is used, just as with several files.
		String name = files.length == 1 ? files[0].getName() : new File(basePath).getName();
		// The dot must come after the first character: "report.pdf" becomes "report", but
		// ".bashrc" and a folder called "my.dir" stay whole.
		if (files.length == 1 && !files[0].isDirectory() && name.lastIndexOf('.') > 0) {
			name = name.substring(0, name.lastIndexOf('.'));
		}
		nameView.setText(name);
		// Normal has ordinal 2, so the third level row is preselected, not level 6.
		levelSpinner.setSelection(CompressionLevel.Normal.ordinal());
		Button createButton = (Button) dialog.findViewById(R.id.positive_button);
		createButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				create();
			}
		});
		((Button) dialog.findViewById(R.id.negative_button)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * An empty name leaves the dialog open.
	 */
	final void create() {
		// The name is trimmed, so a name of only spaces counts as empty.
		String name = nameView.getText().toString().trim();
		if (name.length() == 0) {
			return;
		}
		// The dialog closes only after the name has passed the check.
		dialog.dismiss();
		int type = typeSpinner.getSelectedItemPosition();
		// Example: name "backup" at spinner row 2 gives basePath/backup.tar.gz, written as a Tar
		// container.
		ArchiveCreator creator = new ArchiveCreator(context, new File(basePath, name + EXTENSIONS[type]), files,
				TYPES[type]);
		creator.setCompressionType(COMPRESSIONS[type]);
		// The spinner position is mapped through enum order, so row 3 gives Maximum, whose
		// getLevel is 9.
		creator.setCompressionLevel(CompressionLevel.values()[levelSpinner.getSelectedItemPosition()]);
		creator.setCompleteListener(callback);
		creator.start();
	}
	
}
