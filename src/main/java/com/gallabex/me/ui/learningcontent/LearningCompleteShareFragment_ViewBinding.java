/*
 * Binds the views of LearningCompleteShareFragment's share layout to its fields by id. It also
 * wires the pengyouquan view's click to weixin. unbind nulls every bound field, removes that click
 * listener and refuses to run twice.
 */
package com.gallabex.me.ui.learningcontent;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.HDProgress;

import de.hdodenhof.circleimageview.CircleImageView;

public class LearningCompleteShareFragment_ViewBinding implements Unbinder {
  private LearningCompleteShareFragment target;

  /**
   * Keeps the clicked view so unbind can remove its listener. Otherwise the view would keep
   * holding the fragment through the listener.
   */
  private View view2131297745;

  public LearningCompleteShareFragment_ViewBinding(final LearningCompleteShareFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has another type. The
    // quoted text names the field in that error message.
    target.mProfileHeadImage = Utils.findRequiredViewAsType(source, R.id.profile_head_image, "field 'mProfileHeadImage'", CircleImageView.class);
    target.mThumbnailsWrapper = Utils.findRequiredViewAsType(source, R.id.thumbnails_wrapper, "field 'mThumbnailsWrapper'", FrameLayout.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mQrImage = Utils.findRequiredViewAsType(source, R.id.qr_image, "field 'mQrImage'", ImageView.class);
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mShareText = Utils.findRequiredViewAsType(source, R.id.share_text, "field 'mShareText'", TextView.class);
    target.wordCn = Utils.findRequiredViewAsType(source, R.id.word_cn, "field 'wordCn'", TextView.class);
    target.wordEn = Utils.findRequiredViewAsType(source, R.id.word_en, "field 'wordEn'", TextView.class);
    target.descEn = Utils.findRequiredViewAsType(source, R.id.desc_en, "field 'descEn'", TextView.class);
    target.descCn = Utils.findRequiredViewAsType(source, R.id.desc_cn, "field 'descCn'", TextView.class);
    target.fromText = Utils.findRequiredViewAsType(source, R.id.from_text, "field 'fromText'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", HDProgress.class);
    target.progressVal = Utils.findRequiredViewAsType(source, R.id.progress_val, "field 'progressVal'", TextView.class);
    target.progressWrapper = Utils.findRequiredViewAsType(source, R.id.progress_wrapper, "field 'progressWrapper'", RelativeLayout.class);
    target.logoDesc = Utils.findRequiredViewAsType(source, R.id.logo_desc, "field 'logoDesc'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.pengyouquan, "method 'weixin'");
    view2131297745 = view;
    // The debouncing listener ignores a click that arrives before the previous click's re-enable
    // has run on the main thread. This keeps a quick double tap from starting two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixin();
      }
    });
  }

  @Override
  public void unbind() {
    LearningCompleteShareFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProfileHeadImage = null;
    target.mThumbnailsWrapper = null;
    target.mDate = null;
    target.mQrImage = null;
    target.mContentWrapper = null;
    target.mName = null;
    target.mShareText = null;
    target.wordCn = null;
    target.wordEn = null;
    target.descEn = null;
    target.descCn = null;
    target.fromText = null;
    target.progress = null;
    target.progressVal = null;
    target.progressWrapper = null;
    target.logoDesc = null;
    target.rootView = null;

    // Clears the click listener and drops the stored view.
    view2131297745.setOnClickListener(null);
    view2131297745 = null;
  }
}
