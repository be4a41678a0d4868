/*
 * Shows one course's lessons and audio as pager tabs under a collapsing header, plus share,
 * comment and red-package actions. onCreate reads the course id and starts fetchHearder; only when
 * that request completes are initHeaderView and initViewPager run against mStudyCourse. The pager
 * adapter creates each page fragment on demand, hands it the course and caches it by position in
 * fragmentWeakContainer until the page is destroyed. The audio play service is bound on create and
 * resume, and refreshPlayState and onActivityResult keep the beat indicator in step with it. A
 * share id from the red-package dialog is kept in mShareId, which share completion then uses in
 * showRed to claim the package.
 */
package com.gallabex.me.ui.study4audio;

import android.animation.ObjectAnimator;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.study.StudyCourse;
import com.gallabex.me.dto.vip.RedFetchMessage;
import com.gallabex.me.dto.vip.XiaoMo;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.server.api3.VIPApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.share.CommonShareParamsEx;
import com.gallabex.me.ui.share.NewShareFragment;
import com.gallabex.me.ui.study4audio.service.PlayTools;
import com.gallabex.me.ui.study4course.activity.CourseDetailActivity;
import com.gallabex.me.ui.study4course.activity.CoursePayActivity;
import com.gallabex.me.ui.study4learn.CommentDialog;
import com.gallabex.me.ui.vip.RedBackDialog;
import com.gallabex.me.ui.vip.VIPCenterShareDialog;
import com.gallabex.me.ui.vip.VIPRefreshRecevicer;
import com.gallabex.me.ui.vip.VIPWechatDialog;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.ShareContentRouter;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.audio.BeatLoadView;
import com.squareup.picasso.PicassoEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

public class LessonListActivity_9_3 extends ActionBarBaseActivity {
    private static final String TAG = "LessonListActivity_9_3";
    /**
     * Intent extra key for the course id; onCreate reads it with -1 as the value when the extra is
     * absent.
     */
    public static final String COURSE_ID = "course_id";
    @Bind(R.id.mViewPager)
    ViewPager mViewPager;
    @Bind(R.id.cancel_button_wrapper)
    LinearLayout mCancelButtonWrapper;
    @Bind(R.id.audio_view_wrapper)
    FrameLayout mAudioWrapper;
    @Bind(R.id.image_wrapper)
    RelativeLayout mImageWrapper;
    @Bind(R.id.app_bar)
    AppBarLayout mAppBar;
    @Bind(R.id.mCourseImage)
    SimpleDraweeView mCourseImage;
    @Bind(R.id.mCourseName)
    TextView mCourseName;
    @Bind(R.id.lesson_wrapper)
    FrameLayout mLessonWrapper;
    @Bind(R.id.btn_buy_wrapper)
    LinearLayout mBuyLessonWrapper;
    @Bind(R.id.lesson_label)
    TextView mLessonLable;
    @Bind(R.id.audio_label)
    TextView mAudioLable;
    @Bind(R.id.lesson_bottom_bar)
    View mLessonBottomBar;
    @Bind(R.id.audio_bottom_bar)
    View mAudioBottomBar;
    @Bind(R.id.main_content)
    FrameLayout mActivityMainRoot;
    @Bind(R.id.btn_buy)
    TextView mBuyBtn;
    @Bind(R.id.red_packages)
    ImageView mRedPackages;
    @Bind(R.id.toolbar_layout)
    CollapsingToolbarLayout mToolbarLayout;
    @Bind(R.id.mSwipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @Bind(R.id.play_state)
    FrameLayout mPlayState;
    @Bind(R.id.menu_wrapper)
    FrameLayout mMenu;
    @Bind(R.id.comment_wrapper)
    FrameLayout mComment;
    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_action)
    LinearLayout mActionWrapper;
    @Bind(R.id.beat_view)
    BeatLoadView mBeatView;


    /**
     * isCompleteMain is set once the course fetch completes; the other two flags are public and
     * not set in this class. onScrolled needs the main flag plus either of the others.
     */
    public boolean isCompleteMain, isCompleteLesson, isCompleteAudio;
    /**
     * Copy of the "show" intent extra, read in initHeaderView; when true the VIP dialog flow in
     * show() runs.
     */
    private boolean isShow;


