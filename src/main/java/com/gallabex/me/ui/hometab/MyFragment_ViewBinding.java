/*
 * Connects MyFragment's layout to the fragment: the constructor looks up each view by id under the
 * given root, stores it in the matching field of the target, and for clickable views attaches a
 * listener that forwards the click to a handler method on the target. A click-bound view is also
 * kept in a private field here, so that unbind can later detach its listener. unbind reverses both
 * steps, clearing every target field and listener, and it may run only once per instance; a second
 * call throws.
 */
package com.gallabex.me.ui.hometab;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.card.my.MyHomeViewCard;
import com.gallabex.me.widget.audio.BeatLoadView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; non-null from construction until unbind, and its null value is how unbind
   * detects that it already ran.
   */
  private MyFragment target;

  /**
   * Each of these twenty fields holds the same view object as a target field that has a click
   * handler, kept uncast so unbind can call setOnClickListener(null) on it; each is assigned once
   * in the constructor.
   */
  private View messageViewClick;
  private View myDubshowWrapperClick;
  private View myMicroblogWrapperClick;
  private View subscribeWrapperClick;
  private View myCourseWrapperClick;
  private View boughtLiveWrapperClick;
  private View starVoiceWrapperClick;
  private View myLevelWrapperClick;
  private View mySettingWrapperClick;
  private View myFavWrapperClick;
  private View myLearnedWrapperClick;
  private View wordsWrapperClick;
  private View offlineWrapperClick;
  private View beatWrapperClick;
  private View myVipWrapperClick;
  private View myRedWrapperClick;
  private View prerogativeWrapperClick;
  private View inviteWrapperClick;
  private View redeemCodeWrapperClick;
  private View myReportWrapperClick;

  /**
   * Lookups run in a fixed order and each required lookup throws on the first id that is missing
   * under source, so a failure leaves the earlier fields set and their listeners attached. The
   * quoted strings only name the field and method for that exception's message.
   */
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // Reused temporary for every view that is both stored in a field and given a click listener.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one call and throws if the view is
    // absent or not an ImageView.
    target.mMessageImageView = Utils.findRequiredViewAsType(source, R.id.message_image_view, "field 'mMessageImageView'", ImageView.class);
    target.mMessageRed = Utils.findRequiredViewAsType(source, R.id.message_red, "field 'mMessageRed'", ImageView.class);
    // Split into find and cast because the same view is needed twice: cast for the target field
    // and uncast for the click field below.
    view = Utils.findRequiredView(source, R.id.message_view, "field 'mMessageView' and method 'message'");
    target.mMessageView = Utils.castView(view, R.id.message_view, "field 'mMessageView'", FrameLayout.class);
    messageViewClick = view;
    // The debouncing listener drops a click that arrives before the re-enable posted by the
    // previous click has run, and that gate is shared by all such listeners, so two quick taps on
    // different rows fire only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the final constructor parameter rather than this.target, so the listener
        // keeps the fragment reachable until unbind detaches it.
        target.message();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMyHomeView = Utils.findRequiredViewAsType(source, R.id.my_home_view, "field 'mMyHomeView'", MyHomeViewCard.class);
    // Same pattern for each clickable row below: find, cast, remember for unbind, then forward the
    // click to one handler on the target.
    view = Utils.findRequiredView(source, R.id.my_dubshow_wrapper, "field 'mMyDubshowWrapper' and method 'myDubShows'");
    target.mMyDubshowWrapper = Utils.castView(view, R.id.my_dubshow_wrapper, "field 'mMyDubshowWrapper'", LinearLayout.class);
    myDubshowWrapperClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myDubShows();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_microblog_wrapper, "field 'mMyMicroblogWrapper' and method 'myMicroblogs'");
    target.mMyMicroblogWrapper = Utils.castView(view, R.id.my_microblog_wrapper, "field 'mMyMicroblogWrapper'", LinearLayout.class);
    myMicroblogWrapperClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myMicroblogs();
      }
    });
    target.mSubscribeTopicText = Utils.findRequiredViewAsType(source, R.id.subscribe_topic_text, "field 'mSubscribeTopicText'", TextView.class);
    target.mNewSubscribeCount = Utils.findRequiredViewAsType(source, R.id.new_subscribe_count, "field 'mNewSubscribeCount'", TextView.class);
    // Badge containers such as this one are bound without a listener, so they get no click field
    // and unbind only nulls them.
    target.mNewSubscribeWrapper = Utils.findRequiredViewAsType(source, R.id.new_subscribe_wrapper, "field 'mNewSubscribeWrapper'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.subscribe_wrapper, "field 'mSubscribeWrapper' and method 'subscribeAlbum'");
    target.mSubscribeWrapper = Utils.castView(view, R.id.subscribe_wrapper, "field 'mSubscribeWrapper'", LinearLayout.class);
    subscribeWrapperClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subscribeAlbum();
      }
    });
    target.mMyCouresText = Utils.findRequiredViewAsType(source, R.id.my_coures_text, "field 'mMyCouresText'", TextView.class);
    target.mNewBoughtCourseCount = Utils.findRequiredViewAsType(source, R.id.new_bought_course_count, "field 'mNewBoughtCourseCount'", TextView.class);
    target.mNewCourseWrapper = Utils.findRequiredViewAsType(source, R.id.new_course_wrapper, "field 'mNewCourseWrapper'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.my_course_wrapper, "field 'mMyCourseWrapper' and method 'myCourse'");
    target.mMyCourseWrapper = Utils.castView(view, R.id.my_course_wrapper, "field 'mMyCourseWrapper'", LinearLayout.class);
    myCourseWrapperClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myCourse();
      }
    });
    target.mBoughtLive = Utils.findRequiredViewAsType(source, R.id.bought_live, "field 'mBoughtLive'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bought_live_wrapper, "field 'mBoughtLiveWrapper' and method 'boughtLiveList'");
    target.mBoughtLiveWrapper = Utils.castView(view, R.id.bought_live_wrapper, "field 'mBoughtLiveWrapper'", LinearLayout.class);
    boughtLiveWrapperClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.boughtLiveList();
      }
    });
    target.mMenuWrapper = Utils.findRequiredViewAsType(source, R.id.menu_wrapper, "field 'mMenuWrapper'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.star_voice_wrapper, "field 'mStarVoiceWrapper' and method 'myStarVoice'");
    target.mStarVoiceWrapper = Utils.castView(view, R.id.star_voice_wrapper, "field 'mStarVoiceWrapper'", LinearLayout.class);
    starVoiceWrapperClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myStarVoice();
      }
    });
    target.mMyInfoMicroText = Utils.findRequiredViewAsType(source, R.id.my_info_micro_text, "field 'mMyInfoMicroText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_level_wrapper, "field 'mMyLevelWrapper' and method 'goLevelPage'");
    target.mMyLevelWrapper = Utils.castView(view, R.id.my_level_wrapper, "field 'mMyLevelWrapper'", LinearLayout.class);
    myLevelWrapperClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLevelPage();
      }
    });
    target.mMenuWrapper3 = Utils.findRequiredViewAsType(source, R.id.menu_wrapper3, "field 'mMenuWrapper3'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.my_setting_wrapper, "field 'mMySettingWrapper' and method 'setting'");
    target.mMySettingWrapper = Utils.castView(view, R.id.my_setting_wrapper, "field 'mMySettingWrapper'", LinearLayout.class);
    mySettingWrapperClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    // The swipe-refresh layout is only bound here; its refresh listener is not set in this class.
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mTeacherCommentText = Utils.findRequiredViewAsType(source, R.id.teacher_comment_text, "field 'mTeacherCommentText'", TextView.class);
    target.mNewTeacherCount = Utils.findRequiredViewAsType(source, R.id.new_teacher_count, "field 'mNewTeacherCount'", TextView.class);
    target.mNewTeacherWrapper = Utils.findRequiredViewAsType(source, R.id.new_teacher_wrapper, "field 'mNewTeacherWrapper'", RelativeLayout.class);
    target.mTeacherWrapper = Utils.findRequiredViewAsType(source, R.id.teacher_wrapper, "field 'mTeacherWrapper'", LinearLayout.class);
    // Bound as a plain View, so no cast or type check happens for this divider.
    target.mSplitLine300 = Utils.findRequiredView(source, R.id.split_line_300, "field 'mSplitLine300'");
    target.topHolder = Utils.findRequiredViewAsType(source, R.id.top_holder, "field 'topHolder'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.my_fav_wrapper, "field 'myFavWrapper' and method 'to_my_fav'");
    target.myFavWrapper = Utils.castView(view, R.id.my_fav_wrapper, "field 'myFavWrapper'", LinearLayout.class);
    myFavWrapperClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.to_my_fav();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_learned_wrapper, "field 'myLearnedWrapper' and method 'to_my_learned'");
    target.myLearnedWrapper = Utils.castView(view, R.id.my_learned_wrapper, "field 'myLearnedWrapper'", LinearLayout.class);
    myLearnedWrapperClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.to_my_learned();
      }
    });
    view = Utils.findRequiredView(source, R.id.words_wrapper, "field 'wordsWrapper' and method 'to_words'");
    target.wordsWrapper = Utils.castView(view, R.id.words_wrapper, "field 'wordsWrapper'", LinearLayout.class);
    wordsWrapperClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.to_words();
      }
    });
    view = Utils.findRequiredView(source, R.id.offline_wrapper, "field 'offlineWrapper' and method 'to_offline'");
    target.offlineWrapper = Utils.castView(view, R.id.offline_wrapper, "field 'offlineWrapper'", LinearLayout.class);
    offlineWrapperClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.to_offline();
      }
    });
    target.mBeatView = Utils.findRequiredViewAsType(source, R.id.beat_view, "field 'mBeatView'", BeatLoadView.class);
    // Unlike most clickable rows here, this wrapper is cast to FrameLayout, so the layout must
    // declare it as one or castView throws.
    view = Utils.findRequiredView(source, R.id.beat_wrapper, "field 'mBeatWrapper' and method 'toPlay'");
    target.mBeatWrapper = Utils.castView(view, R.id.beat_wrapper, "field 'mBeatWrapper'", FrameLayout.class);
    beatWrapperClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPlay();
      }
    });
    target.mExpireDesc = Utils.findRequiredViewAsType(source, R.id.expire_desc, "field 'mExpireDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_vip_wrapper, "field 'mMyVipWrapper' and method 'toVIPCenter'");
    target.mMyVipWrapper = Utils.castView(view, R.id.my_vip_wrapper, "field 'mMyVipWrapper'", LinearLayout.class);
    myVipWrapperClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toVIPCenter();
      }
    });
    target.mMyInfoRedText = Utils.findRequiredViewAsType(source, R.id.my_info_red_text, "field 'mMyInfoRedText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_red_wrapper, "field 'mMyRedWrapper' and method 'myRedPackeges'");
    target.mMyRedWrapper = Utils.castView(view, R.id.my_red_wrapper, "field 'mMyRedWrapper'", LinearLayout.class);
    myRedWrapperClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myRedPackeges();
      }
    });
    view = Utils.findRequiredView(source, R.id.prerogative_wrapper, "field 'mPrerogativeWrapper' and method 'prerogative'");
    target.mPrerogativeWrapper = Utils.castView(view, R.id.prerogative_wrapper, "field 'mPrerogativeWrapper'", LinearLayout.class);
    prerogativeWrapperClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.prerogative();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_wrapper, "field 'inviteWrapper' and method 'inviteFriend'");
    target.inviteWrapper = Utils.castView(view, R.id.invite_wrapper, "field 'inviteWrapper'", LinearLayout.class);
    inviteWrapperClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriend();
      }
    });
    // Another plain View with no type check, like the divider above.
    target.inviteLine = Utils.findRequiredView(source, R.id.invite_line, "field 'inviteLine'");
    target.myDownWrapper = Utils.findRequiredViewAsType(source, R.id.my_down_wrapper, "field 'myDownWrapper'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.redeem_code_wrapper, "field 'redeemCodeWrapper' and method 'code'");
    target.redeemCodeWrapper = Utils.castView(view, R.id.redeem_code_wrapper, "field 'redeemCodeWrapper'", LinearLayout.class);
    redeemCodeWrapperClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.code();
      }
    });
    // Last binding; once it returns, every click field is non-null, which unbind relies on when it
    // dereferences them without checks.
    view = Utils.findRequiredView(source, R.id.my_report_wrapper, "field 'myReportWrapper' and method 'myReport'");
    target.myReportWrapper = Utils.castView(view, R.id.my_report_wrapper, "field 'myReportWrapper'", LinearLayout.class);
    myReportWrapperClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myReport();
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call, since this.target is already null by then.
   */
  @Override
  public void unbind() {
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work so that a repeated call fails fast even if a later step
    // throws.
    this.target = null;

    // Nulling the fields lets the old views be collected while the fragment object itself may
    // outlive its view.
    target.mMessageImageView = null;
    target.mMessageRed = null;
    target.mMessageView = null;
    target.mTitle = null;
    target.mMyHomeView = null;
    target.mMyDubshowWrapper = null;
    target.mMyMicroblogWrapper = null;
    target.mSubscribeTopicText = null;
    target.mNewSubscribeCount = null;
    target.mNewSubscribeWrapper = null;
    target.mSubscribeWrapper = null;
    target.mMyCouresText = null;
    target.mNewBoughtCourseCount = null;
    target.mNewCourseWrapper = null;
    target.mMyCourseWrapper = null;
    target.mBoughtLive = null;
    target.mBoughtLiveWrapper = null;
    target.mMenuWrapper = null;
    target.mStarVoiceWrapper = null;
    target.mMyInfoMicroText = null;
    target.mMyLevelWrapper = null;
    target.mMenuWrapper3 = null;
    target.mMySettingWrapper = null;
    target.mSwipeRefresh = null;
    target.mTeacherCommentText = null;
    target.mNewTeacherCount = null;
    target.mNewTeacherWrapper = null;
    target.mTeacherWrapper = null;
    target.mSplitLine300 = null;
    target.topHolder = null;
    target.myFavWrapper = null;
    target.myLearnedWrapper = null;
    target.wordsWrapper = null;
    target.offlineWrapper = null;
    target.mBeatView = null;
    target.mBeatWrapper = null;
    target.mExpireDesc = null;
    target.mMyVipWrapper = null;
    target.mMyInfoRedText = null;
    target.mMyRedWrapper = null;
    target.mPrerogativeWrapper = null;
    target.inviteWrapper = null;
    target.inviteLine = null;
    target.myDownWrapper = null;
    target.redeemCodeWrapper = null;
    target.myReportWrapper = null;

    // Each listener is removed before its field is nulled, because that field is the only
    // reference this class holds to the view that owns the listener.
    messageViewClick.setOnClickListener(null);
    messageViewClick = null;
    myDubshowWrapperClick.setOnClickListener(null);
    myDubshowWrapperClick = null;
    myMicroblogWrapperClick.setOnClickListener(null);
    myMicroblogWrapperClick = null;
    subscribeWrapperClick.setOnClickListener(null);
    subscribeWrapperClick = null;
    myCourseWrapperClick.setOnClickListener(null);
    myCourseWrapperClick = null;
    boughtLiveWrapperClick.setOnClickListener(null);
    boughtLiveWrapperClick = null;
    starVoiceWrapperClick.setOnClickListener(null);
    starVoiceWrapperClick = null;
    myLevelWrapperClick.setOnClickListener(null);
    myLevelWrapperClick = null;
    mySettingWrapperClick.setOnClickListener(null);
    mySettingWrapperClick = null;
    myFavWrapperClick.setOnClickListener(null);
    myFavWrapperClick = null;
    myLearnedWrapperClick.setOnClickListener(null);
    myLearnedWrapperClick = null;
    wordsWrapperClick.setOnClickListener(null);
    wordsWrapperClick = null;
    offlineWrapperClick.setOnClickListener(null);
    offlineWrapperClick = null;
    beatWrapperClick.setOnClickListener(null);
    beatWrapperClick = null;
    myVipWrapperClick.setOnClickListener(null);
    myVipWrapperClick = null;
    myRedWrapperClick.setOnClickListener(null);
    myRedWrapperClick = null;
    prerogativeWrapperClick.setOnClickListener(null);
    prerogativeWrapperClick = null;
    inviteWrapperClick.setOnClickListener(null);
    inviteWrapperClick = null;
    redeemCodeWrapperClick.setOnClickListener(null);
    redeemCodeWrapperClick = null;
    myReportWrapperClick.setOnClickListener(null);
    myReportWrapperClick = null;
  }
}
