/*
 * Collects dialog settings through chainable setters and turns them into a new Dialog each time
 * show() runs. show() inflates the layout and looks up every view. It then applies backgrounds,
 * typefaces, the icon, the title, progress visibility and the message. Each button is shown or
 * hidden depending on whether its text is set, and the dividers that the visible button count does
 * not need are hidden. Button clicks go through the Spinner*ClickListener classes, which read this
 * builder's listener fields and dialog at click time. setMessageView and getDialog act on the last
 * built dialog, so they only make sense after show().
 */
package com.valdaza.dialog;

import com.valdaza.R;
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

/**
 * A wait dialog: a message beside an indeterminate spinner (shown by showProgress()), unlike the
 * counting bar of {@link ProgressDialogBuilder}. Collects dialog settings; each show() builds a
 * fresh Dialog from R.layout.progress_dialog2 and re-reads all view references from it.
 */
public final class SpinnerDialogBuilder {

	/**
	 * -1 means no background resource; a non-null backgroundDrawable takes precedence over this
	 * id.
	 */
	private int backgroundResId = -1;
	/**
	 * -1 means the buttons keep the background from the layout.
	 */
	private int buttonBackgroundResId = -1;
	/**
	 * Both flags start true, and the setters can only turn them off. Their values are read only
	 * when show() builds a dialog.
	 */
	private boolean cancelable = true;
	private boolean canceledOnTouchOutside = true;
	/**
	 * False unless showProgress() is called. No method sets it back to false.
	 */
	private boolean progressVisible;
	private Context context;
	/**
	 * iconDrawable is filled by setIcon. If it is null, show() hides the icon view.
	 */
	private Drawable backgroundDrawable, iconDrawable;
	/**
	 * Package-private so the click listener classes can read them when a button is clicked.
	 */
	DialogInterface.OnClickListener positiveListener, neutralListener,
			negativeListener;
	private DialogInterface.OnKeyListener keyListener;
	private DialogInterface.OnCancelListener cancelListener;
	/**
	 * A null title shows an empty title, and a null message hides the message view.
	 */
	private String titleText, messageText;
	/**
	 * A null button text hides that button and leaves it out of the visible-button count.
	 */
	private String positiveText, neutralText, negativeText;
	private int themeResId;
	/**
	 * typeface applies to the title, the message and all three buttons. titleTypeface is applied
	 * afterwards and replaces it for the title.
	 */
	private Typeface typeface, titleTypeface;
	/**
	 * These view fields are rebound on every show() to the views of the newest dialog. They are
	 * null before the first show().
	 */
	private ImageView iconView;
	private TextView titleView, messageView;
	private Button positiveButton, neutralButton, negativeButton;
	private ProgressBar progressBar;
	/**
	 * Package-private for the click listeners; holds only the most recently shown dialog and is
	 * null until show() runs.
	 */
	Dialog dialog;

	/**
	 * Constructor for SpinnerDialogBuilder
	 * 
	 * @param context
	 *            the context to use
	 * @param themeResId
	 *            the theme id to apply to the dialog
	 */
	public SpinnerDialogBuilder(Context context, int themeResId) {
		// The context supplies strings and drawables for the resource-id setters and is also the
		// context of the Dialog built in show().
		this.context = context;
		this.themeResId = themeResId;
	}

	/**
	 * Makes the dialog not cancelable
	 * 
	 * @return an instance of this object for chaining multiple calls
	 *         conveniently
	 */
	public final SpinnerDialogBuilder makeNotCancelable() {
		// Applied through Dialog.setCancelable in show(), so it only affects dialogs built after
		// this call.
		cancelable = false;
		return this;
	}

	/**
	 * Makes it so that the dialog is not canceled on touch outside
	 * 
	 * @return an instance of this object for chaining multiple calls
	 *         conveniently
	 */
	public final SpinnerDialogBuilder disableCanceledOnTouchOutside() {
		canceledOnTouchOutside = false;
		return this;
	}

	/**
	 * Displays the progress bar on the dialog
	 * 
	 * @return an instance of this object for chaining multiple calls
	 *         conveniently
	 */
	public final SpinnerDialogBuilder showProgress() {
		// Takes effect at the next show(). A dialog already on screen keeps its current spinner
		// visibility.
		progressVisible = true;
		return this;
	}