    private CommentDialog dialog;
    private long mCourseId;
    private StudyCourse mStudyCourse;
    /**
     * Order of entries is the page order: the lesson page (if the course has content) comes before
     * the audio page.
     */
    private List<PagerInfo> fragmentList;
    private FragmentViewPagerAdapter myViewPagerAdapter;
    /**
     * Live page fragments keyed by position; int positions autobox to Integer on both put and get,
     * so lookups match. Filled in instantiateItem and emptied in destroyItem.
     */
    private HashMap<Object, Fragment> fragmentWeakContainer = new HashMap<Object, Fragment>();

    /**
     * Created on the main thread with the activity, so posted runnables run on the UI thread.
     */
    private Handler mHandler = new Handler();
    private String shareUrl;
    private String title;

    /**
     * One share fragment is reused, and toggleFragment is called on it each time share() runs.
     */
    private NewShareFragment shareFragment = new NewShareFragment();

    /**
     * -1 means no share id yet. redPackage's dialog listener sets it; a value above 0 hides the
     * red-package badge in initHeaderView, and a value above -1 lets showRed fetch.
     */
    private long mShareId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lesson_list_activity_9_3);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        // With no extra the id stays -1 and is still sent to the detail request.
        mCourseId = this.getIntent().getLongExtra(COURSE_ID, -1);
        // Asynchronous: header and pager stay empty until the course request completes.
        fetchHearder();
        // Hidden until refreshPlayState finds a non-empty audio list.
        mPlayState.setVisibility(View.GONE);
        if (PlayTools.getPlayService() == null) {
            // Posted so binding happens after onCreate returns rather than inside it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    PlayTools.bindService(getApplicationContext());
                }
            });
        }
        // Sends the course close action as a broadcast each time this screen is created.
        sendBroadcast(new Intent("com.gallabex.me.study4course.close"));
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (PlayTools.getPlayService() == null) {
            // If the service is still unbound, binding is retried 500 ms later; the indicator is
            // not refreshed in this branch.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayTools.bindService(getApplicationContext());
                }
            }, 500);
        } else {
            refreshPlayState();
        }
    }

    /**
     * The indicator is visible only when the play list is non-empty, and the beat animation
     * follows isPlaying. getPlayService() is dereferenced without a check, so callers need the
     * service bound, as onResume ensures.
     */
    public void refreshPlayState() {
        if (PlayTools.getAudioList() != null && PlayTools.getAudioList().size() > 0) {
            if (mPlayState != null) {
                mPlayState.setVisibility(View.VISIBLE);
            }
            if (PlayTools.getPlayService().isPlaying()) {
                mBeatView.setDrawRunning(true);

            } else {
                mBeatView.setDrawRunning(false);

            }
        } else {
            if (mPlayState != null) {
                mPlayState.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches by view id. The two tab cases set labels and underline bars the same way
     * onPageSelected does, so the tab highlight matches page index 0 or 1.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.cancel_button_wrapper:
                this.finish();
                break;
            case R.id.lesson_wrapper:
                mLessonLable.setSelected(true);
                mLessonBottomBar.setVisibility(View.VISIBLE);
                mAudioLable.setSelected(false);
                mAudioBottomBar.setVisibility(View.GONE);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.audio_wrapper:
                mAudioLable.setSelected(true);
                mAudioBottomBar.setVisibility(View.VISIBLE);
                mLessonLable.setSelected(false);
                mLessonBottomBar.setVisibility(View.GONE);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.beat_view:
                // Opens the player for a result; onActivityResult resyncs the beat view when it
                // returns.
                PlayActivity.startForResult(LessonListActivity_9_3.this);
                break;
            default:
                break;
        }
    }

    /**
     * doOnNext stores the course before doOnCompleted runs, so the init methods see it. On error
     * neither init method runs and the pager never gets an adapter.
     */
    private void fetchHearder() {
        StudyApi.getCourseDetail(mCourseId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<StudyCourse>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        initHeaderView();
                        initViewPager();
                        isCompleteMain = true;
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(StudyCourse item) {
                        super.doOnNext(item);
                        mStudyCourse = item;
                    }
                });

    }

    private void initHeaderView() {
        // Read here rather than in onCreate, so the VIP dialog is requested only after the course
        // has loaded.
        isShow = getIntent().getBooleanExtra("show", false);
        if (isShow) {
            show();
        }

        if (mStudyCourse != null) {
            // Full screen width at 16:9; on a 1080 px wide screen with margin 0 the image is 1080
            // × 607 px.
            mCourseImage.setLayoutParams(getScaleParasRelativeLayout(16, 9, 0));
            mCourseImage.setImageURI(Uri.parse(mStudyCourse.getThumbnail_720x405()));
            mCourseName.setText(mStudyCourse.name);
            // Course type 12 gets no link to the detail page, and below it also loses the menu,
            // comment and red-package views.
            if (mStudyCourse.type_id != 12) {
                mCourseImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CourseDetailActivity.startActivity(LessonListActivity_9_3.this, mStudyCourse);
                    }
                });
            }

        }

        mSwipeLayout.setEnabled(false);

        if (mStudyCourse.type_id == 12) {
            mMenu.setVisibility(View.GONE);
            mComment.setVisibility(View.GONE);
            mRedPackages.setVisibility(View.GONE);
        } else {
            // The badge appears only when the course reports a positive bought count for its red
            // package.
            if (mStudyCourse.red_package != null && mStudyCourse.red_package.bought > 0) {
                PicassoEx.with(this).load(mStudyCourse.red_package.bought_thumbnail).into(mRedPackages);
                mRedPackages.setVisibility(View.VISIBLE);
            } else {
                mRedPackages.setVisibility(View.GONE);
            }
            // Once a share id above 0 exists, the badge stays hidden whatever the bought count.
            if (mShareId > 0) {
                mRedPackages.setVisibility(View.GONE);
            }
        }

    }


    private void initViewPager() {
        fragmentList = new ArrayList<>();
        myViewPagerAdapter = new FragmentViewPagerAdapter();
        // A page is added only when its flag equals 1. If either page is missing, the tab row is
        // hidden and the toolbar shrinks to 45 dp, so a one-page course shows no tabs.
        if (mStudyCourse.is_contain_content == 1) {
            PagerInfo info = new PagerInfo(LessonFragment.class);
            myViewPagerAdapter.addItem(info);
        } else {
            mActionWrapper.setVisibility(View.GONE);
            mToolbar.getLayoutParams().height = DisplayAdapter.dip2px(45);
            mToolbar.requestLayout();
        }
        if (mStudyCourse.is_contain_audio == 1) {
            PagerInfo info = new PagerInfo(AudioFragment.class);
            myViewPagerAdapter.addItem(info);
        } else {
            mActionWrapper.setVisibility(View.GONE);
            mToolbar.getLayoutParams().height = DisplayAdapter.dip2px(45);
            mToolbar.requestLayout();
        }
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Debug logging only; no layout change happens while paging.
                LogUtil.dWhenDebug(TAG, "onScrolled: curposition=" + mRedPackages.getLeft() + ",width=" + DisplayAdapter.getWidthPixels());
            }

            @Override
            public void onPageSelected(int position) {

                if (position == 0) {
                    mLessonLable.setSelected(true);
                    mLessonBottomBar.setVisibility(View.VISIBLE);
                    mAudioLable.setSelected(false);
                    mAudioBottomBar.setVisibility(View.GONE);
                }
                if (position == 1) {
                    mAudioLable.setSelected(true);
                    mAudioBottomBar.setVisibility(View.VISIBLE);
                    mLessonLable.setSelected(false);
                    mLessonBottomBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With at most two pages, a limit of 1 keeps both fragments alive while either is shown.
        mViewPager.setOffscreenPageLimit(1);
        // Starts on page 0 with the lesson tab highlighted, matching the first entry of
        // fragmentList.
        mViewPager.setCurrentItem(0);
        mLessonLable.setSelected(true);
        mLessonBottomBar.setVisibility(View.VISIBLE);
    }


    /**
     * Holds the fragment class that getItem instantiates by name.
     */
    class PagerInfo {
        public final Class<?> aClass;

        public PagerInfo(Class<?> aClass) {
            this.aClass = aClass;
        }
    }


    public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Attaches itself to mViewPager, so it must be built after ButterKnife binding and after
         * fragmentList exists.
         */
        public FragmentViewPagerAdapter() {
            super(getSupportFragmentManager());
            mViewPager.setAdapter(this);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the cached fragment if the position already has one; otherwise a new
            // instance is built by class name with an empty bundle.
            Fragment fragment = fragmentWeakContainer.get(position);
            if (fragment != null) {
                return fragment;
            }
            Bundle bundle = new Bundle();
            return Fragment.instantiate(getApplicationContext(), fragmentList.get(position).aClass.getName(), bundle);
        }

        /**
         * 决定Adapter中item的数量
         */
        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes each notifyDataSetChanged from addItem drop
            // and rebuild the pages.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // The course is injected only on a cache miss, when super creates or restores the
            // fragment; a cached fragment is returned without injection.
            Fragment fragment = fragmentWeakContainer.get(position);
            if (fragment == null) {
                BaseFragment baseFragment = (BaseFragment) super.instantiateItem(container, position);
                if (baseFragment instanceof LessonFragment) {
                    ((LessonFragment) baseFragment).setStudyCourse(mStudyCourse, mSwipeLayout);
                }
                if (baseFragment instanceof AudioFragment) {
                    ((AudioFragment) baseFragment).setStudyCourse(mStudyCourse);
                }
                // Cached under the boxed position so getItem and later instantiateItem calls reuse
                // it.
                fragmentWeakContainer.put(position, baseFragment);
                return baseFragment;
            }
            return fragment;

        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);
            // Dropping the entry means the next instantiateItem for this position goes through
            // super again and re-injects the course.
            Fragment fragment = fragmentWeakContainer.get(position);
            if (fragment != null) {
                fragmentWeakContainer.remove(position);

            }
        }

        /**
         * Notifies after each add, so adding two pages refreshes the pager twice.
         */
        public void addItem(PagerInfo pagerInfo) {
            fragmentList.add(pagerInfo);
            this.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No request code is checked; any returning result resyncs the beat animation when the
        // service is bound.
        if (PlayTools.getPlayService() != null) {
            mBeatView.setDrawRunning(PlayTools.getPlayService().isPlaying());
        }
    }


    /**
     * Width is the screen width minus the margin on both sides; height is width × scaleHight /
     * scaleWidth. Example: 1080 px, 16:9, margin 0 gives 1080 / 16 × 9 = 607.5, truncated to 607.
     */
    public RelativeLayout.LayoutParams getScaleParasRelativeLayout(float scaleWidth, float scaleHight, int margin) {
        int width = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(margin) * 2;
        return new RelativeLayout.LayoutParams(width, (int) (width / (scaleWidth + 0.0) * (scaleHight + 0.0)));
    }

    public static void startActivity(Context context, long course_id) {
        // Clears the pay-learning flag before launching.
        AppConfig.isPayLearning = false;
        Intent intent = new Intent(context, LessonListActivity_9_3.class);
        intent.putExtra(COURSE_ID, course_id);
        context.startActivity(intent);
    }

    public static void startActivityForOneWord(Context context, long course_id) {
        AppConfig.isPayLearning = false;
        Intent intent = new Intent(context, LessonListActivity_9_3.class);
        intent.putExtra(COURSE_ID, course_id);
        context.startActivity(intent);
    }

    /**
     * Launches only when called from CoursePayActivity; from any other context nothing starts.
     * SINGLE_TOP reuses an instance already on top, and the show extra leads initHeaderView to
     * call show().
     */
    public static void startActivity(Context context, long course_id, boolean show) {
        Intent intent = new Intent(context, LessonListActivity_9_3.class);
        intent.putExtra(COURSE_ID, course_id);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("show", show);
        if (context instanceof CoursePayActivity) {
            context.startActivity(intent);
        }
    }

    /**
     * 15 dp in pixels, computed when the activity object is built; it is added to the badge's
     * slide offset.
     */
    float margin = DisplayAdapter.dip2px(15);

    public void onScrolled() {
        LogUtil.dWhenDebug(TAG, "onScrolled: isCompleteMain=" + isCompleteMain + ",isCompleteLesson=" + isCompleteLesson + ",isCompleteAudio=" + isCompleteAudio);
        // Slides the badge only after the course has loaded and at least one page reports
        // completion.
        if (isCompleteMain && isCompleteLesson || isCompleteMain && isCompleteAudio) {
            float curposition = mRedPackages.getLeft();
            float width = mRedPackages.getWidth();
            float width_p = DisplayAdapter.getWidthPixels();
            // slide the red package half off the right edge while it is still fully visible
            if (curposition < width_p - width / 2) {
                // Example: screen 1080, badge width 100, left 980; 980 < 1030, so it moves right
                // by 50 px plus the margin. getLeft ignores translationX, so later calls animate
                // to the same offset rather than further.
                ObjectAnimator animator = ObjectAnimator.ofFloat(mRedPackages, "translationX", width / 2 + margin);
                animator.setDuration(500);
                animator.start();
            }
        }
    }

    public void share() {
        AppEvent.onEvent("learning_lesson_list_page_share_button_clicks_9_2");
        CommonShareParamsEx params = new CommonShareParamsEx();
        // Local value built from the API host, course id and app version name; it shadows the
        // unused field of the same name.
        String shareUrl = AppConfig.getApiHost() + "/app/course_detail_share?" + "id=" + mCourseId + "&v=android_" + MEApplication.getPackageInfo().versionName;
        params.setTitle(mStudyCourse.name);
        params.setShare_url(shareUrl);
        params.content_type = 8;
        params.course_name = mStudyCourse.name;
        params.course_intro = mStudyCourse.intro;
        params.course_id = mStudyCourse.id;

        shareFragment.isShowPrivate = false;
        shareFragment.isShareFriend = false;
        shareFragment.toggleFragment(getSupportFragmentManager(), this, mActivityMainRoot, R.id.activity_main_root, params,
                new ShareContentRouter.OnShareListener() {
                    @Override
                    public void onShareStart() {

                    }

                    @Override
                    public void onShareComplete() {
                        hideLoadingDialog();
                        // After a completed share, the detail page opens with its share hidden,
                        // and then showRed tries to claim the red package.
                        CourseDetailActivity.startActivityHideShare(LessonListActivity_9_3.this, mStudyCourse);
                        showRed();
                    }

                    @Override
                    public void onShareCancel() {
                        hideLoadingDialog();
                    }
                });
    }

    public void comment() {
        AppEvent.onEvent("learning_course_details_comment_button_click_9_0");
        // The dialog is keyed by the course id as a string.
        dialog = CommentDialog.newInstance("" + mCourseId);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(dialog, "comment");
        // Committing with state loss allowed avoids an exception if the activity state has already
        // been saved.
        ft.commitAllowingStateLoss();

    }


    private void show() {
        // Skipped entirely when the WeChat config flag is set.
        if (AppConfig.getWechat()) {
            return;
        } else {
            // Waits for both requests. The combiner stores the fetched user info as a side effect
            // and passes only the XiaoMo result on. No observeOn is applied, so doOnNext runs on
            // whichever scheduler the sources emit on.
            Observable.zip(VIPApi.fetchXM(), UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false), new Func2<XiaoMo, UserInfo, XiaoMo>() {
                @Override
                public XiaoMo call(XiaoMo xiaoMo, UserInfo userInfo) {
                    Personalization.get().setUserInfo(userInfo);
                    return xiaoMo;
                }
            }).subscribe(new SubscriberBase<XiaoMo>() {
                @Override
                public void doOnCompleted() {
                    super.doOnCompleted();
                }

                @Override
                public void doOnError(Throwable e) {
                    super.doOnError(e);
                }

                @Override
                public void doOnNext(XiaoMo item) {
                    super.doOnNext(item);
                    if (item != null) {
                        VIPWechatDialog dialog = VIPWechatDialog.newInstance();
                        dialog.setXiaoMo(item);
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.add(dialog, "dialog");
                        ft.commitAllowingStateLoss();
                        // Each dialog shown is followed by the VIP refresh broadcast.
                        VIPRefreshRecevicer.sendBroadcastVIP(LessonListActivity_9_3.this);
                    }
                }
            });

        }
    }


    public void redPackage() {
        // Needs a red package and at least one course package; the dialog gets the bought count,
        // the first package's price and the course id as strings.
        if (mStudyCourse.red_package != null && mStudyCourse.packages != null && mStudyCourse.packages.size() > 0) {
            VIPCenterShareDialog dialog = VIPCenterShareDialog.newInstance(mStudyCourse.red_package.bought + "", mStudyCourse.packages.get(0).price, 1, mStudyCourse.id + "");
            dialog.setListener(new VIPCenterShareDialog.ShareListener() {
                @Override
                public void share(long share_id) {
                    // The id returned by the dialog's share is kept for showRed and
                    // initHeaderView.
                    mShareId = share_id;
                }
            });
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(dialog, "dialog");
            ft.commitAllowingStateLoss();
        }


    }

    /**
     * Number of fetch results received. showRed starts a fetch only while this is 0, so once one
     * response arrives further calls do nothing.
     */
    int count = 0;

    public void showRed() {
        // Blocked while mShareId is still -1. The badge is hidden before the request, whatever its
        // outcome.
        if (mShareId > -1 && count == 0) {
            mRedPackages.setVisibility(View.GONE);
            VIPApi.fetchRP(mShareId + "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<RedFetchMessage>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(RedFetchMessage item) {
                            super.doOnNext(item);
                            count++;
                            if (item != null) {
                                // Code 200 opens the red-package result dialog; any other code
                                // shows the server message as a toast, and a null result does
                                // nothing.
                                if (item.code == 200) {
                                    RedBackDialog.showDialog(item, LessonListActivity_9_3.this, 2);
                                } else {
                                    ToastUtils.show(item.msg, Toast.LENGTH_SHORT);
                                }
                            }
                        }
                    });
        }
    }


}
