/*
 * Fills a RecyclerView with the user's favorite sections between head and footer rows, and plays a
 * section's video inline in the row whose play button was tapped. One MEItemMediaPlayer is shared
 * by all rows. mSelectedItem and mSelectedItemPosition track the row it plays in, so binding,
 * stopVideo and the player callbacks can swap the thumbnail mask and play button for the video.
 * Each bound row wires buttons to start learning, open details, share, download, toggle or remove
 * the favorite. Removals are confirmed by the server before the entry leaves myFavorites and the
 * whole list refreshes. The owning screen must pass back presses to onBack so an open role panel
 * can close.
 */
package com.gallabex.me.ui.myfavorite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.google.gson.JsonArray;
import com.gallabex.me.R;
import com.gallabex.me.dao.MyFavorite;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.dto.section.SectionItem;
import com.gallabex.me.provider.downloader.SectionDownloadQueueManager;
import com.gallabex.me.provider.downloader.SectionDownloader;
import com.gallabex.me.server.Api2;
import com.gallabex.me.server.api3.MyFavoritiesApi;
import com.gallabex.me.ui.card.TipCard;
import com.gallabex.me.ui.course.LearningActivity;
import com.gallabex.me.ui.course.NoCardLearningActivity;
import com.gallabex.me.ui.course.SectionDetailActivity;
import com.gallabex.me.ui.section.RoleSelectPanel;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.MEItemMediaPlayer;
import com.gallabex.me.widget.ResourceUtils;
import com.squareup.picasso.PicassoEx;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Registered as the player's event listener, so playback completion and loop requests come back to
 * this adapter.
 */
public class MyfavoriteSectionsAdapter extends HeadFooterAdapterEdit implements MEItemMediaPlayer.EventListener {

    /**
     * Learning screens are started from this fragment, so their results return to it with request
     * code 1.
     */
    private final ShowContentFragment fragment;

    /**
     * Backing list. Item rows read it at adapter position minus one, and successful removals
     * delete from it directly.
     */
    public List<MyFavorite> myFavorites = new ArrayList<>();
    /**
     * Holder of the row showing the shared video, or null. It is kept so its mask can be restored
     * when another row starts playing or playback stops.
     */
    private ViewHolder mSelectedItem;
    private MEItemMediaPlayer player;
    private EventListener mEventListener;
    /**
     * When set, it receives a row's adapter position just before a learning screen is opened from
     * that row.
     */
    private RecordPositionEvent event;
    private TipsPopupWin mTipPopupWin;
    private RoleSelectPanel mSelectRolesPopupWin;
    /**
     * True while the role panel opened by a play button is showing; onBack reads it to decide
     * whether to consume the key.
     */
    private boolean isRoleSelectPanelPoped = false;
    /**
     * Maps adapter position to the holder last bound there. The references are weak, so the map
     * alone does not keep holders alive.
     */
    private HashMap<Long, WeakReference<ViewHolder>> sectionWeakViewMap = new HashMap<>();
    /**
     * Thumbnail of the most recently bound row; it is overwritten on every bind.
     */
    private String thumbnail;
    /**
     * Adapter position of the playing row, or -1 when none. Binding compares against it to decide
     * whether the mask shows.
     */
    private int mSelectedItemPosition = -1;
    /**
     * Height of the video area in pixels, recomputed on every item bind.
     */
    int height;

    private JsonArray roles;

    /**
     * Creates the single player that all rows share and makes the adapter its listener. mContext
     * is cast to Activity, so the context must be an Activity or construction fails. Stable ids
     * are switched on and rely on getItemId below.
     */
    protected MyfavoriteSectionsAdapter(List<MyFavorite> myFavorites, ShowContentFragment fragment, boolean isInEditMode) {
        super(fragment.getActivity(), isInEditMode);
        this.myFavorites = myFavorites;
        this.fragment = fragment;
        player = new MEItemMediaPlayer((Activity) mContext);
        player.setEventListener(this);
        setHasStableIds(true);
    }

    /**
     * Returns the live map rather than a copy, so callers see later binds.
     */
    public HashMap<Long, WeakReference<ViewHolder>> getSectionWeakViewMap() {
        return sectionWeakViewMap;
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.mEventListener = eventListener;
    }

