/*
 * Shows one user's profile page: the header, follow, blacklist and report actions, and a pager of
 * content tabs. onCreate reads the user id and starts fetchProfileData, whose subscriber stores
 * the result in mUserInfo and calls updateView to fill the header, background, follow button and
 * pager pages. dispatchTouchEvent watches vertical drags across the whole window and passes
 * offsets to viewTranslation, which moves the background, info block, pager and bottom bar
 * together up to mTranslationHeight. On release, doAnimation snaps the header fully open or fully
 * closed. Follow changes go through UserAction and return in onAdded/onRemoved, which advance
 * viewer_relation_status.
 */
package com.gallabex.me.ui.profile;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.teacher.Teacher;
import com.gallabex.me.dto.user.UserRelation;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.UserInfoReset;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.BlackListApi;
import com.gallabex.me.server.api3.ReportApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.ui.personal.FriendActivity;
import com.gallabex.me.ui.photoAlbum.MPhotoPagerActivity;
import com.gallabex.me.ui.primsg.PriMsgsDetailsActivity;
import com.gallabex.me.ui.setting.UserInfoActivity;
import com.gallabex.me.ui.setting.UserInfoShowActivity;
import com.gallabex.me.ui.vip.VIPCenterActivity;
import com.gallabex.me.util.CropUtils;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.ResourceUtils;
import com.gallabex.me.widget.UserAction;
import com.midetia.rx.SubscriberWithWeakHost;
import com.midetia.utils.FileUtil;
import com.telrotro.api.Api;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人主页：上下滑动时头部信息随手势平移折叠，列表随之上移。
 */
public class UserProfileActivity extends ActionBarBaseActivity implements View.OnClickListener, UserAction.OnAttention,UserAction.OnException {
	/**
	 * Starting page for the pager. updateView recomputes it from the dub, explanation and album
	 * counts on every fetch.
	 */
	private int DEFAULT_TAB_INDEX=0;//根据个人主页内容默认索引显示页
	@Bind(R.id.profile_product_wrapper)
	RelativeLayout mProfileProductWrapper;
	@Bind(R.id.profile_mb_wrapper)
	RelativeLayout mProfileMbWrapper;
	@Bind(R.id.profile_album_wrapper)
	RelativeLayout mProfileAlbumWrapper;

	@Bind(R.id.profile_product_text)
	TextView mProductTitle;
	@Bind(R.id.profile_mb_text)
	TextView mProgramTitle;
	@Bind(R.id.album_text)
	TextView albumTitle;

	@Bind(R.id.btn_profile_return)
	ImageView mBtnProfileReturn;
	@Bind(R.id.hide_user_name)
	TextView mHideUserName;
	@Bind(R.id.profile_pager)
	ViewPager mProfilePager;

	@Bind(R.id.profile_tabs_wrapper)
	LinearLayout mProfileTabsWrapper;
	@Bind(R.id.mbtop_iv)
	ImageView mVipIcon;

	@Bind(R.id.user_name)
	TextView mUserName;
	@Bind(R.id.user_name_hide)
	TextView mUserNameHide;
	@Bind(R.id.decade)
	TextView mDecade;
	@Bind(R.id.level)
	TextView mLevel;
	@Bind(R.id.profile_motto)
	TextView mProfileMotto;
	@Bind(R.id.gender)
	ImageView mGender;
	@Bind(R.id.follow_count)
	TextView mFollowCount;
	@Bind(R.id.fans_count)
	TextView mFansCount;
	@Bind(R.id.product_num)
	TextView mProductNum;
	@Bind(R.id.album_num)
	TextView mAlbumNum;
	@Bind(R.id.mb_num)
	TextView mMbNum;
	@Bind(R.id.am_num)
	TextView amNum;
	@Bind(R.id.profile_mb_wrapper_hide)
	LinearLayout mMoshiExtinfoWrapper;
	@Bind(R.id.moshi_gender)
	ImageView mMoshiGender;
	@Bind(R.id.moshi_decade)
	TextView mMoshiDecade;
	@Bind(R.id.moshi_level_wrapper)
	LinearLayout mMoshiLevelWrapper;
	@Bind(R.id.moshi_level_icon)
	ImageView mMoshiLevelIcon;
	@Bind(R.id.moshi_level)
	TextView mMoshiLevel;

	@Bind(R.id.level_icon)
	ImageView mLevelIcon;
	@Bind(R.id.product_wrapper)
	RelativeLayout mProfileInfoWrapper;
	@Bind(R.id.top_wrapper)
	RelativeLayout mTopWrapper;
	@Bind(R.id.pager_wrapper)
	RelativeLayout mProfilePagerWrapper;
	@Bind(R.id.bottom_btn_wrapper)
	LinearLayout mBottomBtnWrapper;
	@Bind(R.id.primsg)
	RelativeLayout mPrimsg;
	@Bind(R.id.airoomhome)
	FrameLayout mPersonalHome;
	@Bind(R.id.report)
	FrameLayout mReport;
	@Bind(R.id.title_bar_hide)
	RelativeLayout mTitleBarHide;
	@Bind(R.id.btn_profile_return_hide)
	ImageView mBtnProfileReturnHide;
	@Bind(R.id.btn_profile_more_hide)
	ImageView mBtnProfileMoreHide;

	@Bind(R.id.profile_gallery_split)
	View mProfileGallerySplit;

    @Bind(R.id.follow)
    RelativeLayout mFollow;
    @Bind(R.id.follow_title)
    TextView mFollowTitle;
    private UserAction mUserAction;

	LinearLayout mFoWrapper;//关注菜单布局
	@Bind(R.id.level_icon_wrapper)
    RelativeLayout mLevelIconWrapper;

	@Bind(R.id.profile_album_cursor)
	View mProfileAlbumCursor;

	@Bind(R.id.profile_background_iv)
	SimpleDraweeView mProfileBackground;
	@Bind(R.id.profile_background_split)
	View mProfileBackgroundSplit;
	@Bind(R.id.profile_head_image)
	CircleImageView mProfileHeadImage;
	@Bind(R.id.profile_edit)
	TextView mProfileEdit;

	@Bind(R.id.profile_am_wrapper)
	RelativeLayout profileAmWrapper;

	/**
	 * A new popup is built on each report() call. The blacklist and report subscribers dismiss
	 * whichever instance this field holds when their call completes.
	 */
	private TipsPopupWin mTipPopupWin ;

