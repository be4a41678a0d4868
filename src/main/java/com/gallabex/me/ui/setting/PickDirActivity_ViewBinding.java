/*
 * Connects PickDirActivity's two title texts and its directory list to views found by id in the
 * layout. unbind clears the three fields and the target, and throws if run twice.
 */
package com.gallabex.me.ui.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class PickDirActivity_ViewBinding implements Unbinder {
  private PickDirActivity target;

  /**
   * Uses the window's decor view as the root, so the content view must already be set. A missing
   * or mistyped view makes construction throw.
   */
  public PickDirActivity_ViewBinding(PickDirActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PickDirActivity_ViewBinding(PickDirActivity target, View source) {
    this.target = target;

    target.mobileTitle = Utils.findRequiredViewAsType(source, R.id.setting_pick_mobile_title, "field 'mobileTitle'", TextView.class);
    target.sdcardTitle = Utils.findRequiredViewAsType(source, R.id.setting_pick_sdcard_title, "field 'sdcardTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.dir_pick_list, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    PickDirActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileTitle = null;
    target.sdcardTitle = null;
    target.mListView = null;
  }
}
