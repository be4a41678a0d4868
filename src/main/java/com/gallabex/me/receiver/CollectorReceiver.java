/*
 * Queues data strings carried by broadcasts in private SharedPreferences, joined with "|", and
 * uploads the whole queue through CollectorApi once it grows past MAXSIZE bytes while the network
 * is up. onReceive stores the new entry, re-reads the queue and sends it. On completion,
 * removeSent trims exactly the sent prefix, so entries added during the upload survive. A failed
 * upload schedules one sendAgain on the shared handler after 500 ms.
 */
package com.gallabex.me.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.gallabex.me.server.api3.CollectorApi;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;

public class CollectorReceiver extends BroadcastReceiver {
    private static final String TAG = "CollectorReceiver";
    /**
     * Set at the start of each onReceive; putData, getData, removeSent and sendAgain all depend on
     * it being set first.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // The entry is stored before the size check, so the one that crosses the limit is included
        // in this upload.
        putData(intent.getStringExtra(KEY));
        // 检查已收集数据的大小
        final String data = getData();
        // Strictly greater: a queue of exactly 2048 bytes waits for the next broadcast. Without a
        // connection the data stays queued for a later broadcast.
        if (getSize(data) > MAXSIZE) {
            LogUtil.iWhenDebug(TAG, "data:" + data);
            if (NetworkUtil.isNetConnecting()) {
                CollectorApi.sendCollectionList(data).subscribe(new SubscriberBase<String>() {
                    @Override
                    public void doOnNext(String s) {
                        super.doOnNext(s);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        // sendAgain re-reads the queue rather than reusing data, so entries stored
                        // in the meantime are sent too; its own failure schedules nothing further.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendAgain();
                            }
                        }, 500);

                    }

                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // The sent entries are removed only after a completed send, so a failed
                        // send keeps them for a later attempt.
                        removeSent(data);
                    }
                });

            }
        }
    }

    /**
     * Appends with a "|" separator, e.g. old "a" plus new "b" gives "a|b". An empty or null
     * newData leaves the stored value unchanged.
     */
    private void putData(String newData) {
        SharedPreferences preferences = mContext.getSharedPreferences(COLLECT_DRAFT, Context.
                MODE_PRIVATE);
        String oldData = preferences.getString(KEY, "");
        SharedPreferences.Editor editor = preferences.edit();
        if (!TextUtils.isEmpty(newData) && !TextUtils.isEmpty(oldData)) {
            oldData += ("|" + newData);
            editor.putString(KEY, oldData);
        } else if (!TextUtils.isEmpty(newData)) {
            editor.putString(KEY, newData);
        }
        // commit writes synchronously, so the getData call right after in onReceive sees the new
        // entry.
        editor.commit();
    }

    private String getData() {
        SharedPreferences preferences = mContext.getSharedPreferences(COLLECT_DRAFT, Context.
                MODE_PRIVATE);
        return preferences.getString(KEY, "");
    }

    /**
     * With "a|b|c" stored and "a|b" sent, the stored value becomes "c". If the stored value no
     * longer starts with sent, it is written back unchanged.
     */
    private void removeSent(String sent) {
        SharedPreferences preferences = mContext.getSharedPreferences(COLLECT_DRAFT, 0);
        String rest = preferences.getString(KEY, "");
        if (rest.startsWith(sent)) {
            rest = rest.substring(sent.length());
            if (rest.startsWith("|")) {
                rest = rest.substring(1);
            }
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY, rest);
        editor.commit();
    }

    private double getSize(String data) {
        // Byte length in the platform default charset, so multi-byte characters count more than
        // once toward MAXSIZE.
        return data.getBytes().length;
    }

    private void sendAgain() {
        final String data = getData();
        CollectorApi.sendCollectionList(data).subscribe(new SubscriberBase<String>() {
            @Override
            public void doOnNext(String s) {
                super.doOnNext(s);
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                removeSent(data);
            }
        });


    }

    /**
     * Shared by all receiver instances; used only to delay the retry.
     */
    private static Handler handler = new Handler();

    private final double MAXSIZE = 2048;
    private static String KEY = "data";
    private static String COLLECT_DRAFT = "collect_draft";

}
