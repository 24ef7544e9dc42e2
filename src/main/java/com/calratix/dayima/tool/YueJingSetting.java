/*
 * Persists the period setup as one LitePal row through DataSupport; AppTestSupport.setUp writes
 * such a row, so cycle 28 and length 5 become re "28" and jing "5", next to a MenstruationTime
 * that holds the same numbers as ints.
 */
package com.calratix.dayima.tool;

import org.litepal.crud.DataSupport;

/**
 * The period setup: key "3" once it is done, re the cycle in days and jing the period length in days, both as text.
 */
public class YueJingSetting extends DataSupport {
    private String key;
    private String re;
    private String jing;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRe() {
        return re;
    }

    public void setRe(String re) {
        this.re = re;
    }

    public String getJing() {
        return jing;
    }

    public void setJing(String jing) {
        this.jing = jing;
    }
}
