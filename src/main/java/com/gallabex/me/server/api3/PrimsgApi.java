/*
 * Sends, lists and deletes private messages, and picks the feedback path instead of the
 * private-message path whenever sender_id is -1. The media senders chain Observables: each uploads
 * a file first, writes the emitted string back into the PriMsgBean, and only then calls send. The
 * bean is therefore changed in place, and the send step reads what the upload stored. The
 * single-recipient send builds a POST through Api.createSimpleApi, while the recipient-list send
 * posts to each id in turn with MEAuthHttp on the io scheduler. Listing and deletion are GET
 * requests keyed by owner_id.
 */
package com.gallabex.me.server.api3;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.primsg.PriMsgBean;
import com.gallabex.me.dto.primsg.PrimsgDetailWrapper;
import com.gallabex.me.server.MEAuthHttp;
import com.gallabex.me.util.FileUtil;
import com.gallabex.me.util.ImageUtil;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds only static request builders and path constants; nothing is kept between calls.
 */
public class PrimsgApi {

    /**
     * Description:私信相关服务器接口
     */
    private static final String API_PATH_SEND_PRIMSG = "primsg/send";
    /**
     * Used instead of API_PATH_SEND_PRIMSG when sender_id is -1, in both send overloads.
     */
    private static final String API_PATH_SEND_FEEDBACK = "feedback/send";
    private static final String API_PATH_PRIMSG_DIALOGS = "primsg/dialog_list";

    /**
     * Read by fetchPrimsgs.
     */
    private static final String API_PATH_PRIMSG_DETAILS = "primsg/primsg_list";
    /**
     * Read by delete.
     */
    private static final String API_PATH_DEL_PRIMSG = "primsg/primsg_remove";


