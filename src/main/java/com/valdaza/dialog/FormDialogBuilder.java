package com.valdaza.dialog;

import com.valdaza.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds a dialog from R.layout.form_dialog with optional input field, checkbox and custom view.
 * create() builds without showing it, and show() builds and shows it.
 */
public final class FormDialogBuilder {

	private boolean cancelable = true;
	private boolean canceledOnTouchOutside = true;
	private boolean checked, progressVisible;
	private Context context;
	private Drawable backgroundDrawable, iconDrawable;
	private Typeface typeface, titleTypeface;
	private ImageView iconView;
	private TextView titleView, messageView;
	private Button positiveButton, neutralButton, negativeButton;
	private ProgressBar progressBar;
	private String titleText, messageText;
	/**
	 * The input field appears only when inputText is non-null; inputHint starts as "" and
	 * inputText as null.
	 */
	private String inputText, inputHint = "";
	private String checkBoxText;
	private String positiveText, neutralText, negativeText;
	private EditText inputView;
	private CheckBox checkBox;
	private View customView;
	private DialogInterface.OnCancelListener cancelListener;
	private DialogInterface.OnDismissListener dismissListener;
	/**
	 * Package-private so the Form*ClickListener classes can read them when a button is clicked.
	 */
	DialogInterface.OnClickListener positiveListener, neutralListener,
			negativeListener;
	private DialogInterface.OnKeyListener keyListener;
	private CompoundButton.OnCheckedChangeListener checkedChangeListener;
	private TextWatcher textWatcher;
	/**
	 * Holds the most recently created dialog; null until create() runs.
	 */
	Dialog dialog;
	private int themeResId;
	/**
	 * -1 means unset for both background ids; backgroundDrawable takes precedence over
	 * backgroundResId.
	 */
	private int buttonBackgroundResId = -1;
	private int backgroundResId = -1;
	
	public FormDialogBuilder(Context context, int themeResId) {
		this.context = context;
		this.themeResId = themeResId;
	}

	/**
	 * Makes the dialog not cancelable
	 * 
	 * @return an instance of this object for chaining multiple calls
	 *         conveniently
	 */
	public FormDialogBuilder makeNotCancelable() {
		this.cancelable = false;
		return this;
	}

