/*
 * Builds local storage paths for media files. It also exposes its own EventBus and an ErrorEvent
 * type wrapping an exception, though nothing in this class posts to that bus.
 */
package com.gallabex.me.provider;

import com.gallabex.me.core.AppConfig;
import com.midetia.utils.FileUtil;

import de.greenrobot.event.EventBus;

public class MediaProvider {

    EventBus eventBus = new EventBus();

    public EventBus getEventBus() {
        return eventBus;
    }

    /**
     * Joins the root, the folder and the name extracted from the URI with slashes; for example,
     * folder "video" and extracted name "a.mp4" give root + "/video/a.mp4".
     */
    public String getLocalMediaPath(String uri, String classFloder) {
        String filename = FileUtil.extractFileNameFromURI(uri);
        String path = AppConfig.getRoot() + "/" + classFloder + "/" +filename;
        return path;
    }


    public static class ErrorEvent {
        public Exception exception;

        public ErrorEvent(Exception ex) {
            this.exception = ex;
        }
    }
}
