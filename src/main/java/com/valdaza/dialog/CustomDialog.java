/*
 * Builds a scrollable, title-less list of TextView rows and shows it under an anchor view. Callers
 * run setup() first, then addRow for each row, then showBelow. Each clickable row gets a
 * RowClickListener that carries the row's position and id. The click calls rowClicked, which
 * dismisses the dialog and then calls onRowSelected. By default onRowSelected forwards to the
 * listener set with setOnItemSelectedListener.
 */
package com.valdaza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A popup list shown next to an anchor view. Each row is a text with an optional icon; a tap on a
 * clickable row reports its position and id to the listener and closes the popup.
 */
public class CustomDialog extends Dialog {

    private LinearLayout list;
    private int iconWidth;
    private int iconHeight;
    /**
     * Number of rows added so far, which becomes the next row's position. Dividers never change
     * this count.
     */
    private int rows;
    private OnListItemSelectedListener listener;

    public CustomDialog(Context context) {
        // The no-title feature has to be requested before setup() calls setContentView. A touch
        // outside the dialog closes the popup.
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Size of the row icons in pixels; rows are at least as high as the icons.
     */
    protected final void setItemSize(float width, float height) {
        // Fractions are truncated, so 47.9 becomes 47. A value of 0 makes addRow use the icon's
        // intrinsic size on that side.
        iconWidth = (int) width;
        iconHeight = (int) height;
    }

    /**
     * Builds the empty list, to be called before rows are added.
     */
    public void setup() {
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        setContentView(scroll);
    }

    protected final void setOnItemSelectedListener(OnListItemSelectedListener listener) {
        this.listener = listener;
    }

    protected final void addRow(String text, Drawable icon, int color, boolean bold, boolean divided, boolean clickable, int id) {
        TextView row = new TextView(getContext());
        row.setText(text);
        row.setTextColor(color);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(16, 8, 24, 8);
        // With iconHeight 0, which is the case when setItemSize was never called, the only minimum
        // height is the padding.
        row.setMinHeight(iconHeight);
        if (bold)
            row.setTypeface(Typeface.DEFAULT_BOLD);
        if (icon != null) {
            // setCompoundDrawables needs explicit bounds. Each side uses the set size if it is
            // positive and the drawable's own size otherwise. For example, iconWidth 48 and
            // iconHeight 0 gives a width of 48 and the intrinsic height.
            icon.setBounds(0, 0, iconWidth > 0 ? iconWidth : icon.getIntrinsicWidth(), iconHeight > 0 ? iconHeight : icon.getIntrinsicHeight());
            row.setCompoundDrawables(icon, null, null, null);
            row.setCompoundDrawablePadding(12);
        }
        if (clickable)
            row.setOnClickListener(new RowClickListener(this, rows, id));
        list.addView(row);
        rows++;
        // The divider is a one-pixel, full-width line placed after this row. It is not counted in
        // rows.
        if (divided) {
            View divider = new View(getContext());
            divider.setBackgroundColor(0xFF808080);
            list.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Position is the row's add order; dividers are not counted.
     */
    final void rowClicked(int position, int id) {
        // The dismiss comes first, so the popup is already closing when the listener runs.
        dismiss();
        onRowSelected(position, id);
    }

    protected void onRowSelected(int position, int id) {
        // Throws NullPointerException if no listener was set and a subclass does not override this
        // method.
        listener.onItemSelected(this, position, id);
    }

    /**
     * Shows the popup with its top left corner at the bottom left corner of the anchor.
     */
    public final void showBelow(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // With TOP|LEFT gravity, x and y are offsets from the screen's top left corner. y adds the
        // anchor's height so the popup starts just below the anchor. For example, an anchor at y
        // 200 with height 50 gives y 250.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = location[0];
        params.y = location[1] + anchor.getHeight();
        getWindow().setAttributes(params);
        show();
    }
}
