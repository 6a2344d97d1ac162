package com.valdaza.file.manager.operations;

import android.text.Editable;
import android.text.TextWatcher;

final class NameWatcher implements TextWatcher {
    final CreateItemDialog dialog;

    NameWatcher(CreateItemDialog dialog) {
        this.dialog = dialog;
    }

    public final void afterTextChanged(Editable arg0) {
    }

    public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    /**
     * Copies every edit into the dialog's name, so the OK listener reads the latest text without
     * querying the field.
     */
    public final void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        this.dialog.name = arg0.toString();
    }
}
