/*
 * Activity that opens the file named by the launching intent's data path and loads it on a
 * background thread into a multi-line text box, which is either editable or view-only. The load
 * and save threads read or fill fields on this activity and report back through the handler, which
 * updates the views on the UI thread. The change watcher and the dialog listeners flip the
 * modified and close-after-save flags. Files over 75 KB and AndroidManifest.xml open view-only,
 * and pressing back with unsaved changes brings up a save-or-discard dialog.
 */
package com.valdaza.file.manager.texteditor;

import com.valdaza.R;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valdaza.options.OptionItem;
import com.valdaza.options.OptionsDialog;
import com.valdaza.dialog.FormDialogBuilder;
import com.valdaza.file.manager.files.BitmapUtils;
import com.valdaza.file.manager.files.FileUtils;
import com.valdaza.file.manager.files.SettingsStore;
import com.valdaza.file.manager.files.UiUtils;
import com.valdaza.root.CommandResult;
import com.valdaza.root.CommandRunner;
import com.valdaza.root.DirectoryUtil;
import com.valdaza.root.Shell;
import com.valdaza.root.ShellCommand;

import java.io.File;

public class TextEditor extends Activity implements OnClickListener
{
	/**
	 * Created along with the activity, so messages from the worker threads are handled on the UI
	 * thread.
	 */
	Handler		handler		= new TextEditorHandler(this);
	TextWatcher	textWatcher	= new TextChangeWatcher(this);
	
	/**
	 * Returns the file's text, or an empty string when no reader produces any. The threshold is 75
	 * * 1024 = 76800 bytes. Readable files use FileUtils.readFile above the threshold and
	 * readTextFile otherwise. For other files, a file above the threshold gets only its first 1000
	 * lines from head, run through sh when File.canRead is true and su otherwise, while smaller
	 * ones go through DirectoryUtil.
	 */
	static public String readFileContent(File file)
	{
		String content = "";
		
		if (FileUtils.isReadable(file.getAbsolutePath()))
		{
			if (file.length() > 75 * 1024)
			{
				content = FileUtils.readFile(file);
				if (content != null)
					return content;
			}
			else
			{
				content = FileUtils.readTextFile(file);
				if (content != null)
					return content;
			}
		}
		else
		{
			if (file.length() > 75 * 1024)
			{
				Shell shell;
				if (file.canRead())
					shell = new ShellCommand().sh;
				else
					shell = new ShellCommand().su;
				// Escape characters that keep their meaning inside double quotes in the shell
				String quotedPath = file.getPath().replaceAll("([\"\\\\$`])", "\\\\$1");
				// After escaping, a path such as /data/a"b becomes /data/a\"b and stays one
				// argument inside the quotes. Each command from buildCommands runs in turn until
				// one succeeds with output.
				String[] commands = CommandRunner.buildCommands("head -n 1000 \"" + quotedPath + "\"", "busybox");
				for (String command : commands)
				{
					CommandResult result = shell.run(command);
					if (result.isSuccessful())
					{
						if (result.output != null)
						{
							content = result.output;
							break;
						}
					}
				}
				if (content != null)
					return content;
			}
			else
			{
				content = DirectoryUtil.readFile(file);
				if (content != null)
					return content;
			}
		}
		return "";
	}
	
	/**
	 * Used when the intent has no usable path or the file is missing.
	 */
	private void showErrorAndClose()
	{
		Toast.makeText(getApplicationContext(), getString(R.string.fileOpenError), Toast.LENGTH_LONG).show();
		finish();
	}
	
