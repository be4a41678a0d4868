package net.tsz.afinal.db.table;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Index;
import net.tsz.afinal.annotation.sqlite.ManyToOne;
import net.tsz.afinal.annotation.sqlite.OneToMany;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.utils.ClassUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for afinal (not served): the table of an entity class. The @Id field (else a field
 * named id or _id) is the key; fields of simple types (numbers, boolean, String, Date) are
 * columns; @ManyToOne loader fields keep their key in their column; @OneToMany and @Transient
 * fields are no columns.
 */
public class TableInfo {

    private static final Map<Class<?>, TableInfo> sCache = new HashMap<Class<?>, TableInfo>();

    String tableName;
    Property id;
    /** Columns by name, the key not included. */
    public final HashMap<String, Property> propertyMap = new LinkedHashMap<String, Property>();
    /** Many-to-one loader fields by column name. */
    public final HashMap<String, Property> manyToOneMap = new LinkedHashMap<String, Property>();
    public final List<Field> oneToManyFields = new ArrayList<Field>();
    public final List<String> indexColumns = new ArrayList<String>();

    public static synchronized TableInfo get(Class<?> clazz) {
        TableInfo info = sCache.get(clazz);
        if (info == null) {
            info = new TableInfo(clazz);
            sCache.put(clazz, info);
        }
        return info;
    }

    private TableInfo(Class<?> clazz) {
        tableName = ClassUtils.getTableName(clazz);
        Property fallbackId = null;
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || f.isAnnotationPresent(Transient.class)) {
                    continue;
                }
                Id idAnnotation = f.getAnnotation(Id.class);
                ManyToOne manyToOne = f.getAnnotation(ManyToOne.class);
                if (idAnnotation != null) {
                    id = new Property(idAnnotation.column().length() > 0 ? idAnnotation.column() : f.getName(), f);
                } else if (manyToOne != null) {
                    manyToOneMap.put(manyToOne.column(), new Property(manyToOne.column(), f));
                } else if (f.isAnnotationPresent(OneToMany.class)) {
                    f.setAccessible(true);
                    oneToManyFields.add(f);
                } else if (isSimpleType(f.getType())) {
                    Property p = new Property(f.getName(), f);
                    if (fallbackId == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
                        fallbackId = p;
                    }
                    propertyMap.put(f.getName(), p);
                    if (f.isAnnotationPresent(Index.class)) {
                        indexColumns.add(f.getName());
                    }
                }
            }
        }
        if (id == null) {
            id = fallbackId;
            if (id != null) {
                propertyMap.remove(id.column);
            }
        }
        // A class without a key throws IllegalArgumentException here, where afinal throws its own
        // DbException.
        if (id == null) {
            throw new IllegalArgumentException(clazz.getName() + " has no @Id field");
        }
    }

    public String getTableName() {
        return tableName;
    }

    public Property getId() {
        return id;
    }

    /** True for a key the database assigns (int or long). */
    public boolean isAutoId() {
        Class<?> t = id.field.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    public static boolean isSimpleType(Class<?> t) {
        return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t)
                || t == Boolean.class || Date.class.isAssignableFrom(t);
    }

    public static String sqlType(Class<?> t) {
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        return t == String.class ? "TEXT" : "INTEGER";
    }
}
