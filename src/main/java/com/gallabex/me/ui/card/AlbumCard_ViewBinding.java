/*
 * Looks up eight views of an AlbumCard by id and stores them in the card's fields, then nulls
 * every one of them when unbind is called. The one-argument constructor searches the card itself,
 * and the two-argument one searches whatever source view it is given.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class AlbumCard_ViewBinding implements Unbinder {
  private AlbumCard target;

  public AlbumCard_ViewBinding(AlbumCard target) {
    this(target, target);
  }

  /**
   * Each lookup is required and fails with the quoted field name in its message if the id is
   * absent under source or the view has another type; update_time is the one id here without the
   * album_card prefix.
   */
  public AlbumCard_ViewBinding(AlbumCard target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.album_card_rootView, "field 'rootView'", RelativeLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.album_card_image, "field 'image'", SimpleDraweeView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.album_card_count, "field 'count'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.album_card_title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.album_card_content, "field 'content'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.album_card_icon, "field 'icon'", ImageView.class);
    target.subcribeCount = Utils.findRequiredViewAsType(source, R.id.album_card_subcribe_count, "field 'subcribeCount'", TextView.class);
    target.mUpdateTime = Utils.findRequiredViewAsType(source, R.id.update_time, "field 'mUpdateTime'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading the field into a local and nulling it before clearing the views makes any later
    // unbind throw instead of clearing the card twice.
    AlbumCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.image = null;
    target.count = null;
    target.title = null;
    target.content = null;
    target.icon = null;
    target.subcribeCount = null;
    target.mUpdateTime = null;
  }
}
