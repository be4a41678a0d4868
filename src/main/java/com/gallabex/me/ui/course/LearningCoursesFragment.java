/*
 * Shows the courses the user is currently learning, fetched in pages by a CoursesFetcher and
 * appended to a MyCoursesListAdapter. A loading mask covers the list until the first fetch
 * returns. Pulling from the end starts another fetch that adds to the existing rows. The
 * completion callback stops the refresh indicator, hides the mask, and either appends the courses
 * or shows and reports the failure.
 */
package com.gallabex.me.ui.course;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallabex.me.R;
import com.gallabex.me.core.MEException;
import com.gallabex.me.entities.Course;
import com.gallabex.me.provider.course.CoursesFetcher;
import com.gallabex.me.widget.ListViewUtil;
import com.gallabex.me.widget.LoadingMask;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 正在学课程
 *
 */
public class LearningCoursesFragment extends SherlockFragment {

    @ViewInject(id = R.id.course_my_courses_list)
    PullToRefreshListView listView;

    MyCoursesListAdapter adapter;

    LoadingMask loadingMask;

    View viewRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // If a root survives from an earlier call, it is taken out of its old parent before a new
        // layout is inflated.
        if (viewRoot != null) {
            ViewGroup parent = (ViewGroup) viewRoot.getParent();

            if (parent != null) {
                parent.removeView(viewRoot);
            }
        }

        try {
            viewRoot = inflater.inflate(R.layout.course_my_courses_list_fragement, null);

            FinalActivity.initInjectedView(this, viewRoot);

            // 加载遮罩
            loadingMask = new LoadingMask(getActivity());
            loadingMask.attachTo((RelativeLayout) viewRoot);
        } catch (InflateException e) {
            // Inflate errors are only printed; the remaining setup still runs.
            e.printStackTrace();
        }

        loadingMask.show();

        // The learning indicator drawable sets these rows apart from the favourite list, which
        // shares the adapter class.
        adapter = new MyCoursesListAdapter(getActivity(), R.drawable.learning_indicator);
        listView.setAdapter(adapter);

        // The first fetch runs with the adapter still empty, so the count passed is zero.
        loadData();

        ListViewUtil.EmptyViewConfig emptyViewConfig = new ListViewUtil.EmptyViewConfig();
        emptyViewConfig.emptyTitle = "哎哟！\n还木有啥课程呢~";

        ListViewUtil.setDefaultEmptyView(listView, emptyViewConfig);

        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // Each pull from the bottom calls loadData again, which appends rows after those already
        // loaded.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });

        return viewRoot;
    }

    private void loadData() {
        CoursesFetcher fetcher = new CoursesFetcher() {

            protected void onPostExecute(java.util.List<Course> courses) {

                // Returning when the fragment has no activity avoids using views and contexts
                // after it has been detached.
                if (getActivity() == null) {
                    return;
                }

                listView.onRefreshComplete();

                if (loadingMask != null) {
                    loadingMask.hide();
                }

                // Failure is taken only when no courses came back and an exception was recorded;
                // any other outcome goes to the adapter.
                if (courses == null && exceptionInDoBackground != null) {
                    // 异常处理
                    if (exceptionInDoBackground instanceof MEException.MEUserFriendlyException) {
                        // The user-friendly exception supplies its own error text; other
                        // exceptions fall back to a generic message.
                        Toast.makeText(getActivity(),
                                ((MEException.MEUserFriendlyException) exceptionInDoBackground).getErrorInfo(),
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "未知错误", Toast.LENGTH_LONG).show();
                    }

                    // Each failure is also sent to analytics.
                    MobclickAgent.reportError(getActivity(), exceptionInDoBackground);
                } else {
                    adapter.addAll(courses);
                }
            };
        };
        // The adapter's current count is passed, so a second pull after ten loaded rows passes 10.
        fetcher.fetchLearningCourses(adapter.getCount());

    }
}
