/*
 * Fetches or deletes user notices in the background through the Api user service, reusing
 * DataFetcher's event posting for results. fetch() runs with no parameters on the thread pool and
 * yields the notice array. remove() passes a message type code, and a successful delete yields an
 * empty JsonArray.
 */
package com.gallabex.me.provider;

import android.os.AsyncTask;

import com.google.gson.JsonArray;
import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.IUser;

public class MessageNotifier extends DataFetcher<JsonArray> {


    public MessageNotifier() {

    }

    /** * 获取所有的消息 */
    public void fetch() {
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void remove(IUser.MsgType type) {
        // Starts with execute(), unlike fetch(). An AsyncTask instance can run only once, so
        // fetching and removing need separate instances.
        this.execute(new Integer(type.toInt()));
    }

    @Override
    protected JsonArray doInBackground(Integer... params) {
        try {
            // Any parameter means delete, and only params[0] is read.
            if (params == null  || params.length <= 0) {
                return Api.User().getNoticeInfo();
            } else {
                //删除通知
                boolean success = Api.User().removeNotice(IUser.MsgType.fromInt(params[0]));
                if (success) {
                    return new JsonArray();
                } else {
                    // A failed delete becomes an exception so it reaches the catch below and is
                    // reported as an ErrorEvent carrying the localized message.
                    throw new MEException.MEUserFriendlyException(MEApplication.get().getString(R.string.delete_notice_failed));
                }
            }
        } catch (Exception e) {
            // Returning null with the exception set makes onPostExecute post an ErrorEvent instead
            // of a result.
            exceptionInDoBackground = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(JsonArray jsonElements) {
        super.onPostExecute(jsonElements);
    }
}
