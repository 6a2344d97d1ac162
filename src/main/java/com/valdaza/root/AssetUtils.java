package com.valdaza.root;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies an asset into the app's files directory, replacing any earlier file of the same name.
 */
public final class AssetUtils {
   public static boolean copyAsset(Context context, String assetName, String fileName) {
      Log.i("RootHelper::MainUtil", "Started copying: " + assetName);
      File filesDir = context.getFilesDir();
      File target = new File(context.getFilesDir(), fileName);
      // An old file is deleted only when the directory already existed, since a new directory
      // cannot hold one.
      if(!filesDir.exists()) {
         filesDir.mkdirs();
      } else if(target.exists()) {
         StringBuilder message = new StringBuilder("Deleting old : ");
         Log.i("RootHelper::MainUtil", message.append(fileName).toString());
         target.delete();
      }

      boolean copied;
      try {
         InputStream input = context.getResources().getAssets().open(assetName);
         // 2 is the value of Context.MODE_WORLD_WRITEABLE.
         FileOutputStream output = context.openFileOutput(fileName, 2);
         // The asset is copied with one read into a buffer sized by available().
         byte[] buffer = new byte[input.available()];
         input.read(buffer);
         output.write(buffer);
         input.close();
         output.close();
         StringBuilder message = (new StringBuilder("Transfered: ")).append(assetName);
         Log.i("RootHelper::MainUtil", message.toString());
         copied = true;
      } catch (IOException exception) {
         StringBuilder message = new StringBuilder("Error writing: ");
         Log.e("RootHelper::MainUtil", message.append(assetName).toString());
         copied = false;
      }

      return copied;
   }

   /**
    * Returns null when listing throws IOException.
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
