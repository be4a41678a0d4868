/*
 * Wraps Android runtime permission checks around the AndPermission library and the app's
 * PermissionDialog, and reports the outcome through PermissionBackListener. Every request method
 * first tests isSDK2API23: below API 23 it reports success at once. At or above it, it calls
 * onSucess immediately when AndPermission.hasPermissions passes, and otherwise asks the system, in
 * some methods only after an explanatory dialog. Results arrive later from the library's onGranted
 * and onDenied callbacks, so callers must continue their work inside the listener and not after
 * the call returns. doRecordAudio and cRecord hand off to each other through dialog buttons and
 * fall back to gotoPermissionSettings, while checkNotifySetting sends the user to the notification
 * settings page.
 */
package com.gallabex.me.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.gallabex.me.core.Database;
import com.gallabex.me.ui.expl.PermissionDialog;
import com.yanzhenjie.permission.AndPermission;

public class MPermissionUtils {

    /**
     * Result callback for the request methods. onSucess runs when the permissions are already
     * held, when they are granted, or when no request is needed below API 23. onFail runs when the
     * system request is denied or the explanatory dialog is refused. Some dialog buttons call
     * neither, so a caller cannot rely on exactly one callback.
     */
    public interface PermissionBackListener {
        void onSucess();

        void onFail();
    }

    PermissionBackListener mPermissionBack;

    /**
     * 显示权限申请
     *
     * @param activity
     */
    public static void showPermission(final Activity activity, final PermissionBackListener permissionBack) {
        // Runtime permissions start at API 23; on older releases they are granted at install, so
        // the else branch reports success without asking.
        if (MPermissionUtils.isSDK2API23()) {
            // This overload always asks for the same pair, external storage write and audio
            // recording; the Context overloads take their list from the caller instead.
            String[] premession = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
            // When the check passes, no prompt is shown and onSucess runs synchronously, before
            // showPermission returns; otherwise the result comes later from the library callbacks.
            if (AndPermission.hasPermissions(activity, premession)) {
                if (permissionBack != null) {
                    permissionBack.onSucess();
                }
            } else {
                // This overload goes through the runtime() builder step, while the Context
                // overloads call permission() straight on with(); all of them end in start(),
                // which shows the system prompt. The denied list handed to onDenied is ignored, so
                // onFail does not say which permission was refused.
                AndPermission.with(activity)
                        .runtime()
                        .permission(premession)
                        .onGranted(permissions -> {
                            if (permissionBack != null) {
                                permissionBack.onSucess();
                            }
                        })
                        .onDenied(permissions -> {
                            if (permissionBack != null) {
                                permissionBack.onFail();
                            }
                        })
                        .start();
            }
        } else {
            if (permissionBack != null) {
                permissionBack.onSucess();
            }
        }
    }

    /**
     * 显示权限申请
     *
     * @param activity
     */
    public static void showPermission(final Context activity, final PermissionBackListener permissionBack, String... permissions) {
        if (MPermissionUtils.isSDK2API23()) {
            // Caller-supplied permissions are checked as one group. The listener is null-checked
            // in every branch, so null is accepted when only the prompt itself matters.
            if (AndPermission.hasPermissions(activity, permissions)) {
                if (permissionBack != null) {
                    permissionBack.onSucess();
                }
            } else {
                AndPermission.with(activity)
                        .permission(permissions)
                        .onGranted(permission -> {
                            if (permissionBack != null) {
                                permissionBack.onSucess();
                            }
                        })
                        .onDenied(permission -> {
                            if (permissionBack != null) {
                                permissionBack.onFail();
                            }
                        })
                        .start();
            }
        } else {
            if (permissionBack != null) {
                permissionBack.onSucess();
            }
        }
    }

