/*
 * Shows a single reusable two-button dialog with an optional description, keeping the wrapper and
 * the Android dialog in static fields. getInstance returns the held instance unless none is held
 * or the dialog's owner activity is finishing or destroyed; in those cases it builds and shows a
 * new one. The caller then attaches callbacks through setListener. The left and right buttons
 * report doLeft and doRight, while cancel and back only close the dialog. Every close path clears
 * the wrapper field, which is what lets the next getInstance build afresh.
 */
package com.gallabex.me.ui.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;

public class VipDialog {

    private static VipDialog dialog;
    private static Dialog myDialog;

    /**
     * Reuses the existing dialog while one is held, so a different context or new flags are
     * ignored until it is cleared by a button, cancel or back, or its owner activity is gone.
     */
    public static VipDialog getInstance(Context context, boolean isShowDes, boolean... isEditAction) {
        // The owner is read only when a dialog exists. With no owner activity, only a cleared
        // instance leads to a rebuild.
        Activity owner = myDialog == null ? null : myDialog.getOwnerActivity();
        if (dialog == null || (owner != null && (owner.isFinishing() || owner.isDestroyed())))
            dialog = new VipDialog(context, isShowDes, isEditAction);
        return dialog;
    }

    public static boolean isShow() {
        if (myDialog != null) {
            return myDialog.isShowing();
        }
        return false;
    }

    private VipDialog(Context context, boolean isShowDes, boolean... isEditAction) {
        myDialog = new AlertDialog.Builder(context).create();
        Window dialogWindow = myDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A negative y offset lifts the window 100 dp from where its gravity would place it.
        lp.y = -DisplayAdapter.dip2px(context, 100);
        dialogWindow.setAttributes(lp);
        myDialog.show();
        String myModel = Build.MANUFACTURER;
        // On API 21 with one specific manufacturer, the content gets an explicit width instead of
        // its own measured size.
        if (Build.VERSION.SDK_INT == 21 && !TextUtils.isEmpty(myModel) && myModel.toLowerCase().equals("xiaomi")) {
            int width = context.getResources().getDimensionPixelSize(R.dimen.explain_dialog_margin);
            View view;
            // The first varargs flag picks the side margin: when true, the margin from the
            // dimension resource; otherwise 30 dp. An absent or empty flag list counts as false,
            // and both branches inflate the same layout.
            if (isEditAction != null && isEditAction.length > 0 && isEditAction[0]) {
                view = LayoutInflater.from(context).inflate(R.layout.vip_dialog, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.vip_dialog, null);
                width = DisplayAdapter.dip2px(context, 30);
            }

            // Width is the screen width minus the chosen margin on each side; for example, 1080 px
            // with a 90 px margin gives 900 px.
            int screenWidth = DisplayAdapter.getWidthPixels();
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(screenWidth - width * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            myDialog.getWindow().setContentView(view, layoutParams);
            myDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            View view;
            if (isEditAction != null && isEditAction.length > 0 && isEditAction[0]) {
                view = LayoutInflater.from(context).inflate(R.layout.vip_dialog, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.vip_dialog, null);
            }
            myDialog.getWindow().setContentView(view);
        }

        // Without a description the describe view is set to GONE, so it takes no space in the
        // layout.
        if (!isShowDes) {
            myDialog.getWindow().findViewById(R.id.edit_action_describe).setVisibility(View.GONE);
        }

    }

    public VipDialog setListener(final DoAction doAction) {
        myDialog.getWindow().findViewById(R.id.edit_action_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                dialog = null;
                if (doAction != null) {
                    doAction.doLeft();
                }
            }
        });
        myDialog.getWindow().findViewById(R.id.edit_action_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                dialog = null;
                if (doAction != null) {
                    doAction.doRight();
                }
            }
        });

        // Cancel and back only clear the wrapper field and call no callback. myDialog is never
        // cleared in this class, so after a close isShow answers from isShowing() on the closed
        // dialog.
        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                myDialog.dismiss();
                // Qualified with the class name because the parameter named dialog hides the
                // static field.
                VipDialog.dialog = null;
            }
        });
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.dismiss();
                    VipDialog.dialog = null;
                    // Consuming the back key keeps the default cancel path from also running after
                    // this dismiss.
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }

    public interface DoAction {
        void doLeft();

        void doRight();
    }
}
