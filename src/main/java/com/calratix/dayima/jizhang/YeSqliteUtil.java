/*
 * Opens its own SQLite file holding one table of bookkeeping records and turns AccountModel
 * objects into rows and back. A single shared instance serves every screen. Rows are fetched by
 * year, or by year and month, in time order. Updates and deletes find rows by their time text, not
 * by their id.
 */
package com.calratix.dayima.jizhang;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookkeeping records, in a table of their own. A record is known by its time.
 */
public class YeSqliteUtil extends SQLiteOpenHelper {
    private static final String TABLE = "account";
    private static YeSqliteUtil instance;

    private YeSqliteUtil(Context context) {
        super(context, "jizhang.db", null, 1);
    }

    /**
     * synchronized stops two threads from creating two helpers; holding the application context
     * means no activity is kept alive by the shared instance.
     */
    public static synchronized YeSqliteUtil getInstance(Context context) {
        if (instance == null) {
            instance = new YeSqliteUtil(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement id is never read back; records are told apart by the time column
        // instead.
        db.execSQL("create table " + TABLE + " (id integer primary key autoincrement, year integer,"
                + " month integer, day integer, num real, type text, time text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The records of a month (month 1 to 12), or of the whole year when month is 0, in time order.
     */
    public List<AccountModel> getAllShoucang(int year, int month) {
        // month 0 means the whole year, so only the year is bound; any other value also filters on
        // month.
        String where = month == 0 ? "year = ?" : "year = ? and month = ?";
        String[] args = month == 0 ? new String[]{String.valueOf(year)}
                : new String[]{String.valueOf(year), String.valueOf(month)};
        List<AccountModel> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE, null, where, args, null, null,
                "cast(time as integer)")) {
            while (c.moveToNext()) {
                list.add(new AccountModel(c.getInt(c.getColumnIndex("year")), c.getInt(c.getColumnIndex("month")),
                        c.getInt(c.getColumnIndex("day")), c.getFloat(c.getColumnIndex("num")),
                        c.getString(c.getColumnIndex("type")), c.getString(c.getColumnIndex("time"))));
            }
        }
        return list;
    }

    public void addShoucang(AccountModel model) {
        getWritableDatabase().insert(TABLE, null, values(model));
    }

    /**
     * Replaces the record whose time is oldTime.
     */
    public void updateShoucang(AccountModel model, String oldTime) {
        // Every row whose time equals oldTime is overwritten, and the new model may carry a
        // different time.
        getWritableDatabase().update(TABLE, values(model), "time = ?", new String[]{oldTime});
    }

    public void deleteShoucang(String time) {
        getWritableDatabase().delete(TABLE, "time = ?", new String[]{time});
    }

    /**
     * Keys match the column names from onCreate and the names getAllShoucang reads back.
     */
    private static ContentValues values(AccountModel model) {
        ContentValues values = new ContentValues();
        values.put("year", model.getYear());
        values.put("month", model.getMonth());
        values.put("day", model.getDay());
        values.put("num", model.getNum());
        values.put("type", model.getType());
        values.put("time", model.getTime());
        return values;
    }
}
