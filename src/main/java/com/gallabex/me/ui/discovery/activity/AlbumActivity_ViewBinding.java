/*
 * Binds the hot and classic TextViews into AlbumActivity fields and routes debounced clicks on
 * their wrapper views to changeHot and changeClassic. The parent binding runs first through super,
 * and unbind clears this class's fields and listeners before delegating. Required views that are
 * missing make the lookups throw, so the activity's layout must already be set when this is
 * constructed.
 */
package com.gallabex.me.ui.discovery.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.rxutil.RxSGridActivity_ViewBinding;

public class AlbumActivity_ViewBinding extends RxSGridActivity_ViewBinding {
  private AlbumActivity target;

  /**
   * Kept so unbind can detach the listener from the hot wrapper.
   */
  private View view2131297175;

  private View view2131296721;

  public AlbumActivity_ViewBinding(AlbumActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public AlbumActivity_ViewBinding(final AlbumActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mHot = Utils.findRequiredViewAsType(source, R.id.hot, "field 'mHot'", TextView.class);
    target.mClassic = Utils.findRequiredViewAsType(source, R.id.classic, "field 'mClassic'", TextView.class);
    // Clicks are taken on the wrapper views, while the inner TextViews hold the selected state
    // that the activity reads.
    view = Utils.findRequiredView(source, R.id.hot_wrapper, "method 'changeHot'");
    view2131297175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeHot();
      }
    });
    view = Utils.findRequiredView(source, R.id.classic_wrapper, "method 'changeClassic'");
    view2131296721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeClassic();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHot = null;
    target.mClassic = null;

    view2131297175.setOnClickListener(null);
    view2131297175 = null;
    view2131296721.setOnClickListener(null);
    view2131296721 = null;

    // The parent's bindings are released after this class has cleared its own.
    super.unbind();
  }
}
