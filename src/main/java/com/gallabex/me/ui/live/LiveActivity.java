/*
 * Runs a live classroom screen. The group Owner acts as teacher and the other members as students,
 * and the screen combines a slide and media area, a chat area, a hand-raise and microphone
 * toolbar, and a video surface. On resume it logs into the IM group and reads member roles to
 * learn whether the current user is the teacher. It then builds the parts, wires them into a
 * LiveDispatcher and starts the AV context; broadcasts from the AV layer then drive room entry and
 * the registration of the group message listener. Classroom actions (page turns, media play,
 * hand-raise codes, mutes, heartbeats, exit) go out as ChatAction objects through the dispatcher,
 * and incoming group message elements are handed back to it. On pause the room is left, the call
 * volume restored, heartbeats stopped and the per-section online list saved for the next resume.
 */
package com.gallabex.me.ui.live;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEException;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.live.ChatActionBacksoon;
import com.gallabex.me.dto.live.ChatActionExit;
import com.gallabex.me.dto.live.ChatActionHandup;
import com.gallabex.me.dto.live.ChatActionMute;
import com.gallabex.me.dto.live.ChatActionPlainText;
import com.gallabex.me.dto.live.ChatActionPlay;
import com.gallabex.me.dto.live.ChatActionStatus;
import com.gallabex.me.dto.live.ChatActionStuLive;
import com.gallabex.me.dto.live.ChatActionStudMotion;
import com.gallabex.me.dto.live.ChatActionTeacherLive;
import com.gallabex.me.dto.live.ChatActionTurn;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api2;
import com.gallabex.me.server.api3.LiveApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.live.control.QavsdkControl;
import com.gallabex.me.ui.live.utils.LiveDispatcher;
import com.gallabex.me.ui.live.utils.LiveDownloader;
import com.gallabex.me.ui.live.utils.LiveUsersProfile;
import com.gallabex.me.ui.live.widget.LiveIM;
import com.gallabex.me.ui.live.widget.LivePPT;
import com.gallabex.me.ui.live.widget.LiveToolBar;
import com.gallabex.me.util.ImageUtil;
import com.gallabex.me.util.LiveUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.telrotro.api.Api;
import com.squareup.picasso.PicassoEx;
import com.tencent.TIMConnListener;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberRoleType;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMUserStatusListener;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.av.utils.PhoneStatusTools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import me.iwf.photopicker.entity.Photo;
import me.iwf.photopicker.event.OnItemCheckListener;
import me.iwf.photopicker.event.OnPhotoClickListener;
import me.iwf.photopicker.fragment.PhotoPickerFragment;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Its state is read and written by view callbacks, Rx observers, the two broadcast receivers and
 * the IM listeners. The flags isEnterRoom, isAlreadyStartContext and mIsTeacher gate most AV and
 * dispatch calls.
 */
public class LiveActivity extends ActionBarBaseActivity {

    /**
     * Besides tagging logs, isTopActivity tests whether the top activity's class name contains
     * this simple name.
     */
    private static final String TAG = LiveActivity.class.getSimpleName();


    /**
     * These intent extra keys are read by initIntentParams; only the keys present in the extras
     * are applied, and missing ones leave the field defaults.
     */
    public static final String COURSE_GROUP_ID = "group_id";


    public static final String COURSE_GROUP_NAME = "group_name";

    public static final String COURSE_SECTION_ID = "section_id";


    public static final String COURSE_AV_LIVE_ID = "course_av_live_id";


    public static final String COURSE_WARE_ID = "course_ware_id";


    /**
     * Room number handed to enterRoom through getRelationId; while it is 0, openRoom never enters
     * a room.
     */
    private int mAvLiveId = 0;

    /**
     * Voice-call volume captured in onResume before it is overwritten, and written back in
     * onPause.
     */
    private int orgCallVolume = 0;


    @BindView(R.id.live_surface_wrapper)
    RelativeLayout mLiveSurfaceWrapper;


    @BindView(R.id.ppts_wrapper)
    RelativeLayout mPptsWrapper;

    @BindView(R.id.live_gl_root)
    GLRootView mLiveGlRoot;

    /**
     * 设备旋转角度
     */
    private int mRotationAngle = 0;
    /**
     * 老师看到的课程在线人数
     */
    private int mRealTotalOnlineCount = 0;

    /**
     * Count shown on the teacher's label and sent in teacher heartbeats. It is restored per
     * section in onResume, grown by setTeacherOnlineCount, lowered by setStuExit, and saved on
     * each teacher heartbeat and in onPause.
     */
    private int mFakeTotalOnlineCount = 0;

    /**
     * Courseware id from the intent; LivePPT receives it, and it forms the second half of the
     * saved page-offset key.
     */
    private long mCoursewareId = 0;

    /**
     * Keys the saved online list, the online total and the page offset, and is sent with live logs
     * and status updates.
     */
    private long mSectionId = 0;
    /**
     * 是否是老师
     */
    private boolean mIsTeacher = false;
    /**
     * 课程是否已经结束
     */
    private boolean mIsLiveOver = false;

    /**
     * True while the video surface is enlarged and false while it is the small corner preview;
     * togglePreview changes it only after the room has been entered.
     */
    private boolean mIsFull = false;

    /**
     * Remembers that the toolbar was visible when the screen went landscape, so the portrait
     * branch of onConfigurationChanged shows it again.
     */
    private boolean mIsHold = false;


    @BindView(R.id.dialog_wrapper)
    RelativeLayout mDialogWrapper;

    @BindView(R.id.horizontal_btn_wrapper)
    LinearLayout mHorizontalBtnWrapper;


    @BindView(R.id.action_describe)
    TextView mActionDescribe;


    @BindView(R.id.action_left)
    TextView mActionLeft;


    @BindView(R.id.action_right)
    TextView mActionRight;

    @BindView(R.id.vertical_btn_wrapper)
    LinearLayout mVerticalBtnWrapper;

    @BindView(R.id.action_0)
    TextView mAction0;

    @BindView(R.id.action_1)
    TextView mAction1;

    @BindView(R.id.action_2)
    TextView mAction2;

    @BindView(R.id.action_title)
    TextView mActionTitle;

    @BindView(R.id.picker_container)
    LinearLayout mPickerContainer;

    @BindView(R.id.picker_selected)
    Button mPickerSelected;

    @BindView(R.id.picker_cancel)
    Button mPickerCancel;


    /**
     * Found by id in IMAreaEvent.selectPic, which also makes the picker container visible.
     */
    private PhotoPickerFragment pickerFragment;
    /**
     * True while the photo picker is open; onBackPressed closes the picker before anything else
     * when this is set.
     */
    private boolean mIsSelectPic = false;

    /**
     * Student 3-second heartbeat subscription, unsubscribed in onPause.
     */
    private Subscription mSubscription;

    /**
     * Teacher 15-second heartbeat subscription, unsubscribed in onPause.
     */
    private Subscription mSubscription2;

    /**
     * True while the profile card is open; touching its wrapper or pressing back clears it.
     */
    private boolean mIsShowAvatarDialog = false;

    /**
     * Set when the room-create broadcast reports success and cleared in onPause. Camera toggling,
     * camera switching and the enlarged preview all require it.
     */
    private boolean isEnterRoom = false;

    /**
     * Set when the AV context start broadcast arrives, and cleared on context close or pause, so
     * initTIM starts a context only when none is running.
     */
    private boolean isAlreadyStartContext = false;

    /**
     * Mirrors the isEnable extra of the camera-enable broadcast; onToogleClick reads it to choose
     * between turning the camera off and on.
     */
    private boolean isEnableCamera = false;


    /**
     * Set once the teacher ends the live, so onPause no longer sends the back-soon action.
     */
    private boolean mIsTeacherOverLive = false;


    // 群组号码
    private String mGroupId = "";

    /**
     * Group display name from the intent; an empty name falls back to a fixed title in onCreate
     * and on member changes.
     */
    private String mGroupName = "";

    //当前用户ID
    private String mCurrentUserId = "";

    /**
     * Identifier of the profile whose role is Owner. Member changes use it to pick the teacher's
     * stream, and the chat list receives it.
     */
    private String mTeacherId = "";

    /**
     * When non-null, togglePreview hands this member to the video control again after every
     * resize.
     */
    private MemberInfo mTeacherMemberInfo = null;

    @BindView(R.id.live_toolbar_wrapper)
    RelativeLayout mLiveToolbarWrapper;

    /**
     * Carries the delayed title-hide runnables posted from onCreate and from slide clicks.
     */
    private LiveHandler mLiveHandler = new LiveHandler();


    /**
     * Created once in registerOrientationListener during onCreate; stopOrientationListener
     * disables it.
     */
    private OrientationEventListener mOrientationEventListener = null;


