/*
 * All records are stored as one JSON string under a single shared-preferences key, where Aria
 * keeps them in its own SQLite database. Each file is fetched over one HTTP connection, where Aria
 * can split a download over several threads.
 */
package com.arialyy.aria.core.download;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Part of the Aria stand-in (com.arialyy.aria): runs the downloads with OkHttp on two background
 * threads, keeps the records in shared preferences and posts the events to the registered
 * listeners on the main thread.
 */
final class DownloadScheduler {

    private static final DownloadScheduler INSTANCE = new DownloadScheduler();
    private static final long RUNNING_INTERVAL_MS = 1000;

    private final Map<String, DownloadEntity> records = new LinkedHashMap<>();
    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();
    private final Map<Object, AbsSchedulerListener<DownloadTask, AbsNormalEntity>> listeners = new LinkedHashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private SharedPreferences prefs;

    static DownloadScheduler get() {
        return INSTANCE;
    }

    synchronized void init(Context context) {
        if (prefs != null || context == null) {
            return;
        }
        prefs = context.getApplicationContext().getSharedPreferences("aria_download", Context.MODE_PRIVATE);
        try {
            JSONArray array = new JSONArray(prefs.getString("records", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                DownloadEntity entity = new DownloadEntity();
                entity.setUrl(o.getString("url"));
                entity.setDownloadPath(o.optString("path", null));
                entity.setFileSize(o.optLong("size"));
                entity.setCurrentProgress(o.optLong("progress"));
                int state = o.optInt("state");
                // A task that was queued or running when the app ended counts as stopped.
                entity.setState(state == AbsNormalEntity.STATE_WAIT || state == AbsNormalEntity.STATE_RUNNING
                        ? AbsNormalEntity.STATE_STOP : state);
                records.put(entity.getUrl(), entity);
            }
        } catch (JSONException e) {
            records.clear();
        }
    }

    private synchronized void save() {
        if (prefs == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (DownloadEntity entity : records.values()) {
                array.put(new JSONObject().put("url", entity.getUrl()).put("path", entity.getDownloadPath())
                        .put("size", entity.getFileSize()).put("progress", entity.getCurrentProgress())
                        .put("state", entity.getState()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString("records", array.toString()).apply();
    }

    synchronized void addListener(Object obj, AbsSchedulerListener<DownloadTask, AbsNormalEntity> listener) {
        listeners.put(obj, listener);
    }

    synchronized void removeListener(Object obj) {
        listeners.remove(obj);
    }

    synchronized DownloadEntity getEntity(String url) {
        return records.get(url);
    }

    synchronized List<DownloadEntity> getEntities() {
        return new ArrayList<>(records.values());
    }

    synchronized void start(DownloadEntity entity) {
        DownloadEntity record = records.get(entity.getUrl());
        if (record != null && record != entity) {
            record.setDownloadPath(entity.getDownloadPath());
            entity = record;
        }
        records.put(entity.getUrl(), entity);
        DownloadTask running = tasks.get(entity.getUrl());
        if (running != null && !running.stopped) {
            return;
        }
        final DownloadTask task = new DownloadTask(entity);
        tasks.put(entity.getUrl(), task);
        entity.setState(AbsNormalEntity.STATE_WAIT);
        save();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    synchronized void stopAll() {
        for (DownloadTask task : new ArrayList<>(tasks.values())) {
            stop(task);
        }
    }

    private void stop(DownloadTask task) {
        task.stopped = true;
        tasks.remove(task.getKey());
        DownloadEntity entity = task.getDownloadEntity();
        if (entity.getState() == AbsNormalEntity.STATE_WAIT || entity.getState() == AbsNormalEntity.STATE_RUNNING) {
            entity.setState(AbsNormalEntity.STATE_STOP);
            save();
            post(Event.STOP, task, null);
        }
    }

    synchronized void remove(String url) {
        DownloadTask task = tasks.get(url);
        if (task != null) {
            task.stopped = true;
            tasks.remove(url);
        }
        records.remove(url);
        save();
    }

    synchronized void removeAll(boolean removeFile) {
        for (DownloadTask task : tasks.values()) {
            task.stopped = true;
            post(Event.CANCEL, task, null);
        }
        tasks.clear();
        if (removeFile) {
            for (DownloadEntity entity : records.values()) {
                if (entity.getDownloadPath() != null) {
                    new File(entity.getDownloadPath()).delete();
                }
            }
        }
        records.clear();
        save();
    }

    private void download(DownloadTask task) {
        DownloadEntity entity = task.getDownloadEntity();
        synchronized (this) {
            if (task.stopped) {
                return;
            }
            entity.setState(AbsNormalEntity.STATE_RUNNING);
        }
        post(Event.START, task, null);
        File file = new File(entity.getDownloadPath());
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long have = file.exists() && entity.getFileSize() > 0 && file.length() <= entity.getFileSize()
                    ? file.length() : 0;
            if (have == 0 || have < entity.getFileSize()) {
                Request.Builder request = new Request.Builder().url(entity.getUrl());
                if (have > 0) {
                    request.header("Range", "bytes=" + have + "-");
                }
                Response response = client.newCall(request.build()).execute();
                if (!response.isSuccessful()) {
                    response.body().close();
                    throw new IOException("HTTP " + response.code() + " for " + entity.getUrl());
                }
                // A server that ignores Range answers 200, and the file is then rewritten from
                // byte 0 with no event of its own, where Aria would report onNoSupportBreakPoint.
                boolean append = have > 0 && response.code() == 206;
                if (!append) {
                    have = 0;
                }
                long length = response.body().contentLength();
                entity.setFileSize(length < 0 ? 0 : have + length);
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(file, append);
                try {
                    byte[] buffer = new byte[8192];
                    long lastReport = System.currentTimeMillis();
                    int n;
                    while (!task.stopped && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        have += n;
                        entity.setCurrentProgress(have);
                        if (System.currentTimeMillis() - lastReport >= RUNNING_INTERVAL_MS) {
                            lastReport = System.currentTimeMillis();
                            save();
                            post(Event.RUNNING, task, null);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (task.stopped) {
                    synchronized (this) {
                        save();
                    }
                    return;
                }
                if (entity.getFileSize() <= 0) {
                    entity.setFileSize(have);
                }
            }
            entity.setCurrentProgress(entity.getFileSize());
            synchronized (this) {
                tasks.remove(task.getKey());
                entity.setState(AbsNormalEntity.STATE_COMPLETE);
                save();
            }
            post(Event.COMPLETE, task, null);
        } catch (IOException e) {
            synchronized (this) {
                tasks.remove(task.getKey());
                if (task.stopped) {
                    return;
                }
                entity.setState(AbsNormalEntity.STATE_FAIL);
                save();
            }
            post(Event.FAIL, task, e);
        }
    }

    /**
     * Only these six events are sent: Aria's wait, pre, resume and no-breakpoint callbacks never
     * fire here, and a resumed task reports START like a new one.
     */
    private enum Event { START, RUNNING, STOP, CANCEL, COMPLETE, FAIL }

    private void post(final Event event, final DownloadTask task, final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (AbsSchedulerListener<DownloadTask, AbsNormalEntity> listener : liveListeners()) {
                    switch (event) {
                        case START: listener.onTaskStart(task); break;
                        case RUNNING: listener.onTaskRunning(task); break;
                        case STOP: listener.onTaskStop(task); break;
                        case CANCEL: listener.onTaskCancel(task); break;
                        case COMPLETE: listener.onTaskComplete(task); break;
                        default: listener.onTaskFail(task, e); break;
                    }
                }
            }
        });
    }

    /**
     * The listeners whose activity or fragment is still there; the others are dropped.
     */
    private synchronized List<AbsSchedulerListener<DownloadTask, AbsNormalEntity>> liveListeners() {
        for (Iterator<Object> it = listeners.keySet().iterator(); it.hasNext(); ) {
            Object obj = it.next();
            boolean gone = obj instanceof Activity && Build.VERSION.SDK_INT >= 17 && ((Activity) obj).isDestroyed()
                    || obj instanceof android.support.v4.app.Fragment
                    && ((android.support.v4.app.Fragment) obj).getActivity() == null
                    || obj instanceof android.app.Fragment && ((android.app.Fragment) obj).getActivity() == null;
            if (gone) {
                it.remove();
            }
        }
        return new ArrayList<>(listeners.values());
    }
}
