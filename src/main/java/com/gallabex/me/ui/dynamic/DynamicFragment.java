/*
 * Shows a paged feed of microblog entries and builds a different card for each entry type: dub
 * audio, program, punch and a recommend row. bindFragment hooks the list framework to this class.
 * bindData fetches each page by cursor, and onBindViewHolder routes each entry to a setter chosen
 * by the card's view class. Every praise tap first reloads the user info, then calls doPraise or
 * beLittle; both are gated by praise_locker and update the card and the entry before the adapter
 * is notified. The fragment also shares one player among the dub cards, keeps collection records
 * until onPause sends them, and drives a message badge from event-bus notices. It registers on the
 * bus in onFragmentLayoutInit and unregisters in onDestroy.
 */
package com.gallabex.me.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.microblog.MicroblogDetailWrapper;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.CollectorApi;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.MessageService;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.card.AudioCard;
import com.gallabex.me.ui.card.MoreUserCardFrameCard;
import com.gallabex.me.ui.card.ProgramCard;
import com.gallabex.me.ui.card.PunchCard;
import com.gallabex.me.ui.card.RemmendListGridCard;
import com.gallabex.me.ui.personal.MessageCenterActivity;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.core.list.RxAttribute;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListUtilFragment;
import com.gallabex.me.ui.study4audio.PlayActivity;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.ui.user.UserTagActivity;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.MEItemMediaPlayer;
import com.gallabex.me.widget.audio.BeatLoadView;
import com.telrotro.api.Api;
import com.telrotro.net.ResponseResultException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Acts as the list's view binder through RxAdapterBindView, supplying view types and holders, and
 * as the shared player's listener, receiving fullscreen, completion, loop and repeat callbacks.
 */
public class DynamicFragment extends RxListUtilFragment implements RxAdapterBindView<MicroblogDetailWrapper>, MEItemMediaPlayer.EventListener {
    private static final String TAG = "DynamicFragment";

    /**
     * View types returned by getItemViewType and turned into cards by bindView; the two methods
     * must agree on these values.
     */
    public static final int TYPE_DUB = 0;
    public static final int TYPE_EXPL = 1;
    public static final int TYPE_RECOMMEND = 2;
    public static final int TYPE_CLOCK = 3;

    public View mContentWrapper;
    public View mNoWebWrapper;
    BeatLoadView mBeatView;
    FrameLayout topHolder;
    FrameLayout mContentListWrapper;
    FrameLayout mMessageView;
    FrameLayout mBeatWrapper;
    ImageView mMessageImageView;
    ImageView mMessageRed;
    /**
     * One player for the whole fragment, created at layout init and handed to every AudioCard in
     * setDubData.
     */
    private MEItemMediaPlayer player;
    /**
     * Buffered collection records, added by dub card events and switchFullScreen and passed to
     * CollectorApi.sendData in onPause.
     */
    private List<String> mCollectionDatas = new ArrayList<>();
    /**
     * Read once at layout init and written as the user field of each collection record.
     */
    private long mUserId;

    /**
     * Latest notice array from the message event; it is passed to MessageCenterActivity on click
     * and stays null until the first event arrives.
     */
    private JsonArray msgNotices;
    /**
     * One adapter shared by every recommend row; its list is emptied and refilled on each bind, so
     * it holds only the users of the row bound last.
     */
    private ReUserAdapter mUserAdapter;

    /**
     * True while a praise or belittle request is in flight; both methods do nothing while it is
     * set, and it is cleared on completion or on error.
     */
    private boolean praise_locker = false;

    @Override
    protected void onFragmentLayoutInit() {
        super.onFragmentDataBind();
        // User id, player and listener are set up before the bus registration, so event handlers
        // and card binds find them ready.
        mUserId = Personalization.get().getUserAuthInfo().getId();
        player = new MEItemMediaPlayer(getActivity());
        player.setEventListener(this);
        // Unregistering first means a second run of this init still ends with the fragment
        // registered once.
        MessageService.getEventBus().unregister(this);
        MessageService.getEventBus().register(this);
    }

