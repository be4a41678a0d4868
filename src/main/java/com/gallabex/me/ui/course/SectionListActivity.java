/*
 * Shows one course's header (image, name and intro) above a list of its sections, each with a
 * download button, and keeps those buttons in step with the shared section downloader. onCreate
 * loads the course by the "course_id" extra through DbOpWithCache, then loads its sections through
 * CourseDataProvider, and only on completion builds SectionListAdapter, which sorts them by sn.
 * Each bind in getView records the row's view and position under the section id in
 * sectionWeakViewMap and sectionPositionMap. The event handlers use those maps to find a visible
 * row and redraw its progress text or download button. Tapping a row opens CourseActivity, and
 * tapping its download button queues the section with SectionDownloadQueueManager.
 */
package com.gallabex.me.ui.course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.dao.Course;
import com.gallabex.me.dao.Section;
import com.gallabex.me.dao.SectionLocalInfo;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.DbOpWithCache;
import com.gallabex.me.provider.course.CourseDataProvider;
import com.gallabex.me.provider.downloader.SectionDownloadQueueManager;
import com.gallabex.me.provider.downloader.SectionDownloader;
import com.gallabex.me.transformations.FilletTransformation;
import com.gallabex.me.ui.MEActionBarActivity;
import com.gallabex.me.ui.home.HomeActivity;
import com.gallabex.me.ui.personal.DownloadCenterActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.EmptyViewUtils;
import com.squareup.picasso.PicassoEx;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import hugo.weaving.DebugLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.Observer;

public class SectionListActivity extends MEActionBarActivity implements View.OnClickListener {


    /**
     * Tag for every Log call in this activity.
     */
    private final static String TAG = SectionListActivity.class.getSimpleName();

    @ViewInject(id = R.id.course_learn_sections_list)
    ListView mSectionListView;

    @ViewInject(id = R.id.course_img)
    CircleImageView mCourseImg;

    @ViewInject(id = R.id.course_name)
    TextView mCourseName;

    @ViewInject(id = R.id.course_info)
    TextView mCourseInfo;

    @ViewInject(id = R.id.course_info_wrapper)
    LinearLayout mCourseInfoWrapper;

    @ViewInject(id = R.id.stretch_icon)
    ImageView mStretchIcon;

    @ViewInject(id = R.id.to_download_center)
    View mToDownloadCenter;

    /**
     * Taken from the "course_id" extra, which defaults to -1, and only a positive value starts any
     * loading.
     */
    private int courseId;

    private SectionListAdapter sectionListAdapter;

    private View mListHeader;

    private DbOpWithCache dbOpWithCache;

    /**
     * Null until the database lookup delivers a course, which is why the options item checks it
     * before use.
     */
    Course course;

    // 根据section ID 得到相应 sectionview 的弱引用，统一管理
    HashMap<Integer, WeakReference<View>> sectionWeakViewMap = new HashMap<Integer, WeakReference<View>>();
    /**
     * Section id to the list position last bound for it; the completion handler treats a missing
     * entry as "row never bound" and stops.
     */
    HashMap<Integer, Integer> sectionPositionMap = new HashMap<Integer, Integer>();

