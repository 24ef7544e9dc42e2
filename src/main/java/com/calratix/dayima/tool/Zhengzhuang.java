/*
 * Persists a day's symptom list as one LitePal row: dateString names the day and content joins the
 * symptom names, so two symptoms A and B are stored as "A&B&".
 */
package com.calratix.dayima.tool;

import org.litepal.crud.DataSupport;

/**
 * A day's symptoms, each name followed by "&".
 */
public class Zhengzhuang extends DataSupport {
    private String dateString;
    private String content;

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
