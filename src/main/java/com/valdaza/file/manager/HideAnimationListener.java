/*
 * Hides the action bar only after its hide animation finishes, so the bar stays on screen while it
 * animates out; the other callbacks do nothing.
 */
package com.valdaza.file.manager;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
	final RootBrowser browser;

	@Override
	public final void onAnimationEnd(Animation animation) {
		browser.actionLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {}

	HideAnimationListener(RootBrowser browser) {
		this.browser = browser;
	}
}
