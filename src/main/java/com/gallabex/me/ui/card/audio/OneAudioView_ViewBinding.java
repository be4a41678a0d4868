/*
 * Connects an OneAudioView to the views in its layout and clears those links again. The
 * constructor looks up each of the eight annotated fields by id under source, casts it to the
 * field's type and assigns it. It also hooks the down_state view to target.down() through a
 * DebouncingOnClickListener. The one-argument constructor searches the card's own view tree.
 * unbind nulls every field and detaches that click listener; it can run only once.
 */
package com.gallabex.me.ui.card.audio;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.gallabex.me.R;

public class OneAudioView_ViewBinding implements Unbinder {
  private OneAudioView target;

  /**
   * Keeps the down_state view so unbind can remove its click listener.
   */
  private View view2131296948;

  public OneAudioView_ViewBinding(OneAudioView target) {
    this(target, target);
  }

  public OneAudioView_ViewBinding(final OneAudioView target, View source) {
    this.target = target;

    View view;
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mDuration'", TextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mSize'", TextView.class);
    // down_state is fetched as a plain View first, so the same reference serves both the field
    // cast and the click hookup.
    view = Utils.findRequiredView(source, R.id.down_state, "field 'mDownState' and method 'down'");
    target.mDownState = Utils.castView(view, R.id.down_state, "field 'mDownState'", DownStateView.class);
    view2131296948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.down();
      }
    });
    target.mDownBtn = Utils.findRequiredViewAsType(source, R.id.down_btn, "field 'mDownBtn'", FrameLayout.class);
    target.mDonutProgress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'mDonutProgress'", DonutProgress.class);
    target.mPlayBtnWrapper = Utils.findRequiredViewAsType(source, R.id.play_btn_wrapper, "field 'mPlayBtnWrapper'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    OneAudioView target = this.target;
    // The first unbind clears target, so a second call throws IllegalStateException here instead
    // of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayBtn = null;
    target.mName = null;
    target.mDuration = null;
    target.mSize = null;
    target.mDownState = null;
    target.mDownBtn = null;
    target.mDonutProgress = null;
    target.mPlayBtnWrapper = null;

    view2131296948.setOnClickListener(null);
    view2131296948 = null;
  }
}
