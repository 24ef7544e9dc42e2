/*
 * Saves the mood picked for a day as a LitePal row through DataSupport; index is held as text, not
 * a number, so a caller must parse it or compare strings.
 */
package com.calratix.dayima.tool;

import org.litepal.crud.DataSupport;

/**
 * A day's mood: index "1" to "4", "-1" when unset.
 */
public class XinQing extends DataSupport {
    private String time;
    private String index;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
