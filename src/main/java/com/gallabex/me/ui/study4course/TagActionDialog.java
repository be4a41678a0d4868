/*
 * Shows one modal prompt with a description text, a confirm button and a close button, kept as a
 * static instance so that repeated getInstance calls reuse the dialog already on screen. The
 * private constructor builds, positions and shows the AlertDialog and sets its layout, so setDes
 * and setListener must be chained after getInstance to fill the text and wire the buttons. The
 * confirm, close, cancel and back-key paths dismiss the dialog and clear the cached wrapper. A
 * detach listener on the window's decor view clears both static fields when the window goes away,
 * but only if that window still belongs to the current dialog.
 */
package com.gallabex.me.ui.study4course;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;

/**
 * One shared dialog. The instance and its window are static, so every caller gets the same dialog
 * until a close path, or the removal of its window, clears the cached instance.
 */
public class TagActionDialog {

    /**
     * The live Android dialog, shared by every call and read by isShow and by each setter through
     * its window.
     */
    private static Dialog myDialog;


    /**
     * Returns the cached instance while one exists. A new dialog is built and shown right away
     * only after a close path or the removal of its window has set it back to null.
     */
    public static TagActionDialog getInstance(Context context) {
        // Building a new wrapper is what shows the dialog, so a second call while one is cached
        // shows nothing new.
        if (dialog == null) {
            dialog = new TagActionDialog(context);
        }
        return dialog;
    }

    /**
     * Cached wrapper returned by getInstance and by the chained setters; the close paths set it
     * back to null.
     */
    private static TagActionDialog dialog;

    /**
     * False when no dialog has been built yet or after the detach listener has cleared it.
     */
    public static boolean isShow() {
        if (myDialog != null)
            return myDialog.isShowing();
        else
            return false;
    }

    private TagActionDialog(Context context) {

        myDialog = new AlertDialog.Builder(context).create();
        // Taps outside do not close it; only the buttons, a cancel or the back key do.
        myDialog.setCanceledOnTouchOutside(false);
        Window window = myDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A negative y shifts the window up from its default position by 100 dp, as converted to
        // pixels by DisplayAdapter.dip2px.
        lp.y = -DisplayAdapter.dip2px(context, 100);
        window.setAttributes(lp);
        myDialog.show();
        // Captured so the detach listener can tell whether the static field still holds this
        // dialog or a newer one built after it.
        final Dialog shown = myDialog;
        window.getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // A newer dialog may already be cached when an old window detaches; clearing only
                // on a match keeps the newer one.
                if (myDialog == shown) {
                    myDialog = null;
                    dialog = null;
                }
            }
        });

        String manufacturer = android.os.Build.MANUFACTURER;
        // Only on API level 21 with a manufacturer reported as xiaomi does the content get an
        // explicit width of screen width minus the margin on both sides, e.g. a 1080 px screen
        // with a 40 px margin gives 1000 px, centred horizontally.
        if (android.os.Build.VERSION.SDK_INT == 21 && !TextUtils.isEmpty(manufacturer)
                && manufacturer.toLowerCase().equals("xiaomi")) {
            int padding = context.getResources().getDimensionPixelSize(R.dimen.explain_dialog_margin);
            final View view = LayoutInflater.from(context).inflate(R.layout.tag_action_dialog, null);
            final int screenWidth = DisplayAdapter.getWidthPixels();
            final ViewGroup.MarginLayoutParams lps1 = new ViewGroup.MarginLayoutParams(screenWidth - padding * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            myDialog.getWindow().setContentView(view, lps1);
            myDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            // On other devices the layout keeps its own size.
            final View view = LayoutInflater.from(context).inflate(R.layout.tag_action_dialog, null);
            myDialog.getWindow().setContentView(view);
        }
    }

    /**
     * Needs the content view set by the constructor, because the buttons are looked up in the
     * dialog window; returns the cached wrapper for chaining.
     */
    public TagActionDialog setListener(final DoAction doAction) {
        myDialog.getWindow().findViewById(R.id.edit_action_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the action runs with the prompt already
                // closed.
                myDialog.dismiss();
                dialog = null;
                // With a null action the confirm button acts like the close button.
                if (doAction!=null){
                    doAction.doAction();
                }
            }
        });

        myDialog.getWindow().findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                dialog = null;
            }
        });

        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                // The parameter shadows the static field, so the field is reached through
                // TagActionDialog.this.
                TagActionDialog.this.dialog = null;
            }
        });

        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so it is not handled again by the default
                // cancel; any other key is passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK) { // Back键的监听
                    dialog.dismiss();
                    TagActionDialog.this.dialog = null;
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }


    /**
     * Fills the description view in the dialog window and returns the cached wrapper so
     * setListener can follow.
     */
    public TagActionDialog setDes(String des){
        TextView textView = (TextView) myDialog.getWindow().findViewById(R.id.edit_action_describe);
        textView.setText(des);
        return dialog;
    }

    /**
     * Callback run by the confirm button after the dialog has been dismissed.
     */
    public interface DoAction{
        void doAction();
    }
}
