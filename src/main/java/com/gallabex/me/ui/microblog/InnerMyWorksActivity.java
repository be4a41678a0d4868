/*
 * Shows the signed-in user's own works in one list that switches between two sources, dub shows
 * and programs, and returns the item the user taps to the caller as JSON in the result intent. The
 * tab labels, pull-to-refresh and a scroll listener each reset or advance a shared offset and then
 * call one of two fetch methods, which append server pages to a single item list on the main
 * thread. A generation counter lets only the newest fetch touch the list, the spinner and the
 * load-more flag. The activity also listens to one shared media player and tracks the audio card
 * that last started playing, so starting one row stops the previous one.
 */
package com.gallabex.me.ui.microblog;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.dto.card.ProgramWrapper;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.microblog.MicroBlogWrapper;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.card.AudioCard;
import com.gallabex.me.ui.card.ProgramCard;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.MEItemMediaPlayer;
import com.telrotro.api.Api;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class InnerMyWorksActivity extends ActionBarBaseActivity implements
        MEItemMediaPlayer.EventListener {

    /**
     * Keys and values of the result intent: the type key holds RESULT_MY_PROGRAM or
     * RESULT_MY_DUBSHOW, and the data key holds the chosen item serialized with the API Gson
     * instance.
     */
    public static final String RESULT_MY_WORK_DATA = "result_my_work_data";
    public static final String RESULT_MY_WORK_TYPE = "result_my_work_type";
    public static final String RESULT_MY_PROGRAM = "program";
    public static final String RESULT_MY_DUBSHOW = "dubshow";

    @BindView(R.id.back) ImageView mBack;
    @BindView(R.id.cancel_button_wrapper) LinearLayout mCancelButtonWrapper;
    @BindView(R.id.mb_show_dubshow) TextView mMbShowDubshow;
    @BindView(R.id.mb_show_microblog) TextView mMbShowMicroblog;
    @BindView(R.id.title_panel) RelativeLayout mTitlePanel;
    @BindView(R.id.microbolog_listview) RecyclerView mMicrobologListview;
    @BindView(R.id.swipeLayout) SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.exit) TextView mExit;
    @BindView(R.id.loading_progressBar) ProgressBar mLoadingProgressBar;
    @BindView(R.id.load_more_indicator) RelativeLayout mLoadMoreIndicator;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Page size passed to both fetches.
     */
    public static final int MAX_COUNT = 20;
    /**
     * Offset of the next page to request; 0 means a fresh load that clears the list first, and
     * load-more sets it to the current item count.
     */
    private int cursor = 0;
    /**
     * Incremented by each fetch; responses from an older fetch are ignored.
     */
    private int mFetchGeneration = 0;
    /**
     * Rows for both tabs share this list; each item fills only the field for the tab that fetched
     * it, and onBindViewHolder reads the field that matches mShowDataType.
     */
    private List<MicroblogItem> mMicroblogs;
    private MicroblogAdapter adapter;
    private boolean mIsOnCreate = true;
    /**
     * Starts true so scrolling cannot start a load-more before the first fetch finishes. It is set
     * back to false in onCompleted or onError.
     */
    private boolean mIsLoadingMore = true;
    /**
     * Totals reported in the last non-empty page of each tab; load-more stops once the list holds
     * this many items, and while they are 0 no load-more can start.
     */
    private int expl_count;
    private int dub_count;
    private String type;

    /**
     * Shared by every audio card row; the activity registers as its listener so it can stop or
     * restart the current card.
     */
    private MEItemMediaPlayer mPlayer;
    /**
     * Chooses which fetch refresh and load-more call and which card rows show; it starts on the
     * dub show tab to match the fetch at the end of onCreate.
     */
    private String mShowDataType = "show_dubshow";

    public static final String SHOW_MICROBLOG = "show_microblog";
    public static final String SHOW_DUBSHOW = "show_dubshow";
    private final String DUB = "";
    private final String PRO = "";

    @OnClick(R.id.cancel_button_wrapper)
    public void back() {
        finish();
    }

    @OnClick({R.id.mb_show_dubshow, R.id.mb_show_microblog})
    public void showData(View v) {
        mMbShowDubshow.setTextColor(Color.parseColor("#00b4ff"));
        mMbShowDubshow.setBackgroundResource(R.drawable.mb_table_name_left_normal_bg);

        mMbShowMicroblog.setTextColor(Color.parseColor("#00b4ff"));
        mMbShowMicroblog.setBackgroundResource(R.drawable.mb_table_name_right_normal_bg);

        // A zero cursor makes the fetch below clear the list and show the refresh spinner instead
        // of appending.
        cursor = 0;

        if (v.getId() == R.id.mb_show_dubshow) {
            mMbShowDubshow.setTextColor(Color.parseColor("#ffffff"));
            mMbShowDubshow.setBackgroundResource(R.drawable.mb_table_name_left_selected_bg);
            mShowDataType = SHOW_DUBSHOW;
            fetchMyDubShow();
        } else if (v.getId() == R.id.mb_show_microblog) {
            mMbShowMicroblog.setTextColor(Color.parseColor("#ffffff"));
            mMbShowMicroblog.setBackgroundResource(R.drawable.mb_table_name_right_selected_bg);
            mShowDataType = SHOW_MICROBLOG;
            fetchMyMicroblog();
        }

        // Stops whichever audio card was playing, since the list it belongs to is being reloaded.
        playComplete();

    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inner_my_works);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mPlayer = new MEItemMediaPlayer(this);
        mPlayer.setEventListener(this);

        adapter = new MicroblogAdapter();
        mMicroblogs = new ArrayList<>();
        mMicrobologListview.setAdapter(adapter);
        linearLayoutManager = new LinearLayoutManager(this);
        mMicrobologListview.setLayoutManager(linearLayoutManager);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                                             android.R.color.holo_green_light,
                                             android.R.color.holo_orange_light,
                                             android.R.color.holo_red_light);
        // Pull-to-refresh reloads the current tab from offset 0.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cursor = 0;
                mIsOnCreate = true;
                if (mShowDataType.equals(SHOW_DUBSHOW)) {
                    if (mMicroblogs != null) {
                        mMicroblogs.clear();
                    }

                    fetchMyDubShow();

                } else if (mShowDataType.equals(SHOW_MICROBLOG)) {
                    if (mMicroblogs != null) {
                        mMicroblogs.clear();
                    }

                    fetchMyMicroblog();
                }
            }
        });

        mMicrobologListview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger a page load.
                if (dy > 0) {
                    int lastItemPosition = mMicrobologListview.getAdapter().getItemCount() - 1;
                    final int visibleItemCount =
                            linearLayoutManager.findLastVisibleItemPosition();
                    int totalItemCount = adapter.getItemCount();
                    if (mShowDataType.equals(SHOW_DUBSHOW)) {
                        if (!mIsLoadingMore) {
                            // Example: with 20 items, lastItemPosition is 19, so this passes while
                            // the last visible position reaches 15.
                            if (visibleItemCount >= lastItemPosition - 4) {
                                // Example: dub_count 45 and 20 rows loaded from cursor 0: 0 < 20
                                // and 20 < 45, so cursor becomes 20 and the next page is appended;
                                // at 45 rows 45 < 45 fails and paging stops. While a page is
                                // pending, cursor equals the row count, so the same offset is not
                                // requested twice.
                                if (cursor < totalItemCount && totalItemCount
                                                                       < dub_count) {
                                    // Set before the request so further scroll events are ignored
                                    // until that fetch's onCompleted or onError clears it.
                                    mIsLoadingMore = true;
                                    cursor = totalItemCount;
                                    fetchMyDubShow();
                                }
                            }

                        }

                    } else if (mShowDataType.equals(SHOW_MICROBLOG)) {

                        if (!mIsLoadingMore) {
                            // Same rule as the dub show branch, bounded by the program total
                            // instead.
                            if (visibleItemCount >= lastItemPosition - 4) {
                                if (cursor < totalItemCount && totalItemCount
                                                                       < expl_count) {
                                    mIsLoadingMore = true;
                                    cursor = totalItemCount;
                                    fetchMyMicroblog();
                                }
                            }

                        }
                    }
                }
            }
        });
        // Initial load of the default tab; mIsLoadingMore is already true, so scrolling cannot
        // page until this finishes.
        fetchMyDubShow();
    }

    /**
     * Requests one page of the user's dub shows from cursor and appends them as rows; with cursor
     * 0 it first empties the list and shows the spinner. The generation captured here is checked
     * in every callback, so if a tab switch or refresh starts meanwhile this response is dropped
     * and only the newer fetch resets the spinner and load-more flag.
     */
    private void fetchMyDubShow() {

        final int generation = ++mFetchGeneration;
        if (cursor == 0) {
            mSwipeLayout.setRefreshing(true);
            mMicroblogs.clear();
            adapter.notifyDataSetChanged();
        }
        // Results are delivered on the main thread because every callback touches views and the
        // adapter's backing list.
        MicroBlogApi.getMyMofunshow(MAX_COUNT,
                                    cursor,
                                    Personalization.get().getUserAuthInfo().getId(),
                                    0L,
                                    0L,
                                    "mb/my_dub_list",
                                    true
                                   )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MicroBlogWrapper>() {
                    @Override
                    public void onCompleted() {
                        if (generation != mFetchGeneration) {
                            return;
                        }
                        mSwipeLayout.setRefreshing(false);
                        mIsLoadingMore = false;

                    }

                    @Override
                    public void onError(final Throwable e) {
                        e.printStackTrace();
                        if (generation != mFetchGeneration) {
                            return;
                        }
                        mSwipeLayout.setRefreshing(false);
                        mIsLoadingMore = false;

                    }

                    @Override
                    public void onNext(MicroBlogWrapper dubPieces) {
                        if (generation != mFetchGeneration) {
                            return;
                        }

                        // A null or empty page adds nothing and leaves dub_count unchanged, but
                        // the adapter is still notified.
                        if (dubPieces != null && dubPieces.list != null && dubPieces.list.size()
                                                                                   > 0) {
                            MicroblogItem microblog;
                            for (MicroBlogDetail item : dubPieces.list) {
                                microblog = new MicroblogItem();
                                microblog.mb = item;
                                mMicroblogs.add(microblog);
                            }
                            // Updated from each non-empty page, so the load-more limit follows the
                            // server's latest total.
                            dub_count = dubPieces.count;
                        }
                        adapter.notifyDataSetChanged();

                    }
                });

    }

    /**
     * Same flow as fetchMyDubShow for the program tab, except that items fill the program field
     * and errors are also shown to the user as a toast.
     */
    private void fetchMyMicroblog() {

        final int generation = ++mFetchGeneration;
        if (cursor == 0) {
            mSwipeLayout.setRefreshing(true);
            mMicroblogs.clear();
            adapter.notifyDataSetChanged();
        }
        // Unlike the dub show call, this takes the id from getAuthInfo and passes the offset
        // before the page size.
        MicroBlogApi.fetchMyMicroblogList(Personalization.get().getAuthInfo().getId(),
                                          cursor,
                                          MAX_COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProgramWrapper>() {
                    @Override
                    public void onCompleted() {
                        if (generation != mFetchGeneration) {
                            return;
                        }
                        mIsLoadingMore = false;
                        mSwipeLayout.setRefreshing(false);

                    }

                    @Override
                    public void onError(final Throwable e) {
                        e.printStackTrace();
                        if (generation != mFetchGeneration) {
                            return;
                        }
                        mIsLoadingMore = false;
                        mSwipeLayout.setRefreshing(false);
                        // Shows the error message to the user in addition to resetting the loading
                        // state.
                        ToastUtils.show(e.getMessage(), 0);
                    }

                    @Override
                    public void onNext(ProgramWrapper programWrapper) {
                        if (generation != mFetchGeneration) {
                            return;
                        }
                        if (programWrapper != null && programWrapper.list != null
                                && programWrapper.list.size() > 0) {
                            MicroblogItem item;
                            for (Program program : programWrapper.list) {
                                item = new MicroblogItem();
                                item.program = program;
                                mMicroblogs.add(item);
                            }
                            // The program total bounds load-more on the program tab the same way
                            // dub_count does for dub shows.
                            expl_count = programWrapper.count;
                        }
                        adapter.notifyDataSetChanged();


                    }
                });
    }

    @Override
    protected void onPause() {
        // Stops the playing card when the activity leaves the foreground.
        super.onPause();
        if (mAudioCard != null) {
            mAudioCard.stopVideo();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAudioCard != null) {
            mAudioCard.stopVideo();
        }
    }


    /**
     * Card whose play button was pressed most recently; set in OnPlayButtonClicked and stopped on
     * pause, destroy, tab switch and playback completion. Null until the first play.
     */
    private AudioCard mAudioCard;

    @Override
    public void OnSetMediaPlayer(final MEItemMediaPlayer mediaPlayer) {

    }

    @Override
    public void playComplete() {
        if (mAudioCard != null) {
            mAudioCard.stopVideo();
        }
    }

    @Override
    public void loop() {
        if (mAudioCard != null) {
            mAudioCard.play_btn.performClick();
        }
    }

    @Override
    public void switchFullScreen(final boolean expand) {

    }

    @Override
    public void favIcon(final boolean show) {

    }

    @Override
    public void repeatSwitc(final boolean isCheck) {

    }

    /**
     * Creates one ProgramViewHolder per item; every row contains both card types and binding shows
     * at most one of them.
     */
    private class MicroblogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                          final int viewType) {
            final View view = LayoutInflater.from(InnerMyWorksActivity.this)
                    .inflate(R.layout.inner_my_work_item, null);

            return new ProgramViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ProgramViewHolder programViewHolder = (ProgramViewHolder) holder;
            final MicroblogItem item = mMicroblogs.get(position);

            // Rows are recycled, so both cards are hidden first; without this a reused row could
            // keep showing the card from its previous item.
            programViewHolder.mProgramCard.setVisibility(View.GONE);
            programViewHolder.mAudioCard.setVisibility(View.GONE);

            // The card shown depends on the current tab; an item whose field for that tab is null
            // leaves the row empty.
            if (mShowDataType.equals(SHOW_MICROBLOG)) {
                final Program program = item.program;
                if (program != null) {
                    programViewHolder.mProgramCard.setVisibility(View.VISIBLE);
                    programViewHolder.mProgramCard.setData(program, true);
                    programViewHolder.mProgramCard
                            .setEventListener(new ProgramCard.EventListener() {
                                @Override
                                public void OnNeedPaid() {

                                }

                                @Override
                                public void onClickCallBack() {
                                    // A visible program is returned to the caller with result code
                                    // 30 and the type and JSON data extras, and the activity then
                                    // closes.
                                    if (program.is_visible == 1) {
                                        Intent intent = new Intent();
                                        intent.putExtra(RESULT_MY_WORK_TYPE, RESULT_MY_PROGRAM);
                                        intent.putExtra(RESULT_MY_WORK_DATA,
                                                        Api.apiGson().toJson(program));
                                        setResult(30, intent);
                                        finish();
                                    } else {
                                        // Otherwise the toast depends on check_status: 3, 2 and 0
                                        // each pick their own message, and any other value shows a
                                        // general warning.
                                        if (program.check_status == 3) {
                                            ToastUtils.show(getString(R.string.expl_include_hidden_toast),
                                                            0);
                                        } else if (program.check_status == 2) {
                                            ToastUtils.show(getString(R.string.expl_include_toast),
                                                            0);
                                        } else if (program.check_status == 0) {
                                            ToastUtils.show(getString(R.string.expl_include_progress_toast),
                                                            0);
                                        } else {
                                            ToastUtils.show(getString(R.string.expl_include_warning),
                                                            0);
                                        }
                                    }
                                }
                            });
                }

            } else if (mShowDataType.equals(SHOW_DUBSHOW)) {
                final MicroBlogDetail mb = item.mb;
                if (mb != null) {
                    programViewHolder.mAudioCard.setVisibility(View.VISIBLE);
                    programViewHolder.mAudioCard.setShowFamous(true);
                    programViewHolder.mAudioCard.setData(mb);
                    programViewHolder.mAudioCard.setPlayer(mPlayer);
                    programViewHolder.mAudioCard
                            .setOnDubShowPlayEventListener(new AudioCard.OnDubShowPlayEvent() {
                                // Stops the card that was playing before and records this one, so
                                // starting audio in a new row halts the previous row.
                                @Override
                                public void OnPlayButtonClicked(final View v) {
                                    if (mAudioCard != null) {
                                        mAudioCard.stopVideo();
                                    }
                                    mAudioCard = programViewHolder.mAudioCard;
                                }
                            });
                    // The hidden tag marks dub shows whose is_visible is not 1; the same flag
                    // decides below whether a tap returns the item or only shows a toast.
                    if (mb.is_visible == 1) {
                        programViewHolder.mAudioCard.hiddenTag.setVisibility(View.GONE);
                    } else {
                        programViewHolder.mAudioCard.hiddenTag.setVisibility(View.VISIBLE);
                    }
                    programViewHolder.mAudioCard.setEventListener(new AudioCard.EventListener() {
                        @Override
                        public void onClickCallBack() {
                            if (mb.is_visible == 1) {
                                Intent intent = new Intent();
                                intent.putExtra(RESULT_MY_WORK_TYPE, RESULT_MY_DUBSHOW);
                                intent.putExtra(RESULT_MY_WORK_DATA, Api.apiGson().toJson(mb));
                                setResult(30, intent);
                                finish();
                            } else {
                                ToastUtils.show(getString(R.string.expl_include_hidden_toast), 0);
                            }
                        }
                    });
                }
            }

        }

        @Override
        public int getItemCount() {
            // Backed directly by mMicroblogs, so every change to that list has to be followed by a
            // notify call, as the fetch methods do.
            return mMicroblogs.size();
        }
    }

    /**
     * Holds one row; ButterKnife.bind fills both card fields through the generated binding class,
     * which fails if either id is missing from the row layout.
     */
    public static class ProgramViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.program_card) ProgramCard mProgramCard;
        @BindView(R.id.audio_card) AudioCard mAudioCard;


        public ProgramViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * One row's data: the dub show fetch sets only mb and the program fetch sets only program.
     */
    private class MicroblogItem {
        MicroBlogDetail mb;
        Program program;
    }

    /**
     * Shows the load-more indicator, does nothing in the background, then on the main thread runs
     * the fetch for the current tab with whatever cursor is set.
     */
    class AsyncLoadMoreTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {

            mLoadMoreIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(final Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(final Void aVoid) {
            if (mShowDataType.equals(SHOW_DUBSHOW)) {
                fetchMyDubShow();
            } else if (mShowDataType.equals(SHOW_MICROBLOG)) {

                fetchMyMicroblog();
            }
        }
    }
}
