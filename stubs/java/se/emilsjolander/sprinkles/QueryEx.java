package se.emilsjolander.sprinkles;

import java.util.Locale;

/**
 * Stand-in for the Sprinkles ORM fork (not served): queries given as SQL text. The text is a
 * full SELECT, or what follows WHERE, or an ORDER BY / LIMIT tail.
 */
public class QueryEx {

    public static <T extends Model> ModelList<T> find(Class<T> clazz, String sql) {
        return Query.run(clazz, fullSql(clazz, sql), null);
    }

    public static <T extends Model> T findSingle(Class<T> clazz, String sql) {
        ModelList<T> rows = find(clazz, sql);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static String fullSql(Class<?> clazz, String sql) {
        String head = sql.trim().toLowerCase(Locale.US);
        if (head.startsWith("select")) {
            return sql;
        }
        String from = "SELECT * FROM " + ModelInfo.from(clazz).tableName;
        if (head.startsWith("order by") || head.startsWith("limit")) {
            return from + " " + sql;
        }
        return from + " WHERE " + sql;
    }
}
