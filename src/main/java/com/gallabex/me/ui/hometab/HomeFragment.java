/*
 * Drives the home tab screen: it builds a list feed from several server requests, fills the top
 * bar, the float image, the message badge and the audio indicator, and hands list row creation and
 * binding to a HomeShowAction. On the first page (cursor 0) it zips user info, home groups, float
 * data, the new-user gift and the first ten sections into one list. Later pages fetch sections
 * only, two to a row, at an offset derived from pre_count. An event bus handler totals message
 * counts into msgTotal, which onResume uses to restore the badge. A broadcast receiver registered
 * in onCreate and removed in onDestroy triggers a gift refresh.
 */
package com.gallabex.me.ui.hometab;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.common.DoubleSection;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.home.FloatBean;
import com.gallabex.me.dto.home.NewUserGift;
import com.gallabex.me.dto.study.BCourse;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.HomeApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.MessageService;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.ui.personal.MessageCenterActivity;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rxutil.RxListUtilFragment;
import com.gallabex.me.ui.search.SearchActivity;
import com.gallabex.me.ui.study4audio.PlayActivity;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.widget.audio.BeatLoadView;
import com.squareup.picasso.PicassoEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func5;

/**
 * 记忆首页
 */
public class HomeFragment extends RxListUtilFragment implements RxAdapterBindView<RxBaseData> {

    private static final String TAG                = "HomeFragment";
    /**
     * Intent action that the gift receiver's filter matches; any broadcast carrying it makes
     * mAction reload the new-user gift.
     */
    public static        String ACTION_REFRESH_GIFT = "RFRESH_GIFT_DATA";


    @BindView(R.id.remmend_text)
    TextView      mRemmendText;
    @BindView(R.id.remenned_wrapper)
    FrameLayout   mRemennedWrapper;
    @BindView(R.id.line)
    View          mLine;
    @BindView(R.id.all_text)
    TextView      mAllText;
    @BindView(R.id.all_wrapper)
    FrameLayout   mAllWrapper;
    @BindView(R.id.how_wrapper)
    FrameLayout   mHowWrapper;
    @BindView(R.id.content_list_wrapper)
    FrameLayout   mContentListWrapper;
    @BindView(R.id.content_wrapper)
    LinearLayout  mContentWrapper;
    @BindView(R.id.pic_noweb)
    ImageView     mPicNoweb;
    @BindView(R.id.no_web_wrapper)
    LinearLayout  mNoWebWrapper;
    @BindView(R.id.float_image)
    ImageView     mFloatImage;
    @BindView(R.id.float_close_bt)
    ImageView     mFloatCloseBt;
    @BindView(R.id.message_image_view)
    ImageView     mMessageImageView;
    @BindView(R.id.message_red)
    ImageView     mMessageRed;
    @BindView(R.id.message_view)
    FrameLayout   mMessageView;
    @BindView(R.id.search_view)
    LinearLayout  mSearchView;
    @BindView(R.id.beat_view)
    BeatLoadView  mBeatView;
    @BindView(R.id.toolbar)
    FrameLayout   mToolbar;
    @BindView(R.id.bg_fragment)
    FrameLayout   mBgFragment;
    @BindView(R.id.beat_wrapper)
    FrameLayout   mBeatWrapper;
    /**
     * Owns row view types, view holders, binding, the gift and the user data; it is created once
     * per fragment instance in onCreate and reused across reloads.
     */
    private HomeShowAction                        mAction;
    /**
     * Emptied each time the first page is rebuilt.
     */
    private HashMap<Integer, RxBaseData<BCourse>> mChangeMap = new HashMap<Integer, RxBaseData<BCourse>>();
    RfreshGiftReciver                             mReciver;
    /**
     * The initial value is replaced in onFragmentLayoutInit by a figure based on screen width.
     */
    private int                                   bannerHeight = 600;

    private float alpha;

