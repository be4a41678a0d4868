/*
 * Binds the five view fields of a PhotoCard from layout ids and nulls them on unbind; a second
 * unbind throws IllegalStateException.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class PhotoCard_ViewBinding implements Unbinder {
  private PhotoCard target;

  public PhotoCard_ViewBinding(PhotoCard target) {
    this(target, target);
  }

  /**
   * Each lookup throws IllegalStateException naming the quoted field if the id is absent in source
   * or the view is of another class.
   */
  public PhotoCard_ViewBinding(PhotoCard target, View source) {
    this.target = target;

    target.username = Utils.findRequiredViewAsType(source, R.id.photo_card_username, "field 'username'", TextView.class);
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.photo_card_user_photo, "field 'userPhoto'", SimpleDraweeView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.photo_card_time, "field 'time'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.photo_card_image, "field 'image'", SimpleDraweeView.class);
    // praiseCount is found under question_card_praise_count, not a photo_card id, so the photo
    // layout must declare that id or binding throws.
    target.praiseCount = Utils.findRequiredViewAsType(source, R.id.question_card_praise_count, "field 'praiseCount'", TextView.class);
  }

  @Override
  public void unbind() {
    PhotoCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.username = null;
    target.userPhoto = null;
    target.time = null;
    target.image = null;
    target.praiseCount = null;
  }
}
