/*
 * Describes one water-intake record stored through LitePal; extending DataSupport gives it the
 * save and delete calls that WaterDao uses. The day it applies to, the amount in millilitres and a
 * creation time are plain fields with getters and setters. Serializable lets instances be
 * serialized.
 */
package com.calratix.dayima.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 喝水的实体类
 *
 */
public class WaterML extends DataSupport implements Serializable {
    private long id;

    // 喝水的日期
    private String pickTime;
    // 喝水的毫升数
    private int ml;
    // 创建时间
    private String createTime;

    /**
     * 构造方法
     */
    public WaterML() {
        super();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPickTime() {
        return pickTime;
    }

    public void setPickTime(String pickTime) {
        this.pickTime = pickTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getMl() {
        return ml;
    }

    public void setMl(int ml) {
        this.ml = ml;
    }
}
