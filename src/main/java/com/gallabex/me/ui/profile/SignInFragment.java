/*
 * Shows a full-screen dialog that fetches the user's sign-in result and animates it: level
 * progress, points, currency counters and a streak arc. onCreateView blurs a capture of the host
 * screen as the dialog background, binds the views and starts the request, and
 * ObserverDynamicSignIn fills the views once the result arrives on the main thread. That observer
 * starts the two value animators, the scale animation and, on success, the rotating sunshine, and
 * wires the five share buttons to the same share URL. onDestroyView unsubscribes the request and
 * cancels every animation it started, since their listeners write into the bound views.
 */
package com.gallabex.me.ui.profile;

import android.animation.ValueAnimator;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.ArcCursorProgress;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.SignInInfo;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.SignInApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.LevelUtil;
import com.midetia.rx.SubscriberWithWeakHost;
import com.sharekit.smartkit.core.BaseIUListener;
import com.sharekit.smartkit.core.SinaWeibo;
import com.sharekit.smartkit.core.WeChat;
import com.sharekit.smartkit.params.QQParams;
import com.sharekit.smartkit.params.SinaWeiboParams;
import com.sharekit.smartkit.params.WeChatParams;
import com.sharekit.smartkit.tools.ShareTool;
import com.squareup.picasso.Picasso;
import com.tencent.tauth.UiError;

import de.hdodenhof.circleimageview.CircleImageView;

