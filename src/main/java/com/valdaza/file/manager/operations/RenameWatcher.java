package com.valdaza.file.manager.operations;

import android.text.Editable;
import android.text.TextWatcher;

final class RenameWatcher implements TextWatcher {
    final RenameDialog dialog;

    RenameWatcher(RenameDialog dialog) {
        this.dialog = dialog;
    }

    public final void afterTextChanged(Editable arg0) {
    }

    public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    /**
     * Mirrors each edit into newName, which RenameConfirmListener reads when OK is pressed.
     */
    public final void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        this.dialog.newName = arg0.toString();
    }
}
