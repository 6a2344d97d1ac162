/*
 * Actions an ActionDialog can list for a font; the chosen one is passed to ActionListener.select.
 */
package com.valdaza.font.manager.backup;

public enum Action {
	Preview,
	Install,
	Send,
	Favorite
}
