/*
 * Defines the SQLite file that holds the period table and the water table, and hands out one
 * shared helper plus a reference-counted writable connection. getInstance creates the helper on
 * first use. openDatabase and closeDatabase must be called in pairs, because only the first open
 * obtains the connection and only the close that brings the count back to zero closes it.
 */
package com.calratix.dayima.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class MenstrDBHelper extends SQLiteOpenHelper {
    // 数据库版本
    private static final int DB_VERSION = 10;
    // 数据库名称
    private static final String DB_NAME = "Menstr.db";
    /**
     * 数据表名
     */
    public static final String TABLE_NAME = "Menstr";

    /**
     * 饮水的表
     */
    public static final String TABLE_WATER = "Water";

    // 定义SQLiteDatabase 数据库对象
    private SQLiteDatabase mDatabase;

    // 获取SQLiteOpenHelper 数据库帮助类
    private static MenstrDBHelper mDBHelper;

    public MenstrDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Counts openDatabase calls not yet matched by closeDatabase.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * 获取数据库对象
     *
     * @param context
     * @return
     */
    public static synchronized MenstrDBHelper getInstance(Context context) {
        if (mDBHelper == null) {
            // The Context given on the first call is the one kept; contexts passed on later calls
            // are ignored.
            mDBHelper = new MenstrDBHelper(context);
        }
        return mDBHelper;
    }

    /**
     * 创建表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 经期表
        String sql = "create table if not exists " + TABLE_NAME + " (starttime text, cycle integer, mencount integer)";

        db.execSQL(sql);

        // 喝水表
        String waterSql = "create table if not exists Water (id integer PRIMARY KEY AUTOINCREMENT, pickTime text, ml integer, createtime text)";
        db.execSQL(waterSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 先删除所有数据
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // Any version increase discards every row in both tables before onCreate rebuilds them
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WATER);
        onCreate(db);
    }

    /**
     * 打开数据库
     *
     * @return
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            // The connection comes from the static instance, so getInstance must have been called
            // first. Later opens return the same connection object.
            mDatabase = mDBHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * 数据库关闭
     */
    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            if (mDatabase != null) {
                mDatabase.close();
            }
        }
    }
}
