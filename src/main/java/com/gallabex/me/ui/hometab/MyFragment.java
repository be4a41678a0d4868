/*
 * Builds the "my" tab from the my_fragment layout. onCreateView binds the views, and
 * onFragmentLayoutInit sizes the status-bar strip, hooks pull-to-refresh and registers for message
 * events. onFragmentDataBind then loads the user and today's goal together and fills the header
 * card and VIP row. The loaded user stays in mUserInfo, which both gates the reload in onResume
 * and feeds the microblog count. Message events set msgNotices and msgTotal: the total drives the
 * red dot, and the raw list goes to the message center. The remaining public methods each open one
 * screen or web page.
 */
package com.gallabex.me.ui.hometab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.study.StudyComplete;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.Learningpath.LearningLevelCompleteActivity;
import com.gallabex.me.ui.Learningpath.util.InviteImageUtil;
import com.gallabex.me.ui.MessageService;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.card.my.MyHomeViewCard;
import com.gallabex.me.ui.myfavorite.MFActivity_7_2;
import com.gallabex.me.ui.personal.LocalSectionsActivity;
import com.gallabex.me.ui.personal.MessageCenterActivity;
import com.gallabex.me.ui.personal.MyLiveBillboardActivity;
import com.gallabex.me.ui.profile.LearnedHistoryActivity;
import com.gallabex.me.ui.profile.MyDubShowListActivity;
import com.gallabex.me.ui.profile.MyMicroblogListActivity;
import com.gallabex.me.ui.profile.SubscribeAlbumActivity;
import com.gallabex.me.ui.profile.WordOvenActivity;
import com.gallabex.me.ui.setting.SettingActivity;
import com.gallabex.me.ui.star.StarVoiceActivity;
import com.gallabex.me.ui.study4audio.PlayActivity;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.ui.study4course.activity.MyCourseActivity;
import com.gallabex.me.ui.vip.RedPackageListActivity;
import com.gallabex.me.ui.vip.VIPCenterActivity;
import com.gallabex.me.ui.vip.VIPUtil;
import com.gallabex.me.ui.webview.JsCallUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.audio.BeatLoadView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * The "my" tab: the user's header card with today's study progress, the VIP state, and the entries
 * to the user's own lists, purchases and settings. Pull to refresh and each later resume reload
 * the user; the message dot and the playing indicator work as on the other tabs.
 */
public class MyFragment extends BaseFragment {

    /**
     * View fields for my_fragment, read once onCreateView has bound the layout. Code that may run
     * when a view is not bound (the data callback, the message event, stopRefreshing) checks the
     * view it touches for null first.
     */
    ImageView mMessageImageView;
    ImageView mMessageRed;
    FrameLayout mMessageView;
    TextView mTitle;
    MyHomeViewCard mMyHomeView;
    LinearLayout mMyDubshowWrapper;
    LinearLayout mMyMicroblogWrapper;
    TextView mSubscribeTopicText;
    TextView mNewSubscribeCount;
    RelativeLayout mNewSubscribeWrapper;
    LinearLayout mSubscribeWrapper;
    TextView mMyCouresText;
    TextView mNewBoughtCourseCount;
    RelativeLayout mNewCourseWrapper;
    LinearLayout mMyCourseWrapper;
    TextView mBoughtLive;
    LinearLayout mBoughtLiveWrapper;
    LinearLayout mMenuWrapper;
    LinearLayout mStarVoiceWrapper;
    TextView mMyInfoMicroText;
    LinearLayout mMyLevelWrapper;
    LinearLayout mMenuWrapper3;
    LinearLayout mMySettingWrapper;
    SwipeRefreshLayout mSwipeRefresh;
    TextView mTeacherCommentText;
    TextView mNewTeacherCount;
    RelativeLayout mNewTeacherWrapper;
    LinearLayout mTeacherWrapper;
    View mSplitLine300;
    FrameLayout topHolder;
    LinearLayout myFavWrapper;
    LinearLayout myLearnedWrapper;
    LinearLayout wordsWrapper;
    LinearLayout offlineWrapper;
    BeatLoadView mBeatView;
    FrameLayout mBeatWrapper;
    TextView mExpireDesc;
    LinearLayout mMyVipWrapper;
    TextView mMyInfoRedText;
    LinearLayout mMyRedWrapper;
    LinearLayout mPrerogativeWrapper;
    LinearLayout inviteWrapper;
    View inviteLine;
    LinearLayout myDownWrapper;
    LinearLayout redeemCodeWrapper;
    LinearLayout myReportWrapper;

