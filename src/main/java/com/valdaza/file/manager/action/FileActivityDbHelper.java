/*
 * SQLiteOpenHelper for file_activites.db at schema version 1, holding one table with extension,
 * package and class columns.
 */
package com.valdaza.file.manager.action;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database behind {@link FileActivityStore}: one row per extension, a newer choice
 * replacing the older one.
 */
final class FileActivityDbHelper extends SQLiteOpenHelper
{
    FileActivityDbHelper(Context context)
    {
        super(context, "file_activites.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db)
    {
        // SQLite's ON CONFLICT REPLACE deletes the row already holding an extension before
        // inserting the new one, so a plain insert overwrites.
        db.execSQL("CREATE TABLE activities (extension TEXT UNIQUE ON CONFLICT REPLACE, "
                + "package TEXT, class TEXT)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Any version change discards every saved choice and rebuilds an empty table.
        db.execSQL("DROP TABLE IF EXISTS activities");
        onCreate(db);
    }
}
