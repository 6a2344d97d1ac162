package com.valdaza.file.manager.operations;

import com.valdaza.R;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.valdaza.dialog.ListDialogBuilder;
import com.valdaza.dialog.ListKind;
import com.valdaza.file.manager.files.FileTypeUtils;
import com.valdaza.file.manager.files.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ShareDialog {
    Context context;
    File[] files;
    boolean multiple;

    public ShareDialog(Context context, File... files) {
        this.context = context;
        this.files = files;
        // More than one file switches to the multiple-file action, type and title.
        this.multiple = files.length > 1;
    }

    public final void show() {
        String action;
        String type;
        List<HashMap<String, Object>> items = new ArrayList();
        if (this.multiple) {
            type = "*/*";
            action = "android.intent.action.SEND_MULTIPLE";
        } else {
            type = FileTypeUtils.getMimeType(this.files[0].getName());
            action = "android.intent.action.SEND";
        }
        if (type == null) {
            type = "*/*";
        } else {
            type = type.substring(0, type.indexOf("/") + 1) + "*";
        }
        Log.i("ShareFile", "mimetype: " + type);
        Log.i("ShareFile", "action: " + action);
        Intent sharingIntent = new Intent(action);
        sharingIntent.setType(type);
        PackageManager pkgMgr = this.context.getPackageManager();
        for (ResolveInfo app : pkgMgr.queryIntentActivities(sharingIntent, 0)) {
            String appLabel = app.loadLabel(pkgMgr).toString();
            Drawable appIcon = app.loadIcon(pkgMgr);
            String packageName = app.activityInfo.packageName;
            String className = app.activityInfo.name;
            HashMap<String, Object> appItem = new HashMap();
            // Every row stores the same Intent object, which the listener later points at the
            // chosen class.
            appItem.put("intent", sharingIntent);
            appItem.put("packageName", packageName);
            appItem.put("className", className);
            appItem.put("title", appLabel);
            appItem.put("icon", appIcon);
            items.add(appItem);
            Log.i("ShareFile", "App added: " + className + " (" + packageName + ")");
        }
        String msg = null;
        // With no matching apps, the dialog shows a message instead of rows.
        if (items.isEmpty()) {
            msg = this.context.getString(R.string.no_share_apps);
        }
        String title = this.multiple ? this.context.getString(R.string.share_files) : this.files[0].getName();
        new ListDialogBuilder(this.context, UiUtils.getDialogTheme()).setIconResource(R.drawable.ic_share).setTitle(
                title).setMessage(msg).setListKind(ListKind.Iconic_List).setItems(items,
                new ShareTargetListener(this, items)).setPositiveButton(
                this.context.getString(R.string.cancel),
                new ShareCancelListener(this)).create().show();
    }
}
