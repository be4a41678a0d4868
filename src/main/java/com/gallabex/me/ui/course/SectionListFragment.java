/*
 * Shows the sections of the course named by the hosting activity's intent, marks the one matching
 * the intent's section id, and returns a tapped section to that activity as a result. The view is
 * inflated once and cached in viewRoot, and later onCreateView calls only detach it from its old
 * parent. From its first view creation until onDestroy, the fragment listens on
 * SectionDownloader's shared event bus. Its progress and completion handlers rewrite the
 * percentage text of the matching visible row through the ViewHolder stored as that row's tag.
 * Each row's first label comes from the section's stored progress and a blocking download check.
 */
package com.gallabex.me.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.entities.Course;
import com.gallabex.me.entities.Section;
import com.gallabex.me.provider.course.CoursesLocalCache;
import com.gallabex.me.provider.downloader.SectionDownloader;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.widget.ListViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Section列表
 */
public class SectionListFragment  extends SherlockFragment {
    private static final String TAG = "SectionListFragment";
    /**
     * Inflated once and reused, so the rows, the adapter and the bus registration survive the
     * fragment's view being recreated.
     */
    View viewRoot;

    // 视图
    @ViewInject(id = R.id.course_learn_sections_list)
    ListView course_learn_sections_list;
    private SectionListAdapter sectionListAdapter;


    /**
     * Both ids default to -1 when the intent lacks the extra; getView compares sectionId with each
     * section's id to pick the selected row.
     */
    private int courseId;
    private int sectionId;

    // 数据
    Course course;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view can have only one parent, so the cached root is removed from its previous
        // container before it is returned again.
        if (viewRoot != null) {
            ViewGroup parent = (ViewGroup)viewRoot.getParent();
            if (parent != null) {
                parent.removeView(viewRoot);
            }
        } else {
            viewRoot = inflater.inflate(R.layout.course_right_menu_sections, null);
            // Injection must run here, because it fills course_learn_sections_list from viewRoot
            // before the adapter is set on it below.
            FinalActivity.initInjectedView(this, viewRoot);

            courseId = getActivity().getIntent().getIntExtra("course_id", -1);
            sectionId = getActivity().getIntent().getIntExtra("section_id", -1);

            // Only a positive course id leads to a lookup; otherwise the list is left without an
            // adapter.
            if (courseId > 0) {
                // 课程
                course = new CoursesLocalCache().getByCourseId(courseId);
                // When the course is not in the local cache, the view is returned before the bus
                // registration further down, so no download events reach this fragment.
                if (null == course) {
                    return viewRoot;
                }

                // 章节列表
                sectionListAdapter = new SectionListAdapter(course.getSections().getList());
                course_learn_sections_list.setAdapter(sectionListAdapter);

                // The empty view shows the loading text whenever the course has no sections.
                ListViewUtil.EmptyViewConfig emptyViewConfig = new ListViewUtil.EmptyViewConfig();
                emptyViewConfig.emptyTitle = "正在加载中。。。";
                ListViewUtil.setDefaultEmptyView(course_learn_sections_list, emptyViewConfig);
            }

            // Unregistering first keeps the fragment from being registered twice on the shared
            // bus.
            SectionDownloader.getSharedEventBus().unregister(this);
            SectionDownloader.getSharedEventBus().register(this);
        }
        return viewRoot;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView, so the bus stops holding and calling this
        // fragment once it is destroyed.
        SectionDownloader.getSharedEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Only rows currently on screen are checked, and the loop stops at the first row whose section
     * equals the event's section. The progress is also stored on the Section, so later rebinds of
     * that row show it. With a maximum of 1000 and a progress of 375, the text becomes (int)(0.375
     * * 100) = "37%".
     */
    public void onEventMainThread(SectionDownloader.ProgressUpdateEvent updateEvent) {
        if (updateEvent.sender != null
                && updateEvent.sender.getSection() != null
                && updateEvent.sender.isNeedMovToRep()) {
            for (int i = 0; i < course_learn_sections_list.getChildCount(); i++) {
                View item = course_learn_sections_list.getChildAt(i);
                // Child indexes count only visible rows, so the adapter position is
                // getPositionForView minus any header rows.
                int position = course_learn_sections_list.getPositionForView(item) - course_learn_sections_list.getHeaderViewsCount();
                if (position >= 0 && position <= sectionListAdapter.getCount()) {
                    Section section = (Section)sectionListAdapter.getItem(position);
                    if (item.getTag() != null && item.getTag() instanceof ViewHolder
                            && section.equals(updateEvent.sender.getSection())) {
                        ViewHolder vh = (ViewHolder)item.getTag();
                        section.setDownloadProgress(updateEvent.progress());
                        if (section.getDownloadProgress() >= SectionDownloader.getMaxProgress()) {
                            vh.percentage.setText("已下载");
                        } else {
                            vh.percentage.setText((int)( 1.0f * updateEvent.progress() / SectionDownloader.getMaxProgress() * 100) + "%");
                        }
                        break;
                    }
                }
            }
        }
        // Logged for every progress event, including those skipped by the check above.
        Log.d(TAG, "downloadProgressBar" + updateEvent.arg);
    }

    public void onEventMainThread(SectionDownloader.StartEvent startEvent) {

    }

    public void onEventMainThread(SectionDownloader.PauseEvent pauseEvent) {

    }

