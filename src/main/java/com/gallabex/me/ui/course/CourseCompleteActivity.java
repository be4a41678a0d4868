/*
 * Shows the results screen after a dubbing course is finished: scores, learning counts and a rank
 * percent arrive as intent extras and are rendered once in onCreate, and the rank percent may then
 * be refreshed from the server. The optional section JSON and the message id gate the follow-up
 * actions: sharing to social platforms through the share SDK, inviting a friend or teacher, and
 * opening the show detail. Each share handler first re-fetches the user info, so the display name
 * copied into both auth records is current when the share text is built. Successful WeChat and
 * Moments shares trigger a score-award request, and a banner list and a study-plan link are loaded
 * asynchronously.
 */
package com.gallabex.me.ui.course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.home.BannerItemNew;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api2;
import com.gallabex.me.server.api3.LearningPathApi_10_0_3;
import com.gallabex.me.server.api3.ShareApi;
import com.gallabex.me.sharesdk.ShareSdkParams;
import com.gallabex.me.sharesdk.platform.PlatformShareManager;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.hometab.util.StartVipPlanUtil;
import com.gallabex.me.ui.learningcontent.card.DAdsBannerView;
import com.gallabex.me.ui.learningcontent.util.StartUtil;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.ui.microblog.InviteCommentFragment;
import com.gallabex.me.ui.microblog.InviteTeacherActivity;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.share.CommonShareParamsEx;
import com.gallabex.me.ui.share.ShareFriendActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.ShareContentRouter;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.HProgress;
import com.telrotro.api.Api;

