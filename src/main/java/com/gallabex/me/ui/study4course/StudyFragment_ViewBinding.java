/*
 * Wires StudyFragment's layout to its fields. Each required view is looked up in the source root
 * and cast to the field's type, failing with an exception that names the field if the id is absent
 * or the view has another type. Three header views, btn_history_wrapper, search_view and
 * message_view, also get debounced listeners that all call the fragment's single click method,
 * which branches on the view id. unbind nulls all fourteen fields and removes those three
 * listeners, and a second call throws.
 */
package com.gallabex.me.ui.study4course;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.tab.ViewPagerTab;

public class StudyFragment_ViewBinding implements Unbinder {
  private StudyFragment target;

  /**
   * References to the three clickable views, kept only so that unbind can clear their listeners.
   */
  private View view2131296602;

  private View view2131298147;

  private View view2131297490;

  public StudyFragment_ViewBinding(final StudyFragment target, View source) {
    this.target = target;

    View view;
    // Found as a plain View first, so the same reference can be cast into the field and also given
    // the listener.
    view = Utils.findRequiredView(source, R.id.btn_history_wrapper, "field 'mBtnHistoryWrapper' and method 'click'");
    target.mBtnHistoryWrapper = Utils.castView(view, R.id.btn_history_wrapper, "field 'mBtnHistoryWrapper'", RelativeLayout.class);
    view2131296602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_view, "field 'mSearchView' and method 'click'");
    target.mSearchView = Utils.castView(view, R.id.search_view, "field 'mSearchView'", LinearLayout.class);
    view2131298147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // mMessageImageView is bound separately from message_view, and click swaps its drawable when
    // message_view is tapped.
    target.mMessageImageView = Utils.findRequiredViewAsType(source, R.id.message_image_view, "field 'mMessageImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.message_view, "field 'mMessageView' and method 'click'");
    target.mMessageView = Utils.castView(view, R.id.message_view, "field 'mMessageView'", FrameLayout.class);
    view2131297490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", ViewPagerTab.class);
    // mViewPager must be bound before the fragment's layout init, since the pager adapter's
    // constructor calls setAdapter on it.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mRemindText = Utils.findRequiredViewAsType(source, R.id.remind_text, "field 'mRemindText'", TextView.class);
    target.mRemindMore = Utils.findRequiredViewAsType(source, R.id.remind_more, "field 'mRemindMore'", ImageView.class);
    target.mRemindWrapper = Utils.findRequiredViewAsType(source, R.id.remind_wrapper, "field 'mRemindWrapper'", RelativeLayout.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
    target.mPicNoweb = Utils.findRequiredViewAsType(source, R.id.pic_noweb, "field 'mPicNoweb'", ImageView.class);
    target.mNoWebWrapper = Utils.findRequiredViewAsType(source, R.id.no_web_wrapper, "field 'mNoWebWrapper'", LinearLayout.class);
    // mMessageRed is the badge that StudyFragment shows or hides from its message total.
    target.mMessageRed = Utils.findRequiredViewAsType(source, R.id.message_red, "field 'mMessageRed'", ImageView.class);
    target.mEditImage = Utils.findRequiredViewAsType(source, R.id.edit_image, "field 'mEditImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    StudyFragment target = this.target;
    // Guards against a double unbind: the first call nulls target, so a second call reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnHistoryWrapper = null;
    target.mSearchView = null;
    target.mMessageImageView = null;
    target.mMessageView = null;
    target.mTab = null;
    target.mViewPager = null;
    target.mRemindText = null;
    target.mRemindMore = null;
    target.mRemindWrapper = null;
    target.mContentWrapper = null;
    target.mPicNoweb = null;
    target.mNoWebWrapper = null;
    target.mMessageRed = null;
    target.mEditImage = null;

    // Listeners are removed after the fields are cleared, using these cached references rather
    // than the fields.
    view2131296602.setOnClickListener(null);
    view2131296602 = null;
    view2131298147.setOnClickListener(null);
    view2131298147 = null;
    view2131297490.setOnClickListener(null);
    view2131297490 = null;
  }
}
