/*
 * Shows a bottom share panel as a fragment over a dimmed overlay and sends a thumbnail image to
 * QQ, QZone, WeChat, WeChat Moments or Weibo through the ShareSDK helpers. toggleFragment must be
 * called first: it stores the fragment manager, root view and share parameters, commits the
 * fragment onto the back stack and fades in a half-transparent overlay whose taps, and later the
 * cancel button, call removeFragment. The grid adapter reads shareList and wires each cell by its
 * type; built-in entries go to qq, weixin or weibo, which load the thumbnail on an I/O thread and
 * hand a bitmap or a cached file path to ShareUtils on the main thread. removeFragment pops the
 * back stack and fades the overlay out, with is_show and bg_locker making repeated show or hide
 * requests no-ops until the fade finishes.
 */
package com.gallabex.me.ui.expl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.server.api3.SystemApi;
import com.gallabex.me.sharesdk.ShareSdkParams;
import com.gallabex.me.sharesdk.platform.PlatformShareManager;
import com.gallabex.me.sharesdk.utils.ShareUtils;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.auth.VerifyDialog;
import com.gallabex.me.ui.share.CommonShareParamsEx;
import com.gallabex.me.ui.share.ShareItem;
import com.gallabex.me.util.ShareContentRouter;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.squareup.picasso.PicassoEx;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareImageFragment extends BaseFragment {
	/**
	 * These titles are shown in the grid and are also the keys the click handler in getView
	 * compares against, so changing a title changes which share branch matches.
	 */
	public static final String SHARE_TYPE_QQ_TITLE = "QQ";
	public static final String SHARE_TYPE_QQZONE_TITLE = "QQ空间";
	public static final String SHARE_TYPE_WECHAT_TITLE = "微信好友";
	public static final String SHARE_TYPE_TIMELINE_TITLE = "朋友圈";
	public static final String SHARE_TYPE_WEIBO_TITLE = "新浪微博";

	/**
	 * Bound from the layout, and also assigned the root passed to toggleFragment; the no-argument
	 * removeFragment removes the overlay from whatever view this holds.
	 */
	@Bind(R.id.rootview)
	FrameLayout rootView;

	@Bind(R.id.space_cancel)
	LinearLayout cancelButtonWrapper;

	@Bind(R.id.cancel)
	Button cancelButton;

	/**
	 * Dimming overlay created by each toggleFragment call and added to the root; removeFragment
	 * fades it out and removes it. It is null until toggleFragment runs.
	 */
	LinearLayout llPageBg;

	/**
	 * Manager passed to toggleFragment; grid clicks and the no-argument removeFragment use it to
	 * pop the panel.
	 */
	FragmentManager fragmentManager;
	Activity activity;

	@Bind(R.id.share_gridview)
	GridView gridView;

	/**
	 * bg_locker is true from the start of a removal until the fade-out ends. is_show is true from
	 * toggleFragment until that fade-out ends.
	 */
	public boolean bg_locker = false;
	public boolean is_show = false;
	/**
	 * Items the grid shows; replaced with a copy of addList each time the panel is shown.
	 */
	List<ShareItem> shareList = new ArrayList<ShareItem>();
	/**
	 * Built-in platform entries rebuilt by add3RDShareIcon.
	 */
	List<ShareItem> addList = new ArrayList<ShareItem>();
	/**
	 * Set by toggleFragment; supplies the thumbnail url for every share and msg_id for type 2 and
	 * 3 entries.
	 */
	CommonShareParamsEx commonShareParams;
	ShareContentRouter.OnShareListener onShareListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is set before super.onCreateView is called, and ButterKnife binds the fields
		// to the view that call returns.
		setContentView(R.layout.common_share_panel_parent);
		ButterKnife.bind(this, super.onCreateView(inflater, container,
				savedInstanceState));
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void onFragmentLayoutInit() {
		ButterKnife.bind(this, getFragmentViewRoot());
	}

	/**
	 * Rebuilds addList in grid order QQ, QZone, Moments, WeChat, Weibo, all with type 1 so getView
	 * routes them by displayName. Clearing first keeps repeated calls from toggleFragment from
	 * duplicating entries.
	 */
	private void add3RDShareIcon() {
		addList.clear();

		ShareItem qq = new ShareItem();
		qq.type = 1;
		qq.displayName = SHARE_TYPE_QQ_TITLE;
		qq.iconResourceID = R.drawable.share_qq;
		addList.add(qq);

		ShareItem qzone = new ShareItem();
		qzone.type = 1;
		qzone.displayName = SHARE_TYPE_QQZONE_TITLE;
		qzone.iconResourceID = R.drawable.share_qqzone;
		addList.add(qzone);

		ShareItem friend = new ShareItem();
		friend.type = 1;
		friend.displayName = SHARE_TYPE_TIMELINE_TITLE;
		friend.iconResourceID = R.drawable.share_friend;
		addList.add(friend);

		ShareItem wechat = new ShareItem();
		wechat.type = 1;
		wechat.displayName = SHARE_TYPE_WECHAT_TITLE;
		wechat.iconResourceID = R.drawable.share_wechat;
		addList.add(wechat);

		ShareItem weibo = new ShareItem();
		weibo.type = 1;
		weibo.displayName = SHARE_TYPE_WEIBO_TITLE;
		weibo.iconResourceID = R.drawable.share_weibo;
		addList.add(weibo);
	}

	@Override
	protected void onFragmentDataBind() {
		// The adapter reads shareList live, and getView sets the click listener on every call
		// because rows are recycled and a reused view may come from another position.
		gridView.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return shareList.size();
			}

			@Override
			public Object getItem(int position) {
				return shareList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				View _v = convertView;
				if (_v == null) {
					_v = LayoutInflater.from(getActivity()).inflate(
							R.layout.common_share_panel_item, null);
				}
				TextView tv = ((TextView) _v.findViewById(R.id.share_title));
				ImageView iv = ((ImageView) _v.findViewById(R.id.share_image));

				// 1: built-in platform, 3: web page entry, 2: server-side action
				if (shareList.get(position).type == 1) {
					tv.setText(shareList.get(position).displayName);
					iv.setImageResource(shareList.get(position).iconResourceID);
					_v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// An entry with type 1 whose title matches none of the constants gets
							// a listener that does nothing.
							if (shareList.get(position).displayName
									.equals(SHARE_TYPE_QQ_TITLE)) {
								// qq(true) shares to QQ and qq(false) to QZone; weixin(true) goes
								// to WeChat friends and weixin(false) to Moments. The panel closes
								// right after the share starts, and closing does not cancel the
								// image load already running.
								qq(true);
								removeFragment(fragmentManager, rootView);
							} else if (shareList.get(position).displayName
									.equals(SHARE_TYPE_QQZONE_TITLE)) {
								qq(false);
								removeFragment(fragmentManager, rootView);
							} else if (shareList.get(position).displayName
									.equals(SHARE_TYPE_WECHAT_TITLE)) {
								weixin(true);
								removeFragment(fragmentManager, rootView);
							} else if (shareList.get(position).displayName
									.equals(SHARE_TYPE_TIMELINE_TITLE)) {
								weixin(false);
								removeFragment(fragmentManager, rootView);
							} else if (shareList.get(position).displayName
									.equals(SHARE_TYPE_WEIBO_TITLE)) {
								weibo();
								removeFragment(fragmentManager, rootView);
							}
						}
					});
				} else if (shareList.get(position).type == 3) {
					tv.setText(shareList.get(position).displayName);

					// Type 3 and type 2 entries load their icon from iconUrl instead of a local
					// drawable.
					PicassoEx.with(getActivity())
							.load(shareList.get(position).iconUrl).into(iv);
					_v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens WebViewActivity with the entry's actionUrl under "url" and the
							// message id under "ADD_MSG", then closes the panel.
							Intent intent = new Intent(getActivity(),
									WebViewActivity.class);
							intent.putExtra("url",
									shareList.get(position).actionUrl);
							intent.putExtra("ADD_MSG", commonShareParams.msg_id);
							startActivity(intent);
							removeFragment(fragmentManager, rootView);
						}
					});
				}else if (shareList.get(position).type == 2) {
					tv.setText(shareList.get(position).displayName);

					PicassoEx.with(getActivity())
							.load(shareList.get(position).iconUrl).into(iv);
					_v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Sends actionUrl and msg_id to the server and handles the result on
							// the main thread. The panel closes on completion or on error; a
							// delivered status shows its error message in a dialog whose two
							// button callbacks are empty.
							SystemApi.getCustomerConfig(shareList.get(position).actionUrl,commonShareParams.msg_id)
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(new SubscriberBase<SystemApi.Status>() {
										@Override
										public void doOnCompleted() {
											super.doOnCompleted();
											removeFragment(fragmentManager, rootView);
										}

										@Override
										public void doOnError(Throwable t) {
											super.doOnError(t);
											removeFragment(fragmentManager, rootView);
										}

										@Override
										public void doOnNext(SystemApi.Status o) {
											super.doOnNext(o);


											VerifyDialog.getInstance(getActivity(),true)
													.setOkAndNoName("好的","好的")
													.setTileAndDes("提示",o.getErrMsg())
													.setListener(new VerifyDialog.DoAction() {
														@Override
														public void doNo() {

														}

														@Override
														public void doOk() {

														}
													});

										}
									});

						}
					});
				}


				return _v;
			}
		});
	}

	/**
	 * Requires a container id inside the activity for the fragment and a root view for the
	 * overlay; p supplies the thumbnail url and msg_id used by the share actions.
	 */
	public void toggleFragment(final FragmentManager fm, final Activity ac,
			final FrameLayout root, final int containId, final CommonShareParamsEx p,
			final ShareContentRouter.OnShareListener onShareListener) {

		// addList is rebuilt before the is_show check, so it is refreshed even when the call
		// returns early; shareList is replaced only when the panel is actually shown.
		add3RDShareIcon();
		// While shown, further calls do nothing until removeFragment's fade-out ends and clears
		// is_show.
		if (is_show) {
			return;
		}
		is_show = true;
		shareList.clear();
		shareList.addAll(addList);
		activity = ac;

		this.commonShareParams = p;
		this.onShareListener = onShareListener;
		this.fragmentManager = fm;
		this.rootView = root;

		// attach to current activity:
		FragmentTransaction transaction = fm.beginTransaction();

		// setting animation for fragment
		transaction.setCustomAnimations(
				R.anim.fragmentv_slide_bottom_enter, 0, 0,
				R.anim.fragmentv_slide_top_exit);

		// Add the fragment to the activity, pushing this transaction
		// on to the back stack.
		transaction.add(containId, this, "ShareFragment");

		// Putting the transaction on the back stack lets removeFragment undo it with popBackStack,
		// which plays the last animation given above (the top-exit slide) as this fragment leaves;
		// the bottom-enter slide plays when it is added.
		transaction.addToBackStack(null);

		// commitAllowingStateLoss does not throw if the activity state has already been saved, but
		// the transaction can then be lost on restore; the commit itself runs later, not inside
		// this call.
		transaction.commitAllowingStateLoss();

		// 创建背景
		llPageBg = new LinearLayout(ac);

		// The overlay fills the root and is added as its last child, so it draws over the children
		// already there.
		llPageBg.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		llPageBg.setBackgroundColor(ac.getResources().getColor(
				R.color.half_transparent));
		llPageBg.setAlpha(1.0f);
		root.addView(llPageBg);

		// Alpha 1 above is the end value; this set drives the visible fade from 0 to 1 over 500
		// ms, and fillAfter keeps the final state.
		AnimationSet bgAnimateSet = new AnimationSet(true);
		AlphaAnimation bg_alpha_anim = new AlphaAnimation(0, 1.0f);
		bg_alpha_anim.setDuration(500);
		bg_alpha_anim.setFillAfter(true);

		bgAnimateSet.addAnimation(bg_alpha_anim);
		llPageBg.startAnimation(bgAnimateSet);
		// The listener is attached after startAnimation but before the next frame actually starts
		// the animation, so its start callback still fires.
		bgAnimateSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Overlay taps close the panel from the moment the fade-in starts; the captured fm
				// and root are the ones passed to this call.
				llPageBg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						removeFragment(fm, root);
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The cancel button gets its listener only after the 500 ms fade-in ends, so
				// tapping it earlier does nothing.
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						removeFragment(fm, root);
					}
				});
				initShareAction(fm, root);
			}
		});
	}

	public LinearLayout getLlPageBg() {
		return llPageBg;
	}

	/**
	 * Example: two overlay taps 100 ms apart; the first passes both checks, sets bg_locker and
	 * starts the 300 ms fade, the second returns at the bg_locker check. A call while the panel is
	 * not shown returns at the is_show check.
	 */
	public void removeFragment(FragmentManager fm, final FrameLayout root) {
		if (!bg_locker) {
			if (!this.is_show)
				return;
			bg_locker = true;
			// Pops the top back-stack entry, which is the one toggleFragment pushed as long as
			// nothing was added after it.
			fm.popBackStack();

			AnimationSet bgAnimateSet = new AnimationSet(true);
			AlphaAnimation bg_alpha_anim = new AlphaAnimation(1.0f, 0);
			bg_alpha_anim.setDuration(300);
			// fillAfter holds the overlay at alpha 0 between the end of the fade and its removal.
			bg_alpha_anim.setFillAfter(true);

			bgAnimateSet.addAnimation(bg_alpha_anim);
			llPageBg.startAnimation(bgAnimateSet);
			bgAnimateSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					bg_locker = true;
					// The overlay stays clickable during the fade, so its listener is swapped for
					// an empty one: taps are consumed and do not start another removal or reach
					// views below.
					llPageBg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Removing the overlay and clearing both flags at the end lets toggleFragment
					// show the panel again.
					root.removeView(llPageBg);
					is_show = false;
					bg_locker = false;
				}
			});
		}
	}

	/**
	 * For callers without the manager or root: uses the fragmentManager and rootView stored by
	 * toggleFragment, so it must not run before toggleFragment. It sets bg_locker when the fade
	 * starts rather than before popBackStack as the two-argument form does.
	 */
	public void removeFragment() {
		if (!bg_locker) {
			if (!this.is_show)
				return;
			fragmentManager.popBackStack();

			AnimationSet bgAnimateSet = new AnimationSet(true);
			AlphaAnimation bg_alpha_anim = new AlphaAnimation(1.0f, 0);
			bg_alpha_anim.setDuration(300);
			bg_alpha_anim.setFillAfter(true);

			bgAnimateSet.addAnimation(bg_alpha_anim);
			llPageBg.startAnimation(bgAnimateSet);
			bgAnimateSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					bg_locker = true;
					llPageBg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					rootView.removeView(llPageBg);
					is_show = false;
					bg_locker = false;
				}
			});
		}
	}

	private void initShareAction(final FragmentManager fm,
			final FrameLayout root) {
	}

	/**
	 * 微信分享，分享缩略图图片。
	 */
	public void weixin(final boolean isWechat) {

		// The thumbnail is fetched on an I/O thread and the share call runs on the main thread; a
		// load error goes to SubscriberBase's handler and no share is attempted.
		getImage().subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SubscriberBase<Bitmap>() {
					@Override
					public void doOnCompleted() {
						super.doOnCompleted();
					}

					@Override
					public void doOnError(Throwable t) {
						super.doOnError(t);
					}

					@Override
					public void doOnNext(Bitmap bitmap) {
						super.doOnNext(bitmap);
						ShareSdkParams sp = new ShareSdkParams();
						sp.setImageBmp(bitmap);
						// No installed-client check is made for WeChat, unlike qq and weibo.
						if(isWechat){
							ShareUtils.shareImage(Wechat.NAME, sp, null);
						}else{
							ShareUtils.shareImage(WechatMoments.NAME, sp, null);
						}

					}
				});
	}

	/**
	 * 分享到QQ或QQ空间
	 */
	public void qq(final boolean isQQ) {
		// QQ and QZone receive a file path rather than a bitmap, so the thumbnail is first written
		// to the cache file by getScreenPath.
		getScreenPath().subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SubscriberBase<String>() {
					@Override
					public void doOnCompleted() {
						super.doOnCompleted();
					}

					@Override
					public void doOnError(Throwable t) {
						super.doOnError(t);
					}

					@Override
					public void doOnNext(String imagePath) {
						super.doOnNext(imagePath);

						// The client check runs after the image has been downloaded and written,
						// so a missing client still costs one download and file write.
						if (!PlatformShareManager.isValidCientQQ()) {
							ToastUtils.show("没有安装QQ客户端", 0);
							return;
						}

						ShareSdkParams sp = new ShareSdkParams();
						sp.setImagePath(imagePath);

						if(isQQ){
							ShareUtils.shareImage(QQ.NAME, sp, null);
						}else{
							ShareUtils.shareImage(QZone.NAME, sp, null);
						}

					}
				});
	}

	/**
	 * 分享到微博
	 */
	public void weibo() {
		getImage().subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SubscriberBase<Bitmap>() {
					@Override
					public void doOnCompleted() {
						super.doOnCompleted();
					}

					@Override
					public void doOnError(Throwable t) {
						super.doOnError(t);
					}

					@Override
					public void doOnNext(Bitmap bitmap) {
						super.doOnNext(bitmap);
						// As in qq, the client check comes after the thumbnail has been
						// downloaded.
						if (!PlatformShareManager.isValidClientSina()) {
							ToastUtils.show("没有安装微博客户端", 0);
							return;
						}
						ShareSdkParams sp = new ShareSdkParams();
						sp.setImageBmp(bitmap);
						ShareUtils.shareImage(SinaWeibo.NAME, sp, null);

					}
				});
	}

	/**
	 * 同步加载分享缩略图
	 * 
	 * @return 缩略图，加载失败时为 null
	 */
	public Bitmap shotScreen() {
		// Blocks the calling thread while the image downloads; in this class it is called only
		// from getScreenPath, which runs on the I/O scheduler. An IOException is logged and turns
		// into null.
		Bitmap bm = null;
		try {
			bm = PicassoEx.with(getActivity()).load(commonShareParams.getThumb_url()).get();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}

	public Observable<Bitmap> getImage() {
		// Each subscription starts a new download because create runs call once per subscriber; on
		// success the bitmap is emitted and the stream completes.
		return Observable.create(new Observable.OnSubscribe<Bitmap>() {
			@Override
			public void call(Subscriber<? super Bitmap> subscriber) {
				try {
					Bitmap bitmap = PicassoEx.with(getActivity()).load(commonShareParams.getThumb_url())
							.get();
					subscriber.onNext(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
				subscriber.onCompleted();
			}
		});
	}

	/**
	 * Appends the current time in milliseconds to type, or returns the time alone for null; for
	 * example type "img" at 1500 ms gives "img1500".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Emits the absolute path of the thumbnail written to a cache file, or an error if the
	 * download fails or compress returns false.
	 */
	private Observable<String> getScreenPath() {
		return Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> subscriber) {
				// The directory is built from the app's current root and its image cache folder,
				// and created with its parents if missing.
				String localPath = AppConfig.getCurrentRoot() + "/"
						+ AppConfig.getIMG_CACHE_PATH() + "/";
				File dir = new File(localPath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// One fixed file name is reused, so each QQ share overwrites the previous image;
				// deleting and recreating it starts from an empty file. A failure to create it is
				// only logged, since FileOutputStream below creates the file if it is missing.
				File imgFile = new File(localPath + "img.jpg");
				if (imgFile.exists()) {
					imgFile.delete();
				}
				try {
					imgFile.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				// The thumbnail is downloaded synchronously on this I/O thread; a null result ends
				// the stream with an error before anything is written.
				Bitmap bitmap = shotScreen();
				if (bitmap == null) {
					subscriber.onError(new IOException("thumbnail load failed"));
					return;
				}
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(imgFile);
					// The data is written as PNG even though the name ends in .jpg. PNG is
					// lossless, so the quality value 90 has no effect. If compress returns false,
					// the subscriber receives an error.
					try {
						if (bitmap
								.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
							fos.flush();
							fos.close();
							subscriber.onNext(imgFile.getAbsolutePath());
							subscriber.onCompleted();
						} else {
							subscriber.onError(new IOException("compress failed"));
						}
					} finally {
						// Runs on every path once the stream is open; closing an already-closed
						// FileOutputStream has no effect, so the earlier close on success does not
						// make this one fail.
						fos.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					subscriber.onError(e);
				} catch (IOException e) {
					e.printStackTrace();
					subscriber.onError(e);
				}
			}
		});
	}

	/**
	 * Only forwards to the base class; no request codes are handled here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only forwards to the base class; the overlay is removed by removeFragment, not here.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
