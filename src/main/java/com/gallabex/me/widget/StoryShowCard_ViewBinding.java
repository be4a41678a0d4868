/*
 * Binds the seven views shared by every StoryShowCard layout onto the card's public fields and
 * clears them again on unbind.
 */
package com.gallabex.me.widget;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class StoryShowCard_ViewBinding implements Unbinder {
  private StoryShowCard target;

  public StoryShowCard_ViewBinding(StoryShowCard target) {
    // The one-argument form searches the card itself for the ids.
    this(target, target);
  }

  public StoryShowCard_ViewBinding(StoryShowCard target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has another type; the quoted field name is used
    // only in that error message.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.story_rootView, "field 'rootView'", RelativeLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.story_content, "field 'content'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.story_title, "field 'title'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.story_username, "field 'username'", TextView.class);
    target.audioIcon = Utils.findRequiredViewAsType(source, R.id.story_audioIcon, "field 'audioIcon'", ImageView.class);
    target.images = Utils.findRequiredViewAsType(source, R.id.story_images, "field 'images'", GridView.class);
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.story_userPhoto, "field 'userPhoto'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    StoryShowCard target = this.target;
    // A second unbind is rejected; the target reference is dropped before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.content = null;
    target.title = null;
    target.username = null;
    target.audioIcon = null;
    target.images = null;
    target.userPhoto = null;
  }
}
