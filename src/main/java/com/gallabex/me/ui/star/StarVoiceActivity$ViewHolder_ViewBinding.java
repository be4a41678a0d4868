/*
 * Connects a StarVoiceActivity.ViewHolder to the views under a given root and later disconnects
 * them. The constructor resolves every view by resource id and writes it into a holder field, and
 * unbind() nulls those same fields. The views form three parts: a leading block (action panel,
 * planet image, result layout, donut progress, user photo), eight numbered groups of six views
 * each, and a trailing block of share buttons, tips image, scroll container, result text and two
 * buttons. The holder reference is the only state the binding keeps, and it decides whether
 * unbind() may still run.
 */
package com.gallabex.me.ui.star;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.gallabex.me.R;
import com.midetia.widget.ScrollViewExtend;

import de.hdodenhof.circleimageview.CircleImageView;

public class StarVoiceActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is set in the constructor and nulled by the first unbind(), which
   * is how a repeated unbind() is detected.
   */
  private StarVoiceActivity.ViewHolder target;

  /**
   * Runs on the main thread. Every lookup here is required: if source lacks an id, or the view
   * with that id is not an instance of the named class, findRequiredViewAsType throws an
   * IllegalStateException. Its message includes the quoted field description, and fields assigned
   * before that point stay set.
   */
  @UiThread
  public StarVoiceActivity$ViewHolder_ViewBinding(StarVoiceActivity.ViewHolder target, View source) {
    this.target = target;

    // These first five views carry no number suffix and are bound independently of the numbered
    // groups below.
    target.mActionPanel = Utils.findRequiredViewAsType(source, R.id.action_panel, "field 'mActionPanel'", LinearLayout.class);
    target.mPicPlanet = Utils.findRequiredViewAsType(source, R.id.pic_result_bottom_big_planet, "field 'mPicPlanet'", ImageView.class);
    target.mStarResult = Utils.findRequiredViewAsType(source, R.id.start_result, "field 'mStarResult'", RelativeLayout.class);
    target.mDonutProgress = Utils.findRequiredViewAsType(source, R.id.donut_progress, "field 'mDonutProgress'", DonutProgress.class);
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhoto'", CircleImageView.class);
    // Group 1 binds, in order: split image, name text, photo, donut progress, percent text and
    // progress bar. Groups 2 to 8 bind the same six kinds of view with the matching number suffix
    // on both field and id.
    target.mStarPhotoSplit1 = Utils.findRequiredViewAsType(source, R.id.star_photo_split1, "field 'mStarPhotoSplit1'", ImageView.class);
    target.mStarPhoto1Name = Utils.findRequiredViewAsType(source, R.id.star_photo1_name, "field 'mStarPhoto1Name'", TextView.class);
    target.mStarPhoto1 = Utils.findRequiredViewAsType(source, R.id.star_photo1, "field 'mStarPhoto1'", CircleImageView.class);
    target.mDonutProgress1 = Utils.findRequiredViewAsType(source, R.id.donut_progress1, "field 'mDonutProgress1'", DonutProgress.class);
    target.mPercentText1 = Utils.findRequiredViewAsType(source, R.id.percent_text1, "field 'mPercentText1'", TextView.class);
    target.mProgressBar1 = Utils.findRequiredViewAsType(source, R.id.progress_bar1, "field 'mProgressBar1'", ProgressBar.class);
    // Groups 2 to 8 look up the percent text before the name, unlike group 1. Each lookup is
    // independent, so this order only decides which missing id throws first.
    target.mStarPhotoSplit2 = Utils.findRequiredViewAsType(source, R.id.star_photo_split2, "field 'mStarPhotoSplit2'", ImageView.class);
    target.mPercentText2 = Utils.findRequiredViewAsType(source, R.id.percent_text2, "field 'mPercentText2'", TextView.class);
    target.mStarPhoto2Name = Utils.findRequiredViewAsType(source, R.id.star_photo2_name, "field 'mStarPhoto2Name'", TextView.class);
    target.mStarPhoto2 = Utils.findRequiredViewAsType(source, R.id.star_photo2, "field 'mStarPhoto2'", CircleImageView.class);
    target.mDonutProgress2 = Utils.findRequiredViewAsType(source, R.id.donut_progress2, "field 'mDonutProgress2'", DonutProgress.class);
    target.mProgressBar2 = Utils.findRequiredViewAsType(source, R.id.progress_bar2, "field 'mProgressBar2'", ProgressBar.class);
    target.mStarPhotoSplit3 = Utils.findRequiredViewAsType(source, R.id.star_photo_split3, "field 'mStarPhotoSplit3'", ImageView.class);
    target.mPercentText3 = Utils.findRequiredViewAsType(source, R.id.percent_text3, "field 'mPercentText3'", TextView.class);
    target.mStarPhoto3Name = Utils.findRequiredViewAsType(source, R.id.star_photo3_name, "field 'mStarPhoto3Name'", TextView.class);
    target.mStarPhoto3 = Utils.findRequiredViewAsType(source, R.id.star_photo3, "field 'mStarPhoto3'", CircleImageView.class);
    target.mDonutProgress3 = Utils.findRequiredViewAsType(source, R.id.donut_progress3, "field 'mDonutProgress3'", DonutProgress.class);
    target.mProgressBar3 = Utils.findRequiredViewAsType(source, R.id.progress_bar3, "field 'mProgressBar3'", ProgressBar.class);
    target.mStarPhotoSplit4 = Utils.findRequiredViewAsType(source, R.id.star_photo_split4, "field 'mStarPhotoSplit4'", ImageView.class);
    target.mPercentText4 = Utils.findRequiredViewAsType(source, R.id.percent_text4, "field 'mPercentText4'", TextView.class);
    target.mStarPhoto4Name = Utils.findRequiredViewAsType(source, R.id.star_photo4_name, "field 'mStarPhoto4Name'", TextView.class);
    target.mStarPhoto4 = Utils.findRequiredViewAsType(source, R.id.star_photo4, "field 'mStarPhoto4'", CircleImageView.class);
    target.mDonutProgress4 = Utils.findRequiredViewAsType(source, R.id.donut_progress4, "field 'mDonutProgress4'", DonutProgress.class);
    target.mProgressBar4 = Utils.findRequiredViewAsType(source, R.id.progress_bar4, "field 'mProgressBar4'", ProgressBar.class);
    target.mStarPhotoSplit5 = Utils.findRequiredViewAsType(source, R.id.star_photo_split5, "field 'mStarPhotoSplit5'", ImageView.class);
    target.mPercentText5 = Utils.findRequiredViewAsType(source, R.id.percent_text5, "field 'mPercentText5'", TextView.class);
    target.mStarPhoto5Name = Utils.findRequiredViewAsType(source, R.id.star_photo5_name, "field 'mStarPhoto5Name'", TextView.class);
    target.mStarPhoto5 = Utils.findRequiredViewAsType(source, R.id.star_photo5, "field 'mStarPhoto5'", CircleImageView.class);
    target.mDonutProgress5 = Utils.findRequiredViewAsType(source, R.id.donut_progress5, "field 'mDonutProgress5'", DonutProgress.class);
    target.mProgressBar5 = Utils.findRequiredViewAsType(source, R.id.progress_bar5, "field 'mProgressBar5'", ProgressBar.class);
    target.mStarPhotoSplit6 = Utils.findRequiredViewAsType(source, R.id.star_photo_split6, "field 'mStarPhotoSplit6'", ImageView.class);
    target.mPercentText6 = Utils.findRequiredViewAsType(source, R.id.percent_text6, "field 'mPercentText6'", TextView.class);
    target.mStarPhoto6Name = Utils.findRequiredViewAsType(source, R.id.star_photo6_name, "field 'mStarPhoto6Name'", TextView.class);
    target.mStarPhoto6 = Utils.findRequiredViewAsType(source, R.id.star_photo6, "field 'mStarPhoto6'", CircleImageView.class);
    target.mDonutProgress6 = Utils.findRequiredViewAsType(source, R.id.donut_progress6, "field 'mDonutProgress6'", DonutProgress.class);
    target.mProgressBar6 = Utils.findRequiredViewAsType(source, R.id.progress_bar6, "field 'mProgressBar6'", ProgressBar.class);
    target.mStarPhotoSplit7 = Utils.findRequiredViewAsType(source, R.id.star_photo_split7, "field 'mStarPhotoSplit7'", ImageView.class);
    target.mPercentText7 = Utils.findRequiredViewAsType(source, R.id.percent_text7, "field 'mPercentText7'", TextView.class);
    target.mStarPhoto7Name = Utils.findRequiredViewAsType(source, R.id.star_photo7_name, "field 'mStarPhoto7Name'", TextView.class);
    target.mStarPhoto7 = Utils.findRequiredViewAsType(source, R.id.star_photo7, "field 'mStarPhoto7'", CircleImageView.class);
    target.mDonutProgress7 = Utils.findRequiredViewAsType(source, R.id.donut_progress7, "field 'mDonutProgress7'", DonutProgress.class);
    target.mProgressBar7 = Utils.findRequiredViewAsType(source, R.id.progress_bar7, "field 'mProgressBar7'", ProgressBar.class);
    target.mStarPhotoSplit8 = Utils.findRequiredViewAsType(source, R.id.star_photo_split8, "field 'mStarPhotoSplit8'", ImageView.class);
    target.mPercentText8 = Utils.findRequiredViewAsType(source, R.id.percent_text8, "field 'mPercentText8'", TextView.class);
    target.mStarPhoto8Name = Utils.findRequiredViewAsType(source, R.id.star_photo8_name, "field 'mStarPhoto8Name'", TextView.class);
    target.mStarPhoto8 = Utils.findRequiredViewAsType(source, R.id.star_photo8, "field 'mStarPhoto8'", CircleImageView.class);
    target.mDonutProgress8 = Utils.findRequiredViewAsType(source, R.id.donut_progress8, "field 'mDonutProgress8'", DonutProgress.class);
    target.mProgressBar8 = Utils.findRequiredViewAsType(source, R.id.progress_bar8, "field 'mProgressBar8'", ProgressBar.class);
    // The five share button ids are the same ones the sign-in binding uses. Each lookup searches
    // only this source, so the ids just have to exist in this layout.
    target.mShareBtnTimeLine = Utils.findRequiredViewAsType(source, R.id.share_btn_time_line, "field 'mShareBtnTimeLine'", ImageView.class);
    target.mShareBtnWechat = Utils.findRequiredViewAsType(source, R.id.share_btn_wechat, "field 'mShareBtnWechat'", ImageView.class);
    target.mShareBtnWeibo = Utils.findRequiredViewAsType(source, R.id.share_btn_weibo, "field 'mShareBtnWeibo'", ImageView.class);
    target.mShareBtnQq = Utils.findRequiredViewAsType(source, R.id.share_btn_qq, "field 'mShareBtnQq'", ImageView.class);
    // The qqzone button is stored in mShareQQZone, not in a name following the mShareBtn pattern
    // of its neighbours. Code that reads it must use that name.
    target.mShareQQZone = Utils.findRequiredViewAsType(source, R.id.share_btn_qqzone, "field 'mShareQQZone'", ImageView.class);
    target.mListenTips = Utils.findRequiredViewAsType(source, R.id.listen_tips, "field 'mListenTips'", ImageView.class);
    // The scroll container is requested as ScrollViewExtend, so the view at scroll_root must be
    // that class or a subclass for the type check to pass.
    target.mScrollRoot = Utils.findRequiredViewAsType(source, R.id.scroll_root, "field 'mScrollRoot'", ScrollViewExtend.class);
    target.mShareWrapper = Utils.findRequiredViewAsType(source, R.id.share_wrapper, "field 'mShareWrapper'", LinearLayout.class);
    target.mResultText = Utils.findRequiredViewAsType(source, R.id.result_text, "field 'mResultText'", TextView.class);
    // The last two views are requested as Button, so any view at these ids that is not a Button
    // instance makes binding throw.
    target.mShareTheResult = Utils.findRequiredViewAsType(source, R.id.share_the_result, "field 'mShareTheResult'", Button.class);
    target.mRetryOneMore = Utils.findRequiredViewAsType(source, R.id.retry_one_more, "field 'mRetryOneMore'", Button.class);
  }

  /**
   * Overrides must call super, because this body is what empties the holder.
   */
  @Override
  @CallSuper
  public void unbind() {
    StarVoiceActivity.ViewHolder target = this.target;
    // Guards against a second unbind(). The holder reference is null after the first call, so a
    // repeat throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, and the local copy still reaches
    // them below.
    this.target = null;

    // The fields the constructor filled are nulled in the same order, so the holder no longer
    // points into the old layout. Reading any of them afterwards yields null.
    target.mActionPanel = null;
    target.mPicPlanet = null;
    target.mStarResult = null;
    target.mDonutProgress = null;
    target.mUserPhoto = null;
    // Each numbered group is cleared as a block of six, following that group's binding order,
    // including the percent-before-name order of groups 2 to 8.
    target.mStarPhotoSplit1 = null;
    target.mStarPhoto1Name = null;
    target.mStarPhoto1 = null;
    target.mDonutProgress1 = null;
    target.mPercentText1 = null;
    target.mProgressBar1 = null;
    target.mStarPhotoSplit2 = null;
    target.mPercentText2 = null;
    target.mStarPhoto2Name = null;
    target.mStarPhoto2 = null;
    target.mDonutProgress2 = null;
    target.mProgressBar2 = null;
    target.mStarPhotoSplit3 = null;
    target.mPercentText3 = null;
    target.mStarPhoto3Name = null;
    target.mStarPhoto3 = null;
    target.mDonutProgress3 = null;
    target.mProgressBar3 = null;
    target.mStarPhotoSplit4 = null;
    target.mPercentText4 = null;
    target.mStarPhoto4Name = null;
    target.mStarPhoto4 = null;
    target.mDonutProgress4 = null;
    target.mProgressBar4 = null;
    target.mStarPhotoSplit5 = null;
    target.mPercentText5 = null;
    target.mStarPhoto5Name = null;
    target.mStarPhoto5 = null;
    target.mDonutProgress5 = null;
    target.mProgressBar5 = null;
    target.mStarPhotoSplit6 = null;
    target.mPercentText6 = null;
    target.mStarPhoto6Name = null;
    target.mStarPhoto6 = null;
    target.mDonutProgress6 = null;
    target.mProgressBar6 = null;
    target.mStarPhotoSplit7 = null;
    target.mPercentText7 = null;
    target.mStarPhoto7Name = null;
    target.mStarPhoto7 = null;
    target.mDonutProgress7 = null;
    target.mProgressBar7 = null;
    target.mStarPhotoSplit8 = null;
    target.mPercentText8 = null;
    target.mStarPhoto8Name = null;
    target.mStarPhoto8 = null;
    target.mDonutProgress8 = null;
    target.mProgressBar8 = null;
    // The trailing share and result views are cleared last. After the final line, the holder keeps
    // none of the views bound in the constructor.
    target.mShareBtnTimeLine = null;
    target.mShareBtnWechat = null;
    target.mShareBtnWeibo = null;
    target.mShareBtnQq = null;
    target.mShareQQZone = null;
    target.mListenTips = null;
    target.mScrollRoot = null;
    target.mShareWrapper = null;
    target.mResultText = null;
    target.mShareTheResult = null;
    target.mRetryOneMore = null;
  }
}
