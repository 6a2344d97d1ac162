/*
 * Opens the path stored as a view's tag when that view is clicked, playing the click sound first
 * if the view allows it.
 */
package com.valdaza.file.manager.browser;

import android.view.SoundEffectConstants;
import android.view.View;

final class TagClickListener implements View.OnClickListener {
    final FileListController browser;

    TagClickListener(FileListController browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View view) {
        if(view.isSoundEffectsEnabled()) {
            view.playSoundEffect(SoundEffectConstants.CLICK);
        }
        // The tag must be a String, or this cast throws ClassCastException.
        String path = (String) view.getTag();
        browser.openPath(path);
    }
}
