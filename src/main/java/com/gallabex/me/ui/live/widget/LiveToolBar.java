/*
 * Drives the live-classroom toolbar for teacher and student roles. It switches the mic button,
 * hand-raise button, notice text, waiting queue and on-mic view to match role and state. Local
 * taps go through sendHandupEvent and remote events through receiveHandupEvent; both reach handup,
 * which dispatches on an event code and first fetches a missing profile for raise and accept.
 * Shared state is the role and allow flags, the on-mic student id and mHandupQueue, which the
 * adapter reads directly. Changes go to the optional ToolBarEvent listener with a flag saying
 * whether they were local.
 */
package com.gallabex.me.ui.live.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.live.utils.LiveUsersProfile;
import com.gallabex.me.util.LiveUtil;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.HorizontalRecycerView;
import com.squareup.picasso.PicassoEx;
import com.tencent.TIMUserProfile;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class LiveToolBar {

    @BindView(R.id.live_btns_wrapper) LinearLayout mLiveBtnsWrapper;
    // 静音
    @BindView(R.id.mic_wrapper) LinearLayout mMicWrapper;
    @BindView(R.id.mic) CheckedTextView mMic;
    @BindView(R.id.mic_desc) TextView mMicDesc;

    // 举手
    @BindView(R.id.handup_wrapper) LinearLayout mHandupWrapper;
    @BindView(R.id.handup) CheckedTextView mHandup;
    @BindView(R.id.handup_desc) TextView mHandupDesc;

    // 停止接听按键
    @BindView(R.id.dialog_close_wrapper) FrameLayout mDialogCloseWrapper;
    @BindView(R.id.dialog_close) ImageButton mDialogClose;

    // 通知提示
    @BindView(R.id.notice_msg) TextView mNoticeMsg;

    // 学生与老师通信（老师接听，学生头像，老师挂断，排队）
    @BindView(R.id.student_on_mic) LinearLayout mStudentOnMic;
    @BindView(R.id.avatar) CircleImageView mAvatar;
    @BindView(R.id.queue_msg) TextView mQueueMsg;
    @BindView(R.id.student_queue_view) HorizontalRecycerView mStudentQueueView;
    @BindView(R.id.wait_user_handup) TextView mWaitUserHandup;

    // 是否有学生在麦上
    private boolean mIsStudentOnMic = false;
    // 是否是老师
    private boolean mIsTeacher = false;
    // 是否允许举手
    private boolean mIsAllowHandup = false;
    // 当前在对话的学生Id
    private String mCurrentOnMicStudent = "";
    // 当前用户Id
    private String mCurrentUserId = "";
    // 举手的用户队列
    private ArrayList<LiveUtil.LiveUserProfile> mHandupQueue;
    private View mViewRoot;
    private Context mContext;
    private HandupQueueViewAdapter mHandupQueueAdapter;

    /**
     * The layout is inflated with attachToRoot true, so the returned root is group itself and
     * hiding mViewRoot hides the whole group. init must follow bind because it configures the
     * bound queue RecyclerView.
     */
    public LiveToolBar(Context context, String currentUserId, ViewGroup group) {
        mContext = context;
        mCurrentUserId = currentUserId;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        mViewRoot = layoutInflater.inflate(R.layout.live_toolbar, group, true);
        mViewRoot.setVisibility(View.GONE);
        ButterKnife.bind(this, mViewRoot);
        init();
    }

    /**
     * Hangs up whoever is on the mic as a local action; with nobody on the mic the id passed is
     * empty.
     */
    @OnClick(R.id.dialog_close) public void closeMic() {
        offMic(mCurrentOnMicStudent, true);
    }

    /**
     * CheckedTextView does not toggle itself, so the checked state is what changeMicBtnState last
     * set: checked means muted. Example: after changeMicBtnState(false) the box is checked, so a
     * tap takes this branch and unmutes, and changeMicBtnState(true) unchecks it.
     */
    @OnClick(R.id.mic) public void mic() {
        if (mMic.isChecked()) {
            AppEvent.onEvent("classroom_teacher_mic_on_7_2");
            changeMicBtnState(true);
            if (onToolBarEventListener != null) onToolBarEventListener.openMic();
        } else {
            AppEvent.onEvent("classroom_teacher_mic_off_7_2");
            changeMicBtnState(false);
            if (onToolBarEventListener != null) onToolBarEventListener.closeMic();
        }
    }

    /**
     * Reads the current button state to choose the opposite action. For a teacher, checked means
     * hand-raising is off, so a tap sends event 1, otherwise 2; toggling is refused while a
     * student is on the mic. For a student, checked means already queued, so a tap sends 6 to
     * withdraw, otherwise 3 to raise.
     */
    @OnClick(R.id.handup) public void handup() {
        // 老师切换是否允许举手
        if (mIsTeacher) {
            if (mIsStudentOnMic) {
                ToastUtils.show("请先结束当前对话", Toast.LENGTH_LONG);
            } else {
                if (mHandup.isChecked()) {
                    sendHandupEvent(1, "");
                } else {
                    sendHandupEvent(2, "");
                }
            }
        } else {
            // Students are refused once the local queue holds more than 100 entries, and while
            // they themselves are on the mic.
            if (mHandupQueue.size() > 100) {
                ToastUtils.show("举手队列已经达到上限，请稍后再操作~", Toast.LENGTH_SHORT);
            } else if (mIsStudentOnMic && mCurrentOnMicStudent.equals(mCurrentUserId)) {
                ToastUtils.show("您现在在麦上，请稍后再操作~", Toast.LENGTH_SHORT);
            } else {
                if (!mHandup.isChecked()) {
                    sendHandupEvent(3, mCurrentUserId);
                } else {
                    sendHandupEvent(6, mCurrentUserId);
                }
            }
        }
    }

    /**
     * Applies an event received from elsewhere; the false flag tells listener callbacks not to
     * relay it again.
     */
    public void receiveHandupEvent(int event, String userId) {
        handup(event, userId, false);
    }

    /**
     * Applies a locally triggered event with the broadcast flag set, so listener callbacks can
     * forward it.
     */
    public void sendHandupEvent(final int event, final String userId) {
        handup(event, userId, true);
    }

    // 事件类型：1 允许举手，2 禁止举手，3 学生举手，4 接听学生，5 挂断学生，6 学生取消举手
    private void handup(final int event, final String userId, final boolean isBroadCast) {
        switch (event) {
            // A raise needs the student's profile for the avatar row, so an uncached one is
            // fetched on the IO scheduler first. studentHandup runs on completion and also on
            // error, so a failed lookup still records the raise, just without a queue entry.
            case 3:
                if (!LiveUsersProfile.mProfilesCache.containsKey(userId)) {
                    LiveUtil.fetchAndSetUserProfile(userId).subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<List<TIMUserProfile>>() {
                            @Override
                            public void onCompleted() {
                                studentHandup(userId, isBroadCast);
                            }

                            @Override
                            public void onError(Throwable e) {
                                studentHandup(userId, isBroadCast);
                            }

                            @Override
                            public void onNext(List<TIMUserProfile> liveUserProfiles) {
                                // Only the first returned profile is cached, since a single id was
                                // requested.
                                if (liveUserProfiles.size() > 0) {
                                    LiveUtil.LiveUserProfile profile = new LiveUtil.LiveUserProfile();
                                    profile.identifier = liveUserProfiles.get(0).getIdentifier();
                                    profile.faceUrl = liveUserProfiles.get(0).getFaceUrl();
                                    profile.nickName = liveUserProfiles.get(0).getNickName();
                                    LiveUsersProfile.setUserProfile(profile);
                                }
                            }
                        });
                } else {
                    studentHandup(userId, isBroadCast);
                }
                break;
            case 6:
                stuGiveUpHandup(userId, isBroadCast);
                break;
            // The true argument reaches the button-state methods: a teacher's button shows the
            // allowed state, and a student's shows raised only if they are already queued.
            case 1:
                allowHandup(true, isBroadCast);
                break;
            case 2:
                denyHandup(false, isBroadCast);
                break;
            case 4:
                // Same lookup pattern as code 3, so an accepted student goes on the mic even if
                // the fetch fails. The name then falls back to the raw id and the avatar to the
                // default image.
                if (!LiveUsersProfile.mProfilesCache.containsKey(userId)) {
                    LiveUtil.fetchAndSetUserProfile(userId).subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<List<TIMUserProfile>>() {
                            @Override
                            public void onCompleted() {
                                setStudentOnMic(userId, isBroadCast);
                            }

                            @Override
                            public void onError(Throwable e) {
                                setStudentOnMic(userId, isBroadCast);
                            }

                            @Override
                            public void onNext(List<TIMUserProfile> liveUserProfiles) {
                                if (liveUserProfiles.size() > 0) {
                                    LiveUtil.LiveUserProfile profile = new LiveUtil.LiveUserProfile();
                                    profile.identifier = liveUserProfiles.get(0).getIdentifier();
                                    profile.faceUrl = liveUserProfiles.get(0).getFaceUrl();
                                    profile.nickName = liveUserProfiles.get(0).getNickName();
                                    LiveUsersProfile.setUserProfile(profile);
                                }
                            }
                        });
                } else {
                    setStudentOnMic(userId, isBroadCast);
                }
                break;
            // Hang-up needs no profile, so it runs at once.
            case 5:
                offMic(userId, isBroadCast);
                break;
        }
    }

    /**
     * The message depends on the viewer: a teacher sees the student's name, a student sees their
     * own call text or the other student's name. onAcceptHandup goes only to students, and it is
     * sent before onMic sets mIsStudentOnMic. So isOnCall tells whether someone was already on the
     * mic before this student.
     */
    private void setStudentOnMic(String studentId, boolean isBroadCast) {
        LiveUtil.LiveUserProfile profile = LiveUsersProfile.getUserProfile(studentId);
        String name = profile != null ? profile.nickName : studentId;
        String mesg;
        if (mIsTeacher) {
            mesg = "正在与" + name + "通话中";
        } else {
            if (studentId.equals(mCurrentUserId)) {
                mesg = "正在与老师通话中";
            } else {
                mesg = name + "正在与老师通话中";
            }
        }
        if (!mIsTeacher && onToolBarEventListener != null) {
            onToolBarEventListener.onAcceptHandup(studentId, isBroadCast, mIsStudentOnMic);
        }
        // With no cached profile, the raw id serves as both identifier and name, and the avatar
        // falls back to the default image.
        onMic(mesg, profile != null ? profile.faceUrl : "", profile != null ? profile.identifier : studentId, isBroadCast);
    }

    /**
     * Callbacks for toolbar state changes; isBroadCast is true when the change was made locally
     * and false when it was received.
     */
    public interface ToolBarEvent {

        void closeMic();

        void openMic();

        void onAllowHandup(boolean isBroadCast);

        void onDenyHandup(boolean isBroadCast);

        void onCloseHandup(String studentId, boolean isBroadCast);

        void onResponseHandup(String studentId, boolean isBroadCast);

        void onRequestHandup(String userId, boolean isBroadCast);

        void onCancelHandup(String userId, boolean isBroadCast);

        void onAcceptHandup(String userId, boolean isBroadCast, boolean isOnCall);
    }

    /**
     * The queue list is created before the adapter because the adapter's item count reads
     * mHandupQueue directly. The horizontal layout puts the waiting avatars in one row.
     */
    private void init() {
        mHandupQueue = new ArrayList<>();
        mHandupQueueAdapter = new HandupQueueViewAdapter();
        mStudentQueueView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mStudentQueueView.setAdapter(mHandupQueueAdapter);
    }

    /**
     * The role is set first because denyHandup and changeMicBtnState branch on it: a student's
     * root and mic button are hidden, a teacher's stay visible. denyHandup also empties the queue
     * and reports onDenyHandup without broadcast.
     */
    public void reset(boolean isTeacher) {
        mIsTeacher = isTeacher;
        mIsStudentOnMic = false;
        mIsAllowHandup = false;
        denyHandup(false, false);
        changeMicBtnState(false);
        // The on-mic id is reset to empty, not null, because handup() calls equals on it.
        mCurrentOnMicStudent = "";
        mHandupQueue.clear();
        mHandupQueueAdapter.notifyDataSetChanged();
    }

    /**
     * Applies a full state snapshot. Ids without a cached profile are fetched in one batch first.
     * Example: queue [a, b] with c on the mic, and only b cached, fetches [a, c]. If the fetch
     * errors, the snapshot is still applied, leaving out ids that have no profile.
     */
    public void update(final boolean isAllowHandup, final List<String> handupQueues, final String currentOnMicStudent) {
        // The old queue is dropped first so the snapshot replaces it rather than extending it;
        // changeQueueState refills it.
        clearUserHandupQueue();
        List<String> all = new ArrayList<>();
        for (String each : handupQueues) {
            if (LiveUsersProfile.getUserProfile(each) == null) {
                all.add(each);
            }
        }
        if (!TextUtils.isEmpty(currentOnMicStudent)) {
            if (LiveUsersProfile.getUserProfile(currentOnMicStudent) == null) {
                all.add(currentOnMicStudent);
            }
        }

        // When every profile is cached, the snapshot is applied immediately on the calling thread;
        // otherwise it is applied only after the fetch completes or fails.
        if (all.size() == 0) {
            changeQueueState(isAllowHandup, handupQueues, currentOnMicStudent);
        } else {
            LiveUtil.fetchAndSetUsersProfile(all).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<TIMUserProfile>>() {
                    @Override
                    public void onCompleted() {
                        changeQueueState(isAllowHandup, handupQueues, currentOnMicStudent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        changeQueueState(isAllowHandup, handupQueues, currentOnMicStudent);
                    }

                    @Override
                    public void onNext(List<TIMUserProfile> liveUserProfiles) {
                        // Every returned profile is cached. Ids missing from the response stay
                        // uncached and are skipped by changeQueueState.
                        if (liveUserProfiles.size() > 0) {
                            for (TIMUserProfile user : liveUserProfiles) {
                                LiveUtil.LiveUserProfile profile = new LiveUtil.LiveUserProfile();
                                profile.identifier = user.getIdentifier();
                                profile.faceUrl = user.getFaceUrl();
                                profile.nickName = user.getNickName();
                                LiveUsersProfile.setUserProfile(profile);
                            }
                        }
                    }
                });
        }
    }

    /**
     * Refills mHandupQueue in snapshot order, skipping ids with no cached profile, then restores
     * button and view state. isContained records whether the local user is queued, which decides a
     * student's raised or unraised button.
     */
    private void changeQueueState(boolean isAllowHandup, List<String> handupQueues, String currentOnMicStudent) {
        for (String student : handupQueues) {
            LiveUtil.LiveUserProfile profile = LiveUsersProfile.getUserProfile(student);
            if (profile != null) {
                mHandupQueue.add(profile);
            }
        }
        mHandupQueueAdapter.notifyDataSetChanged();
        boolean isContained = false;
        for(LiveUtil.LiveUserProfile pf : mHandupQueue) {
            if (pf.identifier.equals(mCurrentUserId)) {
                isContained = true;
                break;
            }
        }
        // A teacher's button always shows the allowed state here. On denial, denyHandup empties
        // the queue that was just rebuilt. Example: a deny snapshot with queue [a] ends with an
        // empty queue.
        if (isAllowHandup) {
            allowHandup(mIsTeacher || isContained, false);
        } else {
            denyHandup(isContained, false);
        }

        // The on-mic student is removed from the queue before being shown on the mic, so the same
        // avatar is not also listed as waiting.
        if (!TextUtils.isEmpty(currentOnMicStudent)) {
            removeUserFromQueue(currentOnMicStudent);
            setStudentOnMic(currentOnMicStudent, LiveUsersProfile.getUserProfile(currentOnMicStudent));
        }
    }

    /**
     * Snapshot path for the on-mic student. It uses only the student wording even for a teacher,
     * skips onResponseHandup and reports onAcceptHandup with isBroadCast false. acceptMic sets
     * mIsStudentOnMic just before, so isOnCall is always true here.
     */
    private void setStudentOnMic(String currentOnMicStudent, LiveUtil.LiveUserProfile profile) {
        String mesg;
        if (currentOnMicStudent.equals(mCurrentUserId)) {
            mesg = "正在与老师通话中";
        } else {
            mesg = (profile != null ? profile.nickName : currentOnMicStudent) + "正在与老师通话中";
        }

        mCurrentOnMicStudent = currentOnMicStudent;
        acceptMic(mesg, profile != null ? profile.faceUrl : "");
        if (onToolBarEventListener != null) {
            onToolBarEventListener.onAcceptHandup(currentOnMicStudent, false, mIsStudentOnMic);
        }
    }

    /**
     * 返回toolbar组件root view
     */
    public View getViewRoot() {
        return mViewRoot;
    }

    public void showRootView(boolean isShow) {
        if (isShow) {
            mViewRoot.setVisibility(View.VISIBLE);
        } else {
            mViewRoot.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示静音按键
     */
    public void showMicBtn(boolean isShow) {
        if (isShow) {
            mMicWrapper.setVisibility(View.VISIBLE);
        } else {
            mMicWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示学生等待队列
     */
    public void showHandupQueueView(boolean isShow) {
        if (isShow) {
            mStudentQueueView.setVisibility(View.VISIBLE);
        } else {
            mStudentQueueView.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示通知消息
     */
    public void showNoticeMsg(boolean isShow, String msg) {
        // The text is set even when hiding, so callers pass an empty string to clear it.
        if (isShow) {
            mNoticeMsg.setVisibility(View.VISIBLE);
        } else {
            mNoticeMsg.setVisibility(View.GONE);
        }
        mNoticeMsg.setText(msg);
    }

    /**
     * 是否显示正在通话中view
     */
    public void showStudentOnMicView(boolean isShow, String msg, String avatarUrl) {
        // An empty URL loads the bundled default picture; for a real URL the same picture is the
        // placeholder and error image. mQueueMsg is updated whether the view is shown or hidden.
        if (isShow) {
            mStudentOnMic.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(avatarUrl)) {
                PicassoEx.with(mContext).load(R.drawable.pic_avarta).error(R.drawable.pic_avarta)
                        .placeholder(R.drawable.pic_avarta).into(mAvatar);
            } else {
                PicassoEx.with(mContext).load(avatarUrl).error(R.drawable.pic_avarta)
                        .placeholder(R.drawable.pic_avarta).into(mAvatar);
            }
        } else {
            mStudentOnMic.setVisibility(View.GONE);
        }
        mQueueMsg.setText(msg);
    }

    /**
     * Only the on-mic flag is cleared; the on-mic id, the queue and the views keep their state.
     */
    public void onPause() {
        mIsStudentOnMic = false;
    }

    /**
     * The checked state is the inverse of the mic: on-mic unchecks the button and off-mic checks
     * it, which mic() relies on to pick the next action. Students never see the mic button.
     */
    public void changeMicBtnState(boolean isOnMic) {
        if (mIsTeacher) {
            showMicBtn(true);
            if (isOnMic) {
                mMic.setChecked(false);
                mMicDesc.setText(R.string.live_on_mic);
            } else {
                mMic.setChecked(true);
                mMicDesc.setText(R.string.live_off_mic);
            }
        } else {
            showMicBtn(false);
        }
    }

    /**
     * Allowed shows the button unchecked and denied shows it checked; handup() reads this to send
     * the opposite event. Analytics are logged only for local changes.
     */
    public void chgTeacherHandupBtnState(boolean isAllowHandup, boolean isBroadCast) {
        mHandup.setBackgroundResource(R.drawable.handup_status_tech);
        if (isAllowHandup) {
            if (isBroadCast) AppEvent.onEvent("classroom_teacher_hand_on_7_2");
            mHandup.setChecked(false);
            mHandupDesc.setText(mContext.getResources().getString(R.string.live_allow_handup));
        } else {
            if (isBroadCast) AppEvent.onEvent("classroom_teacher_hand_off_7_2");
            mHandup.setChecked(true);
            mHandupDesc.setText(mContext.getResources().getString(R.string.live_deny_handup));
        }
    }

    /**
     * The button shows raised (checked) only when hand-raising is allowed and the local user is
     * already in mHandupQueue, so the queue must be updated first. Example: studentHandup queues
     * the profile, then calls this with true; if no profile was cached, nothing was queued and the
     * button stays unraised.
     */
    public void chgStuHandupBtnState(boolean isAllowHandup, boolean isBroadCast) {
        mHandup.setBackgroundResource(R.drawable.handup_status_std);
        boolean isContained = false;
        for(LiveUtil.LiveUserProfile pf : mHandupQueue) {
            if (pf.identifier.equals(mCurrentUserId)) {
                isContained = true;
                break;
            }
        }
        if (isAllowHandup && isContained) {
            if (isBroadCast) AppEvent.onEvent("classroom_student_mic_request_7_2");
            mHandup.setChecked(true);
            mHandupDesc.setText(mContext.getResources().getString(R.string.live_giveup_handup));
        } else {
            if (isBroadCast) AppEvent.onEvent("classroom_student_mic_give_up_7_2");
            mHandup.setChecked(false);
            mHandupDesc.setText(mContext.getResources().getString(R.string.live_handup));
        }
    }

    /**
     * Switches the views to the on-mic state and sets the flag, but leaves mCurrentOnMicStudent to
     * the caller and notifies no listener.
     */
    private void acceptMic(String msg, String avatarUrl) {
        showNoticeMsg(false, "");
        showHandupQueueView(false);
        showStudentOnMicView(true, msg, avatarUrl);
        mIsStudentOnMic = true;
    }

    /**
     * Switches the views to the on-mic state, reports onResponseHandup and records who is on the
     * mic. It is reached through event 4 or a teacher's tap on a queued avatar.
     */
    private void onMic(String msg, String avatarUrl, String studentId, boolean isBroadCast) {
        showNoticeMsg(false, "");
        showHandupQueueView(false);
        showStudentOnMicView(true, msg, avatarUrl);

        if (onToolBarEventListener != null) {
            onToolBarEventListener.onResponseHandup(studentId, isBroadCast);
        }
        mIsStudentOnMic = true;
        mCurrentOnMicStudent = studentId;
    }

    /**
     * Returns the views to the queue and drops the student from it. It resets the button to
     * allowed for a teacher or unraised for a student, and clears the on-mic state. The button
     * change is logged as local whatever isBroadCast is; only the listener receives the flag.
     */
    private void offMic(String studentId, boolean isBroadCast) {
        AppEvent.onEvent("classroom_teacher_student_mic_off_7_2");

        showNoticeMsg(false, "");
        showHandupQueueView(true);
        showStudentOnMicView(false, "", "");

        if (mIsTeacher) {
            chgTeacherHandupBtnState(true, true);
        } else {
            chgStuHandupBtnState(false, true);
        }
        mCurrentOnMicStudent = "";
        mIsStudentOnMic = false;
        removeUserFromQueue(studentId);

        if (onToolBarEventListener != null) {
            onToolBarEventListener.onCloseHandup(studentId, isBroadCast);
        }
        mIsStudentOnMic = false;
    }

    /**
     * Visibility follows queue and on-mic state. An empty queue with nobody on the mic shows the
     * waiting text. A non-empty queue with nobody on the mic shows the queue. With someone on the
     * mic, the on-mic view shows their cached avatar and no message.
     */
    private void allowHandup(boolean isRequestHandup, boolean isBroadCast) {
        mIsAllowHandup = true;
        if (mIsTeacher) {
            chgTeacherHandupBtnState(isRequestHandup, isBroadCast);
        } else {
            chgStuHandupBtnState(isRequestHandup, isBroadCast);
        }
        showRootView(true);
        showNoticeMsg(false, "");

        if (mHandupQueue.size() == 0 && TextUtils.isEmpty(mCurrentOnMicStudent)) {
            mWaitUserHandup.setVisibility(View.VISIBLE);
            showHandupQueueView(false);
            showStudentOnMicView(false, "", "");
        } else {
            // 队列不为空或有学生在麦上
            mWaitUserHandup.setVisibility(View.GONE);
            if (TextUtils.isEmpty(mCurrentOnMicStudent)) {
                showHandupQueueView(true);
                showStudentOnMicView(false, "", "");
            } else {
                showHandupQueueView(false);
                showStudentOnMicView(true, "", LiveUsersProfile.getUserProfile(mCurrentOnMicStudent).faceUrl);
            }
        }

        if (onToolBarEventListener != null) {
            onToolBarEventListener.onAllowHandup(isBroadCast);
        }
    }

    /**
     * Students lose the whole toolbar while teachers keep it and see the notice text. The button
     * is set through chgTeacherHandupBtnState for either role. The queue is emptied and the on-mic
     * flag cleared, but mCurrentOnMicStudent keeps its value.
     */
    private void denyHandup(boolean isRequestHandup, boolean isBroadCast) {
        mIsAllowHandup = false;
        if (mIsTeacher) {
            showRootView(true);
        } else {
            showRootView(false);
        }
        chgTeacherHandupBtnState(isRequestHandup, isBroadCast);
        showNoticeMsg(true, mContext.getResources().getString(R.string.live_take_headphone));
        showHandupQueueView(false);
        showStudentOnMicView(false, "", "");
        mWaitUserHandup.setVisibility(View.GONE);

        clearUserHandupQueue();
        mIsStudentOnMic = false;

        if (onToolBarEventListener != null) {
            onToolBarEventListener.onDenyHandup(isBroadCast);
        }
    }

    /**
     * An empty id means the local user. The student is queued only if a profile is cached, and the
     * button update comes after queuing so chgStuHandupBtnState can find them. The listener is
     * told even when no profile existed.
     */
    private void studentHandup(String userId, boolean isBroadCast) {
        if (TextUtils.isEmpty(userId)) userId = mCurrentUserId;
        LiveUtil.LiveUserProfile profile = LiveUsersProfile.getUserProfile(userId);
        if (profile != null) {
            addMemberToQueue(profile);
        }
        if (userId.equals(mCurrentUserId)) {
            chgStuHandupBtnState(true, true);
        }
        if (onToolBarEventListener != null) {
            onToolBarEventListener.onRequestHandup(userId, isBroadCast);
        }
    }

    /**
     * Drops every entry with this id; if the queue ends up empty, the waiting text replaces the
     * queue view.
     */
    private void stuGiveUpHandup(String userId, boolean isBroadCast) {
        if (userId.equals(mCurrentUserId)) {
            chgStuHandupBtnState(false, true);
        }
        removeUserFromQueue(userId);
        if (mHandupQueue.size() == 0) {
            mWaitUserHandup.setVisibility(View.VISIBLE);
            mStudentQueueView.setVisibility(View.GONE);
        }

        if (onToolBarEventListener != null) {
            onToolBarEventListener.onCancelHandup(userId, isBroadCast);
        }
    }

    /**
     * Duplicates by identifier are ignored, so repeated raise events add one row. The queue view
     * is revealed only when nobody is on the mic; otherwise the on-mic view stays shown.
     */
    private void addMemberToQueue(LiveUtil.LiveUserProfile member) {
        boolean isContained = false;
        for(LiveUtil.LiveUserProfile pf : mHandupQueue) {
            if (pf.identifier.equals(member.identifier)) {
                isContained = true;
            }
        }
        if (!isContained) {
            mHandupQueue.add(member);
            mHandupQueueAdapter.notifyDataSetChanged();
            if (!mIsStudentOnMic) {
                mWaitUserHandup.setVisibility(View.GONE);
                mStudentQueueView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void clearUserHandupQueue() {
        mHandupQueue.clear();
        mHandupQueueAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list without any entry matching the id, so all duplicates go. An absent id
     * changes nothing but triggers a refresh.
     */
    private void removeUserFromQueue(String target) {
        ArrayList<LiveUtil.LiveUserProfile> tmp = new ArrayList<>();
        for (LiveUtil.LiveUserProfile pf : mHandupQueue) {
            if (!pf.identifier.equals(target)) {
                tmp.add(pf);
            }
        }
        mHandupQueue.clear();
        mHandupQueue.addAll(tmp);
        mHandupQueueAdapter.notifyDataSetChanged();
    }

    public boolean getHandupStatus() {
        return mIsAllowHandup;
    }

    public String getCurrentOnMicStudent() {
        return mCurrentOnMicStudent;
    }

    /**
     * Returns a fresh list of ids in queue order; changing it does not touch the toolbar's queue.
     */
    public List<String> getHandupQueue() {
        List<String> queue = new ArrayList<>();
        for (LiveUtil.LiveUserProfile profile : mHandupQueue) {
            queue.add(profile.identifier);
        }
        return queue;
    }

    /**
     * Optional; every callback site checks for null before calling.
     */
    public void setOnToolBarEventListener(ToolBarEvent listener) {
        onToolBarEventListener = listener;
    }

    public ToolBarEvent onToolBarEventListener;

    /**
     * Holds one queued avatar; ButterKnife fills mAvatar from the item layout in the constructor.
     */
    public class HandupQueueViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        @BindView(R.id.avatar) CircleImageView mAvatar;

        public HandupQueueViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }

    public class HandupQueueViewAdapter extends RecyclerView.Adapter<HandupQueueViewHolder> {

        @Override
        public HandupQueueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_queue, parent, false);
            return new HandupQueueViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(HandupQueueViewHolder holder, int position) {
            // Reads the toolbar's queue directly, so each change to mHandupQueue must be followed
            // by notifyDataSetChanged, as the queue helpers do.
            final LiveUtil.LiveUserProfile profile = mHandupQueue.get(position);
            if (profile != null) {
                if (profile.faceUrl == null || TextUtils.isEmpty(profile.faceUrl)) {
                    PicassoEx.with(mContext).load(R.drawable.pic_avarta).error(R.drawable.pic_avarta)
                            .placeholder(R.drawable.pic_avarta).into(holder.mAvatar);
                } else {
                    PicassoEx.with(mContext).load(profile.faceUrl).error(R.drawable.pic_avarta)
                            .placeholder(R.drawable.pic_avarta).into(holder.mAvatar);
                }
                // The listener captures this row's profile, and a student's tap does nothing. A
                // teacher's tap puts the student on the mic as a local action, reports
                // onResponseHandup and reveals the hang-up button. The student stays in
                // mHandupQueue; only the view switches away from the queue.
                holder.mAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 只有老师才能直接点击头像进行接听
                        if (mIsTeacher) {
                            AppEvent.onEvent("classroom_teacher_student_mic_on_7_2");

                            String mesg = String.format(mContext.getResources().getString(R.string.live_talk_with),
                                    profile.nickName);
                            onMic(mesg, profile.faceUrl, profile.identifier, true);
                            mDialogCloseWrapper.setVisibility(View.VISIBLE);
                            mCurrentOnMicStudent = profile.identifier;
                            mIsStudentOnMic = true;
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mHandupQueue.size();
        }
    }
}
