/*
 * A debug screen that gathers unrelated test widgets and shortcuts into other screens. onCreate
 * binds the views, then fills them with fixed sample data: level lines, HTML and span-styled text,
 * and a calendar range. It loads identity tags in the background and syncs two switches with
 * AppConfig flags. The public View-taking methods click, preList and upsetToken act on the tapped
 * view's id. They start activities, play a sample audio, draw a QR code or open a dialog.
 * upsetToken overwrites the stored auth id and token in the shared Personalization state,
 * refetches user info, and closes the screen once the fetch completes.
 */
package com.gallabex.me.ui.debug;

import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dao.IdentityTagsBean_9_1;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.learningpath.LearningLevelLine;
import com.gallabex.me.dto.study.LessonAudio;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.Learningpath.LearningPayListActivity_10_0_3;
import com.gallabex.me.ui.Learningpath.LearningWechatDialog;
import com.gallabex.me.ui.Learningpath.card.LevelCard;
import com.gallabex.me.ui.card.UserTagCard;
import com.gallabex.me.ui.course.CourseCompleteActivity;
import com.gallabex.me.ui.learningcontent.LearningContent2Activity;
import com.gallabex.me.ui.learningcontent.LearningContent3Activity;
import com.gallabex.me.ui.search.FilmActivity;
import com.gallabex.me.ui.search.SectionAllActivity;
import com.gallabex.me.ui.study4audio.PlayActivity;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.ui.user.UserTagActivity;
import com.gallabex.me.ui.vip.VIPCourseListTestActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.QRCode;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.MProgressView;
import com.gallabex.me.widget.ShSwitchView;
import com.gallabex.me.widget.audio.BeatLoadView;
import com.gallabex.me.widget.calendarpager.CalendarPagerView;
import com.gallabex.me.widget.calendarpager.model.CalendarDay;
import com.gallabex.me.widget.pickerview.popwindow.TimePickerPopWin;
import com.wefika.flowlayout.FlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.utils.ImageCaptureManager;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TestViewActivity extends AppCompatActivity {
    private static final String TAG = "TestViewActivity";
    /**
     * These fields are filled by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(R.id.is_bought) ShSwitchView mIsBought;
    @BindView(R.id.to_learningcontent3) Button mToLearningcontent3;
    @BindView(R.id.to_learningcontent2) Button mToLearningcontent2;
    @BindView(R.id.date) Button mDate;
    @BindView(R.id.start_film) Button mStartFilm;
    @BindView(R.id.run_btn) Button mRunBtn;
    @BindView(R.id.beat_view) BeatLoadView mBeatView;
    @BindView(R.id.level_card) LevelCard mLevelCard;
    @BindView(R.id.html_text) TextView mHtmlText;
    @BindView(R.id.error) TextView mError;
    @BindView(R.id.hua) Button mHua;
    @BindView(R.id.calendar) CalendarPagerView mCalendar;
    @BindView(R.id.html_view) TextView mHtmlView;
    @BindView(R.id.user_tags_holder) FlowLayout mTagsHolder;
    @BindView(R.id.start_user_tag) Button mStartUserTag;
    @BindView(R.id.is_level) ShSwitchView mIsLevel;
    @BindView(R.id.show_image) ImageView mShowImage;
    @BindView(R.id.open_wx) Button mOpenWx;
    @BindView(R.id.to_course_list) Button mToCourseList;
    @BindView(R.id.to_course_pay) Button mToCoursePay;
    @BindView(R.id.vip_share) Button mVipShare;
    @BindView(R.id.to_pay_list) Button mToPayList;
    @BindView(R.id.crate_qr) Button mCrateQr;
    @BindView(R.id.qr_image) ImageView mQrImage;
    @BindView(R.id.to_wechat) Button mToWechat;
    @BindView(R.id.xingyaotang_edit) EditText mToken;
    @BindView(R.id.xingyaotang_userid) EditText mUserId;
    @BindView(R.id.xingyaotang_upsettoken) Button mUploadToken;
    @BindView(R.id.arc_progress) MProgressView mArcProgress;
    @BindView(R.id.task_id) TextView mVipId;
    @BindView(R.id.vip_fetch) Button mVipFetch;
    @BindView(R.id.activity_test_view) LinearLayout mActivityTestView;
    @BindView(R.id.play_mp4) Button mPlayMp4;
    @BindView(R.id.shiting) Button mShiting;
    @BindView(R.id.user_tag) UserTagCard mUserTag;
    @BindView(R.id.courses) Button mCourses;

    UserInfo mUserInfo;

    Handler mHandler = new Handler();
    /**
     * Used only by preList; click declares a local of the same name that hides this field.
     */
    Intent intent = null;
    /**
     * Built with this activity at construction time; the vip_share case uses it to create the
     * camera capture intent.
     */
    ImageCaptureManager captureManager = new ImageCaptureManager(this);

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_view);
        // Must follow setContentView, because binding looks up ids in the layout just set.
        ButterKnife.bind(this);

        // Builds six level lines, 0 to 5, and only level 0 is marked selected. For example, i = 2
        // yields title1 "Lv.2" and level 2.
        List<LearningLevelLine> list = new ArrayList<>();
        for(int i = 0; i < 6; ++i) {
            LearningLevelLine line = new LearningLevelLine();
            line.title1 = "Lv." + i;
            line.title2 = i + "雅思";
            line.title3 = i + "托福";
            line.level = i;
            if(i == 0) line.select = true;
            list.add(line);
        }

        mLevelCard.setData(list);

        // Newlines in this string are plain whitespace to HTML, so the visible paragraph breaks
        // come from the p tags, not from the line breaks.
        mHtmlText.setText(Html.fromHtml("<font color=\"#0FA2F9\" style=\"size: 26px;font-weight:bold;\">Step1 查看打分结果</font> \n" + "<p>\n"
            + "<font color=\"#787878\" style=\"size: 26px;\">\n"
            + "英语魔方秀给出的打分高低依据，不是是否更像原音，而是用户发音能否被准确听懂。 语言输出的根本目的在于沟通，英语口语的练习目标是让所说出的英语，可以让掌握英语的人士听懂并理解。\n"
            + "</font>\n" + "</p>\n" + "<p>\n" + "<font color=\"#787878\" style=\"size: 26px;\">\n"
            + "英语魔方秀采用最新的智能语音评测技术，通过对句子的发音得分、完整度、流利度、韵律度、单词重音、连读、语调、专家评分等十多个维度进行综合计算得出。\n"
            + "</font>\n" + "</p> \n" + "\n" + "<font color=\"#0FA2F9\" style=\"size: 26px;font-weight:bold;\">Step2 对比纠音</font> \n" + "\n"
            + "<p>\n" + "<font color=\"#787878\" style=\"size: 26px;\">\n"
            + "在打分结果反馈的基础上，通过发音对比，进一步指出用户发音的问题所在。通过对比标准发音，不断进行针对性地练习，以达到提升英文口语的目的。\n"
            + "</font>\n" + "</p>\n" + "<p style=\"color: #787878;size: 26px;\">\n" + "<font color=\"#787878\" style=\"size: 26px;\">\n"
            + "单词得分是根据发音得分、爆破音得分、重音得分、音素得分等维度综合计算得出。\n" + "</font></p>"));

        // Concatenating with the empty string turns a null result into the text "null" rather than
        // passing null to setText.
        mError.setText(""+ AppConfig.getErrorString());


        // Looks up the same view as mDate. The picked date is only echoed as a toast using the
        // picker's own description string.
        findViewById(R.id.date).setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                TimePickerPopWin timePickerPopWin = new TimePickerPopWin.Builder(TestViewActivity.this,
                    new TimePickerPopWin.OnDatePickedListener(){
                        @Override
                        public void onDatePickCompleted(int year, int month, String dateDesc) {
                            Toast.makeText(TestViewActivity.this, dateDesc, Toast.LENGTH_SHORT).show();
                        }

                    }).build();

                timePickerPopWin.showPopWin(TestViewActivity.this);
            }

        });

        // Sets the allowed range first, then selects a day that lies inside that range.
        mCalendar.setData(new CalendarDay(2016,5,4), new CalendarDay(2016,12,2));
        mCalendar.setSelectDay(new CalendarDay(2016, 10, 31));

        // Span indices count characters from 0 and the end is exclusive, so 12 to 15 covers
        // characters 12, 13 and 14. Each range styles the three characters that name its own
        // effect: the 12–15 and 15–18 ranges, and the 27–30 underline range.
        SpannableString spannableString = new SpannableString("测试文字字体大小一半两倍前景色背景色正常粗体斜体粗斜体下划线删除线x1x2电话邮件网站短信彩信地图X轴综合");
        spannableString.setSpan(new ForegroundColorSpan(Color.MAGENTA), 12, 15,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The 15–18 range gets both a gray background and gray text.
        spannableString.setSpan(new BackgroundColorSpan(Color.GRAY), 15, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), 15, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new UnderlineSpan(), 27, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mHtmlView.setText(spannableString);

        // The request runs on an IO thread and results arrive on the main thread, so setData
        // touches the card on the UI thread. Failures go to ExceptionUtil, and completion does
        // nothing.
        UserApi.getIdentityTagsAll().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<List<IdentityTagsBean_9_1>>() {
                @Override public void onCompleted() {

                }

                @Override public void onError(Throwable e) {
                    ExceptionUtil.handleException(TestViewActivity.this, e);
                }

                @Override public void onNext(List<IdentityTagsBean_9_1> identityTagsBean_9_1s) {
                    mUserTag.setData(identityTagsBean_9_1s);
                }
            });
        // The listener is attached only after setOn, so the initial sync from AppConfig is not
        // reported back to AppConfig.
        mIsBought.setOn(AppConfig.isBought());
        mIsBought.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override public void onSwitchStateChange(boolean isOn) {
                    AppConfig.setBought(isOn);
            }
        });

        // Same pattern as the bought switch, backed by the level flag instead.
        mIsLevel.setOn(AppConfig.isLevel());
        mIsLevel.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override public void onSwitchStateChange(boolean isOn) {
                AppConfig.setIsLevel(isOn);
            }
        });

        // Prefills the user-id field with the currently stored auth id, turned into text by the
        // concatenation.
        mUserId.setText(Personalization.get().getAuthInfo().getId()+"");
    }

    /**
     * Cases that only build an intent leave it in the local variable, and one startActivity at the
     * end launches it. Cases that start something themselves leave it null. Ids not listed do
     * nothing.
     */
    public void click(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.to_course_list:
                FilmActivity.startNoEdit(this);
                break;
            case R.id.to_course_pay:
                intent = new Intent(this, CourseCompleteActivity.class);
                break;
            case R.id.start_film:
                intent = new Intent(this, FilmActivity.class);
                break;
            case R.id.vip_share:
                // Request code 1. If the capture intent cannot be created, an IOException is
                // thrown; it is only printed, and nothing starts.
                try {
                    startActivityForResult(captureManager.dispatchTakePictureIntent(), 1);
                } catch (IOException e){
                    e.printStackTrace();
                }
                break;
            case R.id.run_btn:
                // Flips the beat animation between running and stopped on each tap.
                boolean running = mBeatView.isRunning();
                mBeatView.setDrawRunning(!running);

                break;
            case R.id.to_pay_list:
                LearningPayListActivity_10_0_3.start(this);
                break;
            case  R.id.start_user_tag:
                intent = new Intent(this, UserTagActivity.class);
                break;
            case R.id.open_wx:
                // Targets an explicit launcher component of another app's package with request
                // code 0. It needs FLAG_ACTIVITY_NEW_TASK to start that app's main entry.
                intent = new Intent();

                ComponentName cn = new ComponentName("com.tencent.mm","com.tencent.mm" +
                    ".ui.LauncherUI");
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cn);
                startActivityForResult(intent,0);
                // already started above
                intent = null;
                break;
            case R.id.hua:
                SectionAllActivity.start(this);
                break;
            case R.id.to_wechat:
                // Shows the dialog through a fragment transaction tagged "dialog".
                // commitAllowingStateLoss lets the commit go through even after the activity's
                // state has been saved.
                LearningWechatDialog learningWechatDialog = LearningWechatDialog.newInstance();
                android.app.FragmentTransaction transaction = this.getFragmentManager()
                    .beginTransaction();
                transaction.add(learningWechatDialog, "dialog");
                transaction.commitAllowingStateLoss();
                break;
            case R.id.courses:
                intent = new Intent(this, VIPCourseListTestActivity.class);
                break;
        }
        // Runs only for the cases above that built an intent without starting it.
        if(intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Only forwards to onOneKeyShare.
     */
    private void testInviteImage() {
        onOneKeyShare();
    }
    private void onOneKeyShare() {
        // The share parameters are final only so they can be captured. The listener below reports
        // completion, error and cancel as short toasts.
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("测试");
        sp.setText("测试");
        sp.setShareType(4);
        sp.setUrl("www.baidu.com");
        sp.setImageUrl(AppConfig.getShareExplWXImage());

        // Fetches the WeChat platform from ShareSDK and registers the listener on it.
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        //监听分享
        weChat.setPlatformActionListener(new PlatformActionListener() {
            @Override public void onComplete(Platform platform, int i,
                HashMap<String, Object> hashMap) {

                ToastUtils.show("分享成功", Toast.LENGTH_SHORT);
            }

            @Override public void onError(Platform platform, int i, Throwable throwable) {

                ToastUtils.show("分享失败", Toast.LENGTH_SHORT);
            }

            @Override public void onCancel(Platform platform, int i) {

                ToastUtils.show("分享取消", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * On a valid number, the token field's text is passed on unchanged, including when it is
     * empty.
     */
    public void upsetToken(View view){
        // Parsing fails if the field is empty, non-numeric, or outside the int range; that case
        // only shows a toast.
        int userid;
        try {
            userid =  Integer.parseInt( mUserId.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(this, "userid?", Toast.LENGTH_SHORT).show();
            return;
        }
        updateUserInfo(userid, mToken.getText().toString());
    }
    /**
     * Overwrites the stored auth id and token, then persists them with updateAuthInfo, and only
     * then requests user info for the new id.
     */
    private void updateUserInfo(final int userid, String token) {

        UserAuthInfo authInfo = Personalization.get().getAuthInfo();
        authInfo.setId(userid);
        Personalization.get().getAuthInfo().setToken(token);
        Personalization.get().updateAuthInfo();
        // Both the subscription and the delivery run on the main thread. onNext stores the fetched
        // user; onCompleted closes this screen. On error the exception is handled and the screen
        // stays open.
        UserApi.getUserInfo(userid, false)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<UserInfo>() {
                @Override public void onCompleted() {

                    finish();
                }

                @Override public void onError(Throwable e) {

                    ExceptionUtil.handleException(TestViewActivity.this,e);
                }

                @Override public void onNext(UserInfo userInfo) {

                    Personalization.get().setUserInfo(userInfo);
                }
            });
    }



    /**
     * Dispatches on view id like click, but each case acts on its own, and this one reuses the
     * intent field.
     */
    public void preList(View view){
        switch (view.getId()){
            case  R.id.shiting:
                intent = new Intent(this, PlayActivity.class);
                // Opens the player for one fixed course and section id pair.
                intent.putExtra("course_id", 1601);
                intent.putExtra("section_id", 106836);
                startActivity(intent);
                break;
            case R.id.play_mp4:
                // Builds a lesson audio holding only a remote file and its length.
                LessonAudio lessonAudio = new LessonAudio();
                lessonAudio.binding_audio= new LessonAudio.BindingAudioBean();
                lessonAudio.binding_audio.file = "http://video-cdn.example" +
                    "//189//167//20150326165117515034001430.mp4";
                lessonAudio.binding_audio.time_length=71300.0;

                // Clears the list before adding, so index 0 in play(0) is the audio just added.
                // The player screen opens afterwards.
                PlayTools.clearAudioList();
                PlayTools.addAudio(lessonAudio);
                PlayTools.getPlayService().play( 0);
                PlayActivity.start(this);
                break;
            case R.id.crate_qr:
                // Encodes the fixed text into a QR bitmap and shows it in the image view.
                mQrImage.setImageBitmap(QRCode.createQRCode("www.baidu.com"));
                break;
            case R.id.to_learningcontent2:
                // Passes zero for all four id arguments.
                LearningContent2Activity.startActivity(this,
                    0L, 0L, 0L, 0L);
                break;
            case R.id.to_learningcontent3:
                // Same as the previous case, but for the third content screen.
                LearningContent3Activity.startActivity(this,
                    0L, 0L, 0L, 0L);
                break;
        }
    }
}