import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class CourseCompleteActivity extends ActionBarBaseActivity {

    /**
     * Intent extra keys for the four float scores read in onCreate; the code treats them as values
     * on a 0–100 scale, dividing by 100 for the progress bars and comparing against 40 and 70 for
     * color.
     */
    public static final String COURSE_FLUENCY = "COURSE_FLUENCY";
    public static final String COURSE_SCORETOTAL = "COURSE_SCORETOTAL";
    public static final String COURSE_INTEGRITY = "COURSE_INTEGRITY";
    public static final String COURSE_PRONUNCIATION = "COURSE_PRONUNCIATION";

    /**
     * Intent extra keys for the three long counters shown as plain numbers by showLearnedData; a
     * missing extra shows as 0.
     */
    public static final String COURSE_LEARNEDTIME = "COURSE_LEARNEDTIME";
    public static final String COURSE_SENTENCEUSED = "COURSE_SENTENCEUSED";
    public static final String COURSE_LEARNEDWORDS = "COURSE_LEARNEDWORDS";

    public static final String COURSE_PITCHTOTAL = "COURSE_PITCHTOTAL";
    public static final String COURSE_RHYTHMTOTAL = "COURSE_RHYTHMTOTAL";
    public static final String COURSE_TONETOTAL = "COURSE_TONETOTAL";

    /**
     * Key for the long message id; 0, the default when the extra is missing, turns off invite
     * friend, invite teacher and show detail.
     */
    public static final String COURSE_MFS_ID = "COURSE_MFS_ID";
    public static final String COURSE_TOTALSCORE = "COURSE_TOTALSCORE";
    /**
     * Key for the int rank percent displayed at startup, which a server value can later overwrite.
     */
    public static final String COURSE_PERCENT_NUM = "COURSE_PERCENT_NUM";
    /**
     * Key for a SectionDetail serialized as a JSON string; when it is absent or empty,
     * sectionDetail stays null and every share action returns early.
     */
    public static final String COURSE_SECTION_DETAIL = "COURSE_SECTION_DETAIL";
    /**
     * Key for the flag that decides whether the invite-friend row is visible.
     */
    public static final String COURSE_HAS_MUTIL_ROLE = "COURSE_HAS_MUTIL_ROLE";

    /**
     * Raw float scores copied from the intent; the text views show them truncated to int, and the
     * progress bars get them divided by 100.
     */
    public float fluency;
    public float scoreTotal;
    public float integrity;
    public float pronunciation;

    @Bind(R.id.activity_main_root)
    FrameLayout activityMainRoot;

    @Bind(R.id.share_action_wrapper)
    FrameLayout mShareActionWrapper;

    @Bind(R.id.root)
    LinearLayout mRoot;

    @Bind(R.id.progress_integerity)
    HProgress mProgressIntegerity;

    @Bind(R.id.progress_pronunciation)
    HProgress mProgressPronunciation;

    @Bind(R.id.progress_fluency)
    HProgress mProgressFluency;

    @Bind(R.id.score_text_fluency)
    TextView mScoreTextFluency;

    @Bind(R.id.score_text_integrity)
    TextView mScoreTextIntegrity;

    @Bind(R.id.score_text_overall)
    TextView mScoreTextOverall;

    @Bind(R.id.score_text_pronunciation)
    TextView mScoreTextPronunciation;

    @Bind(R.id.show_detail_wrapper)
    RelativeLayout toShowDetailWrapper;

    @Bind(R.id.invite_friend_wrapper)
    RelativeLayout inviteFriendWrapper;

    @Bind(R.id.invite_teacher_wrapper)
    RelativeLayout inviteTeacherWrapper;

    @Bind(R.id.show_share_action)
    RelativeLayout mShowShareAction;

    @Bind(R.id.learned_words)
    TextView learnedWords;

    @Bind(R.id.sentence_used)
    TextView sentenceUsed;

    @Bind(R.id.dubbing_time)
    TextView dubbingTime;

    @Bind(R.id.percent_text)
    TextView percentText;

    @Bind(R.id.share_btn_wechat)
    ImageView shareBtnWechat;

    @Bind(R.id.share_btn_timeline)
    ImageView shareBtnTimeLine;

    @Bind(R.id.share_btn_qq)
    ImageView shareBtnQq;

    @Bind(R.id.share_btn_weibo)
    ImageView shareBtnWeibo;

    @Bind(R.id.share_btn_qqzone)
    ImageView shareBtnQqzone;

    @Bind(R.id.data_wrapper)
    LinearLayout mDataWrapper;

    @Bind(R.id.ads_wrapper)
    DAdsBannerView mAdsWrapper;

    @Bind(R.id.go_plan)
    TextView mGoPlan;

    /**
     * Banner items from the latest publish-result response, assigned in doOnNext and bound to the
     * ads view only on completion.
     */
    List<BannerItemNew> list;

    /**
     * Set asynchronously by the user-info subscription in onCreate; goPlan does nothing while it
     * is still null.
     */
    UserInfo mUserInfo;

    InviteCommentFragment inviteCommentFragment = new InviteCommentFragment();

    /**
     * Message id of the published show; 0 is the sentinel for "no show" checked by the invite and
     * detail handlers.
     */
    private long mfsID = 0;
    boolean hasMutilRole = false;
    /**
     * Public share link built once in onCreate as base URL + "msg_id=" + id + "&v=android_" +
     * versionName, for example id 42 gives "...msg_id=42&v=android_<versionName>".
     */
    String shareUrl = "";

    SectionDetail sectionDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_post_complete);

        // Binding must happen right after setContentView and before any bound view is used below,
        // or those fields would still be null.
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        fluency = this.getIntent().getFloatExtra(COURSE_FLUENCY, 0);
        scoreTotal = this.getIntent().getFloatExtra(COURSE_SCORETOTAL, 0);
        integrity = this.getIntent().getFloatExtra(COURSE_INTEGRITY, 0);
        pronunciation = this.getIntent().getFloatExtra(COURSE_PRONUNCIATION, 0);

        long learnedtime = this.getIntent().getLongExtra(COURSE_LEARNEDTIME, 0);
        long sentenceUsed = this.getIntent().getLongExtra(COURSE_SENTENCEUSED, 0);
        long learnedwords = this.getIntent().getLongExtra(COURSE_LEARNEDWORDS, 0);

        mfsID = this.getIntent().getLongExtra(COURSE_MFS_ID, 0);
        // Reuses the same URL formula as getShareParams, so both the SDK shares and the in-app
        // friend share point to the same page.
        shareUrl = AppConfig.getShareMidetiaShowUrl() + "msg_id=" + mfsID + "&v=android_" + MEApplication.getPackageInfo().versionName;

        int scoreRankPercent = this.getIntent().getIntExtra(COURSE_PERCENT_NUM, 0);

        hasMutilRole = this.getIntent().getBooleanExtra(COURSE_HAS_MUTIL_ROLE, false);
        // The string is checked before parsing so a missing extra leaves sectionDetail null
        // instead of handing Gson a null input.
        if (!TextUtils.isEmpty(this.getIntent().getStringExtra(COURSE_SECTION_DETAIL))) {
            sectionDetail = Api.apiGson().fromJson(this.getIntent().getStringExtra(COURSE_SECTION_DETAIL), SectionDetail.class);
        }
        // Started before the views are filled; the banner is bound later in the subscription's
        // completion callback, not here.
        fetchAds();

        if (!hasMutilRole) {
            inviteFriendWrapper.setVisibility(View.GONE);
        } else {
            inviteFriendWrapper.setVisibility(View.VISIBLE);
        }

        // Local variable sentenceUsed shadows the TextView field of the same name; showLearnedData
        // reaches the view through this.sentenceUsed.
        showLearnedData(learnedtime, sentenceUsed, learnedwords);

        // Must run after sectionDetail is parsed, because it decides from that field whether to
        // request the server rank percent.
        doCircleAnimation();

        // Level is scoreTotal scaled by 0.05 and truncated, so 87 gives 4.35 and then 4; scores up
        // to 100 give levels 0 to 5.
        int level = (int) (scoreTotal * 0.05);
        setStarAnimation(level);

        // Shows the intent-supplied percent right away; a response from the request issued in
        // doCircleAnimation overwrites this text whichever write runs last.
        doNumAnimation(scoreRankPercent);

        // Results are observed on the main thread because the completion callback touches mGoPlan.
        Personalization.get().getUserInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<UserInfo>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();

                // Reads the user stored by doOnNext, so this assumes at least one item was emitted
                // before completion; any plan state other than unbought hides the study-plan link.
                if (mUserInfo.is_plan != UserInfo.STUDY_PLAN_UNBOUGHT) {
                    mGoPlan.setVisibility(View.GONE);
                }
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(UserInfo item) {
                super.doOnNext(item);
                mUserInfo = item;
            }
        });

        // Both calls pass step 2 for the current user's VIP onboarding progress at this results
        // screen.
        AppConfig.vipStep(2);
        StartVipPlanUtil.completeForNewUser(this, 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void fetchAds(){
        addAds();
    }


    /**
     * Each counter is written as its decimal string with no units or formatting.
     */
    public void showLearnedData(long learnedTime, long sentenceUsed, long learnedwords) {
        dubbingTime.setText(String.valueOf(learnedTime));
        this.sentenceUsed.setText(String.valueOf(sentenceUsed));
        this.learnedWords.setText(String.valueOf(learnedwords));
    }


    /**
     * Text values are truncated, not rounded: a fluency of 79.9 shows as "79", while its bar
     * target gets 0.799.
     */
    private void doCircleAnimation() {
        mScoreTextFluency.setText("" + (int) fluency);
        mScoreTextIntegrity.setText("" + (int) integrity);
        mScoreTextOverall.setText("" + (int) scoreTotal);
        mScoreTextPronunciation.setText("" + (int) pronunciation);

        // Only the three sub-scores get bars and colors; the overall score is shown as text only.
        setScoreColor(mProgressFluency, fluency);
        setScoreColor(mProgressIntegerity, integrity);
        setScoreColor(mProgressPronunciation, pronunciation);

        mProgressFluency.setH_target_progress(fluency / 100);
        mProgressIntegerity.setH_target_progress(integrity / 100);
        mProgressPronunciation.setH_target_progress(pronunciation / 100);

        // The rank request needs the section id, so without section data the intent percent stays
        // on screen.
        if (sectionDetail != null) {
            setPercentAnimation((int) scoreTotal, sectionDetail.id);
        }
    }

    /**
     * Three bands by strict less-than: a score of 39.9 uses the first color, exactly 40 up to 69.9
     * uses the second, and 70 or more uses the third.
     */
    private void setScoreColor(HProgress target, float score) {
        if (score < 40) {
            target.setH_finish_color(Color.parseColor("#fc6666"));
        } else if (score < 70) {
            target.setH_finish_color(Color.parseColor("#ffcc00"));
        } else {
            target.setH_finish_color(Color.parseColor("#42c44e"));
        }
    }


    public void setStarAnimation(int level) {
    }


    /**
     * The section id is narrowed from long to int for the API call; each emitted rank value is
     * passed to doNumAnimation.
     */
    public void setPercentAnimation(int score, long section_id) {
        Api2.Course()
                .getScoreRankPercent(score, (int) section_id)
                .subscribe(new SubscriberBase<Integer>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(Integer item) {
                        doNumAnimation(item);
                        super.doOnNext(item);
                    }
                });
    }

    /**
     * Despite the name, the value is written immediately as plain text with no animation.
     */
    public void doNumAnimation(final long value) {
        percentText.setText("" + value);
    }

    /**
     * Builds a set that fades from transparent to opaque while sliding up from one full own-height
     * below to its resting place, both over the same duration.
     */
    private AnimationSet getPushInAnimation(int duration) {
        AnimationSet set = new AnimationSet(true);
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(duration);
        set.addAnimation(anim);

        Animation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        translate.setDuration(duration);
        set.addAnimation(translate);
        return set;
    }


    /**
     * This button only closes the screen.
     */
    @OnClick(R.id.btn_share_mfs)
    void onBtnShareMfsClick() {
        finish();
    }

    /**
     * Needs section data for the title and thumbnail, and a valid WeChat client, which is reported
     * with a short toast if missing.
     */
    @OnClick(R.id.share_btn_wechat)
    void shareWechat() {
        if (sectionDetail == null) {
            return;
        }

        if (!PlatformShareManager.isValidClientWX()) {
            ToastUtils.show(getString(R.string.no_weixin_client), Toast.LENGTH_SHORT);
            return;
        }

        // Subscribing re-fetches the user; onNext copies the name into both auth records before
        // onCompleted builds the share text from that name.
        Personalization.get().getUserInfo().subscribe(new Observer<UserInfo>() {

            @Override
            public void onCompleted() {

                ShareSdkParams shareParams = new ShareSdkParams();
                shareParams.setTitle("" + sectionDetail.name);
                // The share text is the user's display name followed by a fixed promotional
                // phrase.
                shareParams.setText(Personalization.get().getUserAuthInfo().getName() + "倾情配音演出，猛戳围观吧！");
                shareParams.setUrl(shareUrl);
                // The section thumbnail is requested at 100x100 for the share card.
                shareParams.setImageUrl(DisplayAdapter.getThumbnailBySize(sectionDetail.thumbnail, "100x100"));

                PlatformShareManager shareManager = new PlatformShareManager();
                shareManager.shareWebPager(Wechat.NAME, shareParams, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Only a completed WeChat share awards points; error and cancel are
                        // ignored.
                        shareAddScore();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserInfo userInfo) {
                // The same name goes into both the user auth info and the auth info, because the
                // share builders read from one or the other.
                Personalization.get().getUserAuthInfo().setName(userInfo.getName());
                Personalization.get().getAuthInfo().setName(userInfo.getName());
            }
        });
    }

    /**
     * Same flow as shareWechat but targets the WeChat Moments platform, with the same client check
     * and score award on success.
     */
    @OnClick(R.id.share_btn_timeline)
    void shareTimeline() {
        if (sectionDetail == null) {
            return;
        }
        if (!PlatformShareManager.isValidClientWX()) {
            ToastUtils.show(getString(R.string.no_weixin_client), Toast.LENGTH_SHORT);


            return;
        }

        Personalization.get().getUserInfo().subscribe(new Observer<UserInfo>() {

            @Override
            public void onCompleted() {
                ShareSdkParams shareParams = new ShareSdkParams();
                shareParams.setTitle("" + sectionDetail.name);
                shareParams.setText(Personalization.get().getUserAuthInfo().getName() + "倾情配音演出，猛戳围观吧！");
                shareParams.setUrl(shareUrl);
                shareParams.setImageUrl(DisplayAdapter.getThumbnailBySize(sectionDetail.thumbnail, "100x100"));

                PlatformShareManager shareManager = new PlatformShareManager();
                shareManager.shareWebPager(WechatMoments.NAME, shareParams, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        shareAddScore();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserInfo userInfo) {
                Personalization.get().getUserAuthInfo().setName(userInfo.getName());
                Personalization.get().getAuthInfo().setName(userInfo.getName());
            }
        });

    }

    /**
     * Same parameters as the WeChat share, sent to the QQ platform; its listener takes no action
     * on any outcome.
     */
    @OnClick(R.id.share_btn_qq)
    void shareQQ() {
        if (sectionDetail == null) {
            return;
        }

        Personalization.get().getUserInfo().subscribe(new Observer<UserInfo>() {

            @Override
            public void onCompleted() {

                ShareSdkParams shareParams = new ShareSdkParams();
                shareParams.setTitle("" + sectionDetail.name);
                shareParams.setText(Personalization.get().getUserAuthInfo().getName() + "倾情配音演出，猛戳围观吧！");
                shareParams.setUrl(shareUrl);
                shareParams.setImageUrl(DisplayAdapter.getThumbnailBySize(sectionDetail.thumbnail, "100x100"));

                PlatformShareManager shareManager = new PlatformShareManager();
                shareManager.shareWebPager(QQ.NAME, shareParams, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserInfo userInfo) {
                Personalization.get().getUserAuthInfo().setName(userInfo.getName());
                Personalization.get().getAuthInfo().setName(userInfo.getName());
            }
        });

    }


    /**
     * Same parameters as the QQ share, sent to the QZone platform.
     */
    @OnClick(R.id.share_btn_qqzone)
    void shareQQZone() {
        if (sectionDetail == null) {
            return;
        }

        Personalization.get().getUserInfo().subscribe(new Observer<UserInfo>() {

            @Override
            public void onCompleted() {
                ShareSdkParams shareParams = new ShareSdkParams();
                shareParams.setTitle("" + sectionDetail.name);
                shareParams.setText(Personalization.get().getUserAuthInfo().getName() + "倾情配音演出，猛戳围观吧！");
                shareParams.setUrl(shareUrl);
                shareParams.setImageUrl(DisplayAdapter.getThumbnailBySize(sectionDetail.thumbnail, "100x100"));

                PlatformShareManager shareManager = new PlatformShareManager();
                shareManager.shareWebPager(QZone.NAME, shareParams, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserInfo userInfo) {
                Personalization.get().getUserAuthInfo().setName(userInfo.getName());
                Personalization.get().getAuthInfo().setName(userInfo.getName());
            }
        });

    }

    /**
     * Builds a text-only post whose body embeds the section name, the user name, the share URL and
     * the app name, since no image URL is set for this platform.
     */
    @OnClick(R.id.share_btn_weibo)
    void shareWeibo() {
        if (sectionDetail == null) {
            return;
        }

        Personalization.get().getUserInfo().subscribe(new Observer<UserInfo>() {

            @Override
            public void onCompleted() {
                ShareSdkParams shareParams = new ShareSdkParams();

                // The name here comes from getAuthInfo, which the onNext callback below updated
                // before completion.
                String content = "配音魔方秀《" + sectionDetail.name + "》" + Personalization.get().getAuthInfo().getName()  + "荣誉出品！>>> " + shareUrl + "(@" + getString(R.string.app_name) + " 出品)";

                shareParams.setTitle("配音魔方秀《" + sectionDetail.name + "》");
                shareParams.setText(content);
                shareParams.setUrl(shareUrl);

                PlatformShareManager shareManager = new PlatformShareManager();
                shareManager.shareWebPager(SinaWeibo.NAME, shareParams, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserInfo userInfo) {
                Personalization.get().getUserAuthInfo().setName(userInfo.getName());
                Personalization.get().getAuthInfo().setName(userInfo.getName());
            }
        });
    }


    /**
     * Tapping the outer share area collapses the panel only when it is currently shown.
     */
    @OnClick(R.id.share_wrapper)
    void hideShareAction() {
        if (mShareActionWrapper.getVisibility() == View.VISIBLE) {
            mShareActionWrapper.setVisibility(View.GONE);
        }
    }

    void showShareAction() {
        mShareActionWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Requires both a nonzero message id and section data, because getShareParams dereferences
     * sectionDetail.
     */
    @OnClick(R.id.invite_friend_wrapper)
    void inviteFriend() {
        if (mfsID != 0l && sectionDetail != null) {
            final CommonShareParamsEx commonShareParams = getShareParams(new CommonShareParamsEx());
            // Marks this as an in-app share type 1, carried through the serialized params to
            // ShareFriendActivity.
            commonShareParams.app_inner_share_type = 1;

            // Fetches the share template for this message; its sub and title templates are filled
            // with the same set of values.
            ShareApi.getShareContent("dub", "midetia_primsg","" + commonShareParams.msg_id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<ShareApi.ShareTemplate>() {
                @Override
                public void doOnCompleted() {
                    super.doOnCompleted();

                }

                @Override
                public void doOnError(Throwable e) {
                    super.doOnError(e);
                }

                @Override
                public void doOnNext(ShareApi.ShareTemplate item) {
                    super.doOnNext(item);
                    // The same arguments fill both templates; the empty string and the 0 fill
                    // fixed slots of the router signature.
                    commonShareParams.app_inner_share_des = ShareContentRouter.getContentFromTemplate(item.sub,commonShareParams.msg_id, 0, commonShareParams.getTitle(),commonShareParams.section_name, commonShareParams.user_name,commonShareParams.getDescription(), "", commonShareParams.video_name);
                    commonShareParams.app_inner_share_title = ShareContentRouter.getContentFromTemplate(item.title,commonShareParams.msg_id, 0, commonShareParams.getTitle(),commonShareParams.section_name, commonShareParams.user_name,commonShareParams.getDescription(), "", commonShareParams.video_name);
                    Intent intent = new Intent(CourseCompleteActivity.this, ShareFriendActivity.class);
                    // getShareParams runs again here and rewrites the same base fields, leaving
                    // the two app_inner values set above unchanged before the params are
                    // serialized to JSON.
                    intent.putExtra("MESSAGE_SHARE_CONTENT", com.telrotro.api.Api.apiGson().toJson(getShareParams(commonShareParams)));
                    intent.setAction("com.gallabex.me.MESSAGE_SHARE_ACTION");
                    intent.putExtra("com.gallabex.me.MESSAGE_MULTI_SHARE_SUPPORT", true);
                    // Request code 257 identifies this launch if a result is handled; the zoom
                    // transition replaces the default animation.
                    startActivityForResult(intent, 257);
                    overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
                }
            });
        }
    }

    /**
     * Fills the given params in place and returns the same object, so callers can chain or reuse
     * it; sectionDetail must be non-null.
     */
    private CommonShareParamsEx getShareParams(CommonShareParamsEx commonShareParams) {
        String share_url = AppConfig.getShareMidetiaShowUrl() + "msg_id=" + mfsID + "&v=android_" + MEApplication.getPackageInfo().versionName;
        commonShareParams.msg_id = mfsID;
        // Content type 1 is sent with every share from this screen.
        commonShareParams.content_type = 1;
        commonShareParams.section_name = sectionDetail.name;
        // User name is read from the auth info at call time, so it reflects any name copied in by
        // a prior user-info refresh.
        commonShareParams.user_name = Personalization.get().getAuthInfo().getName();
        commonShareParams.video_name = sectionDetail.movie_name;
        commonShareParams.setTitle(sectionDetail.name);
        commonShareParams.setThumb_url(DisplayAdapter.getThumbnailBySize(sectionDetail.thumbnail, "100x100"));
        commonShareParams.setShare_url(share_url);
        return commonShareParams;
    }

    @OnClick(R.id.invite_teacher_wrapper)
    void inviteTeacher() {
        // Passes the message id under the "msg_id" extra so the teacher-invite screen knows which
        // show to attach.
        if (mfsID != 0l) {
            Intent intent = new Intent(this, InviteTeacherActivity.class);
            intent.putExtra("msg_id", mfsID);
            startActivity(intent);
        }
    }

    @OnClick(R.id.show_detail_wrapper)
    void toShowDetail() {
        if (mfsID != 0l) {
            DubbingShowActivity.start(this, mfsID);
        }
    }

    /**
     * Logs an analytics event, then opens the study-plan description link from the user's
     * extension data in the in-app browser.
     */
    @OnClick(R.id.go_plan)
    public void goPlan() {
        if (mUserInfo != null) {
            AppEvent.onEvent("dub_show_publish_result_page_study_plan_list_item_10_1_3");
            WebViewActivity.start(this, mUserInfo.extension.study_plan_desc, "");
        }
    }

    @Override
    public void onBackPressed() {
        // Collapses the share panel first, then lets the default handling close the activity.
        hideShareAction();
        super.onBackPressed();
    }

    /**
     * Awards points for a successful share; the work is scheduled on a main-thread worker, nested
     * twice, before the request is made.
     */
    private void shareAddScore() {
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                    @Override
                    public void call() {
                        // The first argument joins the user id with two score codes, for example
                        // id 7 gives "7,SCORE_MFS_SHARE,7,SCORE_MFS_GET_SHARE", and the last
                        // argument names the score type.
                        com.gallabex.me.server.Api.SNS().addScore(Personalization.get().getUserAuthInfo().getId() + ",SCORE_MFS_SHARE," + Personalization.get().getUserAuthInfo().getId() + ",SCORE_MFS_GET_SHARE", Personalization.get().getUserAuthInfo().getId(), "SCORE_MFS_SHARE")
                                .subscribe(new SubscriberBase<Integer>() {
                                    @Override
                                    public void doOnNext(Integer item) {
                                        // The returned integer is formatted into the
                                        // create_moli_value string resource and shown as a short
                                        // toast.
                                        Toast.makeText(CourseCompleteActivity.this, String.format(CourseCompleteActivity.this.getString(R.string.create_moli_value), item), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void doOnError(Throwable e) {
                                        // Failures go to the shared exception handler instead of
                                        // being shown here.
                                        ExceptionUtil.handleException(CourseCompleteActivity.this, e);
                                    }
                                });
                    }
                });
            }
        });
    }

    @OnClick(R.id.btn_help)
    void help() {
        StartUtil.help(this);
    }

    /**
     * Loads banner items for the publish-result page on the main thread; the last emitted list is
     * kept, and nothing is bound if no list arrives.
     */
    private void addAds() {
        LearningPathApi_10_0_3.getPublishResult()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<RxBaseData<BannerItemNew>>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();

                        if (list != null) {
                            // Each banner click logs an analytics event through the listener
                            // passed with the data.
                            mAdsWrapper.setData(list, new DAdsBannerView.AppEventListener() {
                                @Override
                                public void event() {
                                    AppEvent.onEvent("dub_show_publish_result_page_ads_click_10_1_3");
                                }
                            });
                        }

                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(RxBaseData<BannerItemNew> item) {
                        super.doOnNext(item);
                        // Replaces any previous list, so only the final emission is shown once the
                        // stream completes.
                        list = item.list;
                    }
                });
    }
}
