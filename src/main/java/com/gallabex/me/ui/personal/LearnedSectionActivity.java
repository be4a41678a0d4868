/*
 * Shows the signed-in user's learned sections in a pull-to-refresh list. Each row can play its
 * video inline, be favourited or unfavourited, and be shared. The list is filled once from the
 * server into mLearnedSections, which the adapter reads directly. A single media player owned by
 * the adapter is placed into whichever row's play button was tapped, and mSelectedItemPosition
 * tracks that row so scrolling, pausing or clearing can stop it. On resume, the row at the
 * position stored in the application object is replayed by simulating a tap on its play button,
 * found through the weak row-view map filled in getView. Share-complete events from the WeChat and
 * Weibo buses become a score request for the section id remembered when the share button was
 * tapped.
 */
package com.gallabex.me.ui.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.dto.learned.SectionLearnedOuterWrapper;
import com.gallabex.me.dto.learned.SectionLearnedWrapper;
import com.gallabex.me.dto.section.SectionItem;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.Api2;
import com.gallabex.me.server.api3.CourseApi;
import com.gallabex.me.server.api3.SectionApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.course.LearningActivity;
import com.gallabex.me.ui.course.NoCardLearningActivity;
import com.gallabex.me.ui.microblog.DubbingShowListActivity;
import com.gallabex.me.ui.microblog.ExplShowListActivity;
import com.gallabex.me.ui.section.RoleSelectPanel;
import com.gallabex.me.ui.share.CommonShareParamsEx;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.MEItemMediaPlayer;
import com.gallabex.me.widget.ResourceUtils;
import com.gallabex.me.wxapi.WXEntryActivity;
import com.midetia.widget.PullToRefreshListViewExtend;
import com.squareup.picasso.PicassoEx;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * 已学课程记录
 */
@Deprecated
public class LearnedSectionActivity extends ActionBarBaseActivity {
    /**
     * These fields are injected by ButterKnife.bind in onCreate, so they are null before it runs.
     */
    @BindView(R.id.back_button_wrapper)
    RelativeLayout mBackButtonWrapper;
    @BindView(R.id.clearRecords)
    RelativeLayout mClearRecords;
    @BindView(R.id.learned_section)
    PullToRefreshListViewExtend mLearnedSection;
    @BindView(R.id.sectionListPlaceHolder)
    FrameLayout mSectionListPlaceHolder;

    /**
     * Role chooser opened from a multi-role row. It is kept so the back key can dismiss it.
     */
    private RoleSelectPanel mSelectRolesPopupWin;
    /**
     * Backing list shared with the adapter. getCount, getItem and getView read it directly, so
     * every change must be followed by notifyDataSetChanged.
     */
    private List<SectionItem> mLearnedSections;
    private LearnedSectionAdapter adapter;
    /**
     * Set by a row's play button and reset to -1 by stopVideo. getView compares it with each
     * position to decide whether that row's thumbnail mask stays hidden.
     */
    private int mSelectedItemPosition = -1; // 默认没有选中项
    /**
     * True while the role chooser opened from a row is showing. onKeyDown uses it to turn the back
     * key into a dismiss.
     */
    private boolean isRoleSelectPanelPoped = false;
    /**
     * Latest tip popup. Each tap on a tip icon replaces it, so only the newest one can be
     * dismissed by the back key.
     */
    private TipsPopupWin mTipPopupWin;

    /**
     * Section whose share button was tapped last. shareAddScore reads it and resets it to 0 when a
     * share completes.
     */
    private long mSectionId;

