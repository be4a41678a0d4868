package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.tsz.afinal.annotation.sqlite.OneToMany;
import net.tsz.afinal.db.sqlite.CursorUtils;
import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.db.sqlite.ManyToOneLazyLoader;
import net.tsz.afinal.db.table.Property;
import net.tsz.afinal.db.table.TableInfo;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for afinal's FinalDb (not served): entities stored in SQLite, one table per entity
 * class (see TableInfo), created when the class is first used. Booleans are stored as 1/0,
 * dates as epoch milliseconds. Where clauses given by callers are used as given.
 */
public class FinalDb {

    private static final Map<String, FinalDb> sInstances = new HashMap<String, FinalDb>();

    private final SQLiteOpenHelper helper;
    private final Set<String> checkedTables = new HashSet<String>();

    private FinalDb(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The one FinalDb of the database file of that name. */
    public static synchronized FinalDb create(Context context, String dbName) {
        FinalDb db = sInstances.get(dbName);
        if (db == null) {
            db = new FinalDb(context, dbName);
            sInstances.put(dbName, db);
        }
        return db;
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /** Creates the table of the entity class if it is not there yet. */
    public synchronized void checkTableExist(Class<?> clazz) {
        TableInfo info = TableInfo.get(clazz);
        if (checkedTables.contains(info.getTableName())) {
            return;
        }
        Property id = info.getId();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(info.getTableName())
                .append(" (").append(id.getColumn());
        sql.append(info.isAutoId() ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
        for (Property p : info.propertyMap.values()) {
            sql.append(", ").append(p.getColumn()).append(' ').append(TableInfo.sqlType(p.getField().getType()));
        }
        for (String column : info.manyToOneMap.keySet()) {
            sql.append(", ").append(column).append(" INTEGER");
        }
        SQLiteDatabase db = db();
        db.execSQL(sql.append(')').toString());
        for (String column : info.indexColumns) {
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_" + info.getTableName() + "_" + column
                    + " ON " + info.getTableName() + " (" + column + ")");
        }
        checkedTables.add(info.getTableName());
    }

    /** Inserts the entity; a key the database assigns is set into it. */
    public boolean saveBindId(Object entity) {
        TableInfo info = TableInfo.get(entity.getClass());
        checkTableExist(entity.getClass());
        ContentValues values = values(entity, info);
        if (!info.isAutoId()) {
            put(values, info.getId().getColumn(), info.getId().getValue(entity));
        }
        long rowId = db().insert(info.getTableName(), null, values);
        if (rowId == -1) {
            return false;
        }
        if (info.isAutoId()) {
            info.getId().setValue(entity, rowId);
        }
        return true;
    }

    /** Writes the entity over the row with its key. */
    public void update(Object entity) {
        TableInfo info = TableInfo.get(entity.getClass());
        checkTableExist(entity.getClass());
        db().update(info.getTableName(), values(entity, info), info.getId().getColumn() + "=?", idArgs(entity, info));
    }

    public void delete(Object entity) {
        TableInfo info = TableInfo.get(entity.getClass());
        checkTableExist(entity.getClass());
        db().delete(info.getTableName(), info.getId().getColumn() + "=?", idArgs(entity, info));
    }

    public void deleteByWhere(Class<?> clazz, String where) {
        checkTableExist(clazz);
        db().execSQL("DELETE FROM " + TableInfo.get(clazz).getTableName() + " WHERE " + where);
    }

    public <T> T findById(Object id, Class<T> clazz) {
        TableInfo info = TableInfo.get(clazz);
        List<T> rows = query(clazz, "SELECT * FROM " + info.getTableName() + " WHERE "
                + info.getId().getColumn() + "=?", new String[]{String.valueOf(id)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return query(clazz, "SELECT * FROM " + TableInfo.get(clazz).getTableName() + " WHERE " + where, null);
    }

    public List<DbModel> findDbModelListBySQL(String sql) {
        List<DbModel> rows = new ArrayList<DbModel>();
        Cursor cursor = db().rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                rows.add(CursorUtils.getDbModel(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * The rows of itemClazz whose column named by the owner's @OneToMany field holds the owner's
     * key; empty while the owner has no key.
     */
    public <O, M> List<M> loadOneToMany(O owner, Class<O> ownerClazz, Class<M> itemClazz) {
        // This stub returns the related rows as a list and leaves the owner untouched, unlike
        // afinal's loadOneToMany, which fills the owner's @OneToMany field and returns the owner.
        TableInfo info = TableInfo.get(ownerClazz);
        Object id = info.getId().getValue(owner);
        for (Field f : info.oneToManyFields) {
            if (!(f.getGenericType() instanceof ParameterizedType)
                    || ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[1] != itemClazz) {
                continue;
            }
            if (id == null || (id instanceof Number && ((Number) id).longValue() == 0)) {
                return new ArrayList<M>();
            }
            OneToMany relation = f.getAnnotation(OneToMany.class);
            String sql = "SELECT * FROM " + TableInfo.get(itemClazz).getTableName() + " WHERE "
                    + relation.manyColumn() + "=?";
            if (relation.orderColumn().length() > 0) {
                sql += " ORDER BY " + relation.orderColumn() + (relation.orderDesc() ? " DESC" : " ASC");
            }
            return query(itemClazz, sql, new String[]{String.valueOf(id)});
        }
        throw new IllegalArgumentException(ownerClazz.getName() + " has no @OneToMany of " + itemClazz.getName());
    }

    /** Drops every table; they are created again on next use. */
    public synchronized void dropDb() {
        SQLiteDatabase db = db();
        List<String> tables = new ArrayList<String>();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
        try {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        checkedTables.clear();
    }

    private <T> List<T> query(Class<T> clazz, String sql, String[] args) {
        checkTableExist(clazz);
        List<T> rows = new ArrayList<T>();
        Cursor cursor = db().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                rows.add(CursorUtils.<T>dbModel2Entity(CursorUtils.getDbModel(cursor), clazz));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static ContentValues values(Object entity, TableInfo info) {
        ContentValues values = new ContentValues();
        for (Property p : info.propertyMap.values()) {
            put(values, p.getColumn(), p.getValue(entity));
        }
        for (Map.Entry<String, Property> e : info.manyToOneMap.entrySet()) {
            Object loader = e.getValue().getValue(entity);
            put(values, e.getKey(), loader instanceof ManyToOneLazyLoader
                    ? ((ManyToOneLazyLoader<?, ?>) loader).getFieldValue() : null);
        }
        return values;
    }

    private static String[] idArgs(Object entity, TableInfo info) {
        return new String[]{String.valueOf(info.getId().getValue(entity))};
    }

    private static void put(ContentValues values, String column, Object v) {
        if (v == null) {
            values.putNull(column);
        } else if (v instanceof Boolean) {
            values.put(column, (Boolean) v ? 1 : 0);
        } else if (v instanceof Date) {
            values.put(column, ((Date) v).getTime());
        } else if (v instanceof Float || v instanceof Double) {
            values.put(column, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(column, ((Number) v).longValue());
        } else {
            values.put(column, v.toString());
        }
    }
}
