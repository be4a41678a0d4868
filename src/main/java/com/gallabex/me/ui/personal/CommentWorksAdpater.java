/*
 * Adapter for a list of MicroBlogDetail entries framed by the head and footer rows of
 * HeadFooterAdapterEdit. The head row is squeezed to zero height and the footer is static. Each
 * data row shows the author, counts and text, and opens DubbingShowActivity when tapped. The
 * adapter owns an MEItemMediaPlayer that reports back to it, so a finished playback calls
 * stopVideo to restore the selected row. Each bound holder is remembered by position in a weak map
 * that callers can read.
 */
package com.gallabex.me.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.microblog.DubbingShowAttach;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.ui.myfavorite.HeadFooterAdapter;
import com.gallabex.me.ui.myfavorite.HeadFooterAdapterEdit;
import com.gallabex.me.ui.myfavorite.RecordPositionEvent;
import com.gallabex.me.widget.MEItemMediaPlayer;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class CommentWorksAdpater extends  HeadFooterAdapterEdit implements MEItemMediaPlayer.EventListener{


    private List<MicroBlogDetail> items;
    /**
     * Keys are adapter positions, so they include the head-row offset. The references are weak and
     * do not keep holders alive. A recycled holder bound at a new position is added under that key
     * too, while its old key still refers to it.
     */
    private HashMap<Long,WeakReference<CommentViewHolder>> sectionWeakViewMap = new HashMap<>();

    private MEItemMediaPlayer player;
    private CommentViewHolder mSelectedItem;
    /**
     * Kept so DubbingShowActivity is launched for a result from this activity, which therefore
     * receives request code 1.
     */
    CommentWorksActivity activity;
    RecordPositionEvent event;


    public HashMap<Long, WeakReference<CommentViewHolder>> getSectionWeakViewMap() {
        return sectionWeakViewMap;
    }

    /**
     * Callback shape for passing an item position to a listener set through setEventListener.
     */
    public interface EventListener{
        public void setOnClickItem(int position);
    }

    private EventListener mEventListener;

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener mEventListener) {
        this.mEventListener = mEventListener;
    }

    public void setEvent(RecordPositionEvent event) {
        this.event = event;
    }

    /**
     * The player is created from mContext cast to Activity, so the context given to the base class
     * must be an Activity. The adapter registers itself as the player's listener, which is how
     * playComplete reaches stopVideo.
     */
    protected  CommentWorksAdpater(List<MicroBlogDetail>items,CommentWorksActivity activity,boolean isDeleteState){
        super(activity,isDeleteState);
        this.items=items;
        this.activity = activity;
        player = new MEItemMediaPlayer((Activity) mContext);
        player.setEventListener(this);

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeadViewHolder(ViewGroup parent) {
        View viewHead = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myfavorities_top_item, parent, false);
        return new CommentWorksAdpater.HeadViewHolder(viewHead);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        View viewFoot = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myfavorities_end_item, parent, false);
        return new HeadFooterAdapter.FootViewHolder(viewFoot);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myfavorities_dubshow_item, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindHeadViewHolder(RecyclerView.ViewHolder holder, int position) {

        CommentWorksAdpater.HeadViewHolder headViewHolder = (CommentWorksAdpater.HeadViewHolder)holder;
        ViewGroup.LayoutParams layoutParams = headViewHolder.mHeadItem.getLayoutParams();
      layoutParams.height = 0;
        headViewHolder.mHeadItem.setLayoutParams(layoutParams);

    }

    @Override
    public void onBindFootViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CommentViewHolder h = (CommentViewHolder) holder;
        // root is pointed at the content row before the base class bind runs.
        h.root=h.mContentViewShow;
        super.onBindItemViewHolder(h, position);

        // The adapter position counts the head row, so one is subtracted to get the data index;
        // for example, position 3 reads items.get(2).
        final MicroBlogDetail microBlogDetail =  items.get(position-1);

        if (microBlogDetail != null) {
            h.mContentViewShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped position is recorded first, if a recorder was set with setEvent,
                    // and only then does navigation start.
                    if(event!=null){
                        event.recordPosition(position);
                    }
                    Intent intent = new Intent(mContext,DubbingShowActivity.class);
                    intent.putExtra("msg_id",microBlogDetail.msg_id);
                    activity.startActivityForResult(intent, 1);
                }
            });
            // When user_info is null, the photo and name views keep whatever they held before.
            if(microBlogDetail.user_info!=null) {
                // The thumbnail string is read from the author's photo data for the "130x130" size
                // and then loaded into the round image view.
                String imageThumb = GsonHelper.getAsString(microBlogDetail.user_info.photo, "130x130");
                PicassoEx.with(mContext).load(imageThumb).into(h.mUserPhoto);
                h.mPersonalUserName.setText(microBlogDetail.user_info.getName());
            }
            // Concatenating with "" turns each count into a String, so setText receives text to
            // display.
            h.mPraiseCount.setText(""+microBlogDetail.praise);
            h.mViewCount.setText(""+microBlogDetail.view_num);
            h.mCommentCount.setText(""+microBlogDetail.comment_num);
            h.mPersonalUserProductTime.setText(microBlogDetail.intv);

            DubbingShowAttach dub = microBlogDetail.attachment.dub;

            h.mPersonalUserContent.setText(microBlogDetail.content);
            h.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // The position is cast to long because the map keys are Long, and an existing entry
            // for the same position is replaced.
            sectionWeakViewMap.put((long)position, new WeakReference<CommentViewHolder>(h));
        }
    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer player) {

    }

    @Override
    public void playComplete() {
        // Registered as the player's listener in the constructor, so the end of playback tears
        // down the current video.
        stopVideo();
    }

    @Override
    public void repeatSwitc(boolean repeat) {

    }

    @Override
    public void favIcon(boolean isShow) {

    }

    @Override
    public void switchFullScreen(boolean isFull) {

    }

    @Override
    public void loop() {

    }

    @Override
    public int getDataCount() {
        // A null list counts as zero data rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Fields are left non-private so that ButterKnife's generated binding can assign them when
     * bind runs in the constructor.
     */
    public static class HeadViewHolder extends HeadFooterAdapter.HeadViewHolder {
        LinearLayout mHeadItem;
        public HeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

     /**
      * The view fields are filled by the matching CommentViewHolder_ViewBinding, which ButterKnife
      * creates in the constructor.
      */
     static class CommentViewHolder extends HeadFooterAdapterEdit.ItemViewHolder {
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
        public CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    public void stopVideo() {
        // Does nothing unless both the player and its controller exist. When they do, it releases
        // the video, then shows the mask and play button again on the selected row and detaches
        // the player's root view from that row's container.
        if(player != null && player.getMfsDetailMediaController() != null) {
            player.getMfsDetailMediaController().releaseVideo();
            if(mSelectedItem != null) {
                mSelectedItem.mItemMfsVideoMask.setVisibility(View.VISIBLE);
                mSelectedItem.mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                mSelectedItem.mMfsMpComponent.removeView(player.getViewRoot());

            }
        }
    }
}
