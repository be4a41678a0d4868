/*
 * A dialog that runs the daily study sign-in request and shows its result. onCreateView blurs a
 * capture of the host screen as the window background, binds the views and starts StudyApi.sign().
 * The ObserverDynamicSignIn subscriber receives the result on the main thread, fills the views,
 * starts the count-up, bar, arc and rotation animations, and wires five share buttons; each button
 * builds its text through doShareData before calling a share SDK. The callback and the
 * StudyComplete used for sharing are static, so they are shared by every instance. onDestroyView
 * unsubscribes the request and cancels every stored animation.
 */
package com.gallabex.me.ui.study4course;

import android.animation.ValueAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.ArcCursorProgress;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.study.StudyComplete;
import com.gallabex.me.dto.study.StudySignResult;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.ShareApi;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.LevelUtil;
import com.midetia.rx.SubscriberWithWeakHost;
import com.sharekit.smartkit.core.BaseIUListener;
import com.sharekit.smartkit.core.SinaWeibo;
import com.sharekit.smartkit.core.WeChat;
import com.sharekit.smartkit.params.QQParams;
import com.sharekit.smartkit.params.SinaWeiboParams;
import com.sharekit.smartkit.params.WeChatParams;
import com.sharekit.smartkit.tools.ShareTool;
import com.squareup.picasso.Picasso;
import com.tencent.tauth.UiError;

import de.hdodenhof.circleimageview.CircleImageView;

import image.blur.FastBlur;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * Bound view fields stay null until ButterKnife.bind runs in onCreateView, so every method that
 * touches them depends on that call having happened first.
 */
public class StudySignInFragment_9_1 extends DialogFragment {
    /**
     * Lets an outside caller learn the server's sign_in_count; within this class OnSuccess is
     * called only when the sign-in reported a positive score gain.
     */
    public interface OnSigninCallBack{
        void OnSuccess(int count);
        void OnFailed();
    }