    /**
     * Uses the same row lookup as the progress handler, but sets the section's progress straight
     * to the maximum, so getDownloadPercentage also yields "已下载" when the row is bound again.
     */
    public void onEventMainThread(SectionDownloader.CompleteEvent completeEvent) {
        if (completeEvent.sender != null
                && completeEvent.sender.getSection() != null
                && completeEvent.sender.isNeedMovToRep()) {
            for (int i = 0; i < course_learn_sections_list.getChildCount(); i++) {
                View item = course_learn_sections_list.getChildAt(i);
                int position = course_learn_sections_list.getPositionForView(item) - course_learn_sections_list.getHeaderViewsCount();
                if (position >= 0 && position <= sectionListAdapter.getCount()) {
                    Section section = (Section)sectionListAdapter.getItem(position);
                    if (item.getTag() != null && item.getTag() instanceof ViewHolder
                            && section.equals(completeEvent.sender.getSection())) {
                        ViewHolder vh = (ViewHolder)item.getTag();
                        section.setDownloadProgress(SectionDownloader.getMaxProgress());
                        vh.percentage.setText("已下载");
                        break;
                    }
                }
            }
        }
        Log.d(TAG, "SectionDownloader.CompleteEvent");
    }

    public void onEventMainThread(SectionDownloader.ErrorEvent errorEvent) {
        // The fragment may no longer be attached when the event arrives, and both calls need its
        // activity.
        if (getActivity() != null) {
            ExceptionUtil.handleException(getActivity(), errorEvent.arg);
            MobclickAgent.reportError(getActivity(), errorEvent.arg);
        }
    }

    /**
     * Backs the list with its own copy of the section list; a null list gives an empty adapter.
     */
    public class SectionListAdapter extends BaseAdapter {
        public List<Section> dataSource = new ArrayList<Section>();

        public SectionListAdapter(List<Section> list) {
            if (list != null) {
                dataSource.addAll(list) ;
            }
        }

        @Override
        public int getCount() {
            return dataSource.size();
        }

        @Override
        public Object getItem(int position) {
            return dataSource.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are recycled, so every bind resets the top padding, the selection state, the texts
         * and the click listener instead of relying on the row's earlier values.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();
            if (null == convertView) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.course_right_menu_sections_item, null);
                viewHolder.title = (TextView)convertView.findViewById(R.id.course_learn_sections_item_title);
                viewHolder.percentage = (TextView)convertView.findViewById(R.id.course_learn_sections_item_percentage);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            final Section section = (Section)getItem(position);
            handleFirstItem(position, convertView);
            if (null != section) {
                // The row whose section id equals the intent's section_id is shown as selected.
                if (section.getId() == sectionId) {
                    convertView.findViewById(R.id.root).setSelected(true);
                } else {
                    convertView.findViewById(R.id.root).setSelected(false);
                }

                viewHolder.title.setText(section.getName());
                String percentage = getDownloadPercentage(section);
                viewHolder.percentage.setText(percentage);

                // 章节点击事件
                convertView.setOnClickListener(new MyOnClickListener(section));
            }
            return convertView;
        }

        /**
         * Only the first row shows the extra top padding view; every other row hides it with GONE,
         * so it takes no space.
         */
        private void handleFirstItem(int position, View convertView) {
            View viewById = convertView.findViewById(R.id.first_item_padding_top);
            if (position == 0) {
                viewById.setVisibility(View.VISIBLE);
            } else {
                viewById.setVisibility(View.GONE);
            }
        }

        /**
         * Chooses the row label from the section's stored progress and a downloaded check.
         * Progress at or above the maximum, or zero progress on a section already downloaded,
         * gives "已下载". Any other positive progress gives a whole percentage, and zero progress on
         * a section not yet downloaded gives an empty string.
         */
        private String getDownloadPercentage(Section section) {
            // 获得当前课时的下载进度
            SectionDownloader sectionDownloader = SectionDownloader.getSectionDownloader(section);
            if (AppConfig.DEBUG) {
                Log.d(TAG, "before download check");
            }
            // toBlocking().single() waits on the calling thread until the observable emits its one
            // value; RxJava's single() throws if it emits none or more than one.
            boolean downloaded = sectionDownloader.isDownloaded().toBlocking().single();
            if (AppConfig.DEBUG) {
                Log.d(TAG, "after download check");
            }
            String percentage = "";
            if (section.getDownloadProgress() >= SectionDownloader.getMaxProgress() || ( section.getDownloadProgress() == 0 && downloaded)) {
                percentage = "已下载";
            } else if (section.getDownloadProgress() > 0){
                float p = (1.0f * section.getDownloadProgress() / SectionDownloader.getMaxProgress());
                percentage = (int)(p * 100) + "%";
            }
            return percentage;
        }

        /**
         * Each row gets its own listener, which holds that row's section.
         */
        private class MyOnClickListener implements View.OnClickListener {
            private final Section section;

            public MyOnClickListener(Section section) {
                this.section = section;
            }

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "切换Section");
                Intent intent = new Intent();
                intent.putExtra("section", section.getRid());
                getActivity().setResult(CourseRightMenuActivity.RESULT_SWITCH_SECTION, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Stored as each row's tag, so getView and the event handlers reach the title and percentage
     * views without searching the row again.
     */
    class ViewHolder {
        public TextView title;
        public TextView percentage;
    }
}
