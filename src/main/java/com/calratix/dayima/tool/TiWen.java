/*
 * Saves one temperature reading per LitePal row through DataSupport; time names the day and value
 * holds the reading, both as plain text that callers must parse.
 */
package com.calratix.dayima.tool;

import org.litepal.crud.DataSupport;

/**
 * A day's temperature in °C.
 */
public class TiWen extends DataSupport {
    private String time;
    private String value;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