	/**
	 * Makes it so that the dialog is not canceled on touch outside
	 * 
	 * @return an instance of this object for chaining multiple calls
	 *         conveniently
	 */
	public FormDialogBuilder disableCanceledOnTouchOutside() {
		this.canceledOnTouchOutside = false;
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
	public FormDialogBuilder setIcon(int resId) {
		// The drawable is resolved now, so the context must be usable at call time.
		this.iconDrawable = context.getResources().getDrawable(resId);
		return this;
	}

	/**
	 * Sets the icon with the specified drawable object
	 * 
	 * @param icon
	 *            the drawable to use for the icon
	 * @return an instance of this object for chaining multiple calls
	 *         conveniently
	 */
	public FormDialogBuilder setIcon(Drawable icon) {
		this.iconDrawable = icon;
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
	public FormDialogBuilder setTitle(String title) {
		this.titleText = title;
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
	public FormDialogBuilder setTitle(int resId) {
		this.titleText = context.getString(resId);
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
	public FormDialogBuilder setMessage(String message) {
		this.messageText = message;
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
	public FormDialogBuilder setMessage(int resId) {
		this.messageText = context.getString(resId);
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
	public FormDialogBuilder setPositiveButton(int resId,
			DialogInterface.OnClickListener listener) {
		this.positiveText = context.getString(resId);
		this.positiveListener = listener;
		return this;
	}

	/**
	 * Sets the text and click listener of the neutral button on the dialog
	 * 
	 * @param resId
	 *            the resource id of the string on the button
	 * @param listener
	 *            the click listener for the button
	 * @return an instance of this object for chaining multiple calls
	 *         conveniently
	 */
	public FormDialogBuilder setNeutralButton(int resId,
			DialogInterface.OnClickListener listener) {
		this.neutralText = context.getString(resId);
		this.neutralListener = listener;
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
	public FormDialogBuilder setNegativeButton(int resId,
			DialogInterface.OnClickListener listener) {
		this.negativeText = context.getString(resId);
		this.negativeListener = listener;
		return this;
	}

	/**
	 * Shows an input EditText on the dialog
	 * 
	 * @param text
	 *            the initial text of the EditText
	 * @param textWatcher
	 *            the text watcher listening to the EditText
	 * @return an instance of this object for chaining multiple calls
	 *         conveniently
	 */
	public FormDialogBuilder setInputText(String text, TextWatcher textWatcher) {
		// A null text hides the input field even when a watcher is given; an empty string still
		// shows it.
		this.inputText = text;
		this.textWatcher = textWatcher;
		return this;
	}

	/**
	 * Shows a CheckBox on the dialog
	 * 
	 * @param text
	 *            the title of the checkbox
	 * @param initialState
	 *            initial on/off state of the checkbox
	 * @param listener
	 *            the listener to use for the checkbox
	 * @return an instance of this object for chaining multiple calls
	 *         conveniently
	 */
	public FormDialogBuilder setCheckBox(String text, boolean initialState,
			CompoundButton.OnCheckedChangeListener listener) {
		// A null text hides the checkbox at create() time.
		this.checkBoxText = text;
		this.checked = initialState;
		this.checkedChangeListener = listener;
		return this;
	}

	/**
	 * Shows a CheckBox on the dialog
	 * 
	 * @param resId
	 *            the resource id of the title of the checkbox
	 * @param initialState
	 *            initial on/off state of the checkbox
	 * @param listener
	 *            the listener to use for the checkbox
	 * @return an instance of this object for chaining multiple calls
	 *         conveniently
	 */
	public FormDialogBuilder setCheckBox(int resId, boolean initialState,
			CompoundButton.OnCheckedChangeListener listener) {
		this.checkBoxText = context.getString(resId);
		this.checked = initialState;
		this.checkedChangeListener = listener;
		return this;
	}

	/**
	 * Sets the text and click listener of the positive button on the dialog
	 * 
	 * @param text
	 *            the text for the positive button
	 * @param listener
	 *            the click listener for the button
	 * @return an instance of this object for chaining multiple calls
	 *         conveniently
	 */
	public FormDialogBuilder setPositiveButton(String text,
			DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	/**
	 * Sets the text and click listener of the neutral button on the dialog
	 * 
	 * @param text
	 *            the text for the neutral button
	 * @param listener
	 *            the click listener for the button
	 * @return an instance of this object for chaining multiple calls
	 *         conveniently
	 */
	public FormDialogBuilder setNeutralButton(String text,
			DialogInterface.OnClickListener listener) {
		this.neutralText = text;
		this.neutralListener = listener;
		return this;
	}

	/**
	 * Sets the text and click listener of the negative button on the dialog
	 * 
	 * @param text
	 *            the text for the negative button
	 * @param listener
	 *            the click listener for the button
	 * @return an instance of this object for chaining multiple calls
	 *         conveniently
	 */
	public FormDialogBuilder setNegativeButton(String text,
			DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}

	/**
	 * Show the dialog
	 */
	public void show() {
		// Every call builds a new dialog through create().
		create().show();
	}

	/**
	 * Building the dialog
	 * @return	Dialog
	 */
	public Dialog create() {
		int numButtons = 0;
		// A new Dialog inflates new views, so watchers and listeners from an earlier create() are
		// not carried over.
		dialog = new Dialog(context, themeResId);
		// Must come before setContentView, which adds the window content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.form_dialog);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

		iconView = (ImageView) dialog.findViewById(R.id.icon);
		titleView = (TextView) dialog.findViewById(R.id.title);
		// The form layout uses its own ids for the progress bar and message, not those of the
		// progress dialog layout.
		progressBar = (ProgressBar) dialog.findViewById(R.id.formProgressBar);
		messageView = (TextView) dialog.findViewById(R.id.formMessage);
		positiveButton = (Button) dialog.findViewById(R.id.positiveButton);
		neutralButton = (Button) dialog.findViewById(R.id.neutralButton);
		negativeButton = (Button) dialog.findViewById(R.id.negativeButton);
		checkBox = (CheckBox) dialog.findViewById(R.id.checkBox);

		// Set the assets of each View.
		if (backgroundDrawable != null) {
			((ViewGroup) dialog.findViewById(android.R.id.content)
					.getRootView())
					.setBackgroundDrawable(backgroundDrawable);
		} else {
			if (backgroundResId != -1) {
				((ViewGroup) dialog.findViewById(android.R.id.content)
						.getRootView())
						.setBackgroundResource(backgroundResId);
			}
		}

		if (buttonBackgroundResId != -1) {
			positiveButton.setBackgroundResource(buttonBackgroundResId);
			neutralButton.setBackgroundResource(buttonBackgroundResId);
			negativeButton.setBackgroundResource(buttonBackgroundResId);
		}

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

		// Set the Icon of the dialog, if null hides it.
		if (iconDrawable != null) {
			iconView.setImageDrawable(iconDrawable);
		} else {
			iconView.setVisibility(View.GONE);
		}

		// If the titleText is a valid String,
		// sets the title of the dialog equal to titleText.
		// Otherwise, leaves it blank.
		if (titleText != null)
			titleView.setText(titleText);
		else
			titleView.setText("");

		progressBar.setVisibility(progressVisible ? View.VISIBLE : View.GONE);

		// If messageText is a valid message, sets it as the displayed message.
		// Otherwise, hides the message.
		if (messageText != null) {
			messageView.setText(messageText);
		} else {
			messageView.setVisibility(View.GONE);
		}

		inputView = (EditText) dialog.findViewById(R.id.input);
		if (inputText != null) {
			// This type lacks the multi-line flag, so setInputType makes the field single-line;
			// setSingleLine(false) must follow it to allow several lines.
			inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			inputView.setSingleLine(false);
			// Set explicitly so the field shows whatever its visibility is in the layout.
			inputView.setVisibility(View.VISIBLE);
			inputView.setText(inputText);
			if (inputHint != null) {
				inputView.setHint(inputHint);
			}
			if (textWatcher != null) {
				// Added rather than replaced; the EditText is new on each create(), so watchers do
				// not stack across builds.
				inputView.addTextChangedListener(textWatcher);
			}
		} else {
			inputView.setVisibility(View.GONE);
		}

		if (checkBoxText == null) {
			checkBox.setVisibility(View.GONE);
		} else {
			// Set explicitly so the checkbox shows whatever its visibility is in the layout.
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setText(checkBoxText);
			checkBox.setChecked(checked);
			// Set after setChecked so applying the initial state does not fire the listener.
			checkBox.setOnCheckedChangeListener(checkedChangeListener);
		}

		// Replaces everything in customContent. The view must have no parent, so a second create()
		// while an earlier dialog still holds it fails in addView.
		if (customView != null) {
			LinearLayout content = (LinearLayout) dialog.findViewById(R.id.customContent);
			content.removeAllViews();
			content.addView(customView);
		}

		// A null text hides the button; numButtons counts only the buttons left visible.
		if (positiveText != null) {
			positiveButton.setText(positiveText);
			positiveButton.setOnClickListener(new FormPositiveClickListener(
					this));
			numButtons++;
		} else {
			positiveButton.setVisibility(View.GONE);
		}

		if (neutralText != null) {
			numButtons++;
			neutralButton.setText(neutralText);
			neutralButton.setOnClickListener(new FormNeutralClickListener(this));
		} else {
			neutralButton.setVisibility(View.GONE);
		}

		if (negativeText != null) {
			numButtons++;
			negativeButton.setText(negativeText);
			negativeButton.setOnClickListener(new FormNegativeClickListener(
					this));
		} else {
			negativeButton.setVisibility(View.GONE);
		}

		// Hide the button bar and dividers that are not needed
		if (numButtons == 0) {
			dialog.findViewById(R.id.buttonBar).setVisibility(View.GONE);
			dialog.findViewById(R.id.buttonDivider1).setVisibility(View.GONE);
			dialog.findViewById(R.id.buttonDivider2).setVisibility(View.GONE);
		} else if (numButtons == 1) {
			dialog.findViewById(R.id.buttonDivider1).setVisibility(View.GONE);
			dialog.findViewById(R.id.buttonDivider2).setVisibility(View.GONE);
		} else if (numButtons == 2) {
			// With three buttons both dividers stay. For example, positive and neutral only gives
			// numButtons 2, so only buttonDivider2 is hidden.
			dialog.findViewById(R.id.buttonDivider2).setVisibility(View.GONE);
		}

		if (keyListener != null) {
			dialog.setOnKeyListener(keyListener);
		}
		if (cancelListener != null) {
			dialog.setOnCancelListener(cancelListener);
		}
		// Set before the dialog is returned, so it also covers a dismiss right after the caller
		// shows it.
		if (dismissListener != null) {
			dialog.setOnDismissListener(dismissListener);
		}

		// Returned unshown; the caller decides when to show it.
		return dialog;
	}
}
