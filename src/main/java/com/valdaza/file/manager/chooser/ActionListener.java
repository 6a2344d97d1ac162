package com.valdaza.file.manager.chooser;

/**
 * Told when a FileIconChooser's action is taken.
 */
public interface ActionListener {
}
