/*
 * Runs the program search screen, where a keyword from the input box, the history list or the host
 * activity starts a search whose results fill a RecyclerView of program and album cards.
 * goToSearch resets to the first page and calls searchMicro, which asks SearchApi for one page and
 * then, on the main thread, either replaces or extends the adapter's list. Scrolling near the end
 * asks for the next page, using the current list size as the offset, until the list holds
 * totalCount items. The history fragment sits in the searchHistoryPlaceHolder container; it is
 * shown when the input is touched and hidden once a search starts. The keyword field is shared
 * state, and a response for any other keyword is dropped.
 */
package com.gallabex.me.ui.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.card.DataType;
import com.gallabex.me.dto.card.DataTypeWrapper;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.SearchApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.card.AlbumCard;
import com.gallabex.me.ui.card.ProgramCard;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.SearchHomeInput;
import com.telrotro.api.Api;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SearchHomeProgramFragment extends BaseFragment implements SearchHomeInput.EventListener, SearchHistorysFragment.EventListener {

    /**
     * Page size sent with every request. totalCount holds the server's total for the current
     * keyword and stops paging once the list reaches it.
     */
    private int pageCount = 20;
    private int totalCount = 0;
    /**
     * isRefresh and isLoadMore are the values written into doWhat; a load-more scroll sets doWhat
     * to isLoadMore.
     */
    private int isRefresh = 0;
    private int isLoadMore = 1;
    private int doWhat = 0;
    SearchHomeInput mSearchInput;
    RecyclerView mSearchListView;
    LinearLayoutManager mLayoutManager;
    private ProgramAdapter mAdapter;
    /**
     * Stops the scroll listener from firing a second page request. It is reset when a page
     * arrives in doOnNext, when a request fails, or when an empty keyword skips the request.
     */
    boolean mIsLoadingMore = false;
    /**
     * Keyword of the current search; searchMicro keeps a response only while its query still
     * equals this value.
     */
    private String keyword = "";

    private int cursor;

    private SearchHistorysFragment history;
    private SearchRetErrorFragment error_frg;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.search_home_program_fragment);
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        // Binding has to run first, because the lines below use mSearchInput and mSearchListView,
        // which the binding fills in.
        ButterKnife.bind(this, getFragmentViewRoot());
        mSearchInput.setEventListener(this);
        mSearchListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mSearchListView.setLayoutManager(mLayoutManager);
        // The adapter reads the activity for its margin when it is created, so it is built here,
        // once the fragment is attached.
        mAdapter = new ProgramAdapter();
        mSearchListView.setAdapter(mAdapter);
        mSearchListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Index of the last item. With 20 items, size is 19, so a load starts once
                // position 16 or later is visible, provided the user is scrolling down (dy > 0),
                // no load is pending and fewer than totalCount items are loaded. The offset sent
                // is then the list size, 20.
                int size = mSearchListView.getAdapter().getItemCount() - 1;
                if (mLayoutManager.findLastVisibleItemPosition() > size - 4
                        && !mIsLoadingMore && dy > 0 &&
                        mAdapter.mList.size() < totalCount) {
                    mIsLoadingMore = true;
                    doWhat = isLoadMore;
                    searchMicro(keyword, pageCount, mAdapter.mList.size());
                }
            }
        });

        // The history fragment is created and added on the first init only; later inits just
        // refresh it.
        setHistoryFragment();
        if (error_frg == null){
            error_frg = new SearchRetErrorFragment();
        }
    }

    private void setHistoryFragment() {
        if (history == null) {
            history = new SearchHistorysFragment();
            history.setEventListener(this);
            history.setArguments(new Bundle());
            if (!history.isAdded()) {
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.searchHistoryPlaceHolder, history, "history").commit();
            }
        } else {
            history.refresh(new Bundle());
        }
    }

    @Override
    protected void onFragmentDataBind() {
        // The && short-circuits, so keyword is overwritten with the activity's keyword only when
        // the two differ, and a search runs only if that new value is not empty.
        if (!((SearchHomeActivity) getActivity()).keyword.equals(keyword)
                && !TextUtils.isEmpty(keyword = ((SearchHomeActivity) getActivity()).keyword)) {
            // After a 500 ms delay, this hides the pre-search panel, fills the input with the
            // keyword and starts the search through the search-button path.
            mSearchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSearchInput.mPreSearchWrapper.setVisibility(View.GONE);
                    mSearchInput.et_search.setText(keyword);
                    OnSearchButtonClicked(keyword);
                }
            },500);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void OnReset() {

    }

    @Override
    public void OnSearchInputTouched(Fragment from) {
        mSearchInput.getViewRoot().setBackgroundResource(R.drawable.search_btn_grp_bg);
        showPage(history, new Bundle(), true);
    }
    /**
     * The first time, this adds `to` to the history container with bundle as its arguments, and
     * the visibility flag is ignored. After that it shows or hides `to` and passes bundle to
     * refresh.
     */
    public void showPage(BaseFragment to, Bundle bundle, boolean visibilty) {
        FragmentTransaction fm = getActivity().getSupportFragmentManager().beginTransaction();
        if (!to.isAdded()) {
            to.setArguments(bundle);
            fm.add(R.id.searchHistoryPlaceHolder, to).commit();
        } else {
            if (visibilty) {
                fm.show(to).commit();
                to.refresh(bundle);
            } else {
                to.refresh(bundle);
                fm.hide(to).commit();
            }
        }
    }
    /**
     * Works like showPage but uses the resultError container, and when hiding it commits the hide
     * before refresh runs.
     */
    public void showErrorPage(BaseFragment to, Bundle bundle, boolean visibilty) {
        FragmentTransaction fm = getActivity().getSupportFragmentManager().beginTransaction();
        if (!to.isAdded()) {
            to.setArguments(bundle);
            fm.add(R.id.resultError, to).commit();
        } else {
            if (visibilty) {
                fm.show(to).commit();
                to.refresh(bundle);
            } else {
                fm.hide(to).commit();
                to.refresh(bundle);
            }
        }
    }
    @Override
    public void OnSearchButtonClicked(String keyword) {
        // An empty keyword only hides the history. With no network, a toast is shown and neither a
        // search nor a history entry is made.
        if (!TextUtils.isEmpty(keyword)) {
            if (NetworkUtil.isNetConnecting()) {
                goToSearch(keyword);
                history.appendSearchHistory(keyword);
            }else {
                NoWebConfig.noWebToast();
            }
        }else{
            getActivity().getSupportFragmentManager().beginTransaction().hide(history).commit();
        }

    }

    @Override
    public void OnKeyWordChange(String keyWord) {
        ((SearchHomeActivity) getActivity()).keyword = keyWord;
    }

    private void goToSearch(String keyword) {

        showLoadingDialog();
        history.refresh(new Bundle());
        // keyword must be set before searchMicro runs, or doOnNext would treat the response as
        // stale and drop it.
        this.keyword=keyword;
        cursor = 0;
        // Offset 0 marks a fresh search, so doOnNext clears the old list and scrolls back to the
        // top.
        searchMicro(keyword,pageCount, 0);
        // History is refreshed and then hidden, which leaves the results list visible.
        showPage(history, new Bundle(), false);
        mSearchInput.hideSoftInput();
        mSearchInput.setFromFragment(this);
        mSearchInput.setEditTextSearch(keyword);
        // Move the cursor to the end of the search text
        CharSequence etext = mSearchInput.et_search.getText();
        if (etext instanceof Spannable)
            Selection.setSelection((Spannable) etext, etext.length());
    }

    class ProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        public List<DataType> mList=new ArrayList<>();
        /**
         * 10 dp converted to device pixels, used as the left, top and right margin of every card;
         * the bottom margin is 0.
         */
        private int margin= DisplayAdapter.dip2px(getActivity(), 10.0F);

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_microblog_item,parent,false);
            return new ProgramViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ProgramViewHolder itemHolder= (ProgramViewHolder) holder;
            final DataType type=mList.get(position);
            // Holders are reused, so both cards are hidden first and only the one matching this
            // item's type is shown again. An item of another type, or one with no data, shows
            // neither card.
            itemHolder.mProgramCard.setVisibility(View.GONE);
            itemHolder.mAlbumCard.setVisibility(View.GONE);
            params.setMargins(margin, margin, margin,0);
            if(null==type||null==type.data){
                return;
            }
            // type.data holds JSON, which the API's Gson parses into a Program for "expl" or an
            // Album for "album". A null parse result leaves the row empty.
            if(type.type.equals("expl")){
                final Program program= Api.apiGson().fromJson(type.data, Program.class);
                if(null==program){
                    return;
                }
                itemHolder.mProgramCard.setVisibility(View.VISIBLE);
                itemHolder.mProgramCard.setData(program,true);
                itemHolder.mProgramCard.rootView.setLayoutParams(params);
                itemHolder.mProgramCard.setEventListener(new ProgramCard.EventListener() {
                    @Override
                    public void onClickCallBack() {
                        AppEvent.onEvent("go_paly_section_search_program_page_7_0");
                    }

                    @Override
                    public void OnNeedPaid() {

                    }
                });
            }else if(type.type.equals("album")){
                final Album program= Api.apiGson().fromJson(type.data, Album.class);
                if(null==program){
                    return;
                }
                itemHolder.mAlbumCard.setVisibility(View.VISIBLE);
                itemHolder.mAlbumCard.setData(program);
                itemHolder.mAlbumCard.rootView.setLayoutParams(params);
                itemHolder.mAlbumCard.setEventListener(new AlbumCard.EventListener() {
                    @Override
                    public void onClickCallBack() {
                        AppEvent.onEvent("go_paly_section_search_program_page_7_0");
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }


        public class ProgramViewHolder extends RecyclerView.ViewHolder {

            ProgramCard mProgramCard;
            AlbumCard mAlbumCard;
            ProgramViewHolder(View view) {
                super(view);
                ButterKnife.bind(this,view);

            }
        }
    }
    public void searchMicro(final String q, int count, final int c) {
        // An empty query shows a toast and empties the list without calling the server.
        if (q.equals("")) {
            Toast.makeText(getActivity(), getString(R.string.search_key_is_empty), Toast.LENGTH_SHORT).show();
            mAdapter.mList.clear();
            mAdapter.notifyDataSetChanged();
            mIsLoadingMore = false;
            return;
        }

        // q is the keyword, count the page size and c the offset of the first item wanted. Results
        // are observed on the main thread because the callbacks change views and adapter data.
        SearchApi.searchMultiExpl(q,count,c, null, null).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<DataTypeWrapper>() {
                    @Override
                    public void doOnCompleted() {
                        // Closes the loading dialog that goToSearch opened; doOnError closes it
                        // too.
                        hideLoadingDialog();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        mIsLoadingMore = false;
                        hideLoadingDialog();
                    }

                    @Override
                    public void doOnNext(DataTypeWrapper wrapper) {
                        // Drops a late page for a keyword that the user has since replaced.
                        if (!q.equals(keyword)) {
                            return;
                        }
                        // The server's total is read again with each page and limits further
                        // load-more requests.
                        totalCount = wrapper.count;

                        // c == 0 means the first page of a new search, so earlier results are
                        // removed; any later page is appended.
                        if(c==0){
                            mAdapter.mList.clear();
                            mSearchListView.scrollToPosition(0);
                        }
                        mAdapter.mList.addAll(wrapper.list);
                        mIsLoadingMore = false;
                        mAdapter.notifyDataSetChanged();
                    }

                });
    }

    @Override
    public void OnHistoryItemClick(String keyword) {
        goToSearch(keyword);
    }
}
