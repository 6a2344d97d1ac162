/*
 * Reuses SingleChoiceAdapter's row binding and only changes the inflated layout. That layout's
 * item_text and item_check views must still be a TextView and a CompoundButton.
 */
package com.valdaza.dialog.adapter;

import android.content.Context;

import com.valdaza.R;

/**
 * The single-choice rows with a CheckBox in place of the RadioButton.
 */
public final class MultiChoiceAdapter extends SingleChoiceAdapter {

    public MultiChoiceAdapter(Context context) {
        super(context, R.layout.dialog_multi_choice_item);
    }
}
