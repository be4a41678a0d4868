/*
 * Builds and shows a confirmation dialog with a custom layout. Both the wrapper and the Android
 * dialog are held in static fields so isShow can report whether one is on screen. getInstance
 * builds and shows a new dialog at once. The caller then chains setListener, setTileAndDes and
 * setOkAndNoName, each of which edits the window that is already showing and returns the static
 * instance. The dismiss listener and the button handlers clear the static fields when the dialog
 * goes away.
 */
package com.gallabex.me.ui.auth;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;

public class VerifyDialog {

    /**
     * Shared by all callers: only the most recently built dialog is tracked, and the field is null
     * again once that dialog is dismissed.
     */
    private static VerifyDialog dialog;
    private static Dialog myDialog;

    EditText passwordText;
    EditText phoneNumText;
    EditText verifyCodeText;

    /**
     * Never reuses an existing instance. Each call replaces both static fields, so an older dialog
     * still on screen is no longer what isShow or the setters work on.
     */
    public static VerifyDialog getInstance(Context context, boolean isOnlyYes) {
        dialog = new VerifyDialog(context, isOnlyYes);
        return dialog;
    }

    public static boolean isShow() {
        if (myDialog != null) {
            return myDialog.isShowing();
        }
        return false;
    }

    private VerifyDialog(Context context, boolean isOnlyYes) {
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clears the statics only if they still point at this dialog. Dismissing an older
                // dialog after getInstance has built a newer one therefore leaves the newer one
                // tracked.
                if (myDialog == dialogInterface) {
                    myDialog = null;
                    dialog = null;
                }
            }
        });
        // The dialog is shown before its window content is set, so everything below edits the
        // window of a dialog that is already visible.
        myDialog.show();
        if (Build.VERSION.SDK_INT > 20) {
            // The window width is the screen width minus this margin on each side; for example, a
            // 1080 px screen with a 60 px margin gives 960 px.
            int width = context.getResources().getDimensionPixelSize(R.dimen.explain_dialog_margin);
            View view = LayoutInflater.from(context).inflate(R.layout.edit_action_dialog, null);
            int screenWidth = DisplayAdapter.getWidthPixels();
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(screenWidth - width * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            myDialog.getWindow().setContentView(view, layoutParams);
            myDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.edit_action_dialog, null);
            myDialog.getWindow().setContentView(view);
        }

        // With only a Yes button, the No button and the line between the buttons are removed, so
        // cancel or the back key are then the only ways to reach doNo.
        if (isOnlyYes) {
            myDialog.getWindow().findViewById(R.id.split_line).setVisibility(View.GONE);
            myDialog.getWindow().findViewById(R.id.edit_action_no).setVisibility(View.GONE);
        }

    }

    /**
     * Yes calls doOk; No, cancel and the back key call doNo. Every dismissal clears the
     * static instance.
     */
    public VerifyDialog setListener(final DoAction doAction) {
        myDialog.getWindow().findViewById(R.id.edit_action_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                dialog = null;
                if (doAction != null) {
                    doAction.doOk();
                }
            }
        });
        myDialog.getWindow().findViewById(R.id.edit_action_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                dialog = null;
                if (doAction != null) {
                    doAction.doNo();
                }
            }
        });

        // Treats a cancel as a No, so callers get the same callback as pressing the No button.
        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                myDialog.dismiss();
                if (doAction != null) {
                    doAction.doNo();
                }
            }
        });
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.dismiss();
                    if (doAction != null) {
                        doAction.doNo();
                    }
                    // Returning true consumes the back key, so the dialog's default cancel
                    // handling does not also run and call doNo a second time through the cancel
                    // listener.
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Returns the static field, which is null once the dialog has been dismissed, so chained
        // calls must be made while the dialog is still showing.
        return dialog;
    }

    /**
     * Fills the title and description views of the layout installed in the constructor, then
     * returns the static instance for chaining.
     */
    public VerifyDialog setTileAndDes(String title, String des) {
        ((TextView) myDialog.getWindow().findViewById(R.id.edit_action_title)).setText(title);
        ((TextView) myDialog.getWindow().findViewById(R.id.edit_action_describe)).setText(des);
        return dialog;
    }

    public VerifyDialog setOkAndNoName(String ok, String no) {
        ((TextView) myDialog.getWindow().findViewById(R.id.edit_action_yes)).setText(ok);
        ((TextView) myDialog.getWindow().findViewById(R.id.edit_action_no)).setText(no);
        return dialog;
    }

    public interface DoAction {
        void doOk();

        void doNo();
    }
}
