/*
 * Shows one album's microblog posts in a paged, pull-to-refresh list below a header with cover,
 * description, channel link and either a subscribe or a buy button. onCreate seeds the header from
 * intent extras, then starts two independent requests: fetchAlbumDetails, whose result overwrites
 * the header and decides ownership, price and paid state, and fetchAlbumMicroblogs, which fills
 * mPrograms for the adapter. Paging state lives in cursor, mIsOnCreate and mIsLoadingMore, shared
 * by the refresh listener, the touch listener and the fetch callbacks. mIsPaid is set from the
 * details response and from purchases, and is passed to every bound card so paid content can be
 * unlocked.
 */
package com.gallabex.me.ui.microblog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.dto.card.ProgramWrapper;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.AlbumApi;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.card.ProgramCard;
import com.gallabex.me.ui.channel.ChannelMicroblogListActivity_7_2;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.ui.expl.MicroblogEditActivity;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.ui.profile.UserProfileActivity;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.squareup.picasso.PicassoEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 文集列表
 */
public class AlbumMicroblogListActivity extends ActionBarBaseActivity {
    /**
     * Intent extra keys read once in onCreate; a missing key leaves the field default (id 0, price
     * 0, strings null).
     */
    public static final String ALBUM_ID = "album_id";
    public static final String ALBUM_TITLE = "album_title";
    public static final String ALBUM_THUMBNAIL = "album_thumbnail";
    public static final String ALBUM_INTRO = "album_intro";
    /**
     * Holds a value that the channel-name click compares against the channel list activity's class
     * name.
     */
    public static final String ALBUM_TOP = "album_top";
    public static final String ALBUM_PRICE = "album_price";

    /**
     * Page size sent to the server and also the amount cursor advances per non-empty page.
     */
    public static final int MAX_COUNT = 20;
    private LinearLayoutManager linearLayoutManager;

    @Bind(R.id.info)
    RelativeLayout mTitlePanel;

    @Bind(R.id.mic_container)
    SwipeRefreshLayout mSwipeLayout;

    @Bind(R.id.microbolg_album_detail_listview)
    RecyclerView mMicrobologListview;

    private AlbumMicroblogAdapter adapter;

    @Bind(R.id.cancel)
    ImageView mBack;

    @Bind(R.id.subcribe)
    TextView mSubcribeBtn;

    @Bind(R.id.new_microblog)
    ImageButton mNewMb;

    @Bind(R.id.new_microblog_wrapper)
    LinearLayout mNewMbWrapper;

    @Bind(R.id.cancel_button_wrapper)
    LinearLayout mCancelButtonWrapper;

    @Bind(R.id.exit)
    TextView mExit;

    @Bind(R.id.loading_more_indicator)
    RelativeLayout mLoadMoreIndicator;

