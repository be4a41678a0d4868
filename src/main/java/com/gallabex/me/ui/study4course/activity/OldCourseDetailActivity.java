/*
 * Shows one course's detail page as a scrolling list: a course header card followed by comment
 * cards, with a bottom buy bar and an optional red-packet button. bindDubFragment wires the list
 * fragment; on the first page, bindData zips the course detail and comments into one list and
 * stores the course in mStudyCourse. Half a second after loading completes, initBuy configures the
 * buy bar from that course and sets isComplete, which lets scrolling slide the red packet aside.
 * mStudyCourse is later read by the buy, trial, share and red-packet handlers. getRP stores
 * mShareId, which mPlatformActionListener uses to claim the packet after a share.
 */
package com.gallabex.me.ui.study4course.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.jaeger.library.StatusBarUtil;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.study.BCourse;
import com.gallabex.me.dto.study.StudyComment;
import com.gallabex.me.dto.study.StudyCourse;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.dto.vip.RedFetchMessage;
import com.gallabex.me.dto.vip.RedShareMessage;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.server.api3.VIPApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.card.course.CourseDetailCard;
import com.gallabex.me.ui.card.course.StudyCommentCard;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.core.list.RxAttribute;
import com.gallabex.me.ui.rx.core.list.RxListAction;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.rxutil.RxListActivity;
import com.gallabex.me.ui.share.CommonShareParamsEx;
import com.gallabex.me.ui.share.NewShareFragment;
import com.gallabex.me.ui.study4course.CloseRecevicer;
import com.gallabex.me.ui.vip.RedBackDialog;
import com.gallabex.me.ui.vip.ShareVIPDialog;
import com.gallabex.me.ui.vip.VIPUtil;
import com.gallabex.me.util.DFormatUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NoDoubleClickUtils;
import com.gallabex.me.util.ShareContentRouter;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.AndroidBug54971Workaround;
import com.squareup.picasso.PicassoEx;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Also acts as the list's view binder, so getItemViewType and bindView decide which card each item
 * uses.
 */
public class OldCourseDetailActivity extends RxListActivity implements RxAdapterBindView<Object> {

  FrameLayout mActivityMainRoot;
  FrameLayout mToolbar;
  FrameLayout mContentWrapper;
  FrameLayout mBgFragment;
  LinearLayout mBuyVipBt;
  TextView mBuyVipBtText;
  TextView mBuyOnlyBt;
  TextView mBuyHelpBt;
  LinearLayout mBuyActionWrapper;
  LinearLayout mActionWrapper;
  ImageView mRedPackages;
  /**
   * Opacity of the toolbar background, from 0 (transparent over the banner) to 1 (opaque); written
   * by the scroll listener.
   */
  float alpha;
  public static final String COURSE_ID = "course_id";
  public static final String HIDE_SHARE = "hide_share";
  /**
   * Course to show, read from the COURSE_ID extra; -1 when the extra is missing.
   */
  private long mCourseId;
  private StudyCourse mStudyCourse;
  private UserInfo mUserInfo;
  /**
   * View types: the course itself uses head_type and every other item uses comment_type; see
   * getItemViewType.
   */
  public static final int head_type = 0;
  public static final int comment_type = 1;
  private static final String TAG = "CourseDetailActivity";
  private CloseRecevicer mRecevicer;
  /**
   * Starts as 10 in dp units; onCreate overwrites it with the pixel value.
   */
  private int marginTop = 10;
  LinearLayout mCancelButtonWrapper;
  ImageView mBackImage;
  /**
   * Banner height in pixels; scrolling this far makes the toolbar background fully opaque.
   */
  int bannerHeight;


  /**
   * One share fragment is kept for the activity's lifetime and toggled on each share.
   */
  private NewShareFragment shareFragment = new NewShareFragment();

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before any content is added, so this precedes
    // super.onCreate; view fields such as mToolbar are used only after super.onCreate returns.
    supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
    StatusBarUtil.setTranslucent(this, 128);
    super.onCreate(savedInstanceState);