    /**
     * Maps a list position to the row view last returned for it. Views are held weakly so rows the
     * list drops can be collected. Because rows are recycled, one view may appear under several
     * positions, and only the latest entry for a position matches its current row.
     */
    private HashMap<Long, WeakReference<View>> sectionWeakViewMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learned_sections);
        // Binding must happen before any use of the list and button fields below.
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The list must exist before the adapter is attached, because getCount reads its size.
        mLearnedSections = new ArrayList<>();
        adapter = new LearnedSectionAdapter(this);
        mLearnedSection.setAdapter(adapter);
        // 选中项滚出可见区域时停止视频
        mLearnedSection.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stops playback once the selected row leaves the checked range. For example, with
                // firstVisibleItem 5 and visibleItemCount 4, a selection below 4 or at 8 or above
                // stops the video, while 4 to 7 keeps playing.
                if (mSelectedItemPosition < firstVisibleItem - 1 || mSelectedItemPosition >= firstVisibleItem + visibleItemCount - 1) {
                    adapter.stopVideo();
                }
            }
        });


        // 清除ME应用里已播放列表数据
        MEApplication.get().gPreviewedSections.clear();

        // Sections are appended asynchronously, so the list starts empty and is refreshed when the
        // data arrives.
        fetchLearnedSection();

        initListener();
    }

    /**
     * Each bus is unregistered before registering so this activity is never subscribed twice.
     * onDestroy unregisters both.
     */
    private void initListener() {
        WXEntryActivity.getEventBusWBShare().unregister(this);
        WXEntryActivity.getEventBusWBShare().register(this);
        WXEntryActivity.getEventBusWXShare().unregister(this);
        WXEntryActivity.getEventBusWXShare().register(this);
    }

    //单条课程的微信分享监听
    public void onEventMainThread(WXEntryActivity.WXShareComplete event) {
        // Both share buses lead to the same score request.
        shareAddScore();
    }

    //单条课程的微博分享监听
    public void onEventMainThread(WXEntryActivity.WBShareComplete event) {
        shareAddScore();
    }

    @OnClick({R.id.back_button_wrapper, R.id.clearRecords})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back_button_wrapper:
                this.finish();
                break;
            case R.id.clearRecords:
                // Playback is paused before the confirmation dialog so the video does not keep
                // running behind it.
                if (adapter != null) {
                    adapter.pauseVideo();
                }
                // With no records the dialog is not shown and the tap does nothing.
                if (mLearnedSections != null && mLearnedSections.size() > 0) {
                    new AlertDialog.Builder(this).setTitle(getString(R.string.confirm_clear_record)).setPositiveButton(getString(R.string.personal_btn_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UserAuthInfo userAuthInfo = Personalization.get().getUserAuthInfo();

                            // The user id is narrowed to int for this call. Results are observed
                            // on the main thread because they change the list and the adapter.
                            CourseApi.removeLearingRecord((int) userAuthInfo.getId())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<HashMap>() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            e.printStackTrace();
                                            ToastUtils.show(LearnedSectionActivity.this.getString(R.string.personal_record_clear_failed), Toast.LENGTH_LONG);
                                        }

                                        @Override
                                        public void onNext(HashMap hashMap) {
                                            // The response map is expected to carry a Boolean
                                            // under "result", and true means the records were
                                            // removed.
                                            boolean success = (Boolean) hashMap.get("result");
                                            if (success) {
                                                ToastUtils.show(LearnedSectionActivity.this.getString(R.string.personal_record_clear_success), Toast.LENGTH_LONG);
                                                // 清空全部数据
                                                mLearnedSections.clear();
                                                // The adapter is told about the now-empty list, then
                                                // the player is detached and released, since no row
                                                // remains to host it.
                                                adapter.notifyDataSetChanged();
                                                adapter.stopVideo();
                                            } else {
                                                ToastUtils.show(LearnedSectionActivity.this.getString(R.string.personal_record_clear_failed), Toast.LENGTH_LONG);
                                            }
                                        }
                                    });
                        }
                    }).setNegativeButton(getString(R.string.personal_cancel), null).show();
                }
                break;
        }
    }


    private void fetchLearnedSection() {
        // Requests the learned sections once, with the arguments 20 and 0. A failure is only
        // printed, leaving the list empty.
        SectionApi.getSectionLearned(20, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SectionLearnedOuterWrapper>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SectionLearnedOuterWrapper sectionLearnedOuterWrapper) {
                        // A null response leaves the list unchanged.
                        if (sectionLearnedOuterWrapper != null) {
                            List<SectionLearnedWrapper> wrapper = sectionLearnedOuterWrapper.list;
                            // Wrappers whose section_info is null are skipped, so the row count
                            // can be lower than the number of wrappers returned.
                            for (SectionLearnedWrapper w : wrapper) {
                                SectionItem section = w.section_info;
                                if (section != null) {
                                    mLearnedSections.add(section);
                                }
                            }
                            // One refresh after all sections are appended, rather than one per
                            // item.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wake lock taken here is released in onPause, so the screen is kept on only while
        // this activity is in front.
        DisplayAdapter.aquireWakeLock(this);

        // A value above -1 in the application object marks a row whose playback should resume.
        if (MEApplication.get().gSelectedItemPosition > -1) {
            long selectedPosition = MEApplication.get().gSelectedItemPosition;

            // 恢复之前选中项的播放
            if (sectionWeakViewMap != null && sectionWeakViewMap.get(selectedPosition) != null) {
                // The row view may already have been collected, in which case nothing is replayed.
                View view = sectionWeakViewMap.get(selectedPosition).get();
                if (view != null) {
                    LearnedSectionAdapter.LearnedSectionViewHolder viewHolder = (LearnedSectionAdapter.LearnedSectionViewHolder) view.getTag();
                    if (viewHolder != null) {
                        // The simulated tap runs the play button's listener, which makes this row
                        // mSelectedItem and plays its video in it.
                        viewHolder.mItemVideoPlayBtn.performClick();
                        mSelectedItemPosition = MEApplication.get().gSelectedItemPosition;
                        // 填充收藏按钮
                        viewHolder.mFavDubbingShow.setImageResource(MEApplication.get().gSelectedSectionFavState == 1 ? R.drawable.btn_section_collect_selected : R.drawable.btn_section_collect_normal);
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches the player and sets mSelectedItemPosition to -1 before the wake lock is
        // released.
        adapter.stopVideo();
        DisplayAdapter.releaseWakeLock(this);
        // The application-wide video values are cleared after this activity's own playback state
        // has been reset.
        MEApplication.get().resetGlobalVideoVal();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopVideo tolerates repeated calls: with no selected row it only releases the
        // controller, if one exists. The buses are then unregistered to match initListener.
        adapter.stopVideo();
        WXEntryActivity.getEventBusWBShare().unregister(this);
        WXEntryActivity.getEventBusWXShare().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the role chooser flag is set. Both popups are dismissed and
        // the flag is cleared. Otherwise the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && isRoleSelectPanelPoped) {
            if (mSelectRolesPopupWin != null) {
                mSelectRolesPopupWin.dismiss();
            }

            if (mTipPopupWin != null) {
                mTipPopupWin.dismiss();
            }
            isRoleSelectPanelPoped = false;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds share parameters for a section. The link appends the section id and "android_" plus
     * the app version name to the configured base, so id 42 with version name 1.0 ends in
     * "&id=42&v=android_1.0".
     */
    private void showSharePanel(SectionItem section) {
        CommonShareParamsEx commonShareParams = new CommonShareParamsEx();
        String shareUrl = AppConfig.getShareSectionUrl() + "&id=" + section.section_id + "&v=android" + "_" + MEApplication.getPackageInfo().versionName;
        commonShareParams.video_name = section.movie_name;
        commonShareParams.user_name = Personalization.get().getUserAuthInfo().getName();
        commonShareParams.section_name = section.name;
        commonShareParams.content_en = section.intro;
        commonShareParams.setTitle(section.name);
        commonShareParams.setDescription(Personalization.get().getUserAuthInfo().getName() + getString(R.string.no_card_desc));
        // The thumbnail map must contain a "590x332" entry, the same key getView reads.
        commonShareParams.setThumb_url(section.thumbnail.get("590x332").getAsString());
        commonShareParams.setShare_url(shareUrl);
        // content_type is 3 for sections with cards and 7 otherwise.
        if (section.has_card == 1)
            commonShareParams.content_type = 3;
        else
            commonShareParams.content_type = 7;
    }

    private void shareAddScore() {
        // Reports the shared section, then resets the id so a later share event without a new tap
        // reports 0.
        MEApplication.get().shareCallBack(mSectionId);
        mSectionId = 0;
        // The score request runs on the main-thread worker, and its result toast shows the
        // returned number through a format string.
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                // The first argument joins the user id with ",SCORE_SECTION_SHARE"; user 15 gives
                // "15,SCORE_SECTION_SHARE". Errors go to the shared exception handler.
                Api.SNS().addScore(Personalization.get().getUserAuthInfo().getId() + ",SCORE_SECTION_SHARE", Personalization.get().getUserAuthInfo().getId(), "SCORE_SECTION_SHARE").subscribe(new SubscriberBase<Integer>() {
                    @Override
                    public void doOnNext(Integer item) {
                        if (LearnedSectionActivity.this != null) {
                            Toast.makeText(LearnedSectionActivity.this, String.format(LearnedSectionActivity.this.getString(R.string.create_moli_value), item), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        ExceptionUtil.handleException(LearnedSectionActivity.this, e);
                    }
                });
            }
        });
    }

    /**
     * Supplies rows from mLearnedSections and owns the single media player shared by all rows. It
     * receives the player's events to stop playback at the end or restart it on loop.
     */
    public class LearnedSectionAdapter extends BaseAdapter implements MEItemMediaPlayer.EventListener {
        private MEItemMediaPlayer player;
        /**
         * Holder of the row that currently hosts the player, or null before the first play.
         * stopVideo restores that row's mask and play button.
         */
        private LearnedSectionViewHolder mSelectedItem;

        public LearnedSectionAdapter(Context context) {
            // The context must be an Activity, because it is cast for the player.
            player = new MEItemMediaPlayer((Activity) context);
            player.setEventListener(this);
        }

        @Override
        public void OnSetMediaPlayer(MEItemMediaPlayer player) {
        }

        @Override
        public void switchFullScreen(boolean isEnter) {
        }

        @Override
        public void playComplete() {
            // When a video ends, the player is detached and released, and the row's thumbnail and
            // play button are shown again.
            stopVideo();
        }

        @Override
        public void loop() {
            // Restarts playback by repeating the tap on the selected row's play button. This needs
            // a row to have been played first, because mSelectedItem is null until then.
            mSelectedItem.mItemVideoPlayBtn.performClick();
        }

        @Override
        public void favIcon(boolean mIsShow) {

        }

        @Override
        public void repeatSwitc(boolean isChecked) {

        }

        /**
         * Holds the views of one section row. It is bound once per inflated row and reused through
         * the view tag when the list recycles rows.
         */
        public class LearnedSectionViewHolder {
            @BindView(R.id.mfs_mp_component)
            RelativeLayout mMfsMpComponent;
            @BindView(R.id.item_mfs_video_mask)
            ImageView mItemMfsVideoMask;
            @BindView(R.id.item_video_play_btn)
            ImageButton mItemVideoPlayBtn;
            @BindView(R.id.mfs_comp_wrapper)
            RelativeLayout mMfsCompWrapper;
            @BindView(R.id.txtSectionName)
            TextView mTxtSectionName;
            @BindView(R.id.moyinIndicator)
            ImageButton mMoyinIndicator;
            @BindView(R.id.categoryRole)
            ImageButton mCategoryRole;
            @BindView(R.id.contentWrapper)
            LinearLayout mContentWrapper;
            @BindView(R.id.btnPlay)
            Button mBtnPlay;
            @BindView(R.id.centerWrapper)
            LinearLayout mCenterWrapper;
            @BindView(R.id.nail)
            View mNail;
            @BindView(R.id.txtSectionLvlName)
            TextView mTxtSectionLvlName;
            @BindView(R.id.difficulty_indicator)
            LinearLayout mDifficultyIndicator;
            @BindView(R.id.attendanceCount)
            TextView mAttendanceCount;
            @BindView(R.id.watch_count)
            TextView mWatchCount;
            @BindView(R.id.show_more_dub)
            LinearLayout mShowMoreDub;
            @BindView(R.id.show_more_splitline)
            LinearLayout mShowMoreSplitline;
            @BindView(R.id.show_more_expl)
            LinearLayout mShowMoreExpl;
            @BindView(R.id.show_more_btn_grp)
            LinearLayout mShowMoreBtnGrp;
            @BindView(R.id.bottom_placeholder)
            LinearLayout mBottomPlaceholder;
            @BindView(R.id.show_more_wrapper)
            LinearLayout mShowMoreWrapper;
            @BindView(R.id.share_dubbing_show)
            ImageView mShareDubbingShow;
            @BindView(R.id.share_section_wrapper)
            LinearLayout mShareSectionWrapper;
            @BindView(R.id.fav_dubbing_show)
            ImageView mFavDubbingShow;
            @BindView(R.id.fav_section_wrapper)
            LinearLayout mFavSectionWrapper;

            LearnedSectionViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        @Override
        public int getCount() {
            return mLearnedSections.size();
        }

        @Override
        public Object getItem(int position) {
            return mLearnedSections.get(position);
        }

        /**
         * Row ids are section ids, not positions.
         */
        @Override
        public long getItemId(int position) {
            return mLearnedSections.get(position).section_id;
        }

        /**
         * Pauses without detaching the player, so the row keeps its player view. If the player or
         * its controller is absent, nothing happens.
         */
        public void pauseVideo() {
            if (player != null && player.getMfsDetailMediaController() != null)
                player.getMfsDetailMediaController().pauseVideo();
        }

        public void stopVideo() {
            // Reset first so that getView shows the thumbnail mask for every row after this.
            mSelectedItemPosition = -1;
            if (mSelectedItem != null) {
                // The selected holder is not cleared, so a later call removes the player view from
                // the same container and shows the mask again.
                mSelectedItem.mMfsMpComponent.removeView(player.getViewRoot());
                mSelectedItem.mItemMfsVideoMask.setVisibility(View.VISIBLE);
                mSelectedItem.mItemVideoPlayBtn.setVisibility(View.VISIBLE);
            }
            // Releasing the controller frees the video even when no row was ever selected.
            if (player != null && player.getMfsDetailMediaController() != null) {
                player.getMfsDetailMediaController().releaseVideo();
            }
        }

        /**
         * Binds the section at position into a new or recycled row. Because rows are reused, the
         * visibility of each optional view is set in both branches of its check, overwriting
         * values from a previously shown section.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final LearnedSectionViewHolder holder;
            // A null convertView means a new row is inflated and its holder is stored as the tag.
            // Otherwise the holder stored earlier is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(LearnedSectionActivity.this).inflate(R.layout.section_item, null);
                holder = new LearnedSectionViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (LearnedSectionViewHolder) convertView.getTag();
            }
            final SectionItem section = mLearnedSections.get(position);
            holder.mTxtSectionName.setText(section.name);
            // The more-buttons group is hidden for every row.
            holder.mShowMoreBtnGrp.setVisibility(View.GONE);
            // 进行难度系数处理
            List<ImageView> images = ResourceUtils.getDifficultyIndicator(LearnedSectionActivity.this, section.difficulty_level);
            // Old indicator images are removed first; otherwise a recycled row would keep the
            // previous section's images.
            holder.mDifficultyIndicator.removeAllViews();
            for (ImageView img : images) {
                holder.mDifficultyIndicator.addView(img);
            }
            if (section.has_bg_audio == 1) {
                holder.mMoyinIndicator.setVisibility(View.VISIBLE);
                holder.mMoyinIndicator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap creates a new popup, replacing mTipPopupWin.
                        mTipPopupWin = new TipsPopupWin(LearnedSectionActivity.this, "moyin");
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        // Places the tip above the tapped icon. x is the icon's left edge minus
                        // half the popup width plus 7dp; y is the icon's top minus the popup
                        // height. At density 2 the popup is 408px wide, so an icon at x 500 gives
                        // 500 - 204 + 14 = 310.
                        mTipPopupWin.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - mTipPopupWin.getWidth() / 2 + DisplayAdapter.dip2px(LearnedSectionActivity.this, 7f), location[1] - mTipPopupWin.getHeight());
                        mTipPopupWin.update();
                    }
                });
            } else {
                holder.mMoyinIndicator.setVisibility(View.GONE);
            }
            if (section.has_multi_role == 1) {
                holder.mCategoryRole.setVisibility(View.VISIBLE);
                holder.mCategoryRole.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTipPopupWin = new TipsPopupWin(LearnedSectionActivity.this, "roles");
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        mTipPopupWin.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - mTipPopupWin.getWidth() / 2 + DisplayAdapter.dip2px(LearnedSectionActivity.this, 7f), location[1] - mTipPopupWin.getHeight());
                        mTipPopupWin.update();
                    }
                });
            } else {
                holder.mCategoryRole.setVisibility(View.GONE);
                // A no-op listener replaces any listener the recycled row got from a multi-role
                // section, even though the button is hidden.
                holder.mCategoryRole.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            // The bottom placeholder is shown for every row.
            holder.mBottomPlaceholder.setVisibility(View.VISIBLE);


            // Sections with has_card 1 open the learning flow and show level, difficulty and
            // learner count. Other sections open the no-card screen and show only the watch count.
            if (section.has_card == 1) {
                holder.mBtnPlay.setText(LearnedSectionActivity.this.getString(R.string.goto_play));
                holder.mBtnPlay.setBackgroundResource(R.drawable.go_play_button_bg);
                holder.mBtnPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Multi-role sections open the role chooser and set the flag that the back
                        // key checks.
                        if (section.has_multi_role == 1) {
                            mSelectRolesPopupWin = new RoleSelectPanel(LearnedSectionActivity.this, section.section_id,
                                    section.role_list, new RoleSelectPanel.OnSelectListener() {
                                @Override
                                public void onSelected() {
                                }
                            });
                            // The chooser is shown at the bottom of the window, anchored to the
                            // tapped button.
                            mSelectRolesPopupWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                            mSelectRolesPopupWin.update();
                            isRoleSelectPanelPoped = true;
                        } else {    // 单角色直接进入学习页面
                            Intent intent = new Intent(LearnedSectionActivity.this, LearningActivity.class);
                            intent.putExtra("section_id", section.section_id);
                            startActivity(intent);
                        }
                    }
                });

                holder.mShowMoreDub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(LearnedSectionActivity.this, DubbingShowListActivity.class);

                        Bundle bundle = new Bundle();
                        // The section id is narrowed to int for these two list screens, while the
                        // other intents carry it unchanged.
                        bundle.putInt("section_id", (int) section.section_id);

                        intent.putExtras(bundle);
                        LearnedSectionActivity.this.startActivity(intent);
                    }
                });
                holder.mShowMoreExpl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(LearnedSectionActivity.this, ExplShowListActivity.class);

                        Bundle bundle = new Bundle();
                        bundle.putInt("section_id", (int) section.section_id);

                        intent.putExtras(bundle);
                        LearnedSectionActivity.this.startActivity(intent);
                    }
                });

                holder.mTxtSectionLvlName.setVisibility(View.VISIBLE);
                holder.mDifficultyIndicator.setVisibility(View.VISIBLE);
                holder.mAttendanceCount.setVisibility(View.VISIBLE);
                holder.mWatchCount.setVisibility(View.GONE);

                // preview_count fills the count text for both kinds of section, each with its own
                // format string.
                holder.mAttendanceCount.setText(String.format(LearnedSectionActivity.this.getString(R.string.section_learn_count), section.preview_count));

            } else {
                holder.mBtnPlay.setText(LearnedSectionActivity.this.getString(R.string.goto_watch));
                holder.mBtnPlay.setBackgroundResource(R.drawable.go_watch_button_bg);
                holder.mBtnPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LearnedSectionActivity.this, NoCardLearningActivity.class);
                        // The no-card screen also receives the course id.
                        intent.putExtra("course_id", section.course_id);
                        intent.putExtra("section_id", section.section_id);
                        startActivity(intent);
                    }
                });
                holder.mTxtSectionLvlName.setVisibility(View.GONE);
                holder.mDifficultyIndicator.setVisibility(View.GONE);
                holder.mAttendanceCount.setVisibility(View.GONE);
                holder.mWatchCount.setVisibility(View.VISIBLE);

                holder.mWatchCount.setText(String.format(LearnedSectionActivity.this.getString(R.string.section_watch_count), section.preview_count));
            }

            // The video area spans the screen width minus 30dp and keeps a 16:9 ratio using
            // integer division. A 1080px screen at density 3 gives width 1080 - 90 = 990 and
            // height 990 * 9 / 16 = 556.
            int width = DisplayAdapter.getWidthPixels() -
                    DisplayAdapter.dip2px(LearnedSectionActivity.this, 30.0f);

            int height = width * 9 / 16;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    height);

            // The mask and the player container share the same params, so the thumbnail and the
            // player occupy the same area.
            holder.mItemMfsVideoMask.setLayoutParams(lp);
            holder.mMfsMpComponent.setLayoutParams(lp);

            holder.mItemVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previously playing row gets its mask and play button back before another
                    // row takes the player.
                    if (mSelectedItem != null) {
                        mSelectedItem.mItemMfsVideoMask.setVisibility(View.VISIBLE);
                        mSelectedItem.mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                    }

                    // mSelectedItem is updated before playOn, so the row passed to the player is
                    // the one recorded.
                    mSelectedItem = holder;
                    // Passes this row's position, its current is_fav value and the tag "learned"
                    // along with the video and names.
                    player
                            .playOn(
                                    mSelectedItem.mMfsMpComponent,
                                    section.video,
                                    section.name,
                                    section.section_id,
                                    null,
                                    position,
                                    mLearnedSections.get(position).is_fav,
                                    "learned");

                    holder.mItemMfsVideoMask.setVisibility(View.GONE);
                    holder.mItemVideoPlayBtn.setVisibility(View.GONE);

                    // Set last; if this row is rebound, getView sees the match and keeps the mask
                    // hidden.
                    mSelectedItemPosition = position;
                }
            });

            // Uses the same "590x332" thumbnail key as the share panel.
            String thumbnail = section.thumbnail.get("590x332").getAsString();
            // The thumbnail is loaded only for rows that are not playing. The playing row keeps
            // its mask hidden so the player stays visible.
            if (mSelectedItemPosition != position) {
                holder.mItemMfsVideoMask.setVisibility(View.VISIBLE);
                holder.mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                PicassoEx.with(LearnedSectionActivity.this).load(thumbnail).into(holder.mItemMfsVideoMask);

            } else {
                holder.mItemMfsVideoMask.setVisibility(View.GONE);
                holder.mItemVideoPlayBtn.setVisibility(View.GONE);
            }

            // 收藏
            if (section.is_fav == 1) {
                // An is_fav value of 1 shows the selected favourite icon; any other value shows
                // the normal one.
                holder.mFavDubbingShow.setImageResource(R.drawable.btn_section_collect_selected);
            } else {
                holder.mFavDubbingShow.setImageResource(R.drawable.btn_section_collect_normal);
            }
            holder.mFavSectionWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current is_fav decides whether to remove or add. On a true result the
                    // icon and is_fav switch. On a false result they are set to the state they had
                    // before the tap. Errors go to the base subscriber's handling.
                    if (section.is_fav == 1) {
                        Api2.Course().removeFavSection(section.section_id)
                                .subscribe(new SubscriberBase<Boolean>() {
                                    @Override
                                    public void doOnCompleted() {
                                        super.doOnCompleted();
                                    }

                                    @Override
                                    public void doOnError(Throwable e) {
                                        super.doOnError(e);
                                    }

                                    @Override
                                    public void doOnNext(Boolean item) {
                                        if (item) {
                                            // adjust the icon and the fav stat
                                            holder.mFavDubbingShow.setImageResource(R.drawable.btn_section_collect_normal);
                                            // Written into the list item so a rebind and the next
                                            // tap both see the new state.
                                            mLearnedSections.get(position).is_fav = 0;
                                            // The player's favourite state is updated only when
                                            // this row is the one playing.
                                            if (mSelectedItemPosition == position) player.setSectionFavStat(mLearnedSections.get(position).is_fav);
                                        } else {
                                            holder.mFavDubbingShow.setImageResource(R.drawable.btn_section_collect_selected);
                                            mLearnedSections.get(position).is_fav = 1;
                                        }
                                    }
                                });
                    } else {
                        Api2.Course().addSectionToFav(section.section_id)
                                .subscribe(new SubscriberBase<Boolean>() {
                                    @Override
                                    public void doOnCompleted() {
                                        super.doOnCompleted();
                                    }

                                    @Override
                                    public void doOnError(Throwable e) {
                                        super.doOnError(e);
                                    }

                                    @Override
                                    public void doOnNext(Boolean item) {
                                        if (item) {
                                            holder.mFavDubbingShow.setImageResource(R.drawable.btn_section_collect_selected);
                                            mLearnedSections.get(position).is_fav = 1;
                                            if (mSelectedItemPosition == position) player.setSectionFavStat(mLearnedSections.get(position).is_fav);
                                        } else {
                                            holder.mFavDubbingShow.setImageResource(R.drawable.btn_section_collect_normal);
                                            mLearnedSections.get(position).is_fav = 0;
                                        }
                                    }
                                });
                    }
                }
            });
            // The section id is stored before sharing so the share-complete event can report it.
            holder.mShareSectionWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSectionId = section.section_id;
                    showSharePanel(section);
                }
            });

            //保存最新的
            sectionWeakViewMap.put((long) position, new WeakReference<View>(convertView));
            return convertView;
        }
    }

    /**
     * Small popup holding three tip images; the type string picks which one is made visible.
     */
    private class TipsPopupWin extends PopupWindow {
        private View mTipView;
        private ImageView mMoyinTip;
        private ImageView mTeachTip;
        private ImageView mRolesTip;

        public TipsPopupWin(Context context, String type) {
            super(context);
            mTipView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.section_tips, null);
            mMoyinTip = (ImageView) mTipView.findViewById(R.id.moyinTip);
            mTeachTip = (ImageView) mTipView.findViewById(R.id.teachTip);
            mRolesTip = (ImageView) mTipView.findViewById(R.id.rolesTip);
            setOutsideTouchable(true);
            setContentView(mTipView);
            // Fixed size of 204 by 53 dp; getView uses the size to place the popup above an icon.
            setWidth(DisplayAdapter.dip2px(context, 204f));
            setHeight(DisplayAdapter.dip2px(context, 53f));
            // A background drawable is set together with outside touch, so a touch outside the
            // popup dismisses it.
            setBackgroundDrawable(new BitmapDrawable());
            // A type other than the three known strings changes no visibility.
            if (type.equals("moyin")) {
                mMoyinTip.setVisibility(View.VISIBLE);
            } else if (type.equals("teach")) {
                mTeachTip.setVisibility(View.VISIBLE);
            } else if (type.equals("roles")) {
                mRolesTip.setVisibility(View.VISIBLE);
            }
        }
    }
}
