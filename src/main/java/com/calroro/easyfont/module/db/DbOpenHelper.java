/*
 * Opens the SQLite database authorize_provider.db at version 1, which holds one table, authfont,
 * with a _key column of up to 64 chars and a value column, both not null. onCreate runs the CREATE
 * TABLE inside a transaction. onUpgrade only opens and commits an empty transaction, so raising
 * VERSION changes no schema. onConfigure sets the database locale before the base configuration
 * runs.
 */
package com.calroro.easyfont.module.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

public class DbOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = "[DBHelper]";

    private static final String DB_NAME = "authorize_provider.db";

    private static final int VERSION = 1;

    public static final String AUTHORIZE_TABLE_NAME = "authfont";

    /**
     * The table has no primary key or unique constraint, so duplicate _key rows are kept out only
     * by callers such as DBProxy.addAuthFonts checking first.
     */
    private String CREATE_AUTHORIZE_TABLE = "CREATE TABLE IF NOT EXISTS " + AUTHORIZE_TABLE_NAME + "(" +
            "_key" + " varchar" + "(64)" + " not null , " +
            "value" + " varchar" + "(10240)" + " not null " + ")";

    public DbOpenHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.execSQL(CREATE_AUTHORIZE_TABLE);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
        db.beginTransaction();
        try {
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        if (db != null) {
            db.setLocale(Locale.CHINA);
        }
        super.onConfigure(db);
    }


    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
