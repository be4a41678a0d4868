/*
 * Feeds a RecyclerView with favourited dub-show posts below a header row. Each row shows the
 * author, counters, a video cover with a play button, a delete button and, when mIsReferered is
 * set, an insert action that hands the post back to the calling activity. One shared
 * MEItemMediaPlayer plays at most one row at a time, and mSelectedItem and mSelectedFav record
 * which holder and which favourite own it. stopVideo puts that row's cover back. Binding arrives
 * through HeadFooterAdapter.onBindViewHolder, and because the header sits at adapter position 0, a
 * row at position p shows items[p - 1].
 */
package com.gallabex.me.ui.myfavorite;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dao.MyFavorite;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.microblog.DubbingShowAttach;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.MyFavoritiesApi;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.MEItemMediaPlayer;
import com.telrotro.api.Api;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class DubShowAdapter extends HeadFooterAdapterEdit implements MEItemMediaPlayer.EventListener {

    /**
     * Maps each bound adapter position to its holder. The references are weak, so holders the
     * RecyclerView drops can still be collected. Binding a position again replaces its entry.
     */
    private HashMap<Long, WeakReference<DubShowViewHolder>> sectionWeakViewMap =
        new HashMap<>();
    private List<MyFavorite> items;
    private boolean mIsReferered = false;

    public HashMap<Long, WeakReference<DubShowViewHolder>> getSectionWeakViewMap() {
        return sectionWeakViewMap;
    }

    /**
     * The fragment must be attached, because its activity becomes mContext and is cast to Activity
     * for the player. This adapter registers itself as the player's listener, which is how
     * playComplete and loop get called. Stable ids are turned on, but getItemId returns the
     * position, so an id follows the slot and not the favourite.
     */
    protected DubShowAdapter(List<MyFavorite> items, ShowContentFragment fragment,
        boolean isDeleteState, boolean isReferered) {
        super(fragment.getActivity(), isDeleteState);
        this.items = items;
        this.fragment = fragment;
        this.mIsReferered = isReferered;
        player = new MEItemMediaPlayer((Activity) mContext);
        player.setEventListener(this);
        setHasStableIds(true);
    }

    // result_position
    RecordPositionEvent event;

    public EventListener getEventListener() {
        return mEventListener;
    }

    private EventListener mEventListener;

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    /**
     * When set, recordPosition receives the adapter position of a row just before that row opens
     * its detail screen.
     */
    public void setEvent(RecordPositionEvent event) {
        this.event = event;
    }

    /**
     * The header needs no data, so this method only casts the holder.
     */
    @Override
    public void onBindHeadViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HeadViewHolder holder = (HeadViewHolder) viewHolder;
    }

    /**
     * Static, so it is shared by every instance of this adapter. Each bind of a row with section
     * info recomputes it.
     */
    static int height;

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        DubShowViewHolder holder = (DubShowViewHolder) viewHolder;
        // root has to be assigned before the super call, because HeadFooterAdapterEdit reads
        // holder.root to shift the row for delete mode and skips the shift when root is null.
        holder.root = holder.mContentViewShow;
        super.onBindItemViewHolder(holder, position);
        // The header takes position 0. With three favourites, positions 1, 2 and 3 show items[0],
        // items[1] and items[2].
        final MyFavorite item = items.get(position - 1);
        final MicroBlogDetail microBlogDetail = item.msg_info;
        if (microBlogDetail != null) {
            // A tap on the row content first records the position, then opens DubbingShowActivity
            // with the post's msg_id. It starts through the fragment with request code 1, so the
            // result goes back to the fragment.
            holder.mContentViewShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (event != null) {
                        event.recordPosition(position);
                    }
                    Intent it = new Intent(mContext, DubbingShowActivity.class);
                    it.putExtra("msg_id", microBlogDetail.msg_id);
                    fragment.startActivityForResult(it, 1);
                }
            });
            UserInfo user_info;
            if ((user_info = microBlogDetail.user_info) != null) {
                // Picks the avatar variant stored under the "130x130" key of the photo element.
                String photo =
                    GsonHelper.getAsString(microBlogDetail.user_info.photo, "130x130");
                PicassoEx.with(mContext).load(photo).into(holder.mUserPhoto);
                holder.mPersonalUserName.setText(microBlogDetail.user_info.getName());
                // Only approve == 1 shows the teacher icon. Any other value hides it, so a
                // recycled holder doesn't keep the icon from an earlier row.
                if (user_info.getApprove() == 1) {
                    holder.userTeacherIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.userTeacherIcon.setVisibility(View.GONE);
                }
            }
            //点赞数量
            holder.mPraiseCount.setText("" + microBlogDetail.praise);
            //观看数量
            holder.mViewCount.setText("" + microBlogDetail.view_num);

            //评论数量
            holder.mCommentCount.setText("" + microBlogDetail.comment_num);
            //录制时间
            holder.mPersonalUserProductTime.setText(microBlogDetail.intv);

            if (mSelectedItem == holder && mSelectedFav != item) {
                // A holder reused for another favourite must not keep the player or the hidden
                // cover of its old row.
                stopVideo();
            }
            final DubbingShowAttach dubbingShowAttach = microBlogDetail.attachment.dub;
            if (dubbingShowAttach != null && dubbingShowAttach.section_info != null) {
                Section section_info = dubbingShowAttach.section_info;
                // The cover image is the thumbnail variant stored under the "690x370" key.
                String thumbnail =
                    section_info.thumbnail.get("690x370").getAsString();

                // Sizes the cover and player wrapper to 16:9 of the screen width minus a 30 dp
                // margin. For example, a 1080-pixel-wide screen where dip2px(mContext, 30) gives
                // 90 yields (1080 - 90) * 9 / 16 = 556 after integer division.
                height = (DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(mContext, 30)) * 9 / 16;
                RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                holder.mItemMfsVideoMask.setLayoutParams(params);
                holder.mMfsCompWrapper.setLayoutParams(params);
                PicassoEx.with(mContext).load(thumbnail).into(holder.mItemMfsVideoMask);

                // Playing a row shows its wrapper and restores the cover and play button of the
                // row that was playing before. It then makes this holder and favourite the
                // selection, starts the video in this row's component, hides this row's cover and
                // play button, and reports the position. setEventListener must have been called
                // before any tap, since getEventListener() is dereferenced without a check.
                holder.mItemVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        holder.mMfsCompWrapper.setVisibility(View.VISIBLE);

                        if (mSelectedItem != null) {
                            //当前处于播放状态的视频播放停止返回到封面状态
                            mSelectedItem.mItemMfsVideoMask.setVisibility(View.VISIBLE);
                            mSelectedItem.mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                        }
                        mSelectedItem = holder;
                        mSelectedFav = item;

                        // Passes the video file, the section name as title, the adapter position
                        // and the tag "fav_dubshow" to the shared player.
                        player.playOn(mSelectedItem.mMfsMpComponent,
                            dubbingShowAttach.video.file,
                            dubbingShowAttach.section_info.name, 0,
                            null, position, 0,
                            "fav_dubshow");
                        holder.mItemMfsVideoMask.setVisibility(View.GONE);
                        holder.mItemVideoPlayBtn.setVisibility(View.GONE);
                        getEventListener()
                            .setOnClickItem(position);
                    }
                });
                holder.mMsgTitle.setText(section_info.name);
            }

            // Empty or null content hides the text view, so a recycled holder doesn't show another
            // post's text.
            if (!TextUtils.isEmpty(microBlogDetail.content)) {
                holder.mPersonalUserContent.setText(microBlogDetail.content);
                holder.mPersonalUserContent.setVisibility(View.VISIBLE);
            } else {
                holder.mPersonalUserContent.setVisibility(View.GONE);
            }

            // Delete asks the server to remove this msg_id from the signed-in user's favourites
            // and handles the reply on the main thread. Errors go to ExceptionUtil. Only a reply
            // whose "result" equals "ok" changes the list. The favourite is then removed by
            // identity and the whole list is redrawn, because every later position, and with it
            // every id, shifts down by one.
            holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyFavoritiesApi
                        .removeFavMsg(Personalization.get().getUserAuthInfo().getId(),
                            item.msg_id)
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
                            public void onNext(HashMap hashMap) {
                                if (hashMap != null && "ok".equals(hashMap.get("result"))) {
                                    // The player is stopped only when this row owns it and is
                                    // still playing, so deleting some other row leaves the current
                                    // video running.
                                    if (mSelectedItem == holder && player
                                        .getMfsDetailMediaController()
                                        .isVideoPlaying()) {
                                        stopVideo();
                                    }
                                    items.remove(item);
                                    notifyDataSetChanged();
                                }
                            }
                        });
                }
            });

            sectionWeakViewMap.put((long) position, new WeakReference<>(holder));
            // In selection mode, hiddenTag shows for posts whose is_visible is not 1. Tapping
            // insert on a visible post finishes the activity with result code 21 and an intent
            // that carries the type "request_fav_dubshow" and the post as JSON. A hidden post only
            // shows a toast.
            if (mIsReferered) {
                if (microBlogDetail.is_visible == 1) {
                    holder.hiddenTag.setVisibility(View.GONE);
                } else {
                    holder.hiddenTag.setVisibility(View.VISIBLE);
                }
                holder.mInnerDubshowInsert.setVisibility(View.VISIBLE);
                holder.mInnerDubshowInsert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (microBlogDetail.is_visible == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("request_my_fav_type", "request_fav_dubshow");
                            intent.putExtra("request_my_fav_data",
                                Api.apiGson().toJson(microBlogDetail));
                            ((Activity) mContext).setResult(21, intent);
                            ((Activity) mContext).finish();
                        } else
                            ToastUtils.show(mContext.getString(R.string.expl_include_hidden_toast),
                                Toast.LENGTH_SHORT);
                    }
                });
            } else {
                // Outside selection mode the insert action stays hidden, even on a holder that was
                // first bound in that mode.
                holder.mInnerDubshowInsert.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindFootViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    /**
     * The header, footer and item rows each inflate their own layout without attaching it to the
     * parent. RecyclerView adds the view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeadViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.myfavorities_top_item, parent, false);
        return new HeadViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.myfavorities_end_item, parent, false);
        return new FootViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.myfavorities_dubshow_item, parent, false);
        return new DubShowViewHolder(v);
    }

    /**
     * The holder and favourite that last started playback. The bind step compares both to notice a
     * holder recycled for another favourite. stopVideo doesn't clear them.
     */
    private DubShowViewHolder mSelectedItem;
    private MyFavorite mSelectedFav;
    private MEItemMediaPlayer player;
    ShowContentFragment fragment;

    /**
     * Ids equal adapter positions, header included, so position 0 is always id 0.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer mMfsMediaPlayer) {
    }

    @Override
    public void switchFullScreen(boolean isFullScreen) {
    }

    /**
     * When a video ends, the player stops and the row goes back to its cover.
     */
    @Override
    public void playComplete() {
        stopVideo();
    }

    /**
     * Repeats playback by triggering the selected row's play button, which runs the same click
     * listener and restarts the video from offset 0.
     */
    @Override
    public void loop() {
        if (mSelectedItem != null) {
            mSelectedItem.mItemVideoPlayBtn.performClick();
        }
    }

    @Override
    public void favIcon(boolean mIsShow) {
    }

    @Override
    public void repeatSwitc(boolean isLoop) {
    }

    /**
     * The view fields are filled by DubShowAdapter$DubShowViewHolder_ViewBinding, which
     * ButterKnife.bind reaches from the constructor. root is left null until a row is bound.
     */
    static class DubShowViewHolder extends ItemViewHolder {
        RelativeLayout mDeleteBtn;
        CircleImageView mUserPhoto;
        TextView mPersonalUserName;
        TextView mPersonalUserProductTime;
        LinearLayout mUserNameWrapper;
        TextView mMsgTitle;
        ImageView mExplState;
        TextView mPersonalMsgPublishTimeOthers;
        ImageView mPersonalUserMore;
        RelativeLayout mMfsMpComponent;
        ImageView mItemMfsVideoMask;
        ImageButton mItemVideoPlayBtn;
        RelativeLayout mMfsCompWrapper;
        TextView mPersonalUserContent;
        ImageView mComment;
        TextView mCommentCount;
        ImageView mView;
        TextView mViewCount;
        ImageView mPraise;
        TextView mPraiseCount;
        LinearLayout mContentViewShow;
        TextView mInnerDubshowInsert;

        ImageView userTeacherIcon;
        TextView hiddenTag;

        public DubShowViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class HeadViewHolder extends HeadFooterAdapter.HeadViewHolder {
        LinearLayout mHeadItem;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A null list counts as zero favourites, so the adapter still shows its header.
     */
    @Override
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Releases the player's video, shows the selected row's cover and play button again, and
     * removes the player's root view from that row's component. mSelectedItem keeps pointing at
     * that row afterwards.
     */
    public void stopVideo() {
        if (player != null && player.getMfsDetailMediaController() != null) {
            player.getMfsDetailMediaController().releaseVideo();
            //当前处于播放状态的视频播放停止返回到封面状态
            mSelectedItem.mItemMfsVideoMask.setVisibility(View.VISIBLE);
            mSelectedItem.mItemVideoPlayBtn.setVisibility(View.VISIBLE);
            if (mSelectedItem != null) {
                mSelectedItem.mMfsMpComponent.removeView(player.getViewRoot());
            }
        }
    }

    /**
     * Receives the adapter position of a row whose play button was tapped. The position counts the
     * header, so it is one more than the data index.
     */
    public interface EventListener {
        void setOnClickItem(int position);
    }
}
