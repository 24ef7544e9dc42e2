/*
 * Stand-in for the LitePal ORM (not served by any registry): a small working replacement that
 * keeps every model class in one SQLite table of its own. Only what the app calls is here.
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's model database. The app calls initialize once, from its Application.
 */
public class LitePal {
    private static SQLiteOpenHelper helper;

    public static synchronized void initialize(Context context) {
        // The name and version 1 are fixed here, and onCreate and onUpgrade do nothing, where
        // LitePal takes both from the app's litepal.xml; tables are made on first use by
        // DataSupport.table.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(context) was not called");
        }
        return helper.getWritableDatabase();
    }
}
