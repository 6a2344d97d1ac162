package com.valdaza.file.manager.chooser;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The icon chooser shown in FileDialogFactory's mode 2 dialog; it keeps the listeners it is
 * given.
 */
public final class FileIconChooser {
	private Context context;
	private ViewGroup root;
	private PickerListener pickerListener;
	private ActionListener actionListener;

	public FileIconChooser(Context context, ViewGroup root) {
		this.context = context;
		this.root = root;
	}

	public void setPickerListener(PickerListener listener) {
		pickerListener = listener;
	}

	public void setActionListener(ActionListener listener) {
		actionListener = listener;
	}
}