    /**
     * Same flow as showPermission, but when a permission is missing it first shows
     * PermissionDialog with the caller's title, description and button names. The system request
     * starts only from the left button. The right button reports onFail without prompting, so a
     * user who refuses the explanation never sees the system dialog.
     */
    public static void showPermissionDialog(final Context activity, String title, String des, String leftName, String rightName, final PermissionBackListener permissionBack, final String... permissions) {
        if (MPermissionUtils.isSDK2API23()) {
            if (AndPermission.hasPermissions(activity, permissions)) {
                if (permissionBack != null) {
                    permissionBack.onSucess();
                }
            } else {
                PermissionDialog.getInstance(activity, true).setTileAndDes(title, des)
                        .setLeftAndRightName(leftName, rightName).setListener(new PermissionDialog.DoAction() {
                    @Override
                    public void doLeft() {
                        AndPermission.with(activity)
                                .permission(permissions)
                                .onGranted(permission -> {
                                    if (permissionBack != null) {
                                        permissionBack.onSucess();
                                    }
                                })
                                .onDenied(permission -> {
                                    if (permissionBack != null) {
                                        permissionBack.onFail();
                                    }
                                })
                                .start();

                    }

                    @Override
                    public void doRight() {
                        if (permissionBack != null) {
                            permissionBack.onFail();
                        }
                    }
                });
            }
        } else {
            if (permissionBack != null) {
                permissionBack.onSucess();
            }
        }
    }