    /**
     * Static, so the most recent listener set on any instance receives the callback for every
     * instance until it is replaced.
     */
    public static OnSigninCallBack onSigninCallBackEvent;
    @BindView(R.id.window_wrapper)
    LinearLayout windowWrapper;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.personal_home_user_photo)
    CircleImageView personalHomeUserPhoto;
    @BindView(R.id.level_value)
    TextView levelValue;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    @BindView(R.id.arc_progress)
    ArcCursorProgress arcProgress;
    @BindView(R.id.head_smile)
    ImageView headSmile;
    @BindView(R.id.sign_in_user_image)
    RelativeLayout signInUserImage;
    @BindView(R.id.sign_in_detail)
    LinearLayout signInDetail;
    @BindView(R.id.sign_in_expl_all)
    View signInExplAll;
    @BindView(R.id.sign_in_expl_now)
    TextView signInExplNow;
    @BindView(R.id.sign_in_expl_now_full)
    TextView signInExplNowFull;
    @BindView(R.id.sign_in_no_interrupt)
    TextView signInNoInterrupt;
    @BindView(R.id.share_btn_wechat)
    ImageView shareBtnWechat;
    @BindView(R.id.share_btn_time_line)
    ImageView shareBtnTimeLine;
    @BindView(R.id.share_btn_weibo)
    ImageView shareBtnWeibo;
    @BindView(R.id.share_btn_qq)
    ImageView shareBtnQq;
    @BindView(R.id.share_btn_qqzone)
    ImageView shareBtnQqzone;
    @BindView(R.id.sunshine_bg)
    ImageView sunshineBg;
    @BindView(R.id.points1)
    TextView mPoints1;
    @BindView(R.id.points2)
    TextView mPoints2;
    @BindView(R.id.sign_in_add_mobi)
    TextView signInAddMobi;
    @BindView(R.id.sign_in_add_moli)
    TextView signInAddMoli;
    @BindView(R.id.mobi_wrapper)
    LinearLayout mobiWrapper;
    @BindView(R.id.moli_wrapper)
    LinearLayout moliWrapper;
    @BindView(R.id.sign_in_status)
    TextView signInStatus;
    @BindView(R.id.sign_in_tips)
    TextView signInTips;

    /**
     * Static and read by doShareData for the {#duration#} placeholder, so it must be set through
     * setStudyComplete before a share is clicked whose template has a subtitle.
     */
    public static StudyComplete mStudyComplete;

    /**
     * The argument bundle is left empty; all data comes from the server response and the static
     * setters instead.
     */
    public static StudySignInFragment_9_1 newInstance() {
        StudySignInFragment_9_1 fragment = new StudySignInFragment_9_1();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Writes the shared static field, so the value also applies to any other instance of this
     * dialog.
     */
    public void setStudyComplete(StudyComplete studyComplete) {
        mStudyComplete = studyComplete;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before the dialog's content is attached, which is why it comes
        // first here, before the view is inflated and returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Only an ActionBarBaseActivity host offers captureScreen; for it the capture is blurred
        // with radius 5 and used as the window background, while other hosts keep the default
        // background.
        if (getActivity() instanceof ActionBarBaseActivity) {
            getDialog().getWindow().setBackgroundDrawable(
                    new BitmapDrawable(getResources(), FastBlur.doBlurJniArray(
                            ((ActionBarBaseActivity) getActivity()).captureScreen(), 5, false)));
        }
        view = inflater.inflate(R.layout.user_sign_in, container, false);
        // Binding must precede fetchSignInInfo, because the subscriber writes straight into these
        // view fields.
        ButterKnife.bind(this, view);


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the close button dismiss the dialog even after the host
                // has saved its instance state.
                dismissAllowingStateLoss();
            }
        });
        fetchSignInInfo(this);
        return view;
    }

    @Override
    public void onResume() {
        // Sizes the dialog window to the full screen width and the screen height minus the status
        // bar, and reapplies this on every resume.
        getDialog().getWindow().setLayout(DisplayAdapter.getWidthPixels(),
                DisplayAdapter.getHeightPixels() - DisplayAdapter.getStatusBarHeight());
        super.onResume();
    }


    /**
     * The subscription is stored on the fragment so onDestroyView can cancel it; observeOn moves
     * delivery to the main thread because doOnNext updates views.
     */
    private static void fetchSignInInfo(final StudySignInFragment_9_1 context) {
        context.signInSubscription = StudyApi.sign().observeOn(AndroidSchedulers.mainThread()).subscribe(new ObserverDynamicSignIn(context));
    }


    /**
     * Receives the single StudySignResult and performs every view update through getHost(); it
     * also keeps a direct reference to the fragment in context.
     */
    public static class ObserverDynamicSignIn extends SubscriberWithWeakHost<StudySignResult,
            StudySignInFragment_9_1> {
        StudySignInFragment_9_1 context;

        public ObserverDynamicSignIn(StudySignInFragment_9_1 context) {
            super(context);
            this.context = context;
        }

        /**
         * Only delegates to the base class; completion needs no view change.
         */
        @Override
        public void doOnCompleted() {
            super.doOnCompleted();

        }

        /**
         * Only delegates to the base class, so a failed request leaves the dialog's views
         * unfilled.
         */
        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);

        }

        @Override
        public void doOnNext(final StudySignResult signInInfo) {
            // The coin row is hidden only when no coins were gained; otherwise it keeps its layout
            // visibility.
            if (signInInfo.complete.get_coin == 0) {
                getHost().mobiWrapper.setVisibility(View.GONE);
            }
            // The avatar is requested as an 80x80 thumbnail and loaded only when the response
            // carries a photo.
            if (signInInfo.complete.sign_data.photo != null) {
                Picasso.with(getHost().getActivity()).load(DisplayAdapter.
                        getThumbnailBySize(signInInfo.complete.sign_data.photo, "80x80")).into(getHost().personalHomeUserPhoto);
            }
            // The arc's left and right edges come from LevelUtil.getEdge using the score gained
            // and c_count; the same edges feed both the arc terminals and initAnimator.
            LevelUtil.SignInDay signInDay = LevelUtil.getEdge(signInInfo.complete.sign_data.get_score, signInInfo.complete.sign_data.c_count);
            // A score gain of zero shows the server message as the status line and hides the tips,
            // the detail block and the sunshine, and the success callback is not fired.
            if (signInInfo.complete.sign_data.get_score == 0) {
                getHost().signInStatus.setText(signInInfo.complete.sign_data.message);
                getHost().signInTips.setVisibility(View.GONE);
                getHost().signInDetail.setVisibility(View.GONE);
                getHost().sunshineBg.setVisibility(View.GONE);
            } else {
                // In the success branch the status line gets fixed text, the server message moves
                // to the tips line, and the sunshine rotation starts.
                getHost().signInStatus.setText("签到成功");
                getHost().signInTips.setText(signInInfo.complete.sign_data.message);
                getHost().signInDetail.setVisibility(View.VISIBLE);
                getHost().signInTips.setVisibility(View.VISIBLE);
                getHost().sunshineBg.setVisibility(View.VISIBLE);
                getHost().doSunshineAnimation();
                if (onSigninCallBackEvent!=null){
                    onSigninCallBackEvent.OnSuccess(signInInfo.complete.sign_data.sign_in_count);
                }
            }
            // The arc terminals, level and experience texts are set in both branches.
            getHost().arcProgress.setTerminalLeft(signInDay.leftEdge);
            getHost().arcProgress.setTerminalRight(signInDay.rightEdge);
            getHost().levelValue.setText("Lv." + signInInfo.complete.sign_data.score_level);
            getHost().signInExplNow.setText(String.valueOf(signInInfo.complete.sign_data.score));
            getHost().signInExplNowFull.setText(String.valueOf(signInInfo.complete.sign_data.upgrade_score));

            // Argument mapping: from=level_score, to=upgrade_score, now=score, points1=learn_mins,
            // points2=sign_in_count, score=get_score, m_coin=get_coin.
            getHost().initFirstAnimator(signInInfo.complete.sign_data.level_score, signInInfo.complete.sign_data.upgrade_score, signInInfo.complete.sign_data.score, signInInfo.complete.sign_data.learn_mins, signInInfo.complete.sign_data.sign_in_count, signInInfo.complete.sign_data.get_score, signInInfo.complete.get_coin);
            getHost().initAnimator(signInDay.leftEdge, signInDay.rightEdge, signInInfo.complete.sign_data.c_count);
            // The share link is the configured base followed directly by "id=", the user id,
            // "&v=android_" and the app version name, so the base must already end with a query
            // separator.
            final String shareUrl = AppConfig.getShareSignInUrl() + "id=" + signInInfo.complete.sign_data.user_id + "&v=android_" + MEApplication.getPackageInfo().versionName;
            Date date = new Date();
            // The date is formatted once, when the response arrives, with a year-month-day
            // pattern; every share button reuses it for the {#complete_date#} placeholder.
            SimpleDateFormat ft = new SimpleDateFormat("yyyy年MM月dd日");
            final String day = ft.format(date);

            // Each share click fetches fresh share text for its platform key; if doShareData fails
            // it completes empty, so call never runs and nothing is shared or shown.
            getHost().shareBtnQq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getHost().doShareData("qq_friend", signInInfo, day).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String[]>() {
                        @Override
                        public void call(String s[]) {
                            AppEvent.onEvent("share_qq_sign_in_7_0");
                            QQParams qqParams = new QQParams();
                            qqParams.setTitle(s[0]);
                            qqParams.setSummary(s[1]);
                            qqParams.setTarget_url(shareUrl);
                            qqParams.setImage_url(AppConfig.getShareExplWXImage());
                            // For the QQ friend share, title is s[0] and summary is s[1]; only
                            // onComplete shows a toast, while error and cancel just delegate to
                            // the base listener.
                            ShareTool.getQQShareApi(getHost().getActivity(), "YOUR_QQ_APP_ID", getHost().getString(R.string.app_name)).shareQQ(qqParams, 1, new BaseIUListener() {
                                @Override
                                public void onComplete(Object o) {
                                    ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success), Toast.LENGTH_SHORT);
                                    super.onComplete(o);
                                }

                                @Override
                                public void onError(UiError uiError) {
                                    super.onError(uiError);
                                }

                                @Override
                                public void onCancel() {
                                    super.onCancel();
                                }
                            });
                        }
                    });

                }
            });
            // Same flow as the QQ button but with the "qq_zone" key and shareQQZone.
            getHost().shareBtnQqzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getHost().doShareData("qq_zone", signInInfo, day).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String[]>() {
                        @Override
                        public void call(String[] s) {
                            AppEvent.onEvent("share_qq_zone_sign_in_7_0");
                            QQParams qqParams = new QQParams();
                            qqParams.setTitle(s[0]);
                            qqParams.setSummary(s[1]);
                            qqParams.setTarget_url(shareUrl);
                            qqParams.setImage_url(AppConfig.getShareExplWXImage());
                            ShareTool.getQQShareApi(getHost().getActivity(), "YOUR_QQ_APP_ID", getHost().getString(R.string.app_name)).shareQQZone(qqParams, 1, new BaseIUListener() {
                                @Override
                                public void onComplete(Object o) {
                                    ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success), Toast.LENGTH_SHORT);
                                    super.onComplete(o);
                                }

                                @Override
                                public void onError(UiError uiError) {
                                    super.onError(uiError);
                                }

                                @Override
                                public void onCancel() {
                                    super.onCancel();
                                }
                            });

                        }
                    });

                }
            });

            // The WeChat timeline share passes no listener, so no success toast is shown for it.
            getHost().shareBtnTimeLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getHost().doShareData("weixin_timeline", signInInfo, day).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String[]>() {
                        @Override
                        public void call(String[] s) {
                            AppEvent.onEvent("share_pengyouquan_sign_in_7_0");
                            WeChatParams weChatParams = new WeChatParams();
                            weChatParams.setTitle(s[0]);
                            weChatParams.setDescription(s[1]);
                            weChatParams.setShareUrl(shareUrl);
                            weChatParams.setThumbUrl(AppConfig.getShareExplWXImage());
                            ShareTool.getWeChatShareApi(getHost().getActivity(), "YOUR_WECHAT_APP_ID").shareWeChatTimeline(weChatParams, WeChat.TYPE_WEB_PAGE);
                        }
                    });

                }
            });
            // Same parameters as the timeline button but sent as a WeChat chat session under the
            // "weixin_friend" key.
            getHost().shareBtnWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getHost().doShareData("weixin_friend", signInInfo, day).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String[]>() {
                        @Override
                        public void call(String[] s) {
                            AppEvent.onEvent("share_weixin_sign_in_7_0");
                            WeChatParams weChatParams = new WeChatParams();
                            weChatParams.setTitle(s[0]);
                            weChatParams.setDescription(s[1]);
                            weChatParams.setShareUrl(shareUrl);
                            weChatParams.setThumbUrl(AppConfig.getShareExplWXImage());
                            ShareTool.getWeChatShareApi(getHost().getActivity(), "YOUR_WECHAT_APP_ID").shareWeChatSession(weChatParams, WeChat.TYPE_WEB_PAGE);
                        }
                    });

                }
            });
            // The Weibo share puts the template title s[0] into title, description and content, so
            // s[1] is not used for this platform.
            getHost().shareBtnWeibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getHost().doShareData("weibo", signInInfo, day).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String[]>() {
                        @Override
                        public void call(String[] s) {
                            AppEvent.onEvent("share_weibo_sign_in_7_0");
                            SinaWeiboParams sinaWeiboParams = new SinaWeiboParams();
                            sinaWeiboParams.setTitle(s[0]);
                            sinaWeiboParams.setDescription(s[0]);
                            sinaWeiboParams.setContent(s[0]);
                            sinaWeiboParams.setActionUrl(shareUrl);
                            SinaWeibo sinaWeibo = ShareTool.getSinaWeiboShareApi(getHost().getActivity(), "YOUR_WEIBO_APP_KEY");
                            sinaWeibo.shareSinaWeibo(sinaWeiboParams, 5, new BaseIUListener() {
                                @Override
                                public void onComplete(Object o) {
                                    super.onComplete(o);
                                }

                                @Override
                                public void onError(UiError uiError) {
                                    super.onError(uiError);
                                }

                                @Override
                                public void onCancel() {
                                    super.onCancel();
                                }
                            });
                            // After the share call, the activity's current intent is handed to the
                            // Weibo API through onNewIntent.
                            sinaWeibo.onNewIntent(getHost().getActivity().getIntent());
                        }
                    });

                }
            });
        }
    }


    /**
     * zip waits for one share template and one UserInfo and combines each pair into {title,
     * summary}; summary stays "" when the template has no sub text.
     */
    private Observable<String[]> doShareData(final String target, final StudySignResult signInInfo, final String day) {


        // The template request uses the "clock_off" type, the platform key and the result id as a
        // string.
        return Observable.zip(
                ShareApi.getShareContent("clock_off", target, "" + signInInfo.id),
                Personalization.get().getUserInfo(),
                new Func2<ShareApi.ShareTemplate, UserInfo, String[]>() {
                    @Override
                    public String[] call(ShareApi.ShareTemplate template, UserInfo userInfo) {
                        String[] strs = {"", ""};
                        strs[0] = template.title;
                        if (!TextUtils.isEmpty(template.sub)) {
                            // Placeholders are replaced literally, and duration is learning_goals
                            // / 60 in integer division, so 90 becomes "1" and 59 becomes "0".
                            strs[1] = template.sub
                                    .replace("{#user_name#}", userInfo.getName())
                                    .replace("{#complete_date#}", day)
                                    .replace("{#duration#}", "" + mStudyComplete.learning_goals / 60)
                                    .replace("{#clock_off_cons_days#}", "" + signInInfo.complete.last_days)
                                    .replace("{#clock_off_total_days#}", "" + signInInfo.complete.total_days);
                        }
                        return strs;
                    }
                }).onErrorResumeNext(Observable.<String[]>empty());
    }

    /**
     * The animators and animations are kept in fields only so onDestroyView can cancel them.
     */
    ValueAnimator secondAnimator;
    ValueAnimator firstAnimator;
    Animation scaleAnimation;
    RotateAnimation sunShineAnimation;
    View view;
    Subscription signInSubscription;

    /**
     * Cancelling before super stops pending update callbacks and the request result from writing
     * into views after the view is gone.
     */
    @Override
    public void onDestroyView() {
        if (signInSubscription != null) {
            signInSubscription.unsubscribe();
        }
        if (firstAnimator != null) {
            firstAnimator.cancel();
        }
        if (secondAnimator != null) {
            secondAnimator.cancel();
        }
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
        }
        if (sunShineAnimation != null) {
            sunShineAnimation.cancel();
        }
        super.onDestroyView();
    }
    /**
     * Starts 1700 ms after it is called and runs 1500 ms with deceleration, so it begins after the
     * first animator, which ends at 200 + 1000 = 1200 ms.
     */
    public void initAnimator(final int from, final int to, final int days) {

        secondAnimator = ValueAnimator.ofFloat(0, 1);
        secondAnimator.setDuration(1500);
        secondAnimator.setStartDelay(1700);
        secondAnimator.setInterpolator(new DecelerateInterpolator());
        secondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Progress is fraction * max * (days - from) / (to - from); with from=0, to=7,
                // days=3 and max=100 the end value is 300/7 = 42.86, truncated to 42.
                arcProgress.setProgress((int) ((float) animation.getAnimatedValue()
                        * arcProgress.getMax() * ((days - from) / ((float) to - from))));
                // The streak counter counts up from 0 to days, and the text is rewritten only when
                // the truncated value changes.
                String numValue = String.valueOf((int) ((float) days * (float) animation.getAnimatedValue()));
                if (!numValue.equals(signInNoInterrupt.getText().toString().trim())) {
                    signInNoInterrupt.setText(numValue);
                }

            }
        });
        secondAnimator.start();
    }

    /**
     * The from parameter is not read here; now/to sets how full the experience bar ends, so now=30
     * and to=120 give 0.25.
     */
    public void initFirstAnimator(int from, int to, int now, long points1, int points2, int score, int m_coin) {
        float chartScale = (float) now / (float) to;
        // The bar scales horizontally from 0 to chartScale with the pivot at its left edge,
        // growing rightward, and setFillAfter keeps the final width after the 1000 ms run.
        scaleAnimation = new ScaleAnimation(0, chartScale, 1, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(1000);
        signInExplAll.startAnimation(scaleAnimation);

        // After a 200 ms delay, four counters rise over 1000 ms with acceleration, each value
        // being its target times the animated fraction, truncated to int.
        firstAnimator = ValueAnimator.ofFloat(0, 1);
        firstAnimator.setDuration(1000);
        firstAnimator.setStartDelay(200);
        firstAnimator.setInterpolator(new AccelerateInterpolator());
        firstAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String points1Value = String.valueOf((int) (points1 * (float) animation.getAnimatedValue()));

                String points2Value = String.valueOf((int) (points2 * (float) animation.getAnimatedValue()));

                String scoreValue = String.valueOf((int) (score * (float) animation.getAnimatedValue()));

                String m_coinValue = String.valueOf((int) (m_coin * (float) animation.getAnimatedValue()));

                // The score and coin texts are set on every frame, while the two points texts
                // below are rewritten only when their truncated value changes.
                signInAddMoli.setText(scoreValue);

                signInAddMobi.setText(m_coinValue);

                if (!points1Value.equals(mPoints1.getText().toString().trim())) {
                    mPoints1.setText(points1Value);
                }
                if (!points2Value.equals(mPoints2.getText().toString().trim())) {
                    mPoints2.setText(points2Value);
                }
            }
        });
        firstAnimator.start();
    }

    /**
     * Rotates the sunshine image about its center, one full turn per 10 s at constant speed; a
     * repeat count of 100 means 101 turns, about 1010 s, before it stops.
     */
    public void doSunshineAnimation() {
        sunShineAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sunShineAnimation.setDuration(10000);
        LinearInterpolator lin = new LinearInterpolator();
        sunShineAnimation.setInterpolator(lin);
        sunShineAnimation.setRepeatCount(100);
        sunshineBg.startAnimation(sunShineAnimation);
    }

    /**
     * Stores the listener in the static field, replacing any listener that was set before, even
     * one set through another instance.
     */
    public void setOnSigninCallBackEventListener(OnSigninCallBack callback) {
        onSigninCallBackEvent = callback;
    }
}
