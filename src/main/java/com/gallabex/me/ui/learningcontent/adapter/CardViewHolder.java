/*
 * Holds the views of one dialog card in a recycler list. The constructor hands the item view to
 * ButterKnife, which fills the view fields through the matching generated binding class. enStr,
 * zhStr and data are not set by that binding, so they stay null until other code assigns them.
 */
package com.gallabex.me.ui.learningcontent.adapter;

import android.support.v7.widget.RecyclerViewEx;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.dto.section.DialogItem;

import de.hdodenhof.circleimageview.CircleImageView;

public class CardViewHolder extends RecyclerViewEx.ViewHolder {
    String enStr;
    String zhStr;
    private static final String TAG = "CardViewHolder";
    public DialogItem data;

    TextView mCourseDialogCardProgress;

    public TextView mCourseDialogCardEn;

    TextView mCourseDialogCardZh;

    public ImageButton mCourseDialogCardReplay;

    ImageButton mCourseDialogCardSlowPlay;

    LinearLayout mCardOpsPlayingRole;

    TextView mOriginVideo;
    CircleImageView mRolePhoto;

    LinearLayout mCardOpsUnplayingRole;

    FrameLayout mViewDialogExpr;

    LinearLayout mCourseLearnDialogCardRoot;

    TextView mTvCurExpr;

    public ImageView mLanguageSwitcher;

    /**
     * Package-private, so only classes in this package can create holders. The view fields are
     * non-null once ButterKnife.bind returns, so the binding must run before anything reads them.
     */
    CardViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
