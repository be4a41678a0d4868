/*
 * Shows toasts using the application object as their context, so no Activity has to be kept; work
 * that arrives off the main thread is handed to a Handler on the main looper.
 */
package com.gallabex.me.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;

/**
 * Toasts from any thread; calls off the main thread are posted to it.
 */
public class ToastUtils {

    /**
     * Created when the class loads and bound to the main looper, so posted work runs on the UI
     * thread whichever thread the class is first used on.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void show(final CharSequence text, final int duration) {
        // Only the main thread has the main looper; any other thread, with or without a looper,
        // takes the post path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MEApplication.get(), text, duration).show();
        } else {
            // The toast appears later, once the main thread runs this Runnable; the call returns
            // at once.
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MEApplication.get(), text, duration).show();
                }
            });
        }
    }

    public static void show(int resId, int duration) {
        // The resource text is resolved on the calling thread before being passed on.
        show(MEApplication.get().getText(resId), duration);
    }

    /**
     * Shown in debug builds only.
     */
    public static void showWhenDebug(CharSequence text, int duration) {
        if (AppConfig.DEBUG) {
            show(text, duration);
        }
    }
}
