/*
 * Mirrors each edit of the create-item input into the dialog's name field, which
 * CreateItemListener reads when the user confirms.
 */
package com.valdaza.file.manager.operations;

import android.text.Editable;
import android.text.TextWatcher;

final class NameWatcher implements TextWatcher {
    final CreateItemDialog dialog;

    NameWatcher(CreateItemDialog dialog) {
        this.dialog = dialog;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * The whole text is copied every time, so name always equals the current input.
     */
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.dialog.name = s.toString();
    }
}
