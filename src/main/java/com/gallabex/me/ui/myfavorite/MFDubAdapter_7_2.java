/*
 * Lists the user's favourited dubbing-show posts, one RecyclerView row per MyFavorite, and plays a
 * post's video inside its row. onBindViewHolder fills a row from the favourite's msg_info and
 * wires three clicks: open the post in DubbingShowActivity for a result, play the video through
 * one shared MEItemMediaPlayer, and remove the favourite through MyFavoritiesApi. mSelectedItem
 * and mSelectedFav mark the row that holds the player. stopVideo releases the video and restores
 * that row's cover and play button. The adapter listens to its own player, and playComplete and
 * loop drive the selected row.
 */
package com.gallabex.me.ui.myfavorite;

import android.content.Context;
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

import butterknife.BindView;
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
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.widget.MEItemMediaPlayer;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class MFDubAdapter_7_2 extends RecyclerView.Adapter<MFDubAdapter_7_2.DubShowViewHolder> implements MEItemMediaPlayer.EventListener {

    /**
     * Implemented by the host, which is told the bound position each time a row's play button is
     * pressed.
     */
    public interface EventListener{
        public void setOnClickItem(int position);
    }

    /**
     * When true, each row bound afterwards has its content shifted 60 dp to the left.
     * setDeleteState does not notify the adapter, so rows already on screen keep their old offset
     * until they are rebound.
     */
    public boolean isDeleteState;

    private Context mContext;

    ActionBarBaseActivity mActivity;

    /**
     * The constructor replaces this with the caller's list, with no copy. Removals made by the
     * delete button therefore change the caller's list too.
     */
    public List<MyFavorite> myFavorites = new ArrayList<>();
    /**
     * One player for every row. It is attached into the mMfsMpComponent of whichever row is
     * selected.
     */
    private MEItemMediaPlayer player;
    private boolean isLastPage = false;

    /**
     * Maps a bound position to a weak reference to the holder last bound there. A later bind of
     * the same position overwrites the entry. The weak reference lets a recycled holder be
     * collected even while the map still names it.
     */
    private HashMap<Long, WeakReference<DubShowViewHolder>> sectionWeakViewMap = new HashMap<>();

    /**
     * Row currently holding the player. It is set by the play button and read by stopVideo, loop
     * and the delete callback.
     */
    private DubShowViewHolder mSelectedItem;
    /**
     * The favourite that was playing. A rebind compares it with the new item to tell that a holder
     * has moved to a different favourite.
     */
    private MyFavorite mSelectedFav;
    private EventListener mEventListener;

    protected MFDubAdapter_7_2(ActionBarBaseActivity activity, List<MyFavorite> data, boolean isDeleteState) {
        this.isDeleteState = isDeleteState;
        mContext = activity;
        mActivity = activity;
        myFavorites = data;
        player = new MEItemMediaPlayer(activity);
        player.setEventListener(this);
        // ids are positions, so they are not stable
        setHasStableIds(false);
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean isLastPage) {
        this.isLastPage = isLastPage;
    }

    public void setDeleteState(boolean isDeleteState) {
        this.isDeleteState = isDeleteState;
    }

    public HashMap<Long, WeakReference<DubShowViewHolder>> getSectionWeakViewMap() {
        return sectionWeakViewMap;
    }

    @Override
    public DubShowViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated against the parent for its layout params, with attachToRoot false,
        // because RecyclerView attaches holders itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.myfavorities_dubshow_item, viewGroup, false);
        DubShowViewHolder holder = new DubShowViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final DubShowViewHolder holder, final int position) {
        if (isDeleteState) {
            // 60 dp is converted to pixels for the current display density before it is used as a
            // negative X offset.
            int dip2px = DisplayAdapter.dip2px(mContext, 60);
            holder.mContentViewShow.setTranslationX(-dip2px);
        }else {
            holder.mContentViewShow.setTranslationX(0);
        }
        final MyFavorite item = myFavorites.get(position);
        final MicroBlogDetail microBlogDetail = item.msg_info;
        holder.mContentViewShow.setOnClickListener(null);
        holder.mDeleteBtn.setOnClickListener(null);
        holder.mItemVideoPlayBtn.setOnClickListener(null);
        holder.mItemMfsVideoMask.setImageDrawable(null);
        holder.mMsgTitle.setText("");
        if (mSelectedItem == holder && mSelectedFav != item) {
            // A holder reused for another favourite must not keep the player or the hidden cover
            // of its old row.
            stopVideo();
        }
        if (microBlogDetail != null) {
            // The position is the one captured at bind time. It is recorded before
            // DubbingShowActivity is started with request code MFDubFragment.REFRESH_CODE.
            holder.mContentViewShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (event!=null){
                        event.recordPosition(position);
                    }
                    Intent intent=new Intent(mContext, DubbingShowActivity.class);
                    intent.putExtra("msg_id",microBlogDetail.msg_id);
                    mActivity.startActivityForResult(intent,MFDubFragment.REFRESH_CODE);
                }
            });
            UserInfo user_info = microBlogDetail.user_info;
            if (user_info != null) {
                // The avatar URL is read from the user's photo JSON under the key "130x130" and
                // loaded into the round image view.
                String gpsAvatar = GsonHelper.getAsString(microBlogDetail.user_info.photo, "130x130");
                PicassoEx
                        .with(mContext)
                        .load(gpsAvatar)
                        .into(holder.mUserPhoto);
                holder.mPersonalUserName.setText(microBlogDetail.user_info.getName());

                // Only an approve value of 1 shows the teacher icon. Any other value hides it, so
                // a recycled row cannot keep the icon.
                if(user_info.getApprove()==1){
                    holder.userTeacherIcon.setVisibility(View.VISIBLE);
                }else {
                    holder.userTeacherIcon.setVisibility(View.GONE);
                }
            }

            //点赞数、浏览数、评论数
            holder.mPraiseCount.setText(microBlogDetail.praise + "");
            holder.mViewCount.setText(microBlogDetail.view_num + "");
            holder.mCommentCount.setText(microBlogDetail.comment_num + "");

            String sendtime = microBlogDetail.intv;

            holder.mPersonalUserProductTime.setText(sendtime);

            final DubbingShowAttach dubbingShowAttach = microBlogDetail.attachment.dub;

            if (dubbingShowAttach != null) {

                Section section_info = dubbingShowAttach.section_info;
                if (section_info != null) {
                    // The cover URL is taken from the section thumbnail map under the key
                    // "690x370".
                    String imgurl = section_info.thumbnail.get("690x370").getAsString();

                    // Gives a 16:9 box inside the screen width minus 30 dp. For example, with 1080
                    // px width and 30 dp at 90 px: (1080 − 90) × 9 / 16 = 556 after integer
                    // division. Multiplying before dividing keeps the rounding loss under one
                    // pixel.
                    height = (DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(mContext, 30)) * 9 / 16;
                    // A single LayoutParams instance is given to both the cover image and the
                    // player wrapper, so both get the same full-width, computed-height box.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                    holder.mItemMfsVideoMask.setLayoutParams(layoutParams);
                    holder.mMfsCompWrapper.setLayoutParams(layoutParams);
                    PicassoEx
                            .with(mContext)
                            .load(imgurl)
                            .into(holder.mItemMfsVideoMask);

                    holder.mItemVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            holder.mMfsCompWrapper.setVisibility(View.VISIBLE);

                            // Before the player moves to this row, the previously selected row
                            // gets its cover and play button back, so only one row appears to be
                            // playing.
                            if(mSelectedItem!=null){
                                mSelectedItem.mItemMfsVideoMask.setVisibility(View.VISIBLE);
                                mSelectedItem.mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                            }

                            mSelectedItem = holder;
                            mSelectedFav = item;

                            // Plays the dub's video file with the section name as its title,
                            // inside this row's mMfsMpComponent. The bind-time position is passed
                            // along to the player.
                            player.playOn(mSelectedItem.mMfsMpComponent,
                                    dubbingShowAttach.video.file,
                                    dubbingShowAttach.section_info.name,
                                    0, null, position,0,
                                    "fav_dubshow");
                            // The cover and button are hidden only after playOn is called, so the
                            // player view is visible in their place.
                            holder.mItemMfsVideoMask.setVisibility(View.GONE);
                            holder.mItemVideoPlayBtn.setVisibility(View.GONE);
                            getEventListener().setOnClickItem(position);
                        }
                    });

                    holder.mMsgTitle.setText(section_info.name);

                }

            }

            if (!TextUtils.isEmpty(microBlogDetail.content)) {
                holder.mPersonalUserContent.setText(microBlogDetail.content);
                holder.mPersonalUserContent.setVisibility(View.VISIBLE);
            } else {
                holder.mPersonalUserContent.setVisibility(View.GONE);
            }
            holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The removal is sent for the signed-in user's id and this favourite's msg_id.
                    // Results are observed on the main thread, so onNext and onError can touch
                    // views and the adapter.
                    MyFavoritiesApi.removeFavMsg(Personalization.get().getUserAuthInfo().getId(),
                            item.msg_id)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HashMap>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On failure the error goes to ExceptionUtil, and the list and
                                    // rows are left unchanged.
                                    ExceptionUtil.handleException(mContext, e);
                                }

                                @Override
                                public void onNext(HashMap hashMap) {
                                    // The favourite is removed only when the response map's
                                    // "result" equals "ok". Any other response, or a null map,
                                    // leaves the row in place with no feedback.
                                    if (hashMap != null && "ok"
                                            .equals(hashMap.get("result"))) {
                                        // The player is stopped only when the deleted row is the
                                        // one holding it and a video is actually playing.
                                        if (mSelectedItem == holder && player.getMfsDetailMediaController().isVideoPlaying() ) {
                                            stopVideo();
                                        }
                                        // The item is removed by identity rather than by position.
                                        // A full notifyDataSetChanged follows, so every row is
                                        // rebound with fresh positions.
                                        myFavorites.remove(item);
                                        MFDubAdapter_7_2.this.notifyDataSetChanged();
                                    }
                                }
                            });
                }
            });
            // Only rows with msg_info are recorded, keyed by the position of this bind.
            sectionWeakViewMap.put((long) position, new WeakReference<DubShowViewHolder>(holder));
            holder.mInnerDubshowInsert.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return myFavorites.size();
    }

    /**
     * The next three callbacks are required by the player's listener interface, and the adapter
     * does nothing for them.
     */
    @Override
    public void favIcon(boolean mIsShow) {

    }

    @Override
    public void switchFullScreen(boolean isEnter) {

    }

    @Override
    public void repeatSwitc(boolean isChecked) {

    }

    @Override
    public void playComplete() {
        // When a video ends, the selected row is reset to its cover and play button.
        stopVideo();
    }

    @Override
    public void loop(){
        // Repeats the video by simulating a click on the selected row's play button. This reruns
        // its handler and starts playOn again. With no selected row, nothing happens.
        if(mSelectedItem!=null)
            mSelectedItem.mItemVideoPlayBtn.performClick();
    }

    @Override
    public void OnSetMediaPlayer(MEItemMediaPlayer player) {

    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener mEventListener) {
        this.mEventListener = mEventListener;
    }

    @Override
    public long getItemId(int position) {

        // Returns the adapter position, matching the unstable-ids setting made in the constructor.
        return position;
    }

    /**
     * ButterKnife.bind fills the annotated fields through the generated binding class. The
     * Unbinder it returns is not kept, so these fields are never cleared here.
     */
    static class DubShowViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.delete_btn)
        RelativeLayout mDeleteBtn;
        @BindView(R.id.user_photo)
        CircleImageView mUserPhoto;
        @BindView(R.id.personal_user_name)
        TextView mPersonalUserName;
        @BindView(R.id.personal_user_product_time)
        TextView mPersonalUserProductTime;
        @BindView(R.id.user_name_wrapper)
        LinearLayout mUserNameWrapper;
        @BindView(R.id.msg_title)
        TextView mMsgTitle;
        @BindView(R.id.expl_state)
        ImageView mExplState;
        @BindView(R.id.personal_msg_publish_time_others)
        TextView mPersonalMsgPublishTimeOthers;
        @BindView(R.id.personal_user_more)
        ImageView mPersonalUserMore;
        @BindView(R.id.mfs_mp_component)
        RelativeLayout mMfsMpComponent;
        @BindView(R.id.item_mfs_video_mask)
        ImageView mItemMfsVideoMask;
        @BindView(R.id.item_video_play_btn)
        ImageButton mItemVideoPlayBtn;
        @BindView(R.id.mfs_comp_wrapper)
        RelativeLayout mMfsCompWrapper;
        @BindView(R.id.personal_user_content)
        TextView mPersonalUserContent;
        @BindView(R.id.comment)
        ImageView mComment;
        @BindView(R.id.comment_count)
        TextView mCommentCount;
        @BindView(R.id.view)
        ImageView mView;
        @BindView(R.id.view_count)
        TextView mViewCount;
        @BindView(R.id.praise)
        ImageView mPraise;
        @BindView(R.id.praise_count)
        TextView mPraiseCount;
        @BindView(R.id.content_view_show)
        LinearLayout mContentViewShow;
        @BindView(R.id.inner_dubshow_insert)
        TextView mInnerDubshowInsert;
        @BindView(R.id.user_teacher_icon)
        ImageView userTeacherIcon;
        @BindView(R.id.hidden_tag)
        TextView hiddenTag;

        public DubShowViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Static, so every adapter instance shares it. It is recomputed on each bind of a row that has
     * section info.
     */
    static int height;

    /**
     * Optional callback. When set, it records the tapped position before the detail screen opens.
     */
    RecordPositionEvent event;

    public void setEvent(RecordPositionEvent event){
        this.event=event;
    }

    /**
     * Does nothing when there is no player or controller. mSelectedItem and mSelectedFav are not
     * cleared, so a later call acts on the same row again, restoring its cover and removing the
     * player root view from its container.
     */
    public void stopVideo(){
        if(player!=null && player.getMfsDetailMediaController()!=null ){
            player.getMfsDetailMediaController().releaseVideo();
            if (mSelectedItem != null) {
                mSelectedItem.mItemMfsVideoMask.setVisibility(View.VISIBLE);
                mSelectedItem.mItemVideoPlayBtn.setVisibility(View.VISIBLE);
                mSelectedItem.mMfsMpComponent.removeView(player.getViewRoot());
            }
        }
    }
}
