/*
 * Binds one column page's list view to its values through a badge-showing TableListAdapter. It
 * scrolls the list to the shared selected row and reports later scrolls through
 * TableScrollListener.
 */
package com.valdaza.file.manager.sqlite;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.valdaza.R;

import java.util.Arrays;

public final class TableViewController {

    SqliteTableViewer viewer;
    private ListView listView;
    int position;
    private AbsListView.OnScrollListener scrollListener = new TableScrollListener(this);

    public TableViewController(Activity activity, ViewGroup view, String[] values, int position) {
            this.position = position;
            // TableScrollListener reads viewer.viewPager through this reference.
            viewer = SqliteTableViewer.getInstance();

            listView = (ListView) view.findViewById(R.id.list);
            TableListAdapter adapter = new TableListAdapter(activity, (byte) 0);
            adapter.setItems(Arrays.asList(values));
            listView.setAdapter(adapter);

            // A newly created page starts at the row the other pages are showing.
            scrollToPosition(SqliteTableViewer.selectedPosition);
            listView.setOnScrollListener(scrollListener);
    }

    public final void scrollToPosition(int position) {
            if (listView != null) {
                    // Focus is cleared before setSelectionFromTop, so the row is placed with
                    // offset 0 at the top of the list.
                    listView.clearFocus();
                    listView.setSelectionFromTop(position, 0);
            }
    }
}
