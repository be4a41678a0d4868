/*
 * Shows a sheet listing sections so the user can choose which to download, over a half-transparent
 * backdrop added to the caller's root view. toggleFragment commits the fragment onto the back
 * stack and fades the backdrop in. removeFragment pops the back stack and fades the backdrop out,
 * and mIsShow and mIsBgBlocker keep each show to a single pop. Each SectionItem's download_state
 * drives its row: 0 unchosen, 1 chosen, 2 already on disk. confirm queues the chosen items, and
 * downloader events then update the matching row through sectionWeakViewMap.
 */
package com.gallabex.me.ui.section;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.dto.section.SectionItem;
import com.gallabex.me.provider.downloader.SectionDownloadQueueManager;
import com.gallabex.me.provider.downloader.SectionDownloader;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择下载某节数据
 */
public class CacheSectionsFragment extends BaseFragment {

    /**
     * True from a committed show until the fade-out finishes; removeFragment does nothing while it
     * is false.
     */
    public boolean mIsShow = false;

    @BindView(R.id.showName)
    TextView mShowName;
    @BindView(R.id.selectAllSections)
    TextView mSelectAllSections;

    @BindView(R.id.headerWrapper)
    LinearLayout mHeaderWrapper;

    @BindView(R.id.splitLine)
    View mSplitLine;

    @BindView(R.id.downloadSectionListView)
    ListView mDownloadSectionListView;

    @BindView(R.id.btnSelected)
    Button mBtnSelected;

    @BindView(R.id.btnCancel)
    Button mBtnCancel;

    @BindView(R.id.btn_selected_wrapper)
    LinearLayout mBtnSelectedWrapper;

    @BindView(R.id.listWrapper)
    RelativeLayout mListWrapper;

    //选中下载的
    private List<SectionItem> mSelectedSections;
    //要下载的
    private List<SectionItem> mSectionsDownload;

    private SectionDownloadAdapter adapter;
    /**
     * Set by toggleFragment and used by getView to inflate rows.
     */
    private ActionBarBaseActivity activity;
    /**
     * Kept from toggleFragment so cancel, confirm and the backdrop can pop the back stack; cancel
     * and confirm skip the dismiss while it or mRootView is still null.
     */
    private FragmentManager manager;
    private ViewGroup mRootView;
    /**
     * removeFragment treats a null backdrop as never shown. The field is not cleared after
     * removal, so only the mIsShow check stops a later dismiss.
     */
    private LinearLayout mPageBg;

    /**
     * True from a dismiss until the backdrop has faded out, so further removeFragment calls (cancel,
     * confirm, back, backdrop tap) do not pop the back stack a second time.
     */
    private boolean mIsBgBlocker = false;

