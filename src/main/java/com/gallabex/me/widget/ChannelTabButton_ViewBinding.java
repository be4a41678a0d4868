/*
 * Looks up each view of ChannelTabButton's inflated layout by id, checks its type and stores it in
 * the matching package-private field of the target. Each of the four wrapper views also gets a
 * debouncing click listener that passes the clicked view to target.click, which picks the tab from
 * the view's id. The wrapper views are also kept in their own fields so unbind can remove those
 * listeners. unbind nulls every field and listener and can run only once per binding.
 */
package com.gallabex.me.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class ChannelTabButton_ViewBinding implements Unbinder {
  private ChannelTabButton target;

  /**
   * Kept only so unbind can remove the listener on the program wrapper; the other three view
   * fields below serve the same purpose for their wrappers.
   */
  private View view2131298574;

  private View view2131298575;

  private View view2131298577;

  private View view2131298578;

  public ChannelTabButton_ViewBinding(ChannelTabButton target) {
    // Uses the target itself as the view to search, which works because ChannelTabButton inflates
    // its layout into itself with attachToRoot set to true.
    this(target, target);
  }

  public ChannelTabButton_ViewBinding(final ChannelTabButton target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and castView throws if the view is
    // not a TextView; the quoted text names the field in that error message.
    view = Utils.findRequiredView(source, R.id.program_text, "field 'mProgramText'");
    target.mProgramText = Utils.castView(view, R.id.program_text, "field 'mProgramText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.program_layout, "field 'mProgramLayout'");
    target.mProgramLayout = Utils.castView(view, R.id.program_layout, "field 'mProgramLayout'", FrameLayout.class);
    // The wrapper is both a field and a click target, so it is cast and stored, kept for unbind,
    // and only then given its listener.
    view = Utils.findRequiredView(source, R.id.tab_program_wrapper, "field 'mTabProgramWrapper' and method 'click'");
    target.mTabProgramWrapper = Utils.castView(view, R.id.tab_program_wrapper, "field 'mTabProgramWrapper'", FrameLayout.class);
    view2131298574 = view;
    // The debouncing listener drops rapid repeat clicks; the rest go to target.click with the
    // wrapper view, whose id selects index 0 here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend_text, "field 'mRecommendText'");
    target.mRecommendText = Utils.castView(view, R.id.recommend_text, "field 'mRecommendText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recommend_layout, "field 'mRecommendLayout'");
    target.mRecommendLayout = Utils.castView(view, R.id.recommend_layout, "field 'mRecommendLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_recommend_wrapper, "field 'mTabRecommendWrapper' and method 'click'");
    target.mTabRecommendWrapper = Utils.castView(view, R.id.tab_recommend_wrapper, "field 'mTabRecommendWrapper'", FrameLayout.class);
    view2131298575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.section_text, "field 'mSectionText'");
    target.mSectionText = Utils.castView(view, R.id.section_text, "field 'mSectionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.section_layout, "field 'mSectionLayout'");
    target.mSectionLayout = Utils.castView(view, R.id.section_layout, "field 'mSectionLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_section_wrapper, "field 'mTabSectionWrapper' and method 'click'");
    target.mTabSectionWrapper = Utils.castView(view, R.id.tab_section_wrapper, "field 'mTabSectionWrapper'", FrameLayout.class);
    view2131298577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_text, "field 'mShowText'");
    target.mShowText = Utils.castView(view, R.id.show_text, "field 'mShowText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.show_layout, "field 'mShowLayout'");
    target.mShowLayout = Utils.castView(view, R.id.show_layout, "field 'mShowLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_show_wrapper, "field 'mTabShowWrapper' and method 'click'");
    target.mTabShowWrapper = Utils.castView(view, R.id.tab_show_wrapper, "field 'mTabShowWrapper'", FrameLayout.class);
    view2131298578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChannelTabButton target = this.target;
    // Clearing target before anything else makes a second unbind call throw instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgramText = null;
    target.mProgramLayout = null;
    target.mTabProgramWrapper = null;
    target.mRecommendText = null;
    target.mRecommendLayout = null;
    target.mTabRecommendWrapper = null;
    target.mSectionText = null;
    target.mSectionLayout = null;
    target.mTabSectionWrapper = null;
    target.mShowText = null;
    target.mShowLayout = null;
    target.mTabShowWrapper = null;

    // Removing each listener drops the anonymous classes' reference to the target held by the
    // wrapper views.
    view2131298574.setOnClickListener(null);
    view2131298574 = null;
    view2131298575.setOnClickListener(null);
    view2131298575 = null;
    view2131298577.setOnClickListener(null);
    view2131298577 = null;
    view2131298578.setOnClickListener(null);
    view2131298578 = null;
  }
}
