/*
 * Binds AudioShowCard's rootView, title, username and userPhoto by id from a source view, and
 * clears them on unbind.
 */
package com.gallabex.me.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class AudioShowCard_ViewBinding implements Unbinder {
  private AudioShowCard target;

  public AudioShowCard_ViewBinding(AudioShowCard target) {
    // Uses the card itself as the source view to search.
    this(target, target);
  }

  public AudioShowCard_ViewBinding(AudioShowCard target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, naming the
    // field in its message.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.audio_rootView, "field 'rootView'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.audio_title, "field 'title'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.audio_username, "field 'username'", TextView.class);
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.audio_userPhoto, "field 'userPhoto'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    AudioShowCard target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rootView = null;
    target.title = null;
    target.username = null;
    target.userPhoto = null;
  }
}