    if (AndroidBug54971Workaround.checkDeviceHasNavigationBar(this)) {
      AndroidBug54971Workaround.assistActivity(findViewById(android.R.id.content));
    }

    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }

    // Converts the 10 dp default to pixels for this screen.
    marginTop = DisplayAdapter.dip2px(this, marginTop);

    // -1 is the sentinel for "no id given"; every startActivity helper below puts the id under
    // COURSE_ID.
    mCourseId = getIntent().getLongExtra(COURSE_ID, -1);

    if (mCourseId == -1) {
      mCourseId = getIntent().getLongExtra(COURSE_ID, -1);
    }

    // Registered here and unregistered in onDestroy.
    initRecevicer();

    int statusbar = DisplayAdapter.getStatusBarHeight();

    // The window is translucent and the action bar hidden, so the toolbar is moved down by the
    // status bar height to keep it from sitting under the status bar.
    FrameLayout.LayoutParams toolbarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    toolbarParams.setMargins(0, statusbar, 0, 0);
    mToolbar.setLayoutParams(toolbarParams);

    mBgFragment.setAlpha(alpha);
    // The banner keeps a 750:298 aspect ratio; on a 1080 px wide screen this gives 1080 * 298 /
    // 750 = 429.12, truncated to 429.
    bannerHeight = (int) (DisplayAdapter.getWidthPixels() * 298.0 / 750);

    // Toolbar background covers the status bar plus the toolbar itself
    FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(DisplayAdapter.getWidthPixels(), statusbar + DisplayAdapter.getViewMeasuredHeight(mToolbar));

    mBgFragment.setLayoutParams(bgParams);

    // The back icon starts white over the banner; the scroll listener turns it grey once the
    // toolbar is opaque.
    mBackImage.setColorFilter(Color.parseColor("#ffffff"));
  }

  @Override public int Rid() {
    return R.layout.course_detail_activity;
  }

  @Override public void back() {
    onBackPressed();
  }

  /**
   * Binds the list fragment to this activity, adds the scroll listener, then subscribes with the
   * data loader and item binder.
   */
  @Override public void bindDubFragment() {
    SRxListFragmentBind.bindView(this);
    SRxListFragmentBind.addAttribute(new RxAttribute() {
      @Override public void addOtherAttibute() {
        mFragment.getAction().setScrollListener(new RxListAction.OnScrollListener() {
          // Running sum of vertical scroll deltas, so it tracks the list's offset from the top.
          private int totalDy = 0;

          @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

          }

          @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            totalDy += dy;

            // Fade in the toolbar background while scrolling past the banner
            if (totalDy <= bannerHeight) {
              // Float division gives a linear fade; with bannerHeight 429 and totalDy 215, alpha
              // is about 0.50.
              alpha = (float) totalDy / bannerHeight;
            } else {
              alpha = 1;
            }
            // Alpha is exactly 1 only once totalDy reaches bannerHeight, so the icon switches
            // colour only when the toolbar is fully opaque.
            if (alpha == 1) {
              mBackImage.setColorFilter(Color.parseColor("#676767"));
            } else {
              mBackImage.setColorFilter(Color.parseColor("#ffffff"));
            }
            mBgFragment.setAlpha(alpha);
            // Keeps the status bar icon mode in step with the toolbar's opacity.
            loadStatusBarColor(alpha);


            LogUtil.dWhenDebug(TAG, "onScrolled: curposition=" + mRedPackages.getLeft() + ",width=" + DisplayAdapter.getWidthPixels());
            // isComplete becomes true only after initBuy has run, so the red packet is not moved
            // before its visibility is set.
            if (isComplete) {
              // Slide the red packet half off the right edge once the user scrolls
              float curPosition = mRedPackages.getLeft();
              float red_width = mRedPackages.getWidth();
              float width = DisplayAdapter.getWidthPixels();
              // The threshold is where the packet's left edge would sit if half its width hung off
              // the right side. With width 1080 and red_width 120 it is 1020; a packet whose left
              // is 900 is animated to translationX 60 plus margin.
              float margin_center = width - red_width / 2;
              if (curPosition < margin_center) {
                // Shifts the packet right by half its width plus a 15 dp margin over 500 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(mRedPackages, "translationX", red_width / 2 + margin);
                animator.setDuration(500);
                animator.start();
              }
            }
          }
        });
      }
    });
    SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<Object>(mFragment) {
      @Override public void doOnCompleted() {
        super.doOnCompleted();
        // Waits 500 ms after loading completes before configuring the buy bar and allowing the
        // red-packet slide.
        mBuyActionWrapper.postDelayed(new Runnable() {
          @Override public void run() {
            initBuy();
            isComplete = true;
          }
        }, 500);
      }

      @Override public Observable<RxBaseData<Object>> bindData() {
        // Cleared at the start of each load so scrolling does not slide the packet while data is
        // reloading.
        isComplete = false;
        // Only the first page (cursor 0) loads data; any later page returns an empty list with
        // count 0, so the list never grows past the first load.
        if (mFragment.getAction().cursor == 0) {
          // zip waits for both the detail and the comments, then emits one list with the course
          // first and its comments after it.
          return Observable.zip(
              StudyApi.getCourseDetail(mCourseId),
              StudyApi.getCourseComments(mCourseId), new Func2<StudyCourse, RxBaseData<StudyComment>, RxBaseData<Object>>() {
                @Override public RxBaseData<Object> call(StudyCourse studyCourse, RxBaseData<StudyComment> studyCommentRxBaseData) {
                  RxBaseData<Object> listRxBaseData = new RxBaseData<>();
                  listRxBaseData.list = new ArrayList<>();
                  if (studyCourse != null) {
                    listRxBaseData.list.add(studyCourse);
                    // Saved for the buy bar, trial, share and red-packet handlers.
                    mStudyCourse = studyCourse;
                  }

                  if (studyCommentRxBaseData != null && studyCommentRxBaseData.list != null) {
                    listRxBaseData.list.addAll(studyCommentRxBaseData.list);
                  }

                  return listRxBaseData;
                }
              }).onErrorReturn(new Func1<Throwable, RxBaseData<Object>>() {
            @Override public RxBaseData<Object> call(Throwable throwable) {
              RxBaseData<Object> listRxBaseData = new RxBaseData<>();
              listRxBaseData.list = new ArrayList<>();
              listRxBaseData.count = 0;
              return listRxBaseData;
            }
          });
        } else {
          RxBaseData<Object> listRxBaseData = new RxBaseData<>();
          listRxBaseData.list = new ArrayList<>();
          listRxBaseData.count = 0;
          return Observable.just(listRxBaseData);
        }
      }

      @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object data, int position) {
        int itemViewType = getItemViewType(data, position);
        switch (itemViewType) {
          // Head item: binds the course card and wires its share button.
          case 0:
            if (viewHolder.itemView instanceof CourseDetailCard) {
              final CourseDetailCard courseDetailCard = (CourseDetailCard) viewHolder.itemView;
              StudyCourse studyCourse = (StudyCourse) data;
              courseDetailCard.setData(studyCourse);

              ((CourseDetailCard) viewHolder.itemView).mShareWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  share();
                }
              });
              // A course with no sections hides the trial button; otherwise the button is shown
              // when there are free lessons. initBuySub may hide it again afterwards.
              if (studyCourse.contain_section_num == 0 && studyCourse.section_count == 0) {
                mBuyHelpBt.setVisibility(View.GONE);
                mActionWrapper.requestLayout();
                mActionWrapper.invalidate();
              }else if (studyCourse.lessons_recommend != null &&studyCourse.lessons_recommend.free_lessons!=null && studyCourse.lessons_recommend.free_lessons.size()>0){
                mBuyHelpBt.setVisibility(View.VISIBLE);
                mActionWrapper.requestLayout();
                mActionWrapper.invalidate();
              }
            }
            break;
          case 1:
            if (viewHolder.itemView instanceof StudyCommentCard) {
              // Position 1 is the first comment, right after the course header, so only that card
              // shows the comments header; the others show a divider line instead.
              if (position == 1) {
                ((StudyCommentCard) viewHolder.itemView).mHeaderWrapper.setVisibility(View.VISIBLE);
                ((StudyCommentCard) viewHolder.itemView).mTopLine.setVisibility(View.GONE);
              } else {
                ((StudyCommentCard) viewHolder.itemView).mHeaderWrapper.setVisibility(View.GONE);
                ((StudyCommentCard) viewHolder.itemView).mTopLine.setVisibility(View.VISIBLE);
              }
              ((StudyCommentCard) viewHolder.itemView).setData((StudyComment) data);
              // The total comment count comes from the loaded course, not from the comment list.
              if (mStudyCourse != null) {
                ((StudyCommentCard) viewHolder.itemView).setCommentCount(mStudyCourse.comment_total);
              }
            }
            break;
        }
      }
    });
  }

  /**
   * Extra offset in pixels, from 15 dp, added when sliding the red packet off the edge.
   */
  float margin = DisplayAdapter.dip2px(15.0F);
  /**
   * Number of red-packet claim responses received; the share listener claims only while this is 0.
   */
  int count = 0;
  boolean isComplete;

  private void loadStatusBarColor(float alpha) {
    // Light status bar mode once the toolbar is fully opaque, dark mode while the banner still
    // shows through.
    if (this.alpha >= 1) {
      final int b = DisplayAdapter.StatusBarLightMode(this);
      DisplayAdapter.StatusBarLightMode(this, b);
    } else {
      DisplayAdapter.StatusBarDarkMode(this, DisplayAdapter.StatusBarLightMode(this));
    }
  }

  private void initBuy() {
    LogUtil.dWhenDebug(TAG, "initBuy: ");
    initBuySub(mStudyCourse);
  }

  /**
   * Does nothing until the course has loaded. is_paid is read as 1 = purchased and 2 = expired;
   * any other value is treated as unpaid.
   */
  private void initBuySub(final StudyCourse studyCourse) {
    if (studyCourse == null) return;
    // Packages and courses without free lessons have no trial button.
    if (studyCourse.is_package == 1 || studyCourse.lessons_recommend==null || studyCourse.lessons_recommend.free_lessons==null || studyCourse.lessons_recommend.free_lessons.size()==0) {
      mBuyHelpBt.setVisibility(View.GONE);
    }
    // Purchased course: the single button becomes a white label and the VIP button is hidden.
    if (studyCourse.is_paid == 1) {
      mBuyOnlyBt.setBackgroundColor(Color.WHITE);
      mBuyOnlyBt.setText("已购买");
      mBuyOnlyBt.setTextColor(Color.parseColor("#3f3f3f"));
      mBuyVipBt.setVisibility(View.GONE);
    } else {
      // Only the first package decides the buttons. With is_new_vip 1 only the VIP button shows
      // and it goes straight to purchase; otherwise both show, priced, and the VIP button opens
      // the VIP flow.
      if (studyCourse.packages != null && studyCourse.packages.size() > 0) {
        final StudyCourse.PackagesBean packagesBean = studyCourse.packages.get(0);
        if (packagesBean.is_new_vip == 1) {
          mBuyOnlyBt.setVisibility(View.GONE);
          mBuyVipBtText.setText("立即购买");
          mBuyVipBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              goToBuy(studyCourse);
            }
          });
        } else {
          mBuyOnlyBt.setVisibility(View.VISIBLE);
          mBuyOnlyBt.setText("立即购买" + "￥" + DFormatUtil.format2String(packagesBean.price));
          if (packagesBean.new_vip != null) {
            mBuyVipBtText.setText("开通会员省" + "￥" + DFormatUtil.format2String(packagesBean.new_vip.discount));
          }
          mBuyVipBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              AppEvent.onEvent("course_intro_join_membership_button_clicks_10_2_0");
              if (!NoDoubleClickUtils.isDoubleClick()) {
                VIPUtil.superVipClickDo(OldCourseDetailActivity.this);
              }
            }
          });
        }
      }
      // An expired course keeps the same buy action but replaces the price text set above.
      if (studyCourse.is_paid == 2) {
        mBuyOnlyBt.setText("已过期");
      }

      // The buy button is wired for every course that is not marked purchased, guarded against
      // double clicks.
      mBuyOnlyBt.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!NoDoubleClickUtils.isDoubleClick()) {
            goToBuy(studyCourse);
          }
        }
      });
    }

    // Purchased courses hide the whole buy bar, not just the buttons.
    if (studyCourse.is_paid == 1) {
      mBuyActionWrapper.setVisibility(View.GONE);
    }

    mActionWrapper.requestLayout();
    mActionWrapper.setVisibility(View.VISIBLE);

    // The red packet appears only when the course has a shared packet amount above 0 and has not
    // been purchased.
    if (mStudyCourse.red_package != null && mStudyCourse.red_package.shared > 0 && mStudyCourse.is_paid != 1) {
      PicassoEx.with(this).load(mStudyCourse.red_package.shared_thumbnail).into(mRedPackages);
      mRedPackages.setVisibility(View.VISIBLE);
    } else {
      mRedPackages.setVisibility(View.GONE);
    }
    // Once a share id has been obtained, the packet stays hidden, even on reload.
    if (mShareId > 0) {
      mRedPackages.setVisibility(View.GONE);
    }
  }

  /**
   * Refreshes the user info before purchase: a guest is sent to account management, an inactive
   * account gets the binding dialog, and anyone else opens the payment page for this course.
   */
  private void goToBuy(final StudyCourse studyCourse) {
    // onError and onCompleted do nothing, so a failed request leaves the page unchanged.
    UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false).
        observeOn(AndroidSchedulers.mainThread()).
        subscribeOn(AndroidSchedulers.mainThread()).
        subscribe(new Observer<UserInfo>() {
          @Override public void onNext(UserInfo data) {
            Personalization.get().setUserInfo(data);
            if (Personalization.get().getAuthInfo().isGuest()) {
              startActivity(new Intent(OldCourseDetailActivity.this, AccountManagementActivity.class));
              return;
            } else if (!Personalization.get().getAuthInfo().isActive()) {
              UserBindFragment.newInstance().show(
                  OldCourseDetailActivity.this.getSupportFragmentManager(), "binding");
              return;
            }
            CoursePayActivity.startActivity(OldCourseDetailActivity.this, studyCourse.id);
          }

          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {

          }
        });
  }

  /**
   * More than one free lesson opens the trial lesson list; exactly one opens that lesson directly.
   */
  public void buyHelp(){
    AppEvent.onEvent("learning_course_introduction_free_trial_button_clicks_9_0");
    if (mStudyCourse!=null && mStudyCourse.lessons_recommend!=null && mStudyCourse.lessons_recommend.free_lessons != null && mStudyCourse.lessons_recommend.free_lessons.size() > 1) {
      PreLessonListActivity.startActivity(this,mStudyCourse);
    } else if (mStudyCourse.lessons_recommend.free_lessons != null && mStudyCourse.lessons_recommend.free_lessons.size() > 0) {
       final StudyLesson res = mStudyCourse.lessons_recommend.free_lessons.get(0);
      if (res != null) {
        // Type 10 opens the lesson detail page; every other type opens the microblog content page.
        if (res.type_id == 10) {
          LessonDetailActivity.startActivity(this, res);
        } else {
          MicroblogContentActivity.start(this, res);
        }
      }
    }
  }

  /**
   * Only a StudyCourse is a head item, so any other object, including every StudyComment, is a
   * comment.
   */
  @Override public int getItemViewType(Object data, int position) {
    if (data instanceof StudyCourse) {
      return head_type;
    }
    return comment_type;
  }

  /**
   * Builds the card for the view type chosen by getItemViewType and wraps it in a simple holder.
   */
  @Override public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
    BaseCardFrameCard card = null;
    switch (viewType) {
      case head_type:
        card = new CourseDetailCard(OldCourseDetailActivity.this);
        break;
      case comment_type:
        card = new StudyCommentCard(OldCourseDetailActivity.this);
        break;
    }
    return new RxSimpleViewHolder(card);
  }


  @Override protected void onDestroy() {
    // Matches the registration made in initRecevicer from onCreate.
    if (mRecevicer != null) {
      unregisterReceiver(mRecevicer);
    }
    super.onDestroy();
  }

  @Override public void onBackPressed() {

    super.onBackPressed();
  }

  /**
   * Needs mStudyCourse to be loaded; the only caller shown is the share button on the header card,
   * which exists only after the course has loaded.
   */
  public void share() {
    AppEvent.onEvent("learning_course_introduction_share_clicks_9_0");
    CommonShareParamsEx params = new CommonShareParamsEx();
    String baseUrl = AppConfig.getApiHost();

    // The link holds the course id and the app's version name.
    String url = baseUrl + "/app/share_course_detail?id=" + mCourseId + "&v=android_" + MEApplication.getPackageInfo().versionName;
    params.setTitle(mStudyCourse.name);
    params.setShare_url(url);

    // Content type 8 marks course details for the share target; the course fields are filled in
    // for it.
    params.content_type = 8;
    params.course_name = mStudyCourse.name;
    params.course_intro = mStudyCourse.intro;
    params.course_id = mStudyCourse.id;

    shareFragment.isShowPrivate = false;
    shareFragment.toggleFragment(getSupportFragmentManager(), this, mActivityMainRoot, R.id.activity_main_root, params, new ShareContentRouter.OnShareListener() {

      @Override
      public void onShareStart() {
      }

      @Override
      public void onShareComplete() {
        hideLoadingDialog();
      }

      @Override
      public void onShareCancel() {
        hideLoadingDialog();

      }
    });
  }

  /**
   * Each starter puts the course id under COURSE_ID, the only extra onCreate reads.
   */
  public static void startActivity(Context context, StudyCourse studyCourse) {
    Intent intent = new Intent(context, OldCourseDetailActivity.class);
    intent.putExtra(COURSE_ID, studyCourse.id);
    context.startActivity(intent);
  }

  public static void startActivity(Context context, long id) {
    Intent intent = new Intent(context, OldCourseDetailActivity.class);
    intent.putExtra(COURSE_ID, id);
    context.startActivity(intent);
  }

  public static void startActivity(Context context, BCourse c) {
    Intent intent = new Intent(context, OldCourseDetailActivity.class);
    intent.putExtra(COURSE_ID, c.course_id);
    context.startActivity(intent);
  }

  /**
   * The context must be an ActionBarBaseActivity, otherwise the cast throws; request code 1 is
   * used.
   */
  public static void startActivityForResult(Context context, StudyCourse studyCourse) {
    Intent intent = new Intent(context, OldCourseDetailActivity.class);
    intent.putExtra(COURSE_ID, studyCourse.id);
    ((ActionBarBaseActivity) context).startActivityForResult(intent, 1);
  }

  public static void startActivityForResult(Context context, long id) {
    Intent intent = new Intent(context, OldCourseDetailActivity.class);
    intent.putExtra(COURSE_ID, id);
    ((ActionBarBaseActivity) context).startActivityForResult(intent, 1);
  }

  /**
   * Closes this page through CloseRecevicer when the study4course close action is broadcast.
   */
  private void initRecevicer() {
    mRecevicer = new CloseRecevicer();
    IntentFilter filter = new IntentFilter("com.gallabex.me.study4course.close");
    registerReceiver(mRecevicer, filter);
  }

  private boolean hide_share;

  /**
   * Requests a share record for the course's red packet; on code 200 it stores the share id,
   * builds the share link and shows the share dialog, and otherwise shows the server message.
   */
  public void getRP() {
    if (NoDoubleClickUtils.isDoubleClick()) return;
    showLoadingAnim();
    // Sends the packet amount and course id as strings with type 1; the loading indicator is
    // hidden on completion or on error.
    VIPApi.shareRP(mStudyCourse.red_package.shared + "", mStudyCourse.id + "", 1)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SubscriberBase<RedShareMessage>() {
          @Override
          public void doOnCompleted() {
            super.doOnCompleted();
            hideLoadingAnim();
          }

          @Override
          public void doOnError(Throwable e) {
            super.doOnError(e);
            hideLoadingAnim();
          }

          @Override
          public void doOnNext(final RedShareMessage redShareMessage) {
            super.doOnNext(redShareMessage);
            if (redShareMessage != null) {
              if (redShareMessage.code == 200) {
                // Saving the id hides the packet on the next initBuySub and lets the share
                // listener claim it.
                mShareId = redShareMessage.shared_red_package_id;
                shareUrl = AppConfig.getShareRedUrl() + redShareMessage.shared_red_package_id;
                des = "给你个红包，跟我一起加入魔方学习大军吧~";
                title = String.format("我是%1$s，我要成为口语达人", Personalization.get().getAuthInfo().getName());
                ShareVIPDialog shareVIPDialog = ShareVIPDialog.newInstance();
                if (redShareMessage.wechat != null) {
                  // The WeChat thumbnail is used when the response has one; otherwise the dialog
                  // gets no thumbnail.
                  shareVIPDialog.setParams("", shareUrl, title, des, redShareMessage.wechat.shared_thumbnail, mPlatformActionListener);
                } else {
                  shareVIPDialog.setParams("", shareUrl, title, des, null, mPlatformActionListener);
                }
                shareVIPDialog.show(getFragmentManager());
              } else {
                ToastUtils.show(redShareMessage.msg, 0);
              }
            }
          }
        });
  }

  /**
   * -1 means no red packet has been shared yet.
   */
  private long mShareId = -1;

  private String shareUrl;
  private String title;
  private String des;
  private boolean isTrans = false;

  // After a successful share, claim the shared red packet once
  PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
      // Claims only when a share id exists and no claim response has arrived. count rises only in
      // onNext, so a claim that fails with an error lets a later share try again.
      if (mShareId > -1L && count == 0) {
        mRedPackages.setVisibility(View.GONE);
        VIPApi.fetchRP(mShareId + "").observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<RedFetchMessage>() {
          @Override
          public void doOnCompleted() {
            super.doOnCompleted();
          }

          @Override
          public void doOnError(Throwable e) {
            super.doOnError(e);
          }

          @Override
          public void doOnNext(RedFetchMessage redFetchMessage) {
            super.doOnNext(redFetchMessage);
            // Counted before the code is checked, so a non-200 reply also stops further claims.
            count++;
            if (redFetchMessage != null) {
              if (redFetchMessage.code == 200) {
                RedBackDialog.showDialog(redFetchMessage, OldCourseDetailActivity.this, 1);
              } else {
                ToastUtils.show(redFetchMessage.msg, 0);
              }
            }
          }
        });
      }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
  };
}
