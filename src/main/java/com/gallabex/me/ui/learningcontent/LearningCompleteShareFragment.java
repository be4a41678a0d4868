/*
 * Shows a dialog with a completion card for one learning day and lets the user share it to WeChat
 * Moments. newInstance stores the user, day and sign info as JSON strings in the arguments.
 * onCreateView reads them back, fills the card and blurs its background. When the share button is
 * tapped, weixin logs the share and reports the day to the server. It also saves a snapshot of
 * mContentWrapper as a PNG and shares a scaled snapshot. A completed share calls onCompleteWX,
 * which may open a diploma page once per key and close the host activity.
 */
package com.gallabex.me.ui.learningcontent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.LearningSignInfo;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.learningpath.LearningDay;
import com.gallabex.me.dto.learningpath.MsgInfo;
import com.gallabex.me.dto.learningpath.StudyHonourComplete;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.server.api3.LearningPathApi_10_0_3;
import com.gallabex.me.server.api3.SystemApi;
import com.gallabex.me.sharesdk.ShareSdkParams;
import com.gallabex.me.sharesdk.utils.ShareUtils;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.NoTitleWebViewActivity;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.HDProgress;
import com.telrotro.api.Api;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import jp.wasabeef.blurry.Blurry;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LearningCompleteShareFragment extends DialogFragment {
  public static final String NAME = "sign.png";
  CircleImageView mProfileHeadImage;
  FrameLayout mThumbnailsWrapper;
  TextView mDate;
  ImageView mQrImage;
  FrameLayout mContentWrapper;
  TextView mName;
  TextView mShareText;
  TextView wordCn;
  TextView wordEn;
  TextView descEn;
  TextView descCn;
  TextView fromText;
  UserInfo mUserInfo;
  LearningDay mDay;
  HDProgress progress;
  TextView progressVal;
  RelativeLayout progressWrapper;
  TextView logoDesc;
  View view;
  FrameLayout rootView;
  String jsonStr;
  private LearningSignInfo mSignInfo;

  /**
   * Each object is turned into a JSON string with Api.apiGson and stored under "user", "day" and
   * "info". onCreateView reads those same three keys with getString, so a key renamed here must
   * also be renamed there.
   */
  public static LearningCompleteShareFragment newInstance(UserInfo info, LearningDay day,
      LearningSignInfo signInfo) {
    LearningCompleteShareFragment f = new LearningCompleteShareFragment();
    Bundle args = new Bundle();
    args.putSerializable("user", Api.apiGson().toJson(info));
    args.putSerializable("day", Api.apiGson().toJson(day));
    args.putSerializable("info", Api.apiGson().toJson(signInfo));
    f.setArguments(args);
    return f;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Drops the dialog title bar. It runs before the view is returned, so the dialog content is
    // later set on a window without a title.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    view = inflater.inflate(R.layout.learning_share_fragment, container, false);
    ButterKnife.bind(this, view);
    ((ActionBarBaseActivity) getActivity()).hideLoadingAnim();
    // The capture runs 100 ms later, after the inflated view has been returned and attached, so
    // mContentWrapper has a size to capture. The blur uses radius 5 and sampling 4, and the
    // blurred bitmap becomes the wrapper's own background.
    view.postDelayed(new Runnable() {
      @Override public void run() {
        Blurry.with(MEApplication.get())
            .radius(5)
            .sampling(4)
            .capture(mContentWrapper)
            .getAsync(blur -> mContentWrapper.setBackgroundDrawable(
                new BitmapDrawable(getResources(), blur)));
      }
    }, 100);
    // jsonStr is reused for all three arguments. A missing or empty string leaves the matching
    // field null.
    jsonStr = getArguments().getString("user");
    if (!TextUtils.isEmpty(jsonStr)) {
      mUserInfo = Api.apiGson().fromJson(jsonStr, UserInfo.class);
    }
    jsonStr = getArguments().getString("day");
    if (!TextUtils.isEmpty(jsonStr)) {
      mDay = Api.apiGson().fromJson(jsonStr, LearningDay.class);
    }
    jsonStr = getArguments().getString("info");
    if (!TextUtils.isEmpty(jsonStr)) {
      mSignInfo = Api.apiGson().fromJson(jsonStr, LearningSignInfo.class);
    }
    if (mUserInfo != null && mUserInfo.photo != null) {
      // Uses the "240x240" entry of the photo JSON. If there is no such entry, no load starts;
      // otherwise the same drawable serves as placeholder and error image.
      String headImgUrl = GsonHelper.getAsString(mUserInfo.photo, "240x240");
      if (headImgUrl != null) {
        PicassoEx.with(getActivity())
            .load(headImgUrl)
            .error(R.drawable.user_thumbnails_bg)
            .placeholder(R.drawable.user_thumbnails_bg)
            .into(mProfileHeadImage);
      }

      mName.setText(mUserInfo.getName());
    }
    if (mSignInfo != null) {
      wordCn.setText(mSignInfo.title_cn);
      wordEn.setText(mSignInfo.title_en);
      descEn.setText(mSignInfo.sentence);
      descCn.setText(mSignInfo.sentence_cn);
      fromText.setText(mSignInfo.origin);

      // The progress bar shows for plan days, studied days or super_vip users; otherwise a free
      // day hides it. If neither holds, visibility stays as the layout set it.
      if (mDay.is_plan == 1
          || mDay.is_studied == 1
          || (mUserInfo.vip != null
          && "super_vip".equals(mUserInfo.vip.type))) {
        progressWrapper.setVisibility(View.VISIBLE);
        // Multiplying by 1f first makes the division float. For example, current_day 3 and total
        // 10 give 0.3 and the text "3/10", where int division would give 0.
        progress.setH_target_progress(1f * mSignInfo.current_day / mSignInfo.total * 1f);
        progressVal.setText(mSignInfo.current_day + "/" + mSignInfo.total);
      } else if (mDay.is_free == 1) {
        progressWrapper.setVisibility(View.GONE);
      }
      mDate.setText(mSignInfo.date);
      logoDesc.setText(mSignInfo.midetia_logo_desc);
    }

    if (mDay != null) {
      // When button_state is STATUS_CHECK_RESULT, the share button label is replaced with a fixed
      // text.
      Picasso.with(getActivity()).load(Uri.parse(mDay.qrcode)).into(mQrImage);
      if (mDay.button_state == LearningDay.STATUS_CHECK_RESULT) {
        mShareText.setText("分享图片到朋友圈");
      }
    }
    return view;
  }

  /**
   * Sizes the dialog window to the full screen width and to the screen height minus the status
   * bar. It is done on each resume, when the dialog window already exists.
   */
  @Override public void onResume() {
    getDialog().getWindow()
        .setLayout(DisplayAdapter.getWidthPixels(),
            DisplayAdapter.getHeightPixels() - DisplayAdapter.getStatusBarHeight());
    super.onResume();
  }

  /**
   * Bound to the share button's click. The sign request is sent only for days in STATUS_CLOCKOFF,
   * while the share log and sendDay are sent on every tap. The sign and sendDay replies are not
   * used here beyond what SubscriberBase does with them.
   */
  public void weixin() {
    SystemApi.shareLogGo("", 10, 1, null);
    if (mDay != null && mDay.button_state == LearningDay.STATUS_CLOCKOFF) {
      LearningPathApi.sign(mDay.id + "").subscribe(new SubscriberBase<MsgInfo>() {
        @Override public void doOnCompleted() {
          super.doOnCompleted();
        }

        @Override public void doOnError(Throwable e) {
          super.doOnError(e);
        }

        @Override public void doOnNext(MsgInfo msgInfo) {
          super.doOnNext(msgInfo);
          float code = msgInfo.code;
        }
      });
    }

    LearningPathApi_10_0_3.sendDay(mDay.id + "").subscribe(new SubscriberBase<HashMap>() {
      @Override public void doOnCompleted() {
        super.doOnCompleted();
      }

      @Override public void doOnError(Throwable e) {
        super.doOnError(e);
      }

      @Override public void doOnNext(HashMap hashMap) {
        super.doOnNext(hashMap);
      }
    });
    // getScreenPath has no subscribeOn, so it writes the file on the calling thread. The
    // media-scan broadcast then makes the saved PNG visible to gallery apps, and a toast shows its
    // path.
    getScreenPath().observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SubscriberBase<String>() {
          @Override public void doOnNext(String path) {
            super.doOnNext(path);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(path));
            intent.setData(uri);
            getActivity().sendBroadcast(intent);
            ToastUtils.show("打卡的图片保存到了本地" + path, Toast.LENGTH_LONG);
          }
        });

    // Observable.just evaluates shotScreen() right away on the calling thread, before subscribeOn
    // applies. The io scheduler therefore affects only the emission, not the drawing.
    Observable.just(shotScreen())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SubscriberBase<Bitmap>() {
          @Override public void doOnCompleted() {
            super.doOnCompleted();
          }

          @Override public void doOnError(Throwable e) {
            super.doOnError(e);
          }

          @Override public void doOnNext(Bitmap bitmap) {
            super.doOnNext(bitmap);
            // Scales to two thirds, dividing by 3 before multiplying. A 900x1200 wrapper gives
            // 600x800, while a width of 1000 gives 333*2 = 666.
            bitmap = Bitmap.createScaledBitmap(bitmap, mContentWrapper.getWidth() / 3 * 2,
                mContentWrapper.getHeight() / 3 * 2, true);
            ShareSdkParams params = new ShareSdkParams();

            // Only a completed share does anything. It records the honour completion, broadcasts
            // the path refresh action and dismisses the dialog; on error or cancel the dialog
            // stays open.
            PlatformActionListener shareListener = new PlatformActionListener() {
              @Override
              public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                onCompleteWX();
                getActivity().sendBroadcast(new Intent("com.gallabex.me.path.refresh"));
                dismiss();
              }

              @Override
              public void onError(Platform platform, int i, Throwable throwable) {
              }

              @Override
              public void onCancel(Platform platform, int i) {
              }
            };

            params.setImageBmp(bitmap);
            ShareUtils.shareImage(WechatMoments.NAME, params, shareListener);
          }
        });
  }

  public Bitmap shotScreen() {
    // The bitmap matches the wrapper's current size, so a wrapper with width or height 0 makes
    // createBitmap throw. RGB_565 uses 2 bytes per pixel and has no alpha.
    Bitmap bitmap = Bitmap.createBitmap(mContentWrapper.getWidth(), mContentWrapper.getHeight(),
        Bitmap.Config.RGB_565);
    mContentWrapper.draw(new Canvas(bitmap));
    return bitmap;
  }

  /**
   * Creates the "Mofunshow" folder under AppConfig.getRoot() if needed and writes a PNG named
   * after class_start_time, replacing any earlier file of that name. The path is emitted only when
   * compress returns true; otherwise nothing is emitted and the subscriber is never completed.
   */
  private Observable<String> getScreenPath() {
    return Observable.create(new Observable.OnSubscribe<String>() {
      @Override public void call(Subscriber<? super String> subscriber) {
        File file = new File(AppConfig.getRoot(), "Mofunshow");
        if (file.exists() || file.mkdir()) {
          file = new File(file + "/" + mDay.class_start_time + ".png");
          if (file.exists()) file.delete();
          try {
            file.createNewFile();
          } catch (IOException e) {
            e.printStackTrace();
          }
          Bitmap bitmap = shotScreen();
          try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 is ignored by Bitmap.compress.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
              out.flush();
              out.close();
              subscriber.onNext(file.getAbsolutePath());
              subscriber.onCompleted();
            }
          } catch (FileNotFoundException e) {
            e.printStackTrace();
            subscriber.onError(e);
          } catch (IOException e) {
            e.printStackTrace();
            subscriber.onError(e);
          }
        } else {
          // If the folder can't be created, the method only shows a toast and emits nothing, not
          // even an error.
          ToastUtils.show(getResources().getString(R.string.save_img_failed), Toast.LENGTH_SHORT);
          return;
        }
      }
    });
  }

  /**
   * Holds the last honourComplete reply. doOnNext sets it and doOnCompleted reads it.
   */
  private StudyHonourComplete mStudyHonourComplete;
  private String share_action_id;

  public void onCompleteWX() {
    // The activity is captured before the request starts, because the share listener calls
    // dismiss() right after this method returns. The callbacks therefore still have an activity to
    // start from and finish.
    final FragmentActivity activity = getActivity();
    LearningPathApi_10_0_3.honourComplete(mDay.id + "")
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(new SubscriberBase<StudyHonourComplete>() {
          @Override public void doOnCompleted() {
            super.doOnCompleted();
            if (mStudyHonourComplete != null && !TextUtils.isEmpty(
                mStudyHonourComplete.diploma_url)) {
              // The key combines the unit id and share_action_id. The diploma page opens only
              // while no URL is stored under that key, so it opens at most once per key, and the
              // current activity is then finished.
              String key = mDay.unit.id + "-" + share_action_id;
              if (TextUtils.isEmpty(AppConfig.getNotitleWebDialog(key))) {
                AppConfig.saveNotitleWebDialog(key, mStudyHonourComplete.diploma_url);
                NoTitleWebViewActivity.start(activity, mStudyHonourComplete.diploma_url, "");
                activity.finish();
              }
            }
          }

          @Override public void doOnError(Throwable e) {
            super.doOnError(e);
          }

          @Override public void doOnNext(StudyHonourComplete studyHonourComplete) {
            super.doOnNext(studyHonourComplete);
            mStudyHonourComplete = studyHonourComplete;
          }
        });
  }
}