    public void setEvent(RecordPositionEvent event) {
        this.event = event;
    }


    /**
     * The id is the position itself, so an id follows the row slot rather than a particular
     * favorite.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public RecyclerView.ViewHolder onCreateHeadViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myfavorities_top_item, parent, false);
        return new HeadViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myfavorities_end_item, parent, false);
        return new HeadFooterAdapter.FootViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myfavorites_section_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindHeadViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HeadViewHolder itemHolder = (HeadViewHolder) holder;
    }

    @Override
    public void onBindFootViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Binds one favorite row and attaches all its click handlers. The listeners capture position,
     * section, myFavorite and vh from this bind, so a later tap acts on the values the row had
     * when it was bound. A favorite whose section_info is null is shown as a deleted work with
     * only a cancel button.
     */
    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        // root is assigned before super.onBindItemViewHolder, so the base class receives the
        // holder with the content view already set as its root.
        itemHolder.root = itemHolder.mContentView;
        super.onBindItemViewHolder(itemHolder, position);
        final ViewHolder vh = (ViewHolder) holder;
        // The list index is one less than the adapter position; for example, position 1 reads
        // myFavorites.get(0).
        final MyFavorite myFavorite = myFavorites.get(position - 1);
        final SectionItem section = myFavorite.section_info;
        if (section != null) {
            vh.mWorkDeletedWrapper.setVisibility(View.GONE);
            vh.mSectionWrapper.setVisibility(View.VISIBLE);
            if (section != null) {
                vh.mTxtSectionName.setText(section.name);
                // Difficulty icons are rebuilt from scratch because a recycled holder may still
                // carry the previous row's icons; both card branches below hide this container
                // anyway.
                List<ImageView> imageViews = ResourceUtils.getDifficultyIndicator(mContext, section.difficulty_level);
                vh.mDifficultyIndicator.removeAllViews();
                for (ImageView imageView : imageViews) {
                    vh.mDifficultyIndicator.addView(imageView);
                }
                vh.mAttendanceCount.setText(section.preview_count + mContext.getResources().getString(R.string.fav_attendance_count));
                // The name is capped at half the screen width, for example 540 px on a 1080 px
                // wide screen.
                vh.mTxtSectionName.setMaxWidth(DisplayAdapter.getWidthPixels() / 2);
            }
            // A has_bg_audio value of 1 shows the indicator with a tip on tap; any other value
            // hides it.
            if (section.has_bg_audio == 1) {
                vh.mMoyinIndicator.setVisibility(View.VISIBLE);
                vh.mMoyinIndicator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new popup is built on every tap and kept in mTipPopupWin.
                        mTipPopupWin = new TipsPopupWin(mContext, "moyin");
                        int xy[] = new int[2];
                        view.getLocationOnScreen(xy);
                        // Places the tip above the icon. x is the icon's left edge minus half the
                        // popup width plus 7 dp, and y is the icon's top minus the popup height.
                        // For example, an icon at x 300 with a 612 px wide popup and 21 px for 7
                        // dp gives x 15.
                        mTipPopupWin.showAtLocation(view, Gravity.NO_GRAVITY,
                                xy[0] - mTipPopupWin.getWidth() / 2 + DisplayAdapter.dip2px(mContext, 7),
                                xy[1] - mTipPopupWin.getHeight());
                        mTipPopupWin.update();
                    }
                });
            } else {
                vh.mMoyinIndicator.setVisibility(View.GONE);
            }
            // Shown here, then the has_multi_role check further down settles its final visibility.
            vh.mCategoryRole.setVisibility(View.VISIBLE);
            vh.mCategoryRole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTipPopupWin = new TipsPopupWin(mContext, "roles");
                    int xy[] = new int[2];
                    view.getLocationOnScreen(xy);
                    mTipPopupWin.showAtLocation(view, Gravity.NO_GRAVITY,
                            xy[0] - mTipPopupWin.getWidth() / 2 + DisplayAdapter.dip2px(mContext, 7),
                            xy[1] - mTipPopupWin.getHeight());
                    mTipPopupWin.update();
                }
            });
            // Tapping the row body opens the section detail screen.
            vh.mContentView.setOnClickListener(new MyOnClickListener(section));
            /** 按照section是否有卡片统一：有卡片显示参与人数，无卡片显示观看次数 */
            if (section.has_card == 1) {
                vh.mBtnPlay.setText(mContext.getString(R.string.fav_attendance_title));
                vh.mBtnPlay.setBackgroundResource(R.drawable.go_play_button_bg);
                vh.mTags.setVisibility(View.VISIBLE);
                vh.mDifficultyIndicator.setVisibility(View.GONE);
                vh.mAttendanceCount.setVisibility(View.VISIBLE);
                vh.mWatchCount.setVisibility(View.GONE);
                vh.mAttendanceCount.setText(section.preview_count + mContext.getResources().getString(R.string.fav_attendance_count));
            } else {
                vh.mBtnPlay.setText(mContext.getString(R.string.fav_watch_title));
                vh.mBtnPlay.setBackgroundResource(R.drawable.go_watch_button_bg);
                vh.mTags.setVisibility(View.VISIBLE);
                vh.mDifficultyIndicator.setVisibility(View.GONE);
                vh.mAttendanceCount.setVisibility(View.GONE);
                vh.mWatchCount.setVisibility(View.VISIBLE);
                vh.mWatchCount.setText(section.preview_count + mContext.getResources().getString(R.string.fav_watch_count));
            }
            // Tags go into a fresh TipCard on every bind, replacing any card left from a recycled
            // row.
            vh.mTags.removeAllViews();
            TipCard card = new TipCard(mContext);
            card.addTips(section.tags);
            vh.mTags.addView(card);
            vh.mBtnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Multi-role sections open a role panel at the bottom of the screen instead of
                    // starting learning, and set the flag onBack relies on.
                    if (section.has_multi_role == 1) {
                        mSelectRolesPopupWin = new RoleSelectPanel(mContext, section.id, section.role_list, new RoleSelectPanel.OnSelectListener() {
                            @Override
                            public void onSelected() {
                            }
                        });
                        mSelectRolesPopupWin.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                        mSelectRolesPopupWin.update();
                        isRoleSelectPanelPoped = true;
                    } else {
                        if (event != null) {
                            event.recordPosition(position);
                        }
                        // Card sections open LearningActivity with only section_id; others open
                        // NoCardLearningActivity with course_id as well. Both start from the
                        // fragment with request code 1.
                        if (section.has_card == 1) {
                            Intent intent = new Intent(fragment.getActivity(), LearningActivity.class);
                            intent.putExtra("section_id", section.id);
                            fragment.startActivityForResult(intent, 1);
                        } else {
                            Intent intent = new Intent(fragment.getActivity(), NoCardLearningActivity.class);
                            intent.putExtra("course_id", section.course_id);
                            intent.putExtra("section_id", section.id);
                            fragment.startActivityForResult(intent, 1);
                        }
                    }
                }
            });
            if (section.has_multi_role == 1) {
                vh.mCategoryRole.setVisibility(View.VISIBLE);
            } else {
                vh.mCategoryRole.setVisibility(View.GONE);
            }
            // Takes the image stored under the 690x370 key of the section's thumbnail JSON.
            thumbnail = section.thumbnail.get("690x370").getAsString();
            // Full width minus 30 dp, scaled to a 16:9 area. With a 1080 px screen and dip2px
            // returning 90, the height is (1080 - 90) * 9 / 16 = 556 px after integer division.
            height = (DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(mContext, 30)) * 9 / 16;
            // One params object serves both the mask and the video wrapper, so the thumbnail and
            // the playing video cover the same area.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            vh.mMfsVideoMask.setLayoutParams(lp);
            vh.mMfsVideoSurfaceWrapper.setLayoutParams(lp);
            // Only the row at mSelectedItemPosition keeps its mask and play button hidden. Every
            // other row, including a recycled holder that last showed the video, gets them back
            // with the thumbnail loaded.
            if (mSelectedItemPosition != position) {
                vh.mMfsVideoMask.setVisibility(View.VISIBLE);
                vh.mVideoPlayBtn.setVisibility(View.VISIBLE);
                PicassoEx.with(mContext)
                        .load(thumbnail)
                        .into(vh.mMfsVideoMask);
            } else {
                vh.mMfsVideoMask.setVisibility(View.GONE);
                vh.mVideoPlayBtn.setVisibility(View.GONE);
            }
            vh.mVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous row's mask returns before this row takes over, so only one row
                    // at a time shows the live video.
                    if (mSelectedItem != null) {
                        mSelectedItem.mMfsVideoMask.setVisibility(View.VISIBLE);
                        mSelectedItem.mVideoPlayBtn.setVisibility(View.VISIBLE);
                    }
                    mSelectedItem = vh;
                    mSelectedItemPosition = position;
                    // The shared player is placed into this row's surface wrapper with the
                    // section's mp4 file, name, id and adapter position.
                    player.playOn(mSelectedItem.mMfsVideoSurfaceWrapper, section.video_mp4.file, section.name, section.id, null, position, 1, "fav_section");
                    vh.mMfsVideoMask.setVisibility(View.GONE);
                    vh.mVideoPlayBtn.setVisibility(View.GONE);
                    // An event listener must have been set before any video is played from a row.
                    getEventListener().setOnClickItem(position);
                }
            });

            vh.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list changes only after the server confirms. A reply whose result entry
                    // is true stops the video if this row is playing it, drops the favorite and
                    // rebinds all rows; errors go to ExceptionUtil.
                    final long id = section.id;
                    MyFavoritiesApi.removeFavSection(id)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HashMap>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ExceptionUtil.handleException(mContext, e);
                                }

                                @Override
                                public void onNext(HashMap data) {
                                    if (data != null && (boolean) data.get("result")) {
                                        if (mSelectedItem == vh && player.getMfsDetailMediaController().isVideoPlaying()) {
                                            stopVideo();
                                        }
                                        myFavorites.remove(myFavorite);
                                        // A full refresh rebinds every visible row, so positions
                                        // captured by the listeners are renewed.
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                }
            });
            // An is_fav value of 1 shows the selected icon; any other value shows the plain one.
            if (section.rel_status.is_fav == 1) {
                vh.mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection_selected);
            } else {
                vh.mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection);
            }
            vh.mFavSectionWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The branch follows is_fav at tap time: 1 asks Api2 to remove the favorite,
                    // anything else asks to add it. The Boolean reply then sets both the icon and
                    // is_fav on the entry at position minus one. The player is told the new state
                    // only when the request succeeded.
                    if (section.rel_status.is_fav == 1) {
                        vh.mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection_selected);
                        Api2.Course().removeFavSection(section.id).subscribe(new SubscriberBase<Boolean>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(Boolean isRemoveObject) {
                                if (isRemoveObject) {
                                    vh.mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection);
                                    myFavorites.get(position - 1).section_info.rel_status.is_fav = 0;
                                    player.setSectionFavStat(myFavorites.get(position - 1).section_info.rel_status.is_fav);
                                } else {
                                    vh.mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection_selected);
                                    myFavorites.get(position - 1).section_info.rel_status.is_fav = 1;
                                }
                            }
                        });
                    } else {
                        vh.mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection);
                        Api2.Course().addSectionToFav(section.id).subscribe(new SubscriberBase<Boolean>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                            }

                            @Override
                            public void doOnNext(Boolean isRemoveObject) {
                                if (isRemoveObject) {
                                    vh.mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection_selected);
                                    myFavorites.get(position - 1).section_info.rel_status.is_fav = 1;
                                    player.setSectionFavStat(myFavorites.get(position - 1).section_info.rel_status.is_fav);
                                } else {
                                    vh.mFavDubbingShow.setImageResource(R.drawable.btn_programvedio_collection);
                                    myFavorites.get(position - 1).section_info.rel_status.is_fav = 0;
                                }
                            }
                        });
                    }
                }
            });
            // Sharing is handed to the listener, and is skipped when none is set.
            vh.mShareSectionWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getEventListener() != null) {
                        getEventListener().share(section);
                    }
                }
            });
            // Stores this holder under its adapter position, replacing whatever was stored for
            // that position before.
            sectionWeakViewMap.put((long) position, new WeakReference<ViewHolder>(vh));
            // When a stored detail is found for this section id, the download button is hidden;
            // otherwise it is offered.
            SectionDetail sectionDetail = SectionDetail.syncRestoreFromFile(section.id);
            if (sectionDetail != null) {
                vh.mDownloadVideoWrapper.setVisibility(View.GONE);
            } else {
                vh.mDownloadVideoWrapper.setVisibility(View.VISIBLE);
            }

            vh.mDownloadVideoWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button hides and the toast appears at once, before the download itself
                    // runs. The queued SectionItem carries only the fields copied below.
                    vh.mDownloadVideoWrapper.setVisibility(View.GONE);

                    ToastUtils.show(mContext.getString(R.string.downloaded), Toast.LENGTH_SHORT);

                    SectionItem sectionItem = new SectionItem();
                    sectionItem.section_id = section.id;
                    sectionItem.has_multi_role = section.has_multi_role;
                    sectionItem.video = section.video_mp4.file;
                    sectionItem.thumbnail = section.thumbnail;
                    sectionItem.has_bg_audio = section.has_bg_audio;
                    SectionDownloadQueueManager.get().addToQueue(sectionItem);
                    SectionDownloader sectionDownloader = SectionDownloader.get(section.id);
                    // mContext is registered on the downloader's event bus only if a downloader
                    // exists for this id, it has a bus, and the context is not registered yet, so
                    // repeated taps never register it twice.
                    if (sectionDownloader != null && sectionDownloader.getEventBus() != null && !sectionDownloader.getEventBus().isRegistered(mContext)) {
                        sectionDownloader.getEventBus().register(mContext);
                    }
                }
            });
        } else {
            // Deleted section: the favorite's own section_id is sent because section_info is null.
            // Success runs the same stop, remove and refresh steps as the delete button.
            vh.mWorkDeletedWrapper.setVisibility(View.VISIBLE);
            vh.mSectionWrapper.setVisibility(View.GONE);
            vh.mCancelFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyFavoritiesApi.removeFavSection(myFavorite.section_id)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HashMap>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ExceptionUtil.handleException(mContext, e);
                                }

                                @Override
                                public void onNext(HashMap data) {
                                    if (data != null && (boolean) data.get("result")) {
                                        if (mSelectedItem == vh && player.getMfsDetailMediaController().isVideoPlaying()) {
                                            stopVideo();
                                        }
                                        myFavorites.remove(myFavorite);
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                }
            });
        }
    }

    @Override
    public int getDataCount() {
        // A null list counts as zero rows.
        return myFavorites == null ? 0 : myFavorites.size();
    }

    /**
     * Stops inline playback. It releases the video, resets mSelectedItemPosition so the next bind
     * shows every mask, restores the playing row's mask and button, and detaches the player's view
     * from its wrapper. Nothing runs when the player or its controller is null. mSelectedItem is
     * kept, so a later play or loop still refers to that row.
     */
    public void stopVideo() {
        if (player != null && player.getMfsDetailMediaController() != null) {
            player.getMfsDetailMediaController().releaseVideo();
            mSelectedItemPosition = -1;
            if (mSelectedItem != null) {
                mSelectedItem.mMfsVideoMask.setVisibility(View.VISIBLE);
                mSelectedItem.mVideoPlayBtn.setVisibility(View.VISIBLE);
                mSelectedItem.mMfsVideoSurfaceWrapper.removeView(player.getViewRoot());
            }
        }
    }

    /**
     * Called by the player when a video ends, returning the row to its thumbnail.
     */
    @Override
    public void playComplete() {
        stopVideo();
    }

    @Override
    public void repeatSwitc(boolean check) {

    }

    @Override
    public void switchFullScreen(boolean check) {

    }

    @Override
    public void favIcon(boolean check) {

    }

    /**
     * Replays by clicking the selected row's play button, which runs the normal play path again. A
     * row must have been played before this is called.
     */
    @Override
    public void loop() {
        mSelectedItem.mVideoPlayBtn.performClick();
    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer mediaPlayer) {

    }

    /**
     * Consumes a back press only while the role panel is showing: it dismisses the panel, clears
     * the flag and returns true. Any other key or state returns false, so the caller handles the
     * press.
     */
    public boolean onBack(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isRoleSelectPanelPoped) {
            mSelectRolesPopupWin.dismiss();
            isRoleSelectPanelPoped = false;
            return true;
        }
        return false;
    }

    /**
     * Head row holder; ButterKnife fills mHeadItem from the head_item view during construction.
     */
    public static class HeadViewHolder extends HeadFooterAdapter.HeadViewHolder {
        @BindView(R.id.head_item)
        LinearLayout mHeadItem;

        public HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for one favorite row. ButterKnife fills its fields in the constructor, and the
     * adapter reads them on every bind.
     */
    static class ViewHolder extends HeadFooterAdapterEdit.ItemViewHolder {
        @BindView(R.id.mfs_mp_component)
        RelativeLayout mMfsVideoSurfaceWrapper;
        @BindView(R.id.txtSectionName)
        TextView mTxtSectionName;
        @BindView(R.id.moyinIndicator)
        ImageButton mMoyinIndicator;
        @BindView(R.id.categoryRole)
        ImageButton mCategoryRole;
        @BindView(R.id.contentWrapper)
        LinearLayout mContentWrapper;
        @BindView(R.id.txtSectionLvlName)
        LinearLayout mTags;
        @BindView(R.id.difficulty_indicator)
        LinearLayout mDifficultyIndicator;
        @BindView(R.id.attendanceCount)
        TextView mAttendanceCount;
        @BindView(R.id.btnPlay)
        Button mBtnPlay;
        @BindView(R.id.mfs_comp_wrapper)
        RelativeLayout mMfsCompWrapper;
        @BindView(R.id.item_mfs_video_mask)
        ImageView mMfsVideoMask;
        @BindView(R.id.item_video_play_btn)
        ImageButton mVideoPlayBtn;
        @BindView(R.id.tvShowMoreSectionBtn)
        LinearLayout mTvShowMoreSectionBtn;
        @BindView(R.id.watch_count)
        TextView mWatchCount;
        @BindView(R.id.delete_btn)
        RelativeLayout mDeleteBtn;
        @BindView(R.id.contentView)
        RelativeLayout mContentView;
        @BindView(R.id.fav_section_wrapper)
        LinearLayout mFavSectionWrapper;
        @BindView(R.id.fav_dubbing_show)
        ImageView mFavDubbingShow;
        @BindView(R.id.share_section_wrapper)
        LinearLayout mShareSectionWrapper;
        @BindView(R.id.download_video_player)
        ImageButton mDownloadVideoPlayer;
        @BindView(R.id.download_video_wrapper)
        FrameLayout mDownloadVideoWrapper;
        @BindView(R.id.cancel_fav)
        TextView mCancelFav;
        @BindView(R.id.work_deleted_wrapper)
        LinearLayout mWorkDeletedWrapper;
        @BindView(R.id.section_wrapper)
        FrameLayout mSectionWrapper;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks to the owning screen. setOnClickItem receives the adapter position of a row whose
     * video starts, and share receives the section to share.
     */
    public interface EventListener {

        void setOnClickItem(int position);

        void share(SectionItem section);
    }

    /**
     * Opens SectionDetailActivity for the section captured when the row was bound.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private final SectionItem section;

        public MyOnClickListener(SectionItem section) {
            this.section = section;
        }

        @Override
        public void onClick(View view) {
            SectionDetailActivity.start(mContext, section.id);
        }
    }

    /**
     * Small tip popup of fixed size, 204 by 53 dp, that shows one of three images chosen by the
     * type string. A type other than the three handled values changes no image visibility.
     */
    private class TipsPopupWin extends PopupWindow {

        private View mTipView;
        private ImageView mMoyinTip;
        private ImageView mTeachTip;
        private ImageView mRolesTip;

        public TipsPopupWin(Context context, String type) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mTipView = inflater.inflate(R.layout.section_tips, null);
            mMoyinTip = (ImageView) mTipView.findViewById(R.id.moyinTip);
            mTeachTip = (ImageView) mTipView.findViewById(R.id.teachTip);
            mRolesTip = (ImageView) mTipView.findViewById(R.id.rolesTip);
            // A background drawable together with setOutsideTouchable lets a touch outside the
            // popup dismiss it.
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
}
