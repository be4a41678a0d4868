/*
 * Shows a consent dialog for the terms of service and privacy policy and records the user's
 * answer. getInstance builds the dialog, shows it at once and fills in its text. The chained
 * setters then look up views in the live window, so they only work after getInstance. Tapping
 * bt_ok stores the consent flag, marks privacy agreed, runs the privacy post-init and calls the
 * caller's DoAction. Tapping btn_cancel shows a toast and finishes the host if it is an
 * ActionBarBaseActivity. Both buttons dismiss the dialog and clear the static instance, so the
 * next getInstance builds a fresh one.
 */
package com.gallabex.me.ui.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.core.Database;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.privacysdk.PrivacyInitManager;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.hometab.util.StartVipPlanUtil;
import com.gallabex.me.util.LogUtil;

public class AgreeDialog {

    private static final String TAG = "AgreeDialog";

    private final Context context;

    /**
     * Shared-preferences key for the consent flag. agree writes it as true, and isAgree reads it,
     * treating a missing key as false.
     */
    public static final String FLAG = "pre_show_permission_dlg";
    /**
     * Current wrapper instance. Either button or a cancel clears it, after which getInstance
     * creates a new dialog.
     */
    private static AgreeDialog dialog;
    /**
     * Static, so isShow and every setter act on the most recently built Android dialog, whichever
     * wrapper calls them.
     */
    private static Dialog myDialog;

    /**
     * 显示或创建dialog
     */
    public static AgreeDialog getInstance(Context context, boolean isShowDes) {
        // While an instance is alive for the same context, isShowDes of later calls is ignored. The
        // constructor never reads isShowDes.
        if (dialog == null || dialog.context != context) {
            // A dialog built for a different context is dismissed before myDialog is overwritten,
            // because afterwards no reference would remain to close it.
            if (myDialog != null && myDialog.isShowing()) {
                try {
                    myDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // The window was already removed together with its activity.
                }
            }
            dialog = new AgreeDialog(context, isShowDes);
        }
        return dialog;
    }

    public static boolean isShow() {
        return myDialog != null ? myDialog.isShowing() : false;
    }

    public static boolean isAgree() {
        boolean isAgree = Database.getSharedPreferences().getBoolean(AgreeDialog.FLAG, false);
        return isAgree;
    }

