/*
 * Binds and unbinds the audio field of an AudioItemRound. The constructor looks up R.id.audio in
 * the source view as a RelativeLayout, and unbind clears both the field and the stored target,
 * throwing if that was already done.
 */
package com.gallabex.me.widget;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class AudioItemRound_ViewBinding implements Unbinder {
  private AudioItemRound target;

  public AudioItemRound_ViewBinding(AudioItemRound target) {
    this(target, target);
  }

  public AudioItemRound_ViewBinding(AudioItemRound target, View source) {
    this.target = target;

    target.audio = Utils.findRequiredViewAsType(source, R.id.audio, "field 'audio'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AudioItemRound target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audio = null;
  }
}
