/*
 * Looks up the audio container and its icon in a WordPlayerView's layout, assigns them to the
 * view's fields, and clears them again on unbind. A missing or wrongly typed view makes the lookup
 * throw. A second unbind throws IllegalStateException, because target is already null by then.
 */
package com.gallabex.me.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class WordPlayerView_ViewBinding implements Unbinder {
  private WordPlayerView target;

  public WordPlayerView_ViewBinding(WordPlayerView target) {
    this(target, target);
  }

  public WordPlayerView_ViewBinding(WordPlayerView target, View source) {
    this.target = target;

    target.audio = Utils.findRequiredViewAsType(source, R.id.audio, "field 'audio'", RelativeLayout.class);
    target.audio_icon = Utils.findRequiredViewAsType(source, R.id.audio_icon, "field 'audio_icon'", TextView.class);
  }

  @Override
  public void unbind() {
    WordPlayerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.audio = null;
    target.audio_icon = null;
  }
}
