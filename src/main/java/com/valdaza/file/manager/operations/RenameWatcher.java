/*
 * Copies each edit of the rename input into RenameDialog's newName, the value that
 * RenameConfirmListener checks and uses.
 */
package com.valdaza.file.manager.operations;

import android.text.Editable;
import android.text.TextWatcher;

final class RenameWatcher implements TextWatcher {
    final RenameDialog dialog;

    RenameWatcher(RenameDialog dialog) {
        this.dialog = dialog;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * The whole text is copied, so after any edit newName equals the current input.
     */
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.dialog.newName = s.toString();
    }
}
