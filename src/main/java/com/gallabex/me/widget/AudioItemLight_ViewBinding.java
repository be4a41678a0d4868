/*
 * Binds four views of an AudioItemLight by id, in the ButterKnife style: the constructor looks
 * each one up in source and stores it on the target's fields, and unbind sets those fields to null
 * again.
 */
package com.gallabex.me.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class AudioItemLight_ViewBinding implements Unbinder {
  private AudioItemLight target;

  public AudioItemLight_ViewBinding(AudioItemLight target) {
    // Uses the target itself as the view to search, for a target that is a view.
    this(target, target);
  }

  public AudioItemLight_ViewBinding(AudioItemLight target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // message names the field.
    target.audio_icon = Utils.findRequiredViewAsType(source, R.id.audio_icon, "field 'audio_icon'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    target.audio = Utils.findRequiredViewAsType(source, R.id.audio, "field 'audio'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AudioItemLight target = this.target;
    // A second unbind throws, because the first one has already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding never touches the target again.
    this.target = null;

    target.audio_icon = null;
    target.time = null;
    target.loading = null;
    target.audio = null;
  }
}
