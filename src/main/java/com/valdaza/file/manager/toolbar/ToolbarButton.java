/*
 * Each constant carries a string resource id for its button. ToolbarActionHandler.onAction
 * switches on these constants, and Toolbar and ToolbarManager recover the constant from a clicked
 * view's tag. A new constant therefore needs a case there, or a click on it does nothing.
 */
package com.valdaza.file.manager.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.valdaza.R;

/**
 * The toolbar actions. Each button shows its label.
 */
public enum ToolbarButton {
	GO_HOME(R.string.tb_home),
	UP_DIR(R.string.tb_up),
	MULTI_SEL(R.string.tb_multi_select),
	JUMP_TO_DIR(R.string.tb_jump),
	NEW_FILE(R.string.new_file),
	FILE_VIEW(R.string.tb_view),
	GO_BACK(R.string.tb_back),
	GO_FRWD(R.string.tb_forward),
	SORT_TYPE(R.string.tb_sort),
	SEARCH(R.string.search),
	FILTER(R.string.tb_filter),
	BOOKMARKS(R.string.tb_bookmarks),
	REFRESH(R.string.tb_refresh),
	PREFERENCES(R.string.settings),
	EXIT(R.string.tb_exit),
	CANCEL_MULTI_SEL(R.string.cancel),
	SELECT_ALL(R.string.tb_select_all),
	UNSELECT_ALL(R.string.tb_unselect_all),
	COPY_FILES(R.string.copy),
	MOVE_FILES(R.string.move),
	DELETE_FILES(R.string.delete),
	COMPRESS_FILES(R.string.tb_compress),
	SHARE_FILES(R.string.tb_share);

	/**
	 * A string resource id, not text: setText(int) resolves it for the label and getString
	 * resolves it for the description.
	 */
	final int label;

	ToolbarButton(int label) {
		this.label = label;
	}

	/**
	 * Builds this action's button; its label is also the content description and its tag is this
	 * action.
	 */
	View createView(Context context, View.OnClickListener listener) {
		Button view = new Button(context);
		view.setText(label);
		view.setContentDescription(context.getString(label));
		view.setTag(this);
		view.setOnClickListener(listener);
		return view;
	}
}