	/**
	 * Tab indexes match the order in which updateView adds pages: product first, program second,
	 * and album third only when album_count is nonzero.
	 */
	public static final int PROFILE_TAB_PRODUCT  = 0;
	public static final int PROFILE_TAB_MICROBLOG = 1;
	public static final int PROFILE_TAB_ALBUM = 2;
	/**
	 * Request code for editProfile. onActivityResult refetches the profile whenever this code
	 * returns, whatever the result code.
	 */
	public static final int TO_EDIT_INFORMATION_CODE = 3;
	/**
	 * Intent extra key used by start and by the bundles passed to the user info screens.
	 */
	public static final String USER_ID = "user_id";
	/**
	 * Zero means no id was passed, and onCreate then finishes at once.
	 */
	public long mUserId = 0l;

	public int mDeviceHeight = 0;
	public int mDeviceWidth = 0;
	/**
	 * Uses integer division, so the result is rounded before scaling. For example, a width of 1080
	 * gives 1080/75 = 14, then 14*38 = 532 px rather than 547.
	 */
	public int mBackgroundHeight = 0;
	/**
	 * How far the header can collapse, in pixels. It stays 0 until the first ACTION_DOWN, when it
	 * is taken from the tabs' Y position minus the hidden title bar height, since layout positions
	 * are not known in onCreate.
	 */
	public float mTranslationHeight = 0;
    public float mBottomBtnWrapperHeight = 0;
	/**
	 * Last pointer position, updated on every move so each ACTION_MOVE gives a per-event delta.
	 */
	float mPosX = 0;
	float mPosY = 0;
	float mCurrentPosX = 0;
	float mCurrentPosY = 0;
	/**
	 * Anchor point for the drag. mMovePosY is reset to the current Y the first time the drag
	 * passes the 50 px threshold in a gesture.
	 */
	float mMovePosX = 0;
	float mMovePosY = 0;
	/**
	 * Pager wrapper translation at the start of the gesture. The drag distance is added to it, and
	 * it snaps to 0 or -mTranslationHeight when viewTranslation reaches an end.
	 */
	float mTranslationLast = 0;
	/**
	 * True once the header is fully collapsed. Together with isAllowScroll == false, it makes
	 * dispatchTouchEvent skip all drag handling.
	 */
	boolean isTranslationToTop = false;
	private boolean isAllowScroll = false;
	private int REQUEST_CODE_CHOOSE = 1;

	/**
	 * Set when any move in the gesture is more horizontal than vertical. After that, the rest of
	 * the gesture passes straight to the children without moving the header.
	 */
	boolean touchLock = false;
	/**
	 * Blocks vertical translation while the pager reports scroll progress. It is cleared on page
	 * selection and on each ACTION_DOWN.
	 */
	boolean touchScrollLock = false;
	boolean touchTransLock = false;
	boolean XScrollFlag =  false;
	boolean isXFlagSetted = false;
	/**
	 * Once set, the horizontal test is no longer repeated for the rest of the gesture.
	 */
	boolean isLocked = false;
	/**
	 * Records whether mMovePosY has been re-anchored in the current gesture. It is cleared on
	 * ACTION_UP.
	 */
	boolean isSetY = false;
	/**
	 * Last direction that moved more than 10 px from the anchor. It decides the snap target on
	 * release and is not reset on ACTION_DOWN.
	 */
	boolean directionUp = false;

	/**
	 * Its constructor attaches itself to mProfilePager, so it must be created after
	 * ButterKnife.bind.
	 */
	private FragmentViewPagerAdapter fragmentViewPagerAdapter;
	/**
	 * Latest snap animator. ACTION_DOWN cancels it so the finger takes over from a running snap.
	 */
	private ValueAnimator animation;
	/**
	 * Static reference to the most recent instance. onDestroy clears it only if it still points to
	 * that instance.
	 */
	private static Activity mActivity;
	/**
	 * Starts as the AppConfig home page image. It is replaced by the cropped file in itemsOnClick
	 * and then handed to save().
	 */
	private File bgPicFile = AppConfig.getHomePageBgImage();
	/**
	 * Null until the first fetch returns. Most user actions check it before acting.
	 */
	public UserInfo mUserInfo;
	private PhotoPopupWindow photoPopupWindow;