    /**
     * Maps section_id to the row view last bound for it. The reference is weak, so recycled or
     * discarded rows are not kept alive; the event handlers use this map to find the row to
     * update.
     */
    private HashMap<Long,WeakReference<View>> sectionWeakViewMap = new HashMap<>();

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.bind(this, getFragmentViewRoot());

    }

    @Override
    protected void onFragmentDataBind() {
        // mSelectedSections is created here, so selectAll, confirm and getView need this to have
        // run first; each run starts an empty selection.
        adapter = new SectionDownloadAdapter();
        mDownloadSectionListView.setAdapter(adapter);
        mSelectedSections = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.section_download_list);
        ButterKnife.bind(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.selectAllSections)
    public void selectAll() {
        // index advances with the loop, so get(index) is the same item as sectionItem.
        int index = 0;
        for (SectionItem sectionItem : mSectionsDownload) {
            // Items already in the selection, including downloaded ones that getView added, are
            // skipped, and state-2 items are never marked. Example: states [0, 2, 1] become [1, 2,
            // 1] and the button count reads 2.
            if (!mSelectedSections.contains(sectionItem)) {
                //这一节没下载或者下载中
                if(sectionItem.download_state!=2){
                    mSelectedSections.add(sectionItem);
                    mSectionsDownload.get(index).download_state = 1;
                }
            }
            index++;
        }
        setSelectedCount();
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btnSelected)
    public void confirm() {
        // Only state-1 items are queued, so downloaded entries in mSelectedSections are passed
        // over; the toast appears only if at least one item was queued.
        int queued = 0;
        for (SectionItem item : mSelectedSections) {
            //开始下载数据
            if(item.download_state ==1 ){
                SectionDownloadQueueManager.get().addToQueue(item);
                queued++;
            }
        }

        if (queued > 0) {
            ToastUtils.show(getResources().getString(R.string.start_download_notice), Toast.LENGTH_SHORT);
        }

        if(manager!=null && mRootView!=null){
            removeFragment(manager,mRootView);
        }

    }

    @OnClick(R.id.btnCancel)
    public void cancel() {
        if(manager!=null && mRootView!=null){
            removeFragment(manager,mRootView);
        }
    }

    /**
     * A null or empty list commits nothing; removeFragment then returns at once unless an earlier
     * show is still on screen.
     */
    public void toggleFragment(final ActionBarBaseActivity activity, final ViewGroup mRootView, int mContainerId, List<SectionItem> mSectionsDownload) {
        this.activity = activity;
        manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The enter slot slides the sheet in from the bottom, and the pop-exit slot plays when
        // removeFragment pops the back stack; the other two slots use no animation.
        transaction.setCustomAnimations(R.anim.fragmentv_slide_bottom_enter,0,0,R.anim.fragmentv_slide_top_exit);
        this.mRootView = mRootView;
        if(null == mSectionsDownload || mSectionsDownload.size()==0){
            removeFragment(manager,mRootView);
            return;
        }
        mIsShow = true;
        this.mSectionsDownload = mSectionsDownload;
        // The fragment is added only once, but a repeat show still pushes another back-stack
        // entry.
        if(!isAdded()){
            transaction.add(mContainerId,this, "CacheSectionsFragment");
        }
        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state.
        transaction.commitAllowingStateLoss();

        //背景
        mPageBg = new LinearLayout(activity);
        // The backdrop fills mRootView and is added as its last child; a new one is made on every
        // show.
        mPageBg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mPageBg.setBackgroundColor(activity.getResources().getColor(R.color.half_transparent));
        mPageBg.setAlpha(1f);
        mRootView.addView(mPageBg);
        //背景动画
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        mPageBg.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The dismiss-on-tap listener is attached when the fade-in starts, so tapping the
                // backdrop closes the sheet.
                mPageBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeFragment(manager,mRootView);
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Dismisses using the manager and root view stored by toggleFragment; before any show, the
     * guard in the overload returns at once.
     */
    public void removeFragment(){
        removeFragment(manager,mRootView);
    }

    private void removeFragment(FragmentManager fragmentManager, final ViewGroup mRootView){
        // Returns while a fade-out is running, after a dismiss has finished, or before any show,
        // so each show is popped at most once.
        if(mIsBgBlocker || !mIsShow || mPageBg == null){
            return;
        }
        mIsBgBlocker = true;
        // popBackStack reverses the latest back-stack entry, removing the fragment with the
        // slide-top exit; the pop runs asynchronously.
        fragmentManager.popBackStack();
        //背景
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        mPageBg.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsBgBlocker = true;
                // During the fade-out, an empty listener takes backdrop taps so they cannot
                // dismiss again.
                mPageBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the 300 ms fade-out ends, the backdrop leaves the root view and both flags
                // reset, so the next toggleFragment can show and dismiss normally.
                mRootView.removeView(mPageBg);
                mIsShow = false;
                mIsBgBlocker = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Example: a selection holding two downloaded items and three chosen ones gives a count of 3.
     */
    private void setSelectedCount() {
        //以mSelectedSections的个数来计算,去掉已经下载的,和正在下载中的
        int count = 0;
        for (SectionItem item : mSelectedSections) {
            if (item.download_state == 1) {
                count++;
            }
        }

        mBtnSelected.setText(String.format(getString(R.string.offline_selected_count), count));
    }

    //下载之前更新UI状态
    public void onEventMainThread(SectionDownloader.StartEvent event) {
        // Handles events from each downloader bus this fragment joined in getView; events without
        // a sender are ignored.
        if(event == null || event.sender == null){
            return;
        }
        try{
            // If a section has no map entry or its row has been collected, this line throws; the
            // catch logs the exception and leaves the row as it was.
            View view = sectionWeakViewMap.get(event.sender.getSectionId()).get();
            SectionDownloadAdapter.ViewHolder holder = (SectionDownloadAdapter.ViewHolder) view.getTag();
            holder.mDownloadStatus.setText(getResources().getString(R.string.start_download));
        }catch(Exception e){
            e.printStackTrace();
        }


    }

    //点击暂停下载的时候的事件
    public void onEventMainThread(SectionDownloader.PauseEvent event) {
        if(event == null || event.sender == null){
            return;
        }
        try{
            View view = sectionWeakViewMap.get(event.sender.getSectionId()).get();
            SectionDownloadAdapter.ViewHolder holder = (SectionDownloadAdapter.ViewHolder) view.getTag();
            holder.mDownloadStatus.setVisibility(View.VISIBLE);
            holder.mDownloadStatus.setText(getResources().getString(R.string.pause_download));
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    //下载完成
    public void onEventMainThread(SectionDownloader.CompleteEvent event) {
        if (event == null || event.sender == null) {
            return;
        }
        // The fragment stops listening to this downloader's bus before the row update, so it is
        // unregistered even if the lookup below fails.
        event.sender.getEventBus().unregister(this);
        try{
            View view = sectionWeakViewMap.get(event.sender.getSectionId()).get();
            SectionDownloadAdapter.ViewHolder holder = (SectionDownloadAdapter.ViewHolder) view.getTag();
            holder.mCheckSelected.setVisibility(View.GONE);
            holder.mDownloadStatus.setVisibility(View.VISIBLE);
            holder.mDownloadStatus.setText(getResources().getString(R.string.downloaded));
        }catch(Exception e){
            e.printStackTrace();
        }


    }

    //更新下载进度
    public void onEventMainThread(SectionDownloader.ProgressUpdateEvent event) {
        if (event == null || event.sender == null) {
            return;
        }
        try{
            View view = sectionWeakViewMap.get(event.sender.getSectionId()).get();
            SectionDownloadAdapter.ViewHolder holder = (SectionDownloadAdapter.ViewHolder) view.getTag();
            holder.mCheckSelected.setVisibility(View.GONE);
            holder.mDownloadStatus.setVisibility(View.VISIBLE);
            // arg[1] is taken as the amount done and arg[0] as the total; each is divided by 1024
            // twice, scaled by 100 and rounded up. Example: 5242880 and 10485760 give 500 and
            // 1000, so percent is 500 * 100 / 1000 = 50.
            int downloaded = (int) Math.ceil(event.arg[1] / 1024f / 1024f * 100);
            int total = (int) Math.ceil(event.arg[0] / 1024f / 1024f * 100);
            // A total that rounds to 0 throws ArithmeticException here, and the catch logs it.
            int percent = downloaded * 100 / total;
            holder.mDownloadStatus.setText( percent + "%");
        }catch(Exception e){
            e.printStackTrace();
        }


    }

    public class SectionDownloadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSectionsDownload != null ? mSectionsDownload.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mSectionsDownload.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mSectionsDownload.get(position).section_id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.download_section_item, parent, false);
                vh = new ViewHolder(convertView);
                // The holder is stored as the view's tag, which the event handlers read back to
                // reach the row's widgets.
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            vh.mSectionTitle.setText((position + 1) + "." + mSectionsDownload.get(position).name);

            // A non-null result marks the section as downloaded: it gets state 2 and joins
            // mSelectedSections, so selectAll skips it and setSelectedCount does not count it.
            if (SectionDetail.syncRestoreFromFile(mSectionsDownload.get(position).section_id) != null) {
                vh.mCheckSelected.setVisibility(View.GONE);
                vh.mDownloadStatus.setVisibility(View.VISIBLE);
                vh.mDownloadStatus.setText(getResources().getString(R.string.downloaded));
                mSectionsDownload.get(position).download_state = 2;
                if(!mSelectedSections.contains(mSectionsDownload.get(position))){
                    mSelectedSections.add(mSectionsDownload.get(position));
                }

            } else {
                vh.mCheckSelected.setVisibility(View.VISIBLE);
                vh.mDownloadStatus.setVisibility(View.GONE);
            }

            // The checkbox stays visible only for state 1. The else branch hides it even on an
            // undownloaded state-0 row the branch above just showed, and unchecks it because the
            // view may be recycled from a checked row.
            if (mSectionsDownload.get(position).download_state == 1) {
                vh.mCheckSelected.setVisibility(View.VISIBLE);
                vh.mCheckSelected.setChecked(true);
                if(!mSelectedSections.contains(mSectionsDownload.get(position))){
                    mSelectedSections.add(mSectionsDownload.get(position));
                }
                setSelectedCount();
            } else {
                vh.mCheckSelected.setVisibility(View.GONE);

                //不能复用原view
                vh.mCheckSelected.setChecked(false);
            }

            // A new listener is set on every bind so that it refers to the current position and
            // holder.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mSectionsDownload.get(position).download_state == 2) {
                        return;
                    }


                    // A tap toggles the row: removing it sets state 0 and unchecks the box, adding
                    // it sets state 1 and shows the box checked. The button count is refreshed
                    // either way.
                    if (mSelectedSections.contains(mSectionsDownload.get(position))) {
                        mSelectedSections.remove(mSectionsDownload.get(position));
                        vh.mCheckSelected.setChecked(false);
                        mSectionsDownload.get(position).download_state = 0;
                        setSelectedCount();
                    } else {
                        mSelectedSections.add(mSectionsDownload.get(position));
                        vh.mCheckSelected.setVisibility(View.VISIBLE);
                        vh.mCheckSelected.setChecked(true);
                        mSectionsDownload.get(position).download_state = 1;
                        setSelectedCount();
                    }

                }
            });
            // get may return null when no downloader exists for the section; isRegistered keeps
            // the fragment from being registered twice on the same bus.
            SectionDownloader sectionDownloader = SectionDownloader.get(mSectionsDownload.get(position).section_id);
            if(sectionDownloader!=null && sectionDownloader.getEventBus()!=null && !sectionDownloader.getEventBus().isRegistered((CacheSectionsFragment.this))){
                sectionDownloader.getEventBus().register(CacheSectionsFragment.this);

            }
            // The latest view bound for a section_id is kept; entries still pointing at this
            // recycled view for other sections are dropped.
            Iterator<Map.Entry<Long,WeakReference<View>>> it = sectionWeakViewMap.entrySet().iterator();
            while (it.hasNext()) {
                if (it.next().getValue().get() == convertView) {
                    it.remove();
                }
            }
            sectionWeakViewMap.put(mSectionsDownload.get(position).section_id, new WeakReference<View>(convertView));

            return convertView;
        }

        /**
         * Holds one row's three widgets, filled by ButterKnife.bind from the row layout.
         */
        public class ViewHolder {
            @BindView(R.id.sectionTitle)
            TextView mSectionTitle;
            @BindView(R.id.checkSelected)
            CheckBox mCheckSelected;
            @BindView(R.id.downloadStatus)
            TextView mDownloadStatus;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
