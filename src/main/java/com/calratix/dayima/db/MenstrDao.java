/*
 * Reads and writes period records through LitePal's static DataSupport queries, as one shared
 * instance whose public methods are synchronized. Records are MenstruationTime rows matched by
 * their start time text: updates match on it, the year query filters on it, and getNewData parses
 * it to drop duplicate dates and sort newest first. getPainuanMenstrInfo scans up to eight earlier
 * records for the largest or smallest getMenCount, which AnalysisFragment uses for its ovulation
 * window.
 */
package com.calratix.dayima.db;

import android.content.Context;
import android.text.TextUtils;

import com.calratix.dayima.bean.MenstruationTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 月经期的记录dao
 *
 */
public class MenstrDao {
    /**
     * 经期的表
     */
    public static final String TABLE_MENSTR = "menstruationtime";
    /**
     * 单例对象
     */
    public static MenstrDao menstrDao;

    Context context;

    /**
     * 获取实例化dao
     *
     * @param context
     * @return
     */
    public static synchronized MenstrDao getInstance(Context context) {
        // The Context from the first call is kept in the static instance.
        if (menstrDao == null) {
            menstrDao = new MenstrDao(context);
        }
        return menstrDao;
    }

    private MenstrDao(Context context) {
        this.context = context;
    }

    /**
     * 添加月经期
     *
     * @param menstruationTime
     */
    public synchronized void addMenstrInfo(MenstruationTime menstruationTime) {
        menstruationTime.save();
    }

    /**
     * 更新月经期
     *
     * @param startTime
     * @param menstruationTime
     */
    public synchronized void updateMenstrInfo(String startTime, MenstruationTime menstruationTime) {
        // LitePal writes this object's values onto every row whose starttime equals startTime, so
        // rows with a duplicate start date all change. If no row matches, nothing is inserted.
        menstruationTime.updateAll("starttime = ?", startTime);
    }

    /***
     * 获取指定年份的月经期信息
     *
     * @param year
     * @return
     */
    public synchronized List<MenstruationTime> getYearMenstrInfoList(String year) {
        List<MenstruationTime> list1 = DataSupport.findAll(MenstruationTime.class);
        List<MenstruationTime> list_new = new ArrayList<MenstruationTime>();
        for (MenstruationTime menstruationTime : list1) {
            String startTime = menstruationTime.getStartTime();
            // The year is matched as a substring anywhere in the start time text, not parsed as a
            // date, and empty start times are skipped.
            if (!TextUtils.isEmpty(startTime) && startTime.contains(year)) {
                list_new.add(menstruationTime);
            }
        }
        return getNewData(list_new);
    }

    /**
     * 按开始日期去重并倒序排列
     *
     * @param list
     * @return
     */
    private List<MenstruationTime> getNewData(List<MenstruationTime> list) {
        // Keeps the first row for each distinct start date, newest date first. Example: dates
        // 03-01, 01-01, 03-01, 02-01 give 03-01, 02-01, 01-01.
        List<MenstruationTime> list_new = new ArrayList<MenstruationTime>();
        // If any start time fails to parse, the catch ends both loops and list_new is returned as
        // filled so far. That list is empty when the failure happens in the first loop.
        try {
            List<Long> timeList = new ArrayList<Long>();
            for (MenstruationTime menstruationTime : list) {
                long date1 = dateToStamp(menstruationTime.getStartTime());
                if (!timeList.contains(date1)) {
                    timeList.add(date1);
                }
            }
            Collections.sort(timeList, Collections.reverseOrder());
            for (long time : timeList) {
                // For each timestamp, the inner loop takes the first row in input order with that
                // date, so later rows with the same date are dropped.
                for (MenstruationTime menstruationTime : list) {
                    long menstrTime = dateToStamp(menstruationTime.getStartTime());
                    if (time == menstrTime) {
                        list_new.add(menstruationTime);
                        break;
                    }
                }
            }
        } catch (ParseException e) {
        }
        return list_new;
    }

    /**
     * 时间转换成long
     *
     * @param s
     * @return
     * @throws ParseException
     */
    private long dateToStamp(String s) throws ParseException {
        // The single d accepts one- or two-digit days, so "2024-03-5" and "2024-03-05" parse to
        // the same instant.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-d");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        return ts;
    }

    /**
     * 获取月经期信息集合
     *
     * @return
     */
    public synchronized List<MenstruationTime> getAllMenstrInfoList() {
        // Rows are ordered by the starttime text, which follows date order for zero-padded
        // yyyy-MM-dd values.
        List<MenstruationTime> list = DataSupport.order("starttime asc").find(MenstruationTime.class);
        return list;
    }

    /**
     * 获取指定日期之前最近 8 条记录中经期天数的最大值或最小值
     *
     * @param isMax 是否是 最大值
     * @return
     */
    public synchronized int getPainuanMenstrInfo(boolean isMax, String start) {
        // Takes the eight latest rows whose starttime sorts before start and returns their largest
        // or smallest getMenCount, or -1 when there are none. For example, counts 5, 7 and 4 give
        // 7 when isMax is true and 4 otherwise.
        List<MenstruationTime> menstruationTimes = DataSupport.limit(8).order("starttime desc")
                .where("starttime < ?", start).find(MenstruationTime.class);
        int max = -1;
        if (menstruationTimes != null && menstruationTimes.size() > 0) {
            for (MenstruationTime menstruationTime : menstruationTimes) {
                if (max == -1) {
                    max = menstruationTime.getMenCount();
                } else {
                    if (isMax) {
                        if (menstruationTime.getMenCount() > max) {
                            max = menstruationTime.getMenCount();
                        }
                    } else {
                        if (menstruationTime.getMenCount() < max) {
                            max = menstruationTime.getMenCount();
                        }
                    }
                }
            }
        }
        return max;
    }

    /**
     * 删除所有的数据的信息
     */
    public synchronized void deleteAllInfo() {
        DataSupport.deleteAll(MenstruationTime.class);
    }
}
