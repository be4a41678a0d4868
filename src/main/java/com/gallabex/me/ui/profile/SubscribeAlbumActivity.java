/*
 * Screen listing the user's subscribed and paid albums in a RecyclerView, fetched from the server
 * in pages of MAX_COUNT. cursor is the offset of the next page, mIsOnCreate marks that the next
 * non-empty page replaces the list, and mIsLoadingMore gates further loads; all three change only
 * on the main thread. Pull-to-refresh resets cursor and mIsOnCreate and fetches again. Lifting a
 * finger with the last item fully visible starts a load-more that ends in the same
 * fetchBoughtAlbum call. Each non-empty page is appended to mBoughtAlbum, which the adapter
 * renders as AlbumCard views.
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
import com.gallabex.me.dto.card.OwnerAlbum;
import com.gallabex.me.dto.card.OwnerAlbumWrapper;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.AlbumApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.card.AlbumCard;
import com.gallabex.me.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class SubscribeAlbumActivity extends ActionBarBaseActivity {

    /**
     * Offset sent with the next request; it advances by MAX_COUNT per non-empty page and is reset
     * to 0 on refresh.
     */
    private int cursor = 0;

    //back
    ImageView mBack;

    //cancel_button_wrapper
    LinearLayout mCancelButtonWrapper;

    //title
    TextView mTitle;

    //title_panel
    RelativeLayout mTitlePanel;

    //microbolog_listview
    RecyclerView mMicrobologListview;

    //swipeLayout
    SwipeRefreshLayout mSwipeLayout;

    //exit
    TextView mExit;

    //loading_progressBar
    ProgressBar mLoadingProgressBar;

    //load_more_indicator
    RelativeLayout mLoadMoreIndicator;

    //loading_image
    ImageView mLoadingImage;

    //loading_image_wrapper
    RelativeLayout mLoadingImageWrapper;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Backing list of the adapter; it is cleared only when a non-empty page arrives with
     * mIsOnCreate set.
     */
    private List<OwnerAlbum> mBoughtAlbum;
    private BoughtAlbumAdapter adapter;
    /**
     * Page size asked of the server and the step by which cursor advances.
     */
    public static final int MAX_COUNT = 20;
    /**
     * True when the next non-empty page should replace the list rather than extend it; set at
     * start and on each refresh.
     */
    private boolean mIsOnCreate = true;
    /**
     * Gate for load-more. It is cleared when a load starts, to prevent overlapping requests, and
     * set again only if the server reports more items or the load fails.
     */
    private boolean mIsLoadingMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribed_album);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        linearLayoutManager = new LinearLayoutManager(this);
        mMicrobologListview.setLayoutManager(linearLayoutManager);

        AppEvent.onEvent("user_center_my_collections_7_1");
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting cursor and mIsOnCreate makes the fetch reload from the first page and
                // replace the list instead of appending.
                cursor = 0;
                mIsOnCreate = true;
                mSwipeLayout.setRefreshing(true);
                fetchBoughtAlbum();
            }
        });
        mBoughtAlbum = new ArrayList<>();
        adapter = new BoughtAlbumAdapter();
        mMicrobologListview.setAdapter(adapter);
        // Load-more is driven by touch release, not scroll events. On ACTION_UP with the last item
        // completely visible and the gate open, it closes the gate and starts the task. On an
        // empty list the last index is -1, the same value findLastCompletelyVisibleItemPosition
        // returns when nothing is visible, so a release can also fetch there.
        mMicrobologListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int count = mMicrobologListview.getAdapter().getItemCount() - 1;
                    int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastCompletelyVisibleItemPosition == count && mIsLoadingMore) {
                        mIsLoadingMore = false;
                        new AsyncLoadMoreTask().executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
                    }
                }
                // Returning false leaves the touch to the RecyclerView so scrolling still works.
                return false;
            }
        });
        // The layout's loading image must hold an AnimationDrawable for this cast; it keeps
        // animating until a response hides its wrapper.
        AnimationDrawable loadingDrawable = (AnimationDrawable) mLoadingImage.getDrawable();
        loadingDrawable.start();
        fetchBoughtAlbum();
        mCancelButtonWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscribeAlbumActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Requests one page at the current cursor; results are handled on the main thread.
     */
    private void fetchBoughtAlbum() {
        AlbumApi.getSubscribeAndPaidList(cursor, MAX_COUNT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OwnerAlbumWrapper>() {
                    @Override
                    public void onCompleted() {
                        // Completion hides all three loading indicators whether or not the page
                        // had items.
                        mSwipeLayout.setRefreshing(false);
                        mLoadingImageWrapper.setVisibility(View.GONE);
                        mLoadMoreIndicator.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mSwipeLayout.setRefreshing(false);
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                        mLoadingImageWrapper.setVisibility(View.GONE);
                        // A failed page can be asked for again.
                        mLoadMoreIndicator.setVisibility(View.GONE);
                        mIsLoadingMore = true;
                    }

                    @Override
                    public void onNext(OwnerAlbumWrapper albumWrapper) {
                        // A null wrapper, null list or empty list changes nothing, leaving cursor,
                        // mIsOnCreate and mIsLoadingMore as they were.
                        if (albumWrapper != null && albumWrapper.list != null && albumWrapper.list.size() > 0) {
                            if (mIsOnCreate) {
                                mBoughtAlbum.clear();
                                mIsOnCreate = false;
                            } else {
                                mLoadMoreIndicator.setVisibility(View.GONE);
                            }
                            // Worked example: with count 45, pages move cursor to 20, 40 and 60;
                            // only after the third does 60 > 45 close the gate for good.
                            cursor += MAX_COUNT;
                            mBoughtAlbum.addAll(albumWrapper.list);
                            adapter.notifyDataSetChanged();
                            int count = albumWrapper.count;
                            if (mBoughtAlbum.size() == 0 || cursor > count) {
                                mIsLoadingMore =  false;
                            } else {
                                mIsLoadingMore =  true;
                            }
                        }
                    }
                });
    }

    /**
     * Holder whose item view is itself the AlbumCard created by the adapter.
     */
    public class BoughtAlbumViewHolder extends RecyclerView.ViewHolder {

        public AlbumCard albumCard;

        public BoughtAlbumViewHolder(View itemView) {
            super(itemView);
            albumCard = (AlbumCard) itemView;
        }
    }

    public class BoughtAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a new AlbumCard with no layout parameters set here; onBindViewHolder
            // fills it by position.
            AlbumCard albumCard = new AlbumCard(SubscribeAlbumActivity.this);
            BoughtAlbumViewHolder boughtAlbumViewHolder = new BoughtAlbumViewHolder(albumCard);
            return boughtAlbumViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BoughtAlbumViewHolder boughtAlbumViewHolder = (BoughtAlbumViewHolder) holder;
            boughtAlbumViewHolder.albumCard.setData(mBoughtAlbum.get(position));
            // An empty listener is attached on each bind, so card callbacks trigger no action on
            // this screen.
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
     * Task with no background work, run on AppConfig.FULL_TASK_EXECUTOR. It shows the load-more
     * indicator first, then starts the next page fetch on the main thread.
     */
    class AsyncLoadMoreTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPreExecute() {
            mLoadMoreIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mSwipeLayout.setRefreshing(true);
            fetchBoughtAlbum();
        }
    }

}
