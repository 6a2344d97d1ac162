/*
 * Copies a file bundled in the app's assets into the app's private files directory and lists the
 * entries of an asset folder, logging progress and reporting failure as false or null instead of
 * throwing.
 */
package com.valdaza.root;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetUtils {
   public static boolean copyAsset(Context context, String assetName, String fileName) {
      Log.i("RootHelper::MainUtil", "Started copying: " + assetName);
      File filesDir = context.getFilesDir();
      File target = new File(context.getFilesDir(), fileName);
      // When the files directory is missing it is created and no old copy can be there; otherwise
      // any previous copy is deleted first, so the new file starts empty.
      if(!filesDir.exists()) {
         filesDir.mkdirs();
      } else if(target.exists()) {
         Log.i("RootHelper::MainUtil", "Deleting old : " + fileName);
         target.delete();
      }

      boolean copied;
      try (InputStream input = context.getResources().getAssets().open(assetName);
            // Only the app may write the file, which the installer then makes executable with
            // mode 0755.
            FileOutputStream output = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
         // The asset is copied in pieces until read reports its end.
         byte[] buffer = new byte[1024];
         int count;
         // read gives -1 at end of stream, and only count bytes are written because the last chunk
         // is usually shorter than the 1024-byte buffer.
         while((count = input.read(buffer)) != -1) {
            output.write(buffer, 0, count);
         }
         Log.i("RootHelper::MainUtil", "Transfered: " + assetName);
         copied = true;
      } catch (IOException exception) {
         Log.e("RootHelper::MainUtil", "Error writing: " + assetName);
         copied = false;
      }

      return copied;
   }

   /**
    * Returns the entry names under path inside the assets, or null when listing throws
    * IOException.
    */
   public static String[] listAssets(Context context, String path) {
      String[] names = null;

      try {
         names = context.getAssets().list(path);
      } catch (IOException exception) {
         exception.printStackTrace();
      }

      return names;
   }
}
