/*
 * Keeps favourites in an SQLite table with the image name as primary key and both image urls
 * beside it. isFavourite looks up a name, addToFav inserts or replaces its row, and removeToFav
 * deletes it.
 */
package com.norvovex.wallpaperspringhd.Classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourite wallpapers, one row each, keyed by the image name.
 */
public class Favourite extends SQLiteOpenHelper {

    private static final String DB_NAME = "favourite.db";
    private static final String TABLE = "favourite";

    public Favourite(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (img_name TEXT PRIMARY KEY, img_small TEXT, img_large TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isFavourite(String img_name) {
        // The try block closes the cursor, and moveToFirst is true only when a row for the name
        // exists.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"img_name"},
                "img_name = ?", new String[]{img_name}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    public void addToFav(String img_name, String img_small, String img_large) {
        ContentValues values = new ContentValues();
        values.put("img_name", img_name);
        values.put("img_small", img_small);
        values.put("img_large", img_large);
        // CONFLICT_REPLACE makes adding a name that is already stored overwrite its urls instead
        // of failing.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeToFav(String img_name) {
        // Deleting a name that is not stored changes nothing.
        getWritableDatabase().delete(TABLE, "img_name = ?", new String[]{img_name});
    }
}
