/*
 * Fills the cover, text, divider and state label fields of a BCourseCard from views found by id
 * under one root, and nulls each of them in unbind. Any field read after unbind is null.
 */
package com.gallabex.me.ui.card.course;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

/**
 * Binds the cover, texts, divider and state labels of a BCourseCard; unbind clears them.
 */
public class BCourseCard_ViewBinding implements Unbinder {
  private BCourseCard target;

  public BCourseCard_ViewBinding(BCourseCard target) {
    this(target, target);
  }

  public BCourseCard_ViewBinding(BCourseCard target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    // The divider is fetched as a plain View, so its class in the layout may change freely.
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    // isPaid and startLearn lack the m prefix that the other fields use. Renaming either means
    // editing both this constructor and unbind.
    target.isPaid = Utils.findRequiredViewAsType(source, R.id.isPaid, "field 'isPaid'", TextView.class);
    target.startLearn = Utils.findRequiredViewAsType(source, R.id.start_learn, "field 'startLearn'", TextView.class);
  }

  @Override
  public void unbind() {
    BCourseCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mInfo = null;
    target.mName = null;
    target.mCount = null;
    target.mLine = null;
    target.isPaid = null;
    target.startLearn = null;
  }
}
