/*
 * Shows a short or long toast with a custom centered layout holding the given text, using the
 * application context so callers need no context of their own.
 */
package com.gallabex.me.ui.learningcontent.card;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;

public class IToast {

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String massage, int show_length) {
        Context context = MEApplication.get();
        View view = LayoutInflater.from(context).inflate(R.layout.score_toast, null);
        ((TextView) view.findViewById(R.id.message)).setText(massage);
        // A new Toast is created on each call and earlier ones are not cancelled, so rapid calls
        // queue up; creating it needs a thread with a Looper, normally the main thread.
        Toast toast = new Toast(context);
        // The toast is centered and then moved 300 px down by the y offset.
        toast.setGravity(Gravity.CENTER, 0, 300);
        toast.setDuration(show_length);
        toast.setView(view);
        toast.show();
    }
}
