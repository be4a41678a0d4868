/*
 * Shows a list of film sections in one of two modes: browsing by category filters, or a keyword
 * search that replaces the filters, in pages of 20 items. Filters come from FilmApi when online
 * and are cached as JSON in SharedPreferences for offline use. A pick in either CategoryHeadView
 * (one added as a list header, the other inside mCategoryLayout) is mirrored into the other view
 * and into mCategoryMap, which loadData sends with each request. The scroll listener shows
 * mCategoryLayout once the header scrolls away, and it requests the next page near the end of the
 * list. Browse results arrive in the static Subscriber and search results in an inner subscriber;
 * doWhat chooses whether to replace or append, and isDone ignores further filter picks until a
 * browse request finishes.
 */
package com.gallabex.me.ui.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.R;
import com.gallabex.me.dto.common.FilmCategory;
import com.gallabex.me.dto.section.SectionWrapper;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.FilmApi;
import com.gallabex.me.server.api3.SearchApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.CategoryHeadView;
import com.gallabex.me.widget.SearchHomeInput;
import com.midetia.rx.SubscriberWithWeakHost;
import com.telrotro.api.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class SearchHomeSectionFragment extends BaseFragment implements SearchHomeInput.EventListener {
    /**
     * Used both as the SharedPreferences file name and as the key of the single entry that holds
     * the cached filter JSON.
     */
    private static final String FILMCATEGORY = "FILMCATEGORY";
    SearchHomeInput mSearchInput;
    RecyclerView mSearchListView;
    LinearLayout mShowCategoryPanel;
    LinearLayout mCategoryTitlePanel;
    FrameLayout mCategoryTitle;
    CategoryHeadView mCategoryPanel;
    LinearLayout mCategoryLayout;
    FrameLayout mSectionListPlaceHolder;


    List<FilmCategory> mCategoryList;
    /**
     * Maps each filter row index to its chosen Category. It is seeded from the header's checked
     * entries in initCategoryView and updated on every pick, and it feeds both the request filter
     * and the title strip.
     */
    private HashMap<Integer, FilmCategory.Category> mCategoryMap = new HashMap<>();
    /**
     * mCategoryIndex and mCheckStr hold the last picked row and value, so they can be replayed
     * with setChecked whenever the panel and the title strip swap.
     */
    private int mCategoryIndex = 0;
    private String mCheckStr = "";
    LinearLayoutManager mLayoutManager;
    private int mCursor = 0;
    /**
     * isRefresh (0) and isLoadMore (1) are the values doWhat takes, and they must match the
     * literal case 0 and case 1 labels in Subscriber.doOnNext.
     */
    private int isRefresh = 0;
    private int isLoadMore = 1;
    private int doWhat = 0;
    /**
     * Stops the scroll listener from starting a second page request while one is pending. Each
     * page result or error clears it.
     */
    boolean mIsLoadingMore = false;
    CategoryHeadView header;
    private SearchHomeSectionAdapter mAdapter;
    private LinearLayout divisionView;
    private SearchRetErrorFragment error_frg;
    private int cursor;
    /**
     * Total item count reported by the latest response. Paging stops once the adapter's list holds
     * this many items.
     */
    private int totalCount;
    private int pageCount = 20;
    private String keyword = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(R.layout.search_home_section_fragment);
        ButterKnife.bind(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {

        ButterKnife.bind(this, getFragmentViewRoot());
        mSearchInput.setEventListener(this);
        mSearchListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mSearchListView.setLayoutManager(mLayoutManager);
        // Each listener remembers which panel it serves, so onCheckChange can tell where a pick
        // came from and mirror it to the other panel.
        mCategoryPanel.setOnCheckChangeListener(new OnCheckChangeListener(mCategoryPanel));
        // Swallow touches so they don't reach the list underneath
        mCategoryLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the category overlay.
                return true;
            }
        });
        initHeaderAdapter();
        mSearchListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.iWhenDebug("header==", "bottom=" + header.getBottom());
                // The category header and overlay apply only while browsing, not while showing
                // search results.
                if (TextUtils.isEmpty(keyword)) {
                    // Once the in-list header's bottom edge is less than 80 px below the top of
                    // the list, the overlay is shown. If its full panel is expanded, it collapses
                    // to the title strip with the last selection re-applied, so both views agree.
                    if (header != null && header.getBottom() < 80) {
                        mCategoryLayout.setVisibility(View.VISIBLE);
                        if (mCategoryPanel.getVisibility() == View.VISIBLE) {
                            mCategoryPanel.setVisibility(View.GONE);
                            mCategoryTitle.setVisibility(View.VISIBLE);
                            mCategoryPanel.setChecked(mCategoryIndex, mCheckStr);

                        }
                        initCategoryTitle();
                    } else {
                        mCategoryLayout.setVisibility(View.GONE);
                    }
                }
                int lastIndex = mSearchListView.getAdapter().getItemCount() - 1;
                mLayoutManager.findFirstVisibleItemPosition();
                // Load the next page when close to the end of the list
                if (mLayoutManager.findLastVisibleItemPosition() > lastIndex - 4) {
                    // The request fires only on a downward scroll and only when no load is
                    // pending.
                    if (!mIsLoadingMore && dy > 0) {
                        // The offset is the current list size. For example, with 20 of 55 loaded,
                        // the request uses cursor 20; at 55 of 55 nothing is sent.
                        if (mAdapter.getmList().size() < totalCount) {
                            mIsLoadingMore = true;
                            doWhat = isLoadMore;
                            if (TextUtils.isEmpty(keyword)) {
                                loadData(mAdapter.getmList().size());
                            } else {
                                searchSections(keyword, pageCount, mAdapter.getmList().size());
                            }
                        }
                    }
                }
            }
        });
        mCategoryLayout.setVisibility(View.GONE);
        if (error_frg == null) error_frg = new SearchRetErrorFragment();
        // Filters are fetched only when the activity has no keyword. With a keyword,
        // onFragmentDataBind starts a search instead.
        if (TextUtils.isEmpty(((SearchHomeActivity) getActivity()).keyword))
            initCategoryVIew();
    }


    /**
     * The adapter starts with two header views, the category header and a divider, ahead of the
     * section items. The posted notifyDataSetChanged runs from the list's message queue, after the
     * current call returns.
     */
    private void initHeaderAdapter() {
        header = new CategoryHeadView(getActivity());
        header.setOnCheckChangeListener(new OnCheckChangeListener(header));
        mAdapter = new SearchHomeSectionAdapter(getActivity());
        mAdapter.addHeader(header);
        divisionView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.division, mSearchListView, false);
        mAdapter.addHeader(divisionView);
        mSearchListView.setAdapter(mAdapter);
        mSearchListView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private boolean isDone;

    @Override
    protected void onFragmentDataBind() {
        // Clearing isDone on each bind lets the next filter pick trigger a reload.
        isDone = false;
        // The search is restarted only when the activity's keyword differs from the one already
        // shown, so binding again with the same keyword does not repeat the search.
        if (!((SearchHomeActivity) getActivity()).keyword.equals(keyword)) {
            keyword = ((SearchHomeActivity) getActivity()).keyword;
            mSearchInput.et_search.setText(keyword);
            if (!TextUtils.isEmpty(keyword)) {
                showLoadingDialog();
                // After 500 ms, puts the input into its searching state (pre-search view hidden,
                // text set, cancel shown) and runs the search exactly as a button press would.
                mSearchInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSearchInput.mPreSearchWrapper.setVisibility(View.GONE);
                        mSearchInput.et_search.setText(keyword);
                        mSearchInput.mCancelButton.setVisibility(View.VISIBLE);
                        OnSearchButtonClicked(keyword);
                    }
                }, 500);
            }
        }

    }

    /**
     * Returns null when nothing has been cached yet. The TypeToken keeps the List element type so
     * Gson builds FilmCategory objects.
     */
    private List<FilmCategory> getFilmCategory() {
        SharedPreferences preferences = getActivity().getSharedPreferences(FILMCATEGORY, Context.MODE_PRIVATE);
        String s = preferences.getString(FILMCATEGORY, "");
        List<FilmCategory> o = null;
        if (!TextUtils.isEmpty(s)) {
            o = Api.apiGson().fromJson(s, new TypeToken<List<FilmCategory>>() {
            }.getType());
        }
        return o;
    }

    private void setFilmcategory(List<FilmCategory> filmcategory) {
        SharedPreferences preferences = getActivity().getSharedPreferences(FILMCATEGORY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored as JSON so that getFilmCategory can restore the filters offline. commit writes
        // synchronously.
        editor.putString(FILMCATEGORY, Api.apiGson().toJson(filmcategory));
        editor.commit();
    }

    /**
     * When online, the fetched list is cached and then built into both panels. When offline, the
     * cached list is used, and nothing is built if no cache exists.
     */
    private void initCategoryVIew() {

        if (NetworkUtil.isNetConnecting()) {
            FilmApi.getAllFilter().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<List<FilmCategory>>() {
                @Override
                public void doOnCompleted() {
                    super.doOnCompleted();
                }

                @Override
                public void doOnError(Throwable e) {
                    ExceptionUtil.handleException(getActivity(), e);
                }

                @Override
                public void doOnNext(List<FilmCategory> item) {
                    super.doOnNext(item);
                    if (item != null) {
                        mCategoryList = item;
                        setFilmcategory(item);
                        initCategoryView(item);
                    }
                }
            });
        } else {
            // Offline: fall back to the cached categories
            mCategoryList = getFilmCategory();
            if (mCategoryList != null) {
                header.post(new Runnable() {
                    @Override
                    public void run() {
                        initCategoryView(mCategoryList);
                    }
                });
            }
        }
    }

    /**
     * Both panels get the same list. mCategoryMap is seeded with each header row's currently
     * checked entry, so the first page request carries a complete filter, and then page 0 is
     * loaded.
     */
    private void initCategoryView(List<FilmCategory> filmCategorys) {
        header.init(filmCategorys);
        mCategoryPanel.init(filmCategorys);
        header.invalidate();
        mCategoryPanel.invalidate();
        for (int i = 0; i < header.getCount(); ++i) {
            FilmCategory.Category c = header.getCheckedHead(i);
            mCategoryMap.put(i, c);
        }
        initCategoryTitle();
        loadData(0);
    }

    /**
     * corsur is the item offset of the page to fetch. If a search has cleared the headers, the
     * category header and a fresh divider are added back first, as after OnReset.
     */
    public void loadData(int corsur) {
        if (mAdapter.getHeaders().size() == 0) {
            mAdapter.addHeader(header);
            divisionView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.division, mSearchListView, false);
            mAdapter.addHeader(divisionView);
            mSearchListView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
        if (NetworkUtil.isNetConnecting()) {

            // The result goes to the static Subscriber, which reaches this fragment only through
            // getHost() and checks it for null before each use.
            FilmApi.getFilmList(corsur, pageCount, mCategoryList, mCategoryMap)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber(this));

        } else {
            NoWebConfig.noWebToast();
            hideLoadingDialog();
            // Offline, isDone is cleared so that a later pick can retry.
            isDone = false;
        }
    }

    /**
     * Rebuilds the title strip from mCategoryMap. The entry whose counter equals the header's last
     * row index is always added. Every other entry is added only when its value differs from
     * header.getCheckedHead(i) for the same counter. The counter follows the map's iteration
     * order.
     */
    private void initCategoryTitle() {

        mCategoryTitlePanel.removeAllViews();
        int i = 0;
        int count = header.getCount();
        for (Map.Entry<Integer, FilmCategory.Category> entry : mCategoryMap.entrySet()) {
            FilmCategory.Category c = entry.getValue();
            LinearLayout categoryText = newCategoryTitle(c);
            if (i == count - 1) {
                mCategoryTitlePanel.addView(categoryText);
            } else {
                if (header != null && !header.getCheckedHead(i).value.equals(c.value)) {
                    mCategoryTitlePanel.addView(categoryText);
                }
            }
            ++i;

        }
    }

    private LinearLayout newCategoryTitle(FilmCategory.Category c) {
        LinearLayout categoryText = (LinearLayout) LayoutInflater.
                from(getActivity()).inflate(R.layout.category_textview, null);
        TextView text = (TextView) categoryText.findViewById(R.id.textView);
        // The text is set only when the inflated layout contains R.id.textView.
        if (text != null) {
            text.setText(c.value);
        }
        return categoryText;
    }

    /**
     * Wired to mShowCategoryPanel through the binding class. It expands the full panel with the
     * last selection and hides the title strip, and does nothing if the panel is already visible.
     */
    public void onClick(View view) {
        if (mCategoryPanel.getVisibility() == View.GONE) {
            mCategoryPanel.setVisibility(View.VISIBLE);
            mCategoryPanel.setChecked(mCategoryIndex, mCheckStr);
            mCategoryTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Handles picks from either CategoryHeadView. It mirrors a pick from one panel onto the other
     * and reloads page 0 with the updated filters.
     */
    class OnCheckChangeListener implements CategoryHeadView.OnCheckChangeListener {
        private CategoryHeadView mCategoryHeadView;

        OnCheckChangeListener(CategoryHeadView panel) {
            mCategoryHeadView = panel;
        }

        @Override
        synchronized public void onCheckChange(int index, String key, String checkStr) {

            // The outer FilmCategory instance is required because Category is an inner
            // (non-static) class.
            FilmCategory.Category c = new FilmCategory().new Category();
            c.key = key;
            c.value = checkStr;
            // While isDone is true, picks are ignored. It is set below and cleared when the
            // request completes or fails, or when the fragment goes offline, rebinds or destroys
            // its view.
            if (!isDone) {
                // Keep the list header and the floating panel in sync
                if (mCategoryHeadView.equals(header)) {
                    mCategoryIndex = index;
                    mCheckStr = checkStr;
                    mCategoryMap.put(index, c);
                    mCategoryPanel.setChecked(index, checkStr);
                }
                if (mCategoryHeadView.equals(mCategoryPanel)) {
                    mCategoryIndex = index;
                    mCheckStr = checkStr;
                    header.setChecked(mCategoryIndex, mCheckStr);
                    mCategoryMap.put(index, c);

                }
                showLoadingDialog();
                // Refresh mode makes the response replace the list rather than append to it.
                doWhat = isRefresh;
                isDone = true;
                loadData(0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing isDone lets a recreated view accept filter picks again.
        isDone = false;
    }

    @Override
    public void OnSearchInputTouched(Fragment from) {

    }

    /**
     * Removing the headers leaves only search results in the list. Cursor 0 makes the search
     * handler clear the old items first. An empty keyword only shows a toast.
     */
    @Override
    public void OnSearchButtonClicked(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
            cursor = 0;
            showLoadingDialog();
            mAdapter.clearHeader();
            mCategoryLayout.setVisibility(View.GONE);
            AppEvent.onEvent("search_clips_keywords_7_1");
            if (NetworkUtil.isNetConnecting()) {
                searchSections(keyword, pageCount, cursor);
            } else {
                NoWebConfig.noWebToast();
                hideLoadingDialog();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.search_key_is_empty), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void OnKeyWordChange(String keyWord) {
        ((SearchHomeActivity) getActivity()).keyword = keyWord;
    }

    @Override
    public void OnReset() {
        keyword = "";
        doWhat = isRefresh;
        loadData(0);
    }

    /**
     * Handles browse results. The host is re-checked after each delay because the fragment may be
     * gone by the time the delay ends.
     */
    static class Subscriber extends SubscriberWithWeakHost<SectionWrapper, SearchHomeSectionFragment> {
        public Subscriber(SearchHomeSectionFragment host) {
            super(host);
        }

        @Override
        public void doOnCompleted() {
            if (getHost() == null) return;
            // After 500 ms, hides the loading dialog and clears isDone, so filter picks are
            // accepted again.
            getHost().mSearchListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getHost() != null) {
                        getHost().hideLoadingDialog();
                        getHost().isDone = false;
                    }
                }
            }, 500);
        }

        @Override
        public void doOnError(Throwable e) {
            if (getHost() != null && getHost().getActivity() != null) {
                ExceptionUtil.handleException(getHost().getActivity(), e);
                getHost().mIsLoadingMore = false;
                getHost().mSearchListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getHost() != null) {
                            getHost().hideLoadingDialog();
                            getHost().isDone = false;
                        }
                    }
                }, 500);
            }
        }

        @Override
        public void doOnNext(SectionWrapper item) {
            if (item != null && getHost() != null) {
                getHost().totalCount = item.count;
                // Case 0 replaces the list and scrolls to the top; case 1 appends. Both reset
                // doWhat to refresh mode.
                switch (getHost().doWhat) {

                    case 0:
                        getHost().mAdapter.getmList().clear();
                        getHost().mAdapter.getmList().addAll(item.list);
                        getHost().mAdapter.notifyDataSetChanged();
                        getHost().mSearchListView.scrollToPosition(0);
                        getHost().doWhat = getHost().isRefresh;
                        getHost().totalCount = item.count;
                        break;
                    case 1:
                        // A page is skipped when every one of its items is already in the list,
                        // for example when the same page arrives twice. The check depends on the
                        // items' equals.
                        if (!getHost().mAdapter.getmList().containsAll(item.list)) {
                            getHost().mAdapter.getmList().addAll(item.list);
                        }
                        getHost().mAdapter.notifyDataSetChanged();
                        getHost().doWhat = getHost().isRefresh;
                        getHost().mIsLoadingMore = false;
                        getHost().totalCount = item.count;
                        break;
                }
            }
        }
    }

    /**
     * Results are dropped when their keyword no longer matches the current one. For example, if a
     * search for "a" is followed by "ab", a late reply for "a" is ignored. Cursor 0 replaces the
     * list; any other cursor appends.
     */
    public void searchSections(final String keyword, int pageCount, final int cursor) {
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(getActivity(), getString(R.string.search_key_is_empty), Toast.LENGTH_SHORT).show();
            mAdapter.mList.clear();
            return;
        }
        SearchApi.searchSection(keyword, pageCount, cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<SectionWrapper>() {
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
                    public void doOnNext(SectionWrapper home4Search) {
                        if (!keyword.equals(SearchHomeSectionFragment.this.keyword)) {
                            return;
                        }
                        totalCount = home4Search.count;
                        if (cursor == 0) {
                            mAdapter.mList.clear();
                            mSearchListView.scrollToPosition(0);
                        }
                        mAdapter.mList.addAll(home4Search.list);
                        mIsLoadingMore = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * On the first call, target is added into R.id.resultError with args. Later calls either show
     * it and pass args to refresh, or hide it. setArguments is used only on the first add.
     */
    public void showErrorPage(BaseFragment target, Bundle args, boolean isShow) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (!target.isAdded()) {
            target.setArguments(args);
            transaction.add(R.id.resultError, target).commit();
        } else if (isShow) {
            transaction.show(target).commit();
            target.refresh(args);
        } else {
            transaction.hide(target).commit();
        }


    }


}