    @Override
    public void onDestroy() {
        // The downloader's bus is shared, so this registration must be removed here or events
        // would keep reaching a destroyed activity.
        SectionDownloader.getSharedEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the value matched in onOptionsItemSelected.
        MenuItem menuItem = menu.add(Menu.NONE, 1, Menu.NONE,
                R.string.section_list_enter_offline_center);
        menuItem.setIcon(R.drawable.btn_sectionlist_downloadcourse);
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Before the course has loaded the item does nothing.
                if (course != null) {
                    Intent intent = new Intent(SectionListActivity.this, DownloadCenterActivity.class);
                    intent.putExtra("expand_course_id", course.getId());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_section_list);
        this.getSupportActionBar().setTitle("Section列表");
        if (this.getIntent().getAction() != null && this.getIntent().getAction().contains("com.gallabex.me")) {
            MobclickAgent.onEvent(SectionListActivity.this, "打开新课程推送");
        }
        // The first injection pass fills the activity's own fields, so mSectionListView exists
        // before the header is inflated into it; the header's views (course image, name, info,
        // download-center link) belong to the header layout and need the second pass below.
        FinalActivity.initInjectedView(this);
        mListHeader = LayoutInflater.from(this).inflate(
                R.layout.course_section_list_header,
                mSectionListView, false);
        // The header is added before any adapter is set, so the ListView later wraps
        // SectionListAdapter in a HeaderViewListAdapter, which the completion handler casts to.
        mSectionListView
                .addHeaderView(mListHeader);

        FinalActivity.initInjectedView(this, mListHeader);

        courseId = getIntent().getIntExtra("course_id", -1);

        // Zero or negative ids skip all loading, leaving the list with no adapter and no empty
        // view.
        if (courseId > 0) {
            dbOpWithCache = new DbOpWithCache();
            dbOpWithCache.getCourseById(courseId).subscribe(new SubscriberBase<Course>() {
                @Override
                public void doOnNext(final Course course) {
                    // A lookup that yields no course closes the screen instead of showing an empty
                    // one.
                    if (course == null) {
                        finish();
                    } else {
                        SectionListActivity.this.course = course;
                        SectionListActivity.this.getSupportActionBar().setTitle(course.getName());
                        SectionListActivity.this.mCourseName.setText(course.getName());
                        SectionListActivity.this.mCourseInfo.setText(course.getIntro());
                        // The download-center click listener is attached only here, after course
                        // is assigned, so onClick can read course without a null check.
                        SectionListActivity.this.mToDownloadCenter.setOnClickListener(SectionListActivity.this);
                        // Reads the "400x400" entry of the thumbnail data; a null or empty result
                        // skips loading and the header keeps the image its layout gives it.
                        final String thumbnail = GsonHelper.getAsString(course.getThumbnail(), "400x400");
                        if (thumbnail != null && thumbnail.length() > 0) {
                            PicassoEx.with(SectionListActivity.this)
                                    .load(thumbnail)
                                    .error(R.drawable.avatar_bg)
                                    .placeholder(R.drawable.avatar_bg)
                                    .into(SectionListActivity.this.mCourseImg);
                        }

                        // Emitted sections are ignored one by one; the adapter is built only on
                        // completion, from course.sections.load().
                        CourseDataProvider.getSections(course).subscribe(new Observer<Section>() {
                            @Override
                            public void onCompleted() {
                                SectionListActivity.this.sectionListAdapter =
                                        new SectionListAdapter(course.sections.load());
                                SectionListActivity.this
                                        .mSectionListView
                                        .setAdapter(SectionListActivity.this.sectionListAdapter);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // On failure the adapter is never set; the error is shown to the
                                // user and also reported to analytics.
                                ExceptionUtil.handleException(SectionListActivity.this, throwable);
                                MobclickAgent.reportError(SectionListActivity.this, throwable);
                            }

                            @Override
                            public void onNext(Section section) {

                            }
                        });
                    }
                }
            });
            EmptyViewUtils.setDefaultEmptyView(mSectionListView, new EmptyViewUtils.LoadingViewConfig());
        }

        if (!HomeActivity.SYSTEM_START_INIT_SCORE) {
            HomeActivity.init_Score();
        }

        // Unregistering first means this instance is never registered twice on the shared bus.
        SectionDownloader.getSharedEventBus().unregister(this);
        SectionDownloader.getSharedEventBus().register(this);

    }


