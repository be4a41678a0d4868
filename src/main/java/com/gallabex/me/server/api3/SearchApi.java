/*
 * Builds search queries and returns them as Observables from Api.createSimpleApi, each sent as
 * GET. The keyword-based searches URL-encode the keyword as UTF-8 before adding it next to count
 * and cursor. The course search and the Rx section search capture their generic RxBaseData reply
 * type with a TypeToken. getHotWord and searchMultiExpl take optional trailing arguments through
 * varargs and read only the first element.
 */
package com.gallabex.me.server.api3;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.dto.card.DataTypeWrapper;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.search.UserWrapper;
import com.gallabex.me.dto.section.SectionWrapper;
import com.gallabex.me.dto.study.BCourse;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import rx.Observable;

/**
 * Description:全局搜索相关api
 */
public class SearchApi {
	
	public static final String API_PATH_SEARCH_USER = "user/search";
	public static final String API_PATH_SEARCH_COURSE = "search/course";
	public static final String API_PATH_SEARCH_SECTION = "section/search";
	public static final String API_PATH__SEARCH_MULTI_EXPL = "search/multi_expl";
	public static final String API_PATH_HOT_WORD = "search/hot_word";
	
	/**
	 * 用户搜索
	 * @param mKeyword	关键字
	 * @param count    每页大小
	 * @param cursor	  光标
	 */
	public static Observable<UserWrapper> searchUsers(String mKeyword, int count, int cursor) {
		
		RequestParams params = new RequestParams();
		try {
			// mKeyword must be non-null, because URLEncoder.encode throws NullPointerException on
			// null and only UnsupportedEncodingException is caught. Every Java platform must
			// support UTF-8, so that catch does not fire in practice; if it did, keyword would be
			// left out. For example, "a b" is sent as "a+b".
			params.put("keyword", URLEncoder.encode(mKeyword, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// count and cursor are sent as ints, with no default for 0.
		params.put("count", count);
		params.put("cursor", cursor);
		return Api.createSimpleApi(UserWrapper.class, API_PATH_SEARCH_USER, Api.ReqMethodType.GET, params);
	}
	
	/**
	 * 全局搜索：搜索课程
	 * @param mKeyword  关键字
	 * @param count    每页大小
	 * @param cursor   光标
	 */
	public static Observable<RxBaseData<BCourse>> searchCourse(String mKeyword, int count, int cursor) {
		
		RequestParams params = new RequestParams();
		try {
			params.put("keyword", URLEncoder.encode(mKeyword, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("count", count);
		params.put("cursor", cursor);
		// The TypeToken keeps the BCourse argument of RxBaseData, which a Class literal cannot
		// express.
		return Api.createSimpleApi(new TypeToken<RxBaseData<BCourse>>() {
				}.getType(),
				 API_PATH_SEARCH_COURSE, Api.ReqMethodType.GET, params);
	}
	
	
	/**
	 * 全局搜索：搜索课程sections
	 * @param mKeyword  关键字
	 * @param count    每页大小
	 * @param cursor   光标
	 */
	public static Observable<SectionWrapper> searchSection(String mKeyword, int count, int cursor) {
		
		RequestParams params = new RequestParams();
		try {
			params.put("keyword", URLEncoder.encode(mKeyword, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("count", count);
		params.put("cursor", cursor);
		// Reads the reply as SectionWrapper; searchSectionRx sends the same request but reads
		// RxBaseData<Section>.
		return Api.createSimpleApi(SectionWrapper.class, API_PATH_SEARCH_SECTION, Api.ReqMethodType.GET, params);
	}

	/**
	 * 全局搜索：搜索课程sections
	 * @param mKeyword  关键字
	 * @param count    每页大小
	 * @param cursor   光标
	 */
	public static Observable<RxBaseData<Section>> searchSectionRx(String mKeyword, int count, int cursor) {

		RequestParams params = new RequestParams();
		try {
			params.put("keyword", URLEncoder.encode(mKeyword, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("count", count);
		params.put("cursor", cursor);
		// Same path and parameters as searchSection; only the captured reply type differs.
		return Api.createSimpleApi(new TypeToken<RxBaseData<Section>>() {
				}.getType(),
				 API_PATH_SEARCH_SECTION, Api.ReqMethodType.GET, params);
	}
	
	/**
	 * 获取热门关键词
	 * @param count    返回条数上限
	 * @param type     （可选）获取关键词的来源频道
	 */
    public static Observable<ArrayList<String>> getHotWord(int count, String ...type) {
        RequestParams params = new RequestParams();
        // Only type[0] is read. getHotWord(10) and getHotWord(10, "") both send just count, while
        // getHotWord(10, "a", "b") sends from=a and ignores "b".
        if (type != null && type.length > 0 && !TextUtils.isEmpty(type[0])) {
            params.put("from", type[0]);
        }
        
        params.put("count", count);
        return Api.createSimpleApi(new TypeToken<ArrayList<String>>() {
        }.getType(), API_PATH_HOT_WORD, Api.ReqMethodType.GET, params);
    }
	
	
	/**
	 * 电影片段综搜
	 * @param keyword		关键字
	 * @param in_channel	（可选）限定搜索话题范围，多个使用逗号分割
	 * @param notin_channel	（可选）排除话题范围，多个使用逗号分割
	 * @param is_tag_search （可选）是否话题查询，0|1，提供此参数的话表示强制按照话题搜索
	 * @param cursor    起始光标，用于分页
	 * @param count     返回数量
	 */
	public static Observable<DataTypeWrapper> searchMultiExpl(
			String keyword, int count, int cursor, String in_channel, String notin_channel, int ... is_tag_search
			) {
		
		RequestParams params = new RequestParams();
		params.put("cursor", cursor);
		params.put("count", count);
		// Only the first is_tag_search value is sent. With no trailing argument the key is
		// omitted, while an explicit 0 is still sent as 0.
		if (is_tag_search != null && is_tag_search.length > 0) {
			params.put("is_tag_search", is_tag_search[0]);
		}
		
		try {
			// The keyword is encoded as in searchUsers and must likewise be non-null.
			params.put("keyword", URLEncoder.encode(keyword, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The channel lists are passed through unencoded as comma-separated strings, and a null or
		// empty value leaves its key out.
		if (!TextUtils.isEmpty(in_channel)) {
			params.put("in_channel", in_channel);
		}
		if (!TextUtils.isEmpty(notin_channel)) {
			params.put("notin_channel", notin_channel);
		}
		return Api.createSimpleApi(DataTypeWrapper.class, API_PATH__SEARCH_MULTI_EXPL, Api.ReqMethodType.GET, params);		
	}
	
}
