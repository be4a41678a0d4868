/*
 * Keeps one shared dialog in static fields and builds it from the invite_friend_dialog layout. The
 * dialog is shown at once, 100 dp above its default position. getInstance builds and shows a new
 * dialog when none is held, the held one is not showing, or its owner activity is ending.
 * setListener wires the yes button and cancelling so both dismiss the dialog and clear the shared
 * instance, which lets the next getInstance build a fresh one.
 */
package com.gallabex.me.ui.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;

/**
 * Holds one shared dialog. While it is showing and its activity is alive, getInstance ignores the
 * context it is given and returns the existing one.
 */
public class InviteVipDialog {
    private static Dialog mydialog;
    private static InviteVipDialog dialog = null;


    public static InviteVipDialog getInstance(Context context) {
        if (dialog == null || !mydialog.isShowing() || isOwnerGone()) {
            dialog = new InviteVipDialog(context);
        }
        return dialog;
    }

    private static boolean isOwnerGone() {
        Activity owner = mydialog.getOwnerActivity();
        // A dialog with no owner activity set counts as not gone; only a finishing or destroyed
        // owner does.
        return owner != null && (owner.isFinishing() || owner.isDestroyed());
    }

    public static boolean isShow(){
        return mydialog != null ? mydialog.isShowing() : false;
    }

    /**
     * show is called before setContentView, so the window exists when the inflated view is put in.
     * The y offset is negative to raise the window by 100 dp, converted to pixels.
     */
    private InviteVipDialog(Context context) {
        mydialog = new Dialog(context);
        Window dialogWindow = mydialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = -DisplayAdapter.dip2px(context, 100);
        dialogWindow.setAttributes(lp);
        mydialog.show();
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.invite_friend_dialog, null);
        mydialog.getWindow().setContentView(v);
    }

    public interface DoAction {
        void doRight();
    }

    /**
     * Must be called after getInstance, because it finds the button inside the current dialog's
     * window.
     */
    public void setListener(final DoAction doAction) {
        Window msgView = mydialog.getWindow();
        View mdoAction = msgView.findViewById(R.id.edit_action_yes);
        mdoAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the shared instance after dismissing means the next getInstance always
                // creates a new dialog.
                mydialog.dismiss();
                dialog = null;
                if (doAction != null) {
                    doAction.doRight();
                }
            }
        });
        // A cancel, such as Back or a touch outside, clears the shared instance the same way but
        // does not call doRight.
        mydialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mydialog.dismiss();
                InviteVipDialog.dialog = null;
            }
        });
    }
}
