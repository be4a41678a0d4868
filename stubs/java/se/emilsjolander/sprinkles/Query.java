/*
 * Builds a SELECT on the model's table from chained calls, or takes full SQL via one(); run()
 * executes it and copies every row into a ModelList, closing the cursor when reading fails too.
 */
package se.emilsjolander.sprinkles;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Sprinkles ORM fork (not served): a query on the table of a model.
 * Conditions are joined with AND, or with OR after or(); values go in as SQL parameters.
 */
public class Query<T extends Model> {

    public enum SortOrder {
        ASC, DESC
    }

    private final Class<T> mClass;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<String> mArgs = new ArrayList<String>();
    private boolean mOr;
    private String mOrderBy;
    private String mSql;

    private Query(Class<T> clazz) {
        mClass = clazz;
    }

    public static <T extends Model> Query<T> where(Class<T> clazz) {
        return new Query<T>(clazz);
    }

    /** A query given as full SQL with its parameters, read with get(). */
    public static <T extends Model> Query<T> one(Class<T> clazz, String sql, Object... args) {
        Query<T> query = new Query<T>(clazz);
        query.mSql = sql;
        for (Object arg : args) {
            query.mArgs.add(DataResolver.toSqlArg(arg));
        }
        return query;
    }

    /** Rows matching the given WHERE clause. */
    public static <T extends Model> ModelList<T> find(Class<T> clazz, String where) {
        return run(clazz, "SELECT * FROM " + ModelInfo.from(clazz).tableName + " WHERE " + where, null);
    }

    public Query<T> equalTo(String column, Object value) {
        if (mWhere.length() > 0) {
            mWhere.append(mOr ? " OR " : " AND ");
        }
        // or() joins only the next condition: a, or(), b, c gives a OR b AND c, which SQL reads as
        // a OR (b AND c).
        mOr = false;
        if (value == null) {
            mWhere.append(column).append(" IS NULL");
        } else {
            mWhere.append(column).append("=?");
            mArgs.add(DataResolver.toSqlArg(value));
        }
        return this;
    }

    public Query<T> or() {
        mOr = true;
        return this;
    }

    public Query<T> orderBy(String column, SortOrder order) {
        mOrderBy = column + " " + order.name();
        return this;
    }

    public ModelList<T> find() {
        return run(mClass, buildSql(), args());
    }

    public T findSingle() {
        ModelList<T> rows = run(mClass, buildSql() + " LIMIT 1", args());
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The first row of a query made with one(), or null. */
    public T get() {
        ModelList<T> rows = run(mClass, mSql != null ? mSql : buildSql(), args());
        return rows.isEmpty() ? null : rows.get(0);
    }

    private String buildSql() {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(ModelInfo.from(mClass).tableName);
        if (mWhere.length() > 0) {
            sql.append(" WHERE ").append(mWhere);
        }
        if (mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        return sql.toString();
    }

    private String[] args() {
        return mArgs.toArray(new String[0]);
    }

    static <T extends Model> ModelList<T> run(Class<T> clazz, String sql, String[] args) {
        Cursor cursor = Sprinkles.getDatabase(ModelInfo.from(clazz)).rawQuery(sql, args);
        try {
            ModelList<T> result = new ModelList<T>();
            CursorIterator<T> rows = new CursorIterator<T>(cursor, clazz);
            while (rows.hasNext()) {
                result.add(rows.next());
            }
            return result;
        } finally {
            cursor.close();
        }
    }
}
