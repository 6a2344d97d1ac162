/*
 * Opens a file either with an activity remembered for its extension or through a chooser of
 * applications that can view it. open first tries launchSavedApp, which looks the extension up in
 * FileActivityStore. If nothing starts, it falls back to the chooser for the MIME type derived
 * from the file name. The chooser's listeners share this object: RememberChoiceListener sets
 * rememberChoice, AppChooserClickListener reads it with the context to launch and store the pick,
 * and ReopenListener switches to the mime type dialog, whose OpenerClickListener can lead back to
 * a chooser with a broader type.
 */
package com.valdaza.file.manager.action;

import com.valdaza.R;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.valdaza.dialog.ListDialogBuilder;
import com.valdaza.dialog.ListKind;
import com.valdaza.file.manager.browser.FileItem;
import com.valdaza.file.manager.files.FileTypeUtils;
import com.valdaza.file.manager.files.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class aids in opening files with the appropriate activity, and building the applicability
 * dialog.
 */
public final class FileOpener
{
    /**
     * Reset to false by every buildChooserDialog call, so a checkbox state never carries over to
     * the next chooser this opener builds.
     */
    boolean rememberChoice;
    Context context;
    private int theme;

    public FileOpener(Context context)
    {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            theme = R.style.dialog_holo;
        else
            theme = R.style.dialog_legacy;
    }

    /**
     * @return True if a saved activity was launched
     */
    private boolean launchSavedApp(FileItem file)
    {
        // Starts true and is cleared by a missing row or any exception, so true means a stored row
        // existed and startActivity returned without throwing.
        boolean ok = true;
        FileActivityStore store = null;
        Cursor cursor = null;
        try
        {
            store = new FileActivityStore(context);
            store.open(false);
            cursor = store.queryExtension(FileUtils.getExtension(file.getName()));
            if (cursor == null || cursor.getCount() <= 0)
                ok = false;
            else
            {
                cursor.moveToFirst();
                // Indexes 1 and 2 follow FileActivityStore.columns: package first, then class.
                String pkg = cursor.getString(1);
                String cls = cursor.getString(2);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The saved activity gets the same file URI and name-derived MIME type that the
                // chooser would use.
                intent.setDataAndType(Uri.parse("file://" + file.getPath()),
                        FileTypeUtils.getMimeType(file.getName()));
                intent.setClassName(pkg, cls);
                context.startActivity(intent);
            }
        }
        catch (SQLException e)
        {
            ok = false;
            Log.e("FileActions", "Failed to fetch " + file.getType() + " from database", e);
        }
        catch (ActivityNotFoundException e)
        {
            ok = false;
            Log.e("FileActions", "Context for " + file.getType() + " was not found", e);
        }
        catch (Exception e)
        {
            ok = false;
            Log.e("FileActions", "Failed launching saved Context for " + file.getType(), e);
        }
        // A failure while closing the store is logged but does not change the result
        try
        {
            if (cursor != null)
                cursor.close();
            store.close();
        }
        catch (SQLException e)
        {
            Log.e("FileActions", "Failed to fetch " + file.getType() + " from database", e);
        }
        catch (ActivityNotFoundException e)
        {
            Log.e("FileActions", "Context for " + file.getType() + " was not found", e);
        }
        catch (Exception e)
        {
            Log.e("FileActions", "Failed launching saved Context for " + file.getType(), e);
        }
        return ok;
    }

