/*
 * Keeps the controller and, each time it runs, scrolls the controller's pathScroll to its right
 * end, where the path text ends.
 */
package com.valdaza.file.manager.browser;

import android.widget.HorizontalScrollView;

/**
 * Scrolls the horizontal path bar fully to its right edge.
 */
final class ScrollToRightTask implements Runnable {

    final FileListController browser;

    ScrollToRightTask(FileListController browser) {
        this.browser = browser;
    }

	@Override
	public void run() {
		this.browser.pathScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
	}
}
