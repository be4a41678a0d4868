/*
 * Builds by reflection a description of a model class's table and caches one per class in sCache
 * under a class-wide lock, so from() is the way in and clearCache() makes the next from() rebuild.
 * The constructor walks allFields superclass-first and sorts each usable field into the relation,
 * dynamic or stored-column lists. It then adds a hidden column for every many-to-one manyColumn
 * that no stored column has, typed from the related model's oneColumn field. Sprinkles.createTable
 * and Query read the finished lists and tableName.
 */
package se.emilsjolander.sprinkles;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.sprinkles.annotations.AutoGen;
import se.emilsjolander.sprinkles.annotations.AutoIncrement;
import se.emilsjolander.sprinkles.annotations.Column;
import se.emilsjolander.sprinkles.annotations.DynamicColumn;
import se.emilsjolander.sprinkles.annotations.Ignore;
import se.emilsjolander.sprinkles.annotations.Index;
import se.emilsjolander.sprinkles.annotations.Key;
import se.emilsjolander.sprinkles.annotations.ManyToOne;
import se.emilsjolander.sprinkles.annotations.OneToMany;

/**
 * Stand-in for the Sprinkles ORM fork (not served): the table, columns, keys and relations of a
 * model class, read from its annotations and cached per class.
 * With @AutoGen every field is a column; without it only @Column and @Key fields are. A
 * many-to-one column the class has no field for is a hidden column (field null), kept in
 * Model.mHiddenFieldsMap.
 */
public class ModelInfo {

    private static final Map<Class<?>, ModelInfo> sCache = new HashMap<Class<?>, ModelInfo>();

    String tableName;
    /** Stored columns, hidden ones included, dynamic ones not. */
    final List<ColumnField> columns = new ArrayList<ColumnField>();
    final List<ColumnField> keys = new ArrayList<ColumnField>();
    final List<ColumnField> dynamicColumns = new ArrayList<ColumnField>();
    ColumnField autoIncrementField;
    final List<ManyToOneColumnField> manyToOneColumns = new ArrayList<ManyToOneColumnField>();
    final List<OneToManyColumnField> oneToManyColumns = new ArrayList<OneToManyColumnField>();

    static synchronized ModelInfo from(Class<?> clazz) {
        ModelInfo info = sCache.get(clazz);
        if (info == null) {
            info = new ModelInfo(clazz);
            sCache.put(clazz, info);
        }
        return info;
    }

    static synchronized void clearCache() {
        sCache.clear();
    }

    private ModelInfo(Class<?> clazz) {
        tableName = DataResolver.getTableName(clazz);
        boolean autoGen = clazz.isAnnotationPresent(AutoGen.class);
        for (Field f : allFields(clazz)) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                    || f.isAnnotationPresent(Ignore.class)) {
                continue;
            }
            f.setAccessible(true);
            ManyToOne mto = f.getAnnotation(ManyToOne.class);
            OneToMany otm = f.getAnnotation(OneToMany.class);
            DynamicColumn dyn = f.getAnnotation(DynamicColumn.class);
            Column col = f.getAnnotation(Column.class);
            if (mto != null) {
                ManyToOneColumnField m = new ManyToOneColumnField();
                m.oneColumn = mto.oneColumn();
                m.manyColumn = mto.manyColumn();
                m.field = f;
                m.oneModelClass = relatedClass(f, LazyModel.class).asSubclass(Model.class);
                manyToOneColumns.add(m);
            } else if (otm != null) {
                OneToManyColumnField o = new OneToManyColumnField();
                o.oneColumn = otm.oneColumn();
                o.manyColumn = otm.manyColumn();
                o.field = f;
                o.manyModelClass = relatedClass(f, null);
                oneToManyColumns.add(o);
            } else if (dyn != null) {
                ColumnField c = new ColumnField(dyn.value(), f);
                c.isDynamic = true;
                dynamicColumns.add(c);
            } else if (autoGen || col != null || f.isAnnotationPresent(Key.class)) {
                ColumnField c = new ColumnField(col != null ? col.value() : f.getName(), f);
                c.isKey = f.isAnnotationPresent(Key.class);
                c.isAutoIncrement = f.isAnnotationPresent(AutoIncrement.class);
                c.isIndex = f.isAnnotationPresent(Index.class);
                columns.add(c);
                if (c.isKey) {
                    keys.add(c);
                }
                if (c.isAutoIncrement) {
                    autoIncrementField = c;
                }
            }
        }
        for (ManyToOneColumnField m : manyToOneColumns) {
            if (getColumn(m.manyColumn) == null) {
                ColumnField hidden = new ColumnField(m.manyColumn, null);
                Field one = findField(m.oneModelClass, m.oneColumn);
                // A missing oneColumn field gives INTEGER; a String field found there gives TEXT
                // through sqlType.
                hidden.sqlType = one == null ? "INTEGER" : sqlType(one.getType());
                columns.add(hidden);
            }
        }
    }

    ColumnField getColumn(String name) {
        for (ColumnField c : columns) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    /** Fields of the class and its superclasses below Model, superclass fields first. */
    private static List<Field> allFields(Class<?> clazz) {
        List<Field> result = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Model.class && c != Object.class; c = c.getSuperclass()) {
            Field[] declared = c.getDeclaredFields();
            for (int i = declared.length - 1; i >= 0; i--) {
                result.add(0, declared[i]);
            }
        }
        return result;
    }

    private static Field findField(Class<?> clazz, String name) {
        for (Field f : allFields(clazz)) {
            Column col = f.getAnnotation(Column.class);
            if (name.equals(col != null ? col.value() : f.getName())) {
                return f;
            }
        }
        return null;
    }

    /** The type argument of a LazyModel / ModelList / LazyModelList field, or the field's type. */
    private static Class<?> relatedClass(Field f, Class<?> wrapper) {
        if (f.getGenericType() instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
        }
        if (wrapper != null && wrapper.isAssignableFrom(f.getType())) {
            throw new IllegalArgumentException("No model type on " + f);
        }
        return f.getType();
    }

    static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || Date.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return t == byte[].class ? "BLOB" : "TEXT";
    }

    static class ColumnField {
        String name;
        String sqlType;
        /** null for a hidden many-to-one column */
        Field field;
        boolean isKey;
        boolean isAutoIncrement;
        boolean isDynamic;
        boolean isIndex;

        ColumnField(String name, Field field) {
            this.name = name;
            this.field = field;
            if (field != null) {
                sqlType = sqlType(field.getType());
            }
        }
    }

    static class ManyToOneColumnField {
        String manyColumn;
        String oneColumn;
        Class<? extends Model> oneModelClass;
        Field field;
    }

    static class OneToManyColumnField {
        String manyColumn;
        String oneColumn;
        Class manyModelClass;
        Field field;
    }
}
