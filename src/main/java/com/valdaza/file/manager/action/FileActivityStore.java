/*
 * Keeps a SQLite table named activities, opened through FileActivityDbHelper, that maps a file
 * extension to the package and class of an activity. open must run before insertActivity or
 * queryExtension, and close releases the helper. Each open first closes a helper left from an
 * earlier open.
 */
package com.valdaza.file.manager.action;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valdaza.root.DirectoryUtil;

import java.io.File;

/**
 * Stores the activity chosen to open files of a given extension.
 */
public final class FileActivityStore
{

    /**
     * Readers rely on this order and take index 1 for the package and index 2 for the class.
     */
    public static final String[] columns =
    { "extension", "package", "class" };

    private FileActivityDbHelper helper;
    private SQLiteDatabase database;
    private final Context context;

    public FileActivityStore(Context c)
    {
        context = c;
    }

    /**
     * Returns the new row id, or -1 if SQLite rejects the insert.
     */
    public final long insertActivity(String ext, String pkg, String clazz)
    {
        ContentValues values = new ContentValues();
        values.put("extension", ext);
        values.put("package", pkg);
        values.put("class", clazz);
        return database.insert("activities", null, values);
    }

    public final Cursor queryExtension(String extension)
    {
        if (!database.isOpen())
            open(true);
        // String.valueOf turns a null extension into the text null, and the returned cursor
        // already sits on its first row.
        Cursor cursor = database.query(true, "activities", columns, "extension=?",
                new String[] { String.valueOf(extension) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        return cursor;
    }

    public final FileActivityStore open(Boolean write)
    {
        if (database != null)
            helper.close();
        File dbFile = context.getDatabasePath("file_activites.db");
        // Only an existing file that cannot be written gets its mode set to 0660 before the helper
        // opens it.
        if (!dbFile.canWrite() && dbFile.exists())
        {
            Log.i("SQL", "Fixing permissions on DB file");
            DirectoryUtil.setMode(dbFile.getAbsolutePath(), "0660");
        }
        helper = new FileActivityDbHelper(context);
        database = write ? helper.getWritableDatabase() : helper.getReadableDatabase();

        return this;
    }

    public final void close()
    {
        if (database != null)
            helper.close();
    }

}
