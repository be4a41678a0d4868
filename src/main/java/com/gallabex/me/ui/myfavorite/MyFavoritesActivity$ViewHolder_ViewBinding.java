/*
 * Attaches the tab-header views of one MyFavoritesActivity tab to its ViewHolder, and later
 * detaches them. The constructor looks up each view by id inside the given item view and stores it
 * on the holder. unbind clears the same fields and may run only once after binding.
 */
package com.gallabex.me.ui.myfavorite;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MyFavoritesActivity$ViewHolder_ViewBinding implements Unbinder {
  private MyFavoritesActivity.ViewHolder target;

  public MyFavoritesActivity$ViewHolder_ViewBinding(MyFavoritesActivity.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required. Butter Knife throws if the id is missing from source or the view
    // has another type, so the tab layout must contain all five ids.
    target.mCatName = Utils.findRequiredViewAsType(source, R.id.program_tab_name, "field 'mCatName'", TextView.class);
    target.mCourseLeftBottom = Utils.findRequiredViewAsType(source, R.id.course_left_bottom, "field 'mCourseLeftBottom'", ImageView.class);
    target.mCourseRightBottom = Utils.findRequiredViewAsType(source, R.id.course_right_bottom, "field 'mCourseRightBottom'", ImageView.class);
    target.mCourseTabBottom = Utils.findRequiredViewAsType(source, R.id.course_tab_bottom, "field 'mCourseTabBottom'", ImageView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyFavoritesActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCatName = null;
    target.mCourseLeftBottom = null;
    target.mCourseRightBottom = null;
    target.mCourseTabBottom = null;
    target.mContentView = null;
  }
}
