/*
 * Fills each view field of a DoubleVideoCard by looking up its id in a source view, and clears
 * those fields again on unbind. The card's fields are assigned directly from this class, so they
 * cannot be private. unbind works once per binding: a second call throws.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class DoubleVideoCard_ViewBinding implements Unbinder {
  private DoubleVideoCard target;

  public DoubleVideoCard_ViewBinding(DoubleVideoCard target) {
    // The card serves as both target and search root, so the ids are searched in the card's own
    // view tree.
    this(target, target);
  }

  public DoubleVideoCard_ViewBinding(DoubleVideoCard target, View source) {
    this.target = target;

    // A required lookup fails with an exception if the id is missing or the view is not of the
    // given class. The quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.moreImg = Utils.findRequiredViewAsType(source, R.id.more_img, "field 'moreImg'", ImageView.class);
    target.moreText = Utils.findRequiredViewAsType(source, R.id.more_text, "field 'moreText'", TextView.class);
    target.titleWrapper = Utils.findRequiredViewAsType(source, R.id.title_wrapper, "field 'titleWrapper'", LinearLayout.class);
    target.section1 = Utils.findRequiredViewAsType(source, R.id.section_1, "field 'section1'", SectionCard_9_0.class);
    target.section2 = Utils.findRequiredViewAsType(source, R.id.section_2, "field 'section2'", SectionCard_9_0.class);
    target.contentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'contentWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DoubleVideoCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call hits the null check above.
    this.target = null;

    target.title = null;
    target.moreImg = null;
    target.moreText = null;
    target.titleWrapper = null;
    target.section1 = null;
    target.section2 = null;
    target.contentWrapper = null;
  }
}
