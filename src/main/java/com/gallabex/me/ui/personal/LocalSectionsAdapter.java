/*
 * Lists sections in a RecyclerView: first the sections still in the download queue, then the
 * stored sections. Position p maps to the queue list while p is below the queue size, and to
 * sections at p minus the queue size otherwise; onBindViewHolder and getItemId share this mapping.
 * An external edit button toggles a delete mode that slides every row 60dp left and lets
 * delete_btn remove a section's folder and list entry. A single MEItemMediaPlayer is shared by all
 * rows for inline playback. mSelectedItem records which row's surface holds it, and stopVideo
 * restores that row's thumbnail and play button.
 */
package com.gallabex.me.ui.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.dto.section.SubTitle;
import com.gallabex.me.provider.downloader.SectionDownloadQueueManager;
import com.gallabex.me.provider.downloader.SectionDownloader;
import com.gallabex.me.ui.card.TipCard;
import com.gallabex.me.ui.course.LearningActivity;
import com.gallabex.me.ui.course.NoCardLearningActivity;
import com.gallabex.me.ui.microblog.DubbingShowListActivity;
import com.gallabex.me.ui.section.RoleSelectPanel;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.widget.MEItemMediaPlayer;
import com.gallabex.me.widget.ResourceUtils;
import com.midetia.utils.FileUtil;
import com.squareup.picasso.PicassoEx;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the player's EventListener so that the end of playback and looping can act on the row
 * in mSelectedItem.
 */
public class LocalSectionsAdapter extends RecyclerView.Adapter<LocalSectionsAdapter.LocalSectionViewHolder> implements MEItemMediaPlayer.EventListener {
    /**
     * Overwritten on every bind and read only within that same bind, when the thumbnail is loaded
     * into the row.
     */
    private String thumbnail;

    private Context context;

    public List<SectionDetail> sections = new ArrayList<>();
    /**
     * Taken from the queue manager when the adapter is created. Its rows come before sections, so
     * removing from it shifts every stored section's position.
     */
    public List<SectionDetail> downLodeSections = SectionDownloadQueueManager.get().getSectionsInQueue();

    private MEItemMediaPlayer player;

    private JsonArray roles;

    private boolean isRoleSelectPanelPoped = false;
    private RoleSelectPanel mSelectRolesPopupWin;

    /**
     * Keyed by adapter position cast to long, not by section id. A rebind of a position replaces
     * its entry, and the weak references let recycled holders be collected.
     */
    private HashMap<Long, WeakReference<LocalSectionViewHolder>> sectionWeakViewMap = new HashMap<>();
    /**
     * The holder whose surface last received the player. stopVideo does not clear it, so it can
     * point at a row that is no longer playing.
     */
    private LocalSectionViewHolder mSelectedItem;

    private TipsPopupWin mTipPopupWin;

    private EventListener mEventListener;

    private int mSelectedItemPosition = -1;
    /**
     * Flipped by the edit button. Every bind reads it to place the row, and every delete click
     * reads it to decide whether to act.
     */
    private boolean isDeleteState = false;

    private RelativeLayout editbtn;
    private TextView edit;

    public HashMap<Long, WeakReference<LocalSectionViewHolder>> getSectionWeakViewMap() {
        return sectionWeakViewMap;
    }

    /**
     * Told the adapter position of a row whose video has just started playing.
     */
    public interface EventListener {
        public void setOnClickItem(int position);
    }


