/*
 * A LitePal row: extending DataSupport gives it save and queries, with each field stored as a
 * column. startTime is compared as text in HomeFragment, which orders correctly only because the
 * yyyy-MM-dd format is fixed-width.
 */
package com.calratix.dayima.bean;

import org.litepal.crud.DataSupport;

/**
 * One recorded period: its first day (yyyy-MM-dd), the cycle and the period length in days.
 */
public class MenstruationTime extends DataSupport {
    private String startTime;
    private int cycle;
    private int menCount;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getMenCount() {
        return menCount;
    }

    public void setMenCount(int menCount) {
        this.menCount = menCount;
    }
}
