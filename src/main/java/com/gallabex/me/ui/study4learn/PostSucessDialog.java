/*
 * Shows a brief notice in an AlertDialog, held in static fields so at most one exists at a time.
 * getInstance builds and shows it through the private constructor. The constructor positions the
 * window, sets the content layout after show(), and schedules the caller's action one second
 * later. The dismiss listener clears both statics, so the next getInstance builds a fresh dialog.
 * isShow and dismiss act on whichever dialog is held.
 */
package com.gallabex.me.ui.study4learn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.util.SubscriberBase;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A short "posted" notice. One instance is kept in static fields until it is dismissed.
 */
public class PostSucessDialog {
    /**
     * myDialog is the visible Android dialog and dialog is its wrapper. Both are cleared together
     * when the dialog is dismissed.
     */
    private static Dialog myDialog = null;
    private static PostSucessDialog dialog;

    /**
     * Builds and shows the dialog when none is held. While one is held, calls return the same
     * object and ignore their context and action.
     */
    public static PostSucessDialog getInstance(Context context, Action action) {

        if (dialog == null) {
            dialog = new PostSucessDialog(context, action);
        }
        return dialog;
    }

    /**
     * Returns false when no dialog is held, and otherwise reports whether the held one is on
     * screen.
     */
    public static boolean isShow() {

        if (myDialog != null) {

            return myDialog.isShowing();
        }
        return false;
    }

    private PostSucessDialog(Context context, Action action) {
        // Taps outside the dialog are ignored, so it closes only through dismiss() or whatever the
        // action does.
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Clearing both fields here lets the next getInstance call create and show a new
                // dialog.
                myDialog = null;
                dialog = null;
            }
        });

        Window dialogWindow = myDialog.getWindow();

        // lp.y is set to minus 100dp, converted to pixels for this context, which moves the window
        // vertically from its default position.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //位置赋值
        lp.y = -DisplayAdapter.dip2px(context, 100);
        //属性生效
        dialogWindow.setAttributes(lp);

        // The custom content is set after show(), so the AlertDialog's own layout, installed when
        // it is first shown, does not replace it.
        myDialog.show();

        String model = Build.MANUFACTURER;
        // Only on API level 21 with a "xiaomi" manufacturer does the content get an explicit width
        // of the screen minus two margins. For example, a 1080px screen and a 48px margin give
        // 984px. Other devices use the layout's own size.
        if(android.os.Build.VERSION.SDK_INT == 21 && !TextUtils.isEmpty(model) && model.toLowerCase().equals("xiaomi")) {

            int margin = context.getResources().getDimensionPixelSize(R.dimen.explain_dialog_margin);
            View allview = LayoutInflater.from(context).inflate(R.layout.post_success_toast, null);

            myDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
            int width = DisplayAdapter.getWidthPixels();

            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(width - 2*margin, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            myDialog.getWindow().setContentView(allview, layoutParams);
        } else {
            View allview = LayoutInflater.from(context).inflate(R.layout.post_success_toast, null);
            myDialog.getWindow().setContentView(allview);
        }

        setListener(action);
    }

    /**
     * Does nothing when no dialog is held.
     */
    public static void dismiss() {
        if (myDialog != null) {
            myDialog.dismiss();
        }
    }

    public interface Action {
        public void dismiss();
    }

    private void setListener(final Action action) {
        // Observable.just emits once and completes. After the one-second delay, doOnCompleted
        // calls action.dismiss(). This does not close the dialog itself; the action decides what
        // happens.
        Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .delay(1, TimeUnit.SECONDS)
                .subscribe(new SubscriberBase<String>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        if (action != null) {
                            action.dismiss();
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(String item) {
                        super.doOnNext(item);
                    }
                });
    }

}
