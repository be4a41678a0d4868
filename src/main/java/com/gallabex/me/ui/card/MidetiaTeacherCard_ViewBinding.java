/*
 * Fills MidetiaTeacherCard's fields for the NOT_RODOM layout, mofunteacher_card, and clears them
 * on unbind; the RODOM layout does not go through it.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MidetiaTeacherCard_ViewBinding implements Unbinder {
  private MidetiaTeacherCard target;

  public MidetiaTeacherCard_ViewBinding(MidetiaTeacherCard target) {
    this(target, target);
  }

  public MidetiaTeacherCard_ViewBinding(MidetiaTeacherCard target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if mofunteacher_card lacks
    // the id or holds another class, so every one of these six ids is required.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.mofunteacher_rootView, "field 'rootView'", RelativeLayout.class);
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.mofunteacher_user_photo, "field 'userPhoto'", CircleImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.mofunteacher_username, "field 'username'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.mofunteacher_title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.mofunteacher_content, "field 'content'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.mofunteacher_time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    MidetiaTeacherCard target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.userPhoto = null;
    target.username = null;
    target.title = null;
    target.content = null;
    target.time = null;
  }
}
