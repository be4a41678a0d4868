/*
 * Holds one SQLiteOpenHelper made by init(), whose callbacks do nothing at version 1.
 * getDatabase() throws until init() has run. The first time it sees a table name it runs
 * createTable (CREATE TABLE IF NOT EXISTS, autoUpgrade, then one index per @Index column) and
 * keeps the name in sReadyTables until dropAll() clears it.
 */
package se.emilsjolander.sprinkles;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Sprinkles ORM fork (not served): holds the SQLite database of the models.
 * A model's table is created the first time it is used; columns added to a model later are
 * added to its table (ModelInfoEx.autoUpgrade).
 */
public final class Sprinkles {

    static final String DATABASE_NAME = "sprinkles.db";
    static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private static SQLiteOpenHelper sHelper;
    private static final Set<String> sReadyTables = new HashSet<String>();

    private Sprinkles() {
    }

    public static synchronized void init(Context context) {
        if (sHelper == null) {
            sHelper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    /** The database, with the table of the given model ready (info may be null). */
    static synchronized SQLiteDatabase getDatabase(ModelInfo info) {
        if (sHelper == null) {
            throw new IllegalStateException("Sprinkles.init has not been called");
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (info != null && !sReadyTables.contains(info.tableName)) {
            createTable(db, info);
            sReadyTables.add(info.tableName);
        }
        return db;
    }

    private static void createTable(SQLiteDatabase db, ModelInfo info) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(info.tableName).append(" (");
        for (int i = 0; i < info.columns.size(); i++) {
            ModelInfo.ColumnField c = info.columns.get(i);
            sql.append(i == 0 ? "" : ", ").append(c.name).append(' ').append(c.sqlType);
            if (c == info.autoIncrementField) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
        }
        if (info.autoIncrementField == null && !info.keys.isEmpty()) {
            sql.append(", PRIMARY KEY(");
            for (int i = 0; i < info.keys.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(info.keys.get(i).name);
            }
            sql.append(')');
        }
        db.execSQL(sql.append(')').toString());
        new ModelInfoEx(info).autoUpgrade(db);
        for (ModelInfo.ColumnField c : info.columns) {
            if (c.isIndex) {
                db.execSQL("CREATE INDEX IF NOT EXISTS idx_" + info.tableName + "_" + c.name
                        + " ON " + info.tableName + " (" + c.name + ")");
            }
        }
    }

    /** Drops every model table; they are created again on next use. */
    public static synchronized void dropAll() {
        SQLiteDatabase db = getDatabase(null);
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
        sReadyTables.clear();
    }
}
