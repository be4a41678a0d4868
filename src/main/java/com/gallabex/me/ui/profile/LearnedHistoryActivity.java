/*
 * Shows learned-history programs as a paged, pull-to-refresh list with an edit mode for deleting
 * entries. fetchLearnedHistoryList loads MAX_COUNT programs from cursor into mPrograms on the main
 * thread, and LearnedHistoryAdapter renders them as ProgramCard rows. mIsOnCreate makes the next
 * non-empty page replace the list, and mIsLoadingMore gates load-more from the touch handler. A
 * successful delete removes the row and moves cursor back by one. edit flips mIsDeleteState and
 * passes it to the adapter.
 */
package com.gallabex.me.ui.profile;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.dto.card.ProgramWrapper;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.card.ProgramCard;
import com.gallabex.me.ui.myfavorite.HeadFooterAdapterEdit;
import com.gallabex.me.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class LearnedHistoryActivity extends ActionBarBaseActivity{

    /**
     * The view fields below are filled by ButterKnife.bind in onCreate.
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

    TextView mEditBtn;

    RelativeLayout mEditRecords;

    /**
     * Whether rows are in delete mode. It is passed to the adapter when the adapter is built
     * (false) and again on each edit.
     */
    private boolean mIsDeleteState = false;
    private List<Program> mPrograms;

    /**
     * Offset of the next page: up by MAX_COUNT for each non-empty page, down by one for each
     * successful delete, and 0 on refresh.
     */
    private int cursor = 0;

    public static final int MAX_COUNT = 20;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True until a non-empty page arrives after creation or refresh; that page clears mPrograms
     * first. onError also uses it to tell a failed load-more from a first load.
     */
    private boolean mIsOnCreate = true;
    /**
     * Load-more gate. It is cleared when a load starts and set again when a page leaves room for
     * more, or when a load-more fails.
     */
    private boolean mIsLoadingMore = false;
    private LearnedHistoryAdapter adapter;

    /**
     * Toggles delete mode: the button label swaps between done and edit, and the adapter is told
     * to rebind every row with the new state.
     */
    public void edit(){
        mIsDeleteState = !mIsDeleteState;

        if(mIsDeleteState){
            mEditBtn.setText(getResources().getString(R.string.fav_done));
        }else{
            mEditBtn.setText(getResources().getString(R.string.fav_edit));
        }

        if(adapter!=null){
            adapter.setDeleteState(mIsDeleteState);
            adapter.notifyDataSetChanged();
        }
    }

    public void back(){
        // Hands off to onBackPressed, so any override of it applies.
        this.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learned_history);
        ButterKnife.bind(this);
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        linearLayoutManager = new LinearLayoutManager(this);
        mMicrobologListview.setLayoutManager(linearLayoutManager);

        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts at offset 0 and arms mIsOnCreate so the first returned page replaces
                // the rows; the load-more gate is left as it was.
                cursor = 0;
                mIsOnCreate = true;
                mSwipeLayout.setRefreshing(true);
                fetchLearnedHistoryList();
            }
        });
        mPrograms = new ArrayList<>();
        adapter = new LearnedHistoryAdapter(this);
        mMicrobologListview.setAdapter(adapter);
        mMicrobologListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Checked when a touch ends; returning false leaves scrolling to the RecyclerView.
                if ( event.getAction()==MotionEvent.ACTION_UP) {
                    int lastPosition = mMicrobologListview.getAdapter().getItemCount()-1;

                    // The gate starts closed here, so no load-more can begin before the first page
                    // reopens it. With an empty list, both sides of the comparison are -1.
                    if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == lastPosition && mIsLoadingMore) {
                        // Closed before the task starts so repeated lifts cannot stack loads.
                        mIsLoadingMore = false;
                        new LearnedHistoryActivity.AsyncLoadMoreTask().executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR, new Void[0]);
                    }
                }
                return false;
            }
        });

        // Spinner shown until the first request completes or fails.
        AnimationDrawable drawable = (AnimationDrawable)mLoadingImage.getDrawable();
        drawable.start();
        fetchLearnedHistoryList();
    }

    /**
     * Requests one page. onNext adds it to the list; onCompleted and onError both stop the refresh
     * spinner and hide the first-load image and the load-more indicator.
     */
    public void fetchLearnedHistoryList(){
        MicroBlogApi.fetchLearnedHistoryList(cursor,MAX_COUNT).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProgramWrapper>() {
                    @Override
                    public void onCompleted() {
                        mSwipeLayout.setRefreshing(false);
                        mLoadingImageWrapper.setVisibility(View.GONE);
                        mLoadMoreIndicator.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mSwipeLayout.setRefreshing(false);
                        mLoadingImageWrapper.setVisibility(View.GONE);
                        mLoadMoreIndicator.setVisibility(View.GONE);
                        // Only a failed load-more reopens the gate, so the user can retry by
                        // lifting at the bottom again; a failed first load or refresh leaves the
                        // gate as it was.
                        if (!mIsOnCreate) {
                            mIsLoadingMore = true;
                        }
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);

                    }
                    @Override
                    public void onNext(ProgramWrapper programWrapper) {
                        // A null or empty page changes nothing, so cursor, list and gate keep
                        // their values.
                        if(programWrapper != null && programWrapper.list!=null && programWrapper.list.size()>0){
                            if(mIsOnCreate) {
                                mPrograms.clear();
                                mIsOnCreate = false;
                            }else{
                                mLoadMoreIndicator.setVisibility(View.GONE);
                            }
                            // Advances a whole page even when the page is short.
                            cursor += MAX_COUNT;

                            List<Program> programList = programWrapper.list;

                            mPrograms.addAll(programList);
                            adapter.notifyDataSetChanged();
                            int count = programWrapper.count;
                            // Example: with count 45 the gate reopens at cursor 20 and 40 and
                            // closes at 60. With count 40 it stays open at cursor 40, so one more
                            // request is made.
                            if (mPrograms.size() != 0 && cursor <= count) {
                                mIsLoadingMore = true;
                            } else {
                                mIsLoadingMore = false;
                            }

                        }

                    }
                });
    }

    /**
     * Adapter over mPrograms built on HeadFooterAdapterEdit. The head and footer hooks return null
     * or do nothing, and every position reports view type 1, so only item rows are created.
     */
    public class LearnedHistoryAdapter extends HeadFooterAdapterEdit{

        protected LearnedHistoryAdapter(Context mContext) {
            // mIsDeleteState is read when the adapter is built in onCreate, while it is still
            // false; later changes arrive through setDeleteState in edit.
            super(mContext, mIsDeleteState);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeadViewHolder(ViewGroup parent) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
            return null;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {

            // Inflated with a null parent, so the inflater does not apply the layout parameters of
            // the row's root element from the XML.
            View view = LayoutInflater.from(LearnedHistoryActivity.this).inflate(R.layout.learned_history_item,null);
            LearnedHistoryViewHolder viewHolder = new LearnedHistoryViewHolder(view);
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public int getDataCount() {
            return mPrograms.size();
        }

        @Override
        public void onBindHeadViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void onBindFootViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            LearnedHistoryViewHolder learnedHistoryViewHolder = (LearnedHistoryViewHolder)viewHolder;
            final Program program = mPrograms.get(position);
            learnedHistoryViewHolder.mProgramCard.setData(program,true);
            // root is set to the content view before the base bind runs, so the base method
            // receives the holder with it already assigned.
            learnedHistoryViewHolder.root = learnedHistoryViewHolder.mContentView;
            super.onBindItemViewHolder(learnedHistoryViewHolder,position);

            learnedHistoryViewHolder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete is sent by msg_id, and the list changes only after the server
                    // call delivers a result through onNext.
                    MicroBlogApi.deleteLearnedHistory(program.msg_id).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HashMap>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On failure the row stays and only a toast is shown.
                                    ToastUtils.show(getString(R.string.delete_failed),Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void onNext(HashMap hashMap) {
                                    // cursor is decremented only if the program was still in the
                                    // list, so a second success for the same row does not move it
                                    // twice. Example: after one page cursor is 20; deleting a row
                                    // makes it 19, so the next request starts at 19.
                                    if(mPrograms.remove(program)){
                                        cursor--;
                                    }
                                    adapter.notifyDataSetChanged();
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
     * Holder for one learned_history_item row. Its constructor fills the view fields through
     * ButterKnife and the matching ViewBinding class.
     */
    public class LearnedHistoryViewHolder extends HeadFooterAdapterEdit.ItemViewHolder {

        RelativeLayout mDeleteBtn;

        ProgramCard mProgramCard;

        TextView mCancelFav;

        LinearLayout mWorkDeletedWrapper;

        RelativeLayout mContentView;

        public LearnedHistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Load-more step: onPreExecute shows the indicator and doInBackground does nothing.
     * onPostExecute shows the refresh spinner and requests the next page from the current cursor,
     * with both UI steps on the main thread.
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
            fetchLearnedHistoryList();
        }
    }
}
