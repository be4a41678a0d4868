/*
 * Lists the sections stored under the media directory, newest first, and keeps their rows in step
 * with playback, lifecycle and download events. getSectionDetails reads each numerically named
 * directory; a saved SectionDetail is added at once, and otherwise the directory is treated as an
 * older course folder whose numeric subdirectories are fetched asynchronously. Each fetched detail
 * is saved, its files are moved into the new store directory, and it is put at the top of the
 * shared sectionDetails list. The adapter built in initRecyclerView reads that list, and
 * mSelectedItemPosition lets the scroll listener stop the selected video once its row leaves the
 * screen. The StartEvent, PauseEvent, CompleteEvent and ProgressUpdateEvent handlers only change
 * rows that are currently laid out, found by section id.
 */
package com.gallabex.me.ui.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.provider.downloader.SectionDownloader;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.midetia.rx.SubscriberWithWeakHost;
import com.midetia.utils.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class LocalSectionsActivity extends ActionBarBaseActivity implements LocalSectionsAdapter.EventListener{
    @BindView(R.id.personal_local_recyclerview)
    RecyclerView personal_local_recyclerview;

    @BindView(R.id.personal_local_back)
    RelativeLayout personal_local_back;
    @BindView(R.id.editbtn)
    RelativeLayout editbtn;
    @BindView(R.id.edit)
    TextView edit;

    /**
     * Built when the activity is constructed and shared with the scroll listener, which asks it
     * for the visible range.
     */
    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    private LocalSectionsAdapter localSectionsAdapter;
    /**
     * This list is handed to the adapter, not copied: initRecyclerView clears and refills it, and
     * fetch results are inserted into it later, followed by notifyDataSetChanged.
     */
    List<SectionDetail> sectionDetails=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes before
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_local_sections);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        // Set before getCourseDirs sorts by lastModified. The property asks Arrays.sort for its
        // older merge sort, which does not throw when file times change during the sort.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");

        personal_local_recyclerview.setLayoutManager(linearLayoutManager);
        // Clears the app-wide previewed set before any rows are built for this screen.
        MEApplication.get().gPreviewedSections.clear();
        initRecyclerView();

    }


    /**
     * Reads the disk synchronously and then creates a new adapter and scroll listener.
     * CompleteEvent calls this again, which rebuilds the whole list.
     */
    private void initRecyclerView() {
        sectionDetails.clear();
        getSectionDetails();

        localSectionsAdapter = new LocalSectionsAdapter(sectionDetails,personal_local_recyclerview,this,editbtn,edit);
        localSectionsAdapter.setEventListener(this);
        personal_local_recyclerview.setAdapter(localSectionsAdapter);
        personal_local_recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Stops playback once the selected row leaves the visible range.
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                // mSelectedItemPosition is -1 until a row is clicked, and -1 is below every first
                // position from 0 up, so each scroll then calls stopVideo. Example: row 5 is
                // selected and rows 0–3 are visible, so 5 > 3 and playback stops.
                if (mSelectedItemPosition < firstVisibleItemPosition || mSelectedItemPosition > lastVisibleItemPosition) {
                    localSectionsAdapter.stopVideo();
                }

            }
        });
    }


    /**
     * Wired to the back button by LocalSectionsActivity_ViewBinding.
     */
    public void onClick(View v) {
        finish();
    }

    /**
     * Returns an empty array when the media directory is missing, cannot be listed (listFiles
     * returns null) or has no entries; otherwise it returns the entries sorted newest first.
     */
    private File[] getCourseDirs()
    {
        File local_sectionDir = new File(AppConfig.getMediaDir());

        if (local_sectionDir.exists()) {
            File[] flist = local_sectionDir.listFiles();
            if (flist != null && flist.length>0){
                // order by modification time, newest first
                try {
                    Arrays.sort(flist, new Comparator<File>(){
                        @Override
                        public int compare(File f1, File f2) {
                            long time1 = f1.lastModified();
                            long time2 = f2.lastModified();
                            // Compares the values instead of subtracting them, because a long
                            // difference cannot be returned as an int. Example: f1=100 and f2=200
                            // give 1, so f2 comes first.
                            return time2 > time1 ? 1 : (time2 < time1 ? -1 : 0);
                        }
                    });
                }catch (IllegalArgumentException e)
                {
                    // If the sort fails, the array is still returned in whatever order it has at
                    // that point.
                    e.printStackTrace();
                }

                return flist;
            }
        }

        return new File[]{};
    }

    /**
     * Ignores non-directories and skips directories whose names do not parse as a long.
     */
    private void getSectionDetails() {

        for (File item: getCourseDirs()) {

            if (item.isDirectory()) {
                long sectionId;
                try {
                    sectionId = Long.parseLong(item.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // A null result means no saved detail exists, so the directory is read as the
                // older course-folder layout.
                SectionDetail sectionDetail = SectionDetail.syncRestoreFromFile(sectionId);
                if (sectionDetail != null){
                    sectionDetails.add(sectionDetail);
                }
                else {
                    // 从旧的抓取数据
                    getOldDownLoadSections(item);
                }
            }
        }
    }


    /**
     * An older course folder holds one subdirectory per section. If it cannot be listed or is
     * empty, it is deleted and nothing is fetched.
     */
    private void getOldDownLoadSections(File cousreDir) {
        File[] sectionsDir = cousreDir.listFiles();
        if (sectionsDir==null || sectionsDir.length<=0){
            cousreDir.delete();
            return;
        }
        for (File sectionDir : sectionsDir){
            // Subdirectories with no files are skipped, and so are names that are not numeric.
            if (sectionDir.isDirectory() && sectionDir.listFiles().length>0){
                long sectionId;
                try {
                    sectionId = Long.parseLong(sectionDir.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // Each fetch completes later. Rows from it appear after the adapter exists,
                // inserted above the rows restored synchronously.
                fetchSectionDetail(sectionId,sectionDir.getAbsolutePath());
            }
        }
    }

    /**
     * Results move to the main thread before mapping. The "section" and "path" keys are read back
     * in doOnNext, so the two sides must use the same names.
     */
    private void fetchSectionDetail(long sectionId, final String sectionDirOld) {
        SectionDetail.getSectionDetail(sectionId)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<SectionDetail, HashMap<String, Object>>()
                {
                    @Override
                    public HashMap<String, Object> call(SectionDetail data)
                    {
                        HashMap<String, Object> result = new HashMap<String, Object>();
                        result.put("section", data);
                        result.put("path", sectionDirOld);
                        return result;
                    }

                }).subscribe(new ObserverDynamicSquareContent(this));
    }

    /**
     * Index of the row the adapter last reported through setOnClickItem; -1 means no row has been
     * clicked.
     */
    private int mSelectedItemPosition = -1;

    @Override
    public void setOnClickItem(int selectedItemPosition) {
        mSelectedItemPosition = selectedItemPosition;
    }
    //使用静态内部类，防止内存泄漏
    public static class ObserverDynamicSquareContent extends SubscriberWithWeakHost<HashMap<String, Object>, LocalSectionsActivity> {

        public ObserverDynamicSquareContent(LocalSectionsActivity host)
        {
            super(host);
        }

        @Override
        public void doOnCompleted()
        {
            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable e)
        {
            super.doOnError(e);
        }

        @Override
        public void doOnNext(HashMap<String, Object> data)
        {
            // Files are moved only if the new store directory exists after saving. If it does not,
            // the old folder stays, but the section is still listed.
            SectionDetail sectionDetail;
            String path;
            if (data != null)
            {
                sectionDetail = (SectionDetail) data.get("section");
                path = (String) data.get("path");
                if (sectionDetail != null)
                {
                    try
                    {
                        // If saveToLocal throws FileNotFoundException, the remaining steps are
                        // skipped, so the section is neither moved nor listed.
                        sectionDetail.saveToLocal();
                        String sectionDir =sectionDetail.getStoreDir();
                        File file=new File(sectionDir);
                        File sectionDirOld =new File(path);
                        if(file.exists()){
                            File[] files=sectionDirOld.listFiles();
                            for (File item:files) {
                                FileUtil.move(item,file);
                            }
                            FileUtil.delFolder(path);
                        }

                        // Index 0 puts fetched sections at the top whatever their modification
                        // time.
                        getHost().sectionDetails.add(0,sectionDetail);
                        getHost().localSectionsAdapter.notifyDataSetChanged();

                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with releaseWakeLock in onPause.
        DisplayAdapter.aquireWakeLock(this);

        // The global position is used as a Long key into the adapter's weak view map. If the
        // holder is still mapped, clicking its play button resumes the video that was selected
        // before.
        if (MEApplication.get().gSelectedItemPosition>-1) {
            HashMap<Long,WeakReference<LocalSectionsAdapter.LocalSectionViewHolder>> mSectionViewMap=localSectionsAdapter.getSectionWeakViewMap();
            long key =MEApplication.get().gSelectedItemPosition;
            if (mSectionViewMap != null && mSectionViewMap.get(key) != null) {
                LocalSectionsAdapter.LocalSectionViewHolder view = mSectionViewMap.get(key).get();
                view.mVideoPlayBtn.performClick();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The null check guards against onPause running when no adapter has been set.
        if (localSectionsAdapter!=null) {
            localSectionsAdapter.stopVideo();
        }

        DisplayAdapter.releaseWakeLock(this);
        // Clears the shared video state after playback has stopped.
        MEApplication.get().resetGlobalVideoVal();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The adapter gets each key first; only keys it does not consume fall through to the
        // default handling.
        boolean result = localSectionsAdapter.onBack(keyCode);
        if (!result)
        {
            return super.onKeyDown(keyCode, event);
        }
        return true;

    }

    // 下载事件通知，由 EventBus 分发
    public void onEventMainThread(SectionDownloader.StartEvent event) {
        // Looks up the laid-out row whose item id equals the section id. It is null when the row
        // is off screen, in which case nothing changes.
        if (event.sender != null ) {
            //局部更新
            LocalSectionsAdapter.LocalSectionViewHolder holder = (LocalSectionsAdapter.LocalSectionViewHolder) personal_local_recyclerview.findViewHolderForItemId(event.sender.getSectionId());
            if (holder != null) {
                holder.downloadstate.setImageResource(R.drawable.btn_stop);
            }
        }
    }

    public void onEventMainThread(SectionDownloader.PauseEvent event) {
        if (event.sender != null) {
            LocalSectionsAdapter.LocalSectionViewHolder holder = (LocalSectionsAdapter.LocalSectionViewHolder) personal_local_recyclerview.findViewHolderForItemId(event.sender.getSectionId());
            if (holder != null) {
                holder.downloadstate.setImageResource(R.drawable.btn_play);
            }
        }
    }

    public void  onEventMainThread(SectionDownloader.CompleteEvent event)
    {
        if (event.sender != null ) {
            LocalSectionsAdapter.LocalSectionViewHolder holder = (LocalSectionsAdapter.LocalSectionViewHolder) personal_local_recyclerview.findViewHolderForItemId(event.sender.getSectionId());
            if (holder != null) {
                // Runs only when the row is on screen: it stops listening to that downloader,
                // stops playback and reloads the list from disk.
                event.sender.getEventBus().unregister(LocalSectionsActivity.this);
                localSectionsAdapter.stopVideo();
                initRecyclerView();
            }
        }
    }

    public void onEventMainThread(SectionDownloader.ProgressUpdateEvent event)
    {
        if (event.sender != null )
        {

            LocalSectionsAdapter.LocalSectionViewHolder holder =(LocalSectionsAdapter.LocalSectionViewHolder) personal_local_recyclerview.findViewHolderForItemId(event.sender.getSectionId());

            if (holder != null)
            {
                // Both byte counts are converted to MB×100 and rounded up, which keeps their
                // ratio. Example: arg[0]=10485760 gives max 1000, and arg[1]=5242880 gives
                // progress 500, a half-full bar.
                int percent = (int) Math.ceil(((float) event.arg[1]/1024.0f/1024.0f*100.0f));
                int totalSize = (int) Math.ceil(((float) event.arg[0]/1024.0f/1024.0f*100.0f));
                holder.local_section_progress.setMax(totalSize);
                holder.local_section_progress.setProgress(percent);
            }
        }
    }
}