    /**
     * Creates the row action before any list callback can reach it and registers the gift receiver
     * on the host activity; the receiver stays registered until onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mAction == null)
            mAction = new HomeShowAction(getActivity());
        initReceiver();
    }

    /**
     * Places the toolbar below the status bar, sizes the background block to cover both, then
     * subscribes to the event bus.
     */
    @Override
    protected void onFragmentLayoutInit() {
        super.onFragmentLayoutInit();
        int statusMargin = DisplayAdapter.getStatusBarHeight();
        FrameLayout.LayoutParams bgparam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bgparam.setMargins(0, statusMargin, 0, 0);
        mToolbar.setLayoutParams(bgparam);
        // Keeps a 298:750 ratio to the screen width; on a 1080-pixel-wide screen this gives 1080 ×
        // 298 / 750 = 429.12, truncated to 429.
        bannerHeight = (int) (DisplayAdapter.getWidthPixels() * 298.0 / 750.0);
        // Background height is the status bar height plus the toolbar's measured height, so it
        // fills the area behind both.
        FrameLayout.LayoutParams toolBarParma = new FrameLayout.LayoutParams(DisplayAdapter.getWidthPixels(), statusMargin +
                DisplayAdapter.getViewMeasuredHeight(mToolbar));
        mBgFragment.setLayoutParams(toolBarParma);
        // Unregistering first keeps a repeated layout init from leaving two registrations for the
        // same fragment.
        MessageService.getEventBus().unregister(this);
        MessageService.getEventBus().register(this);
    }

    @Override
    protected void onFragmentDataBind() {
        super.onFragmentDataBind();
        // The base class shows and hides its own fields of these names, so the views bound here
        // must be copied into them; this relies on the ButterKnife binding in onCreateView having
        // already run.
        super.mContentWrapper = mContentWrapper;
        super.mNoWebWrapper = mNoWebWrapper;
    }