    @Override
    public void bindFragment() {
        // Registers this fragment as the view binder before the attribute and subscriber are
        // attached to the list framework.
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.addAttribute(new RxAttribute() {
            @Override
            public void addOtherAttibute() {
                // Makes topHolder as wide as the screen and as tall as the status bar, so the
                // content below starts under the status bar.
                int height = DisplayAdapter.getStatusBarHeight();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayAdapter.getWidthPixels(),height);
                topHolder.setLayoutParams(layoutParams);
            }
        });
        // The subscriber drives the list: onStart picks the layout, bindData supplies each page,
        // and onBindViewHolder fills each card.
        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<MicroblogDetailWrapper>(mFragment) {
            @Override
            public void onStart() {
                LogUtil.dWhenDebug(TAG, "onStart: ");
                // Connectivity is checked before loading, so the no-network wrapper shows instead
                // of an empty list.
                if (NetworkUtil.isNetConnecting()) {
                    changeWeb();
                } else {
                    changeNoWeb();
                }
            }

            @Override
            public Observable<RxBaseData<MicroblogDetailWrapper>> bindData() {
                // A cursor of 0 means the first page; only that page passes through the flatMap
                // that may drop its leading recommend entry.
                if (mFragment.getAction().cursor == 0) {
                    return MicroBlogApi.fetchMoyoCircleDataRx(mFragment.getAction().cursor, mFragment.getAction().PAGE_COUNT, true).flatMap(new Func1<RxBaseData<MicroblogDetailWrapper>, Observable<RxBaseData<MicroblogDetailWrapper>>>() {
                        @Override
                        public Observable<RxBaseData<MicroblogDetailWrapper>> call(RxBaseData<MicroblogDetailWrapper> microblogDetailWrapperRxBaseData) {
                            // The cursor is read again when the response arrives, and the list is
                            // edited only if it is still 0 then.
                            if (mFragment.getAction().cursor == 0) {
                                isRemoveFirst = false;
                                // An empty page gives null here, and so does a first entry without
                                // a recommend part, such as a dub. Either way the page is returned
                                // as it came, with the flag left false.
                                MicroblogDetailWrapper wrapper = microblogDetailWrapperRxBaseData.list.isEmpty() ? null : microblogDetailWrapperRxBaseData.list.get(0);
                                // An empty recommend item is dropped; later pages then shift their cursor by one
                                if (wrapper != null && wrapper.recommend != null) {
                                    // Dropped only when the row would show nothing at all: it has
                                    // no recommended users and no tag card to show.
                                    if (wrapper.recommend.user_recommend.size() == 0 && !wrapper.recommend.need_tag) {
                                        microblogDetailWrapperRxBaseData.list.remove(0);
                                        isRemoveFirst = true;
                                    } else {
                                        isRemoveFirst = false;
                                    }
                                }
                            }
                            // The same page object is passed on, edited in place.
                            return Observable.just(microblogDetailWrapperRxBaseData);
                        }
                    });
                } else if (isRemoveFirst) {
                    // Compensates for the recommend item dropped from the first page: the server
                    // still counts it, so a local cursor of 19 is sent as 20. Every first-page
                    // response clears the flag, and only a dropped recommend item sets it.
                    return MicroBlogApi.fetchMoyoCircleDataRx(mFragment.getAction().cursor + 1, mFragment.getAction().PAGE_COUNT, true);
                } else {
                    // Normal paging: the list framework's cursor is sent unchanged.
                    return MicroBlogApi.fetchMoyoCircleDataRx(mFragment.getAction().cursor, mFragment.getAction().PAGE_COUNT, true);
                }
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, MicroblogDetailWrapper item, int position) {
                // The cast expects every holder to come from bindView. The four checks are
                // separate ifs, not else-ifs, and the plain LinearLayout is the recommend row
                // built in bindView.
                RxSimpleViewHolder holder1 = (RxSimpleViewHolder) holder;

                if (holder1.view instanceof AudioCard) {
                    setDubData(item, (AudioCard) holder1.view, position);
                }
                if (holder1.view instanceof ProgramCard) {
                    setProgramData(item, (ProgramCard) holder1.view, position);
                }
                if (holder1.view instanceof LinearLayout) {
                    setReData(item, holder1);
                }
                if (holder1.view instanceof PunchCard) {
                    setClockData(item, (PunchCard) holder1.view, position);
                }
            }
        });
    }

    /**
     * Relies on the child order set in bindView: child 0 is the tag card, shown only when need_tag
     * is set, and child 1 is the user grid, shown only when there are recommended users. With no
     * recommend part the row keeps whatever state it was last bound with.
     */
    private void setReData(MicroblogDetailWrapper item, RxSimpleViewHolder viewHolder) {

        LogUtil.dWhenDebug(TAG, "setReData: " + Api.apiGson().toJson(item));
        View child = ((LinearLayout) viewHolder.view).getChildAt(0);
        View child1 = ((LinearLayout) viewHolder.view).getChildAt(1);
        if (item.recommend != null) {
            if (child != null && child instanceof MoreUserCardFrameCard) {
                if (item.recommend.need_tag) {
                    child.setVisibility(View.VISIBLE);
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both analytics events are logged before UserTagActivity opens.
                            AppEvent.onEvent("follow_ups_update_complete_personal_information_click_9_0");
                            AppEvent.onEvent("follow_ups_update_page_complete_personal_information_8_0");

                            Intent intent = new Intent(getActivity(), UserTagActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    child.setVisibility(View.GONE);
                }
            }

            // The adapter is created on first use; after that its list is only emptied here, then
            // refilled below if there are users.
            if (mUserAdapter == null) {
                mUserAdapter = new ReUserAdapter(getActivity());
            } else {
                mUserAdapter.mList.clear();
            }

            // user_recommend is expected to be non-null here, because size() is called on it
            // directly.
            if (item.recommend.user_recommend.size() > 0) {
                child1.setVisibility(View.VISIBLE);
                if (child1 != null && child1 instanceof RemmendListGridCard) {
                    RemmendListGridCard card = (RemmendListGridCard) child1;
                    card.setTitle("用户推荐");
                    // The More button opens SelectUserActivity with no extras.
                    card.mMoreBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), SelectUserActivity.class);
                            startActivity(intent);
                        }
                    });
                    // The list is refilled with this entry's users, then the adapter is attached
                    // to the card and notified, so the grid shows the current users.
                    mUserAdapter.mList.clear();
                    mUserAdapter.mList.addAll(item.recommend.user_recommend);
                    card.setAdapter(mUserAdapter);
                    mUserAdapter.notifyDataSetChanged();
                }
            } else {
                child1.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Fills the punch card from clock_off and sets its praise state only when rel_status is
     * present.
     */
    private void setClockData(final MicroblogDetailWrapper item, final PunchCard view, final int position) {
        LogUtil.dWhenDebug(TAG, "setReData: " + Api.apiGson().toJson(item));
        view.setData(item.clock_off);
        if (item.clock_off.rel_status != null) {
            view.switchPraise(item.clock_off.rel_status.is_praised);
        }
        // On each tap the user info is fetched fresh and stored. Then a guest is sent to account
        // management, a user with an unactivated email gets the bind dialog, and anyone else goes
        // to doPraise when is_praise is 0 and to beLittle otherwise.
        view.setOnPraiseListener(new PunchCard.OnPraiseListener() {
            @Override
            public void onPraiseListener(RelativeLayout praiseWrapper, ImageView praise, TextView praise_count, final int is_praise) {
                // Both subscribe and observe run on the main thread. onError is empty, so a failed
                // lookup makes the tap do nothing.
                UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<UserInfo>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(UserInfo userInfo) {
                                Personalization.get().setUserInfo(userInfo);
                                if (Personalization.get().getAuthInfo().isGuest()) {
                                    startActivity(new Intent(getActivity(), AccountManagementActivity.class));
                                } else if (userInfo.email_activation == false) {
                                    UserBindFragment.newInstance().show(getActivity().getSupportFragmentManager(), "binding");
                                } else {
                                    if (is_praise == 0) {
                                        doPraise(item.clock_off.msg_id, is_praise, view, item, position);
                                    } else {
                                        beLittle(item.clock_off.msg_id, is_praise, view, item, position);
                                    }
                                }
                            }
                        });
            }
        });

    }

    /**
     * Same flow as the punch card, but uses the expl part, and reads rel_status without a null
     * check.
     */
    private void setProgramData(final MicroblogDetailWrapper item, final ProgramCard view, final int position) {
        view.setData(item.expl, true);
        view.switchPraise(item.expl.rel_status.is_praised);
        view.setOnPraiseListener(new ProgramCard.OnPraiseListener() {
            @Override
            public void onPraiseListener(RelativeLayout praiseWrapper, ImageView praise, TextView praise_count, final int is_praise) {
                UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<UserInfo>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(UserInfo userInfo) {
                                Personalization.get().setUserInfo(userInfo);
                                if (Personalization.get().getAuthInfo().isGuest()) {
                                    startActivity(new Intent(getActivity(), AccountManagementActivity.class));
                                } else if (userInfo.email_activation == false) {
                                    UserBindFragment.newInstance().show(getActivity().getSupportFragmentManager(), "binding");
                                } else {
                                    if (is_praise == 0) {
                                        doPraise(item.expl.msg_id, is_praise, view, item, position);
                                    } else {
                                        beLittle(item.expl.msg_id, is_praise, view, item, position);
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * Binds the dub card to its data and the shared player, and sets its collection, play and
     * praise handlers.
     */
    private void setDubData(final MicroblogDetailWrapper item, final AudioCard view, final int position) {
        view.setData(item.dub);
        view.switchPraise(item.dub.rel_status.is_praised);
        view.setPlayer(player);
        view.setCollectionEvent(new AudioCard.CollectionEvent() {
            @Override
            public void collecData(String action, String time, String target_type, String target_id, String progress) {
                // Builds a record from the card's fields plus mUserId; it is buffered until
                // onPause.
                String collectionData = CollectorApi.makeData(action, "" + mUserId, time, target_type, target_id, progress);
                mCollectionDatas.add(collectionData);
            }
        });
        view.setOnDubShowPlayEventListener(new AudioCard.OnDubShowPlayEvent() {
            @Override
            public void OnPlayButtonClicked(View v) {
                // Starting a card stops the one that played last, so only one card plays at a
                // time. The card is remembered and tagged with its adapter position. Its play
                // button gets a map from getTagMap with this dub's msg_id as "id";
                // switchFullScreen and repeatSwitc read that key.
                if (mLastAudioCard != null) mLastAudioCard.stopVideo();
                mLastAudioCard = view;
                mLastAudioCard.setTag(position);
                mLastAudioCard.play_btn.setTag(CollectorApi.getTagMap(false, "" + item.dub.msg_id));
            }
        });

        view.setOnPraiseListener(new AudioCard.OnPraiseListener() {
            @Override
            public void onPraiseListener(RelativeLayout praiseWrapper, ImageView praise, TextView praise_count, final int is_praise) {
                // Unlike the program and punch cards, the dub card logs an analytics event on
                // every tap, even if the user check stops the tap later.
                AppEvent.onEvent("good_moyouquan_711");
                UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<UserInfo>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(UserInfo userInfo) {
                                Personalization.get().setUserInfo(userInfo);
                                if (Personalization.get().getAuthInfo().isGuest()) {
                                    startActivity(new Intent(getActivity(), AccountManagementActivity.class));
                                } else if (userInfo.email_activation == false) {
                                    UserBindFragment.newInstance().show(getActivity().getSupportFragmentManager(), "binding");
                                } else {
                                    if (is_praise == 0) {
                                        doPraise(item.dub.msg_id, is_praise, view, item, position);
                                    } else {
                                        beLittle(item.dub.msg_id, is_praise, view, item, position);
                                    }
                                }
                            }
                        });
            }
        });
    }

    /**
     * synchronized plus the lock flag lets only one request run at a time, and only for an entry
     * that is not yet praised. On success the card is switched to praised, and the entry's
     * matching part gets is_praised = 1 and its count raised, for example from 5 to 6. Then the
     * adapter is notified.
     */
    private synchronized void doPraise(long msg_id, int is_praised, final View mAudioCard, final MicroblogDetailWrapper data, final int position) {
        if (!praise_locker && is_praised == 0) {
            praise_locker = true;
            showLoadingDialog();
            // Results come back on the main thread, because the card, the toast and the dialog are
            // updated from them.
            MicroBlogApi.eplPraise(msg_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<HashMap>() {
                @Override
                public void doOnCompleted() {
                    // The lock is released on completion here and also in doOnError, so a failed
                    // request does not block later taps.
                    praise_locker = false;
                    super.doOnCompleted();
                    hideLoadingDialog();
                }

                @Override
                public void doOnError(Throwable e) {
                    // A server-side result error shows its own message; any other error shows the
                    // generic praise-failed string.
                    if (e instanceof ResponseResultException) {
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.show(getString(R.string.dubshow_epl_praise_failed), Toast.LENGTH_SHORT);
                    }
                    praise_locker = false;
                    hideLoadingDialog();
                }

                @Override
                public void doOnNext(HashMap item) {
                    // The card's class decides which switchPraise is called; a null view skips the
                    // card update, but the data below still changes.
                    if (mAudioCard != null) {
                        if (mAudioCard instanceof AudioCard) {
                            ((AudioCard) mAudioCard).switchPraise(1);
                        }
                        if (mAudioCard instanceof ProgramCard) {
                            ((ProgramCard) mAudioCard).switchPraise(1);
                        }
                        if (mAudioCard instanceof PunchCard) {
                            ((PunchCard) mAudioCard).switchPraise(1);
                        }
                    }
                    // The type string picks the part to update. Any type other than "dub" or
                    // "expl" is treated as clock_off.
                    if (data.type.equals("dub")) {
                        data.dub.rel_status.is_praised = 1;
                        data.dub.praise++;
                    } else if (data.type.equals("expl")) {
                        data.expl.rel_status.is_praised = 1;
                        data.expl.praise++;
                    } else {
                        data.clock_off.rel_status.is_praised = 1;
                        data.clock_off.praise++;
                    }
                    mFragment.adapter.notifyChanged();
                }
            });
        }
    }

    /**
     * Reverses doPraise under the same lock: it runs only for an entry that is praised, switches
     * the card to 0 and lowers the count, for example from 6 to 5.
     */
    private synchronized void beLittle(long msg_id, int is_praised, final View mAudioCard, final MicroblogDetailWrapper data, final int position) {
        if (!praise_locker && is_praised == 1) {
            praise_locker = true;
            showLoadingDialog();
            // Uses the belittle endpoint. The error toast reuses the praise-failed string.
            MicroBlogApi.eplBelittle(msg_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<HashMap>() {
                @Override
                public void doOnCompleted() {
                    praise_locker = false;
                    super.doOnCompleted();
                    hideLoadingDialog();
                }

                @Override
                public void doOnError(Throwable e) {
                    if (e instanceof ResponseResultException) {
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.show(getString(R.string.dubshow_epl_praise_failed), Toast.LENGTH_SHORT);
                    }
                    praise_locker = false;
                    hideLoadingDialog();
                }

                @Override
                public void doOnNext(HashMap item) {
                    // Same class-based dispatch as doPraise, with the opposite state.
                    if (mAudioCard != null) {
                        if (mAudioCard instanceof AudioCard) {
                            ((AudioCard) mAudioCard).switchPraise(0);
                        }
                        if (mAudioCard instanceof ProgramCard) {
                            ((ProgramCard) mAudioCard).switchPraise(0);
                        }
                        if (mAudioCard instanceof PunchCard) {
                            ((PunchCard) mAudioCard).switchPraise(0);
                        }
                    }
                    if (data.type.equals("dub")) {
                        data.dub.rel_status.is_praised = 0;
                        data.dub.praise--;
                    } else if (data.type.equals("expl")) {
                        data.expl.rel_status.is_praised = 0;
                        data.expl.praise--;
                    } else {
                        data.clock_off.rel_status.is_praised = 0;
                        data.clock_off.praise--;
                    }
                    mFragment.adapter.notifyChanged();
                }
            });
        }
    }

    /**
     * The card started last. It is stopped on pause, destroy, play completion, or when another
     * card starts.
     */
    private AudioCard mLastAudioCard;

    /**
     * Handles two view ids. The message view resets the envelope icon, logs an event and opens the
     * message center with msgNotices, which may still be null.
     */
    public void click(View view) {

        switch (view.getId()) {
            case R.id.no_web_wrapper:
                noWebclick();
                break;
            case R.id.message_view:
                mMessageImageView.setImageResource(R.drawable.btn_index_topbar_envelope_normal);
                AppEvent.onEvent("news_homepage_7_0");
                MessageCenterActivity.start(getActivity(), msgNotices);
                break;
        }
    }

    /**
     * Each if is tested in turn with no else. An unknown type string keeps TYPE_DUB and so is
     * drawn as an AudioCard.
     */
    @Override
    public int getItemViewType(MicroblogDetailWrapper data, int position) {
        int result = TYPE_DUB;
        if (data.type.equals("dub")) {
            result = TYPE_DUB;
        }
        if (data.type.equals("expl")) {
            result = TYPE_EXPL;
        }
        if (data.type.equals("recommend")) {
            result = TYPE_RECOMMEND;
        }
        if (data.type.equals("clock_off")) {
            result = TYPE_CLOCK;
        }
        return result;
    }

    /**
     * Set only in the first-page flatMap and read by bindData when it builds later page requests.
     */
    private boolean isRemoveFirst;

    /**
     * The recommend row is a vertical LinearLayout holding the tag card and then the grid card;
     * setReData reads them by index, so this order must stay. Any other viewType leaves v null.
     */
    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        View v = null;
        switch (viewType) {
            case TYPE_DUB:
                v = new AudioCard(getActivity(), AudioCard.HAS_CLIP_NO_MENU);
                break;
            case TYPE_EXPL:
                v = new ProgramCard(getActivity(), ProgramCard.HAS_PIC_NO_MENU_HEAD_TOP);
                break;
            case TYPE_RECOMMEND:
                v = new LinearLayout(getActivity());
                LinearLayout layout = (LinearLayout) v;
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                MoreUserCardFrameCard card = new MoreUserCardFrameCard(getActivity());
                RemmendListGridCard gridCard = new RemmendListGridCard(getActivity());
                layout.addView(card);
                layout.addView(gridCard);
                break;
            case TYPE_CLOCK:
                v = new PunchCard(getActivity());
                break;
        }
        return new RxSimpleViewHolder(v);
    }

    /**
     * The player does not hand this fragment a new instance; this callback does nothing.
     */
    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer player) {

    }

    @Override
    public void favIcon(boolean mIsShow) {
    }

    /**
     * Records a full_screen event for the dub tagged on the last card, with the time in seconds
     * (milliseconds / 1000). isEnter is not read, so entering and leaving each add a record.
     */
    @Override
    public void switchFullScreen(boolean isEnter) {
        if (mLastAudioCard != null) {
            HashMap tag = (HashMap) mLastAudioCard.play_btn.getTag();
            if (tag != null) {
                String targetId = tag.get("id").toString();
                String data = CollectorApi.makeData("full_screen", "" + mUserId, "" + System.currentTimeMillis() / 1000, "dub", "" + targetId, "");
                mCollectionDatas.add(data);
            }
        }
    }

    /**
     * When playback ends, the card that played last is stopped.
     */
    @Override
    public void playComplete() {
        if (mLastAudioCard != null) mLastAudioCard.stopVideo();
    }

    /**
     * Replays by clicking the last card's play button again, which runs the card's play handler
     * once more.
     */
    @Override
    public void loop() {
        if (mLastAudioCard != null && mLastAudioCard.play_btn != null) {
            mLastAudioCard.play_btn.performClick();
        }
    }

    @Override
    public void repeatSwitc(boolean isChecked) {
        // Sets the loop flag only when the play button's tag is a map whose id matches the section
        // the player is on; otherwise nothing changes.
        if (mLastAudioCard != null && player != null) {
            if (mLastAudioCard.play_btn.getTag() instanceof HashMap) {
                HashMap map = (HashMap) mLastAudioCard.play_btn.getTag();
                if (map != null) {
                    Object idObject = map.get("id");
                    if (idObject != null) {
                        String s = idObject.toString();
                        if (!TextUtils.isEmpty(s)) {
                            if (s.equals("" + player.getSectionId())) {
                                // The map is changed in place and set back as the tag. The next
                                // play click replaces it with a fresh map from getTagMap.
                                map.put("loop", isChecked);
                                mLastAudioCard.play_btn.setTag(map);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Layout inflated by the base fragment; it must contain content_list_wrapper and the bound
     * views.
     */
    @Override
    public int getContentView() {
        return R.layout.dynamic_fragment;
    }

    /**
     * Stops playback and sends the buffered collection records each time the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mLastAudioCard != null) mLastAudioCard.stopVideo();
        CollectorApi.sendData(mCollectionDatas);
    }

    /**
     * Runs for each received message event. A null array hides the red dot. Otherwise the total is
     * reset, then only notices of type 4, 5, 2 or 9 add their count. For example, {type 4, count
     * 2}, {type 3, count 7} and {type 9, count 1} give 3, so the dot is shown.
     */
    public void onEventMainThread(MessageService.MessageReceivedEvent event) {
        msgNotices = event.arg;
        if (msgNotices == null) {
            mMessageRed.setVisibility(View.GONE);
        } else {
            msgTotal = 0;
            for (JsonElement msg : msgNotices) {
                int type = msg.getAsJsonObject().get("type").getAsInt();
                int count = msg.getAsJsonObject().get("count").getAsInt();
                if (type == 4 || type == 5 || type == 2 || type == 9) {
                    msgTotal = msgTotal + count;
                }
            }
            if (msgTotal > 0) {
                if (mMessageRed != null) {
                    mMessageRed.setVisibility(View.VISIBLE);
                }
            } else {
                if (mMessageRed != null) {
                    mMessageRed.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Last computed notice total, kept so onResume can restore the dot without a new event.
     */
    int msgTotal = 0;

    /**
     * Restores the dot from msgTotal. It shows the beat wrapper only when the play service exists
     * and its audio list is not empty, and runs the beat animation only while that service is
     * playing.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (msgTotal > 0) {
            mMessageRed.setVisibility(View.VISIBLE);
        } else {
            mMessageRed.setVisibility(View.GONE);
        }

        if (PlayTools.getPlayService() != null && PlayTools.getAudioList() != null && PlayTools.getAudioList().size() > 0) {
            mBeatWrapper.setVisibility(View.VISIBLE);
            if (PlayTools.getPlayService().isPlaying()) {
                mBeatView.setDrawRunning(true);
            } else {
                mBeatView.setDrawRunning(false);
            }
        } else {
            mBeatWrapper.setVisibility(View.GONE);
        }
        if (msgTotal > 0) {
            mMessageRed.setVisibility(View.VISIBLE);
        } else {
            mMessageRed.setVisibility(View.GONE);
        }
    }

    /**
     * Stops playback and removes the bus registration made in onFragmentLayoutInit.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLastAudioCard != null) {
            mLastAudioCard.stopVideo();
        }
        MessageService.getEventBus().unregister(this);
    }

    /**
     * For request code 3 with a result intent, sets the player's repeat switch from the "isloop"
     * extra, which defaults to false.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            if (data != null) {
                if (player != null) {
                    player.getVideoControllerView().mVideoControllerRepeatSwitch.setChecked(data.getBooleanExtra("isloop", false));
                }
            }
        }
    }

    /**
     * ButterKnife binds after the base class has inflated the view, so the bound fields exist from
     * here on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Scrolls the list framework's RecyclerView smoothly back to the first item.
     */
    public void toTop() {
        mFragment.mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Container view id where the list fragment is placed.
     */
    @Override
    public int getRxFragmentId() {
        return R.id.content_list_wrapper;
    }

    /**
     * Opens the player screen from this fragment's activity.
     */
    public void toPlay() {
        PlayActivity.start(getActivity());
    }
}
