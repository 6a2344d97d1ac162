/*
 * Hides the controller's action bar once an animation ends, so the bar leaves the layout only
 * after the animation has played.
 */
package com.valdaza.file.manager.browser;

import android.view.View;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {

    final FileListController browser;

    AnimationEndListener(FileListController browser) {
        this.browser = browser;
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE, unlike INVISIBLE, also frees the bar's layout space.
		browser.actionBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
