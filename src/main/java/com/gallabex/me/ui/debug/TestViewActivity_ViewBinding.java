/*
 * Binds the views of the TestViewActivity layout into the activity's fields, sends button taps to
 * its click, preList and upsetToken methods, and undoes all of it in unbind. The constructor finds
 * each view under a root by id and casts it to the field's type. For every view that gets a
 * listener, it also keeps the View in a private field of this class. unbind uses those kept views
 * to detach the listeners after the activity's fields are already null. Call unbind at most once
 * per instance; a second call throws because target is cleared first.
 */
package com.gallabex.me.ui.debug;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.Learningpath.card.LevelCard;
import com.gallabex.me.ui.card.UserTagCard;
import com.gallabex.me.widget.MProgressView;
import com.gallabex.me.widget.ShSwitchView;
import com.gallabex.me.widget.audio.BeatLoadView;
import com.gallabex.me.widget.calendarpager.CalendarPagerView;
import com.wefika.flowlayout.FlowLayout;

public class TestViewActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled and whose handlers are called. It is null after unbind,
   * which is how a repeated unbind is detected.
   */
  private TestViewActivity target;

  /**
   * Each view field below holds one view that received a click listener, so unbind can remove it;
   * the numbered names are used as they stand. There are eighteen of them, one per listener set in
   * the constructor.
   */
  private View view2131298680;

  private View view2131298688;

  private View view2131298684;

  private View view2131298683;

  private View view2131296859;

  private View view2131296854;

  private View view2131298855;

  private View view2131298845;

  private View view2131297691;

  private View view2131297813;

  private View view2131298333;

  private View view2131298477;

  private View view2131298483;

  private View view2131298093;

  private View view2131298681;

  private View view2131298685;

  private View view2131297179;

  private View view2131298756;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole window.
   * Call it only after the activity's content view is set; otherwise the required lookups find
   * nothing and throw.
   */
  public TestViewActivity_ViewBinding(TestViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root. Each required lookup throws an IllegalStateException naming
   * the field when the id is absent or the view has another type. Fields assigned before such a
   * failure keep their values, and later ones stay unset.
   */
  public TestViewActivity_ViewBinding(final TestViewActivity target, View source) {
    this.target = target;

    // Scratch reference reused for every clickable view: it is fetched once, cast into the typed
    // field, saved in a view field and given a listener, so all three refer to the same object.
    View view;
    // Views without a handler are fetched and cast in one call and are not saved, so unbind only
    // nulls the activity's field for them.
    target.mLevelCard = Utils.findRequiredViewAsType(source, R.id.level_card, "field 'mLevelCard'", LevelCard.class);
    target.mIsBought = Utils.findRequiredViewAsType(source, R.id.is_bought, "field 'mIsBought'", ShSwitchView.class);
    target.mIsLevel = Utils.findRequiredViewAsType(source, R.id.is_level, "field 'mIsLevel'", ShSwitchView.class);
    // The quoted text names the field and the handler, and is used only in the exception message
    // if the lookup fails.
    view = Utils.findRequiredView(source, R.id.to_course_list, "field 'mToCourseList' and method 'click'");
    target.mToCourseList = Utils.castView(view, R.id.to_course_list, "field 'mToCourseList'", Button.class);
    view2131298680 = view;
    // The debouncing listener passes a tap on to doClick and ignores further taps until it
    // re-enables itself. The tapped view p0 is handed on, so click can tell which of its buttons
    // fired; for example, to_course_list and to_wechat both end up in click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_wechat, "field 'mToWechat' and method 'click'");
    target.mToWechat = Utils.castView(view, R.id.to_wechat, "field 'mToWechat'", Button.class);
    view2131298688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // preList is shared by five buttons: to_learningcontent3, to_learningcontent2, crate_qr,
    // play_mp4 and shiting. It must branch on the view it receives.
    view = Utils.findRequiredView(source, R.id.to_learningcontent3, "field 'mToLearningcontent3' and method 'preList'");
    target.mToLearningcontent3 = Utils.castView(view, R.id.to_learningcontent3, "field 'mToLearningcontent3'", Button.class);
    view2131298684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preList(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_learningcontent2, "field 'mToLearningcontent2' and method 'preList'");
    target.mToLearningcontent2 = Utils.castView(view, R.id.to_learningcontent2, "field 'mToLearningcontent2'", Button.class);
    view2131298683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preList(p0);
      }
    });
    target.mQrImage = Utils.findRequiredViewAsType(source, R.id.qr_image, "field 'mQrImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.crate_qr, "field 'mCrateQr' and method 'preList'");
    target.mCrateQr = Utils.castView(view, R.id.crate_qr, "field 'mCrateQr'", Button.class);
    view2131296859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preList(p0);
      }
    });
    // courses joins the group of twelve buttons routed to click. The others are to_course_list,
    // to_wechat, vip_share, vip_fetch, open_wx, start_film, start_user_tag, run_btn,
    // to_course_pay, to_pay_list and hua.
    view = Utils.findRequiredView(source, R.id.courses, "field 'mCourses' and method 'click'");
    target.mCourses = Utils.castView(view, R.id.courses, "field 'mCourses'", Button.class);
    view2131296854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mVipId = Utils.findRequiredViewAsType(source, R.id.vip_id, "field 'mVipId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vip_share, "field 'mVipShare' and method 'click'");
    target.mVipShare = Utils.castView(view, R.id.vip_share, "field 'mVipShare'", Button.class);
    view2131298855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_fetch, "field 'mVipFetch' and method 'click'");
    target.mVipFetch = Utils.castView(view, R.id.vip_fetch, "field 'mVipFetch'", Button.class);
    view2131298845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_wx, "field 'mOpenWx' and method 'click'");
    target.mOpenWx = Utils.castView(view, R.id.open_wx, "field 'mOpenWx'", Button.class);
    view2131297691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_mp4, "field 'mPlayMp4' and method 'preList'");
    target.mPlayMp4 = Utils.castView(view, R.id.play_mp4, "field 'mPlayMp4'", Button.class);
    view2131297813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preList(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shiting, "field 'mShiting' and method 'preList'");
    target.mShiting = Utils.castView(view, R.id.shiting, "field 'mShiting'", Button.class);
    view2131298333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preList(p0);
      }
    });
    target.mArcProgress = Utils.findRequiredViewAsType(source, R.id.arc_progress, "field 'mArcProgress'", MProgressView.class);
    // mDate is typed as a Button but gets no listener here, so taps on it reach no handler through
    // this binding.
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", Button.class);
    target.mCalendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'mCalendar'", CalendarPagerView.class);
    target.mTagsHolder = Utils.findRequiredViewAsType(source, R.id.tags_holder, "field 'mTagsHolder'", FlowLayout.class);
    target.mHtmlView = Utils.findRequiredViewAsType(source, R.id.html_view, "field 'mHtmlView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_film, "field 'mStartFilm' and method 'click'");
    target.mStartFilm = Utils.castView(view, R.id.start_film, "field 'mStartFilm'", Button.class);
    view2131298477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mUserTag = Utils.findRequiredViewAsType(source, R.id.user_tag, "field 'mUserTag'", UserTagCard.class);
    view = Utils.findRequiredView(source, R.id.start_user_tag, "field 'mStartUserTag' and method 'click'");
    target.mStartUserTag = Utils.castView(view, R.id.start_user_tag, "field 'mStartUserTag'", Button.class);
    view2131298483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mBeatView = Utils.findRequiredViewAsType(source, R.id.beat_view, "field 'mBeatView'", BeatLoadView.class);
    view = Utils.findRequiredView(source, R.id.run_btn, "field 'mRunBtn' and method 'click'");
    target.mRunBtn = Utils.castView(view, R.id.run_btn, "field 'mRunBtn'", Button.class);
    view2131298093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Looked up by id under source like the rest. If source is this layout itself, the lookup
    // still matches, because findViewById checks the root's own id.
    target.mActivityTestView = Utils.findRequiredViewAsType(source, R.id.activity_test_view, "field 'mActivityTestView'", LinearLayout.class);
    // mUserId and mToken are bound as EditText fields with no listener attached.
    target.mUserId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'mUserId'", EditText.class);
    target.mToken = Utils.findRequiredViewAsType(source, R.id.token, "field 'mToken'", EditText.class);
    view = Utils.findRequiredView(source, R.id.to_course_pay, "field 'mToCoursePay' and method 'click'");
    target.mToCoursePay = Utils.castView(view, R.id.to_course_pay, "field 'mToCoursePay'", Button.class);
    view2131298681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_pay_list, "field 'mToPayList' and method 'click'");
    target.mToPayList = Utils.castView(view, R.id.to_pay_list, "field 'mToPayList'", Button.class);
    view2131298685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mError = Utils.findRequiredViewAsType(source, R.id.error, "field 'mError'", TextView.class);
    target.mHtmlText = Utils.findRequiredViewAsType(source, R.id.html_text, "field 'mHtmlText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hua, "field 'mHua' and method 'click'");
    target.mHua = Utils.castView(view, R.id.hua, "field 'mHua'", Button.class);
    view2131297179 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mShowImage = Utils.findRequiredViewAsType(source, R.id.show_image, "field 'mShowImage'", ImageView.class);
    // upload_token is the only view routed to upsetToken. Like the others, its handler gets the
    // tapped view as its argument.
    view = Utils.findRequiredView(source, R.id.upload_token, "field 'mUploadToken' and method 'upsetToken'");
    target.mUploadToken = Utils.castView(view, R.id.upload_token, "field 'mUploadToken'", Button.class);
    view2131298756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upsetToken(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local before clearing this.target, so the rest of the method can still
    // reach the activity once the instance is marked unbound.
    TestViewActivity target = this.target;
    // A second unbind lands here, since the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all thirty-six bound fields, clickable or not. After this, any activity code that
    // uses one of them sees null rather than a stale view.
    target.mLevelCard = null;
    target.mIsBought = null;
    target.mIsLevel = null;
    target.mToCourseList = null;
    target.mToWechat = null;
    target.mToLearningcontent3 = null;
    target.mToLearningcontent2 = null;
    target.mQrImage = null;
    target.mCrateQr = null;
    target.mCourses = null;
    target.mVipId = null;
    target.mVipShare = null;
    target.mVipFetch = null;
    target.mOpenWx = null;
    target.mPlayMp4 = null;
    target.mShiting = null;
    target.mArcProgress = null;
    target.mDate = null;
    target.mCalendar = null;
    target.mTagsHolder = null;
    target.mHtmlView = null;
    target.mStartFilm = null;
    target.mUserTag = null;
    target.mStartUserTag = null;
    target.mBeatView = null;
    target.mRunBtn = null;
    target.mActivityTestView = null;
    target.mUserId = null;
    target.mToken = null;
    target.mToCoursePay = null;
    target.mToPayList = null;
    target.mError = null;
    target.mHtmlText = null;
    target.mHua = null;
    target.mShowImage = null;
    target.mUploadToken = null;

    // Each anonymous listener holds the final target from the constructor. Removing it from the
    // view breaks the view-to-listener-to-activity chain, and dropping the saved view then
    // releases the view from this object. Do this for each of the eighteen saved views, in any
    // order.
    view2131298680.setOnClickListener(null);
    view2131298680 = null;
    view2131298688.setOnClickListener(null);
    view2131298688 = null;
    view2131298684.setOnClickListener(null);
    view2131298684 = null;
    view2131298683.setOnClickListener(null);
    view2131298683 = null;
    view2131296859.setOnClickListener(null);
    view2131296859 = null;
    view2131296854.setOnClickListener(null);
    view2131296854 = null;
    view2131298855.setOnClickListener(null);
    view2131298855 = null;
    view2131298845.setOnClickListener(null);
    view2131298845 = null;
    view2131297691.setOnClickListener(null);
    view2131297691 = null;
    view2131297813.setOnClickListener(null);
    view2131297813 = null;
    view2131298333.setOnClickListener(null);
    view2131298333 = null;
    view2131298477.setOnClickListener(null);
    view2131298477 = null;
    view2131298483.setOnClickListener(null);
    view2131298483 = null;
    view2131298093.setOnClickListener(null);
    view2131298093 = null;
    view2131298681.setOnClickListener(null);
    view2131298681 = null;
    view2131298685.setOnClickListener(null);
    view2131298685 = null;
    view2131297179.setOnClickListener(null);
    view2131297179 = null;
    // upload_token is the last saved view cleared; after this, the instance holds no references
    // and cannot be bound again.
    view2131298756.setOnClickListener(null);
    view2131298756 = null;
  }
}