    /**
     * Registers this fragment as the list's view binder, then subscribes to the list fragment with
     * a subscriber whose data and row-binding calls come back to this class.
     */
    @Override
    public void bindFragment() {
        SRxListFragmentBind.bindView(this); //绑定rxlist
        SRxListFragmentBind.bindFragment(mFragment)
                .subscribe(new SRxSubscriber<RxBaseData>(mFragment) {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // The float image appears only when float data arrived and its show_status
                        // is 0; any other value, or no data, hides the image and its close button.
                        if (mFloatBean != null && mFloatBean.show_status == 0) {
                            mFloatImage.setVisibility(View.VISIBLE);
                            mFloatCloseBt.setVisibility(View.VISIBLE);
                            PicassoEx.with(getActivity()).load(mFloatBean.thumbnail).into(mFloatImage);
                            mFloatImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Targets whose text contains "seven_index" also log an
                                    // analytics event before navigation.
                                    if (mFloatBean != null && mFloatBean.target != null && mFloatBean.target.toString().contains("seven_index")) {
                                        AppEvent.onEvent("homepage_dubbing_activity_entrence_clicks_10_1_3");
                                    }

                                    // Opens whatever screen the dispatcher maps the target's
                                    // string form to; with a null target the click does nothing.
                                    if (mFloatBean != null && mFloatBean.target != null)
                                        DispatcherActivityUtils.startActivityForData(getActivity(), mFloatBean.target.toString());
                                }
                            });

                            mFloatCloseBt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Closing only hides the views; the next completed load
                                    // decides visibility again from mFloatBean.
                                    mFloatImage.setVisibility(View.GONE);
                                    mFloatCloseBt.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            mFloatImage.setVisibility(View.GONE);
                            mFloatCloseBt.setVisibility(View.GONE);
                        }
                        // Posted in both branches, 2 seconds after the load completes, so the
                        // shake runs even when the image is hidden.
                        mFloatImage.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ObjectAnimator objectAnimator = tada(mFloatImage, 1f);
                                // A repeat count of 2 plays the one-second animation three times
                                // in total.
                                objectAnimator.setRepeatCount(2);
                                objectAnimator.start();
                            }
                        }, 2000);
                        mAction.onComplete();
                        // Set after every completed load, following mAction.onComplete.
                        mFragment.getAction().mIsLoadingMore = true;

                    }

                    @Override
                    public Observable<RxBaseData<RxBaseData>> bindData() {

                        return HomeFragment.this.bindData();
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, RxBaseData item, int position) {
                        HomeFragment.this.onBindViewHolder(holder, item, position);
                    }
                });
    }

    private void loadStatusBarColor(float alpha) {
        int mShowColor = DisplayAdapter.StatusBarLightMode(getActivity());
        DisplayAdapter.StatusBarLightMode(getActivity(), mShowColor);
    }

    /**
     * Builds one page of rows: with cursor 0 it resets the list and loads the full first page,
     * otherwise it fetches only the next sections.
     */
    public Observable<RxBaseData<RxBaseData>> bindData() {
        if (mFragment.getAction().cursor == 0) {
            // Drops mAction's previous data and points it at the current adapter, and the adapter
            // is emptied, so a refresh starts from empty data and an empty list.
            mAction.clearData();
            mAction.adapter = mFragment.getAdapter();
            if (mFragment != null && mFragment.getAdapter() != null && mFragment.getAdapter().getList().size() > 0)
                mFragment.getAdapter().clear();
            // zip waits until each of the five requests has emitted and combines their results
            // into a single list of row groups.
            return Observable.zip(UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false),
                    HomeApi.getAppHomePageData(),
                    HomeApi.getFloat(),
                    HomeApi.checkNewUser(),
                    HomeApi.sectionList(10, 0),
                    new Func5<UserInfo, List<RxBaseData>, FloatBean, NewUserGift, RxBaseData<Section>, RxBaseData<RxBaseData>>() {
                        @Override
                        public RxBaseData<RxBaseData> call(UserInfo userInfo, List<RxBaseData> rxBaseDatas, FloatBean floatBean, NewUserGift newUserGift, RxBaseData<Section> sections) {
                            mFloatBean = floatBean;
                            mAction.mGift = newUserGift;
                            RxBaseData<RxBaseData> baseData = new RxBaseData<>();
                            baseData.list = new ArrayList<>();
                            try {
                                for (Iterator<RxBaseData> iterator = rxBaseDatas.iterator(); iterator.hasNext(); ) {
                                    RxBaseData next = iterator.next();
                                    // A group is dropped if it has no items, a zero count or an
                                    // empty category; an exception while filtering is only logged,
                                    // and the groups left so far are kept.
                                    if (next.list == null || next.list.size() == 0 || next.count == 0 || TextUtils.isEmpty(next.category))
                                        iterator.remove();
                                }
                            } catch (Exception e) {
                                LogUtil.dWhenDebug(TAG, "call: " + e.getMessage());
                            }
                            // The gift row is added only when free_vip.is_show is 1 and
                            // AppConfig.getInviteShow() is true.
                            if (newUserGift != null && newUserGift.free_vip.is_show == 1 && AppConfig.getInviteShow()) {
                                RxBaseData gift = new RxBaseData();
                                gift.list.add(newUserGift);
                                gift.category = "new_user_gift";
                                // With more than three groups the gift becomes the third row; for
                                // example, five groups put it at index 2, while three groups
                                // append it as the fourth.
                                if (rxBaseDatas.size() > 3) {
                                    rxBaseDatas.add(2, gift);
                                } else {
                                    rxBaseDatas.add(gift);
                                }
                            }
                            mAction.mUserInfo = userInfo;
                            baseData.list.addAll(rxBaseDatas);
                            // Counts the top rows placed before any section rows; later pages
                            // subtract this from the cursor to find the section offset.
                            pre_count = baseData.list.size();

                            if (sections != null && sections.list != null && sections.list.size() > 0) {
                                // Sections are paired two per row, so integer division drops a
                                // trailing odd one: 7 sections give rows for pairs 0-1, 2-3 and
                                // 4-5, and section 6 is not shown.
                                for (int i = 0; i < sections.list.size() / 2; i++) {
                                    DoubleSection doubleSection = new DoubleSection();
                                    // Only the first pair row of the first page carries the title
                                    // flag.
                                    if (i == 0) {
                                        doubleSection.isShowTitle = true;
                                    }
                                    doubleSection.section_1 = sections.list.get(i * 2);
                                    doubleSection.section_2 = sections.list.get(i * 2 + 1);
                                    RxBaseData tempData = new RxBaseData();
                                    tempData.list.add(doubleSection);
                                    baseData.list.add(tempData);
                                }
                            }
                            mChangeMap.clear();
                            return baseData;
                        }
                    }).onErrorReturn(new Func1<Throwable, RxBaseData<RxBaseData>>() {
                @Override
                public RxBaseData<RxBaseData> call(Throwable throwable) {

                    // Any failure in the five requests yields an empty page instead of an error.
                    RxBaseData baseData = new RxBaseData<>();
                    baseData.list = new ArrayList<>();
                    return baseData;
                }
            });
        } else {
            // Each row past the first pre_count holds two sections, so the server offset is twice
            // the number of rows beyond them; with cursor 15 and pre_count 5 the request asks for
            // PAGE_COUNT sections from offset 20.
            return HomeApi.sectionList(mFragment.getAction().PAGE_COUNT, (mFragment.getAction().cursor - pre_count) * 2).flatMap(new Func1<RxBaseData<Section>, Observable<RxBaseData<RxBaseData>>>() {
                @Override
                public Observable<RxBaseData<RxBaseData>> call(RxBaseData<Section> sections) {
                    RxBaseData baseData = new RxBaseData<>();
                    if (sections != null && sections.list != null && sections.list.size() > 0) {
                        for (int i = 0; i < sections.list.size() / 2; i++) {
                            DoubleSection doubleSection = new DoubleSection();
                            doubleSection.section_1 = sections.list.get(i * 2);
                            doubleSection.section_2 = sections.list.get(i * 2 + 1);
                            RxBaseData tempData = new RxBaseData();
                            tempData.list.add(doubleSection);
                            baseData.list.add(tempData);
                        }
                    }
                    // An empty or missing response still emits a page, with no section rows added.
                    return Observable.just(baseData);
                }
            });
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_spath;
    }

    @Override
    public int getRxFragmentId() {
        return R.id.content_list_wrapper;
    }

    /**
     * Set from the float request on each first-page load, and read when the load completes and on
     * float clicks.
     */
    FloatBean mFloatBean;

    /**
     * Row binding, view types and holders are all delegated to mAction.
     */
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final RxBaseData item, final int position) {
        mAction.onBindViewHolder(holder, item, position);

    }

    @Override
    public int getItemViewType(RxBaseData item, int position) {
        return mAction.getItemViewType(item, position);
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int response) {
        return mAction.bindView(parent, response);
    }

    /**
     * One handler serves the three clickable top bar views.
     */
    @OnClick({R.id.message_view, R.id.search_view, R.id.beat_wrapper})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.search_view:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.beat_wrapper:
                PlayActivity.start(getActivity());
                break;
            case R.id.message_view:
                // Resets the envelope icon, then opens the message center with the latest notice
                // array, which may be null if no event has arrived.
                mMessageImageView.setImageResource(R.drawable.btn_index_topbar_envelope_normal);
                AppEvent.onEvent("news_homepage_7_0");
                MessageCenterActivity.start(getActivity(), msgNotices);
          break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow super.onCreateView, which inflates the layout holding every bound
        // id.
        ButterKnife.bind(this,v);
        return v;
    }

    /**
     * Latest notice array from the message event, passed on to the message center.
     */
    private JsonArray msgNotices;

    /**
     * Recomputes the unread total from a message event and shows or hides the red badge.
     */
    public void onEventMainThread(final MessageService.MessageReceivedEvent messageReceived) {
        msgNotices = messageReceived.arg; //有可能是空
        // A null array resets the total to zero and hides the badge.
        if (msgNotices == null) {
            msgTotal = 0;
            mMessageRed.setVisibility(View.GONE);
            return;
        }
        msgTotal = 0;
        for (JsonElement jsonElement : msgNotices) {
            final int type = jsonElement.getAsJsonObject().get("type").getAsInt();
            final int count = jsonElement.getAsJsonObject().get("count").getAsInt();

            // Only counts of types 4, 5, 2 and 9 add to the badge total; for example, entries
            // {type 2, count 3}, {type 7, count 5} and {type 9, count 1} give 4. Each entry must
            // have integer "type" and "count" fields.
            if (type == 4 || type == 5 || type == 2 || type == 9) {
                msgTotal += count;
            }
        }
        if (msgTotal > 0) {
            if (mMessageRed != null)
                mMessageRed.setVisibility(View.VISIBLE);
        }else{
            if (mMessageRed != null)
                mMessageRed.setVisibility(View.GONE);
        }
    }

    private int  pre_count;
    private int  totalDy;
    /**
     * Kept so onResume can restore the badge without waiting for a new event.
     */
    int          msgTotal = 0;


    @Override
    public void onResume() {
        super.onResume();
        // The audio indicator is shown only when a play service exists and its audio list is
        // non-empty; its beat animation runs only while audio is playing.
        if (PlayTools.getPlayService() != null && PlayTools.getAudioList() != null && PlayTools.getAudioList().size() > 0) {
            mBeatWrapper.setVisibility(View.VISIBLE);
            if (PlayTools.getPlayService().isPlaying())
                mBeatView.setDrawRunning(true);
            else
                mBeatView.setDrawRunning(false);
        } else {
            mBeatWrapper.setVisibility(View.GONE);
        }
        if (msgTotal > 0)
            mMessageRed.setVisibility(View.VISIBLE);
        else
            mMessageRed.setVisibility(View.GONE);
        // Reloads user data on every return to the screen.
        mAction.refreshUser();
    }

    /**
     * Builds a one-second pulse-and-shake animation on the target; the caller sets repeats and
     * starts it.
     */
    public static ObjectAnimator tada(View target, float shakeFactor) {
        // Scale dips to 0.9 over the first 20%, holds at 1.1 from 30% to 90%, and ends at 1; X and
        // Y use the same keyframes, so the view keeps its proportions.
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f), Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f), Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f), Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f), Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f), Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f), Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
        // Rotation swings between -3 and +3 degrees times shakeFactor and ends at 0; with a factor
        // of 1 the view tilts at most 3 degrees.
        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(.1f, -3f * shakeFactor),
                Keyframe.ofFloat(.2f, -3f * shakeFactor), Keyframe.ofFloat(.3f, 3f * shakeFactor),
                Keyframe.ofFloat(.4f, -3f * shakeFactor), Keyframe.ofFloat(.5f, 3f * shakeFactor),
                Keyframe.ofFloat(.6f, -3f * shakeFactor), Keyframe.ofFloat(.7f, 3f * shakeFactor),
                Keyframe.ofFloat(.8f, -3f * shakeFactor), Keyframe.ofFloat(.9f, 3f * shakeFactor),
                Keyframe.ofFloat(1f, 0));
        return ObjectAnimator.ofPropertyValuesHolder(target, pvhScaleX, pvhScaleY, pvhRotate).setDuration(1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mAction.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Forwards each ACTION_REFRESH_GIFT broadcast to mAction; as an inner class it keeps a
     * reference to this fragment while registered.
     */
    public class RfreshGiftReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mAction != null)
                mAction.refreshGift();
        }
    }

    /**
     * Removes the activity receiver and the event bus registration made in onCreate and
     * onFragmentLayoutInit.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegiestReciver();
        MessageService.getEventBus().unregister(this);
    }

    IntentFilter mFilter;

    private void initReceiver() {
        mReciver = new RfreshGiftReciver();
        mFilter = new IntentFilter(ACTION_REFRESH_GIFT);
        getActivity().registerReceiver(mReciver, mFilter);

    }

    /**
     * Clearing the field makes a second call a no-op instead of unregistering the receiver twice.
     */
    private void unRegiestReciver() {
        if (mReciver != null) {
            getActivity().unregisterReceiver(mReciver);
            mReciver = null;
        }
    }
}
