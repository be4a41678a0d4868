/*
 * Shows keyword search results in two sections under sticky headers. The headers use the
 * in-channel and not-in-channel titles. A refresh runs two requests in sequence: onRefresh passes
 * channel in one argument position and fills mListCurrent, and only once it completes does
 * searchOther pass channel in the other position and fill mListOther. The adapter is refilled only
 * after both finish, and the error page is shown when both are empty. Positions run through
 * mListCurrent, then mListOther, and item binding, header ids, titles and "more" buttons all
 * depend on that order. The keyword, channel and is_tag_search arguments must be set before data
 * binding.
 */
package com.gallabex.me.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.card.DataType;
import com.gallabex.me.dto.card.DataTypeWrapper;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.server.api3.SearchApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.card.AlbumCard;
import com.gallabex.me.ui.card.ProgramCard;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.telrotro.api.Api;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SearchMicroResultFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView mSearchListView;
    SwipeRefreshLayout mSwipeLayout;
    private LinearLayoutManager mLayoutManager;
    private String keyword;
    private MicroAdapter mAdapter;
    /**
     * Items and reported total for the first section. The adapter reads this list directly to map
     * positions, besides copying it into its own items.
     */
    private List<DataType> mListCurrent = new ArrayList<>();
    private int countCurrent;
    /**
     * Items and reported total for the second section, mapped after the first.
     */
    private List<DataType> mListOther = new ArrayList<>();
    private int countOther;
    private String channel;
    private int is_tag_search;
    private SearchRetErrorFragment error_frg;
    private StickyRecyclerHeadersDecoration headersDecor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.search_new);
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.bind(this, getFragmentViewRoot());
        mLayoutManager = new LinearLayoutManager(getActivity());
        mSearchListView.setLayoutManager(mLayoutManager);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Sets where the refresh spinner stops: 200, passed as-is with no density scaling.
        mSwipeLayout.setProgressViewEndTarget(false, 200);
        error_frg = new SearchRetErrorFragment();
    }

    @Override
    protected void onFragmentDataBind() {
        keyword = getArguments().getString("keyword");
        channel = getArguments().getString("channel");
        is_tag_search = getArguments().getInt("is_tag_search");
        // Passes no bundle and false before each load. The outcome of the two requests decides
        // whether the page is shown again.
        MESearchConfig.showErrorPage(SearchMicroResultFragment.this, error_frg, null, false);
        // The adapter and header decoration are created once, so binding again does not stack a
        // second decoration on the list.
        if (mAdapter == null) {
            mAdapter = new MicroAdapter();
            headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
            mSearchListView.setAdapter(mAdapter);
            mSearchListView.addItemDecoration(headersDecor);
        }
        // The first load uses the same path as pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if (NetworkUtil.isNetConnecting()) {
            // Both requests pass 2 and 0. The "more" button only appears when a section's reported
            // count exceeds 2.
            SearchApi.searchMultiExpl(keyword, 2, 0, channel, null, is_tag_search).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<DataTypeWrapper>() {
                        @Override
                        public void doOnCompleted() {
                            // The second request starts only when this one completes. If this one
                            // fails, the second never runs and the list keeps its old content.
                            super.doOnCompleted();
                            searchOther();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                            mSwipeLayout.setRefreshing(false);
                        }

                        @Override
                        public void doOnNext(DataTypeWrapper item) {
                            super.doOnNext(item);
                            // Cleared before filling so a repeated refresh replaces results. A
                            // null item leaves the list empty and the count unchanged.
                            mListCurrent.clear();
                            if (item != null) {
                                countCurrent = item.count;
                                mListCurrent.addAll(item.list);
                            }
                        }
                    });
        } else {
            NoWebConfig.noWebToast();
        }
    }

    private void searchOther() {
        SearchApi.searchMultiExpl(keyword, 2, 0, null, channel, is_tag_search).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<DataTypeWrapper>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // Rebuilt in the order current then other. Every position lookup splits at
                        // mListCurrent.size(), so this order must stay.
                        mAdapter.clear();
                        mAdapter.addAll(mListCurrent);
                        mAdapter.addAll(mListOther);
                        if (mAdapter.getItemCount() > 0) {
                            mAdapter.notifyDataSetChanged();
                        }
                        mSwipeLayout.setRefreshing(false);
                        // No results in either section: the error page gets the "micro_empty"
                        // error and the keyword.
                        if (mAdapter.getItemCount() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("error", "micro_empty");
                            bundle.putString("keyword", keyword);
                            MESearchConfig.showErrorPage(SearchMicroResultFragment.this, error_frg, bundle, true);
                        } else {
                            MESearchConfig.showErrorPage(SearchMicroResultFragment.this, error_frg, null, false);
                        }

                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        mSwipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void doOnNext(DataTypeWrapper item) {
                        super.doOnNext(item);
                        mListOther.clear();
                        if (item != null) {
                            countOther = item.count;
                            mListOther.addAll(item.list);
                        }
                    }
                });
    }

    //header
    static class HeaderViewHodler extends RecyclerView.ViewHolder {
        LinearLayout mListTitleWrapper;
        TextView mTitleName;

        public HeaderViewHodler(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //item
    static class ItemViewHodler extends RecyclerView.ViewHolder {
        LinearLayout mBtnMore;
        ProgramCard mProgramCard;
        AlbumCard mAlbumCard;

        public ItemViewHodler(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class MicroAdapter extends RecyclerArrayAdapter<DataType, RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_micro_item, parent, false);
            return new ItemViewHodler(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHodler itemViewHodler = (ItemViewHodler) holder;
            // Holders are recycled, so both cards are hidden first and then only the one matching
            // the item's type is shown.
            itemViewHodler.mAlbumCard.setVisibility(View.GONE);
            itemViewHodler.mProgramCard.setVisibility(View.GONE);
            DataType item = null;
            // With 2 current and 2 other items, position 3 maps to mListOther.get(1).
            if (position < mListCurrent.size()) {
                item = mListCurrent.get(position);
            } else {
                item = mListOther.get(position - mListCurrent.size());
            }
            if (item != null && item.data != null) {
                String type = item.type;
                // The JSON in data is parsed with Api's Gson: "expl" becomes a Program and "album"
                // an Album. Any other type leaves both cards hidden.
                if (type.equals("expl")) {
                    Program program = Api.apiGson().fromJson(item.data, Program.class);
                    if (program != null) {
                        itemViewHodler.mProgramCard.setVisibility(View.VISIBLE);
                        itemViewHodler.mProgramCard.setData(program, true);
                    }
                } else if (type.equals("album")) {
                    Album album = Api.apiGson().fromJson(item.data, Album.class);
                    if (album != null) {
                        itemViewHodler.mAlbumCard.setVisibility(View.VISIBLE);
                        itemViewHodler.mAlbumCard.setData(album);
                    }
                }
            }
            // The "more" button appears on the last row of a section when that section's count is
            // above 2. For example, with countCurrent 5 and two current items, position 1 shows
            // it.
            if ((countCurrent > 2 && position == mListCurrent.size() - 1) || (countOther > 2 && position == (mListCurrent.size() + mListOther.size() - 1))) {
                itemViewHodler.mBtnMore.setVisibility(View.VISIBLE);
            } else {
                itemViewHodler.mBtnMore.setVisibility(View.GONE);
            }
            // Rows in the first section open the more list with type 0, and rows in the second
            // with type 1.
            if (position < mListCurrent.size()) {
                itemViewHodler.mBtnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMore(0);
                    }
                });
            } else {
                itemViewHodler.mBtnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMore(1);
                    }
                });
            }
        }

        private void showMore(int type) {
            Intent intent = new Intent(getActivity(), ProgramMoreActivity.class);
            intent.putExtra("channel", channel);
            intent.putExtra("keyword", keyword);
            intent.putExtra("type", type);
            startActivity(intent);
        }

        /**
         * Id 0 for first-section positions, 1 for second-section positions, -1 beyond both. The
         * decoration draws one header over each run of rows that share an id.
         */
        @Override
        public long getHeaderId(int i) {
            if (i < mListCurrent.size()) {
                return 0;
            } else if (i < mListCurrent.size() + mListOther.size()) {
                return 1;
            } else {
                return -1;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.search_header, viewGroup, false);
            return new HeaderViewHodler(itemView);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            HeaderViewHodler holder = (HeaderViewHodler) viewHolder;
            // The title uses the same boundaries as getHeaderId, so each header matches its
            // section.
            if (i < mListCurrent.size()) {
                holder.mTitleName.setText(getResources().getString(R.string.search_result_in_channel));
            } else if (i < mListCurrent.size() + mListOther.size()) {
                holder.mTitleName.setText(getResources().getString(R.string.search_result_not_in_channel));
            }
        }
    }
}
