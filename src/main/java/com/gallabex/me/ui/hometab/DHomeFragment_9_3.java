/*
 * Builds the home tab list as a fragment on RxListUtilFragment that hands view types, row creation
 * and binding to a DHomeShowAction, while it supplies the data pages, the top bar and the media
 * callbacks. The first page zips a channel entrance request with the first batch of microblog
 * posts, and later pages load posts only. The action and this fragment share one
 * MEItemMediaPlayer. Video is stopped through the action on scroll and on a first-page reload, and
 * the action's last audio card is stopped on pause and on view teardown. Message counts arrive as
 * event bus events and drive the red dot, and the beat indicator reflects the audio play service
 * on each resume.
 */
package com.gallabex.me.ui.hometab;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.home.BannerItem;
import com.gallabex.me.dto.microblog.MicroblogDetailWrapper;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.HomeApi;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.ui.MessageService;
import com.gallabex.me.ui.expl.MicroblogEditActivity;
import com.gallabex.me.ui.personal.MessageCenterActivity;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.core.list.RxAttribute;
import com.gallabex.me.ui.rx.core.list.RxListAction;
import com.gallabex.me.ui.rxutil.RxListUtilFragment;
import com.gallabex.me.ui.search.SearchActivity;
import com.gallabex.me.ui.study4audio.PlayActivity;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.widget.MEItemMediaPlayer;
import com.gallabex.me.widget.audio.BeatLoadView;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class DHomeFragment_9_3 extends RxListUtilFragment  implements RxAdapterBindView<Object>, MEItemMediaPlayer.EventListener {
    private static final String SHOWCASE_ID = "DHomeFragment9.3.0";
    private static final String TAG = "DHomeFragment";
    /**
     * One player for the fragment, also given to the action in onCreate so both drive the same
     * instance.
     */
    private MEItemMediaPlayer player;
    BeatLoadView mBeatView;
    private DHomeShowAction mAction;
    FrameLayout mContentListWrapper;
    public View mContentWrapper;
    FrameLayout mBeatWrapper;
    public View mNoWebWrapper;
    ImageView mPicNoweb;
    ImageView mMessageImageView;
    ImageView mMessageRed;
    FrameLayout mMessageView;
    LinearLayout mSearchView;
    ImageView mEditWrapper;
    FrameLayout topHolder;
    private boolean isRemoveFirst;
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        player = new MEItemMediaPlayer(getActivity());
        mAction = new DHomeShowAction(getActivity());
        mAction.player = player;
    }
    @Override
    protected void onFragmentLayoutInit() {
        super.onFragmentLayoutInit();
        // Unregistering first keeps a repeated layout init from leaving this fragment registered
        // twice. onDestroyView removes the registration again.
        MessageService.getEventBus().unregister(this);
        MessageService.getEventBus().register(this);
    }


    @Override
    protected void onFragmentDataBind() {
        super.onFragmentDataBind();
        // The base class has fields of the same names that these shadow. Copying the bound views
        // into them lets base class code reach them.
        super.mContentWrapper = mContentWrapper;
        super.mNoWebWrapper= mNoWebWrapper;
    }

    @Override
    public void bindFragment() {
        // The action needs the list fragment before rows are created or bound, so it is set before
        // the bind calls.
        mAction.mFragment = mFragment;
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.addAttribute(new RxAttribute() {
            @Override
            public void addOtherAttibute() {
                // Sizes the top placeholder to the full screen width by the status bar height.
                int topHeight = DisplayAdapter.getStatusBarHeight();
                LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(DisplayAdapter.getWidthPixels(),topHeight);
                topHolder.setLayoutParams(lps);
                // The list is padded at the top by the action's topMargin, but only if the
                // recycler view already exists.
                if(mFragment.getRecyclerView()!=null)
                mFragment.getRecyclerView().setPadding(0,mAction.topMargin,0,0);
                mFragment.getAction().setScrollListener(new RxListAction.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                       // Any scroll movement stops the playing video through the action.
                       mAction.stopVideo();
                    }
                });
            }
        });
        SRxListFragmentBind.bindFragment(mFragment)
                .subscribe(new SRxSubscriber<Object>(mFragment){
                    @Override
                    public void onStart() {
                        LogUtil.dWhenDebug(TAG,"onStart: ");
                        // Picks the connected or the no-network view once, when the subscription
                        // starts.
                        if (NetworkUtil.isNetConnecting()) {
                            changeWeb();
                        } else {
                            changeNoWeb();
                        }
                    }

                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                    }

                    @Override
                    public Observable<RxBaseData<Object>> bindData() {
                        mFragment.setBackgroundColor(Color.parseColor("#f0f0f0")); //背景改为#f0f0f0
                        // The first page (cursor 0) zips two requests: the channel entrance and
                        // PAGE_COUNT - 7 posts. The whole entrance list goes in as a single
                        // element, so row 0 holds a list, followed by the posts. The count is the
                        // post count plus 6. If PAGE_COUNT were 20, 13 posts are requested, and a
                        // count of 13 is reported as 19.
                        if(mFragment.getAction().cursor == 0){
                            //先停掉视频
                            mAction.stopVideo();
                            return Observable.zip(HomeApi.getChannelEntrance(), MicroBlogApi.fetchMoyoCircleDataRx(mFragment.getAction().cursor,
                                    mFragment.getAction().PAGE_COUNT - 7, true), new Func2<RxBaseData<BannerItem>, RxBaseData<MicroblogDetailWrapper>,
                                    RxBaseData<Object>>() {
                                @Override
                                public RxBaseData<Object> call(RxBaseData<BannerItem> channelInfoRxBaseData, RxBaseData<MicroblogDetailWrapper> programRxBaseData) {
                                    RxBaseData<Object> rxBaseData = new RxBaseData<>();
                                    rxBaseData.list = new ArrayList<>();
                                    rxBaseData.list.add(channelInfoRxBaseData.list);
                                    rxBaseData.list.addAll(programRxBaseData.list);
                                    rxBaseData.count = programRxBaseData.count + 6;
                                    return rxBaseData;
                                }
                            });
                        }
                        // When isRemoveFirst is set, later pages ask for cursor + 1 instead of
                        // cursor, with the full PAGE_COUNT. The posts are copied into a new
                        // RxBaseData<Object>, and their count is not copied.
                        if(isRemoveFirst){
                            return MicroBlogApi.fetchMoyoCircleDataRx(mFragment.getAction().cursor + 1,
                                    mFragment.getAction().PAGE_COUNT, true).flatMap(new Func1<RxBaseData<MicroblogDetailWrapper>, Observable<RxBaseData<Object>>>() {
                                @Override
                                public Observable<RxBaseData<Object>> call(RxBaseData<MicroblogDetailWrapper> rxBaseData) {
                                    RxBaseData<Object> obj = new RxBaseData<>();
                                    obj.list = new ArrayList<>();
                                    obj.list.addAll(rxBaseData.list);
                                    return Observable.just(obj);
                                }
                            });
                        }


                        // Default later page: posts at the current cursor, copied into a new
                        // RxBaseData<Object> without their count.
                        return MicroBlogApi.fetchMoyoCircleDataRx(mFragment.getAction().cursor,
                                mFragment.getAction().PAGE_COUNT, true).flatMap(new Func1<RxBaseData<MicroblogDetailWrapper>, Observable<RxBaseData<Object>>>() {
                            @Override
                            public Observable<RxBaseData<Object>> call(RxBaseData<MicroblogDetailWrapper> rxBaseData) {
                                RxBaseData<Object> obj = new RxBaseData<>();
                                obj.list = new ArrayList<>();
                                obj.list.addAll(rxBaseData.list);
                                return Observable.just(obj);
                            }
                        });
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, final Object item, final int position) {
                        // Binding goes to the action, which also decides the view types and
                        // creates the holders below.
                        mAction.onBindViewHolder(holder,item,position);
                    }
                });
    }

    @Override
    public int getContentView() {
        return R.layout.d_home_fragment2;
    }

    @Override
    public int getRxFragmentId() {
        return R.id.content_list_wrapper;
    }

    @Override
    public int getItemViewType(Object data, int position) {
        return mAction.getItemViewType(data,position);
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        return mAction.bindView(parent,viewType);
    }

    @OnClick({R.id.pic_noweb,R.id.message_view,R.id.search_view,R.id.beat_wrapper,R.id.edit_wrapper})
    public void click(View view){
        // The ids match the @OnClick list, and the view binding routes a click on each of these
        // views here.
        switch (view.getId()){
            case R.id.pic_noweb:
                noWebclick();
                break;
            case R.id.message_view:
                // Resets the envelope icon to its normal image, then opens the message center with
                // the notices from the last event, which may be null.
                mMessageImageView.setImageResource(R.drawable.btn_index_topbar_envelope_normal);
                AppEvent.onEvent("news_homepage_7_0");
                MessageCenterActivity.start(getActivity(),msgNotices);
                break;
            case R.id.search_view:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.beat_wrapper:
                PlayActivity.start(getActivity());
                break;
            case R.id.edit_wrapper:
                MicroblogEditActivity.start(getActivity());
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        //播放
        if(PlayTools.getPlayService() != null && PlayTools.getAudioList() != null && PlayTools.getAudioList().size() > 0) {
            mBeatWrapper.setVisibility(View.VISIBLE);
            if (PlayTools.getPlayService().isPlaying()) {
                mBeatView.setDrawRunning(true);
            } else {
                mBeatView.setDrawRunning(false);
            }
        } else {
            mBeatWrapper.setVisibility(View.GONE);
        }
        //消息
        if (msgTotal > 0) {
            mMessageRed.setVisibility(View.VISIBLE);
        } else {
            mMessageRed.setVisibility(View.GONE);
        }

    }
    /**
     * Sum of the counts from the last notice array, 0 until an event arrives.
     */
    int msgTotal = 0;
    /**
     * Last notice array received, handed to the message center on click.
     */
    private JsonArray msgNotices;
    /**
     * A null notice array hides the dot and clears msgTotal.
     */
    public void onEventMainThread(MessageService.MessageReceivedEvent event) {
        msgNotices = event.arg;
        if(msgNotices == null) {
            msgTotal = 0;
            mMessageRed.setVisibility(View.GONE);
            return;
        }
        msgTotal = 0;
        // Each element must be an object with integer type and count fields. Only types 4, 5, 2
        // and 9 add to the total. For notices of type 4 count 2, type 1 count 5 and type 9 count
        // 1, msgTotal becomes 3.
        for(JsonElement e : msgNotices){
            int type = e.getAsJsonObject().get("type").getAsInt();
            int count = e.getAsJsonObject().get("count").getAsInt();
            if(type == 4 || type == 5 || type == 2 || type == 9){
                msgTotal += count;
            }
        }

        if (msgTotal > 0) {
            mMessageRed.setVisibility(View.VISIBLE);
        } else {
            mMessageRed.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the last audio card before the view goes, and drops the event bus registration
        // made in onFragmentLayoutInit.
        if(mAction.mLastAudioCard!=null)
            mAction.mLastAudioCard.stopVideo();
        MessageService.getEventBus().unregister(this);
    }


    @Override
    public void playComplete() {
        if(mAction.mLastAudioCard != null ) {
            mAction.mLastAudioCard.stopVideo();
        }
    }

    @Override
    public void loop() {
        // Looping replays by clicking the last card's play button, when both exist.
        if(mAction.mLastAudioCard != null && mAction.mLastAudioCard.play_btn != null) {
            mAction.mLastAudioCard.play_btn.performClick();
        }
    }

    @Override
    public void favIcon(boolean isShow) {

    }

    @Override
    public void repeatSwitc(boolean onCheck) {
        // Only a HashMap tag is updated, and only when its id as a string equals the player's
        // section id as a string. For id 42 and section 42, both read "42" and loop is set to
        // onCheck.
        if(mAction.mLastAudioCard != null && player != null && mAction.mLastAudioCard.getTag() instanceof HashMap) {
            HashMap map = (HashMap) mAction.mLastAudioCard.getTag();
            if(map == null || map.get("id") == null)
                return;
            String strId = map.get("id").toString();
            if(TextUtils.isEmpty(strId))
                return;
            if (strId.equals("" + player.getSectionId())) {
                map.put("loop", onCheck);
                mAction.mLastAudioCard.setTag(map);
            }
        }
    }

    @Override
    public void switchFullScreen(boolean goLand) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops the last audio card.
        if(mAction.mLastAudioCard != null ) {
            mAction.mLastAudioCard.stopVideo();
        }
    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer player) {
    }
}
