/*
 * Dialog fragment with two actions. One dismisses the dialog and opens AccountManagementActivity.
 * The other asks AccountApi to resend the activation email for the stored account id, and updates
 * the tapped label to show progress and then the result. The label's text serves as its state, so
 * a resend starts only while it shows the resend prompt.
 */
package com.gallabex.me.ui.auth;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.core.Database;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.AccountApi;
import com.gallabex.me.util.SubscriberBase;

import javax.annotation.Nullable;

import rx.android.schedulers.AndroidSchedulers;

public class UserBindFragment extends DialogFragment {
  public static UserBindFragment newInstance(){
    return new UserBindFragment();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Window features must be requested before the dialog's content is added, which is why this
    // comes first. The transparent background means only the inflated layout is drawn, without the
    // default dialog background.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    View view = inflater.inflate(R.layout.activity_daily_binding, container, false);

    view.findViewById(R.id.sign_in_go_on).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        getDialog().dismiss();
        Intent intent = new Intent(getActivity(), AccountManagementActivity.class);
        startActivity(intent);
      }
    });

    view.findViewById(R.id.active_email).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(final View v) {
        getDialog().dismiss();
          TextView reSendText = (TextView)v;
          // Comparing against the prompt text guards against repeat sends: once the label shows
          // the sending text or the sent text, taps do nothing.
          if(reSendText.getText().toString().equals("重发激活邮件")){
            reSendText.setText("正在发送...");
            AccountApi.resendActiveEmail(Personalization.get().getAuthInfo().getId()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<AccountApi.Status>(){
              @Override
              public void doOnCompleted() {
                super.doOnCompleted();

              }

              @Override
              public void doOnError(Throwable e) {
                // On failure the label goes back to the prompt so the user can try again.
                super.doOnError(e);
                ((TextView)v).setText("重发激活邮件");
              }

              @Override
              public void doOnNext(AccountApi.Status status) {
                super.doOnNext(status);
                ((TextView)v).setText("已发送");
                ((TextView)v).setTextColor(Color.parseColor("#88ffffff"));
                // Stores the current time in milliseconds under this key. commit() writes
                // synchronously on the main thread.
                Database.getSharedPreferences().edit().putLong("CURRENT_SYSTEM_MILLINTIME", System.currentTimeMillis()).commit();
              }
            });
          }
      }
    });
    return view;
  }
}
