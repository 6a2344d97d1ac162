package com.valdaza.file.manager.chooser;

/**
 * Told which icon was picked in a FileIconChooser.
 */
public interface PickerListener {
}
