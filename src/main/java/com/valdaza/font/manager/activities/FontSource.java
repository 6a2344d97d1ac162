/*
 * Kinds of installer page, matched against tab titles to choose menu items and back behavior.
 */
package com.valdaza.font.manager.activities;

public enum FontSource {
	Local,
	Server,
	Preview
}