    /**
     * This dialog provides the user with shortcuts to open the file as text, image, audio, video
     * or other mime types.
     */
    public final Dialog buildMimeTypeDialog(FileItem file)
    {
        List<HashMap<String, Object>> mimeTypes = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> text = new HashMap<String, Object>();
        text.put("title", context.getString(R.string.text));
        text.put("icon", R.drawable.ic_text);
        text.put("mimeType", "text/*");
        mimeTypes.add(text);
        HashMap<String, Object> image = new HashMap<String, Object>();
        image.put("title", context.getString(R.string.image));
        image.put("icon", R.drawable.ic_image);
        image.put("mimeType", "image/*");
        mimeTypes.add(image);
        HashMap<String, Object> audio = new HashMap<String, Object>();
        audio.put("title", context.getString(R.string.audio));
        audio.put("icon", R.drawable.ic_audio);
        audio.put("mimeType", "audio/*");
        mimeTypes.add(audio);
        HashMap<String, Object> video = new HashMap<String, Object>();
        video.put("title", context.getString(R.string.video));
        video.put("icon", R.drawable.ic_video);
        video.put("mimeType", "video/*");
        mimeTypes.add(video);
        HashMap<String, Object> application = new HashMap<String, Object>();
        application.put("title", context.getString(R.string.application));
        application.put("icon", R.drawable.ic_application);
        application.put("mimeType", "application/*");
        mimeTypes.add(application);
        HashMap<String, Object> androidPackage = new HashMap<String, Object>();
        androidPackage.put("title", context.getString(R.string.android_package));
        androidPackage.put("icon", R.drawable.ic_apk);
        androidPackage.put("mimeType", "application/*");
        mimeTypes.add(androidPackage);
        HashMap<String, Object> archive = new HashMap<String, Object>();
        archive.put("title", context.getString(R.string.compressed_file));
        archive.put("icon", R.drawable.ic_compressed);
        archive.put("mimeType", "application/*");
        mimeTypes.add(archive);
        Dialog dialog = new ListDialogBuilder(context, theme)
                .setIcon(file.getIcon()).setTitleResource(R.string.open_as)
                .setListKind(ListKind.Iconic_List)
                .setItems(mimeTypes, new OpenerClickListener(this, file,
                        mimeTypes))
                .setPositiveButton(R.string.cancel, new MimeTypeCancelListener(this))
                .create();
        return dialog;
    }

    /**
     * This dialog builds a ListView with a list of applications that are applicable to opening
     * the current {@link FileItem} based upon the mimeType of the file.
     */
    public final Dialog buildChooserDialog(FileItem file, String mimeType)
    {
        List<HashMap<String, Object>> chooser = new ArrayList<HashMap<String, Object>>();
        String message = null;
        String checkText = null;
        rememberChoice = false;
        // Without a MIME type no applications are queried: the list stays empty, the remember
        // checkbox gets no text, and a message is shown instead.
        if (mimeType != null)
        {
            checkText = context.getString(R.string.remember_choice);
            // This one Intent is shared by every row; AppChooserClickListener sets the class name
            // on it when a row is picked.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(
                    Uri.parse("file://" + file.getPath()),
                    mimeType);
            PackageManager pkgMan = context.getPackageManager();
            // Each resolved activity becomes one row holding the Intent, its package and class
            // names, its label and its icon.
            List<ResolveInfo> infos = pkgMan.queryIntentActivities(intent, 0);
            for (ResolveInfo resolve : infos)
            {
                String label = resolve.loadLabel(pkgMan).toString();
                Drawable icon = resolve.loadIcon(pkgMan);
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("intent", intent);
                item.put("packageName", resolve.activityInfo.packageName);
                item.put("className", resolve.activityInfo.name);
                item.put("title", label);
                item.put("icon", icon);
                chooser.add(item);
            }
        }
        else
        {
            message = context.getString(R.string.no_mime_type);
        }
        // The positive button cancels; the negative one, labelled open as, moves to the mime type
        // dialog through ReopenListener.
        Dialog dialog = new ListDialogBuilder(context, theme)
                .setIcon(file.getIcon())
                .setTitle(file.getName())
                .setMessage(message)
                .setListKind(ListKind.Iconic_List)
                .setItems(chooser, new AppChooserClickListener(this, chooser, file))
                .setCheckBox(checkText, new RememberChoiceListener(this))
                .setPositiveButton(R.string.cancel, new ChooserCancelListener(this))
                .setNegativeButton(R.string.open_as, new ReopenListener(this, file))
                .create();
        return dialog;
    }

    public final Dialog buildDefaultDialog(FileItem file)
    {
        // A null MIME type from the file name gives the empty chooser with the no mime type
        // message.
        return buildChooserDialog(file, FileTypeUtils.getMimeType(file.getName()));
    }

    /**
     * Opens this {@link FileItem} with the saved activity, or lets the user choose one.
     */
    public final void open(FileItem file)
    {
        // The chooser is shown only when launchSavedApp returns false, so a stored choice skips
        // it.
        if (!launchSavedApp(file))
            buildDefaultDialog(file).show();
    }
}
