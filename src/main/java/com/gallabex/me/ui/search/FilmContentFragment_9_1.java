/*
 * Shows a paged film list in a RecyclerView under a sort header card and a category filter panel.
 * When online, categories come from FilmApi.getAllFilter and are cached as JSON in
 * SharedPreferences; that cache is the fallback when offline. Showing the categories triggers the
 * first page load. loadData picks the all, hot or new request from the pinned sort card's type.
 * The shared Subscriber either replaces the list (doWhat 0) or appends to it (doWhat 1), and it
 * updates totalCount, which limits scroll paging. The isDone flag lets only one category-triggered
 * load run until completion clears it. Scrolling the header card away shows the pinned category
 * area with chips for the active filters.
 */
package com.gallabex.me.ui.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.R;
import com.gallabex.me.dto.common.FilmCategory;
import com.gallabex.me.dto.section.SectionWrapper;
import com.gallabex.me.server.api3.FilmApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.card.FilmSortCard;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.ui.section.SectionBySortAdapter;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.CategoryHeadView;
import com.midetia.rx.SubscriberWithWeakHost;
import com.telrotro.api.Api;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class FilmContentFragment_9_1 extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	@Bind(R.id.searchListView)
	RecyclerView mSearchListView;
	@Bind(R.id.swipe_layout)
	SwipeRefreshLayout mSwipeLayout;

	@Bind(R.id.sectionListPlaceHolder)
	FrameLayout mSectionListPlaceHolder;

	@Bind(R.id.category_title)
	FrameLayout mCategoryTitle;
	@Bind(R.id.category_panel)
	CategoryHeadView mCategoryPanel;
	@Bind(R.id.search_sartitle)
	FilmSortCard mFilmSortTitle;

	@Bind(R.id.category_title_panel)
	LinearLayout mCategoryTitlePanel;

	@Bind(R.id.category_layout)
	LinearLayout mCategoryLayout;

	private SectionBySortAdapter mAdapter;
	/**
	 * Set when a category check starts a load; while true, further checks are ignored. It is
	 * cleared 500 ms after completion or error, and immediately on refresh, data bind, view
	 * destruction and offline failure.
	 */
	private boolean isDone;
	/**
	 * Keyed by panel row index, holding the last category checked in that row. It is sent only
	 * with the "all" request, and the hot and new sorts clear it.
	 */
	private HashMap<Integer, FilmCategory.Category> mCategoryMap = new HashMap<Integer, FilmCategory.Category>();
	private static final String TAG = "FilmContentFragment_9_1";
	private static final String FILMCATEGORY = "FILMCATEGORY";
	/**
	 * Last checked row and text, reapplied to the panel when it is shown again.
	 */
	private int mCategoryIndex = 0;
	private String mCheckStr = "";
	LinearLayoutManager mLayoutManager;
	private int mCursor = 0;
	private int totalCount;
	/**
	 * isRefresh and isLoadMore are the two doWhat values, 0 and 1, matching the cases in
	 * Subscriber.doOnNext.
	 */
	private int isRefresh = 0;
	private int isLoadMore = 1;
	private int doWhat = 0;// 0:刷新,1:加载更多
	/**
	 * Set before a scroll-triggered page load and cleared by the append, an error or the offline
	 * path; while set, scrolling starts no further load.
	 */
	boolean mIsLoadingMore = false;
	private int pageCount = 20;
	List<FilmCategory> mCategoryList;

	@Override
	protected void onFragmentLayoutInit() {
		ButterKnife.bind(this, getFragmentViewRoot());
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		mSwipeLayout.setProgressViewEndTarget(false, 300);
		mSearchListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mLayoutManager = new LinearLayoutManager(getActivity());
		mSearchListView.setLayoutManager(mLayoutManager);

		// The listener is given the panel so onCheckChange can tell whether a check came from
		// mCategoryPanel.
		mCategoryPanel.setOnCheckChangeListener(new OnCheckChangeListener(
				mCategoryPanel));

		// swallow touches so they don't reach the list below
		mCategoryLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mAdapter = new SectionBySortAdapter(getActivity());

		// head_first scrolls inside the list as a header, while mFilmSortTitle is the pinned copy;
		// both share one listener, and loadData reads the type of mFilmSortTitle.
		head_first = new FilmSortCard(getActivity());
		head_first.setDoSortActionListener(mSortActionListener);
		mFilmSortTitle.setDoSortActionListener(mSortActionListener);
		mAdapter.addHeader(head_first);

		// A divider header is added after the sort card, so this code adds two headers in front of
		// the films.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.division, mSearchListView, false);
		mAdapter.addHeader(layout);
		mSearchListView.setAdapter(mAdapter);
		mSearchListView.post(new Runnable() {
			@Override
			public void run() {
				mAdapter.notifyDataSetChanged();
			}
		});
		mSearchListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				LogUtil.iWhenDebug("header==","bottom="+head_first.getBottom());
				// Once the header card's bottom is under 80 px, the pinned category layout is
				// shown. An open panel collapses to the title row but keeps its checked row and
				// text.
				if (head_first.getBottom() < 80) {
					mCategoryLayout.setVisibility(View.VISIBLE);
					if (mCategoryPanel.getVisibility() == View.VISIBLE) {
						mCategoryPanel.setVisibility(View.GONE);
						mCategoryTitle.setVisibility(View.VISIBLE);
						mCategoryPanel.setChecked(mCategoryIndex, mCheckStr);
					}
					initCategoryTitle();
					// The title row hides when it has no chips, or when its only chip carries the
					// key "0" as its tag.
					if ((mCategoryTitlePanel.getChildCount() == 1 && "0".equals(mCategoryTitlePanel.getChildAt(0).getTag().toString())) || mCategoryTitlePanel.getChildCount() == 0) {
						mCategoryTitle.setVisibility(View.GONE);
					} else {
						mCategoryTitle.setVisibility(View.VISIBLE);
					}
				}
				// Example: with 40 items, bigerCount is 39. A last visible position above 35 while
				// scrolling down, with no load in flight and the position below totalCount - 1,
				// loads the next page from a cursor equal to the current list size.
				int bigerCount = mAdapter.getDataCount() - 1;
				int currentPos = mLayoutManager.findLastVisibleItemPosition();
				if (currentPos > bigerCount - 4
						&& !mIsLoadingMore && dy > 0 && currentPos < totalCount - 1) {
					LogUtil.dWhenDebug(TAG, "onScrolled: " + bigerCount);
					mIsLoadingMore = true;
					doWhat = isLoadMore;
					loadData(mAdapter.getmList().size());
				}
			}
		});
		mCategoryTitle.setVisibility(View.GONE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setContentView(R.layout.film_content_9_1);
		ButterKnife.bind(this, getFragmentViewRoot());
		return getFragmentViewRoot();
	}

	@Override
	protected void onFragmentDataBind() {
		// Category loading ends by loading the first page, so this call alone fills the list.
		showLoadingDialog();
		isDone = false;
		initCategoryVIew();

	}

	/**
	 * Returns null when nothing is cached (the stored default is empty), otherwise the Gson-parsed
	 * list.
	 */
	private List<FilmCategory> getFilmCategory() {
		List<FilmCategory> filmCategoryList = null;
		SharedPreferences preferences = getActivity().getSharedPreferences(
				FILMCATEGORY, Context.MODE_PRIVATE);
		String category = preferences.getString(FILMCATEGORY, "");
		if (!TextUtils.isEmpty(category)) {
			filmCategoryList = Api.apiGson().fromJson(category,
					new TypeToken<List<FilmCategory>>() {
					}.getType());
		}
		return filmCategoryList;
	}

	private void setFilmcategory(List<FilmCategory> list) {
		String catetgory = Api.apiGson().toJson(list);
		SharedPreferences preferences = getActivity().getSharedPreferences(
				FILMCATEGORY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(FILMCATEGORY, catetgory);
		// commit writes synchronously, so the cache is complete before the view is built.
		editor.commit();
	}

	/**
	 * Online, a non-null result is stored, cached and shown; an error goes to ExceptionUtil and no
	 * list load follows. Offline with no cache, nothing is loaded at all.
	 */
	private void initCategoryVIew() {
		if (NetworkUtil.isNetConnecting()) {
			FilmApi.getAllFilter()
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new SubscriberBase<List<FilmCategory>>() {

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
			mCategoryList = getFilmCategory();
			if (mCategoryList != null) {
				// Posted to the list's message queue, so panel setup runs after the current setup
				// call returns.
				mSearchListView.post(new Runnable() {
					@Override
					public void run() {
						initCategoryView(mCategoryList);
					}
				});
			}
		}
	}

	/**
	 * doWhat is left unchanged here; it is 0 initially and is reset to isRefresh after each
	 * delivered page, so this load normally replaces the list.
	 */
	private void initCategoryView(List<FilmCategory> filmCategorys) {
		mCategoryPanel.init(filmCategorys);
		mCategoryPanel.invalidate();
		initCategoryTitle();
		loadData(0);
	}

	public void loadData(int corsur) {
		// Any other sort type starts no request.
		switch (mFilmSortTitle.type) {
			case FilmSortCard.TYPE_ALL:
				loadDataAll(corsur);
				break;
			case FilmSortCard.TYPE_HOT:
				loadDataHot(corsur);
				break;
			case FilmSortCard.TYPE_NEW:
				loadDataNew(corsur);
				break;
		}
	}


	/**
	 * Only this request sends the category list and selected filters. Offline, the spinner and
	 * both flags are reset so a later check or scroll can retry.
	 */
	public void loadDataAll(int corsur) {
		showLoadingDialogAnim();
		if (NetworkUtil.isNetConnecting()) {
			FilmApi.getFilmList(corsur, pageCount, mCategoryList, mCategoryMap)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber(this));
		} else {
			NoWebConfig.noWebToast();
			mSwipeLayout.setRefreshing(false);
			hideLoadingDialog();
			isDone = false;
			mIsLoadingMore = false;
		}
	}

	/**
	 * Sorted by newest and ignores category filters; the offline path matches loadDataAll.
	 */
	public void loadDataNew(int corsur) {
		showLoadingDialogAnim();
		if (NetworkUtil.isNetConnecting()) {
			FilmApi.getFilmListNew(corsur, pageCount).observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber(this));
		} else {
			NoWebConfig.noWebToast();
			mSwipeLayout.setRefreshing(false);
			hideLoadingDialog();
			isDone = false;
			mIsLoadingMore = false;
		}
	}

	public void loadDataHot(int corsur) {
		showLoadingDialogAnim();
		if (NetworkUtil.isNetConnecting()) {
			FilmApi.getFilmListHot(corsur, pageCount)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber(this));
		} else {
			NoWebConfig.noWebToast();
			mSwipeLayout.setRefreshing(false);
			hideLoadingDialog();
			isDone = false;
			mIsLoadingMore = false;
		}
	}

    /**
     * Hot and new clear the filters and current items, then load from cursor 0. The subscriber's
     * doWhat reset makes the result replace the list.
     */
    FilmSortCard.DoSortActionListener mSortActionListener =new FilmSortCard.DoSortActionListener(){
        @Override
        public void doHotSort() {
            mCategoryTitle.setVisibility(View.GONE);
            mCategoryPanel.setVisibility(View.GONE);
            mCategoryMap.clear();
            mAdapter.getmList().clear();
            loadDataHot(0);
        }

        @Override
        public void doNewSort() {
            mCategoryTitle.setVisibility(View.GONE);
            mCategoryPanel.setVisibility(View.GONE);
            mCategoryMap.clear();
            mAdapter.getmList().clear();
            loadDataNew(0);
        }

        @Override
        public void doAll() {
            // After 500 ms the chips are cleared and the categories rebuilt, which reloads the
            // first page with the current filters.
            mCategoryPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCategoryTitlePanel.removeAllViews();
                    initCategoryView(mCategoryList);
                }
            }, 500);
        }

        @Override
        public void doShowPanel() {
            // Opening the panel reapplies the last checked row and text and leaves the title row
            // hidden; a second tap hides the panel.
            if (mCategoryPanel.getVisibility() == View.GONE) {
                if ((mCategoryTitlePanel.getChildCount() == 1 && "0".equals(mCategoryTitlePanel.getChildAt(0).getTag().toString())) || mCategoryTitlePanel.getChildCount() == 0) {
                    mCategoryTitle.setVisibility(View.GONE);
                } else {
                    mCategoryTitle.setVisibility(View.VISIBLE);
                }
                mCategoryPanel.setVisibility(View.VISIBLE);
                mCategoryPanel.setChecked(mCategoryIndex, mCheckStr);
                mCategoryTitle.setVisibility(View.GONE);
            } else {
                mCategoryPanel.setVisibility(View.GONE);
            }
        }
    };

	/**
	 * Each check becomes a Category of the row key and the checked text. It is recorded only when
	 * it comes from mCategoryPanel, and it triggers a replacing reload only while no earlier check
	 * load is pending.
	 */
	class OnCheckChangeListener implements CategoryHeadView.OnCheckChangeListener {

		private CategoryHeadView mCategoryHeadView;

		OnCheckChangeListener(CategoryHeadView categoryPanel) {
			mCategoryHeadView = categoryPanel;
		}

		@Override
		public synchronized void onCheckChange(int i, String key, String checkStr) {
			FilmCategory.Category category = new FilmCategory().new Category();
			category.key = key;
			category.value = checkStr;
			// A check arriving while isDone is true is dropped entirely, including its row
			// selection.
			if (!isDone) {
				if (mCategoryHeadView.equals(mCategoryPanel)) {
					mCategoryIndex = i;
					mCheckStr = checkStr;
					mCategoryMap.put(i, category);
				}
				showLoadingDialog();
				doWhat = isRefresh;
				isDone = true;
				loadData(0);
			}
		}

	}

	/**
	 * Each map entry is paired with the panel row given by its key. A chip is shown when its value
	 * differs from that row's checked head, and the entry keyed size - 1 is always shown.
	 */
	private void initCategoryTitle() {
		mCategoryTitlePanel.removeAllViews();
		// HashMap iteration order is not key order, so chips need not appear in row order. For
		// example, with four panel rows, size - 1 is 3, and row 3's entry always gets a chip.
		Iterator iter = mCategoryMap.entrySet().iterator();
		int size = mCategoryPanel.getCount();
		int counte = 0;
		while (iter.hasNext()) {
			Map.Entry<Integer, FilmCategory.Category> entry = (Map.Entry<Integer, FilmCategory.Category>) iter.next();

			FilmCategory.Category category = entry.getValue();
			LinearLayout layout = newCategoryTitle(category);
			if (entry.getKey() == size - 1) {
				mCategoryTitlePanel.addView(layout);
			} else {
				if (!mCategoryPanel.getCheckedHead(entry.getKey()).value.equals(category.value)) {
					mCategoryTitlePanel.addView(layout);
				}
			}
			counte++;
		}


	}

	/**
	 * The key is stored as the chip's tag, which the "0" visibility checks read. The tag is set
	 * only when the text view exists.
	 */
	private LinearLayout newCategoryTitle(FilmCategory.Category category) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.category_textview, null);
		TextView textView = (TextView) layout.findViewById(R.id.textView);
		if (textView != null) {
			textView.setText(category.value);
			layout.setTag(category.key);
		}
		return layout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so a recreated view accepts category checks again.
		isDone = false;
	}

	@Override
	public void onRefresh() {
		doWhat = isRefresh;
		isDone = false;
		loadData(0);

	}


	private FilmSortCard head_first;

	/**
	 * Holds the fragment through a weak host; every callback returns early once the host is gone.
	 */
	static class Subscriber extends
			SubscriberWithWeakHost<SectionWrapper, FilmContentFragment_9_1> {

		public Subscriber(FilmContentFragment_9_1 host) {
			super(host);
		}

		@Override
		public void doOnCompleted() {
			if (getHost() == null) return;
			getHost().hideLoadingDialogAnim();
			getHost().mSwipeLayout.setRefreshing(false);
			// isDone clears only after 500 ms, so checks made within that window after a load are
			// still ignored.
			getHost().mSearchListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getHost() != null) getHost().isDone = false;
				}
			}, 500);
		}

		@Override
		public void doOnError(Throwable e) {
			if (getHost() == null || getHost().getActivity() == null) return;
			getHost().hideLoadingDialogAnim();
			getHost().mSwipeLayout.setRefreshing(false);
			ExceptionUtil.handleException(getHost().getActivity(), e);
			// Cleared right away so scrolling can retry a failed page.
			getHost().mIsLoadingMore = false;
			getHost().mSearchListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getHost() == null) return;
					getHost().hideLoadingDialog();
					getHost().isDone = false;
				}
			}, 500);
		}

		@Override
		public void doOnNext(SectionWrapper sectionWrapper) {
			if (getHost() == null) return;
			if (sectionWrapper != null) {
				getHost().totalCount = sectionWrapper.count;
			}
			switch (getHost().doWhat) {
				// Replace mode: the new page becomes the whole list, and the view jumps back to
				// the top.
				case 0:
					getHost().mAdapter.getmList().clear();
					getHost().mAdapter.getmList().addAll(sectionWrapper.list);
					getHost().mAdapter.notifyDataSetChanged();
					getHost().mSearchListView.scrollToPosition(0);
					getHost().doWhat = getHost().isRefresh;
					getHost().totalCount = sectionWrapper.count;
					getHost().mSwipeLayout.setRefreshing(false);
					break;
				case 1:
					// containsAll uses equals, so a page already fully present adds nothing, while
					// a page that only partly overlaps is appended whole.
					if (!getHost().mAdapter.getmList().containsAll(sectionWrapper.list)) {
						getHost().mAdapter.getmList().addAll(sectionWrapper.list);
					}
					getHost().mAdapter.notifyDataSetChanged();
					getHost().doWhat = getHost().isRefresh;
					// Cleared only here, after an append, so the next scroll can request the
					// following page.
					getHost().mIsLoadingMore = false;
					getHost().totalCount = sectionWrapper.count;
					break;
			}
		}

	}
}
