/*
 * Binds nine views of CommentDetailActivity's layout to its fields by id and clears them again in
 * unbind. It wires no click handlers, so unbind has no listeners to remove. The bound types
 * include a pull-to-refresh list and an audio mic view, and each is checked against the declared
 * class during lookup.
 */
package com.gallabex.me.ui.microblog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.AudioRecordMicView;
import com.midetia.widget.PullToRefreshListViewExtend;

public class CommentDetailActivity_ViewBinding implements Unbinder {
  private CommentDetailActivity target;

  @UiThread
  public CommentDetailActivity_ViewBinding(CommentDetailActivity target) {
    // Searches the whole window through its decor view, so views anywhere in the activity can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentDetailActivity_ViewBinding(CommentDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view's class does not match, and the message
    // names the field.
    target.settingReturnView = Utils.findRequiredViewAsType(source, R.id.setting_return_view, "field 'settingReturnView'", FrameLayout.class);
    target.floorNum = Utils.findRequiredViewAsType(source, R.id.floor_num, "field 'floorNum'", TextView.class);
    target.mfsCommentList = Utils.findRequiredViewAsType(source, R.id.mfs_comment_list, "field 'mfsCommentList'", PullToRefreshListViewExtend.class);
    target.activityMainRoot = Utils.findRequiredViewAsType(source, R.id.activity_main_root, "field 'activityMainRoot'", FrameLayout.class);
    target.commentBarPart = Utils.findRequiredViewAsType(source, R.id.comment_bar_part, "field 'commentBarPart'", FrameLayout.class);
    target.commentBarPartHolder = Utils.findRequiredViewAsType(source, R.id.comment_bar_part_holder, "field 'commentBarPartHolder'", FrameLayout.class);
    target.mMic = Utils.findRequiredViewAsType(source, R.id.mic, "field 'mMic'", AudioRecordMicView.class);
    target.mCountDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'mCountDown'", TextView.class);
    target.mMicWrapper = Utils.findRequiredViewAsType(source, R.id.mic_wrapper, "field 'mMicWrapper'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CommentDetailActivity target = this.target;
    // The target is cleared first, so a second call throws here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingReturnView = null;
    target.floorNum = null;
    target.mfsCommentList = null;
    target.activityMainRoot = null;
    target.commentBarPart = null;
    target.commentBarPartHolder = null;
    target.mMic = null;
    target.mCountDown = null;
    target.mMicWrapper = null;
  }
}
