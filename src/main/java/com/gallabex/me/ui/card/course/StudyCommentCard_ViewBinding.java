/*
 * Binds StudyCommentCard's view fields by looking up each id in the source view. unbind nulls them
 * all and throws IllegalStateException if it is called twice. No listeners are attached, so unbind
 * has nothing else to remove. The one-argument constructor searches the card's own view tree.
 */
package com.gallabex.me.ui.card.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class StudyCommentCard_ViewBinding implements Unbinder {
  private StudyCommentCard target;

  public StudyCommentCard_ViewBinding(StudyCommentCard target) {
    this(target, target);
  }

  public StudyCommentCard_ViewBinding(StudyCommentCard target, View source) {
    this.target = target;

    // mLine and mTopLine are plain View fields, so they use the untyped lookup. All other fields
    // also get a type check.
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mHeaderWrapper = Utils.findRequiredViewAsType(source, R.id.header_wrapper, "field 'mHeaderWrapper'", LinearLayout.class);
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhoto'", CircleImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    // The five icons are bound one by one as well as through their wrapper. The card's setData
    // walks the wrapper's children, not these fields.
    target.mIcon1 = Utils.findRequiredViewAsType(source, R.id.icon1, "field 'mIcon1'", ImageView.class);
    target.mIcon2 = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'mIcon2'", ImageView.class);
    target.mIcon3 = Utils.findRequiredViewAsType(source, R.id.icon3, "field 'mIcon3'", ImageView.class);
    target.mIcon4 = Utils.findRequiredViewAsType(source, R.id.icon4, "field 'mIcon4'", ImageView.class);
    target.mIcon5 = Utils.findRequiredViewAsType(source, R.id.icon5, "field 'mIcon5'", ImageView.class);
    target.mLevelIconWrapper = Utils.findRequiredViewAsType(source, R.id.level_icon_wrapper, "field 'mLevelIconWrapper'", LinearLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    target.mTopLine = Utils.findRequiredView(source, R.id.top_line, "field 'mTopLine'");
  }

  @Override
  public void unbind() {
    StudyCommentCard target = this.target;
    // Rejects a second unbind, because this.target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the card's view fields are null, so calling setData or setCommentCount throws
    // until the card is bound again.
    target.mLine = null;
    target.mTitle = null;
    target.mHeaderWrapper = null;
    target.mUserPhoto = null;
    target.mUserName = null;
    target.mIcon1 = null;
    target.mIcon2 = null;
    target.mIcon3 = null;
    target.mIcon4 = null;
    target.mIcon5 = null;
    target.mLevelIconWrapper = null;
    target.mContent = null;
    target.mTime = null;
    target.mCount = null;
    target.mTopLine = null;
  }
}