    public EventListener getEventListener() {
        return mEventListener;
    }


    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    /**
     * context must be an Activity, because the player is built from it through a cast. Any other
     * Context throws ClassCastException here.
     */
    public LocalSectionsAdapter(List<SectionDetail> sections, RecyclerView recyclerView, final Context context, RelativeLayout editbtn, final TextView edit) {
        this.context = context;
        this.sections = sections;
        this.player = new MEItemMediaPlayer((Activity) context);
        this.player.setEventListener(this);
        this.editbtn = editbtn;
        this.edit = edit;
        // Stable ids depend on getItemId returning the section id for the same position mapping
        // used when binding.
        setHasStableIds(true);
        editbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles delete mode and swaps the button label between the done and edit
                // strings.
                isDeleteState = !isDeleteState;
                if (isDeleteState) {
                    edit.setText(context.getString(R.string.local_section_done));
                } else {
                    edit.setText(context.getString(R.string.local_section_edit));
                }
                // Playback is stopped before the full rebind, because every row moves and the
                // playing surface would shift with it.
                stopVideo();
                notifyDataSetChanged();

            }
        });
        // Resumes the download queue only when it is idle, holds at least one section, and the
        // network is up.
        if(!SectionDownloadQueueManager.get().isDownloading()
                && downLodeSections.size() > 0 && NetworkUtil.isNetConnecting()){
            SectionDownloadQueueManager.get().start();
        }
    }

    @Override
    public LocalSectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.local_section_item, parent, false);
        LocalSectionViewHolder viewHolder = new LocalSectionViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final LocalSectionViewHolder holder, final int position) {
        // The delete-mode offset is computed in pixels for this screen's density and applied to
        // root on every bind, so recycled rows always match the current mode.
        final int dp60 = DisplayAdapter.dip2px(context, 60);
        if (isDeleteState) {
            holder.root.setTranslationX(-dp60);
        } else {
            holder.root.setTranslationX(0);
        }
        final boolean isDownload;
        final SectionDetail section;
        // For example, with 2 queued and 3 stored sections, positions 0 and 1 are queue rows, and
        // position 4 binds sections.get(4 - 2), the third stored section.
        if (position < downLodeSections.size()) {
            isDownload = true;
            final SectionDetail downLodeSeciton = downLodeSections.get(position);
            section = downLodeSeciton;
            // Can be null when no downloader exists for this id, which is why each use below
            // checks it.
            final SectionDownloader sectionDownloader = SectionDownloader.get(downLodeSeciton.id);
            holder.delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Outside delete mode the click is ignored. Inside it, the download is paused
                    // first so nothing writes into the folder that is about to be deleted.
                    if (isDeleteState) {
                        if (sectionDownloader != null && sectionDownloader.isDownloading()) {
                            sectionDownloader.pause();
                        }
                        SectionDownloadQueueManager.get().removeFromQueue(downLodeSeciton.id);
                        FileUtil.delFolder(downLodeSeciton.getStoreDir());
                        downLodeSections.remove(downLodeSeciton);
                        notifyDataSetChanged();
                    }
                }
            });

        } else {
            isDownload = false;
            final SectionDetail sectionDetail = sections.get(position - downLodeSections.size());
            section = sectionDetail;
            holder.delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isDeleteState) {
                        // Playback is stopped only if this row holds the player, so deleting
                        // another row leaves the current video running.
                        if (mSelectedItem == holder) {
                            stopVideo();
                        }
                        FileUtil.delFolder(sectionDetail.getStoreDir());
                        sections.remove(sectionDetail);
                        notifyDataSetChanged();
                    }

                }
            });
        }
        if (section != null) {
            holder.mTxtSectionName.setText(section.name);

            List<ImageView> imageViews = ResourceUtils.getDifficultyIndicator(context, section.difficulty_level);
            // No tags or an empty list means the speed label and difficulty icons are shown. A
            // non-empty list replaces them with a tag card.
            if (section.tags == null || section.tags.size() == 0) {
                holder.mDifficultyIndicator.removeAllViews();
                holder.mTxtSectionLvlName.setText("语速");
                holder.mTxtSectionLvlName.setVisibility(View.VISIBLE);
                for (ImageView imageView : imageViews) {
                    holder.mDifficultyIndicator.addView(imageView);
                }
            } else if (section.tags.size() > 0) {
                holder.mDifficultyIndicator.removeAllViews();
                holder.mTxtSectionLvlName.setText("");
                holder.mTxtSectionLvlName.setVisibility(View.GONE);
                TipCard card = new TipCard(context);
                card.addTips(section.tags);
                holder.mDifficultyIndicator.addView(card);
            }
        }


        // Only sections with background audio show this button, and its click opens the "moyin"
        // tip above it.
        if (section.has_bg_audio) {
            holder.mMoyinIndicator.setVisibility(View.VISIBLE);
            holder.mMoyinIndicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTipPopupWin = new TipsPopupWin(context, "moyin");
                    int[] location = new int[2];
                    // 获取点击按钮的坐标
                    view.getLocationOnScreen(location);
                    // The tip is centred over the button, nudged 7dp right, with its bottom at the
                    // button's top. For example, at density 2 with the button at x=300 and y=500,
                    // x = 300 - 408/2 + 14 = 110 and y = 500 - 106 = 394.
                    mTipPopupWin.showAtLocation(view, 0,
                            location[0] - mTipPopupWin.getWidth() / 2 + DisplayAdapter.dip2px(context, 7),
                            location[1] - mTipPopupWin.getHeight());
                    mTipPopupWin.update();

                }
            });

        } else {
            holder.mMoyinIndicator.setVisibility(View.GONE);
        }

        // Made visible here with its tip listener, but the has_multi_role check further down
        // decides its final visibility.
        holder.mCategoryRole.setVisibility(View.VISIBLE);
        holder.mCategoryRole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTipPopupWin = new TipsPopupWin(context, "roles");
                int[] location = new int[2];
                // 获取点击按钮的坐标
                view.getLocationOnScreen(location);
                mTipPopupWin.showAtLocation(view, 0,
                        location[0] - mTipPopupWin.getWidth() / 2 + DisplayAdapter.dip2px(context, 7),
                        location[1] - mTipPopupWin.getHeight());
                mTipPopupWin.update();

            }
        });

        holder.view.setOnClickListener(new MyOnClickListener(section));

        // has_card selects the "play" styling with difficulty and attendance count. Otherwise the
        // row gets "watch" styling with only a watch count, and both cases show preview_count.
        if (section.has_card) {
            holder.mBtnPlay.setText(context.getString(R.string.goto_play));
            holder.mBtnPlay.setBackgroundResource(R.drawable.go_play_button_bg);
            holder.mShowMore.setVisibility(View.GONE);
            holder.mTxtSectionLvlName.setVisibility(View.VISIBLE);
            holder.mDifficultyIndicator.setVisibility(View.VISIBLE);
            holder.mAttendanceCount.setVisibility(View.VISIBLE);
            holder.mWatchCount.setVisibility(View.GONE);
            holder.mAttendanceCount.setText(String.format(context.getString(R.string.section_learn_count), section.preview_count));
        } else {
            holder.mBtnPlay.setText(context.getString(R.string.goto_watch));
            holder.mBtnPlay.setBackgroundResource(R.drawable.go_watch_button_bg);
            holder.mShowMore.setVisibility(View.GONE);
            holder.mTxtSectionLvlName.setVisibility(View.GONE);
            holder.mDifficultyIndicator.setVisibility(View.GONE);
            holder.mAttendanceCount.setVisibility(View.GONE);
            holder.mWatchCount.setVisibility(View.VISIBLE);
            holder.mWatchCount.setText(String.format(context.getString(R.string.section_watch_count), section.preview_count));
        }


        holder.mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Multi-role sections open a role panel at the screen bottom instead of starting
                // an activity, and the flag lets onBack close it.
                if (section.has_multi_role) {
                    mSelectRolesPopupWin = new RoleSelectPanel(context,
                            section.id, section.role_list,
                            new RoleSelectPanel.OnSelectListener() {
                                @Override
                                public void onSelected() {

                                }
                            });
                    mSelectRolesPopupWin.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    mSelectRolesPopupWin.update();
                    isRoleSelectPanelPoped = true;
                } else {
                    // Card sections start LearningActivity with only section_id. The others start
                    // NoCardLearningActivity, which also receives course_id.
                    if (section.has_card) {
                        Intent i = new Intent(context, LearningActivity.class);
                        i.putExtra("section_id", section.id);
                        context.startActivity(i);
                    } else {
                        Intent i = new Intent(context, NoCardLearningActivity.class);
                        i.putExtra("course_id", section.course_id);
                        i.putExtra("section_id", section.id);
                        context.startActivity(i);
                    }
                }
            }
        });

        if (section.has_multi_role) {
            holder.mCategoryRole.setVisibility(View.VISIBLE);
        } else {
            holder.mCategoryRole.setVisibility(View.GONE);
        }


        thumbnail = DisplayAdapter.getThumbnailBySize(section.thumbnail, "590x332");
        // The height gives a 16:9 box across the screen width minus 30dp. Multiplying before
        // dividing keeps integer precision: at width 1080 and density 3, (1080 - 90) * 9 / 16 =
        // 556.
        int height = ((DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 30)) * 9) / 16;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        holder.mMfsVideoMask.setLayoutParams(layoutParams);
        // The mask and the video surface share one params object, so the thumbnail and the player
        // occupy the same area.
        holder.mMfsVideoSurfaceWrapper.setLayoutParams(layoutParams);

        holder.mVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previously selected row gets its thumbnail and play button back before this
                // row takes over as the selected item.
                if (mSelectedItem != null) {
                    mSelectedItem.mMfsVideoMask.setVisibility(View.VISIBLE);
                    mSelectedItem.mVideoPlayBtn.setVisibility(View.VISIBLE);
                }

                mSelectedItem = holder;
                // mSelectedItem has already changed when video_mp4 is null, yet nothing plays and
                // no listener is told.
                if (section.video_mp4 != null) {
                    String dataDir = SectionDetail.getSectionDataDir(section.id);
                    // The local file name is the remote path's last segment, slash included. For
                    // example, ".../a/v.mp4" becomes dataDir + "/v.mp4".
                    String localPath = dataDir + section.video_mp4.file.substring(section.video_mp4.file.lastIndexOf("/"));
                    // Subtitles are copied field by field from dialog_list, and the list stays
                    // empty when the section has no dialog.
                    List<SubTitle> st = new ArrayList<SubTitle>();
                    if (section.dialog_list != null) {
                        for (DialogItem di : section.dialog_list) {
                            SubTitle s = new SubTitle();
                            s.content_en = di.content_en;
                            s.content_cn = di.content_cn;
                            s.time_begin = di.time_begin;
                            s.time_end = di.time_end;
                            s.dialog_id = di.dialog_id;
                            s.fea_content = di.fea_content;
                            s.fea_byte = di.fea_v2_byte;
                            s.expl_count = di.expl_count;
                            st.add(s);
                        }
                    }
                    // Mounts the shared player on this row's surface with the local file and the
                    // subtitles.
                    player.playOn(mSelectedItem.mMfsVideoSurfaceWrapper, localPath, section.name, section.id, st, position,-1, "offline");
                    holder.mMfsVideoMask.setVisibility(View.GONE);
                    holder.mVideoPlayBtn.setVisibility(View.GONE);
                    getEventListener().setOnClickItem(position);
                }

            }
        });
        // Falls back to the 16:9 placeholder image if the thumbnail cannot be loaded.
        PicassoEx.with(context).load(thumbnail).error(R.drawable.pic_16x9).into(holder.mMfsVideoMask);
        holder.mBottomPlaceHolder.setVisibility(View.VISIBLE);
        holder.mShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, DubbingShowListActivity.class);
                Bundle bundle = new Bundle();
                // The id is narrowed to int and stored in a Bundle, so the receiving activity
                // reads it as an int extra.
                bundle.putInt("section_id", (int) section.id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // Queue rows swap the inline play button for download controls, so a section cannot be
        // played until it leaves the queue.
        if (isDownload) {
            holder.mVideoPlayBtn.setVisibility(View.GONE);
            holder.downloadcontroll.setVisibility(View.VISIBLE);
            final SectionDownloader sectionDownloader = SectionDownloader.get(section.id);
            // Registers the context on the downloader's event bus only if it is not already
            // registered, so rebinding the same row does not register it twice.
            if(sectionDownloader != null && sectionDownloader.getEventBus() != null && !sectionDownloader.getEventBus().isRegistered(context))
            sectionDownloader.getEventBus().register(context);
            // Shows the stop icon while downloading. Otherwise it shows the waiting icon and
            // resets the bar to 0, since recycled views may hold another row's progress.
            if (sectionDownloader != null && sectionDownloader.isDownloading()) {
                holder.downloadstate.setImageResource(R.drawable.btn_stop);
            } else {
                holder.downloadstate.setImageResource(R.drawable.btn_waiting);
                holder.local_section_progress.setProgress(0);
            }
            holder.downloadstate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click flips between pause and start, setting the icon for the new state
                    // before calling the downloader.
                    if (sectionDownloader != null && sectionDownloader.isDownloading()) {
                        holder.downloadstate.setImageResource(R.drawable.btn_play);
                        sectionDownloader.pause();
                    } else {
                        holder.downloadstate.setImageResource(R.drawable.btn_stop);
                        if (sectionDownloader != null){
                            sectionDownloader.start();
                        }
                    }
                }
            });
        } else {
            holder.mVideoPlayBtn.setVisibility(View.VISIBLE);
            holder.downloadcontroll.setVisibility(View.GONE);
        }
        holder.mFavDubbingShow.setVisibility(View.GONE);
        // Records this holder under its position, replacing any holder stored there earlier.
        sectionWeakViewMap.put((long) position, new WeakReference<LocalSectionViewHolder>(holder));

    }

    @Override
    public long getItemId(int position) {
        SectionDetail item;
        if (position < downLodeSections.size()) {
            item = downLodeSections.get(position);
        } else {
            item = sections.get(position - downLodeSections.size());
        }
        // A null entry yields id 0.
        return item == null ? 0 : item.id;
    }

    @Override
    public int getItemCount() {
        // Queue rows plus stored rows, matching the position split used in binding.
        return sections.size() + downLodeSections.size();
    }

    /**
     * A fixed 204x53dp tip popup that shows one of three images, chosen by type. A type other than
     * the three listed makes no image visible.
     */
    private class TipsPopupWin extends PopupWindow {

        private View mTipView;
        private ImageView mMoyinTip, mTeachTip, mRolesTip;

        public TipsPopupWin(Context context, String type) {
            super(context);
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            mTipView = inflater.inflate(R.layout.section_tips, null);
            mMoyinTip = (ImageView) mTipView.findViewById(R.id.moyinTip);
            mTeachTip = (ImageView) mTipView.findViewById(R.id.teachTip);
            mRolesTip = (ImageView) mTipView.findViewById(R.id.rolesTip);
            // Outside touches are allowed, and a background drawable is set, so a tap elsewhere
            // can dismiss the tip.
            this.setOutsideTouchable(true);
            this.setContentView(mTipView);
            this.setWidth(DisplayAdapter.dip2px(context, 204));
            this.setHeight(DisplayAdapter.dip2px(context, 53));
            this.setBackgroundDrawable(new BitmapDrawable());

            if (type.equals("moyin")) {
                mMoyinTip.setVisibility(View.VISIBLE);
            } else if (type.equals("teach")) {
                mTeachTip.setVisibility(View.VISIBLE);
            } else if (type.equals("roles")) {
                mRolesTip.setVisibility(View.VISIBLE);
            }
        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        private final SectionDetail section;

        public MyOnClickListener(SectionDetail section) {
            this.section = section;
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Override
    public void playComplete() {
        // When a video finishes, it is released and the row's thumbnail and play button come back.
        stopVideo();
    }

    @Override
    public void loop() {
        // Replays by clicking the selected row's play button, which reruns the whole play path. A
        // row must already have been selected.
        mSelectedItem.mVideoPlayBtn.performClick();
    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer player) {

    }

    @Override
    public void switchFullScreen(boolean isEnter) {
    }

    @Override
    public void repeatSwitc(boolean isChecked) {

    }

    @Override
    public void favIcon(boolean mIsShow) {

    }


    /**
     * Holds one row's widgets. Its fields are filled through the binding class and must match the
     * ids in local_section_item.
     */
    public class LocalSectionViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mMfsVideoSurfaceWrapper;

        TextView mTxtSectionName;

        ImageButton mMoyinIndicator;

        ImageButton mCategoryRole;

        LinearLayout mContentWrapper;

        TextView mTxtSectionLvlName;

        LinearLayout mDifficultyIndicator;

        TextView mAttendanceCount;

        Button mBtnPlay;

        ImageView mMfsVideoMask;

        ImageButton mVideoPlayBtn;

        LinearLayout mShowMore;

        LinearLayout mBottomPlaceHolder;

        TextView mWatchCount;

        LinearLayout downloadcontroll;

        ImageView downloadstate;

        ProgressBar local_section_progress;

        LinearLayout mFavSectionWrapper;

        ImageView mFavDubbingShow;

        RelativeLayout root;

        RelativeLayout delete_btn;
        View view;


        LocalSectionViewHolder(View itemView) {
            super(itemView);
            // Fails at construction if the inflated layout lacks any bound id. view keeps the
            // whole row for its own click listener.
            ButterKnife.bind(this, itemView);
            this.view = itemView;
        }
    }



    public void stopVideo() {
        // Does nothing when no player or media controller exists yet, for instance before any
        // video was played.
        if (player == null || player.getMfsDetailMediaController() == null) {
            return;
        }
        player.getMfsDetailMediaController().releaseVideo();

        if (mSelectedItem != null) {
            mSelectedItem.mMfsVideoMask.setVisibility(View.VISIBLE);
            mSelectedItem.mVideoPlayBtn.setVisibility(View.VISIBLE);
            // Detaches the player's view from the selected row's surface after releasing the
            // video. mSelectedItem itself stays set.
            mSelectedItem.mMfsVideoSurfaceWrapper.removeView(player.getViewRoot());
        }
    }

    /**
     * Consumes the back key only while the role panel is open, dismissing it and returning true so
     * the caller skips its default back handling.
     */
    public boolean onBack(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isRoleSelectPanelPoped) {
            mSelectRolesPopupWin.dismiss();
            isRoleSelectPanelPoped = false;
            return true;
        }
        return false;
    }
}
