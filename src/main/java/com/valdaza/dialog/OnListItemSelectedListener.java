/*
 * Callback that CustomDialog uses by default to report a tapped row. It runs after the dialog has
 * been dismissed.
 */
package com.valdaza.dialog;

/**
 * Told which row of a {@link CustomDialog} was tapped: its position in the list and the id it was
 * added with.
 */
public interface OnListItemSelectedListener {

    public void onItemSelected(CustomDialog dialog, int position, int which);
}
