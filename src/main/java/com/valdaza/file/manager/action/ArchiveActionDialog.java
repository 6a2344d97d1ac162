/*
 * Offers two actions for a single entry inside an archive. showActions lists the actions.
 * ArchiveChoiceListener then starts the matching worker thread and stores its progress spinner
 * here. Results come back as messages to handler, an ArchiveHandler bound to the looper of the
 * thread that constructed this object.
 */
package com.valdaza.file.manager.action;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.valdaza.R;
import com.valdaza.dialog.ListDialogBuilder;
import com.valdaza.dialog.SpinnerDialogBuilder;
import com.valdaza.file.manager.files.FileType;
import com.valdaza.file.manager.files.FileTypes;
import com.valdaza.file.manager.files.FileUtils;
import com.valdaza.file.manager.files.UiUtils;

import java.io.File;

public final class ArchiveActionDialog {
	
	Handler handler = new ArchiveHandler(this);
	Context context;
	int theme;
	String archivePath;
	String entryName;
	FileType archiveType;
	
	SpinnerDialogBuilder progressDialog;
	
	public ArchiveActionDialog(Context context, String archivePath, String entryName) {
		this(context, archivePath, entryName, UiUtils.getDialogTheme());
	}
	
	private ArchiveActionDialog(Context context, String archivePath, String entryName, int theme) {
		this.context = context;
		this.theme = theme;
		this.archivePath = archivePath;
		this.entryName = entryName;
		// archiveType comes from the archive path's extension, not from the entry name.
		this.archiveType = FileTypes.getCategory(FileUtils.getExtension(archivePath));
	}
	
	public final void showActions() {
		new ListDialogBuilder(context, theme)
		.setTitle(new File("/" + entryName).getName())
		.setIconicItems(new String[]{context.getString(R.string.l_extract_to_tmp), context.getString(R.string.l_open_extracted)}, new int[]{R.drawable.ic_utility, R.drawable.f_zip}, new ArchiveChoiceListener(this))
		.setPositiveButton(R.string.l_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();
	}

}
