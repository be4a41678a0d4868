/*
 * Connects FreeCourseCard's image and title fields to their views by id and clears them again
 * later. Construction looks both views up once; unbind drops them and can succeed only once.
 */
package com.gallabex.me.ui.card.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class FreeCourseCard_ViewBinding implements Unbinder {
  private FreeCourseCard target;

  @UiThread
  public FreeCourseCard_ViewBinding(FreeCourseCard target) {
    // With no separate source, the card itself is searched for its child views.
    this(target, target);
  }

  @UiThread
  public FreeCourseCard_ViewBinding(FreeCourseCard target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the card's layout or the view has another type,
    // so a layout change surfaces at bind time.
    target.mAlbumCardImage = Utils.findRequiredViewAsType(source, R.id.album_card_image, "field 'mAlbumCardImage'", SimpleDraweeView.class);
    target.mAlbumCardTitle = Utils.findRequiredViewAsType(source, R.id.album_card_title, "field 'mAlbumCardTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeCourseCard target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlbumCardImage = null;
    target.mAlbumCardTitle = null;
  }
}
