/*
 * Connects the fragment's page_recyclerView field to the view with that id in the given root,
 * failing if the view is missing or of another type, and clears the field on unbind.
 */
package com.gallabex.me.ui.personal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.PageRecycleView;

public class MidetiaTeacherFragment_ViewBinding implements Unbinder {
  private MidetiaTeacherFragment target;

  public MidetiaTeacherFragment_ViewBinding(MidetiaTeacherFragment target, View source) {
    this.target = target;

    target.page_recyclerView = Utils.findRequiredViewAsType(source, R.id.page_recyclerView, "field 'page_recyclerView'", PageRecycleView.class);
  }

  @Override
  public void unbind() {
    MidetiaTeacherFragment target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.page_recyclerView = null;
  }
}
