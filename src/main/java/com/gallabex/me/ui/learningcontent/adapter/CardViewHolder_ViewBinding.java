/*
 * Connects CardViewHolder's view fields to the views inside one dialog card layout, and clears
 * them again. The constructor looks up thirteen ids in the source view and casts each one to its
 * field's type. Utils.findRequiredViewAsType throws if an id is missing or the view has a
 * different type, and the quoted field name goes into that error. unbind sets every bound field
 * back to null and may run only once per binding.
 */
package com.gallabex.me.ui.learningcontent.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CardViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind. Null means the bindings have already been cleared.
   */
  private CardViewHolder target;

  /**
   * source must be the inflated card layout, because every id here is required. A layout without
   * one of these ids fails at construction, not later at first use.
   */
  public CardViewHolder_ViewBinding(CardViewHolder target, View source) {
    this.target = target;

    target.mCourseDialogCardProgress = Utils.findRequiredViewAsType(source, R.id.course_dialog_card_progress, "field 'mCourseDialogCardProgress'", TextView.class);
    target.mCourseDialogCardEn = Utils.findRequiredViewAsType(source, R.id.course_dialog_card_en, "field 'mCourseDialogCardEn'", TextView.class);
    target.mCourseDialogCardZh = Utils.findRequiredViewAsType(source, R.id.course_dialog_card_zh, "field 'mCourseDialogCardZh'", TextView.class);
    target.mCourseDialogCardReplay = Utils.findRequiredViewAsType(source, R.id.course_dialog_card_replay, "field 'mCourseDialogCardReplay'", ImageButton.class);
    target.mCourseDialogCardSlowPlay = Utils.findRequiredViewAsType(source, R.id.course_dialog_card_slow_play, "field 'mCourseDialogCardSlowPlay'", ImageButton.class);
    target.mCardOpsPlayingRole = Utils.findRequiredViewAsType(source, R.id.card_ops_playing_role, "field 'mCardOpsPlayingRole'", LinearLayout.class);
    target.mOriginVideo = Utils.findRequiredViewAsType(source, R.id.origin_video, "field 'mOriginVideo'", TextView.class);
    target.mRolePhoto = Utils.findRequiredViewAsType(source, R.id.role_photo, "field 'mRolePhoto'", CircleImageView.class);
    target.mCardOpsUnplayingRole = Utils.findRequiredViewAsType(source, R.id.card_ops_unplaying_role, "field 'mCardOpsUnplayingRole'", LinearLayout.class);
    target.mViewDialogExpr = Utils.findRequiredViewAsType(source, R.id.view_dialog_expr, "field 'mViewDialogExpr'", FrameLayout.class);
    target.mCourseLearnDialogCardRoot = Utils.findRequiredViewAsType(source, R.id.course_learn_dialog_card_root, "field 'mCourseLearnDialogCardRoot'", LinearLayout.class);
    target.mTvCurExpr = Utils.findRequiredViewAsType(source, R.id.tv_cur_expr, "field 'mTvCurExpr'", TextView.class);
    target.mLanguageSwitcher = Utils.findRequiredViewAsType(source, R.id.language_switcher, "field 'mLanguageSwitcher'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The holder is read into a local and the field is nulled first, so a second unbind call
    // throws instead of running again.
    CardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the thirteen view fields are released. enStr, zhStr and data keep their values.
    target.mCourseDialogCardProgress = null;
    target.mCourseDialogCardEn = null;
    target.mCourseDialogCardZh = null;
    target.mCourseDialogCardReplay = null;
    target.mCourseDialogCardSlowPlay = null;
    target.mCardOpsPlayingRole = null;
    target.mOriginVideo = null;
    target.mRolePhoto = null;
    target.mCardOpsUnplayingRole = null;
    target.mViewDialogExpr = null;
    target.mCourseLearnDialogCardRoot = null;
    target.mTvCurExpr = null;
    target.mLanguageSwitcher = null;
  }
}
