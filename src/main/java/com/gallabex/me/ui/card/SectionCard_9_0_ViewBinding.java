/*
 * Connects SectionCard_9_0's ten @BindView fields to views looked up by id, and clears them again.
 * Each lookup under source goes through ButterKnife's Utils.findRequiredViewAsType, which throws
 * when an id is missing or the view is of another type. So layout section_card_9_0 must hold every
 * id listed, view_count and vip_mark included. unbind nulls all ten fields and may run only once.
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

public class SectionCard_9_0_ViewBinding implements Unbinder {
  private SectionCard_9_0 target;

  public SectionCard_9_0_ViewBinding(SectionCard_9_0 target) {
    // Searches the card's own view tree, with the card as both target and root.
    this(target, target);
  }

  public SectionCard_9_0_ViewBinding(SectionCard_9_0 target, View source) {
    this.target = target;

    // The string names the field in the error thrown when the view is missing or of the wrong
    // type.
    target.mAudioCardVideoMask = Utils.findRequiredViewAsType(source, R.id.audio_card_video_mask, "field 'mAudioCardVideoMask'", SimpleDraweeView.class);
    target.mAudioCardUsername = Utils.findRequiredViewAsType(source, R.id.audio_card_username, "field 'mAudioCardUsername'", TextView.class);
    target.mVideoMaskWrapper = Utils.findRequiredViewAsType(source, R.id.video_mask_wrapper, "field 'mVideoMaskWrapper'", FrameLayout.class);
    target.viewCount = Utils.findRequiredViewAsType(source, R.id.view_count, "field 'viewCount'", TextView.class);
    target.timeLength = Utils.findRequiredViewAsType(source, R.id.time_length, "field 'timeLength'", TextView.class);
    target.from = Utils.findRequiredViewAsType(source, R.id.from, "field 'from'", TextView.class);
    target.vipMark = Utils.findRequiredViewAsType(source, R.id.vip_mark, "field 'vipMark'", ImageView.class);
    target.moyinIndicator = Utils.findRequiredViewAsType(source, R.id.moyinIndicator, "field 'moyinIndicator'", ImageButton.class);
    target.categoryRole = Utils.findRequiredViewAsType(source, R.id.categoryRole, "field 'categoryRole'", ImageButton.class);
    target.rolePanel = Utils.findRequiredViewAsType(source, R.id.role_panel, "field 'rolePanel'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SectionCard_9_0 target = this.target;
    // Calling unbind again throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding itself no longer keeps the card
    // reachable.
    this.target = null;

    target.mAudioCardVideoMask = null;
    target.mAudioCardUsername = null;
    target.mVideoMaskWrapper = null;
    target.viewCount = null;
    target.timeLength = null;
    target.from = null;
    target.vipMark = null;
    target.moyinIndicator = null;
    target.categoryRole = null;
    target.rolePanel = null;
  }
}
