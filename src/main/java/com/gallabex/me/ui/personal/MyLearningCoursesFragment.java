/*
 * Shows the courses the signed-in user has been learning in a pull-to-refresh list, loading them
 * from the course API 20 at a time. onCreateView builds the view once, wires the list, records the
 * current login token and starts the first load; onResume reloads only when that token changes.
 * Pull-down clears the list and reloads it from offset zero, and pull-up appends the next page,
 * using the adapter's count as the offset. Swiping is switched off, so rows behave as plain items,
 * and clicking one opens CourseActivity with that course's id.
 */
package com.gallabex.me.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.entities.Course;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api2;
import com.gallabex.me.ui.course.CourseActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.widget.ListViewUtil;
import com.gallabex.me.widget.RecordingMask;
import com.midetia.widget.MEBaseAdapter;
import com.midetia.widget.PTRListViewWithSwipe;
import com.squareup.picasso.PicassoEx;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.Observer;

public class MyLearningCoursesFragment extends Fragment {
	@ViewInject(id = R.id.course_my_courses_list) PTRListViewWithSwipe listView;
	private SwipeListView swipeListView;
	ListAdapter adapter;
	View viewRoot;
	RecordingMask.LoadingMask loadingMask;
	/**
	 * Token used for the last load. It is compared on each resume to decide whether to reload.
	 */
	private String currentToken;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view is inflated once and reused. A view can have only one parent, so it is detached
		// from its previous container before being returned again.
		if (viewRoot != null) {
			ViewGroup parent = (ViewGroup) viewRoot.getParent();
			if (parent != null) {
				parent.removeView(viewRoot);
			}
		}
		else {
			try {
				// Inflated with no parent. The mask is attached to the root cast to
				// RelativeLayout, so the layout's root must be a RelativeLayout.
				viewRoot = inflater.inflate(R.layout.mycourses_list_fragement, null);
				FinalActivity.initInjectedView(this, viewRoot);
				loadingMask = new RecordingMask.LoadingMask(getActivity());
				loadingMask.attachTo((RelativeLayout)viewRoot);
			} catch (InflateException e) {
				e.printStackTrace();
			}
			
			// The list must be wired before the first load below, because refreshListData uses the
			// adapter created there.
			initListView();
			
			// If there is no auth info, currentToken stays null.
			UserAuthInfo userAuthInfo = Personalization.get().getUserAuthInfo();
			if (userAuthInfo != null) {
				currentToken = userAuthInfo.getToken();
			}
			// The mask is hidden by the observer in appendListData on completion or error.
			loadingMask.show();
			refreshListData();
		}		

