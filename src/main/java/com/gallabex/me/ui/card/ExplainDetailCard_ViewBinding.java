/*
 * Connects an ExplainDetailCard to the views of its layout. Each id is looked up in a source view
 * and the result is stored in the matching card field. The fields cover the header and author,
 * channel, counts, tags, state, album, audio, lesson and ads areas. unbind sets every field it
 * assigned back to null and detaches the card. The card's fields are written directly from this
 * class, so they must not be private. Every lookup is required, so the full layout must already be
 * in place when this is constructed.
 */
package com.gallabex.me.ui.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.card.audio.ExplainLessonCard;
import com.gallabex.me.ui.card.audio.OneAudioView;
import com.gallabex.me.widget.DrawableTextView;
import com.gallabex.me.widget.ExplTagView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the card from binding until unbind. A null value means the bindings have been cleared.
 */
public class ExplainDetailCard_ViewBinding implements Unbinder {
  private ExplainDetailCard target;

  /**
   * For the case where the card itself holds the inflated layout, it is used as both target and
   * search root.
   */
  public ExplainDetailCard_ViewBinding(ExplainDetailCard target) {
    this(target, target);
  }

  /**
   * Views are searched only in source's view tree, which may be a different root from the card
   * itself.
   */
  public ExplainDetailCard_ViewBinding(ExplainDetailCard target, View source) {
    this.target = target;

    // Each required lookup fails with an exception if the id is missing or the view has the wrong
    // class. The quoted description names the field in that exception, which shows which layout
    // entry is wrong.
    target.mMicroblogTitle = Utils.findRequiredViewAsType(source, R.id.microblog_title, "field 'mMicroblogTitle'", TextView.class);
    target.mThumbnails = Utils.findRequiredViewAsType(source, R.id.thumbnails, "field 'mThumbnails'", CircleImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", DrawableTextView.class);
    target.mPublishTime = Utils.findRequiredViewAsType(source, R.id.publish_time, "field 'mPublishTime'", TextView.class);
    target.mUserContentWrapper = Utils.findRequiredViewAsType(source, R.id.userContentWrapper, "field 'mUserContentWrapper'", RelativeLayout.class);
    target.mChannelIcon = Utils.findRequiredViewAsType(source, R.id.channel_icon, "field 'mChannelIcon'", ImageView.class);
    target.mChannelName = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'mChannelName'", TextView.class);
    target.mChannelWrapper = Utils.findRequiredViewAsType(source, R.id.channel_wrapper, "field 'mChannelWrapper'", LinearLayout.class);
    target.mHeaderSplitLine = Utils.findRequiredViewAsType(source, R.id.headerSplitLine, "field 'mHeaderSplitLine'", ImageView.class);
    target.mExplainTopWrapper = Utils.findRequiredViewAsType(source, R.id.explainTopWrapper, "field 'mExplainTopWrapper'", LinearLayout.class);
    target.mExplainContentWrapper = Utils.findRequiredViewAsType(source, R.id.explain_content_wrapper, "field 'mExplainContentWrapper'", LinearLayout.class);
    target.mLiveContentWrapper = Utils.findRequiredViewAsType(source, R.id.live_content_wrapper, "field 'mLiveContentWrapper'", LinearLayout.class);
    target.mLastUpdateTime = Utils.findRequiredViewAsType(source, R.id.last_update_time, "field 'mLastUpdateTime'", TextView.class);
    target.mPraiseImg = Utils.findRequiredViewAsType(source, R.id.praise_img, "field 'mPraiseImg'", ImageView.class);
    target.mPraiseCount = Utils.findRequiredViewAsType(source, R.id.praise_count, "field 'mPraiseCount'", TextView.class);
    target.mPraiseWrapper = Utils.findRequiredViewAsType(source, R.id.praise_wrapper, "field 'mPraiseWrapper'", LinearLayout.class);
    target.mCommentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'mCommentCount'", TextView.class);
    // mSplitLine uses the untyped lookup, so any View class at split_line is accepted without a
    // cast check.
    target.mSplitLine = Utils.findRequiredView(source, R.id.split_line, "field 'mSplitLine'");
    target.mHotShowCount = Utils.findRequiredViewAsType(source, R.id.hot_show_count, "field 'mHotShowCount'", TextView.class);
    target.mTagView = Utils.findRequiredViewAsType(source, R.id.tag_view, "field 'mTagView'", ExplTagView.class);
    target.mTagsWrapper = Utils.findRequiredViewAsType(source, R.id.tags_wrapper, "field 'mTagsWrapper'", LinearLayout.class);
    target.mGender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'mGender'", ImageView.class);
    target.mPhotosWrapper = Utils.findRequiredViewAsType(source, R.id.photos_wrapper, "field 'mPhotosWrapper'", FrameLayout.class);
    target.mExplStateHidden = Utils.findRequiredViewAsType(source, R.id.expl_state_hidden, "field 'mExplStateHidden'", TextView.class);
    target.mExplStateImage = Utils.findRequiredViewAsType(source, R.id.expl_state_image, "field 'mExplStateImage'", ImageView.class);
    target.mExplStateWrapper = Utils.findRequiredViewAsType(source, R.id.expl_state_wrapper, "field 'mExplStateWrapper'", FrameLayout.class);
    target.mAlbumName = Utils.findRequiredViewAsType(source, R.id.album_name, "field 'mAlbumName'", TextView.class);
    target.mAlbumSubcribeCount = Utils.findRequiredViewAsType(source, R.id.album_subcribe_count, "field 'mAlbumSubcribeCount'", TextView.class);
    target.mSubcribeBtn = Utils.findRequiredViewAsType(source, R.id.subcribe_btn, "field 'mSubcribeBtn'", TextView.class);
    target.mAlbumSubcribeWrapper = Utils.findRequiredViewAsType(source, R.id.album_subcribe_wrapper, "field 'mAlbumSubcribeWrapper'", LinearLayout.class);
    target.mAlbumWrapper = Utils.findRequiredViewAsType(source, R.id.album_wrapper, "field 'mAlbumWrapper'", RelativeLayout.class);
    // The layout must hold an OneAudioView at audio_view and an ExplainLessonCard at lesson_card,
    // or subclasses of them, or the typed lookup fails.
    target.mAudioView = Utils.findRequiredViewAsType(source, R.id.audio_view, "field 'mAudioView'", OneAudioView.class);
    target.mLessonCard = Utils.findRequiredViewAsType(source, R.id.lesson_card, "field 'mLessonCard'", ExplainLessonCard.class);
    target.stateWrapper = Utils.findRequiredViewAsType(source, R.id.state_wrapper, "field 'stateWrapper'", RelativeLayout.class);
    target.adsWrapper = Utils.findRequiredViewAsType(source, R.id.ads_wrapper, "field 'adsWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExplainDetailCard target = this.target;
    // unbind can run only once per binding. A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a repeated call is caught by the check above.
    this.target = null;

    // Setting every bound field to null means the card no longer holds references to views from
    // this layout after unbinding.
    target.mMicroblogTitle = null;
    target.mThumbnails = null;
    target.mName = null;
    target.mPublishTime = null;
    target.mUserContentWrapper = null;
    target.mChannelIcon = null;
    target.mChannelName = null;
    target.mChannelWrapper = null;
    target.mHeaderSplitLine = null;
    target.mExplainTopWrapper = null;
    target.mExplainContentWrapper = null;
    target.mLiveContentWrapper = null;
    target.mLastUpdateTime = null;
    target.mPraiseImg = null;
    target.mPraiseCount = null;
    target.mPraiseWrapper = null;
    target.mCommentCount = null;
    target.mSplitLine = null;
    target.mHotShowCount = null;
    target.mTagView = null;
    target.mTagsWrapper = null;
    target.mGender = null;
    target.mPhotosWrapper = null;
    target.mExplStateHidden = null;
    target.mExplStateImage = null;
    target.mExplStateWrapper = null;
    target.mAlbumName = null;
    target.mAlbumSubcribeCount = null;
    target.mSubcribeBtn = null;
    target.mAlbumSubcribeWrapper = null;
    target.mAlbumWrapper = null;
    target.mAudioView = null;
    target.mLessonCard = null;
    target.stateWrapper = null;
    target.adsWrapper = null;
  }
}
