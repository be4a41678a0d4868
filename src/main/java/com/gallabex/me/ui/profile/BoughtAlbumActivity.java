/*
 * Shows bought albums as a paged, pull-to-refresh list of AlbumCard rows. fetchBoughtAlbum asks
 * MicroBlogApi for MAX_COUNT albums starting at cursor and, on the main thread, adds them to
 * mBoughtAlbum, which BoughtAlbumAdapter reads directly. mIsOnCreate makes the next non-empty page
 * replace the list rather than extend it. mIsLoadingMore gates load-more, so only one load starts
 * each time the gate opens. Lifting a finger while the last row is fully visible runs
 * AsyncLoadMoreTask, which shows the indicator and then calls fetchBoughtAlbum again.
 */
package com.gallabex.me.ui.profile;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.card.AlbumWrapper;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.card.AlbumCard;
import com.gallabex.me.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class BoughtAlbumActivity extends ActionBarBaseActivity{

    /**
     * The view fields below are filled by ButterKnife.bind in onCreate through
     * BoughtAlbumActivity_ViewBinding, and that class's unbind sets them back to null.
     */
    ImageView mBack;

    LinearLayout mCancelButtonWrapper;

    TextView mTitle;

    RelativeLayout mTitlePanel;

    RecyclerView mMicrobologListview;

    SwipeRefreshLayout mSwipeLayout;

    TextView mExit;

    ProgressBar mLoadingProgressBar;

    RelativeLayout mLoadMoreIndicator;

    ImageView mLoadingImage;

    RelativeLayout mLoadingImageWrapper;

    /**
     * Offset of the next page to request. It grows by MAX_COUNT for each non-empty page and
     * returns to 0 on pull-to-refresh.
     */
    private int cursor = 0;

    /**
     * Page size sent with each request, and also the step added to cursor.
     */
    public static final int MAX_COUNT = 20;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True until a non-empty page arrives after creation or refresh; while it is true, that page
     * clears mBoughtAlbum before adding its items.
     */
    private boolean mIsOnCreate = true;
    /**
     * Load-more gate, open at start. The touch handler closes it, and onNext reopens it only while
     * cursor has not passed the reported total.
     */
    private boolean mIsLoadingMore = true;
    private BoughtAlbumAdapter adapter;
    /**
     * Backing list shared by the fetch callbacks and the adapter. It is written only on the main
     * thread, because results are observed there.
     */
    private List<Album> mBoughtAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bought_album);
        ButterKnife.bind(this);
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        AppEvent.onEvent("pay_collections_mypage_711");
        linearLayoutManager = new LinearLayoutManager(this);
        mMicrobologListview.setLayoutManager(linearLayoutManager);

        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at offset 0 and arms mIsOnCreate so the first page replaces the
                // old rows; an empty first page leaves the old rows in place.
                cursor = 0;
                mIsOnCreate = true;
                mSwipeLayout.setRefreshing(true);
                fetchBoughtAlbum();
            }
        });
        mBoughtAlbum = new ArrayList<>();
        adapter = new BoughtAlbumAdapter();
        mMicrobologListview.setAdapter(adapter);
        mMicrobologListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Checked only on ACTION_UP, when a touch ends. Returning false lets the
                // RecyclerView keep handling the touch for scrolling.
                if ( event.getAction()==MotionEvent.ACTION_UP) {
                    // With no rows this is -1, the same value the layout manager reports when no
                    // row is fully visible, so the test can pass on an empty list.
                    int lastPosition = mMicrobologListview.getAdapter().getItemCount()-1;

                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == lastPosition && mIsLoadingMore) {
                        // Closed before the task starts so further lifts cannot queue a second
                        // load while this one runs.
                        mIsLoadingMore = false;
                        new AsyncLoadMoreTask().executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR, new Void[0]);
                    }
                }
                return false;
            }
        });

        // Starts the loading spinner, whose wrapper is hidden when the first request completes or
        // fails. The cast requires the image's drawable to be an AnimationDrawable.
        AnimationDrawable drawable = (AnimationDrawable)mLoadingImage.getDrawable();
        drawable.start();
        fetchBoughtAlbum();
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoughtAlbumActivity.this.finish();
            }
        });
    }

    /**
     * One page request. onNext adds or replaces rows and decides whether more pages remain;
     * onCompleted or onError stops the refresh spinner and hides the first-load image.
     */
    private void fetchBoughtAlbum(){
        MicroBlogApi.fetchBoughtAlbum(cursor,MAX_COUNT).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AlbumWrapper>() {
            @Override
            public void onCompleted() {
                mSwipeLayout.setRefreshing(false);
                mLoadingImageWrapper.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mSwipeLayout.setRefreshing(false);
                ToastUtils.show(e.getMessage(),Toast.LENGTH_SHORT);
                mLoadingImageWrapper.setVisibility(View.GONE);

            }
            @Override
            public void onNext(AlbumWrapper albumWrapper) {
                // A null or empty page changes nothing, so cursor, list and gate keep their
                // values.
                if(albumWrapper != null && albumWrapper.list!=null && albumWrapper.list.size()>0){
                    if(mIsOnCreate) {
                        mBoughtAlbum.clear();
                        mIsOnCreate = false;
                    }else{
                        mLoadMoreIndicator.setVisibility(View.GONE);
                    }
                    // Advances a full page even when fewer items came back.
                    cursor += MAX_COUNT;

                    List<Album> boughtAlbumList = albumWrapper.list;

                    //add all items to mBoughtAlbum
                    mBoughtAlbum.addAll(boughtAlbumList);
                    adapter.notifyDataSetChanged();
                    int count = albumWrapper.count;
                    // Example: with count 45 the gate reopens at cursor 20 and 40 and closes at
                    // 60. With count 40 it still reopens at cursor 40, so one more request is made
                    // after the final page.
                    if (mBoughtAlbum.size() != 0 && cursor <= count) {
                        mIsLoadingMore = true;
                    } else {
                        mIsLoadingMore = false;
                    }

                }

            }
        });
    }

    /**
     * Binds mBoughtAlbum one album per row; each row is a new AlbumCard used as the holder's item
     * view.
     */
    public class BoughtAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            AlbumCard albumCard = new AlbumCard(BoughtAlbumActivity.this);
            BoughtAlbumViewHolder boughtAlbumViewHolder = new BoughtAlbumViewHolder(albumCard);
            return boughtAlbumViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BoughtAlbumViewHolder boughtAlbumViewHolder = (BoughtAlbumViewHolder)holder;
            // The card's icon is hidden on every bind, so recycled cards never show it either.
            boughtAlbumViewHolder.albumCard.icon.setVisibility(View.GONE);
            final Album album = mBoughtAlbum.get(position);
            boughtAlbumViewHolder.albumCard.setData(album);
            // Replaces any listener from an earlier bind with one whose callback does nothing.
            boughtAlbumViewHolder.albumCard.setEventListener(new AlbumCard.EventListener() {
                @Override
                public void onClickCallBack() {

                }
            });
        }

        @Override
        public int getItemCount() {
            return mBoughtAlbum.size();
        }
    }

    /**
     * Holds the AlbumCard that serves as the item view; the constructor casts, so itemView must be
     * an AlbumCard.
     */
    public class BoughtAlbumViewHolder extends RecyclerView.ViewHolder {

        public AlbumCard albumCard;

        public BoughtAlbumViewHolder(View itemView) {
            super(itemView);
            albumCard = (AlbumCard)itemView;
        }
    }

    /**
     * Load-more step: onPreExecute shows the indicator on the main thread and doInBackground does
     * no work. onPostExecute, back on the main thread, shows the refresh spinner and starts the
     * next fetch from the current cursor.
     */
    class AsyncLoadMoreTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPreExecute() {
            //do some UI UPDATE
            mLoadMoreIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // do some UI UPDATE
            mSwipeLayout.setRefreshing(true);
            fetchBoughtAlbum();
        }
    }
}