    /**
     * Fields that do not depend on the receiver are put once, and then one post is made per id in
     * recipients, emitting one HashMap per reply. An empty list completes without any request.
     * Unlike send(PriMsgBean), this overload sends msg_id only when it is above 0, and it takes
     * receiver_id from the list, not the bean.
     */
    public static Observable<HashMap> send(final PriMsgBean primsg, final ArrayList<Long> recipients) {
        final RequestParams params = new RequestParams();
        params.put("type", primsg.type);
        params.put("sender_id", primsg.sender_id);

        if (primsg.msg_id > 0) {
            params.put("msg_id", primsg.msg_id);
        }
        if (!TextUtils.isEmpty(primsg.share_info)){
            params.put("share_info",primsg.share_info);
        }
        // When data is null, only type, sender_id and any msg_id or share_info are sent. Each data
        // field is added only when present, and the attach_ fields only when non-empty.
        if (primsg.data != null) {
            if (primsg.data.content != null) {
                params.put("content", primsg.data.content);
            }
            if (primsg.data.audio_ori != null) {
                params.put("audio", primsg.data.audio_ori);
            }

            if (primsg.data.file_ori != null) {
                params.put("image", primsg.data.file_ori);
            }
            if (!TextUtils.isEmpty(primsg.data.attach_pic)){
                params.put("attach_pic", primsg.data.attach_pic);
            }
            if (!TextUtils.isEmpty(primsg.data.attach_title)){
                params.put("attach_title", primsg.data.attach_title);
            }
            if (!TextUtils.isEmpty(primsg.data.attach_content)){
                params.put("attach_content", primsg.data.attach_content);
            }
        }


        // subscribeOn moves the blocking MEAuthHttp posts onto the io scheduler instead of the
        // subscribing thread.
        return Observable.from(recipients)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Long, HashMap>() {
                    @Override
                    public HashMap call(Long receiverId) {
                        // Every emission shares params, so each recipient's id overwrites the
                        // previous receiver_id just before its own post. Because map handles the
                        // ids one after another, each post sees its own id.
                        params.put("receiver_id", receiverId);
                        try {
                            String url = null;
                            if (primsg.sender_id == -1) {
                                url = API_PATH_SEND_FEEDBACK;
                            } else {
                                url = API_PATH_SEND_PRIMSG;
                            }
                            // The post returns the reply as a String, which is parsed into a
                            // JsonObject and then mapped into a HashMap with the Gson instance
                            // from Api.apiGson().
                            String s = MEAuthHttp.instance().post(url, params);
                            JsonObject jsonObject = new JsonParser()
                                    .parse(s)
                                    .getAsJsonObject();
                            return Api.apiGson().fromJson(jsonObject, HashMap.class);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // call cannot throw a checked exception, so the IOException is wrapped
                            // in MEUserFriendlyException inside a RuntimeException. Throwing from
                            // map reaches the subscriber as onError.
                            throw new RuntimeException(new MEException.MEUserFriendlyException(e));
                        }
                    }
                });
    }

    /**
     * Forwards its arguments unchanged to sendImage.
     */
    @Deprecated
    public static Observable<HashMap> send2(final PriMsgBean primsg, final Context context) {
        return sendImage(primsg, context);
    }

    /**
     * Text needs no upload step, so this is the plain single-recipient send.
     */
    public static Observable<HashMap> sendText(final PriMsgBean primsg) {
        return send(primsg);
    }

    /**
     * primsg.data must be non-null, since both steps write into it without a check. The path
     * emitted by ImageUtil.fetchPath4Upload is stored in file_s and uploaded, and the upload's
     * result goes into file_ori. send then puts file_ori as the image parameter, so the request
     * cannot start before the upload emits.
     */
    public static Observable<HashMap> sendImage(final PriMsgBean primsg, final Context context) {
        return ImageUtil.fetchPath4Upload(primsg, context)
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String path) {
                        primsg.data.file_s = path;
                        return FileUtil.upload(path);
                    }
                })
                .flatMap(new Func1<String, Observable<HashMap>>() {
                    @Override
                    public Observable<HashMap> call(String path) {
                        primsg.data.file_ori = path;
                        return send(primsg);
                    }
                });
    }

    /**
     * Sends the image message first. Once its reply arrives, the same bean's type is changed to
     * PRIMSG_TYPE_PLAIN_TXT and sent again, and this second request still carries the bean's
     * content and file_ori. If any step of the image send fails, the text send never runs.
     */
    public static Observable<HashMap> sendImageWithSentence(final PriMsgBean primsg, Context context) {
        return sendImage(primsg, context)
                .flatMap(new Func1<HashMap, Observable<HashMap>>() {
                    @Override
                    public Observable<HashMap> call(HashMap hashMap) {
                        // follow the image with the text part
                        primsg.type = PriMsgBean.PRIMSG_TYPE_PLAIN_TXT;
                        return send(primsg);
                    }
                });
    }

    /**
     * data.audio is uploaded first. The emitted string is stored in audio_ori, which send puts as
     * the audio parameter.
     */
    public static Observable<HashMap> sendAudio(final PriMsgBean primsg) {
        return FileUtil.upload(primsg.data.audio)
                .flatMap(new Func1<String, Observable<HashMap>>() {
                    @Override
                    public Observable<HashMap> call(String path) {
                        primsg.data.audio_ori = path;
                        return send(primsg);
                    }
                });
    }


    /**
     * Single-recipient send: receiver_id comes from the bean, and msg_id is always sent, even when
     * it is 0, unlike the recipient-list overload. The reply of the POST is read as a HashMap.
     */
    public static Observable<HashMap> send(PriMsgBean primsg) {
        RequestParams params = new RequestParams();
        params.put("type", primsg.type);
        params.put("sender_id", primsg.sender_id);
        params.put("receiver_id", primsg.receiver_id);
        params.put("msg_id", primsg.msg_id);
        if (!TextUtils.isEmpty(primsg.share_info)){
            params.put("share_info",primsg.share_info);
        }
        if (primsg.data != null) {
            if (primsg.data.content != null) {
                params.put("content", primsg.data.content);
            }
            if (primsg.data.audio_ori != null) {
                params.put("audio", primsg.data.audio_ori);
            }

            if (primsg.data.file_ori != null) {
                params.put("image", primsg.data.file_ori);
            }
            if (!TextUtils.isEmpty(primsg.data.attach_pic)){
                params.put("attach_pic", primsg.data.attach_pic);
            }
            if (!TextUtils.isEmpty(primsg.data.attach_title)){
                params.put("attach_title", primsg.data.attach_title);
            }
            if (!TextUtils.isEmpty(primsg.data.attach_content)){
                params.put("attach_content", primsg.data.attach_content);
            }
        }

        String url = null;
        if (primsg.sender_id == -1) {
            url = API_PATH_SEND_FEEDBACK;
        } else {
            url = API_PATH_SEND_PRIMSG;
        }

        return Api.createSimpleApi(
                HashMap.class,
                url,
                Api.ReqMethodType.POST,
                params
        );
    }


    /**
     * count and cursor are sent as ints with no default for 0, and sign_time_tag is fixed at 1.
     */
    public static Observable<PrimsgDetailWrapper> fetchPrimsgs(long user_id, long talker_id, int count, int cursor, boolean trigger_user) {
        RequestParams params = new RequestParams();
        params.put("owner_id", user_id);
        params.put("cursor", cursor);
        params.put("count", count);
        params.put("sign_time_tag", 1);
        params.put("talker_id", talker_id);
        // trigger_remove="true" is added only when trigger_user is false. When it is true, the key
        // is left out entirely rather than sent as false.
        if (!trigger_user) {
            params.put("trigger_remove", "true");
        }
        return Api.createSimpleApi(
                PrimsgDetailWrapper.class,
                API_PATH_PRIMSG_DETAILS,
                Api.ReqMethodType.GET,
                params);
    }

    /**
     * Removes one message by primsg_id for owner_id through a GET request; the reply is an untyped
     * HashMap.
     */
    public static Observable<HashMap> delete(long user_id, long primsg_id) {
        RequestParams params = new RequestParams();
        params.put("owner_id", user_id);
        params.put("primsg_id", primsg_id);
        return Api.createSimpleApi(
                HashMap.class,
                API_PATH_DEL_PRIMSG,
                Api.ReqMethodType.GET,
                params);
    }

}
