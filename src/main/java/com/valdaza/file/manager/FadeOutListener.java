/*
 * Animation listener that hides the search progress bar once its animation ends; start and repeat
 * events are ignored.
 */
package com.valdaza.file.manager;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutListener implements Animation.AnimationListener {

	final FileSearch search;
	
	FadeOutListener(FileSearch search) {
		this.search = search;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// GONE also removes the bar from the layout, so it takes up no space.
		search.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

}
