/*
 * Shows downloaded courses in a pull-to-refresh list whose rows can be swiped open to reveal a
 * delete button. A DownloadedCoursesFetcher loads the data and posts a completion or error event
 * back to the onEventMainThread handlers through its event bus. While binding each row, the
 * adapter subscribes the fragment to that course's downloader, so progress events update the
 * matching visible row; onDestroy unregisters from every downloader recorded in
 * registeredDownloaders. Deleting a course removes its store folder in the background, then
 * dismisses the row, and onDismiss takes the course out of the adapter.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.entities.Course;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.DownloadedCoursesFetcher;
import com.gallabex.me.provider.downloader.CourseDownloader;
import com.gallabex.me.ui.course.CourseActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.widget.ListViewUtil;
import com.gallabex.me.widget.RecordingMask;
import com.midetia.utils.FileUtil;
import com.midetia.widget.MEBaseAdapter;
import com.midetia.widget.PTRListViewWithSwipe;
import com.squareup.picasso.PicassoEx;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.core.AsyncTask;

public class MyDownloadedCoursesFragment extends Fragment {

    @ViewInject(id = R.id.course_my_courses_list)
    PTRListViewWithSwipe listView;
    DownloadedCoursesListAdapter adapter;
    DownloadedCoursesFetcher dataFetcher;
    RecordingMask.LoadingMask loadingMask;
    View viewRoot;
    private SwipeListView swipeListView;
    /**
     * Downloaders this fragment subscribed to in getView, kept so onDestroy can unregister from
     * each; the contains check stores each downloader once.
     */
    private final List<CourseDownloader> registeredDownloaders = new ArrayList<CourseDownloader>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (CourseDownloader downloader : registeredDownloaders) {
            downloader.getEventBus().unregister(this);
        }
        registeredDownloaders.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A cached root is reused, but it must be detached from its former parent before it can be
        // returned and added again.
        if (viewRoot != null) {
            ViewGroup parent = (ViewGroup) viewRoot.getParent();
            if (parent != null) {
                parent.removeView(viewRoot);
            }
        } else {
            // Inflation errors are printed and reported to the analytics service instead of being
            // thrown.
            try {
                viewRoot = inflater.inflate(R.layout.mycourses_list_fragement, null);
                FinalActivity.initInjectedView(this, viewRoot);

                loadingMask = new RecordingMask.LoadingMask(getActivity());
                loadingMask.attachTo((RelativeLayout) viewRoot);
            } catch (InflateException e) {
                e.printStackTrace();
                MobclickAgent.reportError(getActivity(), e);
            }

            initListView();

            // The mask shown here is hidden by whichever completion or error event arrives.
            loadingMask.show();
            refreshListData();
        }

        return viewRoot;
    }

    private void initListView() {
        adapter = new DownloadedCoursesListAdapter(getActivity());
        listView.setAdapter(adapter);

        ListViewUtil.EmptyViewConfig config = new ListViewUtil.EmptyViewConfig();
        config.emptyTitle = "哎哟！\n还木有下载过课程呢~";

        // Only a pull from the top of the list starts a refresh, which reruns refreshListData.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        ListViewUtil.setDefaultEmptyView(listView, config);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshListData();
            }
        });

        swipeListView = (SwipeListView) listView.getRefreshableView();
        // 设置侧滑距离
        swipeListView.setActionTriggerOffset(200);

        if (swipeListView != null) {
            swipeListView.setOnScrollListener(new MyOnScrollListener());
            swipeListView.setSwipeListViewListener(new MyBaseSwipeListViewListener());
        }

    }

    /**
     * Each call builds a fresh fetcher and subscribes the fragment to its bus before execute, so
     * the completion or error event reaches the handlers below.
     */
    public void refreshListData() {
        dataFetcher = new DownloadedCoursesFetcher();
        dataFetcher.getEventBus().register(this);
        dataFetcher.execute();

    }

    /**
     * Runs on the main thread when the fetch finishes; it hides the mask and ends the
     * pull-to-refresh animation before the rows are replaced.
     */
    public void onEventMainThread(DataFetcher.ExecuteCompletedEvent<List<Course>> event) {
        if (loadingMask != null) {
            loadingMask.hide();
        }
        listView.onRefreshComplete();

        // The current rows are always cleared. Only a non-empty result adds new rows.
        adapter.clear();
        if (event.result != null && event.result.size() > 0) {
            adapter.addAll(event.result);
        }
    }

    /**
     * On failure the current rows stay as they are; only the mask and refresh animation end, and
     * the exception goes to ExceptionUtil.
     */
    public void onEventMainThread(DataFetcher.ErrorEvent event) {

        listView.onRefreshComplete();
        if (loadingMask != null) {
            loadingMask.hide();
        }
        ExceptionUtil.handleException(getActivity(), event.e);
    }

    /**
     * Walks only the row views now attached to the list, not the whole adapter; views without a
     * ViewHolder tag are skipped.
     */
    public void onEventMainThread(CourseDownloader.ProgressUpdateEvent event) {
        ListView rows = listView.getRefreshableView();
        int count = rows.getChildCount();
        for (int index = 0; index < count; index++) {
            View v = rows.getChildAt(index);
            ViewHolder vh = null;

            boolean hasTag = v != null && v.getTag() != null;
            boolean isHolder = v.getTag() instanceof ViewHolder;

            if (hasTag && isHolder) {
                vh = (ViewHolder) v.getTag();
            } else {
                continue;
            }

            // getPositionForView and getItemAtPosition both use the list's own numbering, so the
            // item found belongs to this row view.
            int position = listView.getRefreshableView().getPositionForView(v);
            Course item = (Course) rows.getItemAtPosition(position);

            // Only the row showing the sender's course is updated; with 3 of 10 sections
            // downloaded its label reads "3/10 sections".
            if (event.sender.getCourse().getId() == item.getId()) {
                int curr = event.sender.getCourse().getDownloadProgress();
                int total = event.sender.getCourse().getSection_count();
                String progress = String.format("%d/%d sections", curr, total);
                vh.mListItemProgress.setText(progress);
            }
        }
    }

    /**
     * Binds Course items to recycled row views and subscribes the fragment to each bound course's
     * downloader.
     */
    public class DownloadedCoursesListAdapter extends MEBaseAdapter<Course> {
        public DownloadedCoursesListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final Course item = (Course) getItem(position);
            ViewHolder vh;

            // A new row gets its ViewHolder stored as the view tag; a recycled row reuses the
            // holder from its tag.
            if (view == null) {
                view = inflater.inflate(R.layout.personal_list_item_down_course, null);
                vh = new ViewHolder(view);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }

            // The image is loaded from the thumbnail stored under the "640x320" key, with a
            // placeholder shown until it arrives.
            String defaultUrl = item.getThumbnailMap().get("640x320");

            PicassoEx.with(MyDownloadedCoursesFragment.this.getActivity()).load(defaultUrl)
                    .placeholder(R.drawable.home_list_item_place_holder).into(vh.mListItemCourseImg);

            vh.mItemCourseName.setText(item.getName());
            String progress = String.format("%d/%d sections", item.getDownloadProgress(),
                    item.getSection_count());

            vh.mListItemProgress.setText(progress);

            // When every section is downloaded (e.g. 10 of 10) the state label is blanked;
            // otherwise it gets back the layout's default text saved in the ViewHolder.
            if (item.getDownloadProgress() == item.getSection_count()) {
                vh.mListItemDownState.setText("");
            } else {
                vh.mListItemDownState.setText(vh.mDefaultDownState);
            }

            vh.mListItemDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion runs off the main thread: FileUtil.delFolder handles the folder's
                    // contents, then the directory itself is deleted; onPostExecute hides the mask
                    // and dismisses the row at the position captured at bind time, which leads to
                    // onDismiss.
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... params) {
                            FileUtil.delFolder(item.getStoreDir());
                            File fileDir = new File(item.getStoreDir());
                            return fileDir.delete();
                        }

                        @Override
                        protected void onPostExecute(Boolean ret) {
                            loadingMask.hide();

                            swipeListView.dismiss(position);
                        }

                    }.execute();
                    // onPostExecute runs later on the main thread, so this show always comes
                    // before the hide.
                    loadingMask.show();
                }
            });

            // 重新注册，以接收下载进度事件
            CourseDownloader.getCourseDownloader(item).getEventBus().unregister(MyDownloadedCoursesFragment.this);
            CourseDownloader courseDownloaderNew = CourseDownloader.getCourseDownloader(item);
            courseDownloaderNew.getEventBus()
                    .register(MyDownloadedCoursesFragment.this);
            // The list keeps one entry per downloader, so onDestroy unregisters from each
            // downloader once.
            if (!registeredDownloaders.contains(courseDownloaderNew)) {
                registeredDownloaders.add(courseDownloaderNew);
            }

            return view;
        }
    }

    /**
     * Tracks the data positions of rows now swiped open, so a click on a back view closes only a
     * row that is open.
     */
    private class MyBaseSwipeListViewListener extends BaseSwipeListViewListener {
        List<Integer> openedItems = new ArrayList<Integer>();

        @Override
        public void onOpened(int position, boolean toRight) {
            super.onOpened(position, toRight);

            // toDataPosition turns the list's position into the adapter's data position, the
            // numbering that openedItems uses.
            int dataPosition = swipeListView.toDataPosition(position);

            if (!openedItems.contains(dataPosition)) {
                openedItems.add(dataPosition);
            }
        }

        @Override
        public void onClosed(int position, boolean fromRight) {
            super.onClosed(position, fromRight);

            int dataPosition = swipeListView.toDataPosition(position);

            if (openedItems.contains(dataPosition)) {
                // The cast to Integer calls remove(Object), which removes the value, not
                // remove(int), which would remove by index.
                openedItems.remove((Integer) dataPosition);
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

        /**
         * Clicking a row's front view opens CourseActivity with the course's id in the "course_id"
         * extra.
         */
        @Override
        public void onClickFrontView(int position) {
            Intent intent = new Intent(getActivity(), CourseActivity.class);

            int dataPosition = swipeListView.toDataPosition(position);

            intent.putExtra("course_id", ((Course) adapter.getItem(dataPosition)).getId());
            startActivity(intent);
        }

        @Override
        public void onClickBackView(int position) {
            int dataPosition = swipeListView.toDataPosition(position);

            if (openedItems.contains(dataPosition)) {
                swipeListView.closeAnimate(dataPosition);
            }
        }

        @Override
        public void onDismiss(int[] reverseSortedPositions) {
            // The positions arrive sorted from high to low, so removing each course does not shift
            // the positions still to be handled; one notifyDataSetChanged at the end refreshes the
            // list after all removals.
            for (int position : reverseSortedPositions) {
                int dataPosition = swipeListView.toDataPosition(position);

                Course course = ((Course) adapter.getItem(dataPosition));

                adapter.remove(course, false);
            }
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

    }

    /**
     * Any change in scroll state closes the rows that are swiped open.
     */
    private class MyOnScrollListener implements AbsListView.OnScrollListener {
        // 关闭滑开的选项
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            swipeListView.closeOpenedItems();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
        }

    }

    /**
     * Its fields are injected by id from the row layout; mDefaultDownState saves the state label's
     * text from the layout before any binding, so getView can restore it.
     */
    static class ViewHolder {
        @ViewInject(id = R.id.list_item_del)
        ImageButton mListItemDel;
        @ViewInject(id = R.id.list_item_course_img)
        ImageView mListItemCourseImg;
        @ViewInject(id = R.id.list_item_down_state)
        TextView mListItemDownState;
        @ViewInject(id = R.id.item_course_name)
        TextView mItemCourseName;
        @ViewInject(id = R.id.list_item_progress)
        TextView mListItemProgress;
        CharSequence mDefaultDownState;

        ViewHolder(View view) {
            FinalActivity.initInjectedView(this, view);
            mDefaultDownState = mListItemDownState.getText();
        }
    }
}
