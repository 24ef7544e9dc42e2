/*
 * Stand-in for LitePal's DataSupport (LitePal is not served by any registry). A model class that
 * extends it is kept in the table named by its simple name in lower case, one column per field
 * (lower case, quoted, so a field may bear an SQL keyword such as "index"), and an auto id. A model
 * with a long field "id" gets the row id in it after save(). Values go to SQLite as bound
 * arguments.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class DataSupport {
    private static final Set<String> CREATED = new HashSet<>();
    private static SQLiteDatabase createdIn;

    /** The row this object was read from or saved to; 0 before that. */
    private transient long baseObjId;

    public synchronized boolean save() {
        SQLiteDatabase db = table(getClass());
        ContentValues values = values(false);
        if (baseObjId > 0 && db.update(tableName(getClass()), values, "id = ?",
                new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(tableName(getClass()), null, values);
        if (id == -1) {
            return false;
        }
        setId(id);
        return true;
    }

    public synchronized int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        SQLiteDatabase db = table(getClass());
        int n = db.delete(tableName(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return n;
    }

    /**
     * Updates the rows that the where clause picks (all rows without one) with this object's
     * fields that do not hold their type's default value.
     */
    public synchronized int updateAll(String... conditions) {
        SQLiteDatabase db = table(getClass());
        ContentValues values = values(true);
        if (values.size() == 0) {
            return 0;
        }
        return db.update(tableName(getClass()), values, clause(conditions), args(conditions));
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new Query().find(modelClass);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return new Query().findFirst(modelClass);
    }

    public static Query where(String... conditions) {
        return new Query().where(conditions);
    }

    public static Query limit(int value) {
        return new Query().limit(value);
    }

    public static Query order(String column) {
        return new Query().order(column);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = table(modelClass);
        return db.delete(tableName(modelClass), clause(conditions), args(conditions));
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** Makes sure the class's table exists and returns the database. */
    static synchronized SQLiteDatabase table(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != createdIn) {
            CREATED.clear();
            createdIn = db;
        }
        String name = tableName(modelClass);
        if (CREATED.add(name)) {
            // The table is made once per class per database and never altered, so a field added to
            // a model later gets no column; LitePal instead creates and upgrades tables from the
            // classes listed in litepal.xml when its version rises.
            StringBuilder sql = new StringBuilder("create table if not exists " + name
                    + " (id integer primary key autoincrement");
            for (Field f : fields(modelClass)) {
                sql.append(", \"").append(f.getName().toLowerCase()).append("\" ").append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The persisted fields: every instance field below DataSupport but "id". */
    static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || f.getName().equalsIgnoreCase("id") || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "text";
        if (t == int.class || t == long.class || t == short.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Boolean.class) return "integer";
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "real";
        return null;
    }

    private ContentValues values(boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                Object v = f.get(this);
                String col = "\"" + f.getName().toLowerCase() + "\"";
                if (v == null) {
                    if (!skipDefaults) values.putNull(col);
                } else if (v instanceof Boolean) {
                    if (!skipDefaults || (Boolean) v) values.put(col, (Boolean) v ? 1 : 0);
                } else if (v instanceof Number) {
                    if (!skipDefaults || ((Number) v).doubleValue() != 0) {
                        if (v instanceof Float || v instanceof Double) values.put(col, ((Number) v).doubleValue());
                        else values.put(col, ((Number) v).longValue());
                    }
                } else {
                    values.put(col, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    void setId(long id) {
        baseObjId = id;
        for (Class<?> c = getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("id");
                f.setAccessible(true);
                if (f.getType() == long.class) f.setLong(this, id);
                else if (f.getType() == int.class) f.setInt(this, (int) id);
                return;
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Reads the cursor's current row into a new object of the model class. */
    static <T> T read(Class<T> modelClass, Cursor cursor) {
        try {
            java.lang.reflect.Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            T obj = ctor.newInstance();
            for (Field f : fields(modelClass)) {
                int i = cursor.getColumnIndex(f.getName().toLowerCase());
                if (i < 0 || cursor.isNull(i)) continue;
                Class<?> t = f.getType();
                if (t == String.class) f.set(obj, cursor.getString(i));
                else if (t == int.class || t == Integer.class) f.set(obj, cursor.getInt(i));
                else if (t == long.class || t == Long.class) f.set(obj, cursor.getLong(i));
                else if (t == short.class || t == Short.class) f.set(obj, cursor.getShort(i));
                else if (t == boolean.class || t == Boolean.class) f.set(obj, cursor.getInt(i) != 0);
                else if (t == float.class || t == Float.class) f.set(obj, cursor.getFloat(i));
                else if (t == double.class || t == Double.class) f.set(obj, cursor.getDouble(i));
            }
            ((DataSupport) obj).setId(cursor.getLong(cursor.getColumnIndex("id")));
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        }
    }
}
