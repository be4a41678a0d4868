package com.gallabex.me.ui.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MessageCenterActivity_ViewBinding implements Unbinder {
  private MessageCenterActivity target;

  private View backButtonView;

  private View setViewView;

  @UiThread
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageCenterActivity_ViewBinding(final MessageCenterActivity target, View source) {
    this.target = target;

    View view;
    target.mButtonComment = Utils.findRequiredViewAsType(source, R.id.buttonComment, "field 'mButtonComment'", TextView.class);
    target.mCommentBottomLine = Utils.findRequiredView(source, R.id.commentBottomLine, "field 'mCommentBottomLine'");
    target.mButtonNotice = Utils.findRequiredViewAsType(source, R.id.buttonNotice, "field 'mButtonNotice'", TextView.class);
    target.mNoticeBottomLine = Utils.findRequiredView(source, R.id.noticeBottomLine, "field 'mNoticeBottomLine'");
    target.mButtonPrimsg = Utils.findRequiredViewAsType(source, R.id.buttonPrimsg, "field 'mButtonPrimsg'", TextView.class);
    target.mPrimsgBottomLine = Utils.findRequiredView(source, R.id.primsgBottomLine, "field 'mPrimsgBottomLine'");
    target.mImageViewUnreadPrimsg = Utils.findRequiredViewAsType(source, R.id.imageViewUnreadPrimsg, "field 'mImageViewUnreadPrimsg'", ImageView.class);
    target.mTabcontent = Utils.findRequiredViewAsType(source, android.R.id.tabcontent, "field 'mTabcontent'", FrameLayout.class);
    target.mRealtabcontent = Utils.findRequiredViewAsType(source, R.id.realtabcontent, "field 'mRealtabcontent'", FrameLayout.class);
    target.mTabs = Utils.findRequiredViewAsType(source, android.R.id.tabs, "field 'mTabs'", TabWidget.class);
    target.mTabhost = Utils.findRequiredViewAsType(source, android.R.id.tabhost, "field 'mTabhost'", FragmentTabHost.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'mBtnBack' and method 'back'");
    target.mBtnBack = Utils.castView(view, R.id.btnBack, "field 'mBtnBack'", ImageButton.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    target.mButtonPublic = Utils.findRequiredViewAsType(source, R.id.buttonPublic, "field 'mButtonPublic'", TextView.class);
    target.mPublicBottomLine = Utils.findRequiredView(source, R.id.publicBottomLine, "field 'mPublicBottomLine'");
    target.mImageViewUnreadPublic = Utils.findRequiredViewAsType(source, R.id.imageViewUnreadPublic, "field 'mImageViewUnreadPublic'", ImageView.class);
    target.mImageViewUnreadComment = Utils.findRequiredViewAsType(source, R.id.imageViewUnreadComment, "field 'mImageViewUnreadComment'", ImageView.class);
    target.mImageViewUnreadNotice = Utils.findRequiredViewAsType(source, R.id.imageViewUnreadNotice, "field 'mImageViewUnreadNotice'", ImageView.class);
    target.mButtonInvite = Utils.findRequiredViewAsType(source, R.id.buttonInvite, "field 'mButtonInvite'", TextView.class);
    target.mInviteBottomLine = Utils.findRequiredView(source, R.id.inviteBottomLine, "field 'mInviteBottomLine'");
    target.mImageViewUnreadInvite = Utils.findRequiredViewAsType(source, R.id.imageViewUnreadInvite, "field 'mImageViewUnreadInvite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.set_view, "method 'set'");
    setViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.set();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonComment = null;
    target.mCommentBottomLine = null;
    target.mButtonNotice = null;
    target.mNoticeBottomLine = null;
    target.mButtonPrimsg = null;
    target.mPrimsgBottomLine = null;
    target.mImageViewUnreadPrimsg = null;
    target.mTabcontent = null;
    target.mRealtabcontent = null;
    target.mTabs = null;
    target.mTabhost = null;
    target.mBtnBack = null;
    target.mButtonPublic = null;
    target.mPublicBottomLine = null;
    target.mImageViewUnreadPublic = null;
    target.mImageViewUnreadComment = null;
    target.mImageViewUnreadNotice = null;
    target.mButtonInvite = null;
    target.mInviteBottomLine = null;
    target.mImageViewUnreadInvite = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;

    setViewView.setOnClickListener(null);
    setViewView = null;
  }
}
