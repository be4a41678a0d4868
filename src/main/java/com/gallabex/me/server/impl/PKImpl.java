/*
 * Calls the PK server endpoints through the MEAuthHttp singleton, mixing blocking methods with
 * RxJava ones. The blocking methods build RequestParams, make the request on the calling thread
 * and turn IOException into MEException.MEUserFriendlyException. The three list getters funnel
 * into getPKList and the three detail getters into getPKDetailInfo. These helpers differ only in
 * path and, for details, in the query key. getMidetiaShowList delegates to Api.createSimpleApi,
 * and getLatestMidetiaShow uses the create, io and main-thread Observable chain.
 */
package com.gallabex.me.server.impl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.MidetiaShowDataItem;
import com.gallabex.me.dto.MidetiaShowListItem;
import com.gallabex.me.entities.PKDetailInfo;
import com.gallabex.me.entities.PKListItem;
import com.gallabex.me.entities.PKRankInfo;
import com.gallabex.me.entities.PKRankListItem;
import com.gallabex.me.entities.parser.EntityParser;
import com.gallabex.me.entities.parser.PKDetailInfoParserAdapter;
import com.gallabex.me.entities.parser.PKListItemParserAdapter;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.IPK;
import com.gallabex.me.server.MEAuthHttp;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * vote and submitMidetiaShow block the calling thread. The other methods return Observables instead.
 */
public class PKImpl implements IPK {

  /**
   * The hot, latest and my lists share one request shape and parser; only this path differs.
   */
  public final static String API_PATH_PK_LIST_HOT = "mofunshow_pk/list/hot";
  public final static String API_PATH_PK_LIST_LASTEST = "mofunshow_pk/list";
  public final static String API_PATH_PK_LIST_MY = "mofunshow_pk/list/my";

  public final static String API_PATH_PK_SHOW = "mofunshow_pk/pk/show";
  private final static String API_PATH_PK_VOTE = "mofunshow_pk/vote";
  public final static String API_PATH_MIDETIA_SHOW_LIST = "mofunshow_pk/mofunshow_list_my";
  private final static String API_PATH_SUBMIT_MOFUNSHOW = "mofunshow_pk/create";
  public final static String API_PATH_PK_RANK_LIST = "mofunshow_pk/list_pk_user";
  public final static String API_PATH_LATEST_MIDETIA_SHOW = "mofunshow_pk/mofunshow_attention";

  /**
   * Only getPKDetailInfoBySectionId uses this path. The pk_id and msg_id lookups use
   * API_PATH_PK_SHOW.
   */
  private final static String API_PATH_PK_SHOW_RANDOM = "mofunshow_pk/pk/rand/show";

  /**
   * Casts a vote in pk_id for voted, with the signed-in user's id as voter. The reply body is
   * ignored, so true only means no IOException occurred, and unchecked exceptions propagate as
   * they are.
   */
  @Override
  public boolean vote(int pk_id, int voted) throws MEException {
    RequestParams rps = new RequestParams();
    rps.put("pk_id", String.valueOf(pk_id));
    // getUserAuthInfo() is dereferenced outside the try. If it returns null, a
    // NullPointerException escapes instead of an MEException.
    rps.put("voter", String.valueOf(Personalization.get().getUserAuthInfo().getId()));
    rps.put("voted", String.valueOf(voted));

    try {
      MEAuthHttp.instance().get(API_PATH_PK_VOTE, rps);
      return true;
    } catch (IOException e1) {
      throw new MEException.MEUserFriendlyException(e1);
    }
  }

  /**
   * Submits a new show. Like vote, it returns true whenever the call does not throw, without
   * reading the reply.
   */
  @Override
  public boolean submitMidetiaShow(int section_id, int movie_clip_id, String audio_url, String msg_content, long time_length) throws MEException {
    RequestParams params = new RequestParams();
    params.put("section_id", String.valueOf(section_id));
    params.put("audio_url", audio_url);
    params.put("movie_clip_id", String.valueOf(movie_clip_id));
    params.put("msg_content", msg_content);
    // client_string is the same fixed value for every submission, and time_length is sent as the
    // decimal form of the long.
    params.put("client_string", "android_mobile");
    params.put("time_length", String.valueOf(time_length));
    try {
      // This is the one request in the class that goes through post rather than get.
      MEAuthHttp.instance().post(API_PATH_SUBMIT_MOFUNSHOW, params);
      return true;
    } catch (IOException e) {
      throw new MEException.MEUserFriendlyException(e);
    }
  }

