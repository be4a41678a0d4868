/*
 * Connects the fragment's annotated fields and click handler to views in the inflated layout. The
 * constructor looks up each view by id through the required-view helpers and assigns it to the
 * fragment. It attaches a debouncing listener to pic_noweb that calls the fragment's click().
 * unbind reverses this by clearing the fields and the listener, and it throws if called a second
 * time.
 */
package com.gallabex.me.ui.discovery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class DHomeFragment_ViewBinding implements Unbinder {
   private DHomeFragment target;

   /**
    * Kept so unbind can detach the click listener from the same view.
    */
   private View view2131297785;

   public DHomeFragment_ViewBinding(final DHomeFragment target, View source) {
      this.target = target;

      View view;
      target.mContentListWrapper = Utils
            .findRequiredViewAsType(source, R.id.content_list_wrapper, "field 'mContentListWrapper'",
                  FrameLayout.class);
      target.mContentWrapper = Utils.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
      view = Utils.findRequiredView(source, R.id.pic_noweb, "field 'mPicNoweb' and method 'click'");
      target.mPicNoweb = Utils
            .castView(view, R.id.pic_noweb, "field 'mPicNoweb'", ImageView.class);
      view2131297785 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.click();
         }
      });
      target.mNoWebWrapper = Utils.findRequiredView(source, R.id.no_web_wrapper, "field 'mNoWebWrapper'");
   }

   @Override
   public void unbind() {
      DHomeFragment target = this.target;
      // target is nulled at the end of unbind, so a repeat call lands here.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }

      target.mContentListWrapper = null;
      target.mContentWrapper = null;
      target.mPicNoweb = null;
      target.mNoWebWrapper = null;

      view2131297785.setOnClickListener(null);
      view2131297785 = null;

      this.target = null;
   }
}
