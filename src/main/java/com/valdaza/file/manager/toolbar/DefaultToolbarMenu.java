package com.valdaza.file.manager.toolbar;

/**
 * The menu every file list gets; it holds no entries of its own.
 */
public final class DefaultToolbarMenu implements ToolbarMenu {
}
