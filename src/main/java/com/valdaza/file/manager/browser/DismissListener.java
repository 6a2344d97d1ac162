package com.valdaza.file.manager.browser;

/**
 * Takes no arguments; the implementer performs the dismissal itself.
 */
public interface DismissListener {
	/**
	 * Called when a dialog should be dismissed.
	 */
	public void onDismiss();
}
