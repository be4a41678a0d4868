package com.arialyy.aria.core.download;

import android.app.Dialog;
import android.content.Context;

import com.arialyy.aria.ProxyClassCounter;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.util.List;
import java.util.Set;

/**
 * Stand-in for Aria (com.arialyy.aria) DownloadReceiver: what Aria.download(obj) gives.
 */
public class DownloadReceiver {

    private final Object obj;

    public DownloadReceiver(Object obj) {
        this.obj = obj;
        DownloadScheduler.get().init(contextOf(obj));
    }

    private static Context contextOf(Object obj) {
        if (obj instanceof Context) {
            return (Context) obj;
        } else if (obj instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) obj).getActivity();
        } else if (obj instanceof android.app.Fragment) {
            return ((android.app.Fragment) obj).getActivity();
        } else if (obj instanceof Dialog) {
            return ((Dialog) obj).getContext();
        }
        return null;
    }

    /**
     * Hooks obj's generated $$DownloadListenerProxy (listed in ProxyClassCounter) to the download
     * events of all tasks. A class without a proxy gets no events.
     */
    @SuppressWarnings("unchecked")
    public void register() {
        Set<String> classes = new ProxyClassCounter().getDownloadCounter();
        String name = obj.getClass().getName();
        if (classes == null || !classes.contains(name)) {
            return;
        }
        try {
            AbsSchedulerListener<DownloadTask, AbsNormalEntity> proxy = (AbsSchedulerListener<DownloadTask, AbsNormalEntity>)
                    Class.forName(name + "$$DownloadListenerProxy").newInstance();
            proxy.setListener(obj);
            DownloadScheduler.get().addListener(obj, proxy);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Unhooks obj from the download events that register() hooked it to.
     */
    public void unRegister() {
        DownloadScheduler.get().removeListener(obj);
    }

    public DownloadTarget load(String url) {
        DownloadEntity entity = DownloadScheduler.get().getEntity(url);
        if (entity == null) {
            entity = new DownloadEntity();
            entity.setUrl(url);
        }
        return new DownloadTarget(entity);
    }

    public DownloadTarget load(DownloadEntity entity) {
        return new DownloadTarget(entity);
    }

    public DownloadEntity getDownloadEntity(String url) {
        return DownloadScheduler.get().getEntity(url);
    }

    /**
     * All records, oldest first, whatever their state.
     */
    public List<DownloadEntity> getTaskList() {
        return DownloadScheduler.get().getEntities();
    }

    public void stopAllTask() {
        DownloadScheduler.get().stopAll();
    }

    /**
     * Cancels every task and drops every record, and with removeFile the files too.
     */
    public void removeAllTask(boolean removeFile) {
        DownloadScheduler.get().removeAll(removeFile);
    }
}
