/*
 * Connects a CourseDetailCard to its layout and clears those links again. The two-argument
 * constructor looks up each of the 25 annotated fields by id under source, casts it to the field's
 * declared type and assigns it. The one-argument form searches the card's own view tree. No click
 * listeners are attached here; the card sets its show-more and VIP handlers itself in setData.
 * unbind clears target and nulls the same 25 fields, so it can run only once per binding.
 */
package com.gallabex.me.ui.card.course;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class CourseDetailCard_ViewBinding implements Unbinder {
  /**
   * The card whose fields are filled; set to null by unbind.
   */
  private CourseDetailCard target;

  public CourseDetailCard_ViewBinding(CourseDetailCard target) {
    // Using the card itself as source means the layout views must already be children of the card.
    this(target, target);
  }

  public CourseDetailCard_ViewBinding(CourseDetailCard target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, so the layout and the
    // field types must stay in step.
    target.mAdImage = Utils.findRequiredViewAsType(source, R.id.ad_image, "field 'mAdImage'", SimpleDraweeView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mDescWrapper = Utils.findRequiredViewAsType(source, R.id.desc_wrapper, "field 'mDescWrapper'", LinearLayout.class);
    target.mUdk = Utils.findRequiredViewAsType(source, R.id.udk, "field 'mUdk'", TextView.class);
    target.mUdkWrapper = Utils.findRequiredViewAsType(source, R.id.udk_wrapper, "field 'mUdkWrapper'", LinearLayout.class);
    target.mNecessary = Utils.findRequiredViewAsType(source, R.id.necessary, "field 'mNecessary'", TextView.class);
    target.mNecessaryWrapper = Utils.findRequiredViewAsType(source, R.id.necessary_wrapper, "field 'mNecessaryWrapper'", LinearLayout.class);
    // The three section wrappers are the views setData shows or hides depending on whether each
    // lesson list is empty.
    target.mRecommendLessonsWrapper = Utils.findRequiredViewAsType(source, R.id.recommend_lessons_wrapper, "field 'mRecommendLessonsWrapper'", LinearLayout.class);
    target.mFreeLessonsWrapper = Utils.findRequiredViewAsType(source, R.id.free_lessons_wrapper, "field 'mFreeLessonsWrapper'", LinearLayout.class);
    target.mNewLessonsWrapper = Utils.findRequiredViewAsType(source, R.id.new_lessons_wrapper, "field 'mNewLessonsWrapper'", LinearLayout.class);
    target.mShowMoreText = Utils.findRequiredViewAsType(source, R.id.show_more_text, "field 'mShowMoreText'", TextView.class);
    // Only the view is bound here; setData installs its click listener for each course.
    target.mShowMore = Utils.findRequiredViewAsType(source, R.id.show_more, "field 'mShowMore'", LinearLayout.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mOrgPrice = Utils.findRequiredViewAsType(source, R.id.org_price, "field 'mOrgPrice'", TextView.class);
    target.mShareWrapper = Utils.findRequiredViewAsType(source, R.id.share_wrapper, "field 'mShareWrapper'", LinearLayout.class);
    // Its click handler is set in setData, outside the null check for course.
    target.mVipWrapper = Utils.findRequiredViewAsType(source, R.id.vip_wrapper, "field 'mVipWrapper'", LinearLayout.class);
    target.mDescImageWrapper = Utils.findRequiredViewAsType(source, R.id.desc_image_wrapper, "field 'mDescImageWrapper'", LinearLayout.class);
    target.mVipDiscount = Utils.findRequiredViewAsType(source, R.id.vip_discount, "field 'mVipDiscount'", TextView.class);
    target.mVipPrice = Utils.findRequiredViewAsType(source, R.id.vip_price, "field 'mVipPrice'", TextView.class);
    target.mVipPriceDesce = Utils.findRequiredViewAsType(source, R.id.vip_price_desce, "field 'mVipPriceDesce'", TextView.class);
    target.mHaveVipWrapper = Utils.findRequiredViewAsType(source, R.id.have_vip_wrapper, "field 'mHaveVipWrapper'", LinearLayout.class);
    // The three grids are the containers setData clears and refills with LessonItemCard rows.
    target.mRecommendLessonsGrid = Utils.findRequiredViewAsType(source, R.id.recommend_lessons_grid, "field 'mRecommendLessonsGrid'", LinearLayout.class);
    target.mFreeLessonsGrid = Utils.findRequiredViewAsType(source, R.id.free_lessons_grid, "field 'mFreeLessonsGrid'", LinearLayout.class);
    target.mNewLessonsGrid = Utils.findRequiredViewAsType(source, R.id.new_lessons_grid, "field 'mNewLessonsGrid'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CourseDetailCard target = this.target;
    // A second unbind throws here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the card's view fields are null, so setData must not run on it again.
    target.mAdImage = null;
    target.mTitle = null;
    target.mDesc = null;
    target.mDescWrapper = null;
    target.mUdk = null;
    target.mUdkWrapper = null;
    target.mNecessary = null;
    target.mNecessaryWrapper = null;
    target.mRecommendLessonsWrapper = null;
    target.mFreeLessonsWrapper = null;
    target.mNewLessonsWrapper = null;
    target.mShowMoreText = null;
    target.mShowMore = null;
    target.mPrice = null;
    target.mOrgPrice = null;
    target.mShareWrapper = null;
    target.mVipWrapper = null;
    target.mDescImageWrapper = null;
    target.mVipDiscount = null;
    target.mVipPrice = null;
    target.mVipPriceDesce = null;
    target.mHaveVipWrapper = null;
    target.mRecommendLessonsGrid = null;
    target.mFreeLessonsGrid = null;
    target.mNewLessonsGrid = null;
  }
}
