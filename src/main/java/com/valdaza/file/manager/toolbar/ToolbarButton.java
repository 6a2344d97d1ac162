package com.valdaza.file.manager.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.valdaza.R;

/**
 * The toolbar actions. Each has a label and, where one exists, an icon; a button without an icon
 * shows its label.
 */
public enum ToolbarButton {
	GO_HOME(0, R.string.tb_home),
	UP_DIR(0, R.string.tb_up),
	MULTI_SEL(0, R.string.tb_multi_select),
	JUMP_TO_DIR(0, R.string.tb_jump),
	NEW_FILE(R.drawable.ic_new_file, R.string.new_file),
	FILE_VIEW(0, R.string.tb_view),
	GO_BACK(0, R.string.tb_back),
	GO_FRWD(0, R.string.tb_forward),
	SORT_TYPE(R.drawable.ic_sort_name_asc, R.string.tb_sort),
	SEARCH(R.drawable.ic_search, R.string.search),
	FILTER(0, R.string.tb_filter),
	BOOKMARKS(R.drawable.ic_bookmark, R.string.tb_bookmarks),
	REFRESH(0, R.string.tb_refresh),
	PREFERENCES(0, R.string.settings),
	EXIT(0, R.string.tb_exit),
	CANCEL_MULTI_SEL(0, R.string.cancel),
	SELECT_ALL(0, R.string.tb_select_all),
	UNSELECT_ALL(R.drawable.tb_deselect, R.string.tb_unselect_all),
	COPY_FILES(R.drawable.ic_copy, R.string.copy),
	MOVE_FILES(R.drawable.ic_move, R.string.move),
	DELETE_FILES(R.drawable.ic_delete, R.string.delete),
	COMPRESS_FILES(R.drawable.ic_compressed, R.string.tb_compress),
	SHARE_FILES(R.drawable.ic_share, R.string.tb_share);

	final int icon;
	final int label;

	ToolbarButton(int icon, int label) {
		this.icon = icon;
		this.label = label;
	}

	/**
	 * Builds this action's button; its label is also the content description and its tag is this
	 * action.
	 */
	View createView(Context context, View.OnClickListener listener) {
		View view;
		if (icon != 0) {
			ImageButton button = new ImageButton(context);
			button.setImageResource(icon);
			view = button;
		} else {
			Button button = new Button(context);
			button.setText(label);
			view = button;
		}
		view.setContentDescription(context.getString(label));
		view.setTag(this);
		view.setOnClickListener(listener);
		return view;
	}
}
