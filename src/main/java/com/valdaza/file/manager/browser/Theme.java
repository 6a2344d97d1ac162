/*
 * Two selectable themes, light and dark.
 */
package com.valdaza.file.manager.browser;

public enum Theme {
    Light_Theme, Dark_Theme
}
