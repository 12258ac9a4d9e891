/*
 * Serves one SQLite table of font grants to other apps. onCreate makes the DbOpenHelper. Each
 * query, insert, delete and update call opens the database and passes its projection, selection,
 * arguments, values and order straight to that table. The Uri is not examined, except by insert to
 * build the Uri it returns, and getType gives no MIME type.
 */
package com.calroro.easyfont.module.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.calroro.easyfont.module.db.DbOpenHelper;

/**
 * Gives other apps the font grants kept in DbOpenHelper's table; an app looks its grant up by
 * "_key" = MD5(fontId + its package name).
 */
public class EasyFontProvider extends ContentProvider {

    public static final String AUTHORITY = "com.calroro.easyfont.provider";
    /**
     * Built from AUTHORITY and the table name; AuthorizeActivityTest queries through it.
     */
    public static final Uri AUTH_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + DbOpenHelper.AUTHORIZE_TABLE_NAME);

    private DbOpenHelper mDbOpenHelper;

    @Override
    public boolean onCreate() {
        mDbOpenHelper = new DbOpenHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any Uri reaches the same table; grouping and having are not used.
        return mDbOpenHelper.getReadableDatabase().query(DbOpenHelper.AUTHORIZE_TABLE_NAME,
                projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mDbOpenHelper.getWritableDatabase().insert(DbOpenHelper.AUTHORIZE_TABLE_NAME, null, values);
        // SQLiteDatabase.insert returns -1 on failure, which becomes a null Uri; otherwise the new
        // row id is appended to the given Uri.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows removed; a null selection removes them all.
        return mDbOpenHelper.getWritableDatabase().delete(DbOpenHelper.AUTHORIZE_TABLE_NAME, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mDbOpenHelper.getWritableDatabase().update(DbOpenHelper.AUTHORIZE_TABLE_NAME, values, selection, selectionArgs);
    }
}
