/*
 * Stand-in for LitePal's chained query (see DataSupport): where, order and limit, then find or
 * findFirst. The where clause's values are bound as arguments.
 */
package org.litepal.crud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Only where, order and limit can be chained here; LitePal's query also offers select and offset.
 */
public class Query {
    private String[] conditions;
    private String orderBy;
    private String limit;

    public Query where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public Query order(String column) {
        this.orderBy = column;
        return this;
    }

    public Query limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        SQLiteDatabase db = DataSupport.table(modelClass);
        List<T> list = new ArrayList<>();
        try (Cursor c = db.query(DataSupport.tableName(modelClass), null, DataSupport.clause(conditions),
                DataSupport.args(conditions), null, null, orderBy == null ? "id" : orderBy, limit)) {
            while (c.moveToNext()) {
                list.add(DataSupport.read(modelClass, c));
            }
        }
        return list;
    }

    public <T> T findFirst(Class<T> modelClass) {
        limit = "1";
        List<T> list = find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }
}
