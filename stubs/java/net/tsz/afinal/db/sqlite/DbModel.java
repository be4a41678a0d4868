package net.tsz.afinal.db.sqlite;

import java.util.HashMap;

/**
 * Stand-in for afinal (not served): one row of a query, by column name.
 */
public class DbModel {
    private final HashMap<String, Object> dataMap = new HashMap<String, Object>();

    public Object get(String column) {
        return dataMap.get(column);
    }

    public int getInt(String column) {
        Object v = dataMap.get(column);
        return v instanceof Number ? ((Number) v).intValue() : v == null ? 0 : Integer.parseInt(v.toString());
    }

    public void set(String column, Object value) {
        dataMap.put(column, value);
    }

    public HashMap<String, Object> getDataMap() {
        return dataMap;
    }
}