    /**
     * Requests storage read, storage write and audio recording in up to three steps: an
     * explanatory dialog, the system prompt through showPermission, and, on denial, a second
     * dialog that either opens settings or retries through cRecord.
     */
    public static void doRecordAudio(final Context mContext, final PermissionBackListener listener) {
        if (MPermissionUtils.isSDK2API23()) {
            // cRecord builds the same three-permission array, so a change here belongs there too,
            // or the retry would ask for a different set.
            String[] premession = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO};
            if (AndPermission.hasPermissions(mContext, premession)) {
                if (listener != null) {
                    listener.onSucess();
                }
            } else {

                PermissionDialog.getInstance(mContext, true).setTileAndDes("英语魔方秀想访问您的麦克风", "英语魔方秀想访问您的麦克风用于口语跟读练习")
                        .setLeftAndRightName("去开启", "不允许")
                        .setNoCancel().setListener(new PermissionDialog.DoAction() {
                    @Override
                    public void doLeft() {
                        showPermission(mContext, new PermissionBackListener() {
                            @Override
                            public void onSucess() {
                                if (listener != null) {
                                    listener.onSucess();
                                }
                            }

                            @Override
                            public void onFail() {
                                PermissionDialog.getInstance(mContext, true).setTileAndDes("录音权限申请", "录音权限允许后方可配音")
                                        .setLeftAndRightName("确定", "取消")
                                        .setNoCancel()
                                        .setListener(new PermissionDialog.DoAction() {
                                            @Override
                                            public void doLeft() {
                                                // hasAlwaysDeniedPermission is true when a
                                                // permission was refused with the option not to ask
                                                // again. The system would then refuse a new request
                                                // without showing a prompt, so the app's settings
                                                // page is the only route left.
                                                if (AndPermission.hasAlwaysDeniedPermission(mContext, premession)) {
                                                    MPermissionUtils.gotoPermissionSettings(mContext);
                                                } else {
                                                    cRecord(mContext, listener);
                                                }
                                            }

                                            // Unlike the left button, this skips the always-denied
                                            // check and goes straight to another attempt.
                                            @Override
                                            public void doRight() {
                                                //继续申请，可能会在申请一次录音权限
                                                cRecord(mContext, listener);
                                            }
                                        });
                            }
                        }, premession);
                    }

                    // Refusing the first dialog calls neither onSucess nor onFail, so the caller
                    // receives no result for this attempt.
                    @Override
                    public void doRight() {

                    }
                });


            }
        } else {
            listener.onSucess();
        }
    }

    /**
     * Retry step that mirrors doRecordAudio. doRecordAudio and cRecord call each other, so dialogs
     * keep appearing until the permissions are granted, settings is opened or the user cancels. Each hop waits for a
     * button press, so the stack does not grow.
     */
    private static void cRecord(final Context mContext, final PermissionBackListener listener) {
        if (MPermissionUtils.isSDK2API23()) {
            String[] premession = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO};
            if (AndPermission.hasPermissions(mContext, premession)) {
                if (listener != null) {
                    listener.onSucess();
                }
            } else {
                // Unlike doRecordAudio, the retry asks the system directly, without the
                // introductory dialog. On denial, its own dialog either opens settings or returns
                // to doRecordAudio, which shows the introduction again.
                showPermission(mContext, new PermissionBackListener() {
                    @Override
                    public void onSucess() {
                        if (listener != null) {
                            listener.onSucess();
                        }
                    }

                    @Override
                    public void onFail() {
                        // The button labels match the second dialog in doRecordAudio. doLeft
                        // opens settings or retries.
                        PermissionDialog.getInstance(mContext, true).setTileAndDes("权限申请", "录音权限允许后方可配音")
                                .setLeftAndRightName("确定", "取消")
                                .setNoCancel()
                                .setListener(new PermissionDialog.DoAction() {
                                    @Override
                                    public void doLeft() {
                                        if (AndPermission.hasAlwaysDeniedPermission(mContext, premession)) {
                                            MPermissionUtils.gotoPermissionSettings(mContext);
                                        } else {
                                            doRecordAudio(mContext, listener);
                                        }
                                    }

                                    @Override
                                    public void doRight() {
                                        // Cancelling only closes the dialog and calls neither
                                        // onSucess nor onFail.
                                    }
                                });
                    }
                }, premession);

            }
        } else {
            listener.onSucess();
        }
    }

    /**
     * Stores true under a fixed key with commit(), which writes synchronously on the calling
     * thread rather than in the background as apply() would.
     */
    private static void setWelcomeFirst() {
        SharedPreferences.Editor editor = Database.getSharedPreferences().edit();
        editor.putBoolean("WelcomeActivity9.3.0", true);
        editor.commit();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity Context such as the application,
     * which Android otherwise rejects. The package: URI opens this app's details page, where the
     * user can switch on permissions that can no longer be requested.
     */
    public static void gotoPermissionSettings(Context mContext) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + mContext.getPackageName());
        intent.setData(uri);
        mContext.startActivity(intent);
    }

    /**
     * True at API 23 and above, the level where runtime permission prompts exist; every request
     * method in this class branches on it.
     */
    public static boolean isSDK2API23() {
        int version = Build.VERSION.SDK_INT;
        if (version >= 23) {
            return true;
        }
        return false;
    }

    /**
     * 从设置界面开启通知
     *
     * @param context
     */
    public static void checkNotifySetting(final Context context) {
        // areNotificationsEnabled reflects the user's switch for this app; when notifications are
        // on, nothing further happens and no dialog is shown.
        boolean isOpen = NotificationManagerCompat.from(context).areNotificationsEnabled();

        if (!isOpen) {
            PermissionDialog.getInstance(context, true).setTileAndDes("开启消息推送通知", "英语魔方秀想给你发通知\n查看精彩学习内容\n获取课程优惠信息\n").setLeftAndRightName("去开启", "暂不开启")
                    .setNoCancel().setListener(new PermissionDialog.DoAction() {
                @Override
                public void doLeft() {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        // From Android O the notification settings screen reads the package from
                        // EXTRA_APP_PACKAGE; older releases are given the package and uid under
                        // plain string keys instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            //O
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                            intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
                        } else {
                            intent.putExtra("app_package", context.getPackageName());
                            intent.putExtra("app_uid", context.getApplicationInfo().uid);
                        }
                        context.startActivity(intent);

                    } catch (Exception e) {
                        // Any failure to open the notification page falls back to the general app
                        // details page for this package.
                        e.printStackTrace();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                }

                // Declining only closes the dialog; nothing is stored, so the prompt appears again
                // on the next call while notifications stay off.
                @Override
                public void doRight() {

                }
            });
        }
    }

}