    /**
     * Updates a row's progress text for senders flagged isNeedMovToRep. arg[0] is used as the
     * total and arg[1] as the current amount. Both are divided by 1024 with long division before
     * Math.ceil, so arg[0]=5120000 and arg[1]=1536000 show "1500.0/5000.0M". Text changes only
     * while arg[1] < arg[0] and the section is Downloading.
     */
    public void onEventMainThread(SectionDownloader.ProgressUpdateEvent event) {
        if (event.sender == null || event.sender.getSection() == null)
            return;
        if (event.sender.isNeedMovToRep()) {
            Section section = event.sender.getSection();
            if (section == null) {
                Log.e(TAG, "event.sender.getSection()==null");
                return;
            }
            SectionLocalInfo sectionLocalInfo = section.getLocalInfo();
            // No entry means the section's row has never been bound in this list.
            if (sectionWeakViewMap.get(section.getId()) == null) {
                Log.e(TAG, "sectionWeakViewMap.get(section.getId())==null");
                return;
            }
            View convertView = sectionWeakViewMap.get(section.getId()).get();
            if (convertView == null || convertView.getTag() == null) {
                return;
            } else {
                SectionListAdapter.ViewHolder viewHolder = (SectionListAdapter.ViewHolder) convertView.getTag();
                // Row views are recycled, so the weak map can point at a view now showing another
                // section; the holder's current data must match the event's section.
                if (viewHolder.data == null || viewHolder.data.getId() != section.getId()) {
                    return;
                }
                // The progress value is stored on the section's local info even when the text
                // below is not updated.
                sectionLocalInfo.downloadProgress = event.arg[1].intValue();
                if (event.arg[1] < event.arg[0] && sectionLocalInfo.download_state == Section.DownloadState.Downloading.toInt()) {
                    viewHolder.mDownloadProgress.setText(Math.ceil(event.arg[1].longValue() / 1024L) + "/" + Math.ceil(event.arg[0].longValue() / 1024L) + "M");
                }
            }
        }
    }

    /**
     * Start and pause events are received but change nothing on screen.
     */
    public void onEvent(SectionDownloader.StartEvent event) {

    }

    public void onEvent(SectionDownloader.PauseEvent event) {

    }

    public void onEventMainThread(SectionDownloader.CompleteEvent event) {
        if (event.sender != null && event.sender.getSection() != null) {
            Section section = event.sender.getSection();

            HeaderViewListAdapter hAdapter = (HeaderViewListAdapter) mSectionListView.getAdapter();
            // the adapter is set only once the sections have been loaded
            SectionListAdapter sAdapter = hAdapter == null ? null : (SectionListAdapter) hAdapter.getWrappedAdapter();
            if (sAdapter == null) {
                Log.e(TAG, "sAdapter==null");
                return;
            }
            if (sectionPositionMap.get(section.getId()) == null) {
                Log.e(TAG, "sectionPositionMap.get(section.getId())==null");
                return;
            }
            View convertView = sectionWeakViewMap.get(section.getId()).get();
            if (convertView != null && convertView.getTag() != null) {
                SectionListAdapter.ViewHolder viewHolder = (SectionListAdapter.ViewHolder) convertView.getTag();
                // The button turns "downloaded" only if the row still shows this section and
                // isDownloaded() yields true. toBlocking().single() makes the main thread wait for
                // that single value.
                if (viewHolder.data != null && viewHolder.data.getId() == section.getId()
                        && event.sender.isDownloaded().toBlocking().single()) {
                    // Only the button changes; the section's stored download_state is not touched
                    // here.
                    btnChangeState(viewHolder.mSectionDownloadBtn, 2);
                }
            }
        }
        Log.d(TAG, "SectionDownloader.CompleteEvent");
    }

