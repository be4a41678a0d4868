/*
 * Screen that takes an email address, checks it locally and asks the server to send a password
 * reset. onCreate sets up the window and binds the views. The confirm button runs the empty and
 * format checks. forgetPasswd shows a loading animation while the request runs and closes the
 * screen when it ends.
 */
package com.gallabex.me.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.gallabex.me.R;
import com.gallabex.me.server.Api;
import com.gallabex.me.util.SubscriberBase;

import java.util.HashMap;

public class ForgetPwdActivity extends ActionBarBaseActivity {


    EditText txt_email;

    Button btn_confirm;

  FrameLayout returnView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard hidden on entry and resizes the layout when it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        StatusBarUtil.setTranslucent(this, 128);
        setContentView(R.layout.forget_pwd);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setTitle(getString(R.string.forget_password));
        // Binding must follow setContentView so the three fields find their views; they stay null
        // until then.
        ButterKnife.bind(this);
        returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String txt = txt_email.getText().toString().trim();
                if(txt.equals("")){
                    Toast.makeText(ForgetPwdActivity.this,getString(R.string.need_email),Toast.LENGTH_SHORT).show();
                }else if(!isEmail(txt)){
                    Toast.makeText(ForgetPwdActivity.this,getString(R.string.valid_eamil),Toast.LENGTH_SHORT).show();
                }else{
                    forgetPasswd(txt);
                }
            }
        });
    }

    private boolean isEmail(String strEmail) {
        boolean blEmailAddress = false;
        String regex = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";

        try {
            blEmailAddress = strEmail.matches(regex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blEmailAddress;
    }

    private void forgetPasswd(String email) {
        showLoadingAnim();
        // The response map is never read, and completion and error both end by hiding the
        // animation and closing the screen.
        Api.User().forgetPasswd(email).subscribe(new SubscriberBase<HashMap>(){
            @Override
            public void doOnCompleted() {
                Toast.makeText(ForgetPwdActivity.this.getApplicationContext(), getString(R.string.forget_pwd_send_success), Toast.LENGTH_SHORT).show();
                hideLoadingAnim();
                finish();
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                Toast.makeText(ForgetPwdActivity.this.getApplicationContext(), getString(R.string.forget_pwd_send_success), Toast.LENGTH_SHORT).show();
                hideLoadingAnim();
                finish();
                super.doOnError(e);
            }

            @Override
            public void doOnNext(HashMap user) {
                super.doOnNext(user);
            }
        });
    }
}
