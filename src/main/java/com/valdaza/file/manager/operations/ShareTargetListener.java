/*
 * Sends the files of a ShareDialog to the app in the tapped row. It takes the Intent stored in
 * that row, points it at the row's package and class, adds subject, text and file-URI stream
 * extras, and starts the activity. On success the dialog closes; on any failure a toast shows and
 * the list stays open for another pick.
 */
package com.valdaza.file.manager.operations;

import com.valdaza.R;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;


import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class ShareTargetListener implements DialogInterface.OnClickListener {
    final ShareDialog share;
    private final List targets;

    ShareTargetListener(ShareDialog shareDialog, List targets) {
        this.share = shareDialog;
        this.targets = targets;
    }

    public final void onClick(DialogInterface dialog, int which) {
        boolean started = false;
        // which is the row index; it matches the order in which ShareDialog added the items.
        HashMap item = (HashMap) this.targets.get(which);
        Object target = item.get("intent");
        String packageName = (String) item.get("packageName");
        String className = (String) item.get("className");
        // Rows built by ShareDialog hold an Intent; a row without one counts as a failure.
        if (target != null && (target instanceof Intent)) {
            try {
                Intent sharingIntent = (Intent) target;
                // All rows share one Intent, so each tap re-targets it to the latest choice;
                // extras from an earlier attempt stay on it until the same key is put again.
                sharingIntent.setClassName(packageName, className);
                // For several files, the text names the device model and the app, and only
                // non-directories become stream URIs; for example, two photos and one folder send
                // two URIs.
                if (this.share.multiple) {
                    sharingIntent.putExtra("android.intent.extra.TEXT",
                            this.share.context.getString(R.string.share_files_text, Build.MODEL.toLowerCase(),
                                    this.share.context.getString(R.string.app_name)));
                    ArrayList files = new ArrayList();
                    for (File f : this.share.files) {
                        if (!f.isDirectory()) {
                            files.add(Uri.fromFile(f));
                        }
                    }
                    sharingIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", files);
                } else {
                    // A single file gets its name as subject, a text with its name, the app name
                    // and the device model, and one stream URI.
                    File targetFile = this.share.files[0];
                    sharingIntent.putExtra("android.intent.extra.SUBJECT", targetFile.getName());
                    sharingIntent.putExtra("android.intent.extra.TEXT",
                            this.share.context.getString(R.string.share_file_text, targetFile.getName(),
                                    this.share.context.getString(R.string.app_name),
                                    Build.MODEL.toLowerCase()));
                    sharingIntent.putExtra("android.intent.extra.STREAM",
                            Uri.fromFile(targetFile));
                }
                // Reached only after all extras are set; any exception before this point leaves
                // started false.
                this.share.context.startActivity(sharingIntent);
                started = true;
            } catch (ActivityNotFoundException e) {
                Log.e("ShareFile", "Failed to start activity", e);
            } catch (NullPointerException e) {
                Log.e("ShareFile", "Failed to start activity", e);
            } catch (ClassCastException e) {
                Log.e("ShareFile", "Failed to start activity", e);
            } catch (Exception e) {
                Log.e("ShareFile", "Failed to start activity", e);
            }
        }
        if (started) {
            dialog.dismiss();
        } else {
            Toast.makeText(this.share.context, this.share.context.getString(R.string.share_failed), Toast.LENGTH_LONG).show();
        }
    }
}
