/*
 * Every member has an empty body: the constructor ignores its context and root, and the setters
 * keep no listener, so calling them changes nothing.
 */
package com.valdaza.file.manager.chooser;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The icon chooser of FileDialogFactory's mode 2 dialog; it offers no icons, so its listeners are
 * never told anything.
 */
public final class FileIconChooser {

	public FileIconChooser(Context context, ViewGroup root) {
	}

	public void setPickerListener(PickerListener listener) {
	}

	public void setActionListener(ActionListener listener) {
	}
}
