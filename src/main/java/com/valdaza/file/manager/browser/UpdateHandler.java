/*
 * Refreshes the controller's list adapter when a message with what 0 arrives; other codes are
 * ignored.
 */
package com.valdaza.file.manager.browser;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {

    final FileListController browser;

    UpdateHandler(FileListController browser) {
        this.browser = browser;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                // Runs on the handler's looper thread, so other threads can trigger a redraw by
                // sending 0.
                browser.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

}
