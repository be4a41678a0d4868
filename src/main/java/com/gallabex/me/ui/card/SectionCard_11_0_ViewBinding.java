/*
 * Connects SectionCard_11_0's nine @BindView fields to views looked up by id, and clears them
 * again. The constructor finds each id under source and casts the view to the field's type.
 * ButterKnife's Utils.findRequiredViewAsType throws when an id is missing or the view is of
 * another type, so the card's layout must hold all nine ids. unbind nulls every field and may run
 * once per binding.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class SectionCard_11_0_ViewBinding implements Unbinder {
  private SectionCard_11_0 target;

  /**
   * Searches the card's own view tree, treating the card as both target and root.
   */
  public SectionCard_11_0_ViewBinding(SectionCard_11_0 target) {
    this(target, target);
  }

  public SectionCard_11_0_ViewBinding(SectionCard_11_0 target, View source) {
    this.target = target;

    target.audioCardVideoMask = Utils.findRequiredViewAsType(source, R.id.audio_card_video_mask, "field 'audioCardVideoMask'", SimpleDraweeView.class);
    target.timeLength = Utils.findRequiredViewAsType(source, R.id.time_length, "field 'timeLength'", TextView.class);
    target.courseTips = Utils.findRequiredViewAsType(source, R.id.course_tips, "field 'courseTips'", ImageView.class);
    target.videoMaskWrapper = Utils.findRequiredViewAsType(source, R.id.video_mask_wrapper, "field 'videoMaskWrapper'", FrameLayout.class);
    target.audioCardUsername = Utils.findRequiredViewAsType(source, R.id.audio_card_username, "field 'audioCardUsername'", TextView.class);
    target.from = Utils.findRequiredViewAsType(source, R.id.from, "field 'from'", TextView.class);
    target.moyinIndicator = Utils.findRequiredViewAsType(source, R.id.moyinIndicator, "field 'moyinIndicator'", ImageButton.class);
    target.categoryRole = Utils.findRequiredViewAsType(source, R.id.categoryRole, "field 'categoryRole'", ImageButton.class);
    target.rolePanel = Utils.findRequiredViewAsType(source, R.id.role_panel, "field 'rolePanel'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SectionCard_11_0 target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the reference to the card first, so this binding no longer keeps the card reachable.
    this.target = null;

    target.audioCardVideoMask = null;
    target.timeLength = null;
    target.courseTips = null;
    target.videoMaskWrapper = null;
    target.audioCardUsername = null;
    target.from = null;
    target.moyinIndicator = null;
    target.categoryRole = null;
    target.rolePanel = null;
  }
}
