package se.emilsjolander.sprinkles;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.emilsjolander.sprinkles.annotations.Table;

/**
 * Stand-in for the Sprinkles ORM fork (not served): moves values between model fields and SQLite.
 * Booleans are stored as 1/0, dates as epoch milliseconds, enums by name, and any other object
 * (JsonObject, JsonArray, nested DTOs) as its JSON text.
 */
public class DataResolver {

    static final Gson GSON = new Gson();

    /** Models being read in the current top-level read, so relations back to them are reused. */
    private static final ThreadLocal<List<Model>> sLoading = new ThreadLocal<List<Model>>();

    public static String getTableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        return table != null && table.value().length() > 0 ? table.value() : clazz.getSimpleName();
    }

    /**
     * Reads the cursor's current row. Columns the row lacks are left at their defaults; eager
     * relations (a plain many-to-one model field, a ModelList one-to-many field) are loaded.
     */
    public static <T extends QueryResult> T getResultFromCursor(Class<T> type, Cursor cursor) {
        ModelInfo info = ModelInfo.from(type);
        T result = newInstance(type);
        try {
            for (ModelInfo.ColumnField c : info.columns) {
                int idx = cursor.getColumnIndex(c.name);
                if (idx < 0) {
                    continue;
                }
                if (c.field == null) {
                    if (result instanceof Model) {
                        ((Model) result).mHiddenFieldsMap.put(c.name, readRaw(cursor, idx));
                    }
                } else {
                    setField(result, c.field, cursor, idx);
                }
            }
            for (ModelInfo.ColumnField c : info.dynamicColumns) {
                int idx = cursor.getColumnIndex(c.name);
                if (idx >= 0) {
                    setField(result, c.field, cursor, idx);
                }
            }
            if (result instanceof Model) {
                loadRelations((Model) result, info);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static void loadRelations(Model model, ModelInfo info) throws IllegalAccessException {
        List<Model> loading = sLoading.get();
        boolean top = loading == null;
        if (top) {
            loading = new ArrayList<Model>();
            sLoading.set(loading);
        }
        loading.add(model);
        try {
            for (ModelInfo.ManyToOneColumnField m : info.manyToOneColumns) {
                if (LazyModel.class.isAssignableFrom(m.field.getType())) {
                    continue;
                }
                Object key = columnValue(model, info, m.manyColumn);
                Model one = null;
                if (key != null) {
                    one = findLoading(loading, m.oneModelClass, m.oneColumn, key);
                    if (one == null) {
                        one = Query.where(m.oneModelClass).equalTo(m.oneColumn, key).findSingle();
                    }
                }
                m.field.set(model, one);
            }
            for (ModelInfo.OneToManyColumnField o : info.oneToManyColumns) {
                if (!ModelList.class.isAssignableFrom(o.field.getType())) {
                    continue;
                }
                Object key = columnValue(model, info, o.oneColumn);
                o.field.set(model, key == null ? new ModelList<Model>()
                        : Query.where((Class<Model>) o.manyModelClass).equalTo(o.manyColumn, key).find());
            }
        } finally {
            if (top) {
                sLoading.remove();
            }
        }
    }

    private static Model findLoading(List<Model> loading, Class<?> type, String column, Object key)
            throws IllegalAccessException {
        for (Model m : loading) {
            if (type.isInstance(m)) {
                Object v = columnValue(m, ModelInfo.from(m.getClass()), column);
                if (v != null && String.valueOf(toSqlValue(v)).equals(String.valueOf(toSqlValue(key)))) {
                    return m;
                }
            }
        }
        return null;
    }

    /** The value of a column of the object: its field, or the hidden value of a Model. */
    static Object columnValue(Object source, ModelInfo info, String column) throws IllegalAccessException {
        ModelInfo.ColumnField c = info.getColumn(column);
        if (c == null) {
            return null;
        }
        if (c.field == null) {
            return source instanceof Model ? ((Model) source).mHiddenFieldsMap.get(column) : null;
        }
        return c.field.get(source);
    }

    static <T> T newInstance(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create " + type.getName(), e);
        }
    }

    private static void setField(Object target, Field f, Cursor cursor, int idx) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (cursor.isNull(idx)) {
            if (!t.isPrimitive()) {
                f.set(target, null);
            }
            return;
        }
        Object value;
        if (t == int.class || t == Integer.class) {
            value = cursor.getInt(idx);
        } else if (t == long.class || t == Long.class) {
            value = cursor.getLong(idx);
        } else if (t == short.class || t == Short.class) {
            value = cursor.getShort(idx);
        } else if (t == byte.class || t == Byte.class) {
            value = (byte) cursor.getInt(idx);
        } else if (t == boolean.class || t == Boolean.class) {
            value = cursor.getInt(idx) != 0;
        } else if (t == float.class || t == Float.class) {
            value = cursor.getFloat(idx);
        } else if (t == double.class || t == Double.class) {
            value = cursor.getDouble(idx);
        } else if (t == String.class) {
            value = cursor.getString(idx);
        } else if (Date.class.isAssignableFrom(t)) {
            value = new Date(cursor.getLong(idx));
        } else if (t == byte[].class) {
            value = cursor.getBlob(idx);
        } else if (t.isEnum()) {
            value = enumValue(t, cursor.getString(idx));
        } else {
            value = GSON.fromJson(cursor.getString(idx), f.getGenericType());
        }
        f.set(target, value);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class t, String name) {
        return Enum.valueOf(t, name);
    }

    private static Object readRaw(Cursor cursor, int idx) {
        switch (cursor.getType(idx)) {
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(idx);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(idx);
            case Cursor.FIELD_TYPE_BLOB:
                return cursor.getBlob(idx);
            case Cursor.FIELD_TYPE_NULL:
                return null;
            default:
                return cursor.getString(idx);
        }
    }

    /** A field value as SQLite stores it: a Long, Double, String, byte[] or null. */
    static Object toSqlValue(Object v) {
        if (v == null || v instanceof String || v instanceof byte[]) {
            return v;
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1L : 0L;
        }
        if (v instanceof Float || v instanceof Double) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof Date) {
            return ((Date) v).getTime();
        }
        if (v instanceof Enum) {
            return ((Enum<?>) v).name();
        }
        if (v instanceof JsonElement || v instanceof Character) {
            return v.toString();
        }
        return GSON.toJson(v);
    }

    static String toSqlArg(Object v) {
        Object value = toSqlValue(v);
        return value == null ? null : String.valueOf(value);
    }

    static void put(ContentValues values, String column, Object v) {
        Object value = toSqlValue(v);
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, (String) value);
        }
    }
}
