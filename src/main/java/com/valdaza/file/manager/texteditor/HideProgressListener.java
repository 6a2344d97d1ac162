/*
 * Hides the editor's progress bar once its fade-out ends, so the bar stays visible while it fades
 * and takes no layout space afterward.
 */
package com.valdaza.file.manager.texteditor;

import android.view.View;
import android.view.animation.Animation;

final class HideProgressListener implements Animation.AnimationListener
{
	final TextEditor editor;
	
	HideProgressListener(TextEditor editor)
	{
		this.editor = editor;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation)
	{
		editor.progressBar.setVisibility(View.GONE);
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}
	
	@Override
	public final void onAnimationStart(Animation animation)
	{
	}
}
