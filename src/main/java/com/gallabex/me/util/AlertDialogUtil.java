package com.gallabex.me.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.gallabex.me.R;

/**
 * Dialogs used across screens.
 */
public class AlertDialogUtil {

    /**
     * The screen that leads to login and registration, named so this helper does not depend on the
     * screens it opens.
     */
    private static final String LOGIN_ENTRY = "com.gallabex.me.ui.setting.WelcomeActivity";
    private static final String ACTION_WAIT_LOGIN = "ACTION_WAIT_LOGIN";

    /**
     * Asks the user to log in; yes opens the login screens. Callers may replace title, message and
     * buttons before showing it.
     */
    public static AlertDialog.Builder buildLoginAlert(final Context context) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.not_login)
                .setMessage(R.string.auth_failed_relogin)
                .setPositiveButton(R.string.common_alert_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setClassName(context, LOGIN_ENTRY);
                        intent.setAction(ACTION_WAIT_LOGIN);
                        if (!(context instanceof android.app.Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.common_alert_no, null);
    }
}
