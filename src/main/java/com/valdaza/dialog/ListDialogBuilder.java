/*
 * Collects settings for a list dialog through chained setters and turns them into a Dialog in
 * create(). That method inflates the list_dialog layout, applies the stored settings to its views
 * and wires up the buttons and rows. The item setters fill items with HashMaps and pick a
 * ListKind, and create() attaches the matching adapter to both the ListView and the GridView with
 * the matching click listener class from this package. Those classes read the package-private
 * fields (dialog, items, adapters, callbacks) at click time, so setters must run before create().
 */
package com.valdaza.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdaza.R;
import com.valdaza.dialog.adapter.MultiChoiceAdapter;
import com.valdaza.dialog.adapter.SimpleListAdapter;
import com.valdaza.dialog.adapter.SingleChoiceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ListDialogBuilder {

    /**
     * -1 marks no background resource. create() uses it only when backgroundDrawable is null, so a
     * drawable wins over a resource.
     */
    private int backgroundRes = -1;
    private Drawable backgroundDrawable;

    /**
     * -1 marks no button background; otherwise create() applies this resource to all three
     * buttons.
     */
    private int buttonBackgroundRes = -1;

    /**
     * create() applies typeface to the title, message and buttons, then applies titleTypeface, so
     * titleTypeface overrides it on the title.
     */
    private Typeface typeface;
    private Typeface titleTypeface;

    private String title;

    /**
     * A null text makes create() hide that button. Each listener below is called by
     * ListPositiveButtonListener or its neutral or negative counterpart, with the matching
     * DialogInterface button constant.
     */
    private String positiveText;
    private String neutralText;
    private String negativeText;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener neutralListener;
    DialogInterface.OnClickListener negativeListener;

    /**
     * By default the dialog is cancelable but not cancelled by a touch outside it, unlike
     * ProgressDialogBuilder, where outside touches cancel by default.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside;
    private DialogInterface.OnKeyListener keyListener;
    private DialogInterface.OnCancelListener cancelListener;

    private Context context;
    private int theme;
    /**
     * Set by create() and read by every click listener in this package when a click arrives, so
     * each callback receives the dialog built last.
     */
    Dialog dialog;

    /**
     * The view fields stay null until create() looks them up in the inflated layout.
     */
    private Drawable icon;
    private ImageView iconView;
    private TextView titleView;
    private ProgressBar progressBar;
    private TextView messageView;
    private Button positiveButton;
    private Button neutralButton;
    private Button negativeButton;

    private ListView listView;
    private GridView gridView;
    private CheckBox checkBox;

    private String message;
    /**
     * Controls the spinner beside the title; create() shows it only when this is true.
     */
    private boolean progressVisible = false;

    private boolean checked;
    private String checkBoxText;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    /**
     * layout chooses between the ListView and the GridView, while kind chooses the adapter and
     * listeners. The default No_List hides both views whatever layout says.
     */
    private ListLayout layout = ListLayout.List;
    private ListKind kind = ListKind.No_List;

    /**
     * Raw list of HashMap rows shared with the adapters and choice listeners, which write checked
     * flags into these same maps.
     */
    List items;
    private SimpleListAdapter listAdapter;
    SingleChoiceAdapter singleChoiceAdapter;
    MultiChoiceAdapter multiChoiceAdapter;

    /**
     * itemClickListener receives plain and single-choice taps, and multiChoiceListener receives
     * multi-choice taps together with the new checked state.
     */
    DialogInterface.OnClickListener itemClickListener;
    DialogInterface.OnMultiChoiceClickListener multiChoiceListener;

    public ListDialogBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    public final ListDialogBuilder disableCancelable() {
        cancelable = false;
        return this;
    }

    public final ListDialogBuilder setIconResource(int resId) {
        // The drawable is loaded now through the context rather than in create(). A later setIcon
        // call replaces it, and the reverse also holds.
        icon = context.getResources().getDrawable(resId);
        return this;
    }

    public final ListDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        positiveText = context.getString(resId);
        positiveListener = listener;
        return this;
    }

    public final ListDialogBuilder setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Overrides the kind chosen by an earlier item setter while keeping its items. Call it after
     * that setter, since every item setter assigns kind again.
     */
    public final ListDialogBuilder setListKind(ListKind kind) {
        this.kind = kind;
        return this;
    }

    public final ListDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public final ListDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public final ListDialogBuilder setCheckBox(String text, CompoundButton.OnCheckedChangeListener listener) {
        checkBoxText = text;
        // Each call starts the box unchecked. create() sets this state before attaching the
        // listener, so the listener does not fire for it.
        checked = false;
        checkedChangeListener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public final ListDialogBuilder setItems(List items, DialogInterface.OnClickListener listener) {
        // Keeps the caller's list object itself, not a copy, and always marks it Iconic_List. If a
        // choice kind is chosen later, its rows must be HashMaps, because the choice listeners
        // cast them.
        kind = ListKind.Iconic_List;
        itemClickListener = listener;
        this.items = items;
        return this;
    }

    public final ListDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        return this;
    }

    public final ListDialogBuilder setSimpleItems(String[] titles, DialogInterface.OnClickListener listener) {
        kind = ListKind.Simple_List;
        itemClickListener = listener;
        // Each title becomes one map under the key title, so an empty array gives zero rows.
        items = new ArrayList();
        for (String title : titles) {
            HashMap map = new HashMap();
            map.put("title", title);
            items.add(map);
        }
        return this;
    }

    public final ListDialogBuilder setIconicItems(String[] titles, int[] icons, DialogInterface.OnClickListener listener) {
        kind = ListKind.Iconic_List;
        itemClickListener = listener;
        items = new ArrayList();
        // icons must be at least as long as titles, or indexing throws
        // ArrayIndexOutOfBoundsException. Each int resource ID is boxed into the map under icon.
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            int icon = icons[i];
            HashMap map = new HashMap();
            map.put("title", title);
            map.put("icon", icon);
            items.add(map);
        }
        return this;
    }

    public final ListDialogBuilder setDetailedIconicItems(String[] titles, Drawable[] icons, String[] subtitles, DialogInterface.OnClickListener listener) {
        // Unlike setIconicItems, the icons here are Drawables and the subtitles go under the key
        // summary. Both arrays must be at least as long as titles.
        kind = ListKind.Detailed_Iconic_List;
        itemClickListener = listener;
        items = new ArrayList();
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            Drawable icon = icons[i];
            String subtitle = subtitles[i];
            HashMap map = new HashMap();
            map.put("title", title);
            map.put("icon", icon);
            map.put("summary", subtitle);
            items.add(map);
        }
        return this;
    }

    public final ListDialogBuilder setMultiChoiceItems(String[] titles, boolean[] checked, DialogInterface.OnMultiChoiceClickListener listener) {
        // Texts go under the key text, not title, and each flag is boxed under checked for the
        // multi-choice listeners to unbox and flip. For example, titles {A, B} with checked {true,
        // false} give two maps with checked true and false.
        kind = ListKind.Multi_Choice_List;
        multiChoiceListener = listener;
        items = new ArrayList();
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            boolean itemChecked = checked[i];
            HashMap map = new HashMap();
            map.put("text", title);
            map.put("checked", itemChecked);
            items.add(map);
        }
        return this;
    }

    public final ListDialogBuilder setTitleResource(int resId) {
        // Resolved now through the context; a later setTitle call replaces it.
        title = context.getString(resId);
        return this;
    }

    public final ListDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        negativeText = context.getString(resId);
        negativeListener = listener;
        return this;
    }

    public final ListDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public final void show() {
        // Builds a new Dialog through create() on every call and shows it.
        create().show();
    }

    public final Dialog create() {
        // Assigned first so that the listeners created below, which read this field when clicked,
        // see this dialog.
        dialog = new Dialog(context, theme);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.list_dialog);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        // These lookups need the layout set above, and each cast assumes the layout's view type
        // for that ID.
        iconView = (ImageView) dialog.findViewById(R.id.dialog_icon);
        titleView = (TextView) dialog.findViewById(R.id.dialog_title);
        progressBar = (ProgressBar) dialog.findViewById(R.id.dialog_title_progress);
        messageView = (TextView) dialog.findViewById(R.id.dialog_message);
        positiveButton = (Button) dialog.findViewById(R.id.positive_button);
        neutralButton = (Button) dialog.findViewById(R.id.neutral_button);
        negativeButton = (Button) dialog.findViewById(R.id.negative_button);
        listView = (ListView) dialog.findViewById(R.id.dialog_list);
        gridView = (GridView) dialog.findViewById(R.id.dialog_grid);
        checkBox = (CheckBox) dialog.findViewById(R.id.dialog_check_box);

        // The background goes on the root view of the dialog window, which lies above the content
        // frame.
        if (backgroundDrawable != null) {
            ViewGroup v = (ViewGroup) dialog.findViewById(android.R.id.content).getRootView();
            v.setBackgroundDrawable(backgroundDrawable);
        } else if (backgroundRes != -1) {
            ViewGroup v = (ViewGroup) dialog.findViewById(android.R.id.content).getRootView();
            v.setBackgroundResource(backgroundRes);
        }

        if (buttonBackgroundRes != -1) {
            positiveButton.setBackgroundResource(buttonBackgroundRes);
            neutralButton.setBackgroundResource(buttonBackgroundRes);
            negativeButton.setBackgroundResource(buttonBackgroundRes);
        }

        // The shared typeface is applied first and the title typeface second, so the title keeps
        // its own face when both are set.
        if (typeface != null) {
            titleView.setTypeface(typeface);
            messageView.setTypeface(typeface);
            positiveButton.setTypeface(typeface);
            neutralButton.setTypeface(typeface);
            negativeButton.setTypeface(typeface);
        }

        if (titleTypeface != null) {
            titleView.setTypeface(titleTypeface);
        }

        // Without an icon the view is GONE and takes no space.
        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else {
            iconView.setVisibility(ImageView.GONE);
        }

        // A null title keeps the title view but empties its text instead of hiding it.
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }

        progressBar.setVisibility(progressVisible ? View.VISIBLE : View.GONE);

        // A null message hides the message view entirely.
        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }

        // Only one of the ListView and GridView stays visible here; the kind switch below can
        // still hide both.
        switch (layout) {
            case List:
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                break;
            case Grid:
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Both views get the same adapter and each gets its own listener, so the layout choice
        // needs nothing else. Adapter and listener must match, because the choice listeners call
        // notifyDataSetChanged on their own adapter field.
        switch (kind) {
            case Simple_List:
            case Iconic_List:
            case Detailed_Iconic_List:
                listAdapter = new SimpleListAdapter(context);
                listAdapter.setItems(items);
                listView.setAdapter(listAdapter);
                listView.setOnItemClickListener(new ListItemClickListener(this));

                gridView.setAdapter(listAdapter);
                gridView.setOnItemClickListener(new GridItemClickListener(this));
                break;
            case Single_Choice_List:
                singleChoiceAdapter = new SingleChoiceAdapter(context);
                singleChoiceAdapter.setItems(items);
                listView.setAdapter(singleChoiceAdapter);
                listView.setOnItemClickListener(new ListSingleChoiceClickListener(this));

                gridView.setAdapter(singleChoiceAdapter);
                gridView.setOnItemClickListener(new GridSingleChoiceClickListener(this));
                break;
            case Multi_Choice_List:
                multiChoiceAdapter = new MultiChoiceAdapter(context);
                multiChoiceAdapter.setItems(items);
                listView.setAdapter(multiChoiceAdapter);
                listView.setOnItemClickListener(new ListMultiChoiceClickListener(this));

                gridView.setAdapter(multiChoiceAdapter);
                gridView.setOnItemClickListener(new GridMultiChoiceClickListener(this));
                break;
            // No_List, the default, hides both views and so overrides the layout switch above.
            default:
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                break;
        }

        // The check box is shown only when setCheckBox has supplied a text.
        if (checkBoxText == null) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setText(checkBoxText);
            checkBox.setChecked(checked);
            checkBox.setOnCheckedChangeListener(checkedChangeListener);
        }

        // Counts the shown buttons for the divider logic below. Positive and negative alone give
        // 2, so only the second divider is hidden; with all three buttons nothing is hidden.
        int numButtons = 0;
        if (positiveText != null) {
            numButtons++;
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(new ListPositiveButtonListener(this));
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        if (neutralText != null) {
            numButtons++;
            neutralButton.setText(neutralText);
            neutralButton.setOnClickListener(new ListNeutralButtonListener(this));
        } else {
            neutralButton.setVisibility(View.GONE);
        }

        if (negativeText != null) {
            numButtons++;
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new ListNegativeButtonListener(this));
        } else {
            negativeButton.setVisibility(View.GONE);
        }

        // Hide the button bar and the dividers that the shown buttons do not need
        if (numButtons == 0) {
            dialog.findViewById(R.id.button_bar).setVisibility(View.GONE);
            dialog.findViewById(R.id.button_divider_1).setVisibility(View.GONE);
            dialog.findViewById(R.id.button_divider_2).setVisibility(View.GONE);
        } else if (numButtons == 1) {
            dialog.findViewById(R.id.button_divider_1).setVisibility(View.GONE);
            dialog.findViewById(R.id.button_divider_2).setVisibility(View.GONE);
        } else if (numButtons == 2) {
            dialog.findViewById(R.id.button_divider_2).setVisibility(View.GONE);
        }

        // Key and cancel listeners are attached only when set; otherwise the Dialog keeps its own
        // defaults.
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }

        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }

        // Returned without being shown; show() or the caller shows it.
        return dialog;
    }
}
