package com.tt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.tt.entity.ScoreResult;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * Drives the SkEgn speech-scoring engine for one sentence at a time. Init results go to the init
 * handler (1 ready, 2 failed, 3 already running); scores are posted as JSON strings on the default
 * EventBus, errors to the record handler as what -1 with the message in obj. The native engine is
 * not available here, so init reports failure and a finished take gets "no score": that error,
 * then the result of a take that could not be scored, every word and the sentence at 0.
 */
public class SkEgnManager {
    public static final int INIT_OK = 1;
    public static final int INIT_FAILED = 2;
    public static final int INIT_EXISTS = 3;
    public static final int MSG_ERROR = -1;

    /** "native" (offline engine) or "cloud", chosen from the server rule at start-up. */
    public static String mode = "native";

    public interface AppEventCallBack {
        void doError();

        void doNativie();

        void doCloude();
    }

    private static SkEgnManager sInstance;

    private final Context mContext;
    private long mEngine;
    private String mCurrentEngine;
    private AppEventCallBack mCallBack;
    private Handler mRecordHandler;
    private boolean mRecording;
    private String mRefText;

    private SkEgnManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized SkEgnManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SkEgnManager(context);
        }
        return sInstance;
    }

    public void setCallBack(AppEventCallBack callBack) {
        mCallBack = callBack;
    }

    /** The engine in use ("native" or "cloud"), or null while none is running. */
    public String getCurrentEngine() {
        return mCurrentEngine;
    }

    /** @param serverType "native" or "cloud" */
    public synchronized void initEngine(String serverType, Handler initHandler) {
        if (mEngine != 0) {
            send(initHandler, INIT_EXISTS, mCurrentEngine);
            return;
        }
        String cfg = "{\"appKey\":\"" + AppConfig.appkey + "\",\"secretKey\":\"" + AppConfig.secretkey
                + "\",\"provision\":\"" + AppConfig.provision + "\",\"cloud\":{\"server\":\""
                + AppConfig.cloudServer_release + "\"},\"native\":" + "native".equals(serverType) + "}";
        mEngine = SkEgn.skegn_new(cfg, mContext);
        if (mEngine == 0) {
            mCurrentEngine = null;
            if (mCallBack != null) {
                mCallBack.doError();
            }
            send(initHandler, INIT_FAILED, "scoring engine unavailable");
            return;
        }
        mCurrentEngine = serverType;
        if (mCallBack != null) {
            if ("cloud".equals(serverType)) {
                mCallBack.doCloude();
            } else {
                mCallBack.doNativie();
            }
        }
        send(initHandler, INIT_OK, serverType);
    }

    /**
     * Starts scoring one take of refText with the given core type ("sent.eval", ...); errors go to
     * handler.
     */
    public synchronized void startRecord(String coreType, String refText, String attachment, Handler handler) {
        mRecordHandler = handler;
        mRecording = true;
        mRefText = refText;
    }

    /** PCM of the running take; nothing is kept without an engine. */
    public synchronized void feed(byte[] data, int size, int sampleRate) {
    }

    /**
     * Ends the take. Without an engine there is no score: the record handler gets the error, then
     * the subscribers the zero result.
     */
    public synchronized void stopRecord() {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        if (mEngine == 0) {
            send(mRecordHandler, MSG_ERROR, "no score: scoring engine unavailable");
            final ScoreResult none = new ScoreResult();
            none.eof = 1;
            none.result = new ScoreResult.ResultBean();
            none.result.words = new ArrayList<>();
            for (String w : String.valueOf(mRefText).trim().split("\\s+")) {
                ScoreResult.WordsBean word = new ScoreResult.WordsBean();
                word.word = w;
                word.scores = new ScoreResult.ScoresBean();
                none.result.words.add(word);
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new Gson().toJson(none));
                }
            });
        }
    }

    public synchronized void recycle() {
        mRecording = false;
        mRecordHandler = null;
        mEngine = 0;
        mCurrentEngine = null;
    }

    private static void send(Handler handler, int what, Object obj) {
        if (handler != null) {
            Message.obtain(handler, what, obj).sendToTarget();
        }
    }
}