    /**
     * Back presses and outside taps cannot cancel the dialog. The window offset is set before
     * show, then the layout is inflated into the shown window, and the default title and clickable
     * description are filled in.
     */
    private AgreeDialog(Context context, boolean isShowDes) {
        myDialog = new Dialog(context);
        this.context = context;
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        Window window = myDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A negative y lifts the window 50dp above the place its gravity would put it.
        lp.y = -DisplayAdapter.dip2px(context, 50);
        window.setAttributes(lp);
        myDialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.agree_dialog, null);
        myDialog.getWindow().setContentView(view);
        setTileAndDesHtml();

    }

    /**
     * Consumes KEYCODE_BACK and lets other keys through. setListener installs an identical key
     * listener, so calling either method gives the same back handling. Returns the static
     * instance, which is null once a button has cleared it.
     */
    public AgreeDialog setNoCancel() {
        myDialog.setCancelable(false);
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }


            }
        });
        return dialog;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so
     * isAgree already returns true when the privacy calls and the caller's callback run.
     */
    private void agree() {
        SharedPreferences.Editor editor = Database.getSharedPreferences().edit();
        editor.putBoolean(FLAG, true);
        editor.apply();
        PrivacyInitManager.setPrivacyAgreed(true);
        PrivacyInitManager.runPostInit();
    }

    /**
     * Wires both buttons, the cancel listener and the back key. Views are looked up in myDialog's
     * window, so this must run while the dialog built by getInstance is current.
     */
    public AgreeDialog setListener(final DoAction doAction) {
        myDialog.getWindow().findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing and clearing the instance before the consent work means a getInstance
                // call made from doLeft builds a new dialog instead of reusing this one.
                myDialog.dismiss();
                dialog = null;
                // 同意
                agree();
                if (doAction != null) {
                    doAction.doLeft();
                }
            }
        });
        myDialog.getWindow().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining stores nothing, so isAgree stays false and the dialog can be shown
                // again later.
                Toast.makeText(context, "需要获得您的同意才能继续使用该软件", Toast.LENGTH_SHORT).show();
                myDialog.dismiss();
                dialog = null;
                // 不同意
                if (context instanceof ActionBarBaseActivity) {
                    ((ActionBarBaseActivity) context).finish();
                }
            }
        });
        // Touch and back cancelling are disabled, so this resets the singleton only when the
        // dialog is cancelled from code.
        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                myDialog.dismiss();
                dialog = null;

            }
        });
        myDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }


            }
        });
        return dialog;
    }

    /**
     * The constructor calls this to set the fixed title and the description with its two tappable
     * links. The two-argument overload can later replace both.
     */
    public void setTileAndDesHtml() {
        TextView title = (TextView) myDialog.getWindow().findViewById(R.id.title);
        if (title != null) {
            String titleHTML = "服务条款和隐私政策提示";
            title.setText(titleHTML);
        }
        TextView describe = (TextView) myDialog.getWindow().findViewById(R.id.describe);
        if (describe != null) {
            // LinkMovementMethod is what routes taps to the ClickableSpans; without it the links
            // would render but do nothing.
            describe.setMovementMethod(LinkMovementMethod.getInstance());
            describe.setText(getClickableSpan());
        }
    }

    /**
     * Each link range runs from its opening 《 up to, but not including, the closing 》, because end
     * is the index of the 》 in "》和" or "》为". For the privacy link, end is five characters after
     * start, so the span covers 《隐私政策. If the text is edited so that a searched substring is
     * missing, indexOf returns -1 and setSpan throws.
     */
    private SpannableString getClickableSpan() {
        SpannableString spanableInfo = new SpannableString("欢迎使用英语魔方秀！\n在你使用前，请你认真阅读并了解英语魔方秀服务使用协议和隐私政策，以了解我们的服务内容和我们在收集和使用你相关个人信息时的处理规则。我们将严格按照《英语魔方秀服务使用协议》和《隐私政策》为你提供服务，保护你的个人信息。");
        LogUtil.dWhenDebug(TAG, "《英语魔方秀服务使用协议》:" + spanableInfo.toString().indexOf("《英语魔方秀服务使用协议》") + ",end = " + spanableInfo.toString().indexOf("》和"));
        LogUtil.dWhenDebug(TAG, "《英语魔方秀服务使用协议》:" + spanableInfo.toString().indexOf("《隐私政策》") + ",end = " + spanableInfo.toString().indexOf("》为"));
        int start = spanableInfo.toString().indexOf("《英语魔方秀服务使用协议》");
        int end = spanableInfo.toString().indexOf("》和");
        //设置部分文字点击事件
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                StartVipPlanUtil.startServiceHtml(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        spanableInfo.setSpan(clickableSpan1, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#0091FF"));
        spanableInfo.setSpan(foregroundColorSpan1, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         // start and end are reused for the second link.
         start = spanableInfo.toString().indexOf("《隐私政策》");
         end = spanableInfo.toString().indexOf("》为");
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                StartVipPlanUtil.startAgreementHtml(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        spanableInfo.setSpan(clickableSpan2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#0091FF"));
        spanableInfo.setSpan(foregroundColorSpan2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * Replaces the title and the description with caller-supplied HTML. An empty or null
     * description hides the text view and is set unparsed; any other description is parsed as
     * HTML. A tap anywhere on the description opens the agreement page.
     */
    public AgreeDialog setTileAndDesHtml(String title, String describe) {
        TextView titleTV = (TextView) myDialog.getWindow().findViewById(R.id.title);
        if (titleTV != null) {
            titleTV.setText(Html.fromHtml(title));
        }
        TextView describeTV = (TextView) myDialog.getWindow().findViewById(R.id.describe);
        if (describeTV != null) {
            if (TextUtils.isEmpty(describe)) {
                describeTV.setVisibility(View.GONE);
            } else {
                describeTV.setVisibility(View.VISIBLE);
            }
            describeTV.setText(TextUtils.isEmpty(describe) ? describe : Html.fromHtml(describe));
            describeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    StartVipPlanUtil.startAgreementHtml(context);

                }
            });
        }
        return dialog;
    }

    /**
     * Only the bt_ok label changes; btn_cancel keeps the text from its layout.
     */
    public AgreeDialog setLeftAndRightName(String left) {
        TextView okBt = (TextView) myDialog.getWindow().findViewById(R.id.bt_ok);
        if (okBt != null) {
            okBt.setText(left);
        }

        return dialog;
    }

    /**
     * Callback that runs after consent is stored and the privacy post-init has started.
     */
    public interface DoAction {
        public void doLeft();
    }
}
