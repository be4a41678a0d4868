/*
 * Searches users by keyword and shows them in a list that loads more pages as the user scrolls.
 * The keyword comes either from the search input, through OnSearchButtonClicked, or from the host
 * SearchHomeActivity's keyword field when data is bound. Typing in the input writes the keyword
 * back to that field. A new search cancels any request still in flight and restarts at cursor 0.
 * Scrolling near the bottom requests the next page, using the current list size as the cursor.
 * searchUsers delivers each page on the main thread: the first page replaces the list, later pages
 * are appended, and the server's total count decides whether more pages are requested.
 */
package com.gallabex.me.ui.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.search.User;
import com.gallabex.me.dto.search.UserWrapper;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.SearchApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.SearchHomeInput;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SearchHomeUserFragment extends BaseFragment implements SearchHomeInput.EventListener {
    SearchHomeInput mSearchInput;
    RecyclerView mSearchListView;
    FrameLayout mSearchHistoryPlaceHolder;
    FrameLayout mResultError;
    private UserAdapter mAdapter;
    /**
     * Page size sent as the count argument on every request, for the first search and each
     * load-more alike.
     */
    private int pageCount = 20;
    private int cursor;
    /**
     * Total reported by the last response. Load-more only fires while the list holds fewer items
     * than this, so nothing extra is fetched before the first response arrives.
     */
    private int totalCount = 0;
    private int isRefresh = 0;
    private int isLoadMore = 1;
    private int doWhat = 0;
    LinearLayoutManager mLayoutManager;
    /**
     * Guard that keeps load-more requests to one at a time. A response or an error clears it, and
     * a new search resets it.
     */
    boolean mIsLoadingMore = false;
    /**
     * Starts empty, so onFragmentDataBind treats any non-empty activity keyword as a change.
     */
    private String keyword = "";
    private SearchRetErrorFragment error_frg;
    /**
     * Kept so a new search can unsubscribe from the request still in flight.
     */
    private Subscription mSearchSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.search_home_user_fragment);
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        // Binding must happen first, because every view field used below is filled by it.
        ButterKnife.bind(this, getFragmentViewRoot());
        mSearchListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mSearchListView.setLayoutManager(mLayoutManager);
        mAdapter = new UserAdapter();
        mSearchListView.setAdapter(mAdapter);
        mSearchListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With 20 items, lastItemIndex is 19 and the threshold is 15, so a last visible
                // position of 16 or more triggers loading, but only while scrolling down and not
                // already loading.
                int lastItemIndex = mSearchListView.getAdapter().getItemCount() - 1;
                if (mLayoutManager.findLastVisibleItemPosition() > lastItemIndex - 4 && !mIsLoadingMore && dy > 0) {
                    if (mAdapter.mList.size() < totalCount) {
                        mIsLoadingMore = true;
                        doWhat = isLoadMore;
                        // The cursor is the number of items already held: 20 after the first page,
                        // 40 after the second.
                        searchUsers(keyword, pageCount, mAdapter.mList.size());
                    }
                }
            }
        });
        mSearchInput.setEventListener(this);
        // The error fragment is created once and reused when the layout is initialised again.
        if (error_frg == null) {
            error_frg = new SearchRetErrorFragment();
        }
    }

    @Override
    protected void onFragmentDataBind() {
        // Only acts when the activity's keyword differs from ours. The assignment inside the check
        // stores the new keyword even when it is empty, and an empty keyword starts no search.
        if (!((SearchHomeActivity) getActivity()).keyword.equals(keyword)) {
            if (!TextUtils.isEmpty(keyword = ((SearchHomeActivity) getActivity()).keyword)) {
                // After 500 ms, hides the pre-search panel, puts the keyword in the input and runs
                // the search as if the button had been pressed.
                mSearchInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSearchInput.mPreSearchWrapper.setVisibility(View.GONE);
                        mSearchInput.et_search.setText(keyword);
                        OnSearchButtonClicked(keyword);
                    }
                }, 500);
            }

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void OnSearchButtonClicked(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
            // Only a new search resets the cursor, so results start again from the first page.
            cursor = 0;
            // Cancelling the old request stops its late results from landing in the new result
            // list.
            if (mSearchSubscription != null) {
                mSearchSubscription.unsubscribe();
            }
            // A cancelled load-more would never clear this guard itself, so it is cleared here.
            mIsLoadingMore = false;
            if (NetworkUtil.isNetConnecting()) {
                showLoadingDialog();
                searchUsers(keyword, pageCount, cursor);
            } else {
                // When offline, a toast is shown and no request is made.
                NoWebConfig.noWebToast();
                hideLoadingDialog();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.search_key_is_empty), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void OnReset() {
    }

    @Override
    public void OnSearchInputTouched(Fragment from) {
    }

    /**
     * @param keyword 搜索关键字
     * @param count   拉取数据量
     * @param cursor  游标，第一次请求时设置为0
     */
    public void searchUsers(String keyword, int count, final int cursor) {
        // An empty keyword clears the shown results instead of sending a request.
        if (keyword.equals("")) {
            Toast.makeText(getActivity(), getString(R.string.search_key_is_empty), Toast.LENGTH_SHORT).show();
            mAdapter.mList.clear();
            mAdapter.notifyDataSetChanged();
            return;
        }
        // cursor is final because the subscriber reads it to choose between replacing and
        // appending.
        mSearchSubscription = SearchApi.searchUsers(keyword, count, cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<UserWrapper>() {
                    @Override
                    public void doOnCompleted() {
                        hideLoadingDialog();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        mIsLoadingMore = false;
                        hideLoadingDialog();
                    }

                    @Override
                    public void doOnNext(UserWrapper item) {
                        // The total is refreshed on every page, so the load-more limit follows the
                        // latest count from the server.
                        totalCount = item.count;
                        // The first page replaces old results and scrolls back to the top. Later
                        // pages only append.
                        if (cursor == 0) {
                            mAdapter.mList.clear();
                            mSearchListView.scrollToPosition(0);
                        }
                        mAdapter.mList.addAll(item.list);
                        mIsLoadingMore = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void OnKeyWordChange(String keyWord) {
        ((SearchHomeActivity) getActivity()).keyword = keyWord;
    }

    /**
     * On the first call, adds `to` to the resultError container with the bundle as its arguments,
     * whatever isShow is. Later calls either show it and pass the bundle to refresh, or hide it.
     * Each branch commits its own transaction.
     */
    public void showErrorPage(BaseFragment to, Bundle bundle, boolean isShow) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (!to.isAdded()) {
            to.setArguments(bundle);
            ft.add(R.id.resultError, to).commit();
        } else {
            if (isShow) {
                ft.show(to).commit();
                to.refresh(bundle);
            } else {
                ft.hide(to).commit();
            }
        }
    }

    /**
     * The fragment changes mList directly, so whoever changes it must call notifyDataSetChanged
     * for the rows to update.
     */
    class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<User> mList = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new UserViewHolder(new SearchUserView(getActivity()));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            User model = mList.get(position);
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            userViewHolder.mSearchUserItem.setData(model);
            // A fresh listener is set on every bind. A click redraws all rows, and the follow and
            // card-click callbacks log analytics events.
            userViewHolder.mSearchUserItem.setEventListener(new SearchUserView.EventListener() {
                @Override
                public void onClickCallBack() {
                    notifyDataSetChanged();
                }

                @Override
                public void addFocusCallBack() {
                    AppEvent.onEvent("add_friend_switch_friend_search_program_page_7_0");
                }

                @Override
                public void removeFocusCallBack() {

                }

                @Override
                public void onClickCardCallBack() {
                    AppEvent.onEvent("others_page_switch_friend_search_homepage_7_0");
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public class UserViewHolder extends RecyclerView.ViewHolder {

            SearchUserView mSearchUserItem;

            UserViewHolder(SearchUserView view) {
                super(view);
                mSearchUserItem = view;
            }
        }
    }

}
