/*
 * A value of three strings, a cuoshi, a time and a remark, that Gson writes into a day's AiAi
 * content. HomeFragment finds an entry by its time, so within a day the time works as its key, and
 * it shows remark only when that is non-empty.
 */
package com.calratix.dayima.bean;

/**
 * One love entry of a day, kept in AiAi's content as JSON.
 */
public class AiaiModel {
    private String cuoshi;
    private String time;
    private String remark;

    public AiaiModel(String cuoshi, String time, String remark) {
        this.cuoshi = cuoshi;
        this.time = time;
        this.remark = remark;
    }

    public String getCuoshi() {
        return cuoshi;
    }

    public void setCuoshi(String cuoshi) {
        this.cuoshi = cuoshi;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