	/**
	 * Sets the resource id for the icon
	 * 
	 * @param resId
	 *            the resource id of the icon
	 * @return an instance of this object for chaining multiple calls
	 *         conveniently
	 */
	public final SpinnerDialogBuilder setIcon(int resId) {
		// The drawable is resolved now, so the context must be usable when this is called, not
		// only at show().
		iconDrawable = context.getResources().getDrawable(resId);
		return this;
	}

	/**
	 * Sets the title of the dialog with the specified String
	 * 
	 * @param title
	 *            the title for the dialog
	 * @return an instance of this object for chaining multiple calls
	 *         conveniently
	 */
	public final SpinnerDialogBuilder setTitle(String title) {
		// Null is allowed, and show() then sets an empty title.
		titleText = title;
		return this;
	}

	/**
	 * Sets the title of the dialog with the specified string resource id
	 * 
	 * @param resId
	 *            the string resource id of the title of the dialog
	 * @return an instance of this object for chaining multiple calls
	 *         conveniently
	 */
	public final SpinnerDialogBuilder setTitle(int resId) {
		// Resolved at call time; later locale or resource changes do not update the stored text.
		titleText = context.getString(resId);
		return this;
	}

	/**
	 * Sets the message of the dialog with the specified string
	 * 
	 * @param message
	 *            the string to use as the message
	 * @return an instance of this object for chaining multiple calls
	 *         conveniently
	 */
	public final SpinnerDialogBuilder setMessage(String message) {
		messageText = message;
		return this;
	}

	/**
	 * Sets the message of the dialog with the specified string resource id
	 * 
	 * @param resId
	 *            the string resource id of the message
	 * @return an instance of this object for chaining multiple calls
	 *         conveniently
	 */
	public final SpinnerDialogBuilder setMessage(int resId) {
		// The string is resolved at call time, as in setTitle(int).
		messageText = context.getString(resId);
		return this;
	}

	/**
	 * Sets the text and click listener of the positive button on the dialog
	 * 
	 * @param resId
	 *            the resource id of the string on the button
	 * @param listener
	 *            the click listener for the button
	 * @return an instance of this object for chaining multiple calls
	 *         conveniently
	 */
	public final SpinnerDialogBuilder setPositiveButton(
			int resId,
			DialogInterface.OnClickListener listener) {
		// The listener is only read when the button is clicked, through
		// SpinnerPositiveClickListener, so it must be non-null by then.
		positiveText = context.getString(resId);
		positiveListener = listener;
		return this;
	}

	/**
	 * Sets the text and click listener of the negative button on the dialog
	 * 
	 * @param message
	 *            the text on the button
	 * @param listener
	 *            the click listener for the button
	 * @return an instance of this object for chaining multiple calls
	 *         conveniently
	 */
	public SpinnerDialogBuilder setNegativeButton(
			String message,
			DialogInterface.OnClickListener listener) {
		// A null message hides the negative button when show() runs.
		this.negativeText = message;
		negativeListener = listener;
		return this;
	}
	
	/**
	 * Sets the text and click listener of the negative button on the dialog
	 * 
	 * @param resId
	 *            the resource id of the string on the button
	 * @param listener
	 *            the click listener for the button
	 * @return an instance of this object for chaining multiple calls
	 *         conveniently
	 */
	public SpinnerDialogBuilder setNegativeButton(
			int resId,
			DialogInterface.OnClickListener listener) {
		negativeText = context.getString(resId);
		negativeListener = listener;
		return this;
	}