	/**
	 * Fades the small progress bar in or out. The visibility checks keep repeated calls from
	 * restarting a fade. Hiding only starts the fade-out; HideProgressListener sets GONE when it
	 * ends.
	 */
	void showProgress(boolean display)
	{
		if (display && progressBar.getVisibility() != View.VISIBLE)
		{
			progressBar.setVisibility(View.VISIBLE);
			progressBar.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in));
		}
		else if (!display && progressBar.getVisibility() != View.GONE)
		{
			final Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_out);
			progressBar.setAnimation(anim);
			anim.setAnimationListener(new HideProgressListener(this));
			anim.start();
		}
	}
	
	/**
	 * Tries a direct write when the path is writable. If that is skipped or fails, the text goes
	 * to a temporary file in the app's files directory, for example hosts.tmp for a destination
	 * named hosts. DirectoryUtil then copies it over the destination and the temporary file is
	 * deleted, so the result is the copy's result.
	 */
	public static boolean writeFile(Context context, File destFile, String text)
	{
		boolean success = false;
		
		if (FileUtils.canWriteTo(destFile.getAbsolutePath()))
			success = FileUtils.writeFile(destFile, text);
		
		if (!success)
		{
			File filesDir = context.getFilesDir();
			if (!filesDir.isDirectory())
				filesDir.mkdirs();
			File tempFile = new File(filesDir, destFile.getName() + ".tmp");
			FileUtils.writeFile(tempFile, text);
			success = DirectoryUtil.copyFile(tempFile, destFile);
			tempFile.delete();
		}
		return success;
	}
	
	File			file;
	ProgressDialog	progressDialog;
	ProgressBar		progressBar;
	private Drawable	icon;
	private String		editMode;
	EditText			editText;
	TextView			titleView;
	private ImageView	iconView;
	boolean				modified;
	/**
	 * Text as last loaded or saved; the change watcher compares against it to decide whether the
	 * file is modified.
	 */
	String				content;
	private SettingsStore	prefs;
	boolean				backupOnSave;
	private boolean		largeFile;
	private long		fileSize;
	private ImageButton	fontButton;
	private ImageButton	saveButton;
	/**
	 * Set by the save-and-close button; after a successful save the handler finishes the activity.
	 */
	boolean				closeAfterSave;
	float				textSize;
	
	/**
	 * The worker thread posts message 1 when done, which hides the indicator started here.
	 */
	final void saveFile()
	{
		showProgress(true);
		new FileSaveThread(this).start();
	}
	
	@Override
	public void onBackPressed()
	{
		if (modified)
			showDialog(0);
		else
			finish();
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == saveButton)
			saveFile();
		else if (v == fontButton)
		{
			// Builds the font menu as a bold header followed by five sizes, with the current size
			// drawn in the selected color. The item order must match the indices FontSizeListener
			// maps to sizes.
			OptionsDialog optionsDialog = new OptionsDialog(this);
			int color = getResources().getColor(R.color.selected);
			final float size = UiUtils.getIconSize(this);
			optionsDialog.setSize(size, size);
			optionsDialog.setup();
			OptionItem optionItem;
			
			optionItem = new OptionItem();
			optionItem.setText("Text Size:");
			optionItem.setBold();
			optionItem.setDivided();
			optionsDialog.addItem(optionItem);
			
			optionItem = new OptionItem();
			optionItem.setText("9 pt");
			optionItem.setClickable();
			optionItem.setTextColor(textSize == 9 ? color : Color.WHITE);
			optionsDialog.addItem(optionItem);
			
			optionItem = new OptionItem();
			optionItem.setText("12 pt");
			optionItem.setClickable();
			optionItem.setTextColor(textSize == 12 ? color : Color.WHITE);
			optionsDialog.addItem(optionItem);
			
			optionItem = new OptionItem();
			optionItem.setText("14 pt");
			optionItem.setClickable();
			optionItem.setTextColor(textSize == 14 ? color : Color.WHITE);
			optionsDialog.addItem(optionItem);
			
			optionItem = new OptionItem();
			optionItem.setText("16 pt");
			optionItem.setClickable();
			optionItem.setTextColor(textSize == 16 ? color : Color.WHITE);
			optionsDialog.addItem(optionItem);
			
			optionItem = new OptionItem();
			optionItem.setText("18 pt");
			optionItem.setClickable();
			optionItem.setTextColor(textSize == 18 ? color : Color.WHITE);
			optionsDialog.addItem(optionItem);
			
			optionsDialog.setOnSelectListener(new FontSizeListener(this));
			optionsDialog.showAt(fontButton);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate and setContentView so that it applies to the
		// inflated layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setTheme(R.style.themeV11);
		else
			setTheme(R.style.themeDefault);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_editor);
		
		// If the intent has no data path, or the path does not exist, the activity ends with an
		// error toast before any view is looked up.
		Uri data = getIntent().getData();
		String fileLocation = null;
		if (data != null && data.getPath() != null)
			fileLocation = data.getPath();
		else
		{
			Log.d("TextEditor", "getData() is null");
			showErrorAndClose();
			return;
		}
		file = new File(fileLocation);
		if (!FileUtils.pathExists(fileLocation))
		{
			Log.d("TextEditor", file + " is not a file or does not exist");
			showErrorAndClose();
			return;
		}
		editText = (EditText) findViewById(R.id.editorText);
		iconView = (ImageView) findViewById(R.id.editorIcon);
		titleView = (TextView) findViewById(R.id.editorTitle);
		progressBar = (ProgressBar) findViewById(R.id.editorProgress);
		saveButton = (ImageButton) findViewById(R.id.editorSave);
		fontButton = (ImageButton) findViewById(R.id.editorFontSize);
		
		editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		editText.setSingleLine(false);
		prefs = new SettingsStore(this);
		backupOnSave = prefs.getBoolean("fb_save_backup_on_file_edit", false);
		fileSize = file.length();
		largeFile = fileSize > 75 * 1024;
		
		Bundle extras = getIntent().getExtras();
		// Only files within the threshold that are not AndroidManifest.xml are editable. The
		// text_editor_mode extra can force view mode but never turns editing on.
		boolean modifiable = !largeFile;
		modifiable = modifiable && !file.getName().equals("AndroidManifest.xml");
		editMode = modifiable ? "edit_mode" : "view_mode";
		textSize = 16;
		editText.setTextSize(textSize);
		if (extras != null)
		{
			String mode = extras.getString("text_editor_mode");
			if (mode != null && mode.equals("view_mode"))
				editMode = "view_mode";
		}
		icon = BitmapUtils.getFileIcon(getApplicationContext(), file);
		iconView.setImageDrawable(icon);
		titleView.setText(file.getName());
		saveButton.setOnClickListener(this);
		fontButton.setOnClickListener(this);
		if (editMode.equals("view_mode"))
		{
			saveButton.setVisibility(View.GONE);
			editText.setEnabled(false);
		}
		
		// The cancelable dialog and the small bar both show while loading; the load thread's
		// message 1 dismisses the dialog and fades the bar out.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(R.string.loadingTitle));
		progressDialog.setMessage("Reading " + file.getName());
		progressDialog.setCancelable(true);
		
		progressDialog.show();
		showProgress(true);
		
		new FileLoadThread(this).start(); // Load the String from the file
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
			case 0:
				// Dialog 0 is the unsaved-changes prompt. Neither back nor an outside touch
				// dismisses it, so the user must choose save or discard.
				return new FormDialogBuilder(this, UiUtils.getDialogTheme()).setIcon(icon).setTitle(file.getName()).makeNotCancelable()
						.disableCanceledOnTouchOutside().setMessage(getString(R.string.unsavedChangesMessage, file.getName()))
						.setPositiveButton(R.string.save, new SaveAndCloseListener(this))
						.setNegativeButton(R.string.discard, new DiscardChangesListener(this)).create();
				
			default:
				return null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Before Eclair the framework has no onBackPressed callback, so the back key is routed to
		// it here; repeats of a held key are ignored.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			// Handled here, so the framework's own back handling does not finish the activity.
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
