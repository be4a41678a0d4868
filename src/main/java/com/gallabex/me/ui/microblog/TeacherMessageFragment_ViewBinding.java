/*
 * Looks up each annotated view of a TeacherMessageFragment in a source view and assigns it to the
 * matching field. unbind sets those fields back to null. The fields for the backdrop, the flags,
 * the listener and userInfo are not touched. Every lookup here is required: ButterKnife's
 * findRequiredViewAsType throws when the ID is missing from the layout or the view has another
 * type. The quoted field names are used only in those error messages.
 */
package com.gallabex.me.ui.microblog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TeacherMessageFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; becoming null marks the bindings as cleared.
   */
  private TeacherMessageFragment target;

  @UiThread
  public TeacherMessageFragment_ViewBinding(TeacherMessageFragment target, View source) {
    this.target = target;

    // The IDs must exist in the view passed as source, which onCreateView and onFragmentDataBind
    // take from the fragment's root.
    target.teacher_photo = Utils.findRequiredViewAsType(source, R.id.teacher_photo, "field 'teacher_photo'", CircleImageView.class);
    target.teacher_name = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'teacher_name'", TextView.class);
    target.comment_count = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'comment_count'", TextView.class);
    target.degree = Utils.findRequiredViewAsType(source, R.id.degree, "field 'degree'", TextView.class);
    target.degree_percent = Utils.findRequiredViewAsType(source, R.id.degree_percent, "field 'degree_percent'", TextView.class);
    target.introduce = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'introduce'", TextView.class);
    target.voice_to_teacher = Utils.findRequiredViewAsType(source, R.id.voice_to_teacher, "field 'voice_to_teacher'", EditText.class);
    target.invite_commit = Utils.findRequiredViewAsType(source, R.id.invite_commit, "field 'invite_commit'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
    target.mCertification = Utils.findRequiredViewAsType(source, R.id.certification, "field 'mCertification'", TextView.class);
    target.mCertificationWrapper = Utils.findRequiredViewAsType(source, R.id.certification_wrapper, "field 'mCertificationWrapper'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherMessageFragment target = this.target;
    // A second unbind call throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the fragment's references to the views; views used after
    // this point are null.
    target.teacher_photo = null;
    target.teacher_name = null;
    target.comment_count = null;
    target.degree = null;
    target.degree_percent = null;
    target.introduce = null;
    target.voice_to_teacher = null;
    target.invite_commit = null;
    target.content = null;
    target.mCertification = null;
    target.mCertificationWrapper = null;
  }
}