	/**
	 * Sets the message of the shown dialog
	 * 
	 * @param message
	 *            the string to set the message to (or if null, hides the
	 *            message view)
	 */
	public final void setMessageView(String message) {
		// Only valid after show(), because messageView is assigned there. A null message hides the
		// view, and a later non-null message sets the text without making it visible again.
		if (message != null) {
			messageView.setText(message);
		} else {
			messageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Get the Dialog that is built with this builder
	 * 
	 * @return Dialog built with this builder, it might be null
	 */
	public final Dialog getDialog() {
		// Null before the first show(). Afterwards it is the most recent dialog, even after that
		// dialog has been dismissed.
		return dialog;
	}

	/**
	 * Builds the dialog in its current state and shows it.
	 */
	public final void show() {
		// Counts the visible buttons, which decides which dividers are hidden below.
		int numButtons = 0;
		// Each call builds a new Dialog and replaces the reference; dismiss() then reaches only
		// this newest one.
		dialog = new Dialog(context, themeResId);
		// Window features must be requested before setContentView adds content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.progress_dialog2);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		// These lookups must follow setContentView, and every id must exist in the layout, since
		// the views are used below without null checks.
		iconView = (ImageView) dialog.findViewById(R.id.icon);
		titleView = (TextView) dialog.findViewById(R.id.title);
		progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
		messageView = (TextView) dialog.findViewById(R.id.progressMessage);
		positiveButton = (Button) dialog.findViewById(R.id.positiveButton);
		neutralButton = (Button) dialog.findViewById(R.id.neutralButton);
		negativeButton = (Button) dialog.findViewById(R.id.negativeButton);
		// The drawable wins over backgroundResId; both are applied to the window's root view,
		// which wraps the content.
		if (backgroundDrawable != null) {
			((ViewGroup) dialog.findViewById(android.R.id.content).getRootView())
					.setBackgroundDrawable(backgroundDrawable);
		} else {
			if (backgroundResId != -1) {
				((ViewGroup) dialog.findViewById(android.R.id.content).getRootView())
						.setBackgroundResource(backgroundResId);
			}
		}

		// All three buttons get the background, including ones hidden below.
		if (buttonBackgroundResId != -1) {
			positiveButton.setBackgroundResource(buttonBackgroundResId);
			neutralButton.setBackgroundResource(buttonBackgroundResId);
			negativeButton.setBackgroundResource(buttonBackgroundResId);
		}

		// When null, the layout's typefaces are left as they are.
		if (typeface != null) {
			titleView.setTypeface(typeface);
			messageView.setTypeface(typeface);
			positiveButton.setTypeface(typeface);
			neutralButton.setTypeface(typeface);
			negativeButton.setTypeface(typeface);
		}

		// Applied after the shared typeface so it overrides it for the title only.
		if (titleTypeface != null) {
			titleView.setTypeface(titleTypeface);
		}

		// With no icon the view is set to GONE, so it takes no space in the layout.
		if (iconDrawable != null) {
			iconView.setImageDrawable(iconDrawable);
		} else {
			iconView.setVisibility(View.GONE);
		}

		// The title is set even when null, so any text that came with the layout is replaced by an
		// empty string.
		if (titleText != null)
			titleView.setText(titleText);
		else
			titleView.setText("");
		// Shown only if showProgress() was called before show().
		progressBar.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
		// Goes through setMessageView, so a null message hides the message view. This call is
		// valid because messageView was assigned above.
		setMessageView(messageText);

		// A null text hides the button; numButtons counts only the buttons left visible.
		if (positiveText != null) {
			positiveButton.setText(positiveText);
			positiveButton.setOnClickListener(new SpinnerPositiveClickListener(
					this));
			numButtons++;
		} else {
			positiveButton.setVisibility(View.GONE);
		}

		if (neutralText != null) {
			numButtons++;
			neutralButton.setText(neutralText);
			neutralButton.setOnClickListener(new SpinnerNeutralClickListener(
					this));
		} else {
			neutralButton.setVisibility(View.GONE);
		}

		if (negativeText != null) {
			numButtons++;
			negativeButton.setText(negativeText);
			negativeButton.setOnClickListener(new SpinnerNegativeClickListener(
					this));
		} else {
			negativeButton.setVisibility(View.GONE);
		}

		// Hide the button bar and dividers that are not needed
		if (numButtons == 0) {
			// With no buttons, the whole button bar and both dividers are hidden.
			dialog.findViewById(R.id.buttonBar).setVisibility(View.GONE);
			dialog.findViewById(R.id.buttonDivider1).setVisibility(View.GONE);
			dialog.findViewById(R.id.buttonDivider2).setVisibility(View.GONE);
		} else if (numButtons == 1) {
			// A single button needs no divider.
			dialog.findViewById(R.id.buttonDivider1).setVisibility(View.GONE);
			dialog.findViewById(R.id.buttonDivider2).setVisibility(View.GONE);
		} else if (numButtons == 2) {
			// With three buttons both dividers stay. For example, positive and negative only gives
			// numButtons 2, so only buttonDivider2 is hidden.
			dialog.findViewById(R.id.buttonDivider2).setVisibility(View.GONE);
		}

		// Installed before dialog.show() so the first key and cancel events reach them.
		if (keyListener != null) {
			dialog.setOnKeyListener(keyListener);
		}
		if (cancelListener != null) {
			dialog.setOnCancelListener(cancelListener);
		}
		dialog.show();
	}

	/**
	 * Dismisses the dialog
	 */
	public final void dismiss() {
		// Does nothing if show() has not run yet.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
