/*
 * Shows paged course search results for a keyword read from the fragment arguments, using a
 * SearchProvider that reports back through the EventListener methods. onFragmentDataBind hides the
 * error page and calls onRefresh for the first page. Downward scrolling calls loadMore for later
 * pages of pageSize items. Each completion either replaces the list on a refresh or appends to it,
 * and an empty list shows the SearchRetErrorFragment held in error_frg. mIsLoadingMore stops a
 * second page request while one is pending.
 */
package com.gallabex.me.ui.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.ui.section.SectionBySortAdapter;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.ListFooter;

import java.util.List;

/**
 * 搜索课程结果列表
 */
public class SearchSectionResultsFragment extends BaseFragment implements SearchProvider.EventListener {

  public static final String SECTION = "section";

  private static final int pageSize = 20;

  private String keyword;
  /**
   * isRefresh and isLoadMore are fixed codes 0 and 1. doWhat holds the mode of the latest request
   * and decides whether completion empties the list first.
   */
  private int type, isRefresh = 0, doWhat = isRefresh, isLoadMore = 1;
  /**
   * cursor is the offset of the next page to request; mTotalCount is the last total the server
   * reported, and loadMore stops once cursor reaches it.
   */
  private int cursor = 0, mTotalCount = 0;

  private SearchProvider searchProvider;
  private boolean mIsLoadingMore;
  private LinearLayoutManager mLinearLayoutManager;
  private SectionBySortAdapter mAdapter;
  private SearchRetErrorFragment error_frg;

  ListFooter footer;

  @BindView(R.id.btnGroupPlaceholder)
  FrameLayout mBtnGroupPlaceholder;
  @BindView(R.id.resultListView)
  RecyclerView mSearchListView;
  @BindView(R.id.resultError)
  FrameLayout mResultError;
  @BindView(R.id.layoutWrapper)
  RelativeLayout mLayoutWrapper;



  @Override
  protected void onFragmentLayoutInit() {
    ButterKnife.bind(this, getFragmentViewRoot());
    mLinearLayoutManager = new LinearLayoutManager(getActivity());
    mAdapter = new SectionBySortAdapter(getActivity());
    mSearchListView.setLayoutManager(mLinearLayoutManager);
    mSearchListView.setAdapter(mAdapter);

    searchProvider = new SearchProvider();
    searchProvider.setEventListener(this);

    mSearchListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        if (dy > 0) {
          loadMore();
        }
      }
    });

    error_frg = new SearchRetErrorFragment();
  }

  // 向下滚动时尝试加载下一页
  private void loadMore() {
    // A request goes out only when none is in flight, cursor is below the total, and the adapter
    // holds fewer items than the provider has counted. With 40 items, the last visible position
    // must also be at least 35.
    int recyclerViewItemCount = mSearchListView.getAdapter().getItemCount() - 1;
    int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
    int listSize = mAdapter.getmList().size();
    if (!mIsLoadingMore && lastVisibleItemPosition >= recyclerViewItemCount - 4 && cursor < mTotalCount) {
      doWhat = isLoadMore;
      if (listSize < searchProvider.getSectionsSize()) {
        searchProvider.searchSections(keyword, pageSize, cursor);
        mIsLoadingMore = true;
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setContentView(R.layout.search_results);
    ButterKnife.bind(this, getFragmentViewRoot());
    return getFragmentViewRoot();
  }

  public void onRefresh() {
    if (NetworkUtil.isNetConnecting()) {
      doWhat = isRefresh;
      // A refresh always restarts from offset 0, and doWhat makes the completion clear the list
      // before adding the new page.
      cursor = 0;
      if(!TextUtils.isEmpty(keyword)){
        searchProvider.searchSections(keyword, pageSize, cursor);
      } else {
        ToastUtils.show(R.string.search_key_is_empty, Toast.LENGTH_SHORT);
        hideLoadingDialog();
      }
    } else {
      // Each path that sends no request hides the loading dialog shown in onFragmentDataBind.
      hideLoadingDialog();
      NoWebConfig.noWebToast();
    }

  }


  // 初始化ui数据
  @Override
  protected void onFragmentDataBind() {

    // The same call with false is made when a non-empty page arrives, and with true plus an error
    // bundle when the list is empty.
    MESearchConfig.showErrorPage(this, error_frg, null, false);

    keyword = getArguments().getString("keyword");
    type = getArguments().getInt("type");
    if (!TextUtils.isEmpty(keyword)) {
      showLoadingDialog();
    }

    onRefresh();
  }


  @Override
  public void OnSearchSectionComplete(List<Section> list, int mTotalCount, int mSectionCount) {
    if (doWhat == isRefresh) {
      mSearchListView.scrollToPosition(0);
      mAdapter.getmList().clear();
    }

    // containsAll acts as a duplicate guard: a page whose items are all already present is
    // skipped, while a partly overlapping page is added whole.
    if(!mAdapter.getmList().containsAll(list)){
      mAdapter.getmList().addAll(list);
    }


      hideLoadingDialog();
      mIsLoadingMore = false;
      mAdapter.notifyDataSetChanged();

    // An empty list shows the error page with code user_empty and the keyword. Otherwise only a
    // non-empty page stores the total and advances cursor, so an empty load-more page leaves
    // cursor unchanged. Example: after two pages of 20, cursor is 40.
    if (mAdapter.getmList().size() == 0) {
      Bundle bundle = new Bundle();
      bundle.putString("error","user_empty");
      bundle.putString("keyword", keyword);
      MESearchConfig.showErrorPage(this, error_frg, bundle, true);
    } else if (!list.isEmpty()) {
      MESearchConfig.showErrorPage(this, error_frg, null, false);
      this.mTotalCount = mTotalCount;
      cursor += pageSize;
    }
  }

  @Override
  public void OnSearchError(MEException.MEUserFriendlyException e) {
    hideLoadingDialog();
    // Clearing mIsLoadingMore lets the next downward scroll request the same page again, since
    // cursor was not advanced.
    mIsLoadingMore = false;
    ToastUtils.show(getString(R.string.search_failed), Toast.LENGTH_SHORT);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }
}
