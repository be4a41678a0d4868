package com.tencent;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the Tencent IM SDK's TIMManager (not available here). Tencent's IM servers are
 * replaced by the IM routes of the app's server replacement (server(), "im/..."): login checks the
 * user signature the app's backend issued, and groups, members, profiles and group messages are
 * read from and kept there. Calls run off the main thread and answer on it. No message or status
 * event is pushed: there is no long connection, so listeners are kept but never called.
 */
public class TIMManager {
    static final int ERR_SDK_NOT_AVAILABLE = 6013;
    static final String ERR_DESC = "IM SDK not available";
    /** The SDK's code for a call that needs a logged-in session. */
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_NETWORK = 6012;
    /** The IM service: the server replacement, at the app's server address (the manifest's API_HOST). */
    static String server() {
        return com.gallabex.me.core.AppConfig.getApiHost();
    }

    private static final TIMManager instance = new TIMManager();
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "tim");
            t.setDaemon(true);
            return t;
        }
    });

    private static String identifier;
    private static String userSig;

    public static TIMManager getInstance() {
        return instance;
    }

    /** The identifier logged in, or null. */
    static synchronized String self() {
        return identifier;
    }

    public void login(int sdkAppId, final TIMUser user, final String userSig, final TIMCallBack cb) {
        request("im/login", new Reply<Object>() {
            @Override
            Object parse(JSONObject o) {
                synchronized (TIMManager.class) {
                    identifier = user.getIdentifier();
                    TIMManager.userSig = userSig;
                }
                return null;
            }
        }, new TIMValueCallBack<Object>() {
            @Override
            public void onError(int code, String desc) {
                cb.onError(code, desc);
            }

            @Override
            public void onSuccess(Object o) {
                cb.onSuccess();
            }
        }, "identifier", user.getIdentifier(), "usersig", userSig);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
    }

    public void removeMessageListener(TIMMessageListener listener) {
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
    }

    public void setConnectionListener(TIMConnListener listener) {
    }

    /** Turns the service's answer into the callback's value (run off the main thread). */
    abstract static class Reply<T> {
        abstract T parse(JSONObject o) throws JSONException;
    }

    /**
     * Posts kv (name, value, ...) to the IM service as the logged-in user; im/login passes its own
     * identity. Answers {"error_code", "error"} become onError.
     */
    static <T> void request(final String path, final Reply<T> reply, final TIMValueCallBack<T> cb, final String... kv) {
        final String id;
        final String sig;
        synchronized (TIMManager.class) {
            id = identifier;
            sig = userSig;
        }
        if (id == null && !path.equals("im/login")) {
            post(cb, ERR_NOT_LOGGED_IN, "not logged in", null, false);
            return;
        }
        IO.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    if (id != null) {
                        body.append("identifier=").append(URLEncoder.encode(id, "UTF-8"))
                                .append("&usersig=").append(URLEncoder.encode(sig, "UTF-8"));
                    }
                    for (int i = 0; i + 1 < kv.length; i += 2) {
                        body.append(body.length() > 0 ? "&" : "").append(kv[i]).append('=')
                                .append(URLEncoder.encode(kv[i + 1] == null ? "" : kv[i + 1], "UTF-8"));
                    }
                    HttpURLConnection c = (HttpURLConnection) new URL(server() + path).openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
                    ByteArrayOutputStream bo = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; in != null && (n = in.read(buf)) > 0; ) {
                        bo.write(buf, 0, n);
                    }
                    JSONObject o = new JSONObject(bo.toString("UTF-8"));
                    if (o.has("error_code")) {
                        post(cb, o.getInt("error_code"), o.optString("error"), null, false);
                    } else {
                        post(cb, 0, null, reply.parse(o), true);
                    }
                } catch (Exception e) {
                    post(cb, ERR_NETWORK, String.valueOf(e), null, false);
                }
            }
        });
    }

    private static <T> void post(final TIMValueCallBack<T> cb, final int code, final String desc, final T value,
            final boolean ok) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    cb.onSuccess(value);
                } else {
                    cb.onError(code, desc);
                }
            }
        });
    }

    static void fail(final TIMCallBack cb) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onError(ERR_SDK_NOT_AVAILABLE, ERR_DESC);
            }
        });
    }

    static void fail(final TIMValueCallBack<?> cb) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onError(ERR_SDK_NOT_AVAILABLE, ERR_DESC);
            }
        });
    }
}
