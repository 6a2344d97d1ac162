package com.valdaza.file.manager.browser;

import android.widget.HorizontalScrollView;

/**
 * Scrolls the horizontal path bar fully to its right edge.
 */
final class ScrollToBottomTask implements Runnable {

    final FileListController browser;

    ScrollToBottomTask(FileListController browser) {
        this.browser = browser;
    }

	@Override
	public void run() {
		this.browser.pathScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
	}
}
