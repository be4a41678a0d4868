/*
 * Shows the user's favourite microblog posts as cards in a RecyclerView with a header row and a
 * footer row, building on HeadFooterAdapterEdit. Each MyFavorite in items fills one card. A post
 * with msg_info gets its thumbnail, author, counts and a title with tag icons appended as image
 * spans. A missing msg_info shows a deleted panel whose button drops the favourite. Tapping a card
 * either opens the post or, in the referred mode, returns the post's JSON to the calling activity
 * as its result. Deletions go through MyFavoritiesApi and, on success, remove the entry from items
 * and refresh the whole list.
 */
package com.gallabex.me.ui.myfavorite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dao.MyFavorite;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.MyFavoritiesApi;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.util.VerticalImageSpan;
import com.gallabex.me.widget.CustomAudioPlayer;
import com.telrotro.api.Api;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class MicroblogShowAdapter extends HeadFooterAdapterEdit{
    /**
     * This is the caller's list, stored without copying, and the delete callbacks remove entries
     * from it directly. Because a header row comes first, adapter position p shows items.get(p -
     * 1).
     */
    private List<MyFavorite> items;
    private CustomAudioPlayer audioPlayer;
    /**
     * Icon sizes in pixels, converted from dp once in the constructor. setSpanIcon uses them as
     * drawable bounds, and the title width budget subtracts the audio, video, top and best widths.
     */
    private int audioIconWidth;
    private int audioIconHeight;
    private int movieIconWidth;
    private int movieIconHeight;
    private int topIconWidth;
    private int topIconHeight;
    private int bestIconWidth;
    private int bestIconHeight;
    private int hasLiveWidth;
    private int hasLiveHeight;
    private int isLiveWidth;
    private int isLiveHeight;
    private int fontWidth;
    /**
     * Optional listener. When set, every card tap reports its adapter position before any
     * navigation or toast.
     */
    RecordPositionEvent event;
    ShowContentFragment fragment;
    /**
     * When true, the list acts as a picker: delete buttons are hidden, and tapping a card hands
     * the post back to the calling activity instead of opening it.
     */
    private boolean mIsReferered;

    /**
     * Picker-capable constructor. It calls fragment.getActivity() at once, so the fragment must
     * already be attached when the adapter is built.
     */
    protected MicroblogShowAdapter(List<MyFavorite> items, ShowContentFragment
            fragment, boolean isDeleteState, CustomAudioPlayer audioPlayer, boolean isReferered) {
        super(fragment.getActivity(), isDeleteState);
        this.items = items;
        this.audioPlayer = audioPlayer;
        this.fragment = fragment;
        this.mIsReferered = isReferered;
        audioIconWidth = DisplayAdapter.dip2px(18f);
        audioIconHeight = DisplayAdapter.dip2px(13f);
        movieIconWidth = DisplayAdapter.dip2px(18f);
        movieIconHeight = DisplayAdapter.dip2px(13f);
        topIconWidth = DisplayAdapter.dip2px(24f);
        topIconHeight = DisplayAdapter.dip2px(13f);
        bestIconWidth = DisplayAdapter.dip2px(13f);
        bestIconHeight = DisplayAdapter.dip2px(13f);
        fontWidth = DisplayAdapter.dip2px(16f);

        hasLiveWidth = DisplayAdapter.dip2px(24f);
        hasLiveHeight = DisplayAdapter.dip2px(13f);
        isLiveWidth = DisplayAdapter.dip2px(32f);
        isLiveHeight = DisplayAdapter.dip2px(13f);
    }

    /**
     * Same setup without the mode flag, so mIsReferered stays false and the list runs in
     * browse-and-delete mode.
     */
    protected MicroblogShowAdapter(List<MyFavorite> items, ShowContentFragment
            fragment, boolean isDeleteState, CustomAudioPlayer audioPlayer) {
        super(fragment.getActivity(), isDeleteState);
        this.items = items;
        this.audioPlayer = audioPlayer;
        this.fragment = fragment;
        audioIconWidth = DisplayAdapter.dip2px(18f);
        audioIconHeight = DisplayAdapter.dip2px(13f);
        movieIconWidth = DisplayAdapter.dip2px(18f);
        movieIconHeight = DisplayAdapter.dip2px(13f);
        topIconWidth = DisplayAdapter.dip2px(24f);
        topIconHeight = DisplayAdapter.dip2px(13f);
        bestIconWidth = DisplayAdapter.dip2px(13f);
        bestIconHeight = DisplayAdapter.dip2px(13f);
        fontWidth = DisplayAdapter.dip2px(16f);

        hasLiveWidth = DisplayAdapter.dip2px(24f);
        hasLiveHeight = DisplayAdapter.dip2px(13f);
        isLiveWidth = DisplayAdapter.dip2px(32f);
        isLiveHeight = DisplayAdapter.dip2px(13f);
    }

    /**
     * The header content is static. The cast only requires that the head row was created by
     * onCreateHeadViewHolder.
     */
    @Override
    public void onBindHeadViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HeadViewHolder headViewHolder = (HeadViewHolder) viewHolder;
    }


    /**
     * Binds one card for adapter position `position`; the matching favourite is items.get(position
     * - 1), so the first item arrives at position 1. Holders are recycled, so every visibility and
     * listener is set on each bind. Each click closure captures this bind's position, item and
     * microBlogDetail.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ExplainShowViewHolder holder = (ExplainShowViewHolder) viewHolder;
        holder.root = holder.mCardWrapper;
        super.onBindItemViewHolder(holder,position);
        final MyFavorite item = items.get((position - 1));
        final MicroBlogDetail microBlogDetail = item.msg_info;
        // A null msg_info means the post itself no longer exists. The else branch then shows the
        // deleted panel in place of the card.
        boolean hasData = microBlogDetail != null;
        if(hasData){
            holder.mWorkDeletedWrapper.setVisibility(View.GONE);
            holder.mCardWrapper.setVisibility(View.VISIBLE);

            // free == 1 hides mProgramCardMobi, and every other value shows it. Both branches set
            // visibility so a recycled row never keeps the badge state of an earlier item.
            if(microBlogDetail.free == 1){
                holder.mProgramCardMobi.setVisibility(View.GONE);
            }else {
                holder.mProgramCardMobi.setVisibility(View.VISIBLE);
            }

            UserInfo user_info = microBlogDetail.user_info;
            if(user_info != null){
                // GsonHelper is asked for the "130x130" entry of the author's photo data, which
                // becomes the avatar URL. If user_info is null, the avatar, name and teacher icon
                // keep whatever the recycled view held.
                String smallUrl = GsonHelper.getAsString(microBlogDetail.user_info.photo,"130x130");
                PicassoEx.with(mContext)
                        .load(smallUrl)
                        .into(holder.mProgramCardUserPhoto);
                holder.mProgramCardUsername.setText(microBlogDetail.user_info.getName());
                user_info.getApprove();
                if (user_info.getApprove() == 1) {
                    holder.mTeacherIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.mTeacherIcon.setVisibility(View.GONE);
                }
            }

            holder.mProgramCardTime.setText(item.time);
            if(microBlogDetail.thumbnail != null){
                // The thumbnail is a JSON object whose "file" member is used as the image URL. A
                // null thumbnail hides the image view instead.
                String file = microBlogDetail.thumbnail.get("file").getAsString();
                PicassoEx.with(mContext)
                        .load(file)
                        .into(holder.mProgramCardImage);
                holder.mProgramCardImage.setVisibility(View.VISIBLE);
            }else {
                holder.mProgramCardImage.setVisibility(View.GONE);
            }
            holder.mProgramCardContent.setText(microBlogDetail.intro);
            // The "" + prefix turns the counts into Strings. This way setText never receives a
            // number it could read as a string resource id.
            holder.mProgramCardPraiseCount.setText("" + microBlogDetail.praise);
            holder.mProgramCardViewCount.setText("" + microBlogDetail.view_num);
            holder.mProgramCardTime.setText(microBlogDetail.intv);
            // With mIsReferered set, a post with free == 0 only shows a toast. A post with
            // is_visible == 1 is returned to the caller with result code 21 and the activity
            // finishes. Any other post shows a different toast. Outside picker mode, the post's
            // msg_id opens MicroblogContentActivity.
            holder.mProgramCardRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(event != null)
                      event.recordPosition(position);
                    if(mIsReferered){
                        if(microBlogDetail.free == 0){
                            ToastUtils.show(fragment.getString(R.string.expl_include_mobi_toast), Toast.LENGTH_SHORT);
                        }else if(microBlogDetail.is_visible == 1){
                            Intent intent = new Intent( );
                            intent.putExtra("request_my_fav_type", "request_fav_program");
                            // The whole MicroBlogDetail travels as a Gson JSON string under
                            // request_my_fav_data, tagged by request_my_fav_type. mContext must be
                            // an Activity here, because it is cast for setResult and finish.
                            intent.putExtra("request_my_fav_data",Api.apiGson().toJson(microBlogDetail));
                            ((Activity)mContext).setResult(21, intent);
                            ((Activity)mContext).finish( );
                        }else {
                            ToastUtils.show(fragment.getString(R.string.expl_include_toast), Toast.LENGTH_SHORT);
                        }
                    }else {
                        MicroblogContentActivity.startResult(fragment.getActivity(),microBlogDetail.msg_id,"");
                    }


                }
            });
            // Picker mode hides the delete button and attaches no listener to it.
            if(mIsReferered){
                holder.mDeleteBtn.setVisibility(View.GONE);
            }else {
                holder.mDeleteBtn.setVisibility(View.VISIBLE);
                holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isDeleteState, held by the superclass, gates the request. Taps made
                        // outside delete mode do nothing.
                        if (isDeleteState) {
                            // Removes the favourite for the signed-in user's id and this post's
                            // msg_id. observeOn moves the callbacks to the main thread, where
                            // changing items and notifying the adapter must happen.
                            MyFavoritiesApi.removeFavMsg(Personalization.get().getUserAuthInfo()
                                    .getId(), microBlogDetail.msg_id)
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
                                            // Only a response whose "result" is "ok" removes the
                                            // entry. Removal goes by the captured item object
                                            // rather than by position, so it still hits the right
                                            // entry if the list shifted after binding.
                                            // notifyDataSetChanged then rebinds every row, which
                                            // refreshes the captured positions.
                                            if (hashMap != null && "ok".equals(hashMap.get("result"))) {
                                                items.remove(item);
                                                notifyDataSetChanged();
                                            }
                                        }
                                    });
                        }
                    }
                });
            }
            // Each flag is true only when its field equals 1. A null tag leaves the audio, video,
            // top and best flags false, so such a post gets none of those icons.
            if (holder.mProgramCardTitle != null) {
                String title;
                boolean hasAudio = microBlogDetail != null && microBlogDetail.tag != null && microBlogDetail.tag.audio == 1 ? true : false;
                boolean hasMoive = microBlogDetail != null && microBlogDetail.tag != null && microBlogDetail.tag.section == 1 ? true : false;
                boolean isTop = microBlogDetail != null && microBlogDetail.tag != null && microBlogDetail.tag.top == 1 ? true : false;
                boolean isBest = microBlogDetail != null && microBlogDetail.tag != null && microBlogDetail.tag.hg == 1 ? true : false;
                boolean hasPic = microBlogDetail != null &&  microBlogDetail.thumbnail != null ? true : false;
                boolean hasLive = microBlogDetail != null && microBlogDetail.has_live == 1 ? true : false;
                boolean isLive = microBlogDetail != null && microBlogDetail.live_status == 1 ?true : false;
                if (microBlogDetail != null) {
                    title = microBlogDetail.title;
                    measureMaxTextWidthByImageSpan(holder.mProgramCardTitle,title,hasAudio, hasMoive, isTop, isBest, hasPic, hasLive, isLive);
                }
            }
        }else {
            // Deleted-post branch: the card is hidden, and the cancel button removes the favourite
            // using the item's own msg_id, cast to int for the API.
            holder.mWorkDeletedWrapper.setVisibility(View.VISIBLE);
            holder.mCardWrapper.setVisibility(View.GONE);

            holder.mCancelFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyFavoritiesApi.removeMsgFavs((int) item.msg_id)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<HashMap>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace( );
                                }

                                // Unlike the card delete above, any response removes the item
                                // without checking its result. Errors are only printed, so the row
                                // stays.
                                @Override
                                public void onNext(HashMap hashMap) {
                                    items.remove(item);
                                    notifyDataSetChanged( );
                                }

                            });
                }

            });
        }

    }

    /**
     * The field is read at tap time, so a listener set after rows are bound still applies to them.
     */
    public void setEvent(RecordPositionEvent event) {
        this.event = event;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeadViewHolder(ViewGroup viewGroup) {
          // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
          // layout params while leaving attachment to the RecyclerView.
          View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.myfavorities_top_item, viewGroup, false);
        return new HeadViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.myfavorities_end_item, viewGroup, false);
        // The footer needs no fields of its own, so the base FootViewHolder wraps it.
        return new HeadFooterAdapter.FootViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.myfavorities_explain_item, viewGroup, false);
        ExplainShowViewHolder explainShowViewHolder = new ExplainShowViewHolder(view);
        return explainShowViewHolder;
    }

    @Override
    public int getDataCount() {
        // Counts favourites only, excluding the header and footer rows; a null list counts as
        // zero.
        return items == null ? 0 : items.size();
    }

    public ItemClickEvent mItemClickEventListener;

    public interface ItemClickEvent {
        public void OnClick(int position);
    }

    @Override
    public void onBindFootViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    public void setItemClickEventListener(ItemClickEvent itemClickEvent) {
        this.mItemClickEventListener = itemClickEvent;
    }


    /**
     * ButterKnife.bind in the constructor fills mHeadItem from the inflated header and throws if
     * head_item is missing.
     */
    public static class HeadViewHolder extends HeadFooterAdapter.HeadViewHolder {
        LinearLayout mHeadItem;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The fields are package-private so the binding class can assign them. ButterKnife.bind in the
     * constructor fills every one from the inflated row before the adapter uses the holder.
     */
    public static class ExplainShowViewHolder extends HeadFooterAdapterEdit.ItemViewHolder {
        RelativeLayout mDeleteBtn;
        LinearLayout mContentWrapper;
        SimpleDraweeView mProgramCardImage;
        TextView mProgramCardTitle;
        TextView mProgramCardContent;
        CircleImageView mProgramCardUserPhoto;
        TextView mProgramCardUsername;
        TextView mProgramCardTime;
        ImageView mProgramCardView;
        TextView mProgramCardViewCount;
        ImageView mProgramCardPrise;
        TextView mProgramCardPraiseCount;
        RelativeLayout mCardWrapper;
        TextView mCancelFav;
        LinearLayout mWorkDeletedWrapper;
        FrameLayout mProgramCardRootView;
        ImageView mTeacherIcon;
        ImageView mProgramCardMobi;

        public ExplainShowViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Cuts the title with an end ellipsis so it fits a width budget, then appends tag icons as
     * image spans in a fixed order: audio, video, top, best, then one live icon. Because setText
     * runs before any append, icons from a previous bind of a recycled view are discarded instead
     * of piling up.
     */
    private void measureMaxTextWidthByImageSpan(TextView tv, String title, boolean hasAudio, boolean hasMoive,
                                        boolean isTop, boolean isBest, boolean hasPic, boolean hasLive, boolean isLive){
        int iconsWidth=0;
        iconsWidth += hasAudio?audioIconWidth:0;
        iconsWidth += hasMoive?movieIconWidth:0;
        iconsWidth += isTop?topIconWidth:0;
        iconsWidth += isBest?bestIconWidth:0;

        // The budget is two lines of (screen width minus 180dp), less the selected tag icon widths
        // and 30 pixels. For example, on a 1080-pixel screen where 180dp is 540 pixels, with audio
        // and top icons of 54 and 72 pixels, it is (1080 - 540) * 2 - 126 - 30 = 924 pixels.
        int maxWidth = (DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(fragment.getActivity(),180)) * 2 - iconsWidth - 30 ;
        TextPaint paint = tv.getPaint();//画笔，含字体等信息，用于测量时需要
        paint.setTextSize(tv.getTextSize());//设置字高
        // ellipsize measures with this paint and shortens the end, adding an ellipsis, only when
        // the title is wider than maxWidth.
        String finalStr = (String) TextUtils.ellipsize(title, paint, maxWidth, TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER_VERTICAL);



        tv.setText(finalStr);
        if (hasAudio) {
            setSpanIcon(tv, R.drawable.tag_programlist_audio);
        }
        if (hasMoive) {
            setSpanIcon(tv, R.drawable.tag_programlist_vedio);
        }
        if (isTop) {
            setSpanIcon(tv, R.drawable.tag_programlist_sticky);
        }
        if (isBest) {
            setSpanIcon(tv, R.drawable.tag_programlist_popular);
        }
        // At most one live icon appears: tag_living when live_status is 1, otherwise tag_live.
        // Neither is added unless has_live is 1.
        if(hasLive){
            if(isLive){
                setSpanIcon(tv, R.drawable.tag_living);
            }else {
                setSpanIcon(tv, R.drawable.tag_live);
            }

        }
    }

    /**
     * Appends one drawable as an ImageSpan laid over a short placeholder word, so the icon is
     * drawn in place of that text. The switch chooses the pixel size and placeholder for each
     * known drawable id. Any other id keeps the defaults set above.
     */
    private void setSpanIcon(TextView textView, int iconResId) {
        Drawable d = null;
        String icon = "";
        int iconWidth = 0;
        int iconHeight = 0;
        switch (iconResId) {
            case R.drawable.tag_programlist_audio:
                iconWidth = audioIconWidth;
                iconHeight = audioIconHeight;
                icon = "audio";
                break;
            case R.drawable.tag_programlist_vedio:
                iconWidth = movieIconWidth;
                iconHeight = movieIconHeight;
                icon = "movie";
                break;
            case R.drawable.tag_programlist_sticky:
                iconWidth = topIconWidth;
                iconHeight = topIconHeight;
                icon = "top";
                break;
            case R.drawable.tag_programlist_popular:
                iconWidth = bestIconWidth;
                iconHeight = bestIconHeight;
                icon = "best";
                break;
            case R.drawable.tag_live:
                iconWidth = hasLiveWidth;
                iconHeight = hasLiveHeight;
                icon = "hasLive";
                break;
            case R.drawable.tag_living:
                iconWidth = isLiveWidth;
                iconHeight = isLiveHeight;
                icon = "isLive";
                break;
        }

        // Resources are read through getActivity(), so the fragment must still be attached when a
        // row is bound.
        d = fragment.getActivity().getResources().getDrawable(iconResId);
        // The drawable occupies x from 6 to iconWidth and y from 0 to iconHeight. For an audio
        // icon 54 pixels wide, the image spans 48 pixels after a 6-pixel gap.
        d.setBounds(6, 0, iconWidth, iconHeight);

        ImageSpan dImage = new VerticalImageSpan(d);
        SpannableString spannableString = new SpannableString(icon);
        // The span covers the whole placeholder, so none of its letters are drawn.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text added at either edge outside the span.
        spannableString.setSpan(dImage, 0, icon.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spannableString);
    }
}
