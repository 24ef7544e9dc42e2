/*
 * Adds, deletes and lists water-intake records for one day through LitePal, as one shared instance
 * whose methods are synchronized. WaterML objects save and delete themselves.
 */
package com.calratix.dayima.db;

import android.content.Context;

import com.calratix.dayima.bean.WaterML;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 喝水的dao 类
 *
 */
public class WaterDao {
    public static WaterDao waterDao;
    Context context;

    /**
     * The Context from the first call is the one kept.
     */
    public static synchronized WaterDao getInstance(Context context) {
        if (waterDao == null) {
            waterDao = new WaterDao(context);
        }
        return waterDao;
    }

    private WaterDao(Context context) {
        this.context = context;
    }

    /**
     * 添加喝水的信息
     *
     * @param waterML
     */
    public synchronized void addWaterInfo(WaterML waterML) {
        waterML.save();
    }

    /**
     * 删除喝水的信息
     *
     * @param waterML
     */
    public synchronized void deleteWaterInfo(WaterML waterML) {
        waterML.delete();
    }

    /**
     * 获取指定日期喝水的集合
     *
     * @return
     */
    public synchronized List<WaterML> getAllWaterInfoList(String pickTime) {
        // picktime is matched as exact text, so the caller must pass the date in the same format
        // used when the record was saved. When nothing matches, LitePal returns an empty list.
        return DataSupport.where("picktime = ?", pickTime).find(WaterML.class);
    }
}
