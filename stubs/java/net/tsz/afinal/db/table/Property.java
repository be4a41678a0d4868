package net.tsz.afinal.db.table;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * Stand-in for afinal (not served): a column of an entity table and the field behind it.
 */
public class Property {
    final String column;
    final Field field;

    Property(String column, Field field) {
        this.column = column;
        this.field = field;
        field.setAccessible(true);
    }

    public String getColumn() {
        return column;
    }

    public Field getField() {
        return field;
    }

    public Object getValue(Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sets a value as read from the database (number, text) into the field, converted to its type. */
    public void setValue(Object entity, Object value) {
        Class<?> t = field.getType();
        // A null value still clears an object field here and is skipped only for primitive fields,
        // while afinal's setValue skips every null value.
        if (value == null && t.isPrimitive()) {
            return;
        }
        try {
            field.set(entity, convert(value, t));
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object convert(Object v, Class<?> t) {
        if (v == null || t.isInstance(v)) {
            return v;
        }
        String s = String.valueOf(v);
        if (t == String.class) {
            return s;
        }
        if (t == boolean.class || t == Boolean.class) {
            return v instanceof Number ? ((Number) v).longValue() != 0 : "true".equalsIgnoreCase(s) || "1".equals(s);
        }
        // Dates are read here as epoch milliseconds, while afinal parses them from text in
        // yyyy-MM-dd HH:mm:ss form.
        if (Date.class.isAssignableFrom(t)) {
            return new Date(v instanceof Number ? ((Number) v).longValue() : Long.parseLong(s));
        }
        Number n = v instanceof Number ? (Number) v : Double.valueOf(s);
        if (t == int.class || t == Integer.class) {
            return n.intValue();
        }
        if (t == long.class || t == Long.class) {
            return n.longValue();
        }
        if (t == short.class || t == Short.class) {
            return n.shortValue();
        }
        if (t == float.class || t == Float.class) {
            return n.floatValue();
        }
        if (t == double.class || t == Double.class) {
            return n.doubleValue();
        }
        throw new IllegalArgumentException("Cannot set " + v + " into " + t);
    }
}