    @Bind(R.id.loading_progressbar)
    ProgressBar mLoadingProgressBar;

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.album_desc_wrapper)
    LinearLayout mAlbumDescWrapper;

    private List<Program> mPrograms;

    @Bind(R.id.album_cover)
    ImageView mAlbumCover;

    @Bind(R.id.album_desc)
    TextView mAlbumDesc;

    @Bind(R.id.buy)
    TextView mBuyBtn;

    @Bind(R.id.album_channel_name)
    TextView mChannelName;

    private long mAlbumId;
    private String mAlbumTitle;
    private String mAlbumTop;
    private long mAlbumPrice = 0;
    /**
     * True until the first non-empty page after creation or a pull-to-refresh arrives; that page
     * replaces the list instead of appending.
     */
    private boolean mIsOnCreate = true;
    /**
     * Despite the name, true means another page may be requested; the touch listener clears it
     * before loading so one gesture starts at most one fetch.
     */
    private boolean mIsLoadingMore = false;
    /**
     * Offset of the next page, reset to 0 on any reload and grown by MAX_COUNT per non-empty page.
     */
    private int cursor;
    private String mAlbumIntro;
    private String mAlbumThumbnail;
    private MicroblogPayFragment fragment;

    private boolean isSubcribed;
    private Album mAlbumDetails;
    private UserInfo mUserInfo;
    private boolean mIsPaid = false;

    @OnClick(R.id.cancel)
    public void back() {
        finish();
    }

    /**
     * Needs the album details and their channel, because the editor is opened with both the album
     * id and the channel id; before details load the tap does nothing.
     */
    @OnClick(R.id.new_microblog)
    public void newMb() {
        if (mAlbumDetails != null && mAlbumDetails.channle_info != null)
            MicroblogEditActivity.startAlbum(this, mAlbumId, mAlbumDetails.channle_info.id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_microblog_list);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        linearLayoutManager = new LinearLayoutManager(this);
        mMicrobologListview.setLayoutManager(linearLayoutManager);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Pull-to-refresh restarts paging from the first page and lets the next non-empty page
        // replace the whole list.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cursor = 0;
                mIsOnCreate = true;
                fetchAlbumMicroblogs(true);
            }
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(ALBUM_ID)) {
            mAlbumId = bundle.getLong(ALBUM_ID, -1);
        }

        if (bundle != null && bundle.containsKey(ALBUM_PRICE)) {
            mAlbumPrice = bundle.getLong(ALBUM_PRICE, 0);
        }

        if (bundle != null && bundle.containsKey(ALBUM_TITLE)) {
            mAlbumTitle = bundle.getString(ALBUM_TITLE);
        }

        // The intro from the intent is shown at once; initAlbumInfo later replaces it with the
        // server's intro.
        if (bundle != null && bundle.containsKey(ALBUM_INTRO)) {
            mAlbumIntro = bundle.getString(ALBUM_INTRO);
            mAlbumDesc.setText(String.format(getString(R.string.album_desc), mAlbumIntro));
        }

        if (bundle != null && bundle.containsKey(ALBUM_TOP)) {
            mAlbumTop = bundle.getString(ALBUM_TOP);
        }

        // Cover and description panel share a box the screen width minus a 20dp margin wide, with
        // a 710:360 aspect; e.g. 1040 px wide gives 1040*360/710 = 527 px high after integer
        // division.
        int screenWidth = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(this, 20);
        int height = screenWidth * 360 / 710;
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, height);
        mAlbumCover.setLayoutParams(layoutParams);
        mAlbumDescWrapper.setLayoutParams(layoutParams);
        if (bundle != null && bundle.containsKey(ALBUM_THUMBNAIL)) {
            mAlbumThumbnail = bundle.getString(ALBUM_THUMBNAIL);
            if (!TextUtils.isEmpty(mAlbumThumbnail)) {
                PicassoEx.with(this).load(mAlbumThumbnail).into(mAlbumCover);
            }
        }

        mTitle.setText(mAlbumTitle);

        mPrograms = new ArrayList<Program>();
        adapter = new AlbumMicroblogAdapter();
        mMicrobologListview.setAdapter(adapter);
        // Load-more is triggered on finger release rather than by a scroll listener, and only when
        // the last adapter item is fully visible and a further page is allowed.
        mMicrobologListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int lastVisibleItemPosition = mMicrobologListview.getAdapter().getItemCount() - 1;
                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == lastVisibleItemPosition && mIsLoadingMore) {
                        mIsLoadingMore = false;
                        new AsyncLoadMoreTask().
                                executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
                    }
                }
                // Returns false so the RecyclerView still handles the touch for normal scrolling.
                return false;
            }
        });
        // Details and the first page are requested in parallel; neither waits for the other.
        cursor = 0;
        fetchAlbumDetails();
        fetchAlbumMicroblogs(true);
    }

    /**
     * Errors are only printed, so on failure the header keeps the intent-supplied values and no
     * buttons are configured from the server.
     */
    private void fetchAlbumDetails() {
        MicroBlogApi.fetchAlbumDetails(mAlbumId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Album>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Album album) {
                        if (album != null) {
                            mAlbumDetails = album;
                            // The paid flag is taken from the details response, so cards bound
                            // after this point use the server's paid state.
                            mIsPaid = mAlbumDetails.rel_status.is_paid == 1;
                            initAlbumInfo();
                        }
                    }
                });
    }

    /**
     * Lays out the header from mAlbumDetails: the owner sees the new-post button and, for a priced
     * album, a selected buy button showing how many bought it; other users get the buy flow for a
     * priced album; a free album (price 0) shows the subscribe button in its current state. The
     * owner's buy button gets no click listener.
     */
    private void initAlbumInfo() {
        if (mAlbumDetails == null)
            return;

        // Ownership is decided by comparing the album's owner id with the signed-in account's id.
        if (mAlbumDetails.owner_id == Personalization.get().getAuthInfo().getId()) {
            mNewMbWrapper.setVisibility(View.VISIBLE);
            if (mAlbumDetails.price > 0) {
                mBuyBtn.setVisibility(View.VISIBLE);
                mSubcribeBtn.setVisibility(View.GONE);
                mBuyBtn.setText(String.format(getString(R.string.album_buy_count),
                        mAlbumDetails.paid_count));
                mBuyBtn.setSelected(true);
            }
        } else {
            mNewMbWrapper.setVisibility(View.GONE);

            if (mAlbumDetails.price > 0) {
                initBuyButton();
            }
        }

        if (mAlbumDetails.thumbnail != null) {
            // The thumbnail map is read at the 710x360 key, the same ratio used for the cover box.
            mAlbumThumbnail = mAlbumDetails.thumbnail.get("710x360").getAsString();
            if (!TextUtils.isEmpty(mAlbumThumbnail)) {
                int screenWidth = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(this, 20);
                int height = screenWidth * 360 / 710;
                ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, height);

                mAlbumCover.setLayoutParams(layoutParams);
                PicassoEx.with(this).load(mAlbumThumbnail).into(mAlbumCover);
            }
        }

        mAlbumDesc.setText(String.format(getString(R.string.album_desc), mAlbumDetails.intro));
        mTitle.setText(mAlbumDetails.name);
        if (mAlbumDetails.channle_info != null) {
            if (!TextUtils.isEmpty(mAlbumDetails.channle_info.name)) {
                mChannelName.setText(String.format(getString(R.string.album_channel_name),
                        mAlbumDetails.channle_info.name));
                mChannelName.setVisibility(View.VISIBLE);
                mChannelName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the stored value is part of the channel list activity's class name,
                        // finish returns to that screen instead of opening another copy of it.
                        if (!TextUtils.isEmpty(mAlbumTop) && ChannelMicroblogListActivity_7_2.class.getSimpleName().contains(mAlbumTop)) {
                            finish();
                        } else {
                            AppEvent.onEvent("collection_origin_7_1");
                            ChannelMicroblogListActivity_7_2.start(AlbumMicroblogListActivity.this,
                                    mAlbumDetails.channle_info.id, mAlbumDetails.channle_info.name);
                        }
                    }
                });
            }
        } else {
            mChannelName.setVisibility(View.GONE);
        }

        // Hidden first so the subscribe button stays visible only for free albums; priced albums
        // already switched to the buy button above.
        mSubcribeBtn.setVisibility(View.GONE);
        if (mAlbumDetails.price == 0) {
            mSubcribeBtn.setVisibility(View.VISIBLE);
            mBuyBtn.setVisibility(View.GONE);
            if (mAlbumDetails.is_subscribed == 1) {
                changeSubscribed();
            } else {
                changeUnSubcribed();
            }
        }
    }

    /**
     * For a non-owner of a priced album: a paid album shows a selected "bought" label with no
     * click action, otherwise the price and a click that starts the purchase flow.
     */
    private void initBuyButton() {
        mBuyBtn.setVisibility(View.VISIBLE);
        mSubcribeBtn.setVisibility(View.GONE);

        if (mIsPaid) {
            mBuyBtn.setText(getString(R.string.album_bought));
            mBuyBtn.setSelected(true);
        } else {
            mBuyBtn.setText(String.format(getString(R.string.album_buy_price),
                    mAlbumDetails.price));
            mBuyBtn.setSelected(false);

            mBuyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlbumBuyHelper.getInstance(AlbumMicroblogListActivity.this, mAlbumDetails, mBuyBtn)
                            .fetchMoCoinDetails().setOnPay(new AlbumBuyHelper.OnPay() {
                        @Override
                        public void OnPaidSuccess() {
                            // After a successful purchase the button becomes non-clickable so the
                            // flow cannot be started again from it.
                            mBuyBtn.setClickable(false);
                            mBuyBtn.setText(getString(R.string.album_bought));
                            mBuyBtn.setSelected(true);
                        }

                        @Override
                        public void OnPaidFailed() {
                        }
                    });
                }
            });
        }
    }

    /**
     * Loads one page at cursor; isReload restarts from 0 and empties the list when the response
     * arrives, otherwise the page is appended. Both completion and error stop the refresh spinner
     * and hide the load-more indicator.
     */
    private void fetchAlbumMicroblogs(final boolean isReload) {
        mSwipeLayout.setRefreshing(true);
        if (isReload) {
            cursor = 0;
        }
        MicroBlogApi.fetchAlbumMicroblog(mAlbumId, MAX_COUNT, cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProgramWrapper>() {
                    @Override
                    public void onCompleted() {
                        mSwipeLayout.setRefreshing(false);
                        mLoadMoreIndicator.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mSwipeLayout.setRefreshing(false);
                        mLoadMoreIndicator.setVisibility(View.GONE);
                        // Re-allows load-more after a failure so the user can retry by releasing
                        // at the list bottom again.
                        mIsLoadingMore = true;
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(ProgramWrapper programWrapper) {
                        if (isReload) {
                            mPrograms.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // An empty or null page leaves cursor and mIsLoadingMore unchanged, so a
                        // reload that returns nothing just shows an empty list.
                        if (programWrapper != null && programWrapper.list != null && programWrapper.list.size() > 0) {

                            if (mIsOnCreate) {
                                mPrograms.clear();
                                mIsOnCreate = false;
                            } else {
                                mLoadMoreIndicator.setVisibility(View.GONE);
                            }

                            // More pages are allowed while cursor does not exceed the server's
                            // total; e.g. count 45 allows loads after cursor 20 and 40, but after
                            // 60 stops.
                            cursor += MAX_COUNT;
                            mPrograms.addAll(programWrapper.list);
                            adapter.notifyDataSetChanged();
                            int count = programWrapper.count;
                            if (mPrograms.size() != 0 && cursor <= count) {
                                mIsLoadingMore = true;
                            } else {
                                mIsLoadingMore = false;
                            }
                        }
                    }
                });

    }

    public static final String IS_PAID = "is_paid";
    /**
     * Ignores taps while hidden and without a network connection; subscribed users are asked to
     * confirm removal, others have their profile refreshed first so that guests go to account
     * management, unbound accounts get the binding dialog and only active accounts subscribe.
     */
    @OnClick(R.id.subcribe)
    public void subcribe(View v) {
        if (mSubcribeBtn.getVisibility() == View.GONE)
            return;

        if (NetworkUtil.isNetConnecting()) {
            if (mAlbumDetails.is_subscribed == 1) {
                removeSubcribe();
            } else {
                UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<UserInfo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onNext(UserInfo userInfo) {
                                // Stores the fresh user info before the guest and active checks so
                                // they read current account state.
                                Personalization.get().setUserInfo(userInfo);
                                if (Personalization.get().getAuthInfo().isGuest()) {
                                    startActivity(new Intent(AlbumMicroblogListActivity.this, AccountManagementActivity.class));
                                } else if (!Personalization.get().getAuthInfo().isActive()) {
                                    //未绑定
                                    UserBindFragment fragment = UserBindFragment.newInstance();
                                    fragment.show(getSupportFragmentManager(), "binding");
                                } else {
                                    createSubcribe();
                                }
                            }
                        });


            }
        } else {
            NoWebConfig.noWebToast();
        }
    }

    /**
     * Asks for confirmation; only the left button unsubscribes, the right one just closes the
     * dialog.
     */
    private void removeSubcribe() {
        ExplianDialog.getInstance(this, false, true)
                .setTileAndDes(getString(R.string.confirm_remove_subcribe), "")
                .setLeftAndRightName(getString(R.string.subcribe_ok), getString(R.string.subcribe_no))
                .setLeftAndRightColor(Color.parseColor("#2a8ffe"), Color.parseColor("#2a8ffe"))
                .setListener(new ExplianDialog.DoAction() {

                    @Override
                    public void doLeft() {
                        showLoadingDialog();
                        AlbumApi.unSubscribe(mAlbumId + "")
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<HashMap>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                                // Local state is changed only on completion, adjusting the count
                                // by one instead of refetching the details.
                                mAlbumDetails.is_subscribed = 0;
                                mAlbumDetails.subscription_count--;
                                changeUnSubcribed();
                                hideLoadingDialog();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                                hideLoadingDialog();
                            }

                            @Override
                            public void doOnNext(HashMap item) {
                                super.doOnNext(item);
                            }
                        });
                    }

                    @Override
                    public void doRight() {

                    }
                });
    }

    /**
     * Shows the subscriber count with the unsubscribed icon and deselected state; setBounds is
     * required because setCompoundDrawables draws using the drawable's bounds.
     */
    private void changeUnSubcribed() {
        mSubcribeBtn.setText(String.format(getString(R.string.album_subcribe_count),
                mAlbumDetails.subscription_count));
        mSubcribeBtn.setSelected(false);

        Drawable drawable= getResources().getDrawable(R.drawable.pic_subscribe);

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mSubcribeBtn.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Subscribes on the server, and on completion marks the album subscribed, raises the count by
     * one and redraws the button; the loading dialog is hidden on both success and error.
     */
    private void createSubcribe() {
        showLoadingDialog();
        AlbumApi.subscribe(mAlbumId + "")
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<HashMap>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                mAlbumDetails.is_subscribed = 1;
                mAlbumDetails.subscription_count++;
                changeSubscribed();
                hideLoadingDialog();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
                hideLoadingDialog();
            }

            @Override
            public void doOnNext(HashMap item) {
                super.doOnNext(item);
            }
        });
    }

    /**
     * Mirror of changeUnSubcribed with the subscribed icon and selected state.
     */
    private void changeSubscribed() {
        mSubcribeBtn.setText(String.format(getString(R.string.album_subcribe_count),
                mAlbumDetails.subscription_count));
        mSubcribeBtn.setSelected(true);

        Drawable drawable= getResources().getDrawable(R.drawable.pic_subscribed);

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mSubcribeBtn.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Back is refused with a toast while the payment fragment reports a payment in progress.
     */
    @Override
    public void onBackPressed() {
        if (fragment != null && fragment.mIsPaying) {
            ToastUtils.show(getString(R.string.is_paying), Toast.LENGTH_SHORT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Holds one ProgramCard so the adapter can reach it when binding without casting the item
     * view.
     */
    public static class ProgramViewHolder extends RecyclerView.ViewHolder {
        ProgramCard mProgramCard;
        public ProgramViewHolder(ProgramCard itemView) {
            super(itemView);
            mProgramCard = itemView;
        }
    }

    /**
     * Adapter over mPrograms; every row is a ProgramCard and the shared mIsPaid flag decides how
     * each card presents paid content.
     */
    private class AlbumMicroblogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ProgramCard view = new ProgramCard(AlbumMicroblogListActivity.this, 1);
            return new ProgramViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Program program = mPrograms.get(position);
            final ProgramViewHolder programViewHolder = (ProgramViewHolder) holder;

            // Passes the current paid flag, so rows bound before the details arrive use the
            // initial false value until rebound.
            programViewHolder.mProgramCard.setData(program, mIsPaid);

            programViewHolder.mProgramCard.userPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppEvent.onEvent("collection_author_7_1");
                    UserProfileActivity.start(v.getContext(), program.user_id);

                }
            });

            programViewHolder.mProgramCard.setEventListener(new ProgramCard.EventListener() {
                @Override
                public void onClickCallBack() {
                    AppEvent.onEvent("collection_view_article_7_1");
                }

                // The card asks for payment; on success the list reloads from the first page, the
                // flag is set and this card's pay status updates at once, while failure resets the
                // flag to unpaid.
                @Override
                public void OnNeedPaid() {
                    AlbumBuyHelper.getInstance(AlbumMicroblogListActivity.this,
                            mAlbumDetails, mBuyBtn).fetchMoCoinDetails()
                            .setOnPay(new AlbumBuyHelper.OnPay() {
                                @Override
                                public void OnPaidSuccess() {
                                    fetchAlbumMicroblogs(true);
                                    mIsPaid = true;
                                    programViewHolder.mProgramCard.setPayStatus(mIsPaid);
                                }

                                @Override
                                public void OnPaidFailed() {
                                    mIsPaid = false;
                                }
                            });
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPrograms.size();
        }
    }

    /**
     * Only shows the load-more indicator and then, through onPostExecute on the main thread,
     * requests the next page; the background step does no work.
     */
    class AsyncLoadMoreTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            mLoadMoreIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            fetchAlbumMicroblogs(false);
        }
    }

    /**
     * Any returning activity result refetches the album details so ownership, paid and
     * subscription state are redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fetchAlbumDetails();
    }
}
