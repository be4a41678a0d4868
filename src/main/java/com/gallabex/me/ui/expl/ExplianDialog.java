/*
 * Shows one confirmation dialog at a time, with a title, an optional description and two buttons.
 * The dialog is kept in static fields so getInstance can reuse it while it is still showing. The
 * constructor builds and shows a dialog with the edit_action_dialog_e layout, raised by 100 dp.
 * The setters then fill or style its views and return the shared instance so calls can be chained.
 * setListener makes both buttons, cancel and the back key dismiss the dialog and clear the
 * instance, with each button then calling its DoAction callback.
 */
package com.gallabex.me.ui.expl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;

public class ExplianDialog {
    /**
     * Both fields are static and shared by every caller, and the dismiss listener resets them to
     * null.
     */
    private static ExplianDialog dialog;
    private static Dialog myDialog;

    /**
     * The arguments only matter on the first call. While a dialog shows over a live activity, later
     * calls return it unchanged, whatever context or isShowDes they pass.
     */
    public static ExplianDialog getInstance(Context context, boolean isShowDes, boolean... isEditAction) {
        // A new dialog is built when none exists, when the current one is no longer showing, or
        // when its owner activity is finishing or destroyed.
        if (dialog == null || !myDialog.isShowing() || (myDialog.getOwnerActivity() != null
                && (myDialog.getOwnerActivity().isFinishing() || myDialog.getOwnerActivity().isDestroyed()))) {
            dialog = new ExplianDialog(context, isShowDes, isEditAction);
        }
        return dialog;
    }

    public static boolean isShow() {
        // Returns false both before any dialog is created and after a dismissal has cleared the
        // field.
        return myDialog != null ? myDialog.isShowing() : false;
    }

    private ExplianDialog(Context context, boolean isShowDes, boolean... isEditAction) {
        myDialog = new Dialog(context);
        // An owner is set only for Activity contexts. For any other context getOwnerActivity stays
        // null, and getInstance decides on isShowing alone.
        if (context instanceof Activity) {
            myDialog.setOwnerActivity((Activity) context);
        }
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface _dialog) {
                // The identity check stops the dismissal of an older dialog from clearing fields
                // that already point to a newer one.
                if (myDialog == _dialog) {
                    myDialog = null;
                    dialog = null;
                }
            }
        });
        Window window = myDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A negative y moves the window 100 dp above its default position.
        lp.y = -DisplayAdapter.dip2px(context, 100);
        window.setAttributes(lp);
        // The content view is installed after show, so the setters can look up its views only once
        // construction has finished.
        myDialog.show();

        View contentView = LayoutInflater.from(context).inflate(R.layout.edit_action_dialog_e, null);
        myDialog.getWindow().setContentView(contentView);
        // setTileAndDes or setTileAndDesHtml can show the hidden description again when given a
        // non-empty one.
        if (!isShowDes)
            myDialog.getWindow().findViewById(R.id.edit_action_describe).setVisibility(View.GONE);
    }

    /**
     * Consumes the back key so it does nothing. Calling setListener afterwards replaces this key
     * listener, which makes back dismiss the dialog again, so the call order matters.
     */
    public ExplianDialog setNoCancel() {
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }

    /**
     * The edit_action_yes button leads to doLeft and edit_action_no to doRight. With a null
     * doAction, both buttons only dismiss the dialog.
     */
    public ExplianDialog setListener(final DoAction doAction) {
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

        // Dismisses the dialog on cancel without calling either callback.
        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                myDialog.dismiss();
                ExplianDialog.dialog = null;
            }
        });

        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back dismisses the dialog, calls no callback and consumes the key. Any other key
                // is passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    myDialog.dismiss();
                    ExplianDialog.dialog = null;
                    return true;
                }
                return false;
            }
        });

        return dialog;
    }

    /**
     * The description is updated only when the title view is found. An empty or null description
     * hides it.
     */
    public ExplianDialog setTileAndDes(String title, String des) {
        TextView textView = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_title);
        if (textView != null) {
            textView.setText(title);

            textView = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_describe);
            if (TextUtils.isEmpty(des)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
            textView.setText(des);
        }

        return dialog;
    }

    public ExplianDialog setDesColorAndGravity(int color, int gravity) {
        TextView textView = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_describe);

        if (textView != null) {
            textView.setTextColor(color);
            textView.setGravity(gravity);
        }

        return dialog;
    }

    /**
     * Title and description are parsed as HTML. An empty or null description hides its view and is
     * set as it is, unparsed.
     */
    public ExplianDialog setTileAndDesHtml(String title, String des) {
        TextView textView = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_title);
        if (textView != null) {
            textView.setText(Html.fromHtml(title));
        }

        textView = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_describe);
        if (textView != null) {
            if (TextUtils.isEmpty(des)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
            textView.setText(TextUtils.isEmpty(des) ? des : Html.fromHtml(des));
        }

        return dialog;
    }

    /**
     * The left label goes on the edit_action_yes button and the right label on edit_action_no,
     * matching doLeft and doRight.
     */
    public ExplianDialog setLeftAndRightName(String left, String right) {
        TextView textView = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_yes);
        if (textView != null) {
            textView.setText(left);
        }

        textView = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_no);
        if (textView != null) {
            textView.setText(right);
        }

        return dialog;
    }

    public ExplianDialog setLeftAndRightColor(int left, int right) {
        TextView textView = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_yes);
        if (textView != null) {
            textView.setTextColor(left);
        }

        textView = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_no);
        if (textView != null) {
            textView.setTextColor(right);
        }

        return dialog;
    }

    /**
     * setPadding takes pixel values, so callers must convert any dp amounts first.
     */
    public ExplianDialog setTitleGP(int gravity, int left, int top, int right, int buttom) {
        TextView textView = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_title);

        if (textView != null) {
            textView.setGravity(gravity);
            textView.setPadding(left, top, right, buttom);
        }

        return dialog;
    }

    public ExplianDialog setDesGP(int gravity, int left, int top, int right, int buttom) {
        TextView textView = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_describe);

        if (textView != null) {
            textView.setGravity(gravity);
            textView.setPadding(left, top, right, buttom);
        }

        return dialog;
    }

    /**
     * Only the title changes. TextView.setTextSize(float) reads the size in sp.
     */
    public ExplianDialog setTextSize(float size) {
        TextView textView = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_title);

        if (textView != null) {
            textView.setTextSize(size);
        }

        return dialog;
    }

    /**
     * doLeft fires for the edit_action_yes button and doRight for edit_action_no, each after the
     * dialog is dismissed.
     */
    public interface DoAction {
        void doLeft();

        void doRight();
    }
}
