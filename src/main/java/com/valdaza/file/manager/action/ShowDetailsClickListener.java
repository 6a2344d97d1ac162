package com.valdaza.file.manager.action;

import android.content.DialogInterface;

final class ShowDetailsClickListener implements DialogInterface.OnClickListener {
	
	final ExtractConfirmDialog owner;
	
	ShowDetailsClickListener(ExtractConfirmDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		FileOpener fileOpener = new FileOpener(owner.context);
		fileOpener.open(owner.file);
	}

}