  @Override
  public Observable<List<MidetiaShowListItem>> getMidetiaShowList(final int user_id, final int count, final int cursor) {
    // The parameters are built when this method is called, not on subscription, and
    // Api.createSimpleApi supplies the request Observable; the list is observed on the main thread.
    RequestParams rps = new RequestParams();
    rps.put("user_id", String.valueOf(user_id));
    rps.put("count", String.valueOf(count));
    rps.put("cursor", String.valueOf(cursor));
    return Api.<List<MidetiaShowListItem>>createSimpleApi(new TypeToken<List<MidetiaShowListItem>>() {}.getType(), API_PATH_MIDETIA_SHOW_LIST, Api.ReqMethodType.GET, rps)
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Fetches the latest show with no parameters, so an empty RequestParams is passed to get.
   */
  @Override
  public Observable<MidetiaShowDataItem> getLatestMidetiaShow() {
    return Observable.create(new Observable.OnSubscribe<MidetiaShowDataItem>() {
      @Override
      public void call(Subscriber<? super MidetiaShowDataItem> subscriber) {
        try {

          RequestParams rps = new RequestParams();

          String result = "";

          result = MEAuthHttp.instance().get(API_PATH_LATEST_MIDETIA_SHOW, rps);

          // Gson fills a MidetiaShowDataItem from the reply, and a parse failure reaches onError.
          MidetiaShowDataItem ret = Api.apiGson().fromJson(result, MidetiaShowDataItem.class);

          subscriber.onNext(ret);
          subscriber.onCompleted();

        } catch (Exception e) {
          subscriber.onError(e);
        }

      }
    }).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * The three list getters block: the request runs on the calling thread, so they must not be
   * called from the main thread.
   */
  @Override
  public List<PKListItem> getHotPKList(int count, int cursor) throws MEException {
    return getPKList(API_PATH_PK_LIST_HOT, count, cursor);
  }

  @Override
  public List<PKListItem> getLatestPKList(int count, int cursor) throws MEException {
    return getPKList(API_PATH_PK_LIST_LASTEST, count, cursor);
  }

  @Override
  public List<PKListItem> getMyPKList(int count, int cursor) throws MEException {
    return getPKList(API_PATH_PK_LIST_MY, count, cursor);
  }

  /**
   * The list body is a JSON array of PK items.
   */
  private List<PKListItem> getPKList(String path, int count, int cursor) throws MEException {
    RequestParams rps = new RequestParams();
    rps.put("count", String.valueOf(count));
    rps.put("cursor", String.valueOf(cursor));
    try {
      String result = MEAuthHttp.instance().get(path, rps);
      // EntityParser with PKListItemParserAdapter builds the list. Only IOException is wrapped, so
      // a RuntimeException from parsing reaches the caller unwrapped.
      return new EntityParser<PKListItem>(new PKListItemParserAdapter()).listFromJson(result, PKListItem.class);
    } catch (IOException e) {
      throw new MEException.MEUserFriendlyException(e);
    }
  }

  @Override
  public PKDetailInfo getPKDetailInfoByPKID(int pk_id) throws MEException {
    return getPKDetailInfo(API_PATH_PK_SHOW, "pk_id", pk_id);
  }

  @Override
  public PKDetailInfo getPKDetailInfoBySectionId(int section_id) throws MEException {
    return getPKDetailInfo(API_PATH_PK_SHOW_RANDOM, "section_id", section_id);
  }

  @Override
  public PKDetailInfo getPKDetailInfoByMSGId(int msg_id) throws MEException {
    return getPKDetailInfo(API_PATH_PK_SHOW, "msg_id", msg_id);
  }

  /**
   * Shared by the three detail getters, with key and id forming the one query pair. For example,
   * getPKDetailInfoByMSGId(9) sends msg_id "9" to API_PATH_PK_SHOW.
   */
  private PKDetailInfo getPKDetailInfo(String path, String key, int id) throws MEException {
    RequestParams rps = new RequestParams();
    rps.put(key, String.valueOf(id));
    try {
      String result = MEAuthHttp.instance().get(path, rps);
      return new EntityParser<PKDetailInfo>(new PKDetailInfoParserAdapter()).fromJson(result, PKDetailInfo.class);
    } catch (IOException e) {
      throw new MEException.MEUserFriendlyException(e);
    }
  }

  /**
   * The body holds the ranked users under "list" and the section under "section".
   */
  @Override
  public PKRankInfo getPKUserRankList(int section_id, int count, int cursor) throws MEException {
    RequestParams rps = new RequestParams();
    rps.put("section_id", String.valueOf(section_id));
    rps.put("count", String.valueOf(count));
    rps.put("cursor", String.valueOf(cursor));
    try {
      String result = MEAuthHttp.instance().get(API_PATH_PK_RANK_LIST, rps);
      // The body is split by hand: "list" goes through Gson with a TypeToken, and "section" stays
      // a raw JsonObject.
      JsonObject body = new JsonParser().parse(result).getAsJsonObject();
      PKRankInfo info = new PKRankInfo();
      // A missing "list" yields a null element, for which Gson returns null, so items can be null
      // rather than an empty list.
      info.items = Api.apiGson().fromJson(body.get("list"), new TypeToken<List<PKRankListItem>>() {}.getType());
      // sectionInfo is null when "section" is absent or is not an object, such as JSON null or an
      // array.
      info.sectionInfo = body.has("section") && body.get("section").isJsonObject() ? body.getAsJsonObject("section") : null;
      return info;
    } catch (IOException | RuntimeException e) {
      throw new MEException.MEUserFriendlyException(e);
    }
  }

}
