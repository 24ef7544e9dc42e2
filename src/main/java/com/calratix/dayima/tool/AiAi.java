/*
 * A LitePal record that stores one day's love entries as a JSON text list of AiaiModel, keyed by
 * its time text.
 */
package com.calratix.dayima.tool;

import org.litepal.crud.DataSupport;

/**
 * A day's love entries: content is a JSON list of AiaiModel.
 */
public class AiAi extends DataSupport {
    /**
     * LitePal keeps each field in a column of its own.
     */
    private String time;
    private String content;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