    @BindView(R.id.follow_wrapper)
    RelativeLayout mFollowWrapper;


    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.title_wrapper)
    RelativeLayout mTitleWrapper;

    @BindView(R.id.switch_device)
    ImageView mLiveSwitchDevice;

    @BindView(R.id.im_wrapper)
    LinearLayout mImWrapper;

    @BindView(R.id.split_line)
    View mSplitLine;

    @BindView(R.id.live_container)
    FrameLayout mLiveContainer;

    @BindView(R.id.top_control_wrapper)
    RelativeLayout mTopControlWrapper;

    @BindView(R.id.toggle_video)
    CheckedTextView mToggleVideo;


    @BindView(R.id.toggle_video_wrapper)
    LinearLayout mToggleVideoWrapper;

    @BindView(R.id.switch_fullscreen)
    CheckedTextView mSwitchFullscreen;


    @BindView(R.id.members_wrapper)
    LinearLayout mMembersWrapper;

    /**
     * Ids of students already counted for the teacher's label; a heartbeat from a listed id adds
     * nothing. It is restored and saved per section through AppConfig.
     */
    private ArrayList<String> mOnlinesQueue = new ArrayList<>();


    @BindView(R.id.back_btn_wrapper)
    ImageButton mBackBtnWrapper;

    @BindView(R.id.member_count)
    TextView mMemberCount;

    @BindView(R.id.members)
    ImageButton mMembers;


    /**
     * When this list is showing, any key press closes it instead of the normal key handling.
     */
    private LiveMembersListFragment mMembersFragment;


    @BindView(R.id.outter_wrapper)
    LinearLayout mOutterWrapper;

    /**
     * True while this student holds the microphone after an accepted hand-up. It keeps
     * onAcceptHandup from enabling the mic, toasting and vibrating a second time, and it is
     * cleared wherever the mic is turned off and on pause.
     */
    private boolean mIsStudentOnMicCtrl = false;


    /**
     * Fetched in onCreate; onStop cancels any pattern still running.
     */
    private Vibrator vibrator;

    /**
     * Called from both onResume and onPause; it does nothing until the listener has been created.
     */
    private void stopOrientationListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    private void startOrientationListener() {
        if (mOrientationEventListener != null) {
        }
    }

    /**
     * Creates the listener lazily at UI sensor rate; later calls keep the first instance.
     */
    private void registerOrientationListener() {
        if (mOrientationEventListener == null) {
            mOrientationEventListener = new VideoOrientationEventListener(super.getApplicationContext(),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }


    /**
     * Routes outgoing ChatActions and incoming message elements. It is created in onCreate and
     * receives the slides, toolbar, chat, conversation and role in initView, which must run before
     * the role-dependent sends work.
     */
    private LiveDispatcher mLiveDispatcher;


    /**
     * Group conversation for mGroupId, fetched after login in initTIM and fetched again after each
     * re-login.
     */
    private TIMConversation mConversation;

    private LivePPT mLivePPT;


    /**
     * Any touch on the card's wrapper hides the card. Returning false leaves the touch unconsumed,
     * so normal handling of the event continues.
     */
    @OnTouch(R.id.follow_wrapper)
    public boolean closeFollowDialog(View v, MotionEvent event) {
        mFollowWrapper.setVisibility(View.GONE);
        mIsShowAvatarDialog = false;

        return false;
    }


    /**
     * Sends the picked images to the group as one list of IM image messages, then clears the
     * picker selection.
     */
    @OnClick(R.id.picker_selected)
    public void onPickerSelected() {

        AppEvent.onEvent("classroom_teacher_send_pic_7_2");

        mIsSelectPic = false;
        mPickerContainer.setVisibility(View.GONE);

        ArrayList<String> photos = pickerFragment.getPhotoGridAdapter().getSelectedPhotoPaths();
        ArrayList<TIMMessage> messages = new ArrayList<>();


        for (String imagePath : photos) {
            // Decoding only the bounds reads the mime type and pixel size without loading pixels;
            // the flag is reset afterwards.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            options.inJustDecodeBounds = false;

            // Images are checked in order, and the first failure stops the loop, so earlier images
            // are still sent and later ones are dropped. For picks A (valid), B (9000 px wide) and
            // C, only A is sent, and the size toast is shown.
            if (!ImageUtil.mImageFormat.containsKey(options.outMimeType)) {
                //不支持该图片格式
                String error = getString(R.string.explain_invalid_img);
                ToastUtils.show(error, Toast.LENGTH_SHORT);
                break;
            } else if (options.outWidth > 8000 || options.outHeight > 8000) {
                String error = getString(R.string.explain_more_than_pic_size);
                ToastUtils.show(error, Toast.LENGTH_SHORT);
                //超过图片尺寸限制
                break;
            } else {

                TIMMessage msg = new TIMMessage();
                TIMImageElem elem = new TIMImageElem();
                elem.setPath(imagePath);
                // addElement returns 0 on success. A non-zero result or a file that no longer
                // exists also ends the loop, but without a toast.
                if (msg.addElement(elem) == 0) {
                    if (new File(imagePath).exists()) {
                        messages.add(msg);
                    } else {
                        //文件不存在
                        break;
                    }
                } else {
                    //添加图片失败
                    break;
                }
            }
        }

        // Sends whatever passed the checks, which is an empty list when the first image failed.
        if (mLiveDispatcher != null) {
            mLiveDispatcher.sendMessage(messages, true);
        }


        // Clearing the selection makes the next picker session start empty.
        pickerFragment.getPhotoGridAdapter().clearSelection();
        pickerFragment.getPhotoGridAdapter().notifyDataSetChanged();
    }

    /**
     * Closes the picker without sending and drops the current selection.
     */
    @OnClick(R.id.picker_cancel)
    public void onPickerCancel() {
        mIsSelectPic = false;
        pickerFragment.getPhotoGridAdapter().clearSelection();
        pickerFragment.getPhotoGridAdapter().notifyDataSetChanged();

        mPickerContainer.setVisibility(View.GONE);
    }


    /**
     * Acts only once the AV context exists and the room has been entered. The enabling branch
     * leaves isEnableCamera false; it becomes true only when the camera-enable broadcast reports
     * isEnable.
     */
    @OnClick(R.id.toggle_video)
    public void onToogleClick() {

        if (QavsdkControl.getInstance() == null || QavsdkControl.getInstance().getAVContext() == null || !isEnterRoom) {
            return;
        }

        int err;
        // Turning off hides both video views and clears the flag right away, without waiting for
        // the broadcast.
        if (isEnableCamera) {
            showLoadingAnim("正在打开...");
            err = QavsdkControl.getInstance().mAVVideoControl.toggleEnableCamera(!isEnableCamera);
            AppEvent.onEvent("classroom_teacher_close_cam_7_2");
            mLiveSurfaceWrapper.setVisibility(View.GONE);
            mLiveGlRoot.setVisibility(View.GONE);
            mToggleVideo.setBackgroundResource(R.drawable.btn_closevideo_normal);
            isEnableCamera = false;
        } else {
            err = QavsdkControl.getInstance().mAVVideoControl.toggleEnableCamera(!isEnableCamera);
            AppEvent.onEvent("classroom_teacher_open_cam_7_2");
            mLiveSurfaceWrapper.setVisibility(View.VISIBLE);
            mLiveGlRoot.setVisibility(View.VISIBLE);
            mToggleVideo.setBackgroundResource(R.drawable.btn_openvideo_normal);
        }

        // Error 1003 gets one retry through turnOverCamera. Any error left after that resets the
        // in-progress flag, hides the loading animation and shows a toast. On success the loading
        // animation is hidden here, and the camera-enable broadcast hides it again.
        if (err != 0) {
            if (err == 1003) {
                err = QavsdkControl.getInstance().mAVVideoControl.turnOverCamera();
            }

            if (err != 0) {
                QavsdkControl.getInstance().mAVVideoControl.setIsInOnOffCamera(false);
                hideLoadingAnim();
                ToastUtils.show("打开摄像头出错了，再试一次！", Toast.LENGTH_SHORT);
            }
        } else {
            hideLoadingAnim();
        }
    }


    /**
     * Only a teacher with an active camera in an entered room can switch cameras; the
     * switch-complete broadcast is received but needs no handling.
     */
    @OnClick(R.id.switch_device)
    public void onSwitchDevice() {
        if (QavsdkControl.getInstance() == null || QavsdkControl.getInstance().getAVContext() == null || !isEnterRoom || !mIsTeacher || !isEnableCamera) {
            return;
        }

        QavsdkControl.getInstance().mAVVideoControl.toggleSwitchCamera();
    }


    /**
     * The checked flag flips on every call, and the requested orientation follows its old value:
     * checked requests landscape, unchecked requests portrait. onConfigurationChanged then re-lays
     * the views for the new orientation.
     */
    @OnClick(R.id.switch_fullscreen)
    public void switchFullScreen() {
        if (mSwitchFullscreen.isChecked()) {
            AppEvent.onEvent("classroom_student_fullscreen_on_7_2");

            mSwitchFullscreen.setChecked(false);
            mSwitchFullscreen.setBackgroundResource(R.drawable.btn_zoomout);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mSwitchFullscreen.setChecked(true);
            mSwitchFullscreen.setBackgroundResource(R.drawable.btn_zoomin);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    /**
     * Delegates to onBackPressed so the on-screen back button and the back key take the same
     * steps.
     */
    @OnClick(R.id.back_btn_wrapper)
    public void back() {
        onBackPressed();
    }


    /**
     * The members button is selected after a mute-all. Tapping it while unselected asks for
     * confirmation first; tapping it while selected unmutes everyone at once.
     */
    @OnClick(R.id.members)
    public void members() {
        if (!mMembers.isSelected()) {
            showMuteConfirmDialog();

        } else {
            // Permission 0 restores speaking on every cached profile. The mute action then goes
            // out with an empty student list and permission 0, the same shape the mute-all confirm
            // sends with 1.
            int permission=0;
            Set<String> keys = LiveUsersProfile.mProfilesCache.keySet();
            for (String k : keys) {
                LiveUtil.LiveUserProfile p = LiveUsersProfile.getUserProfile(k);
                p.permission = permission;
                LiveUsersProfile.setUserProfile(p);
            }
            ChatActionMute m = new ChatActionMute();
            List<String> students=new ArrayList<>();
            m.setData(students, permission);
            if (mLiveDispatcher != null) {
                mLiveDispatcher.sendMessage(m);
            }
            // Back to unselected, so the next tap asks for confirmation again.
            mMembers.setSelected(false);

        }

    }


    /**
     * Reuses the shared dialog wrapper with the horizontal two-button row. Its click listeners are
     * replaced on each call, so only the handlers set last will fire.
     */
    private void showMuteConfirmDialog() {
        viewFadeInAnim(mDialogWrapper);
        mHorizontalBtnWrapper.setVisibility(View.VISIBLE);
        mVerticalBtnWrapper.setVisibility(View.GONE);
        ((TextView) mDialogWrapper.findViewById(R.id.action_describe)).setText("是否全部禁言？");
        ((TextView) mDialogWrapper.findViewById(R.id.action_left)).setText("确定");
        ((TextView) mDialogWrapper.findViewById(R.id.action_right)).setText("取消");

        mDialogWrapper.findViewById(R.id.action_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFadeOutAnim(mDialogWrapper);

                // Confirming sets permission 1 on every cached profile and sends the mute action
                // with an empty student list. It then marks the members button selected, so the
                // next tap unmutes.
                int permission=1;
                Set<String> keys = LiveUsersProfile.mProfilesCache.keySet();
                for (String k : keys) {
                    LiveUtil.LiveUserProfile p = LiveUsersProfile.getUserProfile(k);
                    p.permission = permission;
                    LiveUsersProfile.setUserProfile(p);
                }
                ChatActionMute m = new ChatActionMute();
                List<String> students=new ArrayList<>();
                m.setData(students, permission);
                if (mLiveDispatcher != null) {
                    mLiveDispatcher.sendMessage(m);
                }

                mMembers.setSelected(true);

            }
        });

        mDialogWrapper.findViewById(R.id.action_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFadeOutAnim(mDialogWrapper);
            }

        });
    }

    /**
     * Builds what survives pauses; IM login, the AV context and the room start later from onResume
     * through initTIM. initQavReceiver must run before any AV broadcast can arrive, and
     * initIntentParams before LivePPT is built, because it supplies mCoursewareId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.live);

        ButterKnife.bind(this);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        AppEvent.onEvent("live_view_detail_7_2");


        QavsdkControl.initQavsdk(this);
        initQavReceiver();

        initIntentParams();

        mTitle.setText(TextUtils.isEmpty(mGroupName) ? "直播教室" : mGroupName);


        // Current user id as a string; initTIM compares it with profile identifiers to detect the
        // teacher.
        mCurrentUserId = String.valueOf(Personalization.get().getUserAuthInfo().getId());


        showLoadingAnim("同步数据...");

        mTitleWrapper.setVisibility(View.VISIBLE);

        // The title bar stays up for five seconds after launch, then hides.
        mLiveHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTitleWrapper.setVisibility(View.GONE);
            }
        }, 5000);


        int screenWidth = DisplayAdapter.getWidthPixels();


        int previewHeight = (int) ((float) screenWidth * 3 / 4);

        int videoHeight = (int) ((float) screenWidth * 9 / 16);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, videoHeight);
        params.gravity = Gravity.CENTER;


        // A forced offline triggers reConnection; an expired signature is ignored.
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {

            @Override
            public void onForceOffline() {
                reConnection();
            }

            @Override
            public void onUserSigExpired() {
            }
        });


        // Each onConnected callback runs reConnection, which logs in again and reopens the room.
        TIMManager.getInstance().setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                LogUtil.dWhenDebug(TAG, "connected");
                //连接上平台
                reConnection();
            }

            @Override
            public void onDisconnected(int i, String s) {
                LogUtil.dWhenDebug(TAG, "disconnected");
                //连接断开
            }

            @Override
            public void onWifiNeedAuth(String s) {
                //wifi需要认证
            }
        });


        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);


        // The slide, toolbar, chat and dispatcher parts are created here. They receive the teacher
        // or student role and the conversation only in initView, after the profiles are loaded.
        mLivePPT = new LivePPT(this, mCoursewareId);
        mLivePPT.setOnPPTAreaEventListener(new PPTAreaEvent());
        mPptsWrapper.addView(mLivePPT.getRootView());

        mLiveToolBar = new LiveToolBar(this, mCurrentUserId, mLiveToolbarWrapper);
        mLiveToolBar.setOnToolBarEventListener(new ToolBarEvent());


        mLiveIM = new LiveIM(this, mImWrapper);
        mLiveIM.setOnIMAreaEventListener(new IMAreaEvent());


        mLiveDispatcher = new LiveDispatcher();
        mLiveDispatcher.setOnDispatcherEventListener(new DispatcherEvent());


        // Seeds mRealTotalOnlineCount, the ceiling for the teacher's displayed count.
        fetchRealOnlineCount();


    }

    /**
     * Resumes the AV control, matches the call volume to the music volume, restores the saved
     * online count, then starts login and room setup through initTIM.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (QavsdkControl.getInstance() != null && QavsdkControl.getInstance().getAVContext() != null) {
            QavsdkControl.getInstance().onResume();
        }

        // Sets the voice-call stream to the music stream's relative level. Music at 6 of 15 with a
        // call maximum of 7 gives (6/15)*7 = 2.8, stored as 2. The previous call level is kept in
        // orgCallVolume first.
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        orgCallVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        int maxCallVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                (int) (((float) currentVolume / (float) maxVolume) * maxCallVolume), 0);

        // Restores the counted-student list and the displayed total saved for this section, so a
        // pause and resume keeps the teacher's count.
        mOnlinesQueue = AppConfig.getTotalOnlineQueue(mSectionId);
        mFakeTotalOnlineCount = AppConfig.getTotalOnlneTotal(mSectionId);
        mMemberCount.setText("(" + mFakeTotalOnlineCount + "人)");


        showLoadingAnim();
        // Runs login, then profile load, then (in its completion) AV context start and view setup.
        initTIM();
        stopOrientationListener();
        // The wake lock is held while in the foreground and released in onPause.
        DisplayAdapter.aquireWakeLock(this);


    }

    /**
     * Tears down everything onResume and initTIM built, and tells the server and the group that
     * this user left.
     */
    @Override
    protected void onPause() {
        super.onPause();


        // The message listener is removed first so no group message is dispatched during teardown;
        // it is added again only after the next successful room entry.
        TIMManager.getInstance().removeMessageListener(msgListener);
        if (QavsdkControl.getInstance() != null && QavsdkControl.getInstance().getAVContext() != null) {
            QavsdkControl.getInstance().onPause();
            isEnterRoom = false;
        }
        // Destroying the AV control and leaving the room clears isAlreadyStartContext, so the next
        // initTIM starts a new context. Clearing the on-mic flag lets a later accepted hand-up
        // enable the mic again.
        if (QavsdkControl.getInstance() != null) {
            if (QavsdkControl.getInstance().getAVContext() != null) {
                QavsdkControl.getInstance().onDestroy();
                isAlreadyStartContext = false;
                mIsStudentOnMicCtrl = false;
                stopAVContext();
            }
        }


        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, orgCallVolume, 0);
        LogUtil.dWhenDebug(TAG, "Volume restore to" + orgCallVolume);


        DisplayAdapter.releaseWakeLock(this);


        stopOrientationListener();

        stopMedia();

        // Students report a logout log entry; both the result and errors are ignored.
        if (!mIsTeacher) {
            LiveApi.liveLog("logout", mSectionId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<HashMap>() {
                        @Override
                        public void call(HashMap hashMap) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });

        }

        if (mLivePPT != null) {
            mLivePPT.onPause(mSectionId);
        }

        if (mLiveToolBar != null) {
            mLiveToolBar.onPause();
        }


        // A teacher leaving without ending the live sends the back-soon action; after
        // doTeacherExitLive this is skipped.
        if (mIsTeacher && !mIsTeacherOverLive) {
            ChatActionBacksoon e = new ChatActionBacksoon();
            e.setData();
            if (mLiveDispatcher != null) {
                mLiveDispatcher.sendMessage(e);
            }
        }

        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (mSubscription2 != null) {
            mSubscription2.unsubscribe();
        }
        // Saves the counted list and the total under this section for the next onResume.
        AppConfig.setTotalOnlineQueue(mSectionId, mOnlinesQueue);
        AppConfig.setTotalOnlineTotal(mSectionId, mFakeTotalOnlineCount);

        // Profiles are cleared here and loaded again by initTIM on the next resume.
        LiveUsersProfile.clear();
    }

    /**
     * Unregisters the two receivers registered by initQavReceiver and removes the message listener
     * once more.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
        }
        if (mLivePPT != null) {
            mLivePPT.onDestroy();
        }
        TIMManager.getInstance().removeMessageListener(msgListener);

    }


    /**
     * Follows or unfollows a user. A toast confirms completion and errors are ignored, so the card
     * labels the caller already changed stay as set.
     */
    private void setFocus(int userId, boolean isSetFocus) {

        if (isSetFocus) {
            Api2.Relative().addFocus(userId).subscribe(new Observer<Boolean>() {
                @Override
                public void onCompleted() {
                    ToastUtils.show("关注成功", Toast.LENGTH_SHORT);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                }
            });
        } else {
            Api2.Relative().cancelFocus(userId).subscribe(new Observer<Boolean>() {
                @Override
                public void onCompleted() {
                    ToastUtils.show("取消关注成功", Toast.LENGTH_SHORT);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                }
            });

        }


    }


    /**
     * Stores the number of group members returned for mGroupId. On error the previous value stays;
     * while that value is 0, setTeacherOnlineCount caps the teacher's label at 0.
     */
    private void fetchRealOnlineCount() {
        LiveUtil.fetchUserRoles(mGroupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TIMGroupMemberInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                        mRealTotalOnlineCount = timGroupMemberInfos.size();

                    }
                });
    }

    /**
     * Only students show this count, which arrives with teacher heartbeats; the teacher's label is
     * handled by setTeacherOnlineCount.
     */
    private void setStuOnlineCount(int num) {
        if (!mIsTeacher) {
            mMemberCount.setText("(" + num + "人)");
        }
    }

    /**
     * Teacher only; num <= 0 changes nothing and returns 0. While the shown total is at most 80%
     * of the real member count, a random 1 to 4 is added on top of num, and the sum is then capped
     * at the real count. Example: shown 10, real 20, num 1: 10 <= 16, the random value is 3, total
     * 10 + 3 + 1 = 14, returns 3. With shown 17 the total becomes 18 and it returns num, 1.
     */
    private int setTeacherOnlineCount(int num) {
        if (mIsTeacher) {
            if (num <= 0) {
                return 0;
            }

            int total = mFakeTotalOnlineCount;
            int added = num;


            if (total <= mRealTotalOnlineCount * 0.8) {
                int max = 4;
                int min = 1;
                Random random = new Random();

                // nextInt(4) yields 0 to 3, the modulo by 4 keeps it as is, and adding 1 gives 1
                // to 4.
                added = random.nextInt(max) % (max - min + 1) + min;

                total += added;
            }

            total += num;

            if (total >= mRealTotalOnlineCount) {
                total = mRealTotalOnlineCount;
            }

            mFakeTotalOnlineCount = total;

            mMemberCount.setText("(" + total + "人)");
            return added;
        }

        return 0;
    }

    /**
     * Stops slide audio and video playback; it is used on pause and, for students, when the live
     * ends.
     */
    private void stopMedia() {
        if (mLivePPT != null) {
            mLivePPT.stopMedia();
        }
    }

    /**
     * Stops any vibration still running from vibrateStartMic.
     */
    @Override
    protected void onStop() {
        super.onStop();
        vibrator.cancel();

    }


    /**
     * Forwards the change to the slides. Landscape hides chat and toolbar and sets mIsHold if the
     * toolbar was showing; portrait shows chat again and shows the toolbar only if it was held.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mLivePPT != null) {
            mLivePPT.onConfigurationChanged(newConfig);
        }


        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mImWrapper.setVisibility(View.GONE);

            if (mLiveToolbarWrapper.getVisibility() == View.VISIBLE) {
                mIsHold = true;
            }
            mLiveToolbarWrapper.setVisibility(View.GONE);

            // The preview keeps its current mode but is measured again for the new screen:
            // enlarged stays enlarged and small stays small.
            if (mIsFull) {
                togglePreview(false);
            } else {
                togglePreview(true);
            }

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mImWrapper.setVisibility(View.VISIBLE);

            if (mIsHold) {
                mLiveToolbarWrapper.setVisibility(View.VISIBLE);
                mIsHold = false;
            }

            if (mIsFull) {
                togglePreview(false);
            } else {
                togglePreview(true);
            }

        }
    }

    /**
     * Posts a local chat notice, logs into IM again and, on success, reopens the AV room and
     * refetches the group conversation before posting a second notice. Callers are forced offline,
     * each connect, a failed room creation, close-room result 1005 and dispatcher send errors.
     */
    private void reConnection() {


        if (mLiveIM != null) {
            TIMMessage msg = new TIMMessage();
            TIMCustomElem elem = new TIMCustomElem();
            elem.setDesc("断线重连...");
            if (msg.addElement(elem) == 0) {
                mLiveIM.send(msg);
            }
        }


        LiveUtil.reLoginIM().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<String>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();

                        if (mLiveIM != null) {
                            TIMMessage msg = new TIMMessage();
                            TIMCustomElem elem = new TIMCustomElem();
                            elem.setDesc("重新连接成功");
                            if (msg.addElement(elem) == 0) {
                                mLiveIM.send(msg);
                            }
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(String item) {
                        super.doOnNext(item);

                        // openRoom still needs a network and a non-zero mAvLiveId; the
                        // conversation is fetched again for the new login.
                        openRoom();
                        mConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group,
                                mGroupId);

                    }
                });
    }


    /**
     * Logs into the group and loads member profiles. Rx delivers onNext before onCompleted, so
     * mIsTeacher and mTeacherId are settled when initView runs.
     */
    private void initTIM() {

        showLoadingAnim("获取会话...");
        LiveUtil.initTIMInstance(mGroupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<LiveUtil.LiveUserProfile>>() {

                    @Override
                    public void onCompleted() {
                        //登录成功

                        if (!isAlreadyStartContext) {
                            initQav();
                        }
                        mConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group,
                                mGroupId);


                        initView();

                        // The teacher reports status 1 for this live to the server; the result and
                        // errors are ignored.
                        if (mIsTeacher) {
                            LiveApi.updateLiveStatus(1, mAvLiveId, mSectionId).
                                    subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).
                                    subscribe(new Action1<HashMap>() {
                                        @Override
                                        public void call(HashMap hashMap) {

                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                        }
                                    });
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error code 10007 gets its own toast; every error hides the loading
                        // animation, and initView is not reached.
                        if (e instanceof MEException.MEUserFriendlyException) {
                            if (((MEException.MEUserFriendlyException) e).getErrorCode() == 10007) {
                                ToastUtils.show("服务器出现权限(" + ((MEException.MEUserFriendlyException) e).getErrorCode() + ")问题，请联系客服解决", Toast.LENGTH_SHORT);
                            }
                        }

                        e.printStackTrace();
                        hideLoadingAnim();

                    }

                    @Override
                    public void onNext(List<LiveUtil.LiveUserProfile> liveUserProfiles) {
                        // Each profile is cached. The one with role Owner supplies mTeacherId, and
                        // the current user becomes teacher when its id matches that profile;
                        // mIsTeacher is only ever set to true.
                        for (LiveUtil.LiveUserProfile profile : liveUserProfiles) {
                            if (mCurrentUserId.equals(profile.identifier) && profile.role.equals(TIMGroupMemberRoleType.Owner)) {
                                mIsTeacher = true;
                            }
                            if (profile.role.equals(TIMGroupMemberRoleType.Owner)) {
                                mTeacherId = profile.identifier;
                            }
                            LiveUsersProfile.setUserProfile(profile);

                        }

                        // Only the teacher sees the switch-camera button.
                        mLiveSwitchDevice.setVisibility(mIsTeacher ? View.VISIBLE : View.GONE);

                    }
                });
    }

    //初始化Qav
    private synchronized void initQav() {
        //初始化qavsdk
        showLoadingAnim("进入房间...");
        // Initializes the AV control again and starts its context. The receiver's start-complete
        // case carries the flow on by calling openRoom; synchronized keeps two starts from
        // interleaving.
        QavsdkControl.initQavsdk(this);
        QavsdkControl.getInstance().startContext();

    }


    /**
     * Reads the target group, section, AV live id and courseware from the intent extras.
     */
    private void initIntentParams() {

        //获取跳转过来的信息，这样我们知道要进入哪个群聊界面
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey(COURSE_GROUP_ID)) {
            mGroupId = bundle.getString(COURSE_GROUP_ID);
        }

        if (bundle.containsKey(COURSE_GROUP_NAME)) {
            mGroupName = bundle.getString(COURSE_GROUP_NAME);
        }

        if (bundle.containsKey(COURSE_SECTION_ID)) {
            mSectionId = bundle.getLong(COURSE_SECTION_ID, 0);
        }

        if (bundle.containsKey(COURSE_AV_LIVE_ID)) {
            // The -1 fallback applies only when the key is present but does not hold an int.
            mAvLiveId = bundle.getInt(COURSE_AV_LIVE_ID, -1);
        }


        // 获取ppt id
        if (bundle.containsKey(COURSE_WARE_ID)) {
            // When the courseware id is missing, a toast is shown and mCoursewareId stays 0, and
            // setup carries on.
            mCoursewareId = bundle.getLong(COURSE_WARE_ID);
        } else {
            //异常
            ToastUtils.show(getResources().getString(R.string.live_invalid_courseware), Toast.LENGTH_SHORT);
        }

    }


    /**
     * Runs once the role is known. It shows role-specific controls, loads slides and chat, resets
     * the toolbar, then inits the dispatcher, which every send below depends on.
     */
    private void initView() {


        if (mIsTeacher) {
            mToggleVideoWrapper.setVisibility(View.VISIBLE);
            mMembersWrapper.setVisibility(View.VISIBLE);
            mSwitchFullscreen.setVisibility(View.GONE);
        } else {
            mToggleVideoWrapper.setVisibility(View.GONE);
            mMembersWrapper.setVisibility(View.GONE);
            mSwitchFullscreen.setVisibility(View.VISIBLE);
        }
        if (mLivePPT != null) {
            mLivePPT.fetchPPTData(mIsTeacher, mSectionId);
        }

        if (mLiveIM != null) {
            mLiveIM.fetchChatList(mConversation, mIsTeacher, mTeacherId);
        }


        if (mLiveToolBar != null) {
            mLiveToolBar.reset(mIsTeacher);
        }


        if (mLiveDispatcher != null) {
            mLiveDispatcher.init(mLivePPT, mLiveToolBar, mLiveIM, mConversation, this, mIsTeacher);
        }

        if (mIsTeacher) {
            // The saved page position is keyed by section and courseware; section 12 with
            // courseware 34 gives "12_34". No saved data leaves pageNo at 0, saved data without
            // page_no gives 1, and otherwise page_no is parsed.
            String json = AppConfig.getLivePageOffset(mSectionId + "_" + mCoursewareId);
            HashMap<String, String> data = Api.apiGson().fromJson(json, HashMap.class);
            int pageNo = 0;
            if (data != null) {
                if (data.containsKey("page_no")) {
                    pageNo = Integer.parseInt(data.get("page_no"));
                } else {
                    //课件没有播放过，默认是第一页
                    pageNo = 1;
                }
            }
            //如果是老师，这里的逻辑应该是直接往tim发送指令罢了
            if (mLiveDispatcher != null) {
                mLiveDispatcher.broadcast(pageNo);
            }
        } else {
            if (mLiveDispatcher != null) {
                // A student announces entry with StudMotion true and registers itself through
                // studEnter; leaving through onStudentExit sends StudMotion false.
                ChatActionStudMotion m = new ChatActionStudMotion();
                m.setData(true);
                mLiveDispatcher.sendMessage(m);
                mLiveDispatcher.studEnter(mCurrentUserId);
            }
        }

        if (!mIsTeacher) {
            LiveApi.liveLog("login", mSectionId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<HashMap>() {
                        @Override
                        public void call(HashMap hashMap) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        }


        // The teacher resets every cached profile to permission 0, then broadcasts 0.
        if (mIsTeacher) {
            Set<String> keys = LiveUsersProfile.mProfilesCache.keySet();
            for (String k : keys) {
                LiveUsersProfile.getUserProfile(k).permission = 0;
            }

            if (mLiveDispatcher != null) {
                mLiveDispatcher.broadcast(0);
            }
        }


        if (mIsTeacher) {
            // interval without a scheduler emits on RxJava's computation scheduler, so the
            // callback is moved to the main thread.
            Observable<Long> ob = Observable.interval(15, TimeUnit.SECONDS);
            mSubscription2 = ob.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    if (mLiveDispatcher != null) {
                        ChatActionTeacherLive m = new ChatActionTeacherLive();
                        // Each tick sends the displayed count and saves the counted list and
                        // total, so the saved values are never more than one tick old.
                        m.setData(mFakeTotalOnlineCount);
                        mLiveDispatcher.sendMessage(m);

                        AppConfig.setTotalOnlineQueue(mSectionId, mOnlinesQueue);
                        AppConfig.setTotalOnlineTotal(mSectionId, mFakeTotalOnlineCount);
                    }
                }
            });
        } else {
            // Students send a heartbeat with 1 every 3 seconds, except when AppConfig.DEBUG is
            // set.
            if (!AppConfig.DEBUG) {
                Observable<Long> ob = Observable.interval(3000, TimeUnit.MILLISECONDS);
                mSubscription = ob.subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (mLiveDispatcher != null) {
                            ChatActionStuLive m = new ChatActionStuLive();
                            m.setData(1);
                            mLiveDispatcher.sendMessage(m);
                        }
                    }
                });
            }
        }

    }

    /**
     * 初始化Qav广播接收器
     */
    private void initQavReceiver() {
        // Registers the AV action receiver, the connectivity receiver and the orientation
        // listener; onDestroy unregisters both receivers.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.gallabex.me.ACTION_ROOM_CREATE_COMPLETE");
        intentFilter.addAction("com.gallabex.me.ACTION_CLOSE_ROOM_COMPLETE");

        intentFilter.addAction("com.gallabex.me.ACTION_START_CONTEXT_COMPLETE");
        intentFilter.addAction("com.gallabex.me.ACTION_CLOSE_CONTEXT_COMPLETE");


        intentFilter.addAction("com.gallabex.me.ACTION_SURFACE_CREATED");
        intentFilter.addAction("com.gallabex.me.ACTION_VIDEO_SHOW");
        intentFilter.addAction("com.gallabex.me.ACTION_VIDEO_CLOSE");

        intentFilter.addAction("com.gallabex.me.ACTION_ENABLE_CAMERA_COMPLETE");
        intentFilter.addAction("com.gallabex.me.ACTION_ENABLE_EXTERNAL_CAPTURE_COMPLETE");
        intentFilter.addAction("com.gallabex.me.ACTION_SWITCH_CAMERA_COMPLETE");

        intentFilter.addAction("com.gallabex.me.ACTION_MEMBER_CHANGE");
        intentFilter.addAction("com.gallabex.me.ACTION_OUTPUT_MODE_CHANGE");

        registerReceiver(mBroadcastReceiver, intentFilter);

        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);


        registerReceiver(connectionReceiver, ifilter);
        registerOrientationListener();


        // Tapping the video flips its size: togglePreview(mIsFull) shrinks an enlarged preview and
        // enlarges a small one.
        mLiveSurfaceWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePreview(mIsFull);
            }
        });

    }


    /**
     * true shrinks the video to the corner preview and false enlarges it. Before the room is
     * entered, only the corner size is applied to the wrapper, and mIsFull is left unchanged.
     */
    private void togglePreview(boolean toggle) {

        if (QavsdkControl.getInstance() == null || QavsdkControl.getInstance().getAVContext() == null || !isEnterRoom) {
            // The corner size is a quarter of the screen width at a 3:5 width-to-height ratio: a
            // 1080 px width gives 270 x 450, with 10 dp top and right margins.
            int smallWidth = DisplayAdapter.getWidthPixels() / 4;
            int smallHeight = (int) (5 * smallWidth / (float) 3);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(smallWidth, smallHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, DisplayAdapter.dip2px(10), DisplayAdapter.dip2px(10), 0);


            mLiveSurfaceWrapper.setLayoutParams(params);
            return;
        }


        if (!toggle) {

            if (mIsTeacher) {
                AppEvent.onEvent("classroom_teacher_cam_change_7_2");
            } else {

                AppEvent.onEvent("classroom_student_cam_change_7_2");
            }

            int displayOrgWidth = this.getResources().getDisplayMetrics().widthPixels;
            int displayOrgHeight = this.getResources().getDisplayMetrics().heightPixels;


            // Portrait enlarges to the full width at 4:3, so a 1080 px width gives 1080 x 810 for
            // both the wrapper and the GL root.
            if (displayOrgWidth < displayOrgHeight) {
                // 竖屏
                int width = DisplayAdapter.getWidthPixels();
                int height = (int) ((float) width * 3 / 4);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mLiveSurfaceWrapper.setLayoutParams(params);


                int glWidth = width;
                int glHeight = height;
                RelativeLayout.LayoutParams glParams = new RelativeLayout.LayoutParams(glWidth, glHeight);
                glParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                glParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mLiveGlRoot.setLayoutParams(glParams);

                // After each resize the control re-lays its members, and the teacher's member is
                // attached again when known.
                QavsdkControl.getInstance().onMemberChange();
                if (mTeacherMemberInfo != null) {
                    QavsdkControl.getInstance().mAVVideoControl.onMemberChange(mTeacherMemberInfo);
                }

                mIsFull = true;

            } else {
                // 横屏

                int width = displayOrgWidth;
                int height = displayOrgHeight;


                // Landscape fills the whole display, using the display metrics read above for both
                // views.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mLiveSurfaceWrapper.setLayoutParams(params);

                int glWidth = width;
                int glHeight = height;
                RelativeLayout.LayoutParams glParams = new RelativeLayout.LayoutParams(glWidth, glHeight);
                glParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                glParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mLiveGlRoot.setLayoutParams(glParams);

                QavsdkControl.getInstance().onMemberChange();
                if (mTeacherMemberInfo != null) {
                    QavsdkControl.getInstance().mAVVideoControl.onMemberChange(mTeacherMemberInfo);
                }


                mIsFull = true;
            }

        } else {
            int smallWidth = DisplayAdapter.getWidthPixels() / 4;
            int smallHeight = (int) (5 * smallWidth / (float) 3);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(smallWidth, smallHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, DisplayAdapter.dip2px(10), DisplayAdapter.dip2px(10), 0);
            mLiveSurfaceWrapper.setLayoutParams(params);

            RelativeLayout.LayoutParams glParams = new RelativeLayout.LayoutParams(smallWidth, smallHeight);
            glParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            glParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mLiveGlRoot.setLayoutParams(glParams);


            QavsdkControl.getInstance().onMemberChange();
            if (mTeacherMemberInfo != null) {
                QavsdkControl.getInstance().mAVVideoControl.onMemberChange(mTeacherMemberInfo);
            }


            mIsFull = false;
        }


    }


    public void onEventMainThread(LiveDownloader.PreparedEvent e) {

    }

    /**
     * Completion forces the loading bar to 100.
     */
    public void onEventMainThread(LiveDownloader.CompleteEvent e) {
        setLoadingAnimProgress(100);

    }

    public void onEventMainThread(LiveDownloader.ErrorEvent e) {

    }

    /**
     * Progress is arg[1] over arg[0] as a percentage, so 50 of 200 gives 25. A zero total is
     * skipped to avoid dividing by zero, and 100 is left to CompleteEvent.
     */
    public void onEventMainThread(LiveDownloader.ProgressUpdateEvent e) {
        if (e.sender != null && e.arg[0] > 0) {
            int progress = (int) (((1.0f) * e.arg[1] / e.arg[0]) * 100);
            if (progress != 100) {
                setLoadingAnimProgress(progress);
            }
        }
    }

    private void fetchUserRoles() {
    }


    /**
     * Reads the top task's top activity and matches when its class name contains TAG, so any class
     * whose name contains this simple name also counts. msgListener handles messages only while
     * this returns true.
     */
    private boolean isTopActivity() {
        final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        ComponentName cn = runningTasks.get(0).topActivity;
        if (cn.getClassName().contains(TAG)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Chat area; created in onCreate, and it receives the conversation and role in initView.
     */
    private LiveIM mLiveIM;

    /**
     * Callbacks from the chat area: picking images, sending text and tapping an avatar.
     */
    private class IMAreaEvent implements LiveIM.IMAreaEvent {

        /**
         * Opens the picker without the camera tile. Photo clicks do nothing and every check is
         * allowed; sending happens in onPickerSelected.
         */
        @Override
        public void selectPic() {

            mPickerContainer.setVisibility(View.VISIBLE);
            pickerFragment =
                    (PhotoPickerFragment) getSupportFragmentManager().findFragmentById(R.id.photo_picker_fragment);
            pickerFragment.getPhotoGridAdapter().setShowCamera(false);
            pickerFragment.getPhotoGridAdapter().setOnPhotoClickListener(new OnPhotoClickListener() {
                @Override
                public void onClick(View v, int position, boolean showCamera) {

                }
            });


            pickerFragment.getPhotoGridAdapter().setOnItemCheckListener(new OnItemCheckListener() {
                @Override
                public boolean OnItemCheck(int position, Photo photo, final boolean isChecked, int selectedItemCount) {
                    return true;
                }
            });

            mIsSelectPic = true;

        }

        /**
         * Chat text goes out as a plain-text action through the dispatcher.
         */
        @Override
        public void sendStart(String message) {


            if (mLiveDispatcher != null) {
                ChatActionPlainText t = new ChatActionPlainText();
                t.setData(message);
                mLiveDispatcher.sendMessage(t);
            }

        }

        /**
         * The card fades in for any userId, but it is filled and its buttons wired only when a
         * cached profile exists.
         */
        @Override
        public void setAvatarClick(final long userId) {
            viewFadeInAnim(mFollowWrapper);
            mIsShowAvatarDialog = true;


            if (LiveUsersProfile.getUserProfile(userId + "") != null) {
                final LiveUtil.LiveUserProfile profile = LiveUsersProfile.getUserProfile(userId + "");

                final TextView nickName = ((TextView) mFollowWrapper.findViewById(R.id.nick_name));
                nickName.setText(profile.nickName);
                CircleImageView avatar = ((CircleImageView) mFollowWrapper.findViewById(R.id.avatar));
                PicassoEx.with(LiveActivity.this).load(profile.faceUrl).error(R.drawable.pic_avarta).
                        placeholder(R.drawable.pic_avarta).into(avatar);

                final TextView followCount = ((TextView) mFollowWrapper.findViewById(R.id.follow_count));
                final TextView fansCount = ((TextView) mFollowWrapper.findViewById(R.id.fans_count));


                final TextView muteButton = ((TextView) mFollowWrapper.findViewById(R.id.mute));
                final TextView followButton = ((TextView) mFollowWrapper.findViewById(R.id.follow));


                if (mIsTeacher) {
                    muteButton.setVisibility(View.VISIBLE);
                }


                final LinearLayout loadingWrapper = (LinearLayout) mFollowWrapper.findViewById(R.id.loading_wrapper);
                final LinearLayout fansWrapper = (LinearLayout) mFollowWrapper.findViewById(R.id.fans_wrapper);

                final LinearLayout btnWrapper = (LinearLayout) mFollowWrapper.findViewById(R.id.btn_wrapper);


                // Follow and fan counts load from the server. On completion the action row is made
                // invisible (it keeps its space) when the card shows the current user.
                UserApi.getUserInfo((int) userId, true).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {

                        loadingWrapper.setVisibility(View.GONE);
                        fansWrapper.setVisibility(View.VISIBLE);
                        if (mCurrentUserId.equals("" + userId)) {
                            btnWrapper.setVisibility(View.INVISIBLE);
                        } else {
                            btnWrapper.setVisibility(View.VISIBLE);
                        }


                    }

                    @Override
                    public void onError(Throwable e) {

                        loadingWrapper.setVisibility(View.GONE);
                        ToastUtils.show("获取信息失败", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onNext(final UserInfo userInfo) {

                        followCount.setText(String.valueOf(userInfo.getFollow_count()));
                        fansCount.setText(String.valueOf(userInfo.getFans_count()));


                        // The relation status picks the follow label: 2 and 0 each have their own
                        // string, and any other value uses the add string.
                        int status = userInfo.getViewer_relation_status();

                        if (status == 2) {
                            followButton.setText(getString(R.string.each_focus));
                        } else if (status == 0) {
                            followButton.setText(getString(R.string.focus_by));
                        } else {
                            followButton.setText(getString(R.string.add_focus));
                        }


                        // Each click changes the status locally and adjusts the fan label before
                        // the server call returns. 0 goes to -1 and -1 back to 0; 1 goes to 2 and
                        // 2 back to 1. A step to 0 or 2 follows and adds one fan; a step to -1 or
                        // 1 unfollows and removes one. Other statuses do nothing. The label is
                        // parsed as an int, so 12 becomes 13.
                        followButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int status = userInfo.getViewer_relation_status();
                                if (status == 0) {
                                    userInfo.setViewer_relation_status(-1);
                                    followButton.setText(getString(R.string.add_focus));
                                    setFocus((int) userId, false);
                                    fansCount.setText(String.valueOf(Integer.parseInt(fansCount.getText().toString()) - 1));

                                } else if (status == -1) {
                                    userInfo.setViewer_relation_status(0);
                                    followButton.setText(getString(R.string.focus_by));
                                    setFocus((int) userId, true);
                                    fansCount.setText(String.valueOf(Integer.parseInt(fansCount.getText().toString()) + 1));

                                } else if (status == 1) {
                                    userInfo.setViewer_relation_status(2);
                                    followButton.setText(getString(R.string.each_focus));
                                    setFocus((int) userId, true);
                                    fansCount.setText(String.valueOf(Integer.parseInt(fansCount.getText().toString()) + 1));


                                } else if (status == 2) {
                                    userInfo.setViewer_relation_status(1);
                                    followButton.setText(getString(R.string.add_focus));
                                    setFocus((int) userId, false);
                                    fansCount.setText(String.valueOf(Integer.parseInt(fansCount.getText().toString()) - 1));
                                }
                            }
                        });
                    }
                });

                // The mute label follows the cached permission: 0 gets the mute label, and any
                // other value the muted label.
                if (LiveUsersProfile.getUserProfile(userId + "") != null) {
                    LiveUtil.LiveUserProfile p = LiveUsersProfile.getUserProfile(userId + "");
                    if (p.permission == 0) {
                        muteButton.setText("禁言");
                    } else {
                        muteButton.setText("已禁言");
                    }
                }

                // Toggles one student's mute: it sends a mute action naming only that id with 1 or
                // 0, then updates the cached permission and the label. Nothing happens once the
                // profile is gone from the cache.
                muteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (LiveUsersProfile.getUserProfile(userId + "") != null) {
                            LiveUtil.LiveUserProfile p = LiveUsersProfile.getUserProfile(userId + "");
                            if (p.permission == 0) {
                                if (mLiveDispatcher != null) {
                                    ChatActionMute m = new ChatActionMute();
                                    List<String> students=new ArrayList<>();
                                    students.add(userId+"");
                                    m.setData(students, 1);
                                    mLiveDispatcher.sendMessage(m);
                                }
                                LiveUsersProfile.getUserProfile(userId + "").permission = 1;
                                muteButton.setText("已禁言");
                            } else {
                                if (mLiveDispatcher != null) {
                                    ChatActionMute m = new ChatActionMute();
                                    List<String> students=new ArrayList<>();
                                    students.add(userId+"");
                                    m.setData(students, 0);
                                    mLiveDispatcher.sendMessage(m);
                                }
                                LiveUsersProfile.getUserProfile(userId + "").permission = 0;
                                muteButton.setText("禁言");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Hand-raise and microphone toolbar; created in onCreate and reset with the role in initView
     * and on back-soon.
     */
    private LiveToolBar mLiveToolBar;

    /**
     * Turns toolbar events into ChatActionHandup codes: allow 1, deny 2, request 3, response 4,
     * close 5, cancel 6. Codes go out only from the role allowed to send them and only when
     * isBroadcast is true.
     */
    private class ToolBarEvent implements LiveToolBar.ToolBarEvent {
        /**
         * The mic toggles go straight to the AV audio control when a context exists, and do
         * nothing otherwise.
         */
        @Override
        public void openMic() {
            if (QavsdkControl.getInstance() != null && QavsdkControl.getInstance().getAVContext() != null) {
                AVAudioCtrl avAudioCtrl = QavsdkControl.getInstance().getAVContext().getAudioCtrl();
                avAudioCtrl.enableMic(true);
            }

        }

        @Override
        public void closeMic() {
            if (QavsdkControl.getInstance() != null && QavsdkControl.getInstance().getAVContext() != null) {
                AVAudioCtrl avAudioCtrl = QavsdkControl.getInstance().getAVContext().getAudioCtrl();
                avAudioCtrl.enableMic(false);
            }

        }

        @Override
        public void onAllowHandup(boolean isBroadcast) {
            if (mLiveDispatcher != null && mIsTeacher && isBroadcast) {
                ChatActionHandup c = new ChatActionHandup();
                c.setData(1, "");
                mLiveDispatcher.sendMessage(c);
            }
        }

        @Override
        public void onDenyHandup(boolean isBroadcast) {
            if (mLiveDispatcher != null && mIsTeacher && isBroadcast) {
                ChatActionHandup c = new ChatActionHandup();
                c.setData(2, "");
                mLiveDispatcher.sendMessage(c);
            }
        }

        @Override
        public void onRequestHandup(String student, boolean isBroadcast) {
            if (mLiveDispatcher != null && !mIsTeacher && isBroadcast) {
                ChatActionHandup c = new ChatActionHandup();
                c.setData(3, student);
                mLiveDispatcher.sendMessage(c);
            }
        }

        @Override
        public void onResponseHandup(String student, boolean isBroadcast) {
            if (mLiveDispatcher != null && mIsTeacher && isBroadcast) {
                ChatActionHandup c = new ChatActionHandup();
                c.setData(4, student);
                mLiveDispatcher.sendMessage(c);
            }
        }

        @Override
        public void onCancelHandup(String student, boolean isBroadcast) {
            if (mLiveDispatcher != null && !mIsTeacher && isBroadcast) {
                ChatActionHandup c = new ChatActionHandup();
                c.setData(6, student);
                mLiveDispatcher.sendMessage(c);
            }
        }

        /**
         * A teacher broadcasting sends code 5. Any other caller with an AV context turns its own
         * mic off and drops back to the student authority bits set in openRoom; the callback
         * result is not checked.
         */
        @Override
        public void onCloseHandup(String student, boolean isBroadcast) {
            if (mLiveDispatcher != null) {
                if (mIsTeacher && isBroadcast) {
                    ChatActionHandup c = new ChatActionHandup();
                    c.setData(5, student);
                    mLiveDispatcher.sendMessage(c);
                } else if (QavsdkControl.getInstance() != null && QavsdkControl.getInstance().getAVContext() != null) {

                    AVAudioCtrl avAudioCtrl = QavsdkControl.getInstance().getAVContext().getAudioCtrl();
                    avAudioCtrl.enableMic(false);
                    mIsStudentOnMicCtrl = false;
                    QavsdkControl.getInstance().changeAuthority(AppConfig.auth_student_bits, new AVRoomMulti.ChangeAuthorityCallback() {
                        @Override
                        protected void onChangeAuthority(int result) {
                            super.onChangeAuthority(result);
                        }
                    });
                }
            }

        }

        /**
         * Only the named student acts. Authority is raised to the upload bits, and when the
         * callback runs, the mic turns on with a headphone toast and a vibration unless this
         * student already holds it. The result code is not checked.
         */
        @Override
        public void onAcceptHandup(String student, boolean isBroadcast, boolean isStudentOnMic) {
            if (student.equals(mCurrentUserId)) {
                if (QavsdkControl.getInstance().getAVContext() != null) {

                    QavsdkControl.getInstance().changeAuthority(AppConfig.auth_student_upload_bits, new AVRoomMulti.ChangeAuthorityCallback() {
                        @Override
                        protected void onChangeAuthority(int result) {
                            super.onChangeAuthority(result);
                            if (!mIsStudentOnMicCtrl) {

                                AVAudioCtrl avAudioCtrl = QavsdkControl.getInstance().getAVContext().getAudioCtrl();
                                ToastUtils.show(LiveActivity.this.getResources().getString(R.string.live_on_mic_take_headphone), Toast.LENGTH_SHORT);
                                avAudioCtrl.enableMic(true);
                                mIsStudentOnMicCtrl = true;
                                vibrateStartMic();
                            }
                        }

                    });
                }
            }

        }
    }


    private class PPTAreaEvent implements LivePPT.PPTAreaEvent {
        /**
         * A click hides a visible title or shows a hidden one; showing cancels any pending hide
         * first. A hide is posted five seconds later in both branches.
         */
        @Override
        public void onClick() {
            if (mTitleWrapper.getVisibility() == View.VISIBLE) {
                mTitleWrapper.setVisibility(View.GONE);
            } else {
                mTitleWrapper.setVisibility(View.VISIBLE);
                mLiveHandler.removeCallbacks(hideTittleRunnable);
            }
            mLiveHandler.postDelayed(hideTittleRunnable, 5000);
        }


        /**
         * Teacher only: page indexes are 0-based here and 1-based in the action, so index 0 is
         * sent as page 1.
         */
        @Override
        public void onScrolled(int pageIndex) {
            if (mLiveDispatcher != null && mIsTeacher) {
                ChatActionTurn t = new ChatActionTurn();
                t.setData(pageIndex + 1);
                mLiveDispatcher.sendMessage(t);
            }
        }


        /**
         * Media actions carry a type (8 for video, 7 for audio), the 1-based page, a state (1
         * play, 2 pause) and the progress. Only the teacher sends them, and only when isBroadcast
         * is true.
         */
        @Override
        public void onVideoPlay(int pageNo, long progress, boolean isBroadcast) {
            if (mLiveDispatcher != null && mIsTeacher && isBroadcast) {
                ChatActionPlay p = new ChatActionPlay();
                p.setData(8, pageNo + 1, 1, progress);
                mLiveDispatcher.sendMessage(p);
            }
        }

        @Override
        public void onVideoPause(int pageNo, long progress, boolean isBroadcast) {
            if (mLiveDispatcher != null && mIsTeacher && isBroadcast) {
                ChatActionPlay p = new ChatActionPlay();
                p.setData(8, pageNo + 1, 2, progress);
                mLiveDispatcher.sendMessage(p);
            }
        }

        @Override
        public void onAudioPlay(int pageNo, long progress, boolean isBroadcast) {
            if (mLiveDispatcher != null && mIsTeacher && isBroadcast) {
                ChatActionPlay p = new ChatActionPlay();
                p.setData(7, pageNo + 1, 1, progress);
                mLiveDispatcher.sendMessage(p);
            }
        }

        @Override
        public void onAudioPause(int pageNo, long progress, boolean isBroadcast) {
            if (mLiveDispatcher != null && mIsTeacher && isBroadcast) {
                ChatActionPlay p = new ChatActionPlay();
                p.setData(7, pageNo + 1, 2, progress);
                mLiveDispatcher.sendMessage(p);
            }
        }


    }

    /**
     * A shared runnable, so slide clicks can cancel a pending hide; the runnable posted in
     * onCreate is a separate one.
     */
    Runnable hideTittleRunnable = new Runnable() {
        @Override
        public void run() {
            mTitleWrapper.setVisibility(View.GONE);
        }
    };

    /**
     * Callbacks from LiveDispatcher: send progress, and actions received from the group.
     */
    private class DispatcherEvent implements LiveDispatcher.DispatcherEvent {
        @Override
        public void sendStart(boolean showLoading) {
            if (showLoading) {
                showLoadingAnim("正在发送...");
            }
        }

        /**
         * A failed send hides loading and logs in again through reConnection.
         */
        @Override
        public void sendError(MEException.MEUserFriendlyException e) {
            hideLoadingAnim();
            reConnection();

        }

        @Override
        public void sendComplete(boolean showLoading) {
            if (showLoading) {
                hideLoadingAnim();
            }
        }

        /**
         * Marks the live over, so onStudentExit closes without asking. Students stop media; any
         * user with an audio control turns the mic off and drops back to the student authority
         * bits.
         */
        @Override
        public void exit() {
            mIsLiveOver = true;
            if (!mIsTeacher) {
                stopMedia();
            }

            if (QavsdkControl.getInstance() != null && QavsdkControl.getInstance().getAVContext() != null
                    && QavsdkControl.getInstance().getAVContext().getAudioCtrl() != null) {
                AVAudioCtrl avAudioCtrl = QavsdkControl.getInstance().getAVContext().getAudioCtrl();
                avAudioCtrl.enableMic(false);
                mIsStudentOnMicCtrl = false;
                //恢复默认权限
                QavsdkControl.getInstance().changeAuthority(AppConfig.auth_student_bits, new AVRoomMulti.ChangeAuthorityCallback() {
                    @Override
                    protected void onChangeAuthority(int result) {
                        super.onChangeAuthority(result);
                    }
                });

            }


            // The dialog shows only its left button, which closes the screen.
            viewFadeInAnim(mDialogWrapper);
            ((TextView) mDialogWrapper.findViewById(R.id.action_title)).setText("提示");
            ((TextView) mDialogWrapper.findViewById(R.id.action_describe)).setText("本次直播已结束");
            ((TextView) mDialogWrapper.findViewById(R.id.action_left)).setText("确定");
            ((TextView) mDialogWrapper.findViewById(R.id.action_right)).setVisibility(View.GONE);
            mDialogWrapper.findViewById(R.id.action_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewFadeOutAnim(mDialogWrapper);
                    finish();
                }
            });
        }


        /**
         * On a back-soon action, the mic is turned off and authority reverted as on exit. A local
         * chat notice is posted and the toolbar is reset.
         */
        @Override
        public void backsoon() {
            if (QavsdkControl.getInstance() != null && QavsdkControl.getInstance().getAVContext() != null
                    && QavsdkControl.getInstance().getAVContext().getAudioCtrl() != null) {
                AVAudioCtrl avAudioCtrl = QavsdkControl.getInstance().getAVContext().getAudioCtrl();
                avAudioCtrl.enableMic(false);
                mIsStudentOnMicCtrl = false;
                //恢复默认权限
                QavsdkControl.getInstance().changeAuthority(AppConfig.auth_student_bits, new AVRoomMulti.ChangeAuthorityCallback() {
                    @Override
                    protected void onChangeAuthority(int result) {
                        super.onChangeAuthority(result);
                    }
                });

            }
            if (mLiveIM != null) {
                TIMMessage msg = new TIMMessage();
                TIMCustomElem elem = new TIMCustomElem();
                elem.setDesc("老师走开一会，马上回来");
                // If the notice element cannot be added, the method returns before the toolbar
                // reset.
                if (msg.addElement(elem) != 0) {
                    return;
                }
                mLiveIM.send(msg);
            }

            if (mLiveToolBar != null) {
                mLiveToolBar.reset(mIsTeacher);
            }
        }


        /**
         * Forwards the received count to setStuOnlineCount, which changes the label only for
         * students.
         */
        @Override
        public void receiveTeachHeartbeat(int num) {
            setStuOnlineCount(num);
        }

        /**
         * Counts each student once. An id already in mOnlinesQueue calls setTeacherOnlineCount(0),
         * which changes nothing; a new id adds num and is remembered. Ids are remembered for every
         * role, but only the teacher's label changes.
         */
        @Override
        public void receiverStuHeartbeat(int num, String userId) {

            if (mOnlinesQueue.contains(userId)) {
                setTeacherOnlineCount(0);
            } else {
                setTeacherOnlineCount(num);
                mOnlinesQueue.add(userId);
            }


        }

        /**
         * A student entering refreshes the real member count that caps the teacher's label.
         */
        @Override
        public void stuEnterLive(String userId) {
            fetchRealOnlineCount();
        }

        /**
         * Teacher only: the id leaves the list, so its next heartbeat counts again. The shown
         * total drops by one but never below 1, so 1 stays 1.
         */
        @Override
        public void setStuExit(String userId) {
            if (mIsTeacher) {

                mOnlinesQueue.remove(userId);
                int total = mFakeTotalOnlineCount;
                total--;
                if (total <= 1) {
                    total = 1;
                }
                mFakeTotalOnlineCount = total;
                mMemberCount.setText("(" + total + "人)");


            }
        }
    }

    /**
     * Maps sensor angles to a 0, 90, 180 or 270 rotation for the AV control and mRotationAngle. It
     * reacts only to a change of 20 degrees or more from the last accepted reading.
     */
    private class VideoOrientationEventListener extends OrientationEventListener {

        boolean mbIsTablet = false;
        /**
         * Starts below 0, so the first known reading is measured from 0.
         */
        int mLastOrientation = -25;

        public VideoOrientationEventListener(Context context, int rate) {
            super(context, rate);
            mbIsTablet = PhoneStatusTools.isTablet(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // An unknown reading (ORIENTATION_UNKNOWN, -1) is stored and otherwise ignored; the
            // next known reading then measures from 0.
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                if (mLastOrientation != orientation) {

                }
                mLastOrientation = orientation;
                return;
            }

            if (mLastOrientation < 0)
                mLastOrientation = 0;

            if ((orientation - mLastOrientation) >= 20
                    || (orientation - mLastOrientation) <= -20) {
                // On tablets 90 is subtracted and negatives wrapped. A reading of 100 becomes 10
                // and maps to 0; a reading of 30 becomes 300 and maps to 270.
                if (mbIsTablet) {
                    orientation = orientation - 90;
                    if (orientation < 0) {
                        orientation = orientation + 360;
                    }
                }
                mLastOrientation = orientation;
                // Buckets: 315 to 359 and 0 to 44 give 0, 45 to 134 give 90, 135 to 224 give 180,
                // and 225 to 314 give 270.
                if (orientation > 314 || orientation < 45) {
                    if (QavsdkControl.getInstance() != null) {
                        QavsdkControl.getInstance().setRotation(0);
                    }
                    mRotationAngle = 0;
                } else if (orientation > 44 && orientation < 135) {
                    if (QavsdkControl.getInstance() != null) {
                        QavsdkControl.getInstance().setRotation(90);
                    }
                    mRotationAngle = 90;
                } else if (orientation > 134 && orientation < 225) {
                    if (QavsdkControl.getInstance() != null) {
                        QavsdkControl.getInstance().setRotation(180);
                    }
                    mRotationAngle = 180;
                } else {
                    if (QavsdkControl.getInstance() != null) {
                        QavsdkControl.getInstance().setRotation(270);
                    }
                    mRotationAngle = 270;
                }
            }
        }
    }


    /**
     * 接收AVSDK的广播通知
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent data) {
            // Each case reads av_error_result with a default of 0, so a missing extra counts as
            // success.
            String action = data.getAction();

            String mRecvIdentifier = "";
            int videoSrcType;
            int result;

            switch (action) {
                // Success attaches the GL root, shows the small preview and marks the room
                // entered. Students also send a status action (true, 0), and only now is the group
                // message listener added. Any failure runs reConnection.
                case "com.gallabex.me.ACTION_ROOM_CREATE_COMPLETE":

                    result = data.getIntExtra("av_error_result", 0);

                    if (result == 0) {

                        QavsdkControl.getInstance().onCreate(LiveActivity.this, mLiveGlRoot);
                        hideLoadingAnim();
                        togglePreview(true);
                        isEnterRoom = true;
                        if (mConversation != null && !mIsTeacher) {
                            ChatActionStatus s = new ChatActionStatus();
                            s.setData(true, 0);
                            if (mLiveDispatcher != null) {
                                mLiveDispatcher.sendMessage(s);
                            }
                        }
                        TIMManager.getInstance().addMessageListener(msgListener);

                    } else {
                        //重新连接
                        reConnection();
                    }

                    break;

                // Closing always hides the video and resets the camera icon. Result 1005 logs in
                // again and makes loading cancelable; any other result stops the AV context.
                case "com.gallabex.me.ACTION_CLOSE_ROOM_COMPLETE":


                    result = data.getIntExtra("av_error_result", 0);
                    mLiveSurfaceWrapper.setVisibility(View.GONE);
                    mLiveGlRoot.setVisibility(View.GONE);
                    mToggleVideo.setBackgroundResource(R.drawable.btn_closevideo_normal);

                    if (result == 1005) {
                        reConnection();

                        setLoadingCancelable(true);
                        LogUtil.eWhenDebug(TAG, "getAVContext " + QavsdkControl.getInstance().getAVContext());
                    } else {
                        QavsdkControl.getInstance().stopContext();
                        if (LiveActivity.this.isFinishing()) {
                            return;
                        }
                    }


                    break;

                // Marks the context as running and passes the network type to it. On success it
                // enters the room through openRoom; otherwise it shows a toast and hides loading.
                case "com.gallabex.me.ACTION_START_CONTEXT_COMPLETE":

                    isAlreadyStartContext = true;


                    if (QavsdkControl.getInstance() != null) {
                        if (QavsdkControl.getInstance().getAVContext() != null) {
                            int nettype = NetworkUtil.getNetWorkType(LiveActivity.this
                                    .getBaseContext());
                            QavsdkControl.getInstance().setNetType(nettype);
                        }
                    }

                    result = data.getIntExtra("av_error_result", 0);

                    if (result == 0) {
                        openRoom();
                    } else {
                        Toast.makeText(getApplicationContext(), "出错了在：ACTION_START_CONTEXT_COMPLETE", Toast.LENGTH_SHORT).show();
                        hideLoadingAnim();
                    }

                    break;

                case "com.gallabex.me.ACTION_CLOSE_CONTEXT_COMPLETE":
                    isAlreadyStartContext = false;

                    break;

                // The user view is always requested. The video surfaces are shown only for a
                // non-empty identifier with a non-zero source type.
                case "com.gallabex.me.ACTION_VIDEO_SHOW":

                    mRecvIdentifier = data.getStringExtra("identifier");
                    videoSrcType = data.getIntExtra("videoSrcType", 0);

                    QavsdkControl.getInstance().getAVVideoControl().requestUserView(mRecvIdentifier, videoSrcType);
                    if (!TextUtils.isEmpty(mRecvIdentifier) && videoSrcType != 0) {

                        mLiveSurfaceWrapper.setVisibility(View.VISIBLE);
                        mLiveGlRoot.setVisibility(View.VISIBLE);
                        QavsdkControl.getInstance().setRemoteHasVideo(true, mRecvIdentifier, videoSrcType);
                    }

                    break;

                // The shared video surfaces are hidden whichever identifier closed its video.
                case "com.gallabex.me.ACTION_VIDEO_CLOSE":

                    mRecvIdentifier = data.getStringExtra("identifier");
                    videoSrcType = data.getIntExtra("videoSrcType", 0);

                    QavsdkControl.getInstance().setRemoteHasVideo(false, mRecvIdentifier, videoSrcType);
                    mLiveSurfaceWrapper.setVisibility(View.GONE);
                    mLiveGlRoot.setVisibility(View.GONE);

                    break;

                case "com.gallabex.me.ACTION_SURFACE_CREATED":

                    break;

                case "com.gallabex.me.ACTION_ENABLE_EXTERNAL_CAPTURE_COMPLETE":

                    break;

                // isEnableCamera takes the broadcast's isEnable for every role, even when the
                // result is non-zero. Only the teacher, on result 0, shows or hides the video,
                // sets itself as the local source and applies beauty level 9.0 when beauty is
                // enabled.
                case "com.gallabex.me.ACTION_ENABLE_CAMERA_COMPLETE":


                    hideLoadingAnim();
                    result = data.getIntExtra("av_error_result", 0);
                    boolean isEnable = data.getBooleanExtra("isEnable",
                            false);


                    isEnableCamera = isEnable;

                    if (mIsTeacher) {
                        mRecvIdentifier = String
                                .valueOf(Personalization.get().getAuthInfo().getId());
                        if (result == 0) {
                            mLiveSurfaceWrapper.setVisibility(isEnable ? View.VISIBLE : View.GONE);
                            mLiveGlRoot.setVisibility(isEnable ? View.VISIBLE : View.GONE);
                            QavsdkControl.getInstance().setSelfId(mRecvIdentifier);
                            QavsdkControl.getInstance().setLocalHasVideo(isEnable, mRecvIdentifier);
                            // The beauty level goes through the context's video control only when
                            // AVVideoCtrl reports beauty enabled.
                            if (AVVideoCtrl.isEnableBeauty()) {
                                QavsdkControl.getInstance().getAVContext().
                                        getVideoCtrl().inputBeautyParam(9.0f);
                            }
                        }
                    }


                    break;

                case "com.gallabex.me.ACTION_SWITCH_CAMERA_COMPLETE":

                    break;

                case "com.gallabex.me.ACTION_CHANGE_AUTHRITY":

                    result = data.getIntExtra("av_error_result", 0);

                    break;


                // Re-lays the members and resets the title. Students then attach the teacher's
                // stream by looking the teacher up in the audio and camera member list.
                case "com.gallabex.me.ACTION_MEMBER_CHANGE":
                    if (QavsdkControl.getInstance() != null) {
                        QavsdkControl.getInstance().onMemberChange();
                        mTitle.setText(!TextUtils.isEmpty(mGroupName) ? mGroupName : "直播教室");
                    }


                    if (QavsdkControl.getInstance() != null && !mIsTeacher) {
                        ArrayList<MemberInfo> list = QavsdkControl
                                .getInstance().getAudioAndCameraMemberList();

                        // With camera video the teacher's member is attached; without it, null
                        // clears the view. An empty list also clears it.
                        for (MemberInfo memberInfo : list) {
                            if (memberInfo.identifier.equals(mTeacherId)) {
                                if (memberInfo.hasCameraVideo) {
                                    QavsdkControl.getInstance().getAVVideoControl().onMemberChange(memberInfo);
                                } else {
                                    QavsdkControl.getInstance().getAVVideoControl().onMemberChange(null);
                                }
                            }
                        }

                        if (list.size() == 0) {
                            QavsdkControl.getInstance().getAVVideoControl().onMemberChange(null);
                        }
                    }


                    fetchUserRoles();
                    break;

                case "com.gallabex.me.ACTION_OUTPUT_MODE_CHANGE":
                    break;
                default:
                    break;
            }

        }

    };


    /**
     * On each connectivity change, passes the current network type to the AV control, but only
     * while an AV context exists.
     */
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            int nettype;
            if (QavsdkControl.getInstance() != null) {
                if (QavsdkControl.getInstance().getAVContext() != null) {
                    nettype = NetworkUtil.getNetWorkType(LiveActivity.this
                            .getBaseContext());
                    QavsdkControl.getInstance().setNetType(nettype);
                }
            }
        }

    };


    /**
     * Handles new messages only while this activity is on top. For the first message whose peer is
     * mGroupId, every element goes to the dispatcher, and group tips also rename the title on
     * ModifyGroupInfo. Every path returns true.
     */
    private TIMMessageListener msgListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {

            if (isTopActivity()) {
                for (TIMMessage message : list) {
                    if (mGroupId.equals(message.getConversation().getPeer())) {

                        for (int i = 0; i < message.getElementCount(); i++) {
                            TIMElem e = message.getElement(i);

                            if (e.getType() == TIMElemType.GroupTips) {

                                TIMGroupTipsElem tip = (TIMGroupTipsElem) e;
                                if (tip.getTipsType() == TIMGroupTipsType.ModifyGroupInfo) {
                                    mTitle.setText(tip.getGroupName());
                                }

                                fetchUserRoles();

                            }

                            if (mLiveDispatcher != null) {
                                mLiveDispatcher.receiveMessage(message, e);
                            }
                        }
                        // 只处理第一条本群消息
                        return true;
                    }
                }
                return true;
            }

            return true;
        }
    };


    /**
     * Stops the audio service and leaves the room only when an audio control exists; onPause calls
     * it after the control's onDestroy.
     */
    private void stopAVContext() {
        if (QavsdkControl.getInstance() != null && QavsdkControl.getInstance().getAVContext() != null && QavsdkControl.getInstance().getAVContext().getAudioCtrl() != null) {
            QavsdkControl.getInstance().getAVContext().getAudioCtrl().stopTRAEService();
            QavsdkControl.getInstance().exitRoom();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the members list is showing, any key closes it and returns false, leaving the key
        // unconsumed.
        if (mMembersFragment != null && mMembersFragment.isShow()) {
            mMembersFragment.removeFragment();

            return false;
        } else {

            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

                switch (keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_UP: // 增大音量
                        mgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                                AudioManager.FLAG_SHOW_UI);

                        // The voice-call stream is stepped silently alongside the music stream,
                        // which shows the system volume UI; returning true consumes the key.
                        mgr.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE,
                                0);
                        return true;

                    case KeyEvent.KEYCODE_VOLUME_DOWN: // 减小音量
                        mgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                                AudioManager.FLAG_SHOW_UI);
                        mgr.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER,
                                0);
                        return true;
                    default:
                        break;
                }
            }

            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Static nested, so the handler itself holds no reference to the activity; posted runnables
     * still hold one.
     */
    static class LiveHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    }

    /**
     * Sets the authority masks, then enters the AV room when a network and a non-zero room number
     * are available.
     */
    private void openRoom() {


        // The masks are rebuilt on every call: teacher 131|4|8|0x20|0x10 = 191, student 131|0x20|8
        // = 171, student upload 171|4 = 175. The hand-up and exit handlers pass the two student
        // values to changeAuthority.
        AppConfig.auth_bits = 131L;
        AppConfig.auth_bits |= 4L;
        AppConfig.auth_bits |= 8L;
        AppConfig.auth_bits |= 0x20L;
        AppConfig.auth_bits |= 0x10L;

        AppConfig.auth_student_bits = 131L;
        AppConfig.auth_student_bits |= 0x20L;
        AppConfig.auth_student_bits |= 8L;

        AppConfig.auth_student_upload_bits = 131L;
        AppConfig.auth_student_upload_bits |= 0x20L;
        AppConfig.auth_student_upload_bits |= 8L;
        AppConfig.auth_student_upload_bits |= 4L;

        // Without a network only a toast is shown.
        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            // 设置房间参数
            int relationId = getRelationId();
            // A room number of 0, for example when the intent had no AV live id, skips entering
            // without any message.
            if (relationId != 0) {
                if (QavsdkControl.getInstance() != null && QavsdkControl.getInstance().getAVContext()
                        != null && QavsdkControl.getInstance().getAVContext().getAudioCtrl() != null) {
                    QavsdkControl.getInstance().getAVContext().getAudioCtrl().startTRAEService();
                }


                if (QavsdkControl.getInstance() != null) {
                    if (mIsTeacher) {
                        QavsdkControl.getInstance().setAudioCat(1);
                    } else {
                        QavsdkControl.getInstance().setAudioCat(1);
                    }

                }
                // The room number is the AV live id; mIsTeacher tells the control which role
                // enters.
                QavsdkControl.getInstance().enterRoom(relationId, mIsTeacher);

            }

        } else {

            Toast.makeText(getApplicationContext(), "没有网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The AV live id from the intent doubles as the room number.
     */
    private int getRelationId() {
        return mAvLiveId;
    }


    /**
     * Closes overlays in order: the picker first, then the profile card. Next, landscape turns
     * back through switchFullScreen; then a hidden dialog starts the exit flow, while a visible
     * one is dismissed.
     */
    @Override
    public void onBackPressed() {
        if (mIsSelectPic) {
            mPickerContainer.setVisibility(View.GONE);
            mIsSelectPic = false;
        } else if (mIsShowAvatarDialog) {
            mFollowWrapper.setVisibility(View.GONE);
            mIsShowAvatarDialog = false;
        } else {

            if (getResources().getConfiguration()
                    .orientation == Configuration.ORIENTATION_LANDSCAPE) {
                switchFullScreen();
            } else {
                if (mDialogWrapper.getVisibility() == View.GONE) {
                    onExitLive(mDialogWrapper);
                } else {
                    viewFadeOutAnim(mDialogWrapper);
                }
            }

        }
    }

    /**
     * Teacher exit asks the server first; student exit goes straight to onStudentExit.
     */
    private void onExitLive(final View mDialogView) {
        if (mIsTeacher) {

            AppEvent.onEvent("classroom_teacher_go_back_7_2");

            showLoadingAnim("同步数据...");

            // Asks the server whether the schedule allows leaving. Status 1 leads to the
            // forced-exit warning and any other status to the end-live confirm; a failed request
            // only shows a toast.
            LiveApi.checkWithinSchedule(mSectionId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<LiveApi.ScheduleBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.show("退出失败", Toast.LENGTH_SHORT);
                            hideLoadingAnim();
                        }

                        @Override
                        public void onNext(LiveApi.ScheduleBean bean) {
                            hideLoadingAnim();
                            onTeacherExit(bean.status, mDialogView);
                        }
                    });


        } else {
            hideLoadingAnim();
            AppEvent.onEvent("classroom_student_go_back_7_2");

            onStudentExit(mDialogView);
        }

    }

    /**
     * After the live has ended the screen closes at once. Otherwise a confirm dialog appears, and
     * confirming sends StudMotion false before finishing.
     */
    private void onStudentExit(final View mDialogView) {
        if (!mIsLiveOver) {
            viewFadeInAnim(mDialogView);
            ((TextView) mDialogView.findViewById(R.id.action_title)).setText("提示");
            ((TextView) mDialogView.findViewById(R.id.action_describe)).setText("直播尚未结束，是否退出？");
            ((TextView) mDialogView.findViewById(R.id.action_left)).setText("退出");
            ((TextView) mDialogView.findViewById(R.id.action_right)).setText("继续直播");
            mDialogView.findViewById(R.id.action_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewFadeOutAnim(mDialogView);
                }
            });
            mDialogView.findViewById(R.id.action_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewFadeOutAnim(mDialogView);

                    if (mLiveDispatcher != null) {
                        ChatActionStudMotion m = new ChatActionStudMotion();
                        m.setData(false);
                        mLiveDispatcher.sendMessage(m);
                    }
                    finish();
                }
            });

        } else {
            finish();
        }
    }

    /**
     * Status 1 switches the dialog to the vertical three-button row. The first button closes the
     * screen without ending the live, so onPause still sends back-soon; the second opens the
     * end-live confirm; the third dismisses.
     */
    private void onTeacherExit(int status, final View mDialogView) {
        if (status == 1) {
            //未到达规定时间，提示强制退出
            viewFadeInAnim(mDialogView);
            ((TextView) mDialogView.findViewById(R.id.action_title)).setText("未到达规定时间");
            ((TextView) mDialogView.findViewById(R.id.action_describe)).setText("如果强制退出将可能被投诉或退款！");
            mHorizontalBtnWrapper.setVisibility(View.GONE);
            mVerticalBtnWrapper.setVisibility(View.VISIBLE);
            mAction0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewFadeOutAnim(mDialogView);
                    LiveActivity.this.finish();
                }
            });

            mAction1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTeacherExitDialog(mDialogView);
                }
            });

            mAction2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewFadeOutAnim(mDialogView);
                }
            });

        } else {
            showTeacherExitDialog(mDialogView);
        }


    }


    /**
     * Sends the exit action and reports status 2 for this live, then closes whether or not the
     * update succeeds. mIsTeacherOverLive is set before the async result, so the onPause that
     * follows finish skips the back-soon action.
     */
    private void doTeacherExitLive(final View mDialogView) {
        showLoadingAnim();
        ChatActionExit e = new ChatActionExit();
        e.setData();
        if (mLiveDispatcher != null) {
            mLiveDispatcher.sendMessage(e);
        }

        LiveApi.updateLiveStatus(2, mAvLiveId, mSectionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HashMap>() {
                    @Override
                    public void onCompleted() {


                        hideLoadingAnim();
                        viewFadeOutAnim(mDialogView);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingAnim();
                        viewFadeOutAnim(mDialogView);
                        ToastUtils.show("退出失败", Toast.LENGTH_LONG);
                        finish();
                    }

                    @Override
                    public void onNext(HashMap hashMap) {

                    }
                });

        mIsTeacherOverLive = true;
    }

    /**
     * Restores the horizontal button row, which the warning dialog hides; confirm ends the live
     * and cancel fades the dialog out.
     */
    private void showTeacherExitDialog(final View mDialogView) {
        viewFadeInAnim(mDialogView);
        mHorizontalBtnWrapper.setVisibility(View.VISIBLE);
        mVerticalBtnWrapper.setVisibility(View.GONE);
        ((TextView) mDialogView.findViewById(R.id.action_title)).setText("结束直播");
        ((TextView) mDialogView.findViewById(R.id.action_describe)).setText("结束后，本次直播的入口将被关闭！");
        ((TextView) mDialogView.findViewById(R.id.action_left)).setText("确认结束");
        ((TextView) mDialogView.findViewById(R.id.action_right)).setText("取消");
        mDialogView.findViewById(R.id.action_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                doTeacherExitLive(mDialogView);

            }
        });

        mDialogView.findViewById(R.id.action_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFadeOutAnim(mDialogView);
            }
        });

    }

    /**
     * The pattern waits 100 ms, vibrates 400, waits 100 and vibrates 400; repeat index -1 plays it
     * once.
     */
    private void vibrateStartMic() {
        long[] pattern = {100, 400, 100, 400}; // 停止 开启 停止 开启
        vibrator.vibrate(pattern, -1);
    }

}