import image.blur.FastBlur;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SignInFragment extends DialogFragment {

	@BindView(R.id.btn_close) ImageView btnClose;

	@BindView(R.id.sign_in_detail) LinearLayout signInDetail;
	@BindView(R.id.sunshine_bg) ImageView sunshineBg;
	@BindView(R.id.sign_in_status) TextView signInStatus;
	@BindView(R.id.arc_progress) ArcCursorProgress arcProgress;
	@BindView(R.id.level_value) TextView levelValue;

	@BindView(R.id.sign_in_expl_all) View signInExplAll;
	@BindView(R.id.sign_in_expl_now) TextView signInExplNow;
	@BindView(R.id.sign_in_expl_now_full) TextView signInExplNowFull;
	@BindView(R.id.sign_in_add_mobi) TextView signInAddMobi;
	@BindView(R.id.sign_in_add_moli) TextView signInAddMoli;
	@BindView(R.id.sign_in_no_interrupt) TextView signInNoInterrupt;
	@BindView(R.id.sign_in_tips) TextView signInTips;
	@BindView(R.id.window_wrapper) LinearLayout windowWrapper;
	@BindView(R.id.moli_wrapper) LinearLayout moliWrapper;
	@BindView(R.id.mobi_wrapper) LinearLayout mobiWrapper;
	@BindView(R.id.personal_home_user_photo) CircleImageView personalHomeUserPhoto;
	@BindView(R.id.sign_in_user_image) RelativeLayout signInUserImage;

	@BindView(R.id.points1) TextView mPoints1;
	@BindView(R.id.points2) TextView mPoints2;
	@BindView(R.id.root_view) RelativeLayout rootView;
	@BindView(R.id.head_smile) ImageView headSmile;

	@BindView(R.id.share_btn_qq) ImageView shareBtnQq;
	@BindView(R.id.share_btn_qqzone) ImageView shareBtnQqzone;
	@BindView(R.id.share_btn_wechat) ImageView shareBtnWechat;
	@BindView(R.id.share_btn_time_line) ImageView shareBtnTimeLine;
	@BindView(R.id.share_btn_weibo) ImageView shareBtnWeibo;

	/**
	 * Kept in fields only so onDestroyView can cancel them; each is null until the sign-in result
	 * has arrived.
	 */
	ValueAnimator firstAnimator;
	ValueAnimator secondAnimator;
	Animation scaleAnimation;
	RotateAnimation sunShineAnimation;
	View view;
	Subscription signInSubscription;

	/**
	 * Attaches an empty argument bundle, so the fragment carries no per-instance arguments.
	 */
	public static SignInFragment newInstance() {
		SignInFragment signInFragment = new SignInFragment();
		Bundle bundle = new Bundle();
		signInFragment.setArguments(bundle);
		return signInFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Window.requestFeature must run before the dialog content is installed, which is still
		// the case inside onCreateView.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Only an ActionBarBaseActivity host can supply captureScreen, so any other host keeps the
		// default dialog background; the capture is blurred with radius 5.
		if (getActivity() instanceof ActionBarBaseActivity) {
			getDialog().getWindow().
					setBackgroundDrawable(new BitmapDrawable(getResources(),
							FastBlur.doBlurJniArray(((ActionBarBaseActivity) getActivity()).captureScreen(), 5, false)));
		}

		view = inflater.inflate(R.layout.user_sign_in, container, false);
		ButterKnife.bind(this, view);

		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAllowingStateLoss();
			}
		});
		// Starts the request only after ButterKnife.bind, because the observer writes straight
		// into the bound fields.
		fetchSignInInfo(this);

		return view;
	}

	@Override
	public void onResume() {
		// Sizes the window to the full display width and to the display height minus the status
		// bar, overriding the dialog's default wrap size each time it resumes.
		getDialog().getWindow().setLayout(DisplayAdapter.getWidthPixels(),
				DisplayAdapter.getHeightPixels() - DisplayAdapter.getStatusBarHeight());
		super.onResume();
	}

	/**
	 * Static, so it uses only the fragment it is given; the subscription is stored on that
	 * fragment so onDestroyView can unsubscribe it.
	 */
	private static void fetchSignInInfo(SignInFragment context) {
		context.signInSubscription = SignInApi.getSignInInfo().observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ObserverDynamicSignIn(context));
	}

	/**
	 * Receives the sign-in result for the host fragment; every view access goes through getHost(),
	 * and completion and error just defer to the base class.
	 */
	public static class ObserverDynamicSignIn extends SubscriberWithWeakHost<SignInInfo, SignInFragment>{

		SignInFragment context;

		public ObserverDynamicSignIn(SignInFragment context) {
			super(context);
			this.context = context;
		}

		@Override
		public void doOnCompleted() {
			super.doOnCompleted();
		}

		@Override
		public void doOnError(Throwable e) {
			super.doOnError(e);
		}

		@Override
		public void doOnNext(final SignInInfo signInInfo) {
			// With no currency awarded, the whole currency row is hidden rather than animating a
			// zero.
			if (signInInfo.get_coin == 0) {
				getHost().mobiWrapper.setVisibility(View.GONE);
			}

			// Loads an 80x80 thumbnail of the photo; without a photo the avatar view keeps
			// whatever its layout sets.
			if (signInInfo.photo != null) {
				Picasso.with(getHost().getActivity()).load(
						DisplayAdapter.getThumbnailBySize(signInInfo.photo, "80x80"))
						.into(getHost().personalHomeUserPhoto);
			}

			// The edges come from get_score and c_count and feed both the arc terminals below and
			// the arc fill fraction in initAnimator.
			LevelUtil.SignInDay signInDay = LevelUtil.getEdge(signInInfo.get_score, signInInfo.c_count);

			// A zero get_score takes the not-signed-in path: the server message becomes the status
			// and the detail, tips and sunshine are hidden. Any other value shows them, starts the
			// rotation and notifies the static callback with sign_in_count.
			if (signInInfo.get_score  == 0) {
				getHost().signInStatus.setText(signInInfo.message);
				getHost().signInTips.setVisibility(View.GONE);
				getHost().signInDetail.setVisibility(View.GONE);
				getHost().sunshineBg.setVisibility(View.GONE);
			} else {
				getHost().signInStatus.setText("签到成功");
				getHost().signInTips.setText(signInInfo.message);
				getHost().signInDetail.setVisibility(View.VISIBLE);
				getHost().signInTips.setVisibility(View.VISIBLE);
				getHost().sunshineBg.setVisibility(View.VISIBLE);
				getHost().doSunshineAnimation();
				if (onSigninCallBackEvent != null)
					onSigninCallBackEvent.OnSuccess(signInInfo.sign_in_count);
			}

			getHost().arcProgress.setTerminalLeft(signInDay.leftEdge);
			getHost().arcProgress.setTerminalRight(signInDay.rightEdge);

			getHost().levelValue.setText("Lv." + signInInfo.score_level);
			getHost().signInExplNow.setText(String.valueOf(signInInfo.score));
			getHost().signInExplNowFull.setText(String.valueOf(signInInfo.upgrade_score));

			// Both animators start now: the first counts up the points and currency from 200 ms to
			// 1200 ms, the arc animator from 1700 ms to 3200 ms, so the arc fills after the
			// counters finish.
			getHost().initFirstAnimator(signInInfo.level_score,
					signInInfo.upgrade_score, signInInfo.score,
					signInInfo.learn_mins, signInInfo.sign_in_count,
					signInInfo.get_score, signInInfo.get_coin);
			getHost().initAnimator(signInDay.leftEdge, signInDay.rightEdge, signInInfo.c_count);

			// Built once and captured by every share listener; for user_id 42 and versionName
			// "7.0" the suffix is "id=42&v=android_7.0".
			final String shareUrl = AppConfig.getShareSignInUrl()
					+ "id=" + signInInfo.user_id
					+ "&v=android_" + MEApplication.getPackageInfo().versionName;

			// The share listeners read the final signInInfo captured here, so a share always uses
			// the result of this delivery.
			getHost().shareBtnQq.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					AppEvent.onEvent("share_qq_sign_in_7_0");
					QQParams qqParams = new QQParams();
					qqParams.setTitle("打卡第" + signInInfo.sign_in_count + "天，累计英语会话时长" + signInInfo.learn_mins + "分钟");
					qqParams.setSummary("和我一起玩英语魔方秀吧！");
					qqParams.setTarget_url(shareUrl);
					qqParams.setImage_url(AppConfig.getShareExplWXImage());

					// QQ and Qzone show a success toast only in onComplete; error and cancel just
					// call the base listener.
					ShareTool.getQQShareApi(getHost().getActivity(), "YOUR_QQ_APP_ID",
							getHost().getString(R.string.app_name))
							.shareQQ(qqParams,
									1,
									new BaseIUListener() {
										@Override
										public void onComplete(Object o) {
											ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success),
													Toast.LENGTH_SHORT);
											super.onComplete(o);
										}

										@Override
										public void onError(UiError uiError) {
											super.onError(uiError);
										}

										@Override
										public void onCancel() {
											super.onCancel();
										}
									});
				}
			});

			getHost().shareBtnQqzone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AppEvent.onEvent("share_qq_zone_sign_in_7_0");
					QQParams qqParams = new QQParams();
					qqParams.setTitle("打卡第" + signInInfo.sign_in_count + "天，累计英语会话时长" + signInInfo.learn_mins + "分钟");
					qqParams.setSummary("和我一起玩英语魔方秀吧！");
					qqParams.setTarget_url(shareUrl);
					qqParams.setImage_url(AppConfig.getShareExplWXImage());

					ShareTool.getQQShareApi(getHost().getActivity(), "YOUR_QQ_APP_ID",
							getHost().getString(R.string.app_name))
							.shareQQZone(qqParams,
									1,
									new BaseIUListener() {
										@Override
										public void onComplete(Object o) {
											ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success),
													Toast.LENGTH_SHORT);
											super.onComplete(o);
										}

										@Override
										public void onError(UiError uiError) {
											super.onError(uiError);
										}

										@Override
										public void onCancel() {
											super.onCancel();
										}
									});
				}});

		// Timeline and chat sharing differ only in the call made; both share a web page with the
		// same title, description, URL and thumbnail.
		getHost().shareBtnTimeLine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppEvent.onEvent("share_pengyouquan_sign_in_7_0");
				WeChatParams weChatParams = new WeChatParams();
				weChatParams.setTitle("打卡第" + signInInfo.sign_in_count + "天，累计英语会话时长" + signInInfo.learn_mins + "分钟");
				weChatParams.setDescription("和我一起玩英语魔方秀吧！");
				weChatParams.setShareUrl(shareUrl);
				weChatParams.setThumbUrl(AppConfig.getShareExplWXImage());

				ShareTool.getWeChatShareApi(getHost().getActivity(), "YOUR_WECHAT_APP_ID")
						.shareWeChatTimeline(weChatParams, WeChat.TYPE_WEB_PAGE);
			}});

		getHost().shareBtnWechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppEvent.onEvent("share_weixin_sign_in_7_0");
				WeChatParams weChatParams = new WeChatParams();
				weChatParams.setTitle("打卡第" + signInInfo.sign_in_count + "天，累计英语会话时长" + signInInfo.learn_mins + "分钟");
				weChatParams.setDescription("和我一起玩英语魔方秀吧！");
				weChatParams.setShareUrl(shareUrl);
				weChatParams.setThumbUrl(AppConfig.getShareExplWXImage());

				ShareTool.getWeChatShareApi(getHost().getActivity(), "YOUR_WECHAT_APP_ID")
						.shareWeChatSession(weChatParams, WeChat.TYPE_WEB_PAGE);
			}});

		getHost().shareBtnWeibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppEvent.onEvent("share_weibo_sign_in_7_0");
				SinaWeiboParams sinaWeiboParams = new SinaWeiboParams();
				// Weibo gets one text used as both description and content: a tag with the app
				// name, the day count, the minutes, a mention of the app name and the share URL
				// after "&gt;>> ".
				String des = "#"
						+ getHost().getString(R.string.app_name)
						+ "打卡#我已经坚持打卡"
						+ signInInfo.sign_in_count + "天啦，"
						+ "累计英语会话时长"
						+ signInInfo.learn_mins + "分钟！我为自己加油！"+ "@"
						+ getHost().getString(R.string.app_name)  + ">>> " + shareUrl;
				sinaWeiboParams.setTitle("#"
						+ getHost().getString(R.string.app_name)
						+ "打卡#");
				sinaWeiboParams.setDescription(des);
				sinaWeiboParams.setContent(des);
				sinaWeiboParams.setActionUrl(shareUrl);

				SinaWeibo sinaWeibo = ShareTool.getSinaWeiboShareApi(getHost().getActivity(), "YOUR_WEIBO_APP_KEY");
				sinaWeibo.shareSinaWeibo(sinaWeiboParams, 5,
						new BaseIUListener() {
							@Override
							public void onComplete(Object o) {
								super.onComplete(o);
							}

							@Override
							public void onError(UiError uiError) {
								super.onError(uiError);
							}

							@Override
							public void onCancel() {
								super.onCancel();
							}
						});
				// Passes the activity's current intent to the Weibo object straight after starting
				// the share.
				sinaWeibo.onNewIntent(getHost().getActivity().getIntent());
			}
		});
		}
	}

	/**
	 * Runs before the views are unbound, stopping the request and all four animations so no later
	 * update reaches a destroyed view.
	 */
	@Override
	public void onDestroyView() {
		if (signInSubscription != null)
			signInSubscription.unsubscribe();
		if (firstAnimator != null)
			firstAnimator.cancel();
		if (secondAnimator != null)
			secondAnimator.cancel();
		if (scaleAnimation != null)
			scaleAnimation.cancel();
		if (sunShineAnimation != null)
			sunShineAnimation.cancel();
		super.onDestroyView();
	}

	/**
	 * Fills the arc over 1500 ms after a 1700 ms delay, decelerating. The final progress is max
	 * times (days - from) / (to - from): with from 3, to 7, days 5 and max 100 it ends at 100 × 2
	 * / 4 = 50. The uninterrupted-days label counts from 0 up to days at the same time.
	 */
	public void initAnimator(final int from, final int to, final int days) {
		secondAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1500);
		secondAnimator.setStartDelay(1700);
		secondAnimator.setInterpolator(new DecelerateInterpolator());
		secondAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				arcProgress.setProgress((int) ((Float) animation.getAnimatedValue() *
						arcProgress.getMax() * ((days - from) / ((float) to - from))));
				float curDays = (Float) animation.getAnimatedValue() * days;
				String signInNoInText = String.valueOf((int) curDays);
				// setText is called only when the whole-day value changes, not on every animation
				// frame.
				if (!signInNoInText.equals(signInNoInterrupt.getText().toString().trim())) {
					signInNoInterrupt.setText(signInNoInText);
				}
			}
		});
		secondAnimator.start();
	}

	/**
	 * Scales the experience bar to now / to and counts four numbers up from zero. points1 feeds
	 * mPoints1, points2 feeds mPoints2, score feeds the moli label and m_coin the mobi label.
	 */
	public void initFirstAnimator(final int from, final int to, final int now,
								  final long points1, final int points2,
								  final int score, final int m_coin) {
		// With now 300 and to 1000 the bar ends at 0.3 of its width; the pivot at the left, bottom
		// corner keeps it growing rightward from its start, with its height fixed at 1.
		float chartScale = ((float)now) / to;
		scaleAnimation = new ScaleAnimation(0, chartScale, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
		// fillAfter keeps the bar at its final scale once the 1000 ms run ends, instead of
		// snapping back to full width.
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setDuration(1000);
		signInExplAll.startAnimation(scaleAnimation);

		// Runs for 1000 ms after a 200 ms delay, accelerating; at animated value 0.5 with points1
		// 120 the label reads 60, as each value is truncated to an int.
		firstAnimator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
		firstAnimator.setStartDelay(200);
		firstAnimator.setInterpolator(new AccelerateInterpolator());
		firstAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				float curPoints1 = (Float) animation.getAnimatedValue() * points1;
				float curPoints2 = (Float) animation.getAnimatedValue() * points2;
				float curMoli = (Float) animation.getAnimatedValue() * score;
				float curMobi = (Float) animation.getAnimatedValue() * m_coin;

				String curPoints1Text = String.valueOf((int) curPoints1);
				String curPoints2Text = String.valueOf((int) curPoints2);
				String curMoliText = String.valueOf((int) curMoli);
				String curMobiText = String.valueOf((int) curMobi);

				// The currency labels are set on every frame, while the two points labels below
				// change only when their integer text differs.
				signInAddMoli.setText(curMoliText);
				signInAddMobi.setText(curMobiText);

				if (!curPoints1Text.equals(mPoints1.getText().toString().trim())) {
					mPoints1.setText(curPoints1Text);
				}

				if (!curPoints2Text.equals(mPoints2.getText().toString().trim())) {
					mPoints2.setText(curPoints2Text);
				}
			}
		});
		firstAnimator.start();
	}

	/**
	 * Spins the sunshine image around its centre, one turn per 10000 ms at constant speed;
	 * repeatCount 100 means 101 turns in all, about 1010 seconds, unless onDestroyView cancels it
	 * first.
	 */
	public void doSunshineAnimation() {
		sunShineAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		sunShineAnimation.setDuration(10000);
		sunShineAnimation.setInterpolator(new LinearInterpolator());
		sunShineAnimation.setRepeatCount(100);
		sunshineBg.startAnimation(sunShineAnimation);
	}

	/**
	 * Static, so a listener set through any instance is the one every instance calls on a
	 * successful sign-in.
	 */
	public static OnSigninCallBack onSigninCallBackEvent;
	public void setOnSigninCallBackEventListener(OnSigninCallBack onQuestionCallBack) {
		onSigninCallBackEvent = onQuestionCallBack;
	}

	public interface OnSigninCallBack {

		/**
		 * Receives sign_in_count from the delivered result whenever get_score is non-zero.
		 */
		public void OnSuccess(int signInCount);

		public void OnFailed();
	}
}
