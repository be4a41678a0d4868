package se.emilsjolander.sprinkles;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Sprinkles ORM fork (not served): a row of the table of its class.
 * A new instance gets its LazyModel / LazyModelList relation fields set up, so they can be
 * loaded once the key columns are filled (also for instances made by Gson).
 */
public abstract class Model implements QueryResult {

    /** Values of hidden many-to-one columns, by column name. */
    transient Map<String, Object> mHiddenFieldsMap = new HashMap<String, Object>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Model() {
        ModelInfo info = ModelInfo.from(getClass());
        try {
            for (ModelInfo.ManyToOneColumnField m : info.manyToOneColumns) {
                if (LazyModel.class.isAssignableFrom(m.field.getType())) {
                    m.field.set(this, new LazyModel(m.oneModelClass, this, m));
                }
            }
            for (ModelInfo.OneToManyColumnField o : info.oneToManyColumns) {
                if (LazyModelList.class.isAssignableFrom(o.field.getType())) {
                    o.field.set(this, new LazyModelList(o.manyModelClass, this, o));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Inserts the row, or updates the row with the same key. A zero auto-increment key means a
     * new row; the key the database assigns is written back. A plain many-to-one model field
     * that is set gives its column the related model's value.
     */
    public boolean save() {
        ModelInfo info = ModelInfo.from(getClass());
        SQLiteDatabase db = Sprinkles.getDatabase(info);
        try {
            for (ModelInfo.ManyToOneColumnField m : info.manyToOneColumns) {
                Object one = LazyModel.class.isAssignableFrom(m.field.getType()) ? null : m.field.get(this);
                if (one != null) {
                    Object value = DataResolver.columnValue(one, ModelInfo.from(one.getClass()), m.oneColumn);
                    ModelInfo.ColumnField c = info.getColumn(m.manyColumn);
                    if (c.field == null) {
                        mHiddenFieldsMap.put(c.name, value);
                    } else if (value != null) {
                        c.field.set(this, value);
                    }
                }
            }
            ContentValues values = new ContentValues();
            boolean newRow = info.autoIncrementField != null && isZero(info.autoIncrementField.field.get(this));
            for (ModelInfo.ColumnField c : info.columns) {
                if (!(newRow && c == info.autoIncrementField)) {
                    DataResolver.put(values, c.name, DataResolver.columnValue(this, info, c.name));
                }
            }
            if (!newRow && (!info.keys.isEmpty() || info.autoIncrementField != null)) {
                List<String> args = new ArrayList<String>();
                if (db.update(info.tableName, values, keyWhere(info, args), args.toArray(new String[0])) > 0) {
                    return true;
                }
            }
            long rowId = db.insert(info.tableName, null, values);
            if (rowId == -1) {
                return false;
            }
            if (newRow) {
                ModelInfo.ColumnField c = info.autoIncrementField;
                Class<?> t = c.field.getType();
                c.field.set(this, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void saveAsync() {
        Sprinkles.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                save();
            }
        });
    }

    /** Deletes the row with this model's key. */
    public void delete() {
        ModelInfo info = ModelInfo.from(getClass());
        List<String> args = new ArrayList<String>();
        String where = keyWhere(info, args);
        if (where != null) {
            Sprinkles.getDatabase(info).delete(info.tableName, where, args.toArray(new String[0]));
        }
    }

    /** The stored row with this model's key, or null. */
    @SuppressWarnings("unchecked")
    public Model getOlderModel() {
        ModelInfo info = ModelInfo.from(getClass());
        List<String> args = new ArrayList<String>();
        String where = keyWhere(info, args);
        if (where == null) {
            return null;
        }
        List<Model> rows = Query.run((Class<Model>) getClass(),
                "SELECT * FROM " + info.tableName + " WHERE " + where + " LIMIT 1", args.toArray(new String[0]));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private String keyWhere(ModelInfo info, List<String> args) {
        List<ModelInfo.ColumnField> keys = info.keys.isEmpty() && info.autoIncrementField != null
                ? Collections.singletonList(info.autoIncrementField) : info.keys;
        if (keys.isEmpty()) {
            return null;
        }
        StringBuilder where = new StringBuilder();
        try {
            for (ModelInfo.ColumnField k : keys) {
                where.append(where.length() == 0 ? "" : " AND ").append(k.name).append("=?");
                args.add(DataResolver.toSqlArg(DataResolver.columnValue(this, info, k.name)));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return where.toString();
    }

    private static boolean isZero(Object value) {
        return value == null || ((Number) value).longValue() == 0;
    }
}