    public void onEventMainThread(SectionDownloader.ErrorEvent event) {
        // Download failures from any section are shown and reported the same way as load failures.
        ExceptionUtil.handleException(this, event.arg);
        MobclickAgent.reportError(this, event.arg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_download_center:
                Intent intent = new Intent(SectionListActivity.this, DownloadCenterActivity.class);
                // Safe to read course because this listener is attached only after course is set
                // in doOnNext.
                intent.putExtra("expand_course_id", course.getId());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the course's sections in ascending sn order; getView also feeds the activity's
     * id-to-view and id-to-position maps used by the download event handlers.
     */
    public class SectionListAdapter extends BaseAdapter {

        public List<Section> dataSource = new ArrayList<Section>();

        /**
         * Copies into an array, sorts by sn and copies back into dataSource; a null list leaves
         * the adapter empty. The comparator returns the sn difference cast to int, so sn 3 and 5
         * give -2 and 3 comes first.
         */
        public SectionListAdapter(List<Section> sections) {
            if (sections != null) {
                Section[] sectionsArray = new Section[sections.size()];
                sections.toArray(sectionsArray);
                Arrays.sort(sectionsArray, new Comparator<Section>() {
                    @Override
                    public int compare(Section lhs, Section rhs) {
                        return (int)(lhs.getSn() - rhs.getSn());
                    }
                });
                for (Section s : sectionsArray) {
                    dataSource.add(s);
                }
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
            // Every row reports id 0.
            return 0;
        }

        /**
         * position indexes dataSource directly, so it is a data position, not a ListView position
         * that counts the header.
         */
        public void setState(int state, int position) {
            dataSource.get(position).getLocalInfo().download_state = state;
        }

        /**
         * data holds the section this view was last bound to; the event handlers compare its id
         * with the event's section to detect recycled views.
         */
        public class ViewHolder {
            Section data;
            @ViewInject(id = R.id.section_img)
            ImageView mSectionImg;
            @ViewInject(id = R.id.section_download_wrapper)
            View mSectionDownloadWrapper;
            @ViewInject(id = R.id.title)
            TextView mTitle;
            @ViewInject(id = R.id.role_indicator)
            ImageView mRoleIndicator;
            @ViewInject(id = R.id.moyin_indicator)
            ImageView mMoyinIndicator;
            @ViewInject(id = R.id.difficulty_indicator)
            ImageView mDifficultyIndicator;
            @ViewInject(id = R.id.attendance_count)
            TextView mAttendanceCount;
            @ViewInject(id = R.id.btn_section_download)
            Button mSectionDownloadBtn;
            @ViewInject(id = R.id.download_progress)
            TextView mDownloadProgress;
            @ViewInject(id = R.id.downloading_indicator)
            ProgressBar mDownloadingIndicator;

            ViewHolder(View view) {
                FinalActivity.initInjectedView(this, view);
            }
        }

        /**
         * One field shared by all rows and overwritten on each bind; only the current bind's value
         * is used.
         */
        private String thumbnail = null;

        @Override
        @DebugLog
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A null convertView gets a freshly inflated row with a new holder in its tag; a
            // recycled one reuses the holder stored there.
            if (convertView == null) {
                convertView = LayoutInflater.from(SectionListActivity.this).inflate(
                        R.layout.course_section_list_item,
                        parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            final Section section = (Section) getItem(position);
            // data is set before anything else so event handlers matching on the holder see the
            // section now being drawn.
            vh.data = section;
            // The state is captured at bind time; the click listener below decides from this
            // captured value, not from the state at click time.
            final int download_state = vh.data.getLocalInfo().download_state;
            if (section != null) {
                // A recycled view ends up under several section ids in the weak map, which is why
                // the handlers check the holder's current data.
                sectionWeakViewMap.put(section.getId(), new WeakReference<View>(convertView));
                sectionPositionMap.put(section.getId(), position);
                vh.mTitle.setText(section.getName());
                // Star level 2 and 3 each pick their own drawable; any other value, including 1,
                // uses the easy drawable.
                switch (section.getStar_level()) {
                    case 2:
                        vh.mDifficultyIndicator.setImageResource(R.drawable.normal);
                        break;
                    case 3:
                        vh.mDifficultyIndicator.setImageResource(R.drawable.hrad);
                        break;
                    default:
                        vh.mDifficultyIndicator.setImageResource(R.drawable.easy);
                }
                vh.mAttendanceCount.setText(section.getUsed_count() + "人参与");
                vh.mSectionDownloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Button btn = (Button) v;
                        // Only a section in Nope or Pause state is queued; in any other state a
                        // click does nothing. The queue is started only if it is not already
                        // downloading, and the button then shows state 1.
                        if (download_state == Section.DownloadState.Nope.toInt() ||
                                download_state == Section.DownloadState.Pause.toInt()) {
                            SectionDownloadQueueManager sectionDownloadQueueManager = SectionDownloadQueueManager.get();
                            sectionDownloadQueueManager.addToQueue(section);
                            if (!sectionDownloadQueueManager.isDownloading()) {
                                sectionDownloadQueueManager.start();
                            }
                            AppEvent.onSectionDownload(section.getId() + "");
                            SectionListActivity.this.btnChangeState(btn, 1);
                            System.out.print("complete");
                            AppEvent.onEvent("下载Section", new String[]{"sectionName", "sectionId"}, new String[]{section.getName(), section.getId() + ""});
                            Toast.makeText(SectionListActivity.this, "已加入下载队列中，如需管理，请移步 下载管理", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Progress text and spinner are hidden on every bind; the progress handler writes
                // text but does not make it visible.
                vh.mDownloadProgress.setVisibility(View.GONE);
                vh.mDownloadingIndicator.setVisibility(View.GONE);
            }

            if (section.getBg_audio() == 1) {
                vh.mMoyinIndicator.setVisibility(View.VISIBLE);
            } else {
                vh.mMoyinIndicator.setVisibility(View.GONE);
            }

            if (section.getMulti_role() == 1) {
                vh.mRoleIndicator.setVisibility(View.VISIBLE);
            } else {
                vh.mRoleIndicator.setVisibility(View.GONE);
            }
            // Nope or Pause map to button state 0, Downloading or Wait to 1, and every other value
            // to 2 (downloaded).
            if (download_state == Section.DownloadState.Nope.toInt() ||
                    download_state == Section.DownloadState.Pause.toInt()) {
                btnChangeState(vh.mSectionDownloadBtn, 0);
            } else if (download_state == Section.DownloadState.Downloading.toInt() ||
                    download_state == Section.DownloadState.Wait.toInt()) {
                btnChangeState(vh.mSectionDownloadBtn, 1);
            } else {
                btnChangeState(vh.mSectionDownloadBtn, 2);
            }

            // Uses the "160x160" thumbnail entry. The image height is the row's layout height
            // minus its top and bottom padding, so 120 px with 10 px padding each side gives 100.
            thumbnail = GsonHelper.getAsString(vh.data.thumbnail, "160x160");
            final int imgHeight = convertView.getLayoutParams().height - convertView.getPaddingTop() - convertView.getPaddingBottom();
            final int roundPx = (int) getResources().getDimension(R.dimen.section_list_img_round);
            PicassoEx.with(SectionListActivity.this)
                    .load(thumbnail)
                    .transform(new FilletTransformation(thumbnail, imgHeight, roundPx))
                    .into(vh.mSectionImg);

            // A new listener per bind captures the section currently shown, so recycled rows open
            // the right section.
            convertView.setOnClickListener(new MyOnClickListener(section));

            return convertView;
        }

        /**
         * Opens CourseActivity with both the course id and the tapped section id.
         */
        private class MyOnClickListener implements View.OnClickListener {
            private final Section section;

            public MyOnClickListener(Section section) {
                this.section = section;
            }

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SectionListActivity.this, "切换Section");
                Intent intent = new Intent(SectionListActivity.this, CourseActivity.class);
                intent.putExtra("course_id", course.getId());
                intent.putExtra("section_id", section.getId());
                startActivity(intent);
            }
        }

    }

    /**
     * The button is disabled first and only state 0 enables it again. State 1 shows "downloading"
     * and state 2 "downloaded" styling. Any other value leaves the button disabled with its
     * previous look.
     */
    public void btnChangeState(Button btn, int state) {
        btn.setEnabled(false);
        switch (state) {
            case 0:
                btn.setEnabled(true);
                btn.setBackgroundResource(R.drawable.btn_section_download_bg);
                btn.setTextColor(getResources().getColorStateList(R.drawable.btn_section_download_text));
                btn.setText("下载");
                break;
            case 1:
                btn.setBackgroundResource(R.drawable.btn_section_downloading_bg);
                btn.setTextColor(Color.parseColor("#ffffff"));
                btn.setText("下载中");
                break;
            case 2:
                btn.setBackgroundResource(R.drawable.btn_section_downloaded_bg);
                btn.setTextColor(Color.parseColor("#cccccc"));
                btn.setText("已下载");
                break;
            default:
                break;
        }
    }
}
