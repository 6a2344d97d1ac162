package com.valdaza.file.manager.browser;

/**
 * Implementers decide what tapping a row's FileItem does.
 */
public interface ItemClickListener {
	/**
	 * Called when a <code>FileItem</code> is clicked.
	 * 
	 * @param item
	 */
	public void onItemClick(FileItem item);
}
