/*
 * Butter Knife binding for HotViewHolder, one row of the hot-show list. The constructor looks up
 * each required child of the row view by id and assigns it to the matching holder field. unbind
 * clears those fields and must be called at most once.
 */
package com.gallabex.me.ui.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SectionHotFragment$DubbingShowHotListAdapter$HotViewHolder_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the bindings as cleared.
     */
    private SectionHotFragment.DubbingShowHotListAdapter.HotViewHolder target;

    /**
     * findRequiredViewAsType fails if an id is absent from the inflated row or the view has
     * another type; the quoted field name is used in that failure message.
     */
    public SectionHotFragment$DubbingShowHotListAdapter$HotViewHolder_ViewBinding(SectionHotFragment.DubbingShowHotListAdapter.HotViewHolder target, View source) {
        this.target = target;

        target.mNum = Utils.findRequiredViewAsType(source, R.id.num, "field 'mNum'", TextView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
        target.mShowName = Utils.findRequiredViewAsType(source, R.id.show_name, "field 'mShowName'", TextView.class);
        target.mPraise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'mPraise'", ImageView.class);
        target.mPraiseCount = Utils.findRequiredViewAsType(source, R.id.praise_count, "field 'mPraiseCount'", TextView.class);
        target.mView = Utils.findRequiredViewAsType(source, R.id.view, "field 'mView'", ImageView.class);
        target.mViewCount = Utils.findRequiredViewAsType(source, R.id.view_count, "field 'mViewCount'", TextView.class);
        target.mComment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'mComment'", ImageView.class);
        target.mCommentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'mCommentCount'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
        target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhoto'", CircleImageView.class);
        target.mUserPhotoOther = Utils.findRequiredViewAsType(source, R.id.user_photo_other, "field 'mUserPhotoOther'", CircleImageView.class);
        target.mHead = Utils.findRequiredViewAsType(source, R.id.head, "field 'mHead'", RelativeLayout.class);
        // The detail_time view feeds mSquareDetailTime, whose name differs from its id.
        target.mSquareDetailTime = Utils.findRequiredViewAsType(source, R.id.detail_time, "field 'mSquareDetailTime'", TextView.class);
    }

    @Override
    public void unbind() {
        SectionHotFragment.DubbingShowHotListAdapter.HotViewHolder target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the holder is no longer tied
        // to this binding even if a later step fails.
        this.target = null;

        // Nulling every field releases the row's views for garbage collection.
        target.mNum = null;
        target.mUserName = null;
        target.mShowName = null;
        target.mPraise = null;
        target.mPraiseCount = null;
        target.mView = null;
        target.mViewCount = null;
        target.mComment = null;
        target.mCommentCount = null;
        target.mContent = null;
        target.mUserPhoto = null;
        target.mUserPhotoOther = null;
        target.mHead = null;
        target.mSquareDetailTime = null;
    }
}
