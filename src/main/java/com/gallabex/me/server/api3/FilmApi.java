/*
 * Wraps the film and section listing endpoints. getAllFilter fetches the filter categories, and
 * getFilmList turns a list of FilmCategory, the type getAllFilter returns, plus a map of chosen
 * options per row into query parameters. The new, hot and single-film calls take only paging or an
 * id. Every call is a GET through Api.createSimpleApi, and no state is kept between calls.
 */
package com.gallabex.me.server.api3;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.dto.common.Film;
import com.gallabex.me.dto.common.FilmCategory;
import com.gallabex.me.dto.section.SectionWrapper;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class FilmApi {
    public static final String API_PATH_FILM_LIST = "section/list";
    public static final String API_PATH_FILM_LIST_NEW = "ranking/last_section";
    public static final String API_PATH_FILM_LIST_HOT = "ranking/hot_section";
    public static final String API_PATH_ALL_FILTER = "section/allfilter";
    public static final String API_PATH_FILM_SHOW = "film/show";

    public static Observable<List<FilmCategory>> getAllFilter() {
        // The result is a bare List, not wrapped in RxBaseData, so the TypeToken names
        // List<FilmCategory> directly.
        return Api.createSimpleApi(new TypeToken<List<FilmCategory>>() {
        }.getType(), API_PATH_ALL_FILTER, Api.ReqMethodType.GET, new RequestParams());
    }

    /**
     * categoryMap is keyed by CategoryHeadView row, and null elements get no row. Entry k sends
     * the k-th non-null category's name = categoryMap.get(k).key. For categories [A, null, B] and
     * map {1: x}, only B.name=x.key is sent. A missing key skips that filter.
     */
    public static Observable<SectionWrapper> getFilmList(int cursor, int count, List<FilmCategory> categories, HashMap<Integer, FilmCategory.Category> categoryMap) {
        RequestParams params = new RequestParams();
        // If categories is null or empty, or categoryMap is null, no filter is sent and the
        // request carries only cursor and count.
        if (categories != null && categories.size() > 0 && categoryMap != null) {
            for (int i = 0, row = 0; i < categories.size(); i++) {
                FilmCategory categroryTitle = categories.get(i);
                // row advances only for a non-null title, so nulls consume no map key; the int is
                // boxed to Integer to match the HashMap key type.
                FilmCategory.Category catory = categroryTitle != null ? categoryMap.get(row++) : null;
                if (catory != null && categroryTitle != null) {
                    // The category's own name becomes the parameter name and the chosen option's
                    // key its value.
                    params.put(categroryTitle.name, catory.key);
                }
            }
        }
        params.put("cursor", cursor);
        params.put("count", count);
        return Api.createSimpleApi(SectionWrapper.class, API_PATH_FILM_LIST, Api.ReqMethodType.GET, params);
    }

    public static Observable<SectionWrapper> getFilmListNew(int cursor, int count) {
        RequestParams params = new RequestParams();
        params.put("cursor", cursor);
        params.put("count", count);
        return Api.createSimpleApi(SectionWrapper.class, API_PATH_FILM_LIST_NEW, Api.ReqMethodType.GET, params);
    }


    public static Observable<SectionWrapper> getFilmListHot(int cursor, int count) {
        RequestParams params = new RequestParams();
        params.put("cursor", cursor);
        params.put("count", count);
        return Api.createSimpleApi(SectionWrapper.class, API_PATH_FILM_LIST_HOT, Api.ReqMethodType.GET, params);
    }

    public static Observable<Film> getFilmById(int id) {
        RequestParams params = new RequestParams();
        params.put("film_id", id);
        return Api.createSimpleApi(Film.class, API_PATH_FILM_SHOW, Api.ReqMethodType.GET, params);
    }
}
