/*
 * Lists offline sections grouped by course, in an expandable sticky-header list inside a
 * pull-to-refresh scroll view. A refresh runs DataLoadAction on an io worker, which restores
 * SectionDownloadQueueManager from the database and then runs onDataLoaded on the main thread.
 * onDataLoaded fills OfflineCoursesContainer from the manager's queues, registers the activity on
 * the downloader's event bus, and may start the dirty-data check. Downloader events then restyle
 * the matching visible row. Context-menu deletes and the dirty-data remove and recovery tasks run
 * as AsyncTasks that change files, the database, the queue manager and the container.
 */
package com.gallabex.me.ui.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.Database;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dao.Course;
import com.gallabex.me.dao.Section;
import com.gallabex.me.dao.SectionLocalInfo;
import com.gallabex.me.dto.SectionDetailDTO;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.DbOpWithCache;
import com.gallabex.me.provider.OfflineCoursesContainer;
import com.gallabex.me.provider.course.CourseDataProvider;
import com.gallabex.me.provider.downloader.SectionDownloadQueueManager;
import com.gallabex.me.provider.downloader.SectionDownloader;
import com.gallabex.me.server.Api;
import com.gallabex.me.transformations.FilletTransformation;
import com.gallabex.me.ui.MEActionBarActivity;
import com.gallabex.me.ui.course.CourseActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.EmptyViewUtils;
import com.midetia.utils.FileUtil;
import com.midetia.widget.PullToRefreshScrollViewExtend;
import com.midetia.widget.SmoothlyProgressBar;
import com.midetia.widget.ViewUtil;
import com.squareup.picasso.PicassoEx;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import se.emilsjolander.sprinkles.Query;
import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class DownloadCenterActivity extends MEActionBarActivity {

	private static final String TAG = "DownloadCenterActivity";
	/**
	 * Intent extra holding a course id. When it is positive, onDataLoaded collapses every other
	 * course group after a load.
	 */
	public static final String KEY_EXPAND_COURSE_ID = "expand_course_id";
	ExpandableStickyListHeadersListView listView;
	PullToRefreshScrollViewExtend scrollView;
	/**
	 * Taken from OfflineCoursesContainer.get(). The adapter reads every row and header from it.
	 * onDataLoaded and the delete tasks add and remove sections in it on the main thread.
	 */
	OfflineCoursesContainer offlineCoursesContainer = OfflineCoursesContainer.get();
	/**
	 * Set lazily by ScrollViewDispatcher on any touch while false. It stays true until an event
	 * that is neither DOWN nor MOVE clears it.
	 */
	boolean isStartFromListTop = false;//scrollView是否从listview的顶部开始滚动
	/**
	 * 0 when the intent carries no KEY_EXPAND_COURSE_ID extra.
	 */
	int preExpandedCourseId = 0;
	/**
	 * Y of the last ACTION_DOWN. A later ACTION_MOVE with a greater Y counts as a downward drag.
	 */
	float startY = 0.0f;

	/**
	 * False when no course was requested (0) or course_id is the requested one. Example: with 7
	 * requested, course 7 gives false and course 3 gives true. A negative value gives true for
	 * every course.
	 */
	boolean isPreCollapsed(int course_id){
		return preExpandedCourseId !=0 && !(preExpandedCourseId>0 && preExpandedCourseId==course_id);
	}

	/**
	 * Defaults to true when the key was never written. DirtyDataChecker writes false only after it
	 * has shown its dialog, so the check repeats on each load until it finds something.
	 */
	boolean isExecDirtyDataCheck(){//是否需要检查SD卡上的无效数据
		return Database.getSharedPreferences().getBoolean(DirtyDataChecker.DIRTY_DATA_CHECKER_SP_KEY, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_download_center);
		setTitle(R.string.my_offline_courses);
		// ScrollViewDispatcher shares touch events between the scroll view and the list, so the
		// list can scroll inside it.
		scrollView = (PullToRefreshScrollViewExtend) findViewById(R.id.scrollView);
		listView = (ExpandableStickyListHeadersListView) findViewById(R.id.list);
		scrollView.setOnDispatchTouchEventListener(new ScrollViewDispatcher());
		listAdapter = new DownloadCenterListViewAdapter();
		listView.setAdapter(listAdapter);
		// Read before the first load, because onDataLoaded uses it to decide which groups to
		// collapse.
		preExpandedCourseId = getIntent().getIntExtra(KEY_EXPAND_COURSE_ID, 0);
		mSectionDownloadQueueManager = SectionDownloadQueueManager.get();
		scrollView.setOnRefreshListener(new OnRefreshAction());
		// The first load goes through the same OnRefreshAction as a pull, once, after the first
		// global layout. onRefresh never reads its argument, so null is passed.
		ViewUtil.onGlobalLayoutOnce(scrollView, new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				new OnRefreshAction().onRefresh(null);
			}
		});
		AppEvent.onEvent("离线课程");
	}



	@Override
	protected void onDestroy() {
		// Balances the register call in onDataLoaded; without it the bus would keep delivering
		// events to this finished activity.
		SectionDownloader.getSharedEventBus().unregister(this);
		super.onDestroy();
	}

	private SectionDownloadQueueManager mSectionDownloadQueueManager;

	/**
	 * Runs for start events from the bus this activity joins in onDataLoaded.
	 */
	public void onEventMainThread(SectionDownloader.StartEvent startEvent) {
		if (AppConfig.DEBUG) Log.d(DownloadCenterActivity.class.getSimpleName(), "startEvent");
			if (startEvent.sender == null || startEvent.sender.getSection() == null) {
				return;
			}

			// getItemId returns the section id, so this finds the visible row for the section.
			// Off-screen rows and headers yield nothing, and the method returns.
			View convertView = listView.findViewByItemId(startEvent.sender.getSection().getId());
			if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
				return;
			}
			ViewHolder vh = (ViewHolder) convertView.getTag();
			vh.mDownloadStateText.setText("正在下载...");
			vh.mDownloadController.setImageResource(R.drawable.btn_download_stop);//暂停
			// getView rebinds every visible row from its Section's local info, so the direct view
			// edits above only last if that stored state agrees with them.
			listAdapter.notifyDataSetChanged();
		if (AppConfig.DEBUG) Log.d(DownloadCenterActivity.class.getSimpleName(), "startEvent:section"+vh.data.getName());
	}

	public void onEventMainThread(SectionDownloader.PauseEvent pauseEvent) {
		if (AppConfig.DEBUG) Log.d(DownloadCenterActivity.class.getSimpleName(), "pauseEvent");
			if (pauseEvent.sender == null || pauseEvent.sender.getSection() == null) {
				return;
			}
			// Same lookup as for start events; a missing or recycled-away row is skipped.
			View convertView = listView.findViewByItemId(pauseEvent.sender.getSection().getId());
			if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
				return;
			}
			ViewHolder vh = (ViewHolder) convertView.getTag();
			vh.mDownloadController.setImageResource(R.drawable.btn_download_begin);//开始

			vh.mDownloadStateText.setText("暂停");
			listAdapter.notifyDataSetChanged();
		if (AppConfig.DEBUG) Log.d(DownloadCenterActivity.class.getSimpleName(), "pauseEvent:section"+vh.data.getName());
	}

	public void onEventMainThread(SectionDownloader.CompleteEvent completeEvent) {
		if (AppConfig.DEBUG) Log.d(DownloadCenterActivity.class.getSimpleName(), "completeEvent");
			if (completeEvent.sender == null || completeEvent.sender.getSection() == null) {
				return;
			}
			View convertView = listView.findViewByItemId(completeEvent.sender.getSection().getId());
			if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
				return;
			}
			 ViewHolder vh = (ViewHolder) convertView.getTag();
				// A finished section shows the downloaded panel in place of the progress controls.
				vh.mDownloadedPanel.setVisibility(View.VISIBLE);
				vh.mDownloadingPanel.setVisibility(View.GONE);
				listAdapter.notifyDataSetChanged();
		if (AppConfig.DEBUG) Log.d(DownloadCenterActivity.class.getSimpleName(), "completeEvent:section"+vh.data.getName());
	}

	public void onEventMainThread(SectionDownloader.ProgressUpdateEvent progressUpdateEvent) {
		// arg[0] is the total size and arg[1] the amount received, both in bytes, as the
		// conversion below uses them.
		if (AppConfig.DEBUG) Log.d(DownloadCenterActivity.class.getSimpleName(), "progressUpdateEvent:"+progressUpdateEvent.arg[0]+"/"+progressUpdateEvent.arg[1]);
			if (progressUpdateEvent.sender == null || progressUpdateEvent.sender.getSection() == null) {
				return;
			}
			View convertView = listView.findViewByItemId(progressUpdateEvent.sender.getSection().getId());
			if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
				return;
			}
			ViewHolder vh = (ViewHolder) convertView.getTag();
			// The stored state decides the outcome. An event for a section not in Downloading
			// state leaves the bar alone. It only restyles the row: Wait and Pause get their
			// labels and the start icon, and Downloaded swaps the panels.
			int download_state = vh.data.getLocalInfo().download_state;
			if (vh.data == null || download_state != Section.DownloadState.Downloading.toInt()) {
				if(download_state == Section.DownloadState.Wait.toInt()){
					vh.mDownloadStateText.setText("等待下载...");
					vh.mDownloadController.setImageResource(R.drawable.btn_download_begin);//开始
				}else if(download_state == Section.DownloadState.Pause.toInt()){
					vh.mDownloadStateText.setText("暂停");
					vh.mDownloadController.setImageResource(R.drawable.btn_download_begin);//开始
				}else if(download_state == Section.DownloadState.Downloaded.toInt()){
					vh.mDownloadedPanel.setVisibility(View.VISIBLE);
					vh.mDownloadingPanel.setVisibility(View.GONE);
				}
				if (AppConfig.DEBUG) Log.d(DownloadCenterActivity.class.getSimpleName(), "progressUpdateEvent fail:section"+vh.data.getName());
				return;
			}

			// Sizes become hundredths of a megabyte, rounded up, so the bar keeps integer
			// precision. Example: arg[0]=5242880 and arg[1]=1572864 give max 500 and progress 150,
			// and the text reads "1.5/5.0M".
			int progress = (int) Math.ceil(progressUpdateEvent.arg[1] / (1024.0f * 1024.0f) * 100);
			int max = (int) Math.ceil(progressUpdateEvent.arg[0] / (1024.0f * 1024.0f) * 100);
			vh.mDownloadProgressBar.setMax(max);
			vh.mDownloadProgressBar.setProgressSmoothly(progress);
			vh.mDownloadProgressValue.setText(progress / 100.0f + "/" + max / 100.0f + "M");
			vh.mDownloadStateText.setText("正在下载...");
			vh.mDownloadController.setImageResource(R.drawable.btn_download_stop);//暂停
			listAdapter.notifyDataSetChanged();
		if (AppConfig.DEBUG) Log.d(DownloadCenterActivity.class.getSimpleName(), "progressUpdateEvent:section"+vh.data.getName());
	}

	public void onEventMainThread(SectionDownloader.ErrorEvent errorEvent) {
		// Errors change no row; ExceptionUtil handles them with this activity as context.
		ExceptionUtil.handleException(DownloadCenterActivity.this, errorEvent.arg);
	}

	DownloadCenterListViewAdapter listAdapter;

	class ViewHolder {
		/**
		 * Rebound by getView on every bind, so it always names the section currently shown in a
		 * recycled row.
		 */
		public Section data;
		@ViewInject(id=R.id.list_item_root)
		View mListItemRoot;
		@ViewInject(id=R.id.section_img)
		ImageView mSectionImg;
		@ViewInject(id=R.id.title)
		TextView mTitle;
		@ViewInject(id=R.id.difficulty_wrapper)
		LinearLayout mDifficultyWrapper;
		@ViewInject(id=R.id.difficulty_indicator)
		ImageView mDifficultyIndicator;
		@ViewInject(id=R.id.attendance_count)
		TextView mAttendanceCount;
		@ViewInject(id=R.id.downloading_panel)
		LinearLayout mDownloadingPanel;
		@ViewInject(id=R.id.download_progress_bar)
		SmoothlyProgressBar mDownloadProgressBar;
		@ViewInject(id=R.id.download_progress_value)
		TextView mDownloadProgressValue;
		@ViewInject(id=R.id.download_state_text)
		TextView mDownloadStateText;
		@ViewInject(id=R.id.download_controller)
		ImageView mDownloadController;

		/**
		 * click="onClick" routes taps on the controller wrapper to the onClick method below, by
		 * name.
		 */
		@ViewInject(id=R.id.download_controller_wrapper, click="onClick")
		LinearLayout mDownloadControllerWrapper;

		@ViewInject(id=R.id.downloaded_panel)
		LinearLayout mDownloadedPanel;

		ViewHolder(View view) {
			FinalActivity.initInjectedView(this, view);
		}

		/**
		 * Pause or Wait starts the section at once, and Downloading pauses it. Downloaded and any
		 * other state do nothing. No view is changed here.
		 */
		public void onClick(View view) {
			if(data != null){
				int download_state = data.getLocalInfo().download_state;
				if( download_state == Section.DownloadState.Pause.toInt() || download_state == Section.DownloadState.Wait.toInt()){
					mSectionDownloadQueueManager.startNow(data);
				}else if(download_state == Section.DownloadState.Downloading.toInt()){
					mSectionDownloadQueueManager.pause(data);
				}
			}
		}
	}

	/**
	 * Each list position is one section. getHeaderId groups rows by course id, so consecutive
	 * sections of one course share a sticky header, and the list's expand and collapse are keyed
	 * by that same course id.
	 */
	class DownloadCenterListViewAdapter extends BaseAdapter implements StickyListHeadersAdapter {
		private LayoutInflater inflater;
		/**
		 * Overwritten on each getView; it only carries the current row's URL into the Picasso
		 * call.
		 */
		private String thumbnail;

		public DownloadCenterListViewAdapter() {
			inflater = LayoutInflater.from(DownloadCenterActivity.this);
		}

		@Override
		public int getCount() {
			return  offlineCoursesContainer.size();
		}

		@Override
		public Object getItem(int i) {
			return offlineCoursesContainer.getListItem(i);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are section ids, and 0 for a missing section. The event handlers depend on
			// this through findViewByItemId.
			final Section section = offlineCoursesContainer.getListItem(position);
			return section == null ? 0 : section.getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Section section = offlineCoursesContainer.getListItem(position);
			// With no section at this position the recycled view is returned unbound.
			if (section == null) {
				Log.d("1", position + "section null");
				return convertView;
			}
			final SectionLocalInfo localInfo = section.getLocalInfo();

			ViewHolder vh = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.personal_download_center_list_item, parent, false);
				vh = new ViewHolder(convertView);
				convertView.setTag(vh);
			} else {
				// Recycled rows always carry the ViewHolder tag set when they were inflated.
				vh = (ViewHolder) convertView.getTag();
			}
			vh.data = section;
			vh.mTitle.setText(section.getName());
			vh.mAttendanceCount.setText(section.getUsed_count() + "人参与");
			// Takes the value under the "160x160" key of section.thumbnail as a string.
			thumbnail = GsonHelper.getAsString(section.thumbnail, "160x160");
			// The image height is the row's layout height minus its vertical padding, for example
			// 240 - 12 - 12 = 216. This needs a fixed height in the item layout, because
			// MATCH_PARENT and WRAP_CONTENT are negative constants.
			final int imgHeight = convertView.getLayoutParams().height- convertView.getPaddingTop() -convertView.getPaddingBottom();
			final int imgRound = (int) getResources().getDimension(R.dimen.section_list_img_round);
			// Star levels 1 and 4 use the easy icon, 2 normal, and 3 the hrad drawable. Any other
			// value falls back to easy.
			switch (section.getStar_level()) {
				case 1:
				case 4:
					vh.mDifficultyIndicator.setImageResource(R.drawable.easy);
					break;
				case 2:
					vh.mDifficultyIndicator.setImageResource(R.drawable.normal);
					break;
				case 3:
					vh.mDifficultyIndicator.setImageResource(R.drawable.hrad);
					break;
				default:
					vh.mDifficultyIndicator.setImageResource(R.drawable.easy);
			}
			// The same placeholder shows while loading and on error. The transformation gets the
			// URL, the computed height and the corner-radius dimension.
			PicassoEx.with(DownloadCenterActivity.this)
					.load(thumbnail)
					.placeholder(R.drawable.home_list_item_place_holder)
					.error(R.drawable.home_list_item_place_holder)
					.transform(new FilletTransformation(thumbnail, imgHeight, (int) getResources().getDimension(R.dimen.section_list_img_round)))
					.into(vh.mSectionImg);

			//没下载完
			if (localInfo.download_state != Section.DownloadState.Downloaded.toInt()) {
				// A section not yet downloaded shows the progress panel. Wait and Pause show the
				// start icon, and Downloading shows the stop icon.
				vh.mDownloadedPanel.setVisibility(View.GONE);
				vh.mDownloadingPanel.setVisibility(View.VISIBLE);
				if(localInfo.download_state ==  Section.DownloadState.Wait.toInt()){
					vh.mDownloadStateText.setText("等待下载...");
					vh.mDownloadController.setImageResource(R.drawable.btn_download_begin);//开始
				}else if(localInfo.download_state == Section.DownloadState.Pause.toInt()){
					vh.mDownloadStateText.setText("暂停");
					vh.mDownloadController.setImageResource(R.drawable.btn_download_begin);//开始
				}else if(localInfo.download_state == Section.DownloadState.Downloading.toInt()){
					vh.mDownloadStateText.setText("正在下载...");
					vh.mDownloadController.setImageResource(R.drawable.btn_download_stop);//暂停
				}
			}else{
				vh.mDownloadedPanel.setVisibility(View.VISIBLE);
				vh.mDownloadingPanel.setVisibility(View.GONE);
			}
			// A fresh listener on every bind replaces the recycled one. It opens CourseActivity
			// with the section's course id (from the container's group lookup) and the section id.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(DownloadCenterActivity.this, CourseActivity.class);
					intent.putExtra("course_id", offlineCoursesContainer.getGroupItem(section).getId());
					intent.putExtra("section_id", section.getId());
					startActivity(intent);
				}
			});
			// Long-pressing the row then reaches onCreateContextMenu with this view, whose
			// ViewHolder tag identifies the section.
			registerForContextMenu(convertView);
			return convertView;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			if(offlineCoursesContainer.getListItem(position)==null){
				return convertView;
			}
			// The header belongs to the course of the section at this position.
			Course course = offlineCoursesContainer.getGroupItem(offlineCoursesContainer.getListItem(position));
			HeaderViewHolder vh = null;
			final Course finalCourse = course;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.personal_download_center_group_header, parent, false);
				vh = new HeaderViewHolder(convertView);
				convertView.setTag(vh);
			} else {
				vh = (HeaderViewHolder) convertView.getTag();
			}
			vh.data = course;
			vh.mCourseName.setText(course.getName());
			// Shows how many sections of this course are in the container, not the course's full
			// section count.
			vh.mSectionCount.setText(offlineCoursesContainer.getListItems(course).size() + "");
			// The expander icon mirrors the list's collapsed state for this course id. The click
			// below flips both the icon and that state.
			if (listView.isHeaderCollapsed(course.getId())) {
				vh.mExpanderImg.setImageResource(R.drawable.btn_expand);//展开
			} else {
				vh.mExpanderImg.setImageResource(R.drawable.btn_pack_up);//收拢
			}
			final HeaderViewHolder holder = vh;
			vh.mRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listView.isHeaderCollapsed(finalCourse.getId())) {
						holder.mExpanderImg.setImageResource(R.drawable.btn_pack_up);
						listView.expand(finalCourse.getId());
					} else {
						holder.mExpanderImg.setImageResource(R.drawable.btn_expand);
						listView.collapse(finalCourse.getId());
					}
				}
			});
			// Tagging the clickable root lets onCreateContextMenu tell a course header from a
			// section row when the root is long-pressed.
			vh.mRoot.setTag(vh);
			registerForContextMenu(vh.mRoot);
			return convertView;
		}

		@Override
		public long getHeaderId(int position) {
			final Section section = offlineCoursesContainer.getListItem(position);
			// Rows whose section or course is missing all get header id 0 and so share one group.
			return section == null || section.course.load() == null ? 0 : section.course.load().getId();
		}
	}

	class HeaderViewHolder {
		@ViewInject(id=R.id.root)
		View mRoot;
		@ViewInject(id=R.id.expander)
		LinearLayout mExpander;
		@ViewInject(id=R.id.expander_img)
		ImageView mExpanderImg;
		@ViewInject(id=R.id.course_name)
		TextView mCourseName;
		@ViewInject(id=R.id.section_count)
		TextView mSectionCount;

		public Course data;

		HeaderViewHolder(View view) {
			FinalActivity.initInjectedView(this, view);
		}
	}

	/**
	 * Set by onCreateContextMenu and read by onContextItemSelected. Each keeps its last value
	 * until a later menu on the same kind of view replaces it.
	 */
	private Section mSelectedSection;
	private Course mSelectedCourse;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Menu item 1 deletes a section and item 2 a whole course. The view's tag type decides
		// which one is offered.
		if (v.getTag() != null) {
			if (v.getTag() instanceof ViewHolder) {
				mSelectedSection = ((ViewHolder) v.getTag()).data;
				if (mSelectedSection != null) {
					menu.setHeaderTitle(mSelectedSection.getName());
					menu.add(0, 1, 0, "删除该Section");
				}
			} else if (v.getTag() instanceof HeaderViewHolder) {
				mSelectedCourse = ((HeaderViewHolder) v.getTag()).data;
				if (mSelectedCourse != null) {
					menu.setHeaderTitle(mSelectedCourse.getName());
					menu.add(0, 2, 0, "删除该课程");
				}
			}
		}
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Item 2 deletes the selected course. Every other id, item 1 included, deletes the
		// selected section.
		switch (item.getItemId()) {
			case 2:
				if (mSelectedCourse != null) {
					new DeleteCourseAction(mSelectedCourse).execute();
				}
				break;
			default:
				if (mSelectedSection != null) {
					new DeleteSectionAction(mSelectedSection).execute();
				}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Runs on an io worker, because restoreFromDB reads the database. The result is handed to the
	 * main thread, since onDataLoaded touches views and the container the adapter reads.
	 */
	class DataLoadAction implements Action0 {

		@Override
		public void call() {
			mSectionDownloadQueueManager.restoreFromDB();
			AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
				@Override
				public void call() {
					onDataLoaded();
				}
			});
		}
	}

	/**
	 * Adds sections in this order: the download queue, then the pause queue, then the downloaded
	 * queue. It then swaps the loading placeholder for the default empty view and refreshes the
	 * list.
	 */
	private void onDataLoaded() {
		if(DownloadCenterActivity.this!=null){
			for(final Section section : mSectionDownloadQueueManager.getDownloadQueue()){
				offlineCoursesContainer.addListItem(section);
			}
			for(final Section section : mSectionDownloadQueueManager.getPauseQueue()){
				offlineCoursesContainer.addListItem(section);
			}
			for(final Section section : mSectionDownloadQueueManager.getDownloadedQueue()){
				offlineCoursesContainer.addListItem(section);
			}

			EmptyViewUtils.setDefaultEmptyView(listView, new EmptyViewUtils.EmptyViewConfig());
			listAdapter.notifyDataSetChanged();
			// Only a positive requested id collapses groups. Every group except the requested
			// course is collapsed, so that one stays open.
			if(preExpandedCourseId>0){
				for(Course entry : offlineCoursesContainer.getGroups()){
					if(entry.getId()!=preExpandedCourseId){
						listView.collapse(entry.getId());
					}
				}
			}
			hideLoadingDialog();
			scrollView.onRefreshComplete();
			// Unregistering first keeps repeated refreshes from registering this activity more
			// than once.
			SectionDownloader.getSharedEventBus().unregister(this);
			SectionDownloader.getSharedEventBus().register(this);
			// The dirty-data check runs only while its preference flag is true and a network
			// connection exists.
			if(isExecDirtyDataCheck() && NetworkUtil.isNetConnecting()){
				new DirtyDataChecker().execute();
			}
		}
	}

	/**
	 * Deletes every section of a course while a non-cancelable loading dialog is shown. Each
	 * section is paused if downloading, loses its files, and is removed from the list and the
	 * queue manager.
	 */
	class DeleteCourseAction extends AsyncTask<Void, Void, Void> {

		Course delCourse;

		DeleteCourseAction(Course delCourse) {
			this.delCourse = delCourse;
		}

		@Override
		protected void onPreExecute() {
			showLoadingDialog().setCancelable(false);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			for (Section section : delCourse.sections.load()) {
				SectionDownloader sectionDownloader;
				try {
					// Blocks this background thread until the downloader is available. If this
					// fails, the whole section is skipped, and its files and row stay.
					sectionDownloader = SectionDownloader.fetchSectionDownloader(section).toBlocking().single();
					if (sectionDownloader.isDownloading()) {
						sectionDownloader.pause();
					}
				} catch (Exception e) {
					Log.e(TAG, "获取sectionDownloader失败:"+section.getName());
					continue;
				}
				File file = new File(section.getStoreDir());
				if (file.exists()) {
					// File.delete fails on a non-empty directory. In that case each direct child
					// is deleted once, and the directory itself is not retried.
					if (!file.delete()) {
						if (file.isDirectory()) {
							File[] mpfilelist = file.listFiles();
							for (File mpfile : mpfilelist) {
								mpfile.delete();
							}
						}
					}
				}
				// The list reads the container on the main thread, so the row goes there, and the
				// adapter is told at once.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						offlineCoursesContainer.removeListItem(section);
						listAdapter.notifyDataSetChanged();
					}
				});
				// The queue manager drops the section after the list removal has been posted to
				// the main thread.
				if(mSectionDownloadQueueManager !=null){
					mSectionDownloadQueueManager.remove(section);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// Runs on the main thread after every section is handled: one last list refresh, then
			// the dialog is closed.
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			hideLoadingDialog();
			super.onPostExecute(aVoid);
		}
	}

	/**
	 * Deletes a single section in the same steps as DeleteCourseAction, under a non-cancelable
	 * loading dialog.
	 */
	class DeleteSectionAction extends AsyncTask<Void, Void, Void> {

		Section delSection;

		DeleteSectionAction(Section delSection) {
			this.delSection = delSection;
		}

		@Override
		protected void onPreExecute() {
			showLoadingDialog().setCancelable(false);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			SectionDownloader sectionDownloader = null;
			if (AppConfig.DEBUG) Log.d("Blocking RX", "SectionDownloader.fetchSectionDownloader(delSection).toBlocking().single() start");
			try {
				sectionDownloader = SectionDownloader.fetchSectionDownloader(delSection).toBlocking().single();
				if (AppConfig.DEBUG) Log.d("Blocking RX",  "SectionDownloader.fetchSectionDownloader(delSection).toBlocking().single() end");
				if (sectionDownloader.isDownloading()) {
					sectionDownloader.pause();
					// A section that was downloading is paused, then this thread waits one second
					// before its files are deleted.
					SystemClock.sleep(1000);
				}
			} catch (Exception e) {
				Log.e(TAG, "获取sectionDownloader失败:"+delSection.getName());
				// If the downloader cannot be fetched, nothing is deleted or removed.
				// onPostExecute still closes the dialog.
				return null;
			}
			File file = new File(delSection.getStoreDir());
			if (file.exists()) {
				// As in the course delete, a directory that fails to delete only has its direct
				// children deleted.
				if (!file.delete()) {
					if (file.isDirectory()) {
						File[] mpfilelist = file.listFiles();
						for (File mpfile : mpfilelist) {
							mpfile.delete();
						}
					}
				}
			}
			// The list reads the container on the main thread, so the row goes there, and the
			// adapter is told at once.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					offlineCoursesContainer.removeListItem(delSection);
					listAdapter.notifyDataSetChanged();
				}
			});
			if(mSectionDownloadQueueManager !=null){
				mSectionDownloadQueueManager.remove(delSection);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			hideLoadingDialog();
			super.onPostExecute(aVoid);
		}
	}

	/**
	 * Shows the loading placeholder and the refreshing state, re-fetches the queue manager, and
	 * hands the load to DataLoadAction on an io worker. onDataLoaded later ends the refreshing
	 * state.
	 */
	class OnRefreshAction implements PullToRefreshBase.OnRefreshListener<ScrollView> {

		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			EmptyViewUtils.setDefaultEmptyView(listView, new EmptyViewUtils.LoadingViewConfig());
			scrollView.setRefreshing(true);
			mSectionDownloadQueueManager = SectionDownloadQueueManager.get();
			Schedulers.io().createWorker().schedule(new DataLoadAction());
		}
	}

	class ScrollViewDispatcher implements PullToRefreshScrollViewExtend.OnDispatchTouchEventListener{

		/**
		 * Returns false for ACTION_DOWN, for a downward MOVE while the list is at its top, and for
		 * the first other event while at the top, which also clears the flag. Every other event
		 * goes to the list and is reported as consumed.
		 */
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// The list counts as at its top when it has no children, or when its first child is
			// position 0 with top 0.
			if (!isStartFromListTop) {
				if (listView.getWrappedList().getChildCount() > 0) {
					View firstViewInList = listView.getWrappedList().getChildAt(0);
					final int position = firstViewInList == null ?
							0 : listView.getPositionForView(firstViewInList);
					isStartFromListTop = firstViewInList != null && position == 0 && firstViewInList.getTop() == 0;
				} else {
					isStartFromListTop = true;
				}
			}
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				startY = ev.getY();
				return false;
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				if (ev.getY() > startY && isStartFromListTop) {
					return  false;
				}
			} else if (isStartFromListTop) {
				isStartFromListTop = false;
				return  false;
			}
			listView.dispatchTouchEvent(ev);
			return true;
		}
	}

	/**
	 * Counts subdirectories of the media directory whose name, read as a course id, has no Course
	 * row. Every subdirectory name must parse as an int.
	 */
	class DirtyDataChecker extends AsyncTask<Void, Void, Long> {

		/**
		 * SharedPreferences key for the flag that isExecDirtyDataCheck reads.
		 */
		static final String DIRTY_DATA_CHECKER_SP_KEY = "DirtyDataCheckerFrom5.2.x";

		@Override
		protected Long doInBackground(Void... voids) {
			long dirtyDataCount = 0;
			final DbOpWithCache db = new DbOpWithCache();
			for(File courseDir : getCourseDirs()){
				if(courseDir.isDirectory()){
					Course course = Query.where(Course.class).equalTo("id", Integer.valueOf(courseDir.getName())).findSingle();
					if(course==null){
						dirtyDataCount++;
					}
				}
			}
			return dirtyDataCount;
		}

		@Override
		protected void onPostExecute(final Long val) {
			// Nothing happens when the count is 0, so the flag stays true and the check repeats on
			// the next load. For example, 3 orphan directories give a title naming 3 courses.
			if(DownloadCenterActivity.this!=null && val!=0L){
				AlertDialog.Builder builder=new AlertDialog.Builder(DownloadCenterActivity.this);
				String title="检测到您的SD卡里还有" + val + "个离线课程";
				builder.setTitle(title)
						.setNegativeButton("清除无效数据", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Toast.makeText(DownloadCenterActivity.this, "正在清除无效数据", Toast.LENGTH_SHORT).show();
								new DirtyDataRemove().execute();
								dialog.dismiss();
							}
						}).setPositiveButton("给爷找回来", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(DownloadCenterActivity.this, "找回过程可能会有点卡", Toast.LENGTH_SHORT).show();
						new DirtyDataRecovery().execute();
						dialog.dismiss();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialogInterface) {
						dialogInterface.dismiss();
					}
				}).create().show();
				// Written only once the dialog has been shown, so the check stops running after
				// its first hit.
				Database.getSharedPreferences().edit().putBoolean(DirtyDataChecker.DIRTY_DATA_CHECKER_SP_KEY, false).commit();
			}
		}
	}

	/**
	 * Deletes every media subdirectory with no matching Course row. It counts only deletions that
	 * throw no exception, and then asks the scroll view to refresh.
	 */
	class DirtyDataRemove extends AsyncTask<Void, Integer, Long> {

		long count = 0;

		@Override
		protected void onPreExecute() {
			if(DownloadCenterActivity.this!=null){
			showLoadingDialog();
			}
		}

		@Override
		protected void onPostExecute(final Long aLong) {
			if(DownloadCenterActivity.this!=null){
			hideLoadingDialog();
			Toast.makeText(DownloadCenterActivity.this, "删除"+aLong+"个无效数据", Toast.LENGTH_SHORT).show();
			scrollView.setRefreshing(true);
			}
		}

		@Override
		protected Long doInBackground(Void... voids) {
			for(File courseDir : getCourseDirs()){
				if(courseDir.isDirectory()){
					// Same orphan test as DirtyDataChecker: the directory name is looked up as a
					// course id.
					Course course = Query.where(Course.class).equalTo("id", Integer.valueOf(courseDir.getName())).findSingle();
					if(course==null){
						try{
							FileUtil.delFolder(courseDir.getPath());
							count++;
							publishProgress((int) count);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}
			}
			return count;
		}
	}

	/**
	 * Returns the media directory's entries, files included; callers keep only directories. If the
	 * directory does not exist, the result is an empty array.
	 */
	private File[] getCourseDirs(){
		final File mediaDir = new File(AppConfig.getMediaDir());
		File[] courseDirs = new File[0];
		if (mediaDir.exists()) {
			courseDirs = mediaDir.listFiles();
			if (courseDirs.length > 0) {

			} else {
				courseDirs = new File[0];
			}
		}
		return courseDirs;
	}

	/**
	 * Rebuilds database records for orphan course directories from the server. It queues any
	 * recovered section whose download is not complete, and reports how many courses were
	 * restored.
	 */
	class DirtyDataRecovery extends AsyncTask<Void, Integer, Long> {

		long count = 0;

		@Override
		protected void onPreExecute() {
			if(DownloadCenterActivity.this!=null){
				showLoadingDialog();
			}
		}

		@Override
		protected void onPostExecute(final Long aLong) {
			if(DownloadCenterActivity.this!=null){
				hideLoadingDialog();
				Toast.makeText(DownloadCenterActivity.this, "成功恢复"+aLong+"个离线课程", Toast.LENGTH_SHORT).show();
				scrollView.setRefreshing(true);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Shows the running count field, which equals the value just published.
			ToastUtils.show("已恢复"+count+"个课程", Toast.LENGTH_LONG);
		}

		@Override
		protected Long doInBackground(Void... voids) {
			for(File courseDir : getCourseDirs()){
				if(courseDir.isDirectory()){
					// The directory name is taken as the course id to fetch from the server.
					final Integer courseId = Integer.valueOf(courseDir.getName());
					Course course = Query.where(Course.class).equalTo("id", courseId).findSingle();
					if(course==null){
						try{
							LogUtil.dWhenDebug("DownloadCenterActivity", "can not find course:"+courseId);
							course = Api.Course().getCourseByid(courseId);
							course.save();
							LogUtil.dWhenDebug("DownloadCenterActivity", "fetch course:"+course.getId());
							final ArrayList<Section> downloadedSection = new ArrayList<>();
							// Every section of the course is saved, but only those with an entry
							// in the course directory named exactly by the section id are kept.
							// Example: entries 101 and 103 with sections 101, 102 and 103 keep 101
							// and 103, yet all three are saved.
							CourseDataProvider.getSections(course).filter(new Func1<Section, Boolean>(){
								//只保留本地课程目录中有对应文件的section
								@Override
								public Boolean call(final Section section) {
									section.save();
									String[] f = courseDir.list(new FilenameFilter() {
										@Override
										public boolean accept(File file, String s) {
											return s.equals(section.getId()+"");
										}
									});
									return (f.length>0);
								}
							}).toBlocking().forEach(new Action1<Section>() {
								@Override
								public void call(Section section) {
									downloadedSection.add(section);
									LogUtil.dWhenDebug("DownloadCenterActivity", "add downloadedSection:"+section.getId());
								}
							});
							for(Section section : downloadedSection){
								final SectionDetailDTO sectionDetailDTO = CourseDataProvider.getSectionDetail(section).toBlocking().single();
								sectionDetailDTO.saveToDB();
								LogUtil.dWhenDebug("DownloadCenterActivity", "fetch sectionDetailDTO:"+sectionDetailDTO.section_id);
								// Each kept section's detail is stored first. If its downloader
								// reports the download incomplete, it goes back on the download
								// queue.
								boolean isDownload = SectionDownloader.getSectionDownloader(sectionDetailDTO).isDownloaded().toBlocking().single();
								if(!isDownload){
									SectionDownloadQueueManager.get().addToQueue(section);
									LogUtil.dWhenDebug("DownloadCenterActivity", "addToQueue sectionDetailDTO:"+sectionDetailDTO.section_id);
								}
							}
							count++;
							publishProgress((int) count);
						}catch (MEException e){
							e.printStackTrace();
						}
					}
				}
			}
			return count;
		}
	}
}
