/*
 * Looks up the bubble's two spinners, two time labels, speaker icon and container by ID within a
 * root view and stores them in a PrimsgAudioItem's fields. unbind nulls them again. The
 * attribute-taking constructor of PrimsgAudioItem binds through this class before using these
 * fields.
 */
package com.gallabex.me.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class PrimsgAudioItem_ViewBinding implements Unbinder {
  private PrimsgAudioItem target;

  public PrimsgAudioItem_ViewBinding(PrimsgAudioItem target) {
    this(target, target);
  }

  public PrimsgAudioItem_ViewBinding(PrimsgAudioItem target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the ID is missing or the view is of another class.
    target.mLoadingLeft = Utils.findRequiredViewAsType(source, R.id.loading_left, "field 'mLoadingLeft'", ProgressBar.class);
    target.mTimeLeft = Utils.findRequiredViewAsType(source, R.id.time_left, "field 'mTimeLeft'", TextView.class);
    target.mAudioIcon = Utils.findRequiredViewAsType(source, R.id.audio_icon, "field 'mAudioIcon'", ImageView.class);
    target.mTimeRight = Utils.findRequiredViewAsType(source, R.id.time_right, "field 'mTimeRight'", TextView.class);
    target.mAudio = Utils.findRequiredViewAsType(source, R.id.audio, "field 'mAudio'", LinearLayout.class);
    target.mLoadingRight = Utils.findRequiredViewAsType(source, R.id.loading_right, "field 'mLoadingRight'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PrimsgAudioItem target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingLeft = null;
    target.mTimeLeft = null;
    target.mAudioIcon = null;
    target.mTimeRight = null;
    target.mAudio = null;
    target.mLoadingRight = null;
  }
}
