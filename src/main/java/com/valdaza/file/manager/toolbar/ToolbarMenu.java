package com.valdaza.file.manager.toolbar;

/**
 * An options menu a ToolbarManager can carry.
 */
public interface ToolbarMenu {
}
