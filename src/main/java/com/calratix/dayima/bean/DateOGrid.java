/*
 * Holds one calendar grid cell: its display title, an integer state, whether the cell is today,
 * and its Joda LocalDate. All four values are set once in the constructor and are read only
 * through getters. toString prints them for debugging.
 */
package com.calratix.dayima.bean;

import org.joda.time.LocalDate;

/**
 * 日历的实体
 *
 */
public class DateOGrid {
    @Override
    public String toString() {
        return "DateOGrid [title=" + title + ", state=" + state + ", isToday=" + isToday + ", localDate=" + localDate + "]";
    }

    /**
     * 当前格子里边的title
     */
    private String title = "";
    /**
     * 当前格子状态
     */
    private final int state;
    /**
     * 当前日期格子是否为今天
     */
    private final boolean isToday;
    /**
     * 当前格子的日期
     */
    private final LocalDate localDate;

    public DateOGrid(String title, int stat, boolean isToday, LocalDate localDate) {
        super();
        this.title = title;
        this.state = stat;
        this.isToday = isToday;
        this.localDate = localDate;
    }

    public String getTitle() {
        return title;
    }

    public int getState() {
        return state;
    }

    public boolean isToday() {
        return isToday;
    }

    public LocalDate getLocalDate() {
        return localDate;
    }
}
