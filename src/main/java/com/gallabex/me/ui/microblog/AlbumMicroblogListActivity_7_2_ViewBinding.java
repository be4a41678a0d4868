/*
 * Connects the album microblog screen's views to its activity. The constructor finds required
 * views by id under source, stores them in the activity's fields and attaches debounced click
 * listeners that call newMb and back. unbind undoes all of this, and may run only once.
 */
package com.gallabex.me.ui.microblog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.card.AlbumHeadCard;

/**
 * Binds AlbumMicroblogListActivity_7_2's title, album head card and new-post wrapper, and routes
 * clicks on back and on the new-post wrapper to back() and newMb().
 */
public class AlbumMicroblogListActivity_7_2_ViewBinding implements Unbinder {
  private AlbumMicroblogListActivity_7_2 target;

  private View backView;

  private View newMbWrapperView;

  @UiThread
  public AlbumMicroblogListActivity_7_2_ViewBinding(AlbumMicroblogListActivity_7_2 target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumMicroblogListActivity_7_2_ViewBinding(final AlbumMicroblogListActivity_7_2 target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mAlbumCard = Utils.findRequiredViewAsType(source, R.id.album_head_card, "field 'mAlbumCard'", AlbumHeadCard.class);
    // The description names both the field and the method, so the error thrown for a missing id
    // says what needed it.
    view = Utils.findRequiredView(source, R.id.new_mb_wrapper, "field 'mNewMbWrapper' and method 'newMb'");
    target.mNewMbWrapper = Utils.castView(view, R.id.new_mb_wrapper, "field 'mNewMbWrapper'", LinearLayout.class);
    newMbWrapperView = view;
    // A debounced listener ignores a click that follows another too closely, so a quick double tap
    // calls newMb once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newMb();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumMicroblogListActivity_7_2 target = this.target;
    // target is cleared on the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mAlbumCard = null;
    target.mNewMbWrapper = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    newMbWrapperView.setOnClickListener(null);
    newMbWrapperView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
