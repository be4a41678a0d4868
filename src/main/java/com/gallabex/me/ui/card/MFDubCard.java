/*
 * Shows one favorited dubbing post as a card. init inflates mf_dub_card into the card, and
 * ButterKnife.bind fills the public view fields through MFDubCard_ViewBinding, so a constructor
 * must have run before setData writes into them. setData reads the post held in
 * MyFavorite.msg_info and copies the author, counters, time, section thumbnail and title, and post
 * text into those views. It sizes the thumbnail frame from the screen width.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dao.MyFavorite;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.microblog.DubbingShowAttach;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.parser.GsonHelper;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

public class MFDubCard extends LinearLayout {

    /**
     * Every public view field is assigned by MFDubCard_ViewBinding from the inflated layout and
     * set back to null by its unbind; setData writes only some of them.
     */
    public CircleImageView mUserPhoto;
    public ImageView mUserTeacherIcon;
    public TextView mPersonalUserName;
    public TextView mPersonalUserProductTime;
    public LinearLayout mUserNameWrapper;
    public TextView mMsgTitle;
    public ImageView mExplState;
    public TextView mPersonalMsgPublishTimeOthers;
    public ImageView mPersonalUserMore;
    public RelativeLayout mMfsMpComponent;
    public ImageView mItemMfsVideoMask;
    public ImageButton mItemVideoPlayBtn;
    public RelativeLayout mMfsCompWrapper;
    public TextView mPersonalUserContent;
    public TextView mHiddenTag;
    public ImageView mComment;
    public TextView mCommentCount;
    public ImageView mView;
    public TextView mViewCount;
    public ImageView mPraise;
    public TextView mPraiseCount;
    public LinearLayout mContentViewShow;

    /**
     * Holds the result of inflate with attachToRoot true, which is the root it was given, so this
     * is the card itself.
     */
    private View view;
    private Context mContext;

    public MFDubCard(Context context) {
        super(context);
        init(context);
    }

    public MFDubCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.mf_dub_card, this, true);
        // Binding must follow inflation so the ids it looks up already exist as children of the
        // card.
        ButterKnife.bind(this, view);
    }

    /**
     * When msg_info, user_info, dub or section_info is null, the matching views keep whatever they
     * showed before, so a reused card can still show the previous post in those places.
     */
    public void setData(final MyFavorite data) {
        MicroBlogDetail msgInfo = data.msg_info;
        String url;
        if (msgInfo != null) {
            if (msgInfo.user_info != null) {
                UserInfo user = msgInfo.user_info;
                url = GsonHelper.getAsString(msgInfo.user_info.photo, "130x130");
                PicassoEx.with(mContext).load(url).into(mUserPhoto);
                mPersonalUserName.setText(msgInfo.user_info.getName());
                // An approve value of 1 shows the icon and any other value hides it; both branches
                // set visibility so a reused card does not keep the old state.
                if (user.getApprove() == 1) {
                    mUserTeacherIcon.setVisibility(VISIBLE);
                } else {
                    mUserTeacherIcon.setVisibility(GONE);
                }
            }
            // Concatenating with an empty string turns each counter into text for setText.
            mPraiseCount.setText(msgInfo.praise + "");
            mViewCount.setText(msgInfo.view_num + "");
            mCommentCount.setText(msgInfo.comment_num + "");
            mPersonalUserProductTime.setText(msgInfo.intv);
            DubbingShowAttach dub = msgInfo.attachment.dub;
            if (dub != null) {
                if (dub.section_info != null) {
                    Section section_info = dub.section_info;
                    // Picks the "690x370" entry of the thumbnail map and reads it as a string URL.
                    url = section_info.thumbnail.get("690x370").getAsString();
                    int width = DisplayAdapter.getWidthPixels();
                    // dp30 is subtracted from the full screen width before the 16:9 height is
                    // taken; with a width of 1080 and a dp30 of 90, the height is (1080 - 90) * 9
                    // / 16 = 556 after integer division.
                    int dp30 = DisplayAdapter.dip2px(mContext, 30f);
                    // 16:9 frame across the screen width minus the side margins
                    int height = (width - dp30) * 9 / 16;
                    // One params object, full parent width and that height, goes to both the mask
                    // image and its wrapper so the two keep the same size.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                    mItemMfsVideoMask.setLayoutParams(layoutParams);
                    mMfsCompWrapper.setLayoutParams(layoutParams);
                    PicassoEx.with(mContext).load(url).into(mItemMfsVideoMask);
                    mMsgTitle.setText(section_info.name);
                }
            }
            // TextUtils.isEmpty covers both null and "", hiding the text view in either case.
            if (!TextUtils.isEmpty(msgInfo.content)) {
                mPersonalUserContent.setText(msgInfo.content);
                mPersonalUserContent.setVisibility(VISIBLE);
            } else {
                mPersonalUserContent.setVisibility(GONE);
            }
        }
    }
}
