/*
 * Shows the courses of one catalog in a two-column list and pages more in as the end is reached.
 * The catalog must be set through setCatalog before the view is created; without it no request is
 * made. Each load clears the adapter, shows a loading view and requests 20 courses from offset 0.
 * Reaching the last item requests the next 20, starting from the current course count. The
 * Subscriber passes each course to the adapter; on completion it swaps in the empty-state view and
 * hides the footer.
 */
package com.gallabex.me.ui.home;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dao.Course;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.Catalog;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.SelfInfoProvider;
import com.gallabex.me.server.Api2;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.EmptyViewUtils;
import com.midetia.widget.PullToRefreshListViewExtend;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CourseListFragment extends BaseFragment {
	public static final String KEY_CATALOG = "catalog";
	private Catalog mCatalog;
	private CourseListAdapter mCourseListAdapter;
	private View footerView;

	public void setCatalog(Catalog catalog) {
		// A null catalog is ignored, so the previous one stays.
		if (catalog != null) {
			mCatalog = catalog;
		}
	}

	View viewRoot;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		showUpIndicator();
		// The root view is kept when the view is created again. It is first detached from its old
		// parent, because a view can have only one parent, and data is reloaded in either case.
		if (viewRoot != null) {
			ViewGroup parent = (ViewGroup) viewRoot.getParent();
			if (parent != null) {
				parent.removeView(viewRoot);
			}
		} else {
			viewRoot = inflater.inflate(R.layout.home_course_list, container, false);
			FinalActivity.initInjectedView(this, viewRoot);
			initListView();
		}

		reloadData();

		return viewRoot;
	}

	private void showUpIndicator() {
		if (getActivity() instanceof ActionBarActivity) {
			ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
			actionBar.setDisplayShowCustomEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayUseLogoEnabled(true);
			actionBar.setLogo(android.R.color.transparent);
			actionBar.setHomeAsUpIndicator(R.drawable.btn_return);
			if (mCatalog != null) {
				actionBar.setTitle(mCatalog.getName());
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@ViewInject(id = R.id.course_list)
	PullToRefreshListViewExtend mCourseList;

	@ViewInject(id = R.id.root)
	FrameLayout mRoot;

	private void initListView() {
		// Pull-to-refresh is turned off; paging relies only on the last-item callback.
		mCourseList.setMode(PullToRefreshBase.Mode.DISABLED);

		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.home_list_footer_loading, null);
		mCourseList.getRefreshableView().addFooterView(footerView);

		int widthOfSeparator = getResources().getDimensionPixelSize(R.dimen.home_list_separator_size);
		// Half the screen width less one separator, e.g. (1080 - 20) / 2 = 530 pixels per cell.
		int itemWidth = (DisplayAdapter.getWidthPixels() - widthOfSeparator) / 2;

		mCourseListAdapter = new CourseListAdapter(getActivity(), itemWidth);
		mCourseListAdapter.attachToListView(mCourseList);

		mCourseList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// The offset is the number of courses already held; any course that comes back
				// twice is still dropped by the adapter's id check.
				if (getActivity() != null && footerView != null) {// 增加判断，当异常的时候。
					footerView.setVisibility(View.VISIBLE);
					// 加载新数据
					Api2.Course().getCourses(mCatalog.getId(), 20, mCourseListAdapter.getCourseCount(), new SelfInfoProvider(MEApplication.get()).isAuthorized()).subscribe(new Subscriber());
				}
			}
		});
	}


	public void reloadData() {
		if (mCatalog != null) {
			EmptyViewUtils.setDefaultEmptyView(mCourseList, new EmptyViewUtils.LoadingViewConfig());

			// Clearing first keeps courses from an earlier load out of the new one; the request's
			// third argument is the offset, 0 here.
			mCourseListAdapter.clear();
			Api2.Course().getCourses(mCatalog.getId(), 20, 0, new SelfInfoProvider(MEApplication.get()).isAuthorized()).subscribe(new Subscriber());

			AppEvent.onEvent("展开分类", mCatalog.getName());

			ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
			actionBar.setTitle(mCatalog.getName());
		}
	}

	class Subscriber extends SubscriberBase<Course> {
		@Override
		public void doOnCompleted() {
			footerView.setVisibility(View.GONE);
			// Switches from the loading view to the empty-state view, so a catalog with no courses
			// shows the empty message.
			EmptyViewUtils.setDefaultEmptyView(mCourseList, new EmptyViewUtils.EmptyViewConfig());

			mCourseListAdapter.notifyDataSetChanged();
		}

		@Override
		public void doOnError(Throwable e) {
			// Errors that arrive after the fragment is detached are dropped, because handling them
			// needs an activity.
			if (getActivity() != null) {
				footerView.setVisibility(View.GONE);
				ExceptionUtil.handleException(getActivity(), e);
			}
		}

		@Override
		public void doOnNext(Course item) {
			mCourseListAdapter.add(item);
		}
	}
}