		return viewRoot;
	}
	
	@Override
	public void onResume() {
		// Reload only when the login token has changed since the last load
		UserAuthInfo userAuthInfo = Personalization.get().getUserAuthInfo();
		super.onResume();
		// A token held as null, "null" or empty counts as none. currentToken is recorded when the
		// view first loads, so a resume with that same token does not load again. After that, only
		// a different token reloads.
		if (userAuthInfo != null) {
			// When a real token is recorded, the missing-token return is skipped. So a later null
			// token falls through to the comparison, differs from the record, resets currentToken
			// to null and reloads. Example: "abc" recorded, then null: the list reloads. "abc"
			// recorded, then "abc": it returns.
			if (currentToken != null && 
					!"null".equals(currentToken) && 
					currentToken.length() > 0) 
			{
				
			}
			else {
				if (userAuthInfo.getToken() == null || 
						userAuthInfo.getToken().equals("null") ||
						userAuthInfo.getToken().length() <= 0) 
				{
					return;
				}
			}
			if (currentToken != null && currentToken.equals(userAuthInfo.getToken())) {
				return;
			}
			currentToken = userAuthInfo.getToken();
		}
		
		// Reached only when the token changed or no auth info exists.
		loadingMask.show();
		refreshListData();
	}
	

	public void refreshListData() {
		// Clearing must come first, because appendListData takes its offset from the adapter's
		// count, so this requests the page at offset 0.
		adapter.clear();
		appendListData();
	}

	private void appendListData() {

		// Asks for up to 20 courses starting at the number already held; after 20 are loaded,
		// pull-up asks for 20 from offset 20. Each item is converted with Course::from and added
		// by onNext.
		Api2.Course().getLearningCourses(20, adapter.getCount()).map(Course::from)
				.subscribe(new Observer<Course>() {
					@Override
					public void onCompleted() {
						if (loadingMask != null) {
							loadingMask.hide();
						}
						listView.onRefreshComplete();
					}

					@Override
					public void onError(Throwable e) {
						// Ends the pull indicator whichever way the load ends, so the list does
						// not stay stuck refreshing.
						listView.onRefreshComplete();
						if (loadingMask != null) {
							loadingMask.hide();
						}
						// handleException accepts only Exception, so any other Throwable is
						// wrapped in one.
						if (e instanceof Exception) {
							ExceptionUtil.handleException(getActivity(), (Exception)e);
						} else {
							ExceptionUtil.handleException(getActivity(), new Exception(e));
						}
					}

					@Override
					public void onNext(Course args) {
						adapter.add(args);
					}
				});
	}

	private void initListView() {
		adapter = new ListAdapter(getActivity());
		listView.setAdapter(adapter);

		ListViewUtil.EmptyViewConfig emptyViewConfig = new ListViewUtil.EmptyViewConfig();
		// Text for the default empty view, shown while the adapter holds no courses.
		emptyViewConfig.emptyTitle = "居然一个课程都没有学过！\n你这么懒，你家里人知道么";

		listView.setMode(PullToRefreshBase.Mode.BOTH);
		ListViewUtil.setDefaultEmptyView(listView, emptyViewConfig);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshListData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				appendListData();
			}
		});
		
		swipeListView = (SwipeListView)listView.getRefreshableView();
		
		if(swipeListView!=null){
			// SWIPE_MODE_NONE stops rows from being swiped open. Row clicks are handled by the
			// listener set in getView.
			swipeListView.setSwipeMode(SwipeListView.SWIPE_MODE_NONE);
			swipeListView = (SwipeListView)listView.getRefreshableView();
			if(swipeListView!=null){
				swipeListView.setOnScrollListener(new AbsListView.OnScrollListener() { 
					@Override 
					public void onScrollStateChanged(AbsListView view, int scrollState) { 
						swipeListView.closeOpenedItems(); 
					} 
					@Override 
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, 
							int totalItemCount) { } 
				});
				swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
					// Data positions of rows currently open, added once each in onOpened and
					// dropped in onClosed.
					List<Integer> openedItems = new ArrayList<Integer>();
					
					@Override
					public void onOpened(int position, boolean toRight) {
						super.onOpened(position, toRight);
						if (!openedItems.contains(swipeListView.toDataPosition(position))) {
							openedItems.add(swipeListView.toDataPosition(position));
						}
					}

					@Override
					public void onClosed(int position, boolean fromRight) {
						super.onClosed(position, fromRight);
						if (openedItems.contains(swipeListView.toDataPosition(position))) {
							// Integer.valueOf selects remove(Object), so the position is matched
							// as a value, not used as an index.
							openedItems.remove(Integer.valueOf(swipeListView.toDataPosition(position)));
						}
					}

					@Override
					public void onListChanged() {
						super.onListChanged();
					}

					@Override
					public void onMove(int position, float x) {
						super.onMove(position, x);
					}

					@Override
					public void onStartOpen(int position, int action, boolean right) {
						super.onStartOpen(position, action, right);
					}

					@Override
					public void onStartClose(int position, boolean right) {
						super.onStartClose(position, right);
					}

					@Override
					public void onClickFrontView(int position) {
						Intent intent = new Intent(getActivity(), CourseActivity.class);
						// Swipe-list positions go through toDataPosition before the adapter
						// lookup.
						intent.putExtra("course_id", ((Course) adapter.getItem(swipeListView.toDataPosition(position))).getId());
						startActivity(intent);
					}

					@Override
					public void onClickBackView(int position) {
						if (openedItems.contains(swipeListView.toDataPosition(position))) {
							swipeListView.closeAnimate(swipeListView.toDataPosition(position));
						}				
					}

					@Override
					public void onDismiss(int[] reverseSortedPositions) {
						// Descending positions keep the lower indexes valid while higher ones are
						// removed. Example: 5 is removed before 2.
						for (int position : reverseSortedPositions) {
							Course course = (Course) adapter.getItem(swipeListView.toDataPosition(position));
							adapter.remove(course, false);
						}
						// After the loop, open rows are closed at once and the adapter is notified
						// a single time.
						swipeListView.closeOpenedItemsImmediately();
						adapter.notifyDataSetChanged();
						
					}

					@Override
					public int onChangeSwipeMode(int position) {
						return super.onChangeSwipeMode(position);
					}

					@Override
					public void onChoiceChanged(int position, boolean selected) {
						super.onChoiceChanged(position, selected);
					}

					@Override
					public void onChoiceStarted() {
						super.onChoiceStarted();
					}

					@Override
					public void onChoiceEnded() {
						super.onChoiceEnded();
					}

					@Override
					public void onFirstListItem() {
						super.onFirstListItem();
					}

					@Override
					public void onLastListItem() {
						super.onLastListItem();
					}				
				});
			}
			
		}
		
	}

	class ListAdapter extends MEBaseAdapter<Course> {

		public ListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// item is final so the row's click listener can capture it.
			final Course item = (Course) getItem(position);

			ViewHolder vh = null;
			if (convertView == null) {
				// The learned-course layout is inflated only when no recycled row is given.
				// Otherwise the holder comes from the tag.
				convertView = inflater.inflate(R.layout.personal_list_item_learned_course, null);
				vh = new ViewHolder(convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Loads the "640x320" entry of the course's thumbnail map, showing the placeholder
			// while it loads.
			PicassoEx.with(getActivity())
					.load(item.getThumbnailMap().get("640x320"))
					.placeholder(R.drawable.home_list_item_place_holder)
					.into(vh.mListItemCourseImg);
			vh.mItemCourseName.setText(item.getName());
			vh.mListItemProgress.setText(String.format("%d sections", item.getSection_count()));
			// The listener is set on the whole row at every bind, so a recycled row opens the
			// course it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), CourseActivity.class);
					intent.putExtra("course_id", item.getId());
					startActivity(intent);
				}
			});
			return convertView;
		}
		
		/**
		 * Holds one row's injected views. It is built once per inflated row and kept as the row's
		 * tag.
		 */
		class ViewHolder {
			@ViewInject(id=R.id.back1) LinearLayout mBack1;
			@ViewInject(id=R.id.front1) LinearLayout mFront1;
			@ViewInject(id = R.id.list_item_course_img) ImageView mListItemCourseImg;
			@ViewInject(id = R.id.item_course_name) TextView mItemCourseName;
			@ViewInject(id = R.id.list_item_cur) TextView mListItemCur;
			@ViewInject(id = R.id.list_item_progress) TextView mListItemProgress;
			@ViewInject(id = R.id.list_item_del) ImageButton mListItemDel;
			
			ViewHolder(View view) {
				FinalActivity.initInjectedView(this, view);
			}
		}
	}

}