	/**
	 * When false and the header is collapsed, dispatchTouchEvent forwards events untouched, so the
	 * header stays collapsed.
	 */
	public void setIsAllowScroll(boolean isAllowScroll){
		this.isAllowScroll = isAllowScroll;
	}
	public UserInfo getmUserInfo() {
		return mUserInfo;
	}
	/**
	 * Opens the friend list in "focus" mode for this user, or shows a not-ready toast while the
	 * profile has not loaded.
	 */
	public void followList(){
		if(mUserInfo != null){
			FriendActivity.start(UserProfileActivity.this, mUserInfo.getId(), "focus");
		}else{
			ToastUtils.show(R.string.data_not_ready, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Same as followList but opens the "fans" list.
	 */
	public void fansList(){
		if(mUserInfo != null){
			FriendActivity.start(UserProfileActivity.this, mUserInfo.getId(), "fans");
		}else{
			ToastUtils.show(R.string.data_not_ready, Toast.LENGTH_SHORT);
		}
	}
	/**
	 * On one's own profile, opens the photo pager on the 240x240 avatar URL as a one-item list at
	 * index 0, and does nothing if there is no photo. For other users it logs an event and opens
	 * their info screen by id instead.
	 */
	public void showUserImage(){
		if(mUserId == Personalization.get().getAuthInfo().getId()){
			if(mUserInfo != null && mUserInfo.photo != null){
				String path = GsonHelper.getAsString(mUserInfo.photo,"240x240");
				ArrayList<String > photo_arr = new ArrayList<String>();
				photo_arr.add(path);
				Intent intent = new Intent(UserProfileActivity.this, MPhotoPagerActivity.class);
				intent.putExtra("current_item", 0);
				intent.putExtra("photos", photo_arr);
				startActivity(intent);
			}
		}else{//查看别人的头像
			AppEvent.onEvent("others_personal_homepage_photo_8_0");
			Intent intent = new Intent(UserProfileActivity.this, UserInfoShowActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong(USER_ID, mUserId);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}
    /**
     * Chooses add or remove from the current status, and onAdded/onRemoved apply the result: 1
     * adds and becomes 2, -1 adds and becomes 0, 2 removes and becomes 1, and 0 removes and
     * becomes -1. Any other status does nothing, as does a null mUserInfo.
     */
    public void follow()
    {
        if(mUserInfo != null)
        {
            int status = mUserInfo.getViewer_relation_status();
            if(status == 2){//互相关注
                mUserAction.removeAttention(mUserId);
            }else if (status == 1){//没关注
                mUserAction.addAttention(mUserId);
            }else if (status == 0){//被关注
                mUserAction.removeAttention(mUserId);
            }else if (status == -1){//未关注
                mUserAction.addAttention(mUserId);
            }
        }
    }
    /**
     * Needs loaded info with rel_status. It builds a popup whose action row is labeled from
     * is_black, wires the blacklist toggle and the report row, and shows it under the report
     * button. Each path checks the network first and confirms through a dialog whose left button
     * runs the call and whose right button does nothing.
     */
    public void report(View v)
    {
        if(mUserInfo != null && mUserInfo.rel_status != null)
        {
            mTipPopupWin = new TipsPopupWin(this,mUserInfo.rel_status.is_black);
            mTipPopupWin.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // is_black is read at click time, not when the popup was built. The two ifs
                    // cannot both fire in one click, because addBlackCall and delBlackCall change
                    // is_black only when their responses arrive.
                    if(mUserInfo.rel_status.is_black == 0)
                    {
						if (NetworkUtil.isNetConnecting())
							ExplianDialog.getInstance(UserProfileActivity.this, false)
									.setTileAndDes(getString(R.string.add_black_user), "")
									.setListener(new ExplianDialog.DoAction() {
										@Override
										public void doLeft() {
											addBlackCall();
										}

										@Override
										public void doRight() {

										}
									});
						else
							NoWebConfig.noWebToast();
                    }
                    if(mUserInfo.rel_status.is_black == 1)
                    {
						if (NetworkUtil.isNetConnecting())
							ExplianDialog.getInstance(UserProfileActivity.this, false)
									.setTileAndDes(getString(R.string.remove_black_user), "")
									.setListener(new ExplianDialog.DoAction() {
										@Override
										public void doLeft() {
											delBlackCall();
										}

										@Override
										public void doRight() {

										}
									});
						else
							NoWebConfig.noWebToast();
                    }
                }
            });
            mTipPopupWin.report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					if (NetworkUtil.isNetConnecting())
						ExplianDialog.getInstance(UserProfileActivity.this, false)
								.setTileAndDes(getString(R.string.report_confirm_user), "")
								.setListener(new ExplianDialog.DoAction() {
									@Override
									public void doLeft() {
										reportCall();
									}

									@Override
									public void doRight() {

									}
								});
					else{
						// Only the report row dismisses the popup when offline. The blacklist row
						// leaves it open behind the toast.
						mTipPopupWin.dismiss();
						NoWebConfig.noWebToast();
					}
                }
            });
            // Anchors the popup below the report button, then update() applies the current window
            // settings.
            mTipPopupWin.showAsDropDown(mReport);
            mTipPopupWin.update();
        }
    }

	/**
	 * Opens the private message screen with this user's id and name. Offline it shows a toast, and
	 * before data loads it does nothing.
	 */
	public void primsg()
	{
		if(mUserInfo != null)
		{
			if (!NetworkUtil.isNetConnecting()) {
				NoWebConfig.noWebToast();
				return;
			}
			PriMsgsDetailsActivity.start(UserProfileActivity.this, mUserId, mUserInfo.getName());
		}
	}
	/**
	 * Started for a result so that onActivityResult can refetch and redraw the edited profile.
	 */
	public void editProfile(){
		Intent intent = new Intent(UserProfileActivity.this, UserInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong(USER_ID, mUserId);
		intent.putExtras(bundle);
		startActivityForResult(intent , TO_EDIT_INFORMATION_CODE);
	}
	/**
	 * Entry point for other screens. A missing or zero id makes onCreate finish immediately.
	 */
	public static void start(Context context, long userID) {
		Intent intent = new Intent(context, UserProfileActivity.class);
		intent.putExtra(USER_ID, userID);
		context.startActivity(intent);
	}

	public void changeBackground() {
	}

	//为开关按钮设置监听
	private View.OnClickListener itemsOnClick = new View.OnClickListener(){

		//实现onClick方法
		public void onClick(View v){
			// The menu is dismissed before acting. select_photo starts CropUtils targeting the
			// background view, and the cropped file becomes bgPicFile and is passed to save(). Any
			// other id, including take_photo, only closes the menu.
			photoPopupWindow.dismiss();
			switch (v.getId()){
				case R.id.select_photo :
					CropUtils.getInstance().setParameters(UserProfileActivity.this,mProfileBackground,new CropUtils.SaveAfterListener() {
						@Override
						public void doSave(File file) {
							bgPicFile = file;
							save();
						}
					}).start();
					break;

				default :
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_profile_activity);
		ButterKnife.bind(this);
		if (getSupportActionBar() != null)
			getSupportActionBar().hide();
		// getLongExtra defaults to 0, which the next check treats as no user.
		mUserId = getIntent().getLongExtra(USER_ID, 0);
		if(mUserId == 0){
			finish();
			return;
		}else{
            mUserAction = new UserAction();
            mUserAction.setOnAttention(this);
            mUserAction.setOnException(this);
			// Viewing one's own profile shows the edit entry and hides report. Another user's
			// profile shows the bottom button bar and the report button instead.
			if(mUserId == Personalization.get().getUserAuthInfo().getId()){
			    mReport.setVisibility(View.GONE);
                mProfileEdit.setVisibility(View.VISIBLE);
				AppEvent.onEvent("myself_page_7_0");
			}else{
				mBottomBtnWrapper.setVisibility(View.VISIBLE);
                mReport.setVisibility(View.VISIBLE);
                mProfileEdit.setVisibility(View.GONE);
				AppEvent.onEvent("others_page_7_0");
			}
		}
		// Created before initLayout and updateView, which rely on the pager already having this
		// adapter.
		fragmentViewPagerAdapter = new FragmentViewPagerAdapter();
		mDeviceHeight = DisplayAdapter.getHeightPixels();
		mDeviceWidth = DisplayAdapter.getWidthPixels();
		// Must be set before initLayout, which copies it into the background's layout params.
		mBackgroundHeight = mDeviceWidth/75*38;
		mProfileGallerySplit.setVisibility(View.VISIBLE);

		initLayout();
		fetchProfileData();
		mActivity = this;
	}

	@Override
	protected void onDestroy() {
		if (mActivity == this) mActivity = null;
		super.onDestroy();
	}

	private void initLayout() {
		// A limit of 2 keeps up to two pages on each side alive, so all three tabs stay
		// instantiated while swiping.
		mProfilePager.setOffscreenPageLimit(2);
		ViewGroup.LayoutParams params = mProfileBackground.getLayoutParams();
		params.height = mBackgroundHeight;
		//添加高度适配
		params = mProfilePager.getLayoutParams();
		// The pager height is fixed to the screen height minus the space from getListHeight, so
		// the list fills the area left when the header collapses.
		params.height = getListHeight();
		mProfilePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Any scroll progress locks vertical header movement until a page is selected or a
				// new gesture starts. updateView later replaces this listener, because
				// setOnPageChangeListener keeps only one.
				touchScrollLock = true;
			}

			@Override
			public void onPageSelected(int position) {
				touchScrollLock = false;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Returning false leaves the pager's own touch handling in place.
		mProfilePager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	/**
	 * Example: if dip2px gives 375 px for 125 dp, a 1920 px tall screen yields a list height of
	 * 1545 px.
	 */
	public int getListHeight() {
		int height = mDeviceHeight - DisplayAdapter.dip2px(this, 125);
		return height;
	}

	/**
	 * Snap after release: true collapses the header and false expands it. autoAnimation passes
	 * isUp = true with upDown = false, so it always animates back to fully open.
	 */
	public void followAnimation(boolean upDown) {
		doAnimation(upDown, false);
	}
	public void autoAnimation() {
		doAnimation(false, true);
	}
	/**
	 * Skips when the wrapper already sits at -mTranslationHeight, unless isUp forces the run. The
	 * animator runs for 200 ms from the current translation and routes each frame through
	 * viewTranslation, so every view and alpha moves in step. A new animator replaces the field
	 * each call.
	 */
	public void doAnimation(boolean upDown, boolean isUp){
		if(mProfilePagerWrapper.getTranslationY() != -mTranslationHeight || isUp){
			if (upDown == true) {
				animation = ValueAnimator.ofFloat(mProfilePagerWrapper.getTranslationY(), -mTranslationHeight);
			} else {
				animation = ValueAnimator.ofFloat(mProfilePagerWrapper.getTranslationY(), 0);
			}
			animation.setDuration(200);
			animation.setInterpolator(new DecelerateInterpolator());
			animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator currentAnimator) {
					viewTranslation((Float) currentAnimator.getAnimatedValue() );
				}
			});
			animation.start();
		}
	}

	/**
	 * touchY is the wrapper offset: negative is upward, and -mTranslationHeight is fully
	 * collapsed. Between the ends the views follow the offset. Past either end everything is
	 * pinned, the collapsed flag and mTranslationLast are set, and the hidden title controls are
	 * wired or unwired. Example: with mTranslationHeight 400, a bar height of 150 and touchY -200,
	 * the alpha ratio is 0.5, the bar moves down 75 and the background moves -133.3.
	 */
	public void viewTranslation(float touchY){
		mBottomBtnWrapperHeight = mBottomBtnWrapper.getLayoutParams().height;
		float trans_value =Math.abs(touchY/mTranslationHeight) ;
		// Scales the bar's own height by collapse progress, so at full collapse it has moved down
		// exactly its height.
		float bottom_trans_value = Math.abs(mBottomBtnWrapperHeight/mTranslationHeight*touchY) ;

		if(touchY>-mTranslationHeight && touchY < 0){
			// Dividing by 1.5 moves the background slower than the content, which gives a parallax
			// effect.
			mProfileBackground.setTranslationY(touchY / 1.5f);
			mProfilePagerWrapper.setTranslationY(touchY);
			mProfileInfoWrapper.setTranslationY(touchY);
			mProfilePager.setTranslationY(touchY);
            mBottomBtnWrapper.setTranslationY(bottom_trans_value);
			mHideUserName.setAlpha(trans_value);
			mUserName.setAlpha(1 - trans_value);
			mProfileMotto.setAlpha(1 - trans_value);
			mFoWrapper.setAlpha(1 - trans_value);
			mProfileBackgroundSplit.setTranslationY(touchY);
		}
		if(touchY<=-mTranslationHeight){
			mProfileBackground.setTranslationY(-mTranslationHeight/1.5f);
			mProfilePagerWrapper.setTranslationY(-mTranslationHeight);
			mProfileInfoWrapper.setTranslationY(-mTranslationHeight);
			mProfilePager.setTranslationY(-mTranslationHeight);
			mProfileBackgroundSplit.setTranslationY(-mTranslationHeight);
            mBottomBtnWrapper.setTranslationY(mBottomBtnWrapperHeight);
			mHideUserName.setAlpha(1);
			mProfileMotto.setAlpha(0);
			mUserName.setAlpha(0);
			mFoWrapper.setAlpha(0);
			isTranslationToTop = true;
			mTranslationLast = -mTranslationHeight;
			initHideListener(isTranslationToTop);
		}
		if(touchY >=0){
			mProfileBackground.setTranslationY(0);
			mProfilePagerWrapper.setTranslationY(0);
			mProfileInfoWrapper.setTranslationY(0);
			mProfilePager.setTranslationY(0);
			mProfileBackgroundSplit.setTranslationY(0);
            mBottomBtnWrapper.setTranslationY(0);
			mProfileMotto.setAlpha(1);
			mUserName.setAlpha(1);
			mFoWrapper.setAlpha(1);
			mHideUserName.setAlpha(0);
			isTranslationToTop = false;
			mTranslationLast = 0;
			initHideListener(isTranslationToTop);
		}
	}

	/**
	 * The collapsed title bar's return, more and name controls respond only while collapsed. Their
	 * listeners are removed when the header opens.
	 */
	private void initHideListener(boolean isTranslationToTop){
		if(isTranslationToTop){
			mBtnProfileReturnHide.setOnClickListener(this);
			mBtnProfileMoreHide.setOnClickListener(this);
			mHideUserName.setOnClickListener(this);
		}else{
			mBtnProfileReturnHide.setOnClickListener(null);
			mBtnProfileMoreHide.setOnClickListener(null);
			mHideUserName.setOnClickListener(null);
		}
	}
	/**
	 * Runs at window level so the drag works wherever the finger lands. Every branch still
	 * forwards to super, so the children keep receiving the same events.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if(isTranslationToTop && !isAllowScroll){
			return super.dispatchTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mPosX = event.getX();
			mPosY = event.getY();
			mMovePosX = event.getX();
			mMovePosY = event.getY();
			touchLock = false;
			touchScrollLock = false;
			isLocked = false;
			// The current wrapper translation becomes the base, so a drag that starts mid-collapse
			// continues from there instead of jumping.
			mTranslationLast = mProfilePagerWrapper.getTranslationY();
			if (mTranslationHeight == 0) {
				mTranslationHeight = mProfileTabsWrapper.getY() - mTitleBarHide.getLayoutParams().height;
			}
			if (animation != null) animation.cancel();
			return super.dispatchTouchEvent(event);
		} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
			//判断滑动方向
			mCurrentPosX = event.getX() - mPosX;
			mCurrentPosY = event.getY() - mPosY;
			mPosX = event.getX();
			mPosY = event.getY();
			// Any move in the gesture whose horizontal delta beats its vertical delta sets
			// touchLock. From then on the gesture is treated as a pager swipe.
			if (!isLocked && Math.abs(mCurrentPosX) > Math.abs(mCurrentPosY)) {
				if (touchLock == false) touchLock = true;
				isLocked = true;
			}
			if (touchLock) {
				return super.dispatchTouchEvent(event);
			}

			//设置滑动方向
			if (event.getY() - mMovePosY > 10) {
				directionUp = false;
			}
			if(event.getY() - mMovePosY < -10){
				directionUp = true;
			}
			// The first time the finger is more than 50 px from the down point, the anchor moves
			// to the current Y and translation adds 0. After that, the header moves only beyond
			// another 50 px from the new anchor. Example: down at 800 and a move to 740 anchor at
			// 740. A move to 700 (40 px) does nothing, and 680 moves the header by -60 from the
			// base.
			if (!touchScrollLock && Math.abs(event.getY() - mMovePosY) > 50) {
				if (!isSetY) {
					mMovePosY = event.getY();
					isSetY = true;
				}
				viewTranslation(mTranslationLast + (event.getY() - mMovePosY));
			}
			return super.dispatchTouchEvent(event);
		} else if (MotionEvent.ACTION_UP == event.getAction()) {
			// On release, the header snaps collapsed if the last decided direction was up and open
			// otherwise. followAnimation's guard skips an upward snap when it is already
			// collapsed.
			if (event.getY() - mMovePosY > 10) {
				followAnimation(directionUp);
			} else {
			   	 followAnimation(directionUp);
			}
			isSetY = false;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TO_EDIT_INFORMATION_CODE) {
			fetchProfileData();
		}
	}

	/**
	 * The request runs on an IO thread and delivers on the main thread. The subscriber gets the
	 * activity as its host and reads it back with getHost().
	 */
	private void fetchProfileData() {
		UserApi.getUserInfo(mUserId, true)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new OnReceiveUserData(this));

	}

	/**
	 * These setters replace a tab count in the same "(n)" form that updateView writes.
	 */
	public void setUserDubCount(int dubCount) {
		mProductNum.setText("(" + String.valueOf(dubCount) + ")");
	}

	public void setUserProgramCount(int programCount) {
		mMbNum.setText("(" + String.valueOf(programCount) + ")");
	}
	public void setUserAlbumCount(int i) {
		amNum.setText("(" + String.valueOf(i) + ")");
	}
	private void updateView() {
		// Checks through a callback that the avatar URL exists before loading it with Picasso. A
		// missing URL, a failed load or no photo all show the default avatar.
		if(mUserInfo!=null && mUserInfo.photo!=null){
			final String photo= GsonHelper.getAsString(mUserInfo.photo, "240x240");
			FileUtil.existHttpPath(photo, new FileUtil.HaveListener() {
				@Override
				public void have(boolean is) {
					if(is){
						try {
							PicassoEx.with(UserProfileActivity.this)
									.load(photo)
									.error(R.drawable.pic_avarta)
									.placeholder(R.drawable.pic_avarta)
									.into(mProfileHeadImage);
						}catch (Exception e){
							PicassoEx.with(UserProfileActivity.this)
									.load(R.drawable.pic_avarta)
									.into(mProfileHeadImage);
						}
					}else{
						PicassoEx.with(UserProfileActivity.this)
								.load(R.drawable.pic_avarta)
								.into(mProfileHeadImage);
					}
				}
			});
		}else{
			PicassoEx.with(UserProfileActivity.this)
					.load(R.drawable.pic_avarta)
					.into(mProfileHeadImage);
		}
		if(mUserInfo.is_membership==1){
			mVipIcon.setVisibility(View.VISIBLE);
			mVipIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VIPCenterActivity.joinVipCenter(UserProfileActivity.this);
				}
			});
		}
		// Years default to 2000. A birthday longer than four characters is parsed from its first
		// four, for example "1993-05-12" gives 1993 and "90后". Years outside 1970–2019 keep the
		// "00后" default, and non-digit leading characters make Integer.parseInt throw
		// NumberFormatException.
		int year = 2000;
		if (!TextUtils.isEmpty(mUserInfo.birthday) && mUserInfo.birthday.length() > 4) {
			year = Integer.parseInt(mUserInfo.birthday.substring(0, 4));
		}
		String decade = "00后";
		if (year >= 1970 && year <= 1979)
			decade = "70后";
		else if (year >= 1980 && year <= 1989)
			decade = "80后";
		else if (year >= 1990 && year <= 1999)
			decade = "90后";
		else if (year >= 2000 && year <= 2009)
			decade = "00后";
		else if (year >= 2010 && year <= 2019)
			decade = "10后";
		mDecade.setText(decade);

		mLevel.setText("Lv" + mUserInfo.getScore_level());
		// Approved users get the teacher badge block, with the level taken from the "teacher"
		// entry of approve_info and a male icon for gender 1 or female otherwise. The plain decade
		// and level views are hidden for them.
		if (mUserInfo.getApprove() == 1) {
			mMoshiExtinfoWrapper.setVisibility(View.VISIBLE);
			mDecade.setVisibility(View.GONE);
			mLevel.setVisibility(View.GONE);
			mLevelIconWrapper.setVisibility(View.GONE);
			mGender.setImageResource(R.drawable.icon_profile_moteacher_badge);

			if (mUserInfo.approve_info != null) {
				Teacher teacher = Api.apiGson().fromJson(mUserInfo.approve_info.get("teacher"),Teacher.class);
				if (teacher != null) mMoshiLevel.setText(""+teacher.level);
				mMoshiDecade.setText(decade);
			}
			mMoshiGender.setImageResource(mUserInfo.getGender() == 1 ? R.drawable.icon_profile_moteacher_male : R.drawable.icon_profile_moteacher_female);
		} else {
			mMoshiExtinfoWrapper.setVisibility(View.GONE);
			mDecade.setVisibility(View.VISIBLE);
			mLevel.setVisibility(View.VISIBLE);
			mLevelIconWrapper.setVisibility(View.VISIBLE);
			mGender.setImageResource(mUserInfo.getGender() == 1 ? R.drawable.pic_mine_gender_male : R.drawable.pic_mine_gender_female);
		}
		// String.valueOf renders a null name as the text "null".
		mUserName.setText(String.valueOf(mUserInfo.getName()));
		mUserNameHide.setText(String.valueOf(mUserInfo.getName()));
		mHideUserName.setText(String.valueOf(mUserInfo.getName()));
		mLevelIcon.setImageResource(ResourceUtils.getLevelResourceId(mUserInfo.getScore_level()));
		mMoshiLevelIcon.setImageResource(ResourceUtils.getLevelResourceId(mUserInfo.getScore_level()));
		mMbNum.setText("(" + String.valueOf(mUserInfo.getExpl_count()) + ")");
		mProductNum.setText("(" + String.valueOf(mUserInfo.getDub_count()) + ")");
		mFollowCount.setText(String.format(getString(R.string.profile_follow_count), mUserInfo.getFollow_count()));
		mFansCount.setText(String.format(getString(R.string.profile_fans_count), mUserInfo.getFans_count()));
		mAlbumNum.setText(String.valueOf(mUserInfo.photo_count));

		amNum.setText(String.valueOf("("+mUserInfo.album_count)+")");
		// The loop leaves the index at the last nonzero count, and the rules below then override
		// it. Examples: dub 0, expl 3, album 2 gives 1; dub 5 and expl 2 gives 0; only album 4
		// gives 2. If every count is zero, the previous value is kept.
		List<Integer> list = new ArrayList<Integer>();
		list.add(mUserInfo.getDub_count());
		list.add(mUserInfo.getExpl_count());
		list.add(mUserInfo.album_count);
		int i = 0;
		for (int s = 0; s < list.size(); s++) {
			if(list.get(s)!=0){
				DEFAULT_TAB_INDEX=s;
				i++;
			}
		}
		if (i == list.size() || (mUserInfo.getDub_count()>0 &&mUserInfo.getExpl_count()>0) ) {
			DEFAULT_TAB_INDEX =0;
		}else if(mUserInfo.album_count >0 && mUserInfo.getExpl_count()>0){
			DEFAULT_TAB_INDEX=1;
		}

		// An empty intro falls back to the default motto. For an approved teacher with a
		// certification, that certification text replaces the motto instead.
		String moto = String.valueOf(mUserInfo.getIntro());
		if(TextUtils.isEmpty(moto)) moto = getString(R.string.moto_default);
		if(mUserInfo.getApprove() == 1 && mUserInfo.approve_info != null)
		{
			Teacher teacher = Api.apiGson().fromJson(mUserInfo.approve_info.get("teacher"),Teacher.class);
			if(teacher != null && !TextUtils.isEmpty(teacher.certification)) {
				moto = String.format(getString(R.string.moto_auth_Info), teacher.certification);
			}
		}
		mProfileMotto.setText(moto);
		// Rebuilds the page list on every fetch. Product and program pages are always added, and
		// album only when album_count is nonzero. Each addItem notifies the adapter, whose
		// POSITION_NONE makes the pager recreate its pages.
		fragmentList.clear();
		PagerInfo programPagerInfo = new PagerInfo(ProductFragment.class);
		fragmentViewPagerAdapter.addItem(programPagerInfo);
		PagerInfo totalFilmPagerInfo = new PagerInfo(ProgramFragment.class);
		fragmentViewPagerAdapter.addItem(totalFilmPagerInfo);
		if(mUserInfo.album_count!=0){
			PagerInfo albumPagerInfo = new PagerInfo(AlbumFragment.class);
			fragmentViewPagerAdapter.addItem(albumPagerInfo);
			profileAmWrapper.setOnClickListener(this);
			profileAmWrapper.setVisibility(View.VISIBLE);
		}else{
			profileAmWrapper.setVisibility(View.GONE);
		}
		// Replaces the initLayout listener, so from now on page changes recolor the tab headers
		// and no longer set touchScrollLock.
		mProfilePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				onSwitchTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mProfilePager.setCurrentItem(DEFAULT_TAB_INDEX);

		mProfileMbWrapper.setOnClickListener(this);
		mProfileAlbumWrapper.setOnClickListener(this);
		mProfileProductWrapper.setOnClickListener(this);
		mBtnProfileReturn.setOnClickListener(this);
		//设置个人主页背景
		if( Personalization.get().getAuthInfo().getId()==mUserId  ){
			String path = AppConfig.getHomebg();
			File fr = new File(path);
			if(fr.exists()){
				Uri filee = Uri.fromFile(fr);
				mProfileBackground.setImageURI(filee);
			}else{
				if(mUserInfo.bg_pic != null && !mUserInfo.bg_pic.equals("")){
					ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mUserInfo.bg_pic))
							.build();
					AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
							.setImageRequest( imageRequest)
							.setAutoPlayAnimations(true)
							.build();
					mProfileBackground.setController(controller);
				}else{
					ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(AppConfig.getUserHomeBgImage()))
							.build();
					AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
							.setImageRequest( imageRequest)
							.setAutoPlayAnimations(true)
							.build();
					mProfileBackground.setController(draweeController);
				}
			}
		}else{
			//设置别人背景
			if(mUserInfo.bg_pic != null && !mUserInfo.bg_pic.equals("")){
				mProfileBackground.setImageURI(Uri.parse(mUserInfo.bg_pic));
			}else{
				ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(AppConfig.getUserHomeBgImage()))
						.build();
				AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
						.setImageRequest( imageRequest)
						.setAutoPlayAnimations(true)
						.build();
				mProfileBackground.setController(controller);
			}
		}
		
		// Status 0 shows focus_by and status 2 shows each_focus, both grey and selected. Statuses
		// 1 and -1 show add_focus in dark text, unselected. Other values leave the button as it
		// was.
		int status = mUserInfo.getViewer_relation_status();
        if(status == 0)
        {
            mFollowTitle.setText(getString(R.string.focus_by));
            mFollowTitle.setTextColor(Color.parseColor("#a1a1a1"));
            mFollow.setSelected(true);
        }
        else if(status == 1)
        {
            mFollowTitle.setText(getString(R.string.add_focus));
            mFollowTitle.setTextColor(Color.parseColor("#3f3f3f"));
            mFollow.setSelected(false);
        }
		else if(status == -1)
		{
			mFollowTitle.setText(getString(R.string.add_focus));
			mFollowTitle.setTextColor(Color.parseColor("#3f3f3f"));
			mFollow.setSelected(false);
		}
        else if(status == 2)
        {
            mFollowTitle.setText(getString(R.string.each_focus));
            mFollowTitle.setTextColor(Color.parseColor("#a1a1a1"));
            mFollow.setSelected(true);
        }
		// The follow button is hidden while this user is on the viewer's blacklist.
		if(mUserInfo.rel_status != null && mUserInfo.rel_status.is_black == 1)
		{
			mFollow.setVisibility(View.GONE);
		}
		else
		{
			mFollow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Colors the chosen tab's title and count blue and the other two dark. An index outside the
	 * three constants changes nothing.
	 */
	private void onSwitchTab(int index) {
		switch (index) {
			case PROFILE_TAB_PRODUCT:
				mProductTitle.setTextColor(Color.parseColor("#0fa2f8"));
				mProductNum.setTextColor(Color.parseColor("#0fa2f8"));
				mProgramTitle.setTextColor(Color.parseColor("#3f3f3f"));
				mMbNum.setTextColor(Color.parseColor("#3f3f3f"));
				albumTitle.setTextColor(Color.parseColor("#3f3f3f"));
				amNum.setTextColor(Color.parseColor("#3f3f3f"));
				break;
			case PROFILE_TAB_MICROBLOG:
				mProgramTitle.setTextColor(Color.parseColor("#0fa2f8"));
				mMbNum.setTextColor(Color.parseColor("#0fa2f8"));
				mProductTitle.setTextColor(Color.parseColor("#3f3f3f"));
				mProductNum.setTextColor(Color.parseColor("#3f3f3f"));
				albumTitle.setTextColor(Color.parseColor("#3f3f3f"));
				amNum.setTextColor(Color.parseColor("#3f3f3f"));
				break;
			case PROFILE_TAB_ALBUM:
				albumTitle.setTextColor(Color.parseColor("#0fa2f8"));
				amNum.setTextColor(Color.parseColor("#0fa2f8"));
				mProductTitle.setTextColor(Color.parseColor("#3f3f3f"));
				mProductNum.setTextColor(Color.parseColor("#3f3f3f"));
				mProgramTitle.setTextColor(Color.parseColor("#3f3f3f"));
				mMbNum.setTextColor(Color.parseColor("#3f3f3f"));
				break;
		}
	}

	/**
	 * Tab headers switch pages, both return buttons finish, and tapping the collapsed name expands
	 * the header again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.profile_product_wrapper:
				mProfilePager.setCurrentItem(PROFILE_TAB_PRODUCT);
				break;
			case R.id.profile_mb_wrapper:
				mProfilePager.setCurrentItem(PROFILE_TAB_MICROBLOG);
				break;
			case R.id.profile_am_wrapper:
				mProfilePager.setCurrentItem(PROFILE_TAB_ALBUM);
				break;
			case R.id.btn_profile_return:
			case R.id.btn_profile_return_hide:
				finish();
				break;
			case R.id.hide_user_name:
				autoAnimation();
				break;

		}
	}

	/**
	 * Hands the chosen background file and the user's name to UserInfoReset. Nothing happens while
	 * bgPicFile is null.
	 */
	public void save() {
		if(bgPicFile !=null)
			new UserInfoReset().retBackgroundImage(bgPicFile,mUserInfo.getName());
	}
    /**
     * Moves the status after a successful add: 1 becomes 2 (mutual) and -1 becomes 0. The button
     * is updated to match, and other statuses are left alone.
     */
    @Override
    public void onAdded(UserRelation result) {
		 int status = mUserInfo.getViewer_relation_status();
        if(status == 1)
        {
            mUserInfo.setViewer_relation_status(2);
            mFollowTitle.setText(getString(R.string.each_focus));
            mFollowTitle.setTextColor(Color.parseColor("#a1a1a1"));
            mFollow.setSelected(true);
        }
        else if (status == -1)//未关注
        {
            mUserInfo.setViewer_relation_status(0);
            mFollowTitle.setText(getString(R.string.focus_by));
            mFollowTitle.setTextColor(Color.parseColor("#a1a1a1"));
            mFollow.setSelected(true);
        }
    }

    /**
     * Mirrors onAdded after a removal: 2 becomes 1 and 0 becomes -1, and the button returns to the
     * unselected add_focus state.
     */
    @Override
    public void onRemoved(UserRelation result) {
		 int status = mUserInfo.getViewer_relation_status();
        if (status == 2)
        {
            mUserInfo.setViewer_relation_status(1);
            mFollowTitle.setText(getString(R.string.add_focus));
            mFollowTitle.setTextColor(Color.parseColor("#3f3f3f"));
            mFollow.setSelected(false);
        }
        else if(status == 0)//被关注
        {
            mUserInfo.setViewer_relation_status(-1);
            mFollowTitle.setText(getString(R.string.add_focus));
            mFollowTitle.setTextColor(Color.parseColor("#3f3f3f"));
            mFollow.setSelected(false);
        }
    }

    /**
     * Holds the fragment class for one page. The adapter instantiates it by class name when the
     * page is first needed.
     */
    class PagerInfo {
		public PagerInfo(Class<?> aClass) {
			this.aClass = aClass;
		}

		public final Class<?> aClass;
	}

	/**
	 * Being static, it holds no implicit reference to the activity and reaches it only through
	 * getHost(). A result replaces mUserInfo and redraws the page, and errors go to ExceptionUtil
	 * with the host.
	 */
	private static class OnReceiveUserData extends SubscriberWithWeakHost<UserInfo, UserProfileActivity> {
		public OnReceiveUserData(UserProfileActivity host) {
			super(host);
		}

		@Override
		public void doOnCompleted() {
			super.doOnCompleted();
		}

		@Override
		public void doOnError(Throwable e) {
			ExceptionUtil.handleException(getHost(), e);
		}

		@Override
		public void doOnNext(UserInfo item) {
			getHost().mUserInfo = item;
			getHost().updateView();
		}
	}

    /**
     * Errors reported by UserAction are handled with the application context rather than this
     * activity.
     */
    @Override
    public void OnError(MEException.MEUserFriendlyException e) {
        ExceptionUtil.handleException(MEApplication.get(),e);
    }

	//移出黑名单
	private void delBlackCall() {
		// A non-null response counts as success and clears is_black, so the next popup offers to
		// add the user again. The popup held in mTipPopupWin closes when the call completes.
		BlackListApi.delete(mUserId)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SubscriberBase<HashMap>() {
					@Override
					public void doOnCompleted() {
						super.doOnCompleted();
						mTipPopupWin.dismiss();
					}

					@Override
					public void doOnNext(HashMap item) {
						super.doOnNext(item);
						if (item != null) {
							ToastUtils.show(R.string.report_success, Toast.LENGTH_SHORT);
							mUserInfo.rel_status.is_black = 0;
						} else {
							ToastUtils.show(R.string.report_failed, Toast.LENGTH_SHORT);
						}
					}
				});
	}

	//加入黑名单
	private void addBlackCall() {
		// A non-null response counts as success and sets is_black, which makes the next popup
		// offer removal and the next updateView hide the follow button.
		BlackListApi.add(mUserId)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SubscriberBase<HashMap>() {
					@Override
					public void doOnCompleted() {
						super.doOnCompleted();
						mTipPopupWin.dismiss();
					}

					@Override
					public void doOnNext(HashMap item) {
						super.doOnNext(item);
						if (item != null) {
							ToastUtils.show(R.string.report_success, Toast.LENGTH_SHORT);
							mUserInfo.rel_status.is_black = 1;
						} else {
							ToastUtils.show(R.string.report_failed, Toast.LENGTH_SHORT);
						}
					}
				});
	}

	//举报用户
	private void reportCall() {
		// Success is shown only when the response's "result" entry equals "ok". Anything else,
		// including a null map, shows the failure toast.
		ReportApi.report(mUserId, 4, mUserId, null, null)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SubscriberBase<HashMap>() {
					@Override
					public void doOnCompleted() {
						super.doOnCompleted();
						mTipPopupWin.dismiss();
					}

					@Override
					public void doOnNext(HashMap item) {
						super.doOnNext(item);
						if (item != null && "ok".equals(item.get("result"))) {
							ToastUtils.show(R.string.report_success, Toast.LENGTH_SHORT);
						} else {
							ToastUtils.show(R.string.report_failed, Toast.LENGTH_SHORT);
						}
					}
				});
	}

    /**
     * Pages come from fragmentList, and created fragments are cached by position in
     * fragmentWeakContainer so that getItem and instantiateItem can reuse them.
     */
    public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Holds titles for the first two positions only.
		 */
		private final String[] TITLES = {getString(R.string.profile_mofunshow_title), getString(R.string.home_title_section)};

		public FragmentViewPagerAdapter() {
			super(getSupportFragmentManager());
			// Attaching itself here means creating the adapter is enough to connect the pager.
			mProfilePager.setAdapter(this);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		/**
		 * Returns the cached fragment for the position if one exists. Otherwise it instantiates
		 * the class named in fragmentList using the application context.
		 */
		@Override
		public Fragment getItem(int position) {

			Fragment fragment = fragmentWeakContainer.get(position);
			if (fragment != null) {
				return fragment;
			}
			PagerInfo pagerInfo = fragmentList.get(position);
			fragment = Fragment.instantiate(getApplicationContext(), pagerInfo.aClass.getName());
			return fragment;
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			// A cached fragment is reused directly only once the cache holds at least three
			// entries. Otherwise super decides, and its result replaces the cache entry. With just
			// two pages, the cache never reaches three, so super always runs.
			Fragment fragment = fragmentWeakContainer.get(position);
			if (fragment != null && fragmentWeakContainer.size() >= 3)
				return fragment;
			fragment = (Fragment) super.instantiateItem(container, position);
			fragmentWeakContainer.put(position, fragment);
			return fragment;
		}

		@Override
		public void destroyItem(final ViewGroup container, final int position, final Object object) {
			super.destroyItem(container, position, object);
			Fragment fragment = fragmentWeakContainer.get(position);
			// Cache keys are the autoboxed Integer positions from put, so Integer.valueOf matches
			// them.
			if (fragment != null) fragmentWeakContainer.remove(Integer.valueOf(position));
		}

		public void addItem(PagerInfo pagerInfo) {
			fragmentList.add(pagerInfo);
			// Notifies after each addition, so the pager count grows one page at a time during
			// updateView.
			notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every page as changed on notifyDataSetChanged, so the pager
			// destroys and recreates its pages after each rebuild.
			return POSITION_NONE;
		}

	}

	/**
	 * The order of entries is the page order, so it must match the PROFILE_TAB constants.
	 */
	private List<PagerInfo> fragmentList = new ArrayList<PagerInfo>();
	private HashMap<Object, Fragment> fragmentWeakContainer = new HashMap<Object, Fragment>();

    /**
     * A popup built from the user_report layout. Its action label reads black_add when black_state
     * is 0 and black_delete otherwise. The empty background drawable together with
     * setOutsideTouchable lets a touch outside close it.
     */
    static class TipsPopupWin extends PopupWindow {
        private View mTipView;

        public LinearLayout report;
        public LinearLayout action;
        private TextView action_text;

        public TipsPopupWin(Context context,int black_state) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mTipView = inflater.inflate(R.layout.user_report, null);
            report = (LinearLayout) mTipView.findViewById(R.id.report);
            action = (LinearLayout) mTipView.findViewById(R.id.black_action);
            action_text = (TextView) mTipView.findViewById(R.id.black_action_text);
			setOutsideTouchable(true);
            setContentView(mTipView);
            if(black_state == 0)
            {
                action_text.setText(context.getString(R.string.black_add));
            }
            else
            {
                action_text.setText(context.getString(R.string.black_delete));
            }
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setBackgroundDrawable(new BitmapDrawable());
        }
    }
	/**
	 * A full-screen menu on a translucent backdrop. Take and select share the given listener, and
	 * cancel only dismisses.
	 */
	private class PhotoPopupWindow extends PopupWindow{
		private View mMenuView;
		//声明布局文件中的对象
		private Button takePhoto, selectPhoto, cancel ;
		public PhotoPopupWindow( Activity context, View.OnClickListener itemsOnClick ){
			super( context);
			// 获得布局文件的View
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.setting_photo, null);
			//获得id
			takePhoto = (Button) mMenuView.findViewById(R.id.take_photo);
			selectPhoto = (Button) mMenuView.findViewById(R.id.select_photo);
			cancel = (Button) mMenuView.findViewById(R.id.cancel);
			//添加“取消”按钮的点击事件
			cancel.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick( View v ){
					// 销毁弹出框
					dismiss();
				}
			});

			//设置按钮监听
			takePhoto.setOnClickListener(itemsOnClick);
			selectPhoto.setOnClickListener(itemsOnClick);
			//设置PhotoPopupWindow的View
			this.setContentView(mMenuView);
			//设置PhotoPopupWindow弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			//设置PhotoPopupWindow弹出窗体的高
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			//设置PhotoPopupWindow弹出窗体可点击
			this.setFocusable(true);

			//实例化一个ColorDrawable颜色为半透明
			ColorDrawable dw = new ColorDrawable(0x46000000);
			//设置PhotoPopupWindow弹出窗体的背景
			this.setBackgroundDrawable(dw);
			//mMenuView添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框
			mMenuView.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch( View v, MotionEvent event ){

					// An ACTION_UP above the top of pop_layout closes the menu. Returning true
					// consumes every touch on the backdrop.
					int height = mMenuView.findViewById(R.id.pop_layout).getTop();
					int y= (int) event.getY();
					if( event.getAction()== MotionEvent.ACTION_UP ){
						if (y<height){
							dismiss();
						}
					}
					return true;
				}
			});

		}

	}
}
