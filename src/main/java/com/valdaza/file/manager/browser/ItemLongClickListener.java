package com.valdaza.file.manager.browser;

/**
 * Implementers decide what a long press on a row's FileItem does.
 */
public interface ItemLongClickListener {
	/**
	 * Called when a <code>FileItem</code> is long clicked.
	 * 
	 * @param item
	 */
	public void onItemLongClick(FileItem item);
}
