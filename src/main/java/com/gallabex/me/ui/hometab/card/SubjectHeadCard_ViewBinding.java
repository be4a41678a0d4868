/*
 * Binds the twelve header views of a SubjectHeadCard by looking each one up by id inside a source
 * view and casting it to the field's declared type, then releases them again on unbind. The
 * constructor fills the card's fields in one pass, and unbind() nulls those same fields so the
 * card no longer holds the views; a binding can be unbound only once.
 */
package com.gallabex.me.ui.hometab.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.ui.card.audio.DownStateView;

import de.hdodenhof.circleimageview.CircleImageView;

public class SubjectHeadCard_ViewBinding implements Unbinder {
  /**
   * Card whose fields get filled; unbind() sets this to null, which is how a second unbind is
   * detected.
   */
  private SubjectHeadCard target;

  /**
   * Uses the card itself as the view to search, so the card's own view tree must already contain
   * every id.
   */
  public SubjectHeadCard_ViewBinding(SubjectHeadCard target) {
    this(target, target);
  }

  public SubjectHeadCard_ViewBinding(SubjectHeadCard target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so the layout searched must keep all twelve ids with these types.
    target.mMovieImageBg = Utils.findRequiredViewAsType(source, R.id.movie_image_bg, "field 'mMovieImageBg'", ImageView.class);
    target.mMovieImage = Utils.findRequiredViewAsType(source, R.id.movie_image, "field 'mMovieImage'", SimpleDraweeView.class);
    target.mNameCn = Utils.findRequiredViewAsType(source, R.id.name_cn, "field 'mNameCn'", TextView.class);
    target.mNameEn = Utils.findRequiredViewAsType(source, R.id.name_en, "field 'mNameEn'", TextView.class);
    target.mUserImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'mUserImage'", CircleImageView.class);
    target.mFavCount = Utils.findRequiredViewAsType(source, R.id.fav_count, "field 'mFavCount'", TextView.class);
    target.mShareCount = Utils.findRequiredViewAsType(source, R.id.share_count, "field 'mShareCount'", TextView.class);
    target.mDownState = Utils.findRequiredViewAsType(source, R.id.down_state, "field 'mDownState'", DownStateView.class);
    target.mDownBtn = Utils.findRequiredViewAsType(source, R.id.down_btn, "field 'mDownBtn'", LinearLayout.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'mPlayBtn'", FrameLayout.class);
    target.mPlayStateImage = Utils.findRequiredViewAsType(source, R.id.play_state_image, "field 'mPlayStateImage'", ImageView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    SubjectHeadCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMovieImageBg = null;
    target.mMovieImage = null;
    target.mNameCn = null;
    target.mNameEn = null;
    target.mUserImage = null;
    target.mFavCount = null;
    target.mShareCount = null;
    target.mDownState = null;
    target.mDownBtn = null;
    target.mPlayBtn = null;
    target.mPlayStateImage = null;
    target.mDesc = null;
  }
}