    /**
     * Last user returned by onFragmentDataBind. It is null until the first load succeeds, and
     * onResume uses that null to tell the first load from later ones.
     */
    private UserInfo mUserInfo;
    /**
     * Raw notice list from the latest message event, passed to the message center unchanged. It is
     * null before any event arrives.
     */
    private JsonArray msgNotices;
    /**
     * Sum of the counts of notices whose type lights the dot. It is recomputed from zero on each
     * event and read again by onResume.
     */
    private int msgTotal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout set here is read back through getFragmentViewRoot. That root is both the
        // source ButterKnife searches and the view handed to the fragment manager.
        setContentView(R.layout.my_fragment);
        ButterKnife.bind(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        // The strip above the title is as tall as the status bar the home screen draws under.
        topHolder.setLayoutParams(new LinearLayout.LayoutParams(DisplayAdapter.getWidthPixels(),
                DisplayAdapter.getStatusBarHeight()));
        // A pull runs the same load as the first bind. The spinner is only stopped by that load's
        // doOnCompleted or doOnError, so a load that never ends leaves it spinning.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onFragmentDataBind();
            }
        });
        // Unregistering first keeps a repeated layout init to one registration.
        MessageService.getEventBus().unregister(this);
        MessageService.getEventBus().register(this);
    }

    /**
     * Loads the user and today's study goal together; a goal that fails to load leaves the
     * progress part of the card as it was.
     */
    @Override
    protected void onFragmentDataBind() {
        // Id of the signed-in user. goLevelPage reads the same id.
        long userId = Personalization.get().getUserAuthInfo().getId();
        // zip waits for both requests and emits one pair, so the card always gets a user and a
        // goal from the same load. Only the goal request has onErrorReturn, so a failing user
        // request ends the whole load in doOnError and nothing is shown.
        Observable.zip(UserApi.getUserInfo(userId, false),
                StudyApi.getLearningGoal().onErrorReturn(new Func1<Throwable, StudyComplete>() {
                    @Override
                    public StudyComplete call(Throwable throwable) {
                        return null;
                    }
                }),
                new Func2<UserInfo, StudyComplete, Object[]>() {
                    @Override
                    public Object[] call(UserInfo userInfo, StudyComplete complete) {
                        // An Object array carries the two results of different types. doOnNext
                        // casts index 0 to UserInfo and index 1 to StudyComplete, so the order
                        // here and there must stay the same.
                        return new Object[]{userInfo, complete};
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<Object[]>() {
                    @Override
                    public void doOnNext(Object[] result) {
                        // The response can arrive after the fragment has left its activity or its
                        // views were released; in that case nothing is stored or shown.
                        if (getActivity() == null || mMyHomeView == null) {
                            return;
                        }
                        mUserInfo = (UserInfo) result[0];
                        // The fresh user is written back to Personalization before any view is
                        // updated.
                        Personalization.get().setUserInfo(mUserInfo);
                        // The goal passed here is null when its request failed, through the
                        // onErrorReturn above.
                        mMyHomeView.setData(mUserInfo, (StudyComplete) result[1], mMyInfoMicroText);
                        showVip(mUserInfo);
                    }

                    @Override
                    public void doOnCompleted() {
                        // Completion follows the single zipped item, so the spinner stops after
                        // the card has been set.
                        stopRefreshing();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        stopRefreshing();
                        // The spinner stops before the base handler runs, so the pull indicator
                        // does not stay on after a failed load.
                        super.doOnError(e);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // As on the study tab: the playing indicator shows while there is an audio list, and moves
        // only while it plays.
        if (PlayTools.getPlayService() != null && PlayTools.getAudioList().size() > 0) {
            mBeatWrapper.setVisibility(View.VISIBLE);
            // isPlaying is read only here, so within this fragment the beat view keeps this state
            // until the next resume.
            mBeatView.setDrawRunning(PlayTools.getPlayService().isPlaying());
        } else {
            mBeatWrapper.setVisibility(View.GONE);
        }
        // Restores the dot from the stored msgTotal, so it reflects the last message event even if
        // mMessageRed was not bound when that event came.
        mMessageRed.setVisibility(msgTotal > 0 ? View.VISIBLE : View.GONE);
        // The first load runs from onFragmentDataBind; later resumes reload the user.
        if (mUserInfo != null) {
            onFragmentDataBind();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onFragmentLayoutInit; without it the bus would keep
        // sending message events to a destroyed fragment.
        MessageService.getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Notices of types 2, 4, 5 and 9 light the message dot, as on the other tabs.
     */
    public void onEventMainThread(MessageService.MessageReceivedEvent messageReceived) {
        msgNotices = messageReceived.arg;
        msgTotal = 0;
        if (msgNotices != null) {
            for (JsonElement element : msgNotices) {
                // Each notice needs an int type, and a counted notice also needs an int count. For
                // example, notices of type 2 with count 3, type 7 with count 5 and type 9 with
                // count 1 give msgTotal 4, because type 7 is skipped.
                int type = element.getAsJsonObject().get("type").getAsInt();
                if (type == 4 || type == 5 || type == 2 || type == 9) {
                    msgTotal += element.getAsJsonObject().get("count").getAsInt();
                }
            }
        }
        // The event can arrive while the view is unbound. Then only msgTotal is stored, and
        // onResume shows the dot later.
        if (mMessageRed != null) {
            mMessageRed.setVisibility(msgTotal > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The VIP row tells the kind of membership and the days left, e.g. "VIP会员 还剩30天".
     */
    private void showVip(UserInfo userInfo) {
        // With no user or no vip block, the row keeps whatever text it had.
        if (userInfo == null || userInfo.vip == null) {
            return;
        }
        // A missing days message becomes empty text. A super_vip user without a message therefore
        // sees only the prefix and a trailing space.
        String days = userInfo.vip.left_days_msg == null ? "" : userInfo.vip.left_days_msg;
        if ("new_vip".equals(userInfo.vip.type)) {
            mExpireDesc.setText("VIP会员 " + days);
        } else if ("super_vip".equals(userInfo.vip.type)) {
            mExpireDesc.setText("SVIP会员 " + days);
        } else {
            // Any other type, including null, shows the days message with no prefix.
            mExpireDesc.setText(days);
        }
    }

    private void stopRefreshing() {
        // This can run after the view is released; then there is no spinner to stop.
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    public void message() {
        // The envelope goes back to its normal image before the message center opens. The red dot
        // is not touched here and only changes on the next event or resume.
        mMessageImageView.setImageResource(R.drawable.btn_index_topbar_envelope_normal);
        AppEvent.onEvent("news_homepage_7_0");
        // msgNotices is null here if no message event has arrived yet.
        MessageCenterActivity.start(getActivity(), msgNotices);
    }

    public void myDubShows() {
        startActivity(new Intent(getActivity(), MyDubShowListActivity.class));
    }

    public void myMicroblogs() {
        Intent intent = new Intent(getActivity(), MyMicroblogListActivity.class);
        // Without a loaded user the count extra is left out. When present, the count is cast to
        // long before it is put.
        if (mUserInfo != null) {
            intent.putExtra(MyMicroblogListActivity.EXPLCOUNT, (long) mUserInfo.getExpl_count());
        }
        startActivity(intent);
    }

    public void subscribeAlbum() {
        startActivity(new Intent(getActivity(), SubscribeAlbumActivity.class));
    }

    public void myCourse() {
        MyCourseActivity.startActivity(getActivity());
    }

    public void boughtLiveList() {
        startActivity(new Intent(getActivity(), MyLiveBillboardActivity.class));
    }

    public void myStarVoice() {
        startActivity(new Intent(getActivity(), StarVoiceActivity.class));
    }

    /**
     * The level and score rules, for the signed-in user.
     */
    public void goLevelPage() {
        long userId = Personalization.get().getUserAuthInfo().getId();
        // level_user_id is joined with an ampersand right after whatever
        // JsCallUtil.buildMFAttachParams returns.
        WebViewActivity.start(getActivity(), AppConfig.getLvDocsUrl() + JsCallUtil.buildMFAttachParams()
                + "&level_user_id=" + userId, "等级积分详情");
    }

    public void setting() {
        startActivity(new Intent(getActivity(), SettingActivity.class));
    }

    public void to_my_fav() {
        // The analytics event is sent before the favorites screen opens.
        AppEvent.onEvent("my_my_collection_click_9_0");
        startActivity(new Intent(getActivity(), MFActivity_7_2.class));
    }

    public void to_my_learned() {
        startActivity(new Intent(getActivity(), LearnedHistoryActivity.class));
    }

    public void to_words() {
        // The analytics event is sent before the word screen opens.
        AppEvent.onEvent("my_my_collected_word_click_9_0");
        startActivity(new Intent(getActivity(), WordOvenActivity.class));
    }

    public void to_offline() {
        startActivity(new Intent(getActivity(), LocalSectionsActivity.class));
    }

    public void toPlay() {
        PlayActivity.start(getActivity());
    }

    public void toVIPCenter() {
        VIPCenterActivity.startActivity(getActivity());
    }

    public void myRedPackeges() {
        RedPackageListActivity.startActivity(getActivity());
    }

    /**
     * The VIP privileges page, after the account checks VIPUtil makes.
     */
    public void prerogative() {
        VIPUtil.vipClickDo(getActivity());
    }

    /**
     * The invite page, as from the learning path tab.
     */
    public void inviteFriend() {
        InviteImageUtil.toInviteWeb(getActivity(), 1);
    }

    /**
     * The redeem-code web page, for the signed-in user.
     */
    public void code() {
        // The path ends in a question mark, so the attach params become its query string.
        WebViewActivity.start(getActivity(), AppConfig.getApiHost() + "app/redeem_code?"
                + JsCallUtil.buildMFAttachParams(), "兑换码");
    }

    /**
     * The latest ability test report.
     */
    public void myReport() {
        LearningLevelCompleteActivity.startActivity(getActivity());
    }
}
