/*
 * Holds one bookkeeping record that cannot change after it is built. YeSqliteUtil stores each
 * field in a column of the same name and builds these objects back from query rows.
 */
package com.calratix.dayima.jizhang;

/**
 * One bookkeeping record: its date, the amount (income above zero, expense below), its type text
 * "类型：<category>  备注：<remark>" and its time in epoch milliseconds, which identifies it.
 */
public class AccountModel {
    private final int year;
    private final int month;
    private final int day;
    /**
     * Year_Activity files a record under income only when this is above zero; zero counts as
     * expense.
     */
    private final float num;
    private final String type;
    /**
     * Epoch milliseconds kept as text; the store orders by it and finds records by it for update
     * and delete.
     */
    private final String time;

    public AccountModel(int year, int month, int day, float num, String type, String time) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.num = num;
        this.type = type;
        this.time = time;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public float getNum() {
        return num;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }
}
