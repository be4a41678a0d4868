/*
 * Full-screen dialog that sends a sign-in request as soon as its view is built, then fills in the
 * study totals and enables five share buttons from the result. A SignInListener, if set, hears
 * onSuccess or onFailed from the request and onClose when the fragment is destroyed. onDestroyView
 * cancels a pending request so that its result never reaches views that are gone. The share
 * buttons do nothing until a result arrives, because their listeners are set only in share().
 */
package com.gallabex.me.ui.study4course;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.study.StudySignResult;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.sharesdk.ShareSdkParams;
import com.gallabex.me.sharesdk.platform.PlatformShareManager;
import com.gallabex.me.util.SubscriberBase;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StudySignInFragment extends DialogFragment {



  /**
   * Filled by ButterKnife.bind in onCreateView; null before that.
   */
  LinearLayout mWindowWrapper;
  RelativeLayout mRootView;
  TextView mTotalTime;
  TextView mTimeDetail;
  TextView mPower;
  ImageView mBtnClose;
  ImageView mShareBtnWechat;
  ImageView mShareBtnTimeLine;
  ImageView mShareBtnQq;
  ImageView mShareBtnQqzone;
  ImageView mShareBtnWeibo;

  /**
   * Optional, so every callback checks it for null; it should be set before the dialog is shown.
   */
  SignInListener signInListener;
  View view;
  /**
   * Cancelled and cleared in onDestroyView.
   */
  Subscription signSubscription;

  public StudySignInFragment() {
  }

  public void setSignInListener(final SignInListener signInListener) {
    this.signInListener = signInListener;
  }

  /**
   * @return A new instance of fragment StudySignInFragment.
   */

  public static StudySignInFragment newInstance() {
    // The arguments bundle is empty; nothing is read back from it.
    StudySignInFragment fragment = new StudySignInFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // Removes the dialog's title area. This must happen before the dialog's content is set, which
    // is why it runs in onCreateView.
    getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
    // Inflate the layout for this fragment
    view = inflater.inflate(R.layout.study_sign_in, container, false);
    ButterKnife.bind(this, view);
    mBtnClose.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Allowing state loss lets the close button work even after the host's state has been
        // saved.
        StudySignInFragment.this.dismissAllowingStateLoss();
      }
    });

    // The request is sent each time the view is created, so re-creating the view sends it again.
    sign();
    return view;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // onClose runs whether the sign-in succeeded, failed or never finished.
    if (signInListener != null) {
      signInListener.onClose();
    }
  }

  private void sign() {
    signSubscription = StudyApi.sign()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SubscriberBase<StudySignResult>() {
          // The labels are filled in before the share listeners are attached, and both use the
          // same result.
          @Override public void doOnNext(StudySignResult item) {
            super.doOnNext(item);
            setDetail(item);
            share(item);
          }

          @Override public void doOnError(Throwable e) {
            // After an error, onCompleted does not follow, so the listener gets only onFailed.
            super.doOnError(e);
            if (signInListener != null) {
              signInListener.onFailed();
            }
          }

          @Override public void doOnCompleted() {
            // onCompleted follows onNext, so onSuccess fires after the labels have been filled in.
            if (signInListener != null) {
              signInListener.onSuccess();
            }
            super.doOnCompleted();
          }
        });
  }

  @Override public void onResume() {
    // Sizes the window to the full screen width and to the screen height minus the status bar.
    getDialog().getWindow()
        .setLayout(DisplayAdapter.getWidthPixels(),
            DisplayAdapter.getHeightPixels() - DisplayAdapter.getStatusBarHeight());
    super.onResume();
  }

  public void setDetail(StudySignResult item) {
    // The resource string is formatted with learn_mins and then parsed as HTML, so the text may
    // carry markup.
    mTotalTime.setText(Html.fromHtml(String.format(getResources().getString(R.string.sign_time_total
    ), String.valueOf(item.complete.learn_mins))));
    // The total_days and last_days values fill the string's two placeholders in that order.
    mTimeDetail.setText(Html.fromHtml(String.format(getResources().getString(R.string.sign_time_detail
    ),
        String.valueOf(item.complete.total_days), String.valueOf(item.complete.last_days))));
    // The coin line is shown only for a positive get_coin; zero or a negative value hides it.
    if (item.complete.get_coin > 0) {
      mPower.setVisibility(View.VISIBLE);
      mPower.setText(Html.fromHtml(String.format(getResources().getString(R.string.sign_power),
          String.valueOf(item.complete.get_coin))));
    } else {
      mPower.setVisibility(View.GONE);
    }
  }

  @Override public void onDestroyView() {
    if (signSubscription != null) {
      signSubscription.unsubscribe();
      // Setting the field to null keeps a later call from unsubscribing again.
      signSubscription = null;
    }
    super.onDestroyView();
  }

  private void share(final StudySignResult item) {
    // The share link carries the result's id and the app's version name.
    String shareUrl =
        AppConfig.getApiHost() + "/app/share_course_record?id=" + item.id + "&v=android_" +
            MEApplication.getPackageInfo().versionName;
    // One manager and one params object are shared by all five buttons, and each click overwrites
    // the fields it sets before sharing.
    final PlatformShareManager mPlatformShareManager = new PlatformShareManager();
    final ShareSdkParams params = new ShareSdkParams();
    mShareBtnQq.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        AppEvent.onEvent("learning_set_study_goal_finish_study_alert_share_9_0");
        // The title embeds total_days and learn_mins from the result.
        params.setTitle("打卡第" + item.complete.total_days + "天，累计英语会话时长" + item.complete.learn_mins + "分钟");
        params.setText("和我一起玩英语魔方秀吧！");
        params.setUrl(shareUrl);
        params.setImageUrl(AppConfig.getShareExplWXImage());
        mPlatformShareManager.shareWebPager(QQ.NAME, params, null);
      }
    });
    mShareBtnQqzone.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        AppEvent.onEvent("learning_set_study_goal_finish_study_alert_share_9_0");
        params.setTitle("打卡第" + item.complete.total_days + "天，累计英语会话时长" + item.complete.learn_mins + "分钟");
        params.setText("和我一起玩英语魔方秀吧！");
        params.setUrl(shareUrl);
        params.setImageUrl(AppConfig.getShareExplWXImage());
        mPlatformShareManager.shareWebPager(QZone.NAME, params, null);
      }
    });

    mShareBtnTimeLine.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        AppEvent.onEvent("learning_set_study_goal_finish_study_alert_share_9_0");
        params.setTitle("打卡第" + item.complete.total_days + "天，累计英语会话时长" + item.complete.learn_mins + "分钟");
        params.setText("和我一起玩英语魔方秀吧！");
        params.setUrl(shareUrl);
        params.setImageUrl(AppConfig.getShareExplWXImage());
        mPlatformShareManager.shareWebPager(WechatMoments.NAME, params, null);
      }
    });

    mShareBtnWechat.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        AppEvent.onEvent("learning_set_study_goal_finish_study_alert_share_9_0");
        params.setTitle("打卡第" + item.complete.total_days + "天，累计英语会话时长" + item.complete.learn_mins + "分钟");
        params.setText("和我一起玩英语魔方秀吧！");
        params.setUrl(shareUrl);
        params.setImageUrl(AppConfig.getShareExplWXImage());
        mPlatformShareManager.shareWebPager(Wechat.NAME, params, null);
      }
    });

    mShareBtnWeibo.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        AppEvent.onEvent("learning_set_study_goal_finish_study_alert_share_9_0");
        // The Weibo text contains the share link in addition to the separate URL field.
        String shareWeiboText =
            "#"
                + getString(R.string.app_name)
                + "打卡#我已经坚持打卡"
                + item.complete.total_days
                + "天啦，累计英语会话时长"
                + item.complete.learn_mins
                + "分钟！我为自己加油！@"
                + getString(R.string.app_name)
                + ">>> "
                + shareUrl;
        params.setTitle("#" + getString(R.string.app_name) + "打卡#");
        params.setText(shareWeiboText);
        params.setUrl(shareUrl);
        mPlatformShareManager.shareWebPager(SinaWeibo.NAME, params, null);
      }
    });
  }

  /**
   * Called from the request's callbacks, which are delivered on the main thread.
   */
  public interface SignInListener {
    void onSuccess();

    void onFailed();

    void onClose();
  }
}
