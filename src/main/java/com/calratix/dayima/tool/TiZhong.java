/*
 * Saves one weight reading per LitePal row through DataSupport; time names the day and weight
 * holds the kilograms, both as plain text that callers must parse.
 */
package com.calratix.dayima.tool;

import org.litepal.crud.DataSupport;

/**
 * A day's weight in kg.
 */
public class TiZhong extends DataSupport {
    private String time;
    private String weight;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
