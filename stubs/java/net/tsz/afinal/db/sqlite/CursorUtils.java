package net.tsz.afinal.db.sqlite;

import android.database.Cursor;

import net.tsz.afinal.db.table.Property;
import net.tsz.afinal.db.table.TableInfo;

import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * Stand-in for afinal (not served): turns query rows into DbModels and entities.
 */
public class CursorUtils {

    /**
     * Each column keeps its SQLite type here (Long, Double, byte[], String or null), while
     * afinal's getDbModel stores every column as cursor.getString text and returns null instead of
     * a model for a null cursor or one without columns.
     */
    public static DbModel getDbModel(Cursor cursor) {
        DbModel model = new DbModel();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            Object value;
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    value = cursor.getLong(i);
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    value = cursor.getDouble(i);
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    value = cursor.getBlob(i);
                    break;
                case Cursor.FIELD_TYPE_NULL:
                    value = null;
                    break;
                default:
                    value = cursor.getString(i);
            }
            model.set(cursor.getColumnName(i), value);
        }
        return model;
    }

    /**
     * A new entity filled from the row: key, columns, and the keys of its many-to-one loaders.
     * Values of columns the class lacks are dropped.
     */
    @SuppressWarnings("unchecked")
    public static <T> T dbModel2Entity(DbModel dbModel, Class<?> clazz) {
        TableInfo info = TableInfo.get(clazz);
        T entity;
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            entity = (T) constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create " + clazz.getName(), e);
        }
        for (Map.Entry<String, Object> e : dbModel.getDataMap().entrySet()) {
            Property p = info.getId().getColumn().equals(e.getKey()) ? info.getId() : info.propertyMap.get(e.getKey());
            if (p != null) {
                p.setValue(entity, e.getValue());
            } else if (info.manyToOneMap.containsKey(e.getKey())) {
                Object loader = info.manyToOneMap.get(e.getKey()).getValue(entity);
                if (loader instanceof ManyToOneLazyLoader) {
                    ((ManyToOneLazyLoader<?, ?>) loader).setFieldValue(e.getValue());
                }
            }
        }
        return entity;
    }
}
