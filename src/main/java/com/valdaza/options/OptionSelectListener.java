/*
 * OptionsDialog passes the same row position as both index and position.
 */
package com.valdaza.options;

/**
 * Told which row of an {@link OptionsDialog} was tapped. index is the row's add order, counting
 * rows that can't be clicked, and position is the same row's place in the list.
 */
public interface OptionSelectListener {

	public void onItemSelected(OptionsDialog dialog, int index, int position);
}
