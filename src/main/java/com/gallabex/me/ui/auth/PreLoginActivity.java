/*
 * Shows the first-run login screen. Creating it clears the flag read by isFirstShow, hides the
 * action bar, builds a LoginUtil and, until the user has agreed, opens the agreement dialog.
 * Clicks arrive through the view binding: login starts the WeChat flow only when the agreement
 * checkbox is ticked, and toOthers swaps to LoginActivity.
 */
package com.gallabex.me.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.gallabex.me.R;
import com.gallabex.me.core.Database;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.hometab.util.StartVipPlanUtil;

public class PreLoginActivity extends ActionBarBaseActivity {

    public static String PRE_LOGIN_ACTIVITY_FLAG = "PRE_LOGIN_ACTIVITY_FLAG";
    TextView loginFirst;
    TextView loginOthers;

    LoginUtil mLoginUtil;
    /**
     * True until the first onCreate stores false under the flag; the default of true covers a
     * fresh install.
     */
    public static boolean isFirstShow(){
        return Database.getSharedPreferences().getBoolean(PRE_LOGIN_ACTIVITY_FLAG, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this precedes the layout.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        StatusBarUtil.setTranslucent(this, 128);

        setContentView(R.layout.pre_login);
        // Binding needs the layout's views to exist, so it follows setContentView.
        ButterKnife.bind(this);
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }

        Database.getSharedPreferences().edit().putBoolean(PRE_LOGIN_ACTIVITY_FLAG, false).apply();
        mLoginUtil = new LoginUtil(this);

        showDialog();
        Log.e("PreLogin","onCreate");
    }

    public void login(){
        // An unticked checkbox reveals the agree_toast hint and returns without starting any
        // login.
        boolean agreement = ((CheckBox) findViewById(R.id.checkbox)).isChecked();
        if (!agreement) {
            findViewById(R.id.agree_toast).setVisibility(View.VISIBLE);
            return;
        }
        mLoginUtil.wechatLogin();
    }

    public void toOthers(){
        startActivity(new Intent(PreLoginActivity.this, LoginActivity.class));
        // Finishing removes this screen, so pressing back from LoginActivity does not return here.
        finish();
    }
    public void toAgreement(){
        StartVipPlanUtil.startAgreementHtml(this);
    }
    public void toService(){
        StartVipPlanUtil.startServiceHtml(this);
    }
    public void showDialog() {
        if (!AgreeDialog.isAgree()) {

            AgreeDialog.getInstance(PreLoginActivity.this, true).setListener(new AgreeDialog.DoAction() {
                @Override
                public void doLeft() {
                }
            });
        }
    }
}
