/*
 * Receives the action picked in an ActionDialog together with the font the dialog was shown for.
 */
package com.valdaza.font.manager.backup;

import com.valdaza.font.manager.fontmodel.FontInfo;

public interface ActionListener {
	public void select(Action action, FontInfo font);
}
