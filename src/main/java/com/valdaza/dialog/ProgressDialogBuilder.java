/*
 * Collects settings for a progress dialog, then in show() builds the Dialog from the
 * progress_dialog layout, applies those settings and displays it. Fields such as max, progress and
 * message are builder state that only show() reads. Methods that touch progressBar, countView,
 * percentView or messageView act on the live dialog and need show() to have run first, since those
 * views are looked up there. Live updates move the bar one step and rewrite the count and percent
 * text from the bar's own position. Button taps go through the Positive, Neutral and
 * NegativeButtonListener classes, which read dialog and the listener fields at click time.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdaza.R;

public final class ProgressDialogBuilder {

    /**
     * -1 means no background resource; backgroundDrawable, when set, is used instead.
     */
    private int backgroundRes = -1;
    private Drawable backgroundDrawable;

    private int buttonBackgroundRes = -1;

    private Typeface typeface;
    private Typeface titleTypeface;

    private String title;
    /**
     * Text of the line under the title; when it is null, show() hides that view.
     */
    private String subMessage;

    private String positiveText;
    private String neutralText;
    private String negativeText;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener neutralListener;
    DialogInterface.OnClickListener negativeListener;

    private boolean cancelable = true;
    /**
     * Unlike ListDialogBuilder, touches outside cancel by default; disableCanceledOnTouchOutside
     * turns this off.
     */
    private boolean canceledOnTouchOutside = true;
    private DialogInterface.OnKeyListener keyListener;
    private DialogInterface.OnCancelListener cancelListener;

    private Context context;
    private int theme;
    /**
     * Null until show(). getDialog() and dismiss() read it, and so do the button listeners on each
     * tap.
     */
    Dialog dialog;

    private Drawable icon;
    private ImageView iconView;
    private TextView titleView;
    /**
     * Spinner beside the title, shown only after showProgressBar(); it is separate from the
     * horizontal progressBar below.
     */
    private ProgressBar progressSpinner;
    private TextView subMessageView;
    private Button positiveButton;
    private Button neutralButton;
    private Button negativeButton;

    /**
     * Views of the live dialog, null until show(); every method that writes to them needs show()
     * to have run first.
     */
    private ProgressBar progressBar;
    private TextView percentView;
    private TextView countView;
    private TextView messageView;

    private String message;
    /**
     * Builder state that show() copies into the bar; later changes reach only the next show().
     */
    private int max = 0;
    private int progress = 0;
    private boolean progressVisible = false;

    public ProgressDialogBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
    }

    private void updateProgressText(int max, int progress) {
        // The percent is rounded down: progress 1 of max 3 gives 33.33, written as 1/3 and 33%.
        // With max 0 and progress 0 the quotient is NaN, which the int cast turns into 0.
        int percent = (int) Math.floor(progress / (double) max * 100.0);
        countView.setText(progress + "/" + max);
        percentView.setText(percent + "%");
    }

    public final void incrementProgress() {
        // Moves the live bar on by one step and leaves the progress field unchanged.
        progressBar.incrementProgressBy(1);
    }

    public final ProgressDialogBuilder showProgressBar() {
        progressVisible = true;
        return this;
    }

    public final ProgressDialogBuilder setIconResource(int resId) {
        icon = context.getResources().getDrawable(resId);
        return this;
    }

    public final ProgressDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        positiveText = context.getString(resId);
        positiveListener = listener;
        return this;
    }

    public final ProgressDialogBuilder setMaxProgressAndMessage(int maxProgress, String progressMessage) {
        // Also restarts the stored progress at 0, so the next show() begins with an empty bar and
        // this message.
        max = maxProgress;
        progress = 0;
        message = progressMessage;
        return this;
    }

    public final ProgressDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public final ProgressDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public final ProgressDialogBuilder disableCanceledOnTouchOutside() {
        canceledOnTouchOutside = false;
        return this;
    }

    public final ProgressDialogBuilder setSubMessage(String message) {
        subMessage = message;
        return this;
    }

    public final ProgressDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public final ProgressDialogBuilder setTitleResource(int resId) {
        title = context.getString(resId);
        return this;
    }

    public final ProgressDialogBuilder disableCancelable() {
        cancelable = false;
        return this;
    }

    public final ProgressDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public final ProgressDialogBuilder setSubMessageResource(int resId) {
        subMessage = context.getString(resId);
        return this;
    }

    /**
     * Affects only the next show(); a dialog already showing keeps its bar position.
     */
    public final ProgressDialogBuilder resetProgress() {
        progress = 0;
        return this;
    }

    public final void setProgressMessage(String message) {
        // Writes to the live message view, so show() must have run first.
        messageView.setText(message);
    }

    public final ProgressDialogBuilder setMax(int maxProgress) {
        // Changes only the stored max, which show() and the update methods' text use. The live
        // bar's own max stays as show() or initProgress set it.
        max = maxProgress;
        return this;
    }

    public final void initProgress() {
        // Puts the live bar on a 0 to 100 scale at 0, without touching the count or percent text.
        progressBar.setMax(100);
        progressBar.setProgress(0);
    }

    public final void initProgressWithMessage(String message) {
        // Writes 0/100 and 0% along with the given message, whatever max holds.
        updateProgressText(100, 0);
        messageView.setText(message);
    }

    public final void updateProgress() {
        incrementProgress();
        // Reads the position back from the bar, because incrementProgress moves the bar and not
        // the progress field. For example, with max 40 a bar at 9 becomes 10 and shows 10/40 and
        // 25%.
        int currentProgress = progressBar.getProgress();
        updateProgressText(max, currentProgress);
    }

    public final void updateProgressWithMessage(String message) {
        // Takes the same step as updateProgress, then replaces the message text.
        incrementProgress();
        int currentProgress = progressBar.getProgress();
        updateProgressText(max, currentProgress);
        messageView.setText(message);
    }

    public final Dialog getDialog() {
        // Null before the first show().
        return dialog;
    }

    public final void show() {
        // Each call builds a new Dialog and replaces dialog and every view field, so later live
        // updates act on the newest dialog.
        dialog = new Dialog(context, theme);
        // The window feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_dialog);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        iconView = (ImageView) dialog.findViewById(R.id.dialog_icon);
        titleView = (TextView) dialog.findViewById(R.id.dialog_title);
        progressSpinner = (ProgressBar) dialog.findViewById(R.id.dialog_title_progress);
        subMessageView = (TextView) dialog.findViewById(R.id.dialog_message);
        positiveButton = (Button) dialog.findViewById(R.id.positive_button);
        neutralButton = (Button) dialog.findViewById(R.id.neutral_button);
        negativeButton = (Button) dialog.findViewById(R.id.negative_button);

        progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
        percentView = (TextView) dialog.findViewById(R.id.progress_percent);
        countView = (TextView) dialog.findViewById(R.id.progress_count);
        messageView = (TextView) dialog.findViewById(R.id.progress_message);

        // A drawable takes precedence over a resource ID, and either one goes on the window's root
        // view.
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

        // Covers the progress texts as well as the title, sub-message and buttons; titleTypeface
        // below then overrides it on the title.
        if (typeface != null) {
            titleView.setTypeface(typeface);
            subMessageView.setTypeface(typeface);
            positiveButton.setTypeface(typeface);
            neutralButton.setTypeface(typeface);
            negativeButton.setTypeface(typeface);
            percentView.setTypeface(typeface);
            countView.setTypeface(typeface);
            messageView.setTypeface(typeface);
        }

        if (titleTypeface != null) {
            titleView.setTypeface(titleTypeface);
        }

        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // A null title keeps the view but empties its text.
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }

        progressSpinner.setVisibility(progressVisible ? View.VISIBLE : View.GONE);

        if (subMessage != null) {
            subMessageView.setText(subMessage);
        } else {
            subMessageView.setVisibility(View.GONE);
        }

        // Loads the stored max and progress into the bar and its text; for example, max 20 and
        // progress 0 give 0/20 and 0%.
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        updateProgressText(max, progress);

        // A null message leaves the progress message view as the layout defines it rather than
        // hiding it.
        if (message != null) {
            messageView.setText(message);
        }

        // Counts the shown buttons for the divider logic below: one button hides both dividers,
        // two hide only the second, and three hide none.
        int numButtons = 0;
        if (positiveText != null) {
            numButtons++;
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(new PositiveButtonListener(this));
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        if (neutralText != null) {
            numButtons++;
            neutralButton.setText(neutralText);
            neutralButton.setOnClickListener(new NeutralButtonListener(this));
        } else {
            neutralButton.setVisibility(View.GONE);
        }

        if (negativeText != null) {
            numButtons++;
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new NegativeButtonListener(this));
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

        // Listeners are attached only when set; otherwise the Dialog keeps its own defaults.
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }

        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }

        // Every view is set up before showing, and from here the live progress methods can be
        // used.
        dialog.show();
    }

    public final void dismiss() {
        // Does nothing if show() has not run yet.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
