/*
 * Lists locally stored courses whose downloadProgress is above zero and keeps their progress bars
 * live. onCreateView reads the rows from Database into the inner adapter. Each time the adapter
 * binds a row, the fragment re-subscribes to CourseDownloader's event bus, and onDestroyView drops
 * that subscription. ProgressUpdateEvent handling finds the visible row whose course id matches
 * the event's course and updates its bar. Tapping a row opens CourseActivity for that course.
 */
package com.gallabex.me.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallabex.me.R;
import com.gallabex.me.core.Database;
import com.gallabex.me.entities.Course;
import com.gallabex.me.provider.CourseDownloader;
import com.gallabex.me.widget.ListViewUtil;
import com.gallabex.me.widget.LoadingMask;
import com.gallabex.me.widget.MEBaseAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 已下载课程
 */
public class DownloadedCoursesFragment extends SherlockFragment {

    @ViewInject(id = R.id.course_my_courses_list)
    PullToRefreshListView listView;

    DownloadedCoursesListAdapter adapter;

    View viewRoot;

    LoadingMask loadingMask;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root from an earlier call is detached from its old parent before a fresh layout is
        // inflated below.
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
            // The cast requires the layout's root to be a RelativeLayout for the mask to attach.
            loadingMask.attachTo((RelativeLayout) viewRoot);
        } catch (InflateException e) {
            // An inflate failure is printed and reported to analytics, and setup then continues
            // with the lines after the catch.
            e.printStackTrace();
            MobclickAgent.reportError(getActivity(), e);
        }

        adapter = new DownloadedCoursesListAdapter(getActivity(), R.drawable.download_indicator);
        // Pulling is disabled while the rows are filled. It is set back to PULL_FROM_END below,
        // but no refresh listener is attached here.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setAdapter(adapter);

        // The where clause selects only courses that have started downloading; fully undownloaded
        // ones are excluded.
        List<Course> courses = Database.get().findAllByWhere(Course.class, " downloadProgress>0");

        // A null or empty result leaves the adapter empty, so the empty view configured below is
        // shown.
        if (courses != null && courses.size() > 0) {
            adapter.addAll(courses);
        }

        ListViewUtil.EmptyViewConfig emptyViewConfig = new ListViewUtil.EmptyViewConfig();
        emptyViewConfig.emptyTitle = "哎哟！\n还木有下载过课程呢~";

        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ListViewUtil.setDefaultEmptyView(listView, emptyViewConfig);

        return viewRoot;
    }

    @Override public void onDestroyView() {
        // This undoes the registration made in getView, so events stop reaching the fragment once
        // its views are gone.
        CourseDownloader.getEventBus().unregister(this);
        super.onDestroyView();
    }

    /**
     * 下载进度变更...
     */
    public void onEventMainThread(CourseDownloader.ProgressUpdateEvent event) {
        // Only the children currently laid out are scanned, so off-screen rows are updated when
        // getView rebinds them from the stored progress. Each tagged child is mapped to its
        // adapter position, and its bar is set to event.arg when that item's id equals the
        // sender's course id.
        int childCount = listView.getChildCount();
        for (int i = 0;i < childCount;++i) {
            View v = listView.getChildAt(i);
            if (v.getTag() != null && v.getTag() instanceof DownloadedCoursesListAdapter.ViewHolder) {
                DownloadedCoursesListAdapter.ViewHolder vh = (DownloadedCoursesListAdapter.ViewHolder) v.getTag();

                if (event.sender.getCourse().getId() == adapter.getItem(listView.getRefreshableView().getPositionForView(
                        v)).getId()) {
                    vh.down_rate.setProgress(event.arg);
                }
            }
        }
    }

    public class DownloadedCoursesListAdapter extends MEBaseAdapter<Course> {

        /**
         * Drawable resource applied to every row's indicator image.
         */
        int indicatorRid;

        public DownloadedCoursesListAdapter(Context context, int indicatorRid) {
            super(context);
            this.indicatorRid = indicatorRid;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            final Course item = getItem(position);

            ViewHolder vh = null;
            // A new row is inflated and its ViewHolder injected only when no recycled view is
            // supplied; recycled rows reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.course_my_courses_list_item, null);
                vh = new ViewHolder();

                FinalActivity.initInjectedView(vh, convertView);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            vh.course_name.setText(item.getName());
            vh.fav_count.setText("" + item.getClick_count());

            vh.indicator.setImageResource(indicatorRid);

            // For example, a percentage of 3 and a section count of 10 renders "3/10 sections".
            vh.progress.setText(String.format("%d/%d sections", item.getPercentage(), item.getSection_count()));

            vh.down_rate.setVisibility(View.VISIBLE);
            // The bar's max comes from CourseDownloader, while the starting value is the progress
            // stored on the course.
            vh.down_rate.setMax(CourseDownloader.getMaxProgress());
            vh.down_rate.setProgress(item.getDownloadProgress());

            // 重新订阅下载进度事件
            CourseDownloader.getCourseDownloader(item);
            // Unregistering before registering keeps the fragment subscribed only once, however
            // many rows are bound.
            CourseDownloader.getEventBus().unregister(DownloadedCoursesFragment.this);
            CourseDownloader.getCourseDownloader(item);
            CourseDownloader.getEventBus().register(DownloadedCoursesFragment.this);

            // A fresh listener is set on each bind so a recycled row opens the course it currently
            // shows, not an earlier one.
            convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(context, CourseActivity.class);
                    // The "course" extra carries only the course id.
                    intent.putExtra("course", item.getId());
                    context.startActivity(intent);
                }
            });

            return convertView;
        }

        class ViewHolder {

            @ViewInject(id = R.id.course_my_courses_list_item_course_name)
            TextView course_name;

            @ViewInject(id = R.id.course_my_courses_list_item_fav_count)
            TextView fav_count;

            @ViewInject(id = R.id.course_my_course_list_item_indicator)
            ImageView indicator;

            @ViewInject(id = R.id.course_my_courses_list_item_progress)
            TextView progress;

            @ViewInject(id = R.id.course_my_courses_list_item_down_rate)
            ProgressBar down_rate;
        }
    }
}
