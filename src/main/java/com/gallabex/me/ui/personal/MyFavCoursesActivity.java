/*
 * Shows the user's favourited course sections in a list grouped under sticky, collapsible course
 * headers, loaded page by page from Api2. A pull-to-refresh, or the first layout pass, clears the
 * three shared maps and fetches from offset 0. Stopping at the last row fetches the next 50,
 * starting at the number of sections already held. DataLoadAction fills the id indexers and the
 * course-to-section multimap, which ListViewAdapter reads by flat section position. A long-press
 * menu deletes one section through DeleteSectionAction, and ScrollViewDispatcher splits touches
 * between the outer pull-to-refresh scroll view and the inner list.
 */
package com.gallabex.me.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.dao.Section;
import com.gallabex.me.dto.FavCourseData;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.server.Api2;
import com.gallabex.me.server.EmptyDataException;
import com.gallabex.me.transformations.FilletTransformation;
import com.gallabex.me.ui.MEActionBarActivity;
import com.gallabex.me.ui.course.CourseActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.EmptyViewUtils;
import com.midetia.collections.DistinctMultiHashMap;
import com.midetia.widget.PullToRefreshScrollViewExtend;
import com.midetia.widget.ViewUtil;
import com.squareup.picasso.PicassoEx;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.android.schedulers.AndroidSchedulers;
import se.emilsjolander.sprinkles.Query;
import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MyFavCoursesActivity extends MEActionBarActivity {
	PullToRefreshScrollViewExtend scrollView;
	ExpandableStickyListHeadersListView listView;
	private ListViewAdapter listAdapter;
	private Section mSelectedSection; // 长按选择的删除项

	/**
	 * Lookup tables from course id and section id back to their objects. The IDMapper below
	 * resolves multimap ids through them, so an entry must be put here before its pair is added to
	 * mFavCourseDataCollection.
	 */
	HashMap<Integer, FavCourseData> mFavCourseDataIndexer = new HashMap<Integer, FavCourseData>();
	HashMap<Integer, Section> mSectionIndexer = new HashMap<Integer, Section>();
	/**
	 * Course-to-section multimap that stores keys and values by the ids this mapper returns. Each
	 * value is one list row and rows are read by flat position, so valuesSize() is both the
	 * adapter count and the paging offset.
	 */
	DistinctMultiHashMap<FavCourseData, Section> mFavCourseDataCollection = new DistinctMultiHashMap<FavCourseData, Section>(
			new DistinctMultiHashMap.IDMapper<FavCourseData, Section>() {
				@Override
				public Object keyToKeyId(FavCourseData favCourseData) {
					return favCourseData.getCourse_id();
				}

				@Override
				public FavCourseData keyIdToKey(Object keyId) {
					return mFavCourseDataIndexer.get(keyId);
				}

				@Override
				public Object valueToValueId(Section section) {
					return section.getSection_id();
				}

				@Override
				public Section valueIdToValue(Object valueId) {
					return mSectionIndexer.get(valueId);
				}
			});

	boolean isStartFromListTop = false; // 触摸起始位置是否在列表顶部

	/**
	 * Y of the last ACTION_DOWN, compared in ScrollViewDispatcher to tell a downward drag from an
	 * upward one.
	 */
	private float startY = 0;

	/**
	 * Loading footer appended to the inner list; it starts hidden, and both DataLoadAction
	 * finishing callbacks set it back to GONE.
	 */
	private View footerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_download_center);
		setTitle(R.string.my_fav_courses);

		scrollView = (PullToRefreshScrollViewExtend) findViewById(R.id.scrollView);
		listView = (ExpandableStickyListHeadersListView) findViewById(R.id.list);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.home_list_footer_loading, null);
		footerView.setVisibility(View.GONE);
		listView.getWrappedList().addFooterView(footerView);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Acts only when scrolling stops: if the last visible row equals the last
				// section's position (e.g. 50 sections loaded and row 49 visible), the next page
				// is requested.
				if (scrollState == SCROLL_STATE_IDLE) {
					if (listView.getWrappedList().getLastVisiblePosition() == mFavCourseDataCollection
							.valuesSize() - 1) {
						loadMoreData();
					}

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		listAdapter = new ListViewAdapter();
		listView.setAdapter(listAdapter);
		// Every touch on the scroll view passes through ScrollViewDispatcher first, which decides
		// whether the list or the pull-to-refresh gesture gets it.
		scrollView.setOnDispatchTouchEventListener(new ScrollViewDispatcher());
		scrollView.setOnRefreshListener(new OnRefreshAction());
		// The first load goes through the same refresh path, passing null since onRefresh never
		// reads its argument.
		ViewUtil.onGlobalLayoutOnce(scrollView,
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						new OnRefreshAction().onRefresh(null);
					}
				});

		AppEvent.onEvent("我的收藏");
	}

	boolean isLoadingData = false;

	private void loadMoreData() {
		// Prevents a second page request while one is running. The flag is cleared in
		// DataLoadAction.doOnCompleted and DataLoadAction.doOnError.
		if (!isLoadingData) {
			isLoadingData = true;
			// The offset counts sections, not courses: with 2 courses holding 30 and 20 sections,
			// the next request is getFavCourseData(50, 50). Results are observed on the main
			// thread because DataLoadAction updates views.
			Api2.Course()
					.getFavCourseData(50, mFavCourseDataCollection.valuesSize())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(new DataLoadAction());

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Only row views carry a ViewHolder tag and only rows are registered in getView, so other
		// views add no menu item.
		if (v.getTag() != null && v.getTag() instanceof ViewHolder) {
			ViewHolder holder = (ViewHolder) v.getTag();
			// Kept in a field because onContextItemSelected receives only the MenuItem and reads
			// the chosen section from here.
			mSelectedSection = holder.data;
			if (mSelectedSection != null) {
				menu.setHeaderTitle(mSelectedSection.getSection_name());
				menu.add(0, 1, 0, "删除该Section");
			}

		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (mSelectedSection == null) {
			return true;
		}
		// The dialog cannot be dismissed by the user; it is hidden in
		// DeleteSectionAction.doOnCompleted or DeleteSectionAction.doOnError.
		showLoadingDialog().setCancelable(false);
		// The removal is sent by section id, while DeleteSectionAction keeps the whole section so
		// it can update the local row and the multimap after the server answers.
		Api2.Course()
				.removeFavSection(mSelectedSection.getSection_id())
				.subscribe(new DeleteSectionAction(mSelectedSection));
		return super.onContextItemSelected(item);
	}

	class ViewHolder {
		ViewHolder(View view) {
			FinalActivity.initInjectedView(this, view);
		}

		@ViewInject(id = R.id.list_item_root)
		View mListItemRoot;
		@ViewInject(id = R.id.section_img)
		ImageView mSectionImg;
		@ViewInject(id = R.id.download_controller)
		ImageView mDownloadController;
		@ViewInject(id = R.id.title)
		TextView mTitle;

		@ViewInject(id = R.id.attendance_count)
		TextView mAttendanceCount;

		@ViewInject(id = R.id.download_state_text)
		TextView mDownloadStateText;
		@ViewInject(id = R.id.download_progress_value)
		TextView mDownloadProgressValue;
		@ViewInject(id = R.id.download_progress_bar)
		ProgressBar mDownloadProgressBar;

		@ViewInject(id = R.id.difficulty_indicator)
		ImageView mDifficultyIndicator;

		@ViewInject(id = R.id.difficulty_wrapper)
		LinearLayout mDifficultyWrapper;

		/**
		 * The click attribute names the holder method that initInjectedView wires up as this
		 * wrapper's click handler.
		 */
		@ViewInject(id = R.id.download_controller_wrapper, click = "onClick")
		LinearLayout mDownloadControllerWrapper;

		public void onClick(View view) {
		}

		@ViewInject(id = R.id.downloaded_panel)
		LinearLayout mDownloadedPanel;

		@ViewInject(id = R.id.downloading_panel)
		LinearLayout mDownloadingPanel;

		/**
		 * Section currently shown in this row; onCreateContextMenu reads it to know what to
		 * delete.
		 */
		Section data;
	}

	/**
	 * Views of a course header row, injected the same way and kept as the header view's tag.
	 */
	class HeaderViewHolder {
		@ViewInject(id = R.id.root)
		View mRoot;
		@ViewInject(id = R.id.course_name)
		TextView mCourseName;
		@ViewInject(id = R.id.section_count)
		TextView mSectionCount;
		@ViewInject(id = R.id.expander)
		LinearLayout mExpander;
		@ViewInject(id = R.id.expander_img)
		ImageView mExpanderImg;

		HeaderViewHolder(View root) {
			FinalActivity.initInjectedView(this, root);
		}
	}

	/**
	 * Each list position is one section. The sticky list groups consecutive positions that share a
	 * getHeaderId under one header, here the course that owns them.
	 */
	class ListViewAdapter extends BaseAdapter implements
			StickyListHeadersAdapter {
		private LayoutInflater inflater;
		private String thumbnail;

		public ListViewAdapter() {
			inflater = LayoutInflater.from(MyFavCoursesActivity.this);
		}

		@Override
		public int getCount() {
			return mFavCourseDataCollection.valuesSize();
		}

		@Override
		public Object getItem(int position) {
			return mFavCourseDataCollection.getValueByPosition(position);
		}

		/**
		 * Uses the section id as the row id, or 0 when no section exists at that position.
		 */
		@Override
		public long getItemId(int position) {
			Section data = mFavCourseDataCollection
					.getValueByPosition(position);
			if (data == null) {
				return 0;
			} else {
				return data.getSection_id();
			}

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Section section = mFavCourseDataCollection
					.getValueByPosition(position);
			if (section == null) {
				Log.d("1", position + "section null");
			}
			ViewHolder holder;
			if (null == convertView) {
				convertView = inflater.inflate(
						R.layout.personal_download_center_list_item, parent,
						false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Difficulty icon by star level: 3 is hard, 2 is normal, and any other value, such as
			// 0 or 1, falls through to easy.
			switch (section.getStar_level()) {
			case 3:
				holder.mDifficultyIndicator.setImageResource(R.drawable.hrad);
				break;

			case 2:
				holder.mDifficultyIndicator.setImageResource(R.drawable.normal);
				break;
			default:
				holder.mDifficultyIndicator.setImageResource(R.drawable.easy);
				break;
			}
			// Set on every bind, since a recycled row would otherwise keep the previous section
			// for the context menu.
			holder.data = section;
			holder.mTitle.setText(section.getSection_name());
			holder.mAttendanceCount.setText(section.getUsed_count() + "人参与");
			// Asks GsonHelper for the section's thumbnail value under the "160x160" key and uses
			// it as the image source.
			thumbnail = GsonHelper.getAsString(section.thumbnail, "160x160");

			// Image height is the row's layout-param height minus its vertical padding, e.g. 100 -
			// 8 - 8 = 84 pixels. It is passed to FilletTransformation together with the corner
			// radius dimension.
			int maxImageHeight = convertView.getLayoutParams().height
					- convertView.getPaddingTop()
					- convertView.getPaddingBottom();
			int round = (int) getResources().getDimension(
					R.dimen.section_list_img_round);
			PicassoEx.with(MyFavCoursesActivity.this).load(thumbnail)
					.placeholder(R.drawable.home_list_item_place_holder)
					.error(R.drawable.home_list_item_place_holder)
					.transform(new FilletTransformation(thumbnail, maxImageHeight,
							(int) getResources().getDimension(R.dimen.section_list_img_round)))
					.into(holder.mSectionImg);

			// Favourite rows always show the downloaded panel and hide the downloading one, which
			// also resets whatever a recycled row showed.
			holder.mDownloadedPanel.setVisibility(View.VISIBLE);
			holder.mDownloadingPanel.setVisibility(View.GONE);

			// Opens CourseActivity at this section, with the course id taken from the multimap key
			// that owns the section.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyFavCoursesActivity.this,
							CourseActivity.class);
					intent.putExtra("course_id",
							mFavCourseDataCollection.getKey(section)
									.getCourse_id());
					intent.putExtra("section_id", section.getSection_id());
					startActivity(intent);
				}
			});
			// Registered on each bind so a long-press opens the delete menu built in
			// onCreateContextMenu.
			registerForContextMenu(convertView);
			return convertView;
		}

		/**
		 * Builds the header for the course that owns the section at this position; the same course
		 * data drives the name, the count and the expander.
		 */
		@Override
		public View getHeaderView(int position, View convertView,
				ViewGroup parent) {
			final Section section = mFavCourseDataCollection
					.getValueByPosition(position);
			final FavCourseData favCourseData = mFavCourseDataCollection
					.getKey(section);
			HeaderViewHolder headerViewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.personal_download_center_group_header, parent,
						false);
				headerViewHolder = new HeaderViewHolder(convertView);
				convertView.setTag(headerViewHolder);
			} else {
				headerViewHolder = (HeaderViewHolder) convertView.getTag();
			}
			headerViewHolder.mCourseName.setText(favCourseData
					.getCourse_name());
			// Shows fav_section_num as sent by the server, not the number of sections loaded so
			// far.
			headerViewHolder.mSectionCount.setText(""
					+ favCourseData.getFav_section_num());
			// The list keeps collapse state per header id, which is the course id, so the icon is
			// recomputed from that state on every bind.
			if (listView.isHeaderCollapsed(favCourseData.getCourse_id())) {
				headerViewHolder.mExpanderImg.setImageResource(R.drawable.btn_expand);
			} else {
				headerViewHolder.mExpanderImg.setImageResource(R.drawable.btn_pack_up);
			}
			final HeaderViewHolder holder = headerViewHolder;
			headerViewHolder.mRoot
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Toggles the group: a collapsed course expands and gets the pack-up
							// icon, an expanded one collapses and gets the expand icon. The icon
							// is set directly so it changes before the next bind.
							if (listView.isHeaderCollapsed(favCourseData
									.getCourse_id())) {
								holder.mExpanderImg
										.setImageResource(R.drawable.btn_pack_up);
								listView.expand(favCourseData.getCourse_id());
							} else {
								holder.mExpanderImg
										.setImageResource(R.drawable.btn_expand);
								listView.collapse(favCourseData.getCourse_id());
							}

						}
					});
			return convertView;
		}

		/**
		 * The header id is the course id, which must match the ids passed to isHeaderCollapsed,
		 * expand and collapse above; positions with no section get 0.
		 */
		@Override
		public long getHeaderId(int section) {
			Section section1 = mFavCourseDataCollection
					.getValueByPosition(section);
			if (section1 == null) {
				return 0;
			}
			FavCourseData courseData = mFavCourseDataCollection.getKey(section1);
			return courseData.getCourse_id();
		}
	}

	/**
	 * Subscriber for one page request; both finishing callbacks clear isLoadingData, end the
	 * pull-to-refresh and replace the loading view with the default empty view.
	 */
	class DataLoadAction extends SubscriberBase<List<FavCourseData>> {

		@Override
		public void doOnCompleted() {
			if (MyFavCoursesActivity.this == null) {
				return;
			}
			// Replaces the loading view set by OnRefreshAction, so an empty result now shows the
			// empty state.
			EmptyViewUtils.setDefaultEmptyView(listView,
					new EmptyViewUtils.EmptyViewConfig());
			isLoadingData = false;
			notifyListDataChanged();
			hideLoadingDialog();
			scrollView.onRefreshComplete();
			footerView.setVisibility(View.GONE);

		}

		private void notifyListDataChanged() {
			listAdapter.notifyDataSetChanged();
		}

		@Override
		public void doOnError(Throwable e) {
			if (MyFavCoursesActivity.this == null) {
				return;
			}
			EmptyViewUtils.setDefaultEmptyView(listView,
					new EmptyViewUtils.EmptyViewConfig());
			isLoadingData = false;
			hideLoadingDialog();
			scrollView.onRefreshComplete();
			footerView.setVisibility(View.GONE);
			// An empty page marks the end of the data. It shows a toast only if rows already
			// exist, so a first load with nothing saved just shows the empty view.
			if (e instanceof EmptyDataException) {
				if (listAdapter.getCount() > 0) {
					Toast.makeText(MyFavCoursesActivity.this,
							((EmptyDataException) e).getErrorInfo(),
							Toast.LENGTH_SHORT).show();
				}
				notifyListDataChanged();
			} else {
				// Any other failure is passed to ExceptionUtil.handleException with this activity.
				ExceptionUtil.handleException(MyFavCoursesActivity.this, e);
			}

		}

		@Override
		public void doOnNext(List<FavCourseData> items) {
			// Flattens a page: each course and its sections are indexed and added by the overload
			// below.
			for (FavCourseData item : items) {
				doOnNext(item);
			}
		}

		public void doOnNext(FavCourseData item) {
			// The indexers are filled before add so the IDMapper can resolve both ids. A course
			// with an empty section list adds no rows and is not indexed.
			for (Section section : item.getFav_section_list()) {
				mSectionIndexer.put(section.getSection_id(), section);
				mFavCourseDataIndexer.put(item.getCourse_id(), item);
				mFavCourseDataCollection.add(item, section);
			}
		}
	}

	/**
	 * Subscriber for one removal request, holding the section chosen in the context menu.
	 */
	class DeleteSectionAction extends SubscriberBase<Boolean> {
		Section delSection;

		/**
		 * Refreshes the list after doOnNext has removed the row, then hides the non-cancelable
		 * dialog.
		 */
		@Override
		public void doOnCompleted() {
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			hideLoadingDialog();
		}

		@Override
		public void doOnError(Throwable e) {
			if (MyFavCoursesActivity.this == null) {
				return;
			}
			hideLoadingDialog();

			ExceptionUtil.handleException(MyFavCoursesActivity.this, e);

		}

		@Override
		public void doOnNext(Boolean item) {
			// A false reply leaves local data and the list unchanged; doOnCompleted still
			// refreshes and hides the dialog.
			if (item) {
				// 同步本地数据库中的收藏状态
				Section section = Query.where(Section.class)
						.equalTo("id", delSection.getSection_id())
						.findSingle();
				// Only a section that is stored locally gets is_fav cleared and saved; if the
				// query finds no row, this step is skipped.
				if (section != null) {
					section.setIs_fav(0);
					section.save();
				}
				// Drops the section from the index and its row from the multimap, so the adapter
				// count shrinks by one.
				mSectionIndexer.remove(delSection.getSection_id());
				mFavCourseDataCollection.removeValue(delSection);
				if (MyFavCoursesActivity.this == null) {
					return;
				}
			}
		}

		DeleteSectionAction(Section section) {
			delSection = section;
		}
	}

	/**
	 * Touch splitter for the outer pull-to-refresh scroll view. Returning false lets the scroll
	 * view handle the event, for example a pull down; returning true means the event was forwarded
	 * to the list instead.
	 */
	class ScrollViewDispatcher implements
			PullToRefreshScrollViewExtend.OnDispatchTouchEventListener {
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// The at-top flag is latched: it is computed only while false and cleared when a
			// gesture that started at the top ends.
			if (!isStartFromListTop) {
				if (listView.getWrappedList().getChildCount() > 0) {
					View firstView = listView.getWrappedList().getChildAt(0);
					int firstVisiblePosition;
					if (firstView == null) {
						firstVisiblePosition = 0;
					} else {
						firstVisiblePosition = listView
								.getPositionForView(firstView);
					}
					// At top means the first child is adapter position 0 with its top edge at 0; a
					// row scrolled up by even 1 pixel fails this test.
					isStartFromListTop = firstView != null
							&& firstVisiblePosition == 0
							&& firstView.getTop() == 0;
				} else {
					// An empty list counts as at top, so pulling down on it starts a refresh.
					isStartFromListTop = true;
				}
			}
			// A down event only records startY and always goes to the scroll view.
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				startY = ev.getY();
				return false;
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				// Example: at top with a down at y=200, a move to y=260 is downward, so the scroll
				// view pulls to refresh; a move to y=150 is forwarded and scrolls the list.
				if ((ev.getY() > startY) && isStartFromListTop) {
					return false;
				}
			} else {
				// Up, cancel and any other action end a gesture that began at the top by clearing
				// the flag, so the next touch recomputes it.
				if (isStartFromListTop) {
					isStartFromListTop = false;
					return false;
				}
			}
			listView.dispatchTouchEvent(ev);
			return true;
		}
	}

	/**
	 * Full reload: clears every map so rows and indexes restart empty, shows the loading view and
	 * requests the first 50 sections at offset 0.
	 */
	class OnRefreshAction implements
			PullToRefreshBase.OnRefreshListener<ScrollView> {
		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			scrollView.setRefreshing(true);
			EmptyViewUtils.setDefaultEmptyView(listView,
					new EmptyViewUtils.LoadingViewConfig());
			mSectionIndexer.clear();
			mFavCourseDataIndexer.clear();
			mFavCourseDataCollection.clear();

			Api2.Course().getFavCourseData(50, 0).observeOn(AndroidSchedulers.mainThread()).subscribe(new DataLoadAction());
		}
	}

}
