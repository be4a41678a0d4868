/*
 * Keeps a local search history in SearchHistory rows (table SearchNewHistories) through Sprinkles
 * queries. Each row is tagged with an int type and holds both the trimmed text and a converted
 * form, his_ctx_en. appendSearchHistory writes rows and getSearchHistory matches a keyword against
 * the converted form. delSearchHistoryBy and clearSearchHistory delete rows, and getCount counts
 * them. The ContentProvider callbacks return null, 0 or false without touching any rows.
 */
package com.gallabex.me.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.gallabex.me.dto.SearchHistory;
import com.gallabex.me.parser.CharacterParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.emilsjolander.sprinkles.Query;
import se.emilsjolander.sprinkles.QueryEx;

public class SearchCache extends ContentProvider {
    CharacterParser cp;

    public SearchCache() {
        cp = new CharacterParser();
    }

    /**
     * Newest first. A limit of 0 means 20, and the SQLite "LIMIT offset, count" form is used, so
     * offset 40 with limit 0 returns rows 41 to 60. Any query failure is printed and an empty list
     * is returned.
     */
    public List<SearchHistory> getSearchHistory(String keyword, int limit, int offset, int type) {
        if (limit == 0) limit = 20;
        // The keyword goes through the same conversion as his_ctx_en at write time, so the LIKE
        // compares like with like.
        keyword = _hans2en(keyword);
        List<SearchHistory> searchHistory = new ArrayList<SearchHistory>();
        try {

            String where_clause = " 1 = 1 ";
            if ((keyword != null) && (!keyword.equals(""))) {
                where_clause += " and his_ctx_en LIKE '%" + escapeSql(keyword) + "%'";
            }
            where_clause += " and type = " + type;
            searchHistory = QueryEx.find(SearchHistory.class, where_clause + " ORDER BY add_time DESC LIMIT " + offset + ", " + limit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchHistory;
    }

    /**
     * When isMerge is false, rows with the same trimmed text and type are deleted first. Repeating
     * a search then leaves one row with a fresh add_time at the top; when isMerge is true,
     * duplicates accumulate.
     */
    public void appendSearchHistory(String word, boolean isMerge, int type) {
        word = word.trim();
        if (!isMerge) {
            List<SearchHistory> histories = QueryEx.find(SearchHistory.class, "history_context='" + escapeSql(word) + "' and type =" + type);

            if (histories.size() > 0) {
                for (final SearchHistory history : histories) {
                    history.delete();
                }
            }

        }
        SearchHistory seachNewHistory = new SearchHistory();
        seachNewHistory.history_context = word;
        seachNewHistory.type = type;
        seachNewHistory.his_ctx_en = _hans2en(word);
        seachNewHistory.add_time = new Date();
        seachNewHistory.save();


    }

    /**
     * Matches on the trimmed text, as appendSearchHistory stored it, and deletes at most one row.
     */
    public void delSearchHistoryBy(String keyword, int type) {
        String word = keyword.trim();
        if ((word != null) && (!word.equals(""))) {
            SearchHistory history = Query.one(SearchHistory.class, "select * from SearchNewHistories where history_context = ? and type = ? ", word, type).get();
            if (history != null) {
                history.delete();
            }
        }
    }

    public void clearSearchHistory(int type) {
        Query.find(SearchHistory.class, "type=" + type).deleteAll();
    }

    /**
     * Trims and lowercases the text, then passes each piece from split("") (one per character on
     * Java 8 and later, e.g. "ab" gives "a" and "b") to cp.getSelling and joins the results.
     */
    private String _hans2en(String hans) {
        hans = hans.trim().toLowerCase();
        String his_ctx_en = "";
        for (String str : hans.split("")) {
            his_ctx_en += cp.getSelling(str);
        }
        return his_ctx_en;
    }

    // Doubles single quotes so the value stays inside an SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Reads the my_count alias back through the count field of the single returned row. A null row
     * gives 0.
     */
    public int getCount(int type) {
        SearchHistory historyS=QueryEx.findSingle(SearchHistory.class,
                "select count(*) as my_count from SearchNewHistories" +
                        " where type = "+type);
        return historyS != null ? historyS.count : 0;
    }







    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
