/*
 * Shows a channel's posts in a paged, pull-to-refresh list that can switch between all posts and a
 * recommended subset. fetchChannelMicrobologs is the one loading path. Creating the screen, a
 * swipe refresh, a tab switch and a scroll near the bottom all set cursor and mIsOnCreate and then
 * call it. Its callback replaces or extends mMicroblogs and redraws the adapter. A request counter
 * drops answers from older requests, so only the latest one changes the list and the spinner. The
 * header buttons go back, open search, or open the post editor after account checks.
 */
package com.gallabex.me.ui.channel;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.card.DataType;
import com.gallabex.me.dto.card.DataTypeWrapper;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.card.AlbumCard;
import com.gallabex.me.ui.card.ProgramCard;
import com.gallabex.me.ui.expl.MicroblogEditActivity;
import com.gallabex.me.ui.search.SearchActivity;
import com.gallabex.me.ui.setting.WelcomeActivity;
import com.gallabex.me.util.ToastUtils;
import com.telrotro.api.Api;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class ChannelMicroblogListActivity extends ActionBarBaseActivity {
    /**
     * Intent extra keys read in onCreate for the channel id and the header title.
     */
    public static final String CHANNEL_ID = "channel_id";
    public static final String CHANNEL_TITLE = "channel_title" ;
    /**
     * Page size sent to the API, and also the step by which cursor advances after each non-empty
     * page.
     */
    public static final int MAX_COUNT = 20;

    @BindView(R.id.recyclerView)
    RecyclerView mMicrobologListview;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeLayout;

    @BindView(R.id.array_title)
    TextView mTitle;
    @BindView(R.id.title_panel)
    RelativeLayout mTitlePanel;
    @BindView(R.id.new_mb_wrapper)
    LinearLayout mNewMbWrapper;
    @BindView(R.id.search_mb_wrapper)
    LinearLayout mSearchMbWrapper;
    @BindView(R.id.cancel_button_wrapper)
    LinearLayout mCancelButtonWrapper;
    @BindView(R.id.new_mb)
    ImageButton mNewMb;
    @BindView(R.id.search_mb)
    ImageButton mSearchMb;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.mb_show_all)
    TextView mMbShowAll;
    @BindView(R.id.mb_show_recommend)
    TextView mMbShowRecommend;

    /**
     * Stays -1 when the intent has no channel id. Fetches still send it, but newMb never opens the
     * editor while it is -1.
     */
    private long mChannelId = -1 ;
    private List<DataType> mMicroblogs;
    private ChannelMicroblogAdapter adapter;
    /**
     * Offset sent to the API. Fresh loads reset it to 0, and each non-empty page adds MAX_COUNT,
     * so after two pages it is 40.
     */
    private int cursor = 0;
    /**
     * While true, the next non-empty page replaces the list instead of appending to it. The flag
     * is cleared after that replacement.
     */
    private boolean mIsOnCreate = true;
    /**
     * Selects the first fetch argument: 1 for the recommended tab, 0 for all posts.
     */
    private boolean mIsShowHgData = false;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Gates scroll-triggered loading. The scroll listener clears it when it starts a load, and
     * onError or a page with more still to come sets it again.
     */
    private boolean mIsLoadingMore = true;
    /**
     * Incremented by each fetch. Callbacks compare it with the id they captured to tell whether
     * they are still the latest request.
     */
    private int mRequestId = 0;


    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    /**
     * Both tabs are first reset to the normal style and only the tapped one is then highlighted,
     * so exactly one tab looks selected.
     */
    @OnClick({R.id.mb_show_all, R.id.mb_show_recommend})
    public void showMb(final View view) {
        AppEvent.onEvent("switch_forum_program_page_7_0");
        mMbShowAll.setTextColor(Color.parseColor("#00b4ff"));
        mMbShowAll.setBackgroundResource(R.drawable.mb_table_name_left_normal_bg);
        mMbShowRecommend.setTextColor(Color.parseColor("#00b4ff"));
        mMbShowRecommend.setBackgroundResource(R.drawable.mb_table_name_right_normal_bg);

        if (view.getId() == R.id.mb_show_all) {
            mIsShowHgData = false;
            mMbShowAll.setTextColor(Color.parseColor("#ffffff"));
            mMbShowAll.setBackgroundResource(R.drawable.mb_table_name_left_selected_bg);
        } else if (view.getId() == R.id.mb_show_recommend) {
            AppEvent.onEvent("channel_recommended_page_7_1");
            mIsShowHgData = true;
            mMbShowRecommend.setTextColor(Color.parseColor("#ffffff"));
            mMbShowRecommend.setBackgroundResource(R.drawable.mb_table_name_right_selected_bg);
        }
        // The old tab's items are removed at once, so the list is empty until the new tab's first
        // page arrives, which then starts from offset 0.
        mMicroblogs.clear();
        adapter.notifyDataSetChanged();
        cursor = 0;
        mIsOnCreate = true;
        fetchChannelMicrobologs();
    }

    @OnClick(R.id.new_mb)
    public void newMb() {
        // Non-activated and guest users first have their user info refreshed. The binding dialog
        // or account screen opens only if the fresh info still blocks posting. If the request
        // fails, they open on the stored info.
        if (! Personalization.get().getAuthInfo().isActive()) {
            // need email activate
            UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UserInfo>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            UserBindFragment.newInstance().show(getSupportFragmentManager(), "binding");
                        }

                        @Override
                        public void onNext(UserInfo userInfo) {
                            Personalization.get().setUserInfo(userInfo);
                            // Decides on the refreshed info rather than the stored auth info. Once
                            // email is activated, the editor opens on this same tap.
                            if (! userInfo.email_activation) {
                                UserBindFragment.newInstance().show(getSupportFragmentManager(), "binding");
                            } else  if (mChannelId != -1) {
                                AppEvent.onEvent("edit_forum_program_page_7_0");
                                MicroblogEditActivity.start(ChannelMicroblogListActivity.this, mChannelId);
                            }
                        }
                    });
        } else if (Personalization.get().getAuthInfo().isGuest()) {
            UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UserInfo>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            startActivity(new Intent(ChannelMicroblogListActivity.this,
                                    AccountManagementActivity.class));
                        }

                        @Override
                        public void onNext(UserInfo userInfo) {
                            Personalization.get().setUserInfo(userInfo);
                            // Re-reads guest status from Personalization after the fresh info has
                            // been stored. A refreshed account that is no longer a guest goes
                            // straight to the editor.
                            if (Personalization.get().getAuthInfo().isGuest()) {
                                startActivity(new Intent(ChannelMicroblogListActivity.this,
                                        AccountManagementActivity.class));
                            } else  if (mChannelId != -1) {
                                AppEvent.onEvent("edit_forum_program_page_7_0");
                                MicroblogEditActivity.start(ChannelMicroblogListActivity.this, mChannelId);
                            }
                        }
                    });
        } else {
            // Active, non-guest users skip the refresh. With no channel id nothing happens.
            if (mChannelId != -1) {
                AppEvent.onEvent("edit_forum_program_page_7_0");
                MicroblogEditActivity.start(ChannelMicroblogListActivity.this, mChannelId);
            }
        }
    }

    @OnClick(R.id.search_mb)
    public void search() {
        AppEvent.onEvent("search_forum_program_page_7_0");
        Intent intent = new Intent(this, SearchActivity.class);
        // The search screen receives the channel id and a type value of 1.
        intent.putExtra("channel", mChannelId);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_microblog_list);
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
        // A pull restarts from the first page with mIsOnCreate set. The current items stay on
        // screen until the response replaces them; they are not appended to.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cursor = 0;
                mIsOnCreate = true;
                fetchChannelMicrobologs();
            }
        });
        // Without extras, mChannelId stays -1 and the title keeps the layout's text.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(CHANNEL_ID)) {
            mChannelId = bundle.getLong(CHANNEL_ID);
        }
        if (bundle != null && bundle.containsKey(CHANNEL_TITLE)) {
            String title = bundle.getString(CHANNEL_TITLE);
            mTitle.setText(title);
        }

        // The list must exist before the adapter is attached, because getItemCount reads it.
        mMicroblogs = new ArrayList<>();
        adapter = new ChannelMicroblogAdapter();
        mMicrobologListview.setAdapter(adapter);
        mMicrobologListview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = linearLayoutManager.getItemCount();
                // Loads when the last visible item is within four of the end. With 30 items, index
                // 26 gives 26+4=30≥30 and triggers a load; index 25 does not. dy>0 limits this to
                // downward scrolls.
                if (lastVisibleItem + 4 >= totalItemCount) {
                    if (dy > 0) {
                        if (mIsLoadingMore) {
                            // The task does no background work; its onPostExecute calls
                            // fetchChannelMicrobologs on the UI thread. Clearing the flag right
                            // away stops later scroll events from starting more tasks before the
                            // page answers.
                            new AsyncLoadMoreTask().executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
                            mIsLoadingMore = false;
                        }
                    }
                }
            }
        });

        fetchChannelMicrobologs();
    }

    private void fetchChannelMicrobologs() {
        mSwipeLayout.setRefreshing(true);
        // Each call gets a new id. If a refresh (id 3) starts while a load-more (id 2) is pending,
        // id 2's results, errors and completion are ignored.
        final int requestId = ++mRequestId;
        MicroBlogApi.fetchChannelMicroblog(mIsShowHgData ? 1 : 0, mChannelId, MAX_COUNT, cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataTypeWrapper>() {
                    @Override
                    public void onCompleted() {
                        // Only the latest request stops the spinner, because the newer request
                        // still owns it.
                        if (requestId != mRequestId) {
                            return;
                        }
                        mSwipeLayout.setRefreshing(false);
                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (requestId != mRequestId) {
                            return;
                        }
                        // Scrolling is enabled again, so a failed page can be retried by scrolling
                        // down.
                        mIsLoadingMore = true;
                        mSwipeLayout.setRefreshing(false);
                        ToastUtils.show(e.getMessage(), 0);
                    }

                    @Override
                    public void onNext(DataTypeWrapper dataTypeWrapper) {
                        if (requestId != mRequestId) {
                            return;
                        }
                        // A null or empty page changes nothing: the list, the cursor and
                        // mIsLoadingMore keep their values.
                        if (dataTypeWrapper != null
                                && dataTypeWrapper.list != null
                                && dataTypeWrapper.list.size() > 0) {
                            if (mIsOnCreate) {
                                mMicroblogs.clear();
                                mIsOnCreate = false;
                            }
                            // The cursor advances by the page size, not by the number of items
                            // received.
                            cursor += MAX_COUNT;
                            mMicroblogs.addAll(dataTypeWrapper.list);
                            adapter.notifyDataSetChanged();

                            int count = dataTypeWrapper.count;
                            // count is the total reported by the server. With count 45, cursor
                            // values 20 and 40 keep loading enabled; at 60 it is disabled.
                            if (mMicroblogs.size() != 0 && cursor <= count) {
                                mIsLoadingMore = true;
                            } else {
                                mIsLoadingMore = false;
                            }
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        // Unauthorized users are sent to WelcomeActivity with that action and request code 100
        // each time this screen resumes.
        if (!Personalization.get().isAuthorized()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setAction("ACTION_WAIT_LOGIN");
            startActivityForResult(intent, 100);
        }
        super.onResume();
    }

    /**
     * Uses a single view type. Every row holds both a program card and an album card and shows at
     * most one of them.
     */
    private class ChannelMicroblogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ChannelMicroblogListActivity.this).inflate(R.layout.channel_microblog_item, null);
            return new ProgramViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ProgramViewHolder itemHolder = (ProgramViewHolder) holder;
            DataType wrapper = mMicroblogs.get(position);
            // Holders are recycled, so both cards are hidden first. Otherwise a row that showed an
            // album could keep it when rebound to a program.
            itemHolder.mProgramCard.setVisibility(View.GONE);
            itemHolder.mAlbumCard.setVisibility(View.GONE);

            // The type decides the parse: "expl" JSON becomes a Program and "album" becomes an
            // Album. Any other type, null data or a null parse leaves the row with both cards
            // hidden.
            if (wrapper != null && wrapper.data != null) {
                String type = wrapper.type;
                if (type.equals("expl")) {
                    Program data = Api.apiGson().fromJson(wrapper.data, Program.class);
                    if (data != null) {
                        // Sets free to 1 on every parsed program before passing it to the card.
                        data.free = 1;
                        itemHolder.mProgramCard.setVisibility(View.VISIBLE);
                        itemHolder.mProgramCard.setData(data, true, "channel");
                    }
                } else if (type.equals("album")) {
                    Album data = Api.apiGson().fromJson(wrapper.data, Album.class);
                    if (data != null) {
                        itemHolder.mAlbumCard.setVisibility(View.VISIBLE);
                        itemHolder.mAlbumCard.setData(data);
                    }
                }
            }
        }


        @Override
        public int getItemCount() {
            // The count follows mMicroblogs directly, which is why each change to the list is
            // followed by notifyDataSetChanged.
            return mMicroblogs.size();
        }
    }

    /**
     * Static, so a holder keeps no reference to the activity. The card fields are package-private
     * because the Butter Knife binding in this package assigns them directly.
     */
    public static class ProgramViewHolder extends RecyclerView.ViewHolder
    {
        ProgramCard mProgramCard;

        AlbumCard mAlbumCard;

        public ProgramViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Only delays the fetch until onPostExecute, which runs on the UI thread once the executor has
     * run the empty doInBackground.
     */
    class AsyncLoadMoreTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            fetchChannelMicrobologs();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }
}
