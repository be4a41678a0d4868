/*
 * Shows a dialog that previews a bitmap scaled to the screen height, with a QR code of the url
 * when one is given, and shares a snapshot of that preview through ShareSDK. onCreateView reads
 * the newInstance arguments and sizes the image, its wrapper and the bottom bar. The share
 * handlers are wired by the view binding. Each one logs the share through SystemApi, draws
 * mContentWrapper into a Bitmap with shotScreen(), and hands the result to PlatformShareManager.
 * The WeChat and Weibo handlers pass it as a Bitmap; the QQ handler passes the path of a PNG
 * written by getScreenPath(). mListener closes the dialog when the share ends.
 */
package com.gallabex.me.ui.study4audio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.server.api3.SystemApi;
import com.gallabex.me.sharesdk.ShareSdkParams;
import com.gallabex.me.sharesdk.platform.PlatformShareManager;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.util.QRCode;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OneWordShareFragment extends DialogFragment {

	View view;
	ImageView mImage;
	RelativeLayout mContentWrapper;
	RelativeLayout mBottomBar;
	ImageView mPicErweima;
	private Bitmap mBitmap;
	private int width;
	private int height;
	private int image_width;
	private int image_height;
	private String id;
	private String url;
	/**
	 * Fixed file name under the image cache directory. getScreenPath() deletes and rewrites this
	 * file on every call, so only the latest snapshot is kept.
	 */
	public static final String NAME = "sign.png";
	FrameLayout.LayoutParams layoutParamsWrapper;
	RelativeLayout.LayoutParams layoutParams;
	RelativeLayout.LayoutParams layoutParamsBottom;

	/**
	 * With this overload no 'url' key is stored. onCreateView then leaves the QR image unset, and
	 * every shareLogGo call receives a null url.
	 */
	public static OneWordShareFragment newInstance(Bitmap bitmap,int width,int height,String id,boolean isShare) {
		OneWordShareFragment fragment = new OneWordShareFragment();
		Bundle arg = new Bundle();
		arg.putParcelable("bitmap", bitmap);
		arg.putInt("width", width);
		arg.putInt("height", height);
		arg.putString("id", id);
		arg.putBoolean("share", isShare);
		fragment.setArguments(arg);
		return fragment;
	}

	public static OneWordShareFragment newInstance(Bitmap bitmap,int width,int height,String url, String id) {
		OneWordShareFragment fragment = new OneWordShareFragment();
		Bundle arg = new Bundle();
		arg.putParcelable("bitmap", bitmap);
		arg.putString("url", url);
		arg.putInt("width", width);
		arg.putInt("height", height);
		arg.putString("id", id);

		fragment.setArguments(arg);
		return fragment;
	}
    @Override
    public void onResume() {
		// Resizes the dialog window each time the fragment resumes, to the full screen width and
		// the screen height minus the status bar.
		int dialogWidth = DisplayAdapter.getWidthPixels();
		int dialogHeight = DisplayAdapter.getHeightPixels() - DisplayAdapter.getStatusBarHeight();
		getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
		super.onResume();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The no-title feature has to be requested before the dialog's content is set, and
		// DialogFragment sets that content only after onCreateView returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		view = inflater.inflate(R.layout.one_share_fragment, container, false);
		// Binding must come before any use of mPicErweima, mImage, mContentWrapper or mBottomBar,
		// which are null until then. The host activity must be an ActionBarBaseActivity, or the
		// cast on the next statement throws ClassCastException.
		ButterKnife.bind(this, view);
		((ActionBarBaseActivity) getActivity()).hideLoadingAnim();
		url = getArguments().getString("url");
		if (url != null) {
			mPicErweima.setImageBitmap(QRCode.createQRCode(url));
		}
		mBitmap = getArguments().getParcelable("bitmap");
		width = getArguments().getInt("width",0);
		height = getArguments().getInt("height",0);
		image_height = DisplayAdapter.getHeightPixels() - DisplayAdapter.dip2px(228);
		// Scales the width to keep the bitmap's aspect ratio at the chosen height. The +0.00
		// forces floating-point division; int division would truncate the ratio to 0. Example:
		// image_height 1236 with width 1080 and height 1920 gives 1236.0/1920*1080 = 695.25, which
		// the cast turns into 695.
		image_width = (int) ((image_height+0.00)/height*width);
		id = getArguments().getString("id");
		// The wrapper is 45dp taller than the image, to hold the part of the bottom bar that lies
		// below the image, and its top margin pushes it 70dp down.
		layoutParamsWrapper = new FrameLayout.LayoutParams(image_width, image_height + DisplayAdapter.dip2px(45));
		layoutParamsWrapper.gravity = Gravity.CENTER_HORIZONTAL;
		layoutParamsWrapper.setMargins(0,DisplayAdapter.dip2px(70),0,0);
		mContentWrapper.setLayoutParams(layoutParamsWrapper);
		layoutParams = new RelativeLayout.LayoutParams(image_width,image_height);
		mImage.setLayoutParams(layoutParams);
		Drawable drawable = new BitmapDrawable(mBitmap);
		mImage.setBackgroundDrawable(drawable);
		layoutParamsBottom = new RelativeLayout.LayoutParams(image_width, DisplayAdapter.dip2px(62));
		layoutParamsBottom.addRule(RelativeLayout.BELOW, R.id.image);
		// The 62dp bar is placed under the image and pulled up 17dp, so it overlaps the image by
		// 17dp and its other 45dp exactly fill the wrapper's extra height.
		layoutParamsBottom.setMargins(0,-DisplayAdapter.dip2px(17),0,0);
		mBottomBar.setLayoutParams(layoutParamsBottom);
		return view;
	}

	/**
	 * Success, error and cancel all dismiss the dialog, so it closes however the share ends.
	 */
	PlatformActionListener mListener = new PlatformActionListener() {
		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
			dismiss();
		}

		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			dismiss();
		}

		@Override
		public void onCancel(Platform platform, int i) {
			dismiss();
		}
	};

	/**
	 * Handles both the wechat and pengyouquan buttons. The view id only chooses the arguments
	 * logged through shareLogGo; either button then shares the snapshot with Wechat.NAME.
	 */
	public void weixin(final View v) {
		switch (v.getId()) {
			case R.id.wechat:
				SystemApi.shareLogGo(id, 5, 2,url);
				break;
			case R.id.pengyouquan:
				SystemApi.shareLogGo(id, 5, 1,url);
				break;
		}
		// subscribeOn(io) moves only the emission of the bitmap, which is already drawn. doOnNext
		// runs on the main thread, where the share request starts.
		Observable.just(shotScreen())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SubscriberBase<Bitmap>() {
					@Override
					public void doOnCompleted() {
						super.doOnCompleted();
					}

					@Override
					public void doOnError(Throwable e) {
						super.doOnError(e);
					}

					@Override
					public void doOnNext(Bitmap s) {
						super.doOnNext(s);
						ShareSdkParams shareSdkParams = new ShareSdkParams();
						shareSdkParams.setImageBmp(s);
						PlatformShareManager manager = new PlatformShareManager();
						manager.shareImage(Wechat.NAME,shareSdkParams,mListener);
					}
				});
	}

	/**
	 * Handles the qq and qqzone buttons. Both log through shareLogGo with different arguments and
	 * then share the path of the written file, not a Bitmap.
	 */
	public void qq(final View v) {

		switch (v.getId()) {
			case R.id.qqzone:
				SystemApi.shareLogGo(id, 5, 4,url);
				break;
			case R.id.qq:
				SystemApi.shareLogGo(id, 5, 3,url);
				break;
		}

		// The PNG is written on the io thread and its path is delivered on the main thread. A
		// write failure goes to doOnError instead of doOnNext, so no share starts.
		getScreenPath().subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SubscriberBase<String>() {
					@Override
					public void doOnCompleted() {
						super.doOnCompleted();
					}

					@Override
					public void doOnError(Throwable e) {
						super.doOnError(e);
					}

					@Override
					public void doOnNext(String s) {
						super.doOnNext(s);
						// The client check runs after the file is written, so when QQ is not
						// installed the snapshot is still saved and only a toast is shown.
						if(!PlatformShareManager.isValidCientQQ()){
							ToastUtils.show("没有安装QQ客户端",Toast.LENGTH_SHORT);
							return;
						}
						ShareSdkParams shareSdkParams = new ShareSdkParams();
						shareSdkParams.setImagePath(s);
						PlatformShareManager platformShareManager = new PlatformShareManager();
						platformShareManager.shareImage(QQ.NAME,shareSdkParams,mListener);
					}
				});
	}

	public void weibo() {
		SystemApi.shareLogGo(id, 5, 5,url);
		Observable.just(shotScreen())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SubscriberBase<Bitmap>() {
					@Override
					public void doOnCompleted() {
						super.doOnCompleted();
					}

					@Override
					public void doOnError(Throwable e) {
						super.doOnError(e);
					}

					@Override
					public void doOnNext(Bitmap s) {
						super.doOnNext(s);
						ShareSdkParams shareSdkParams = new ShareSdkParams();
						shareSdkParams.setImageBmp(s);
						PlatformShareManager platformShareManager = new PlatformShareManager();
						platformShareManager.shareImage(SinaWeibo.NAME,shareSdkParams,mListener);
					}
				});
	}

	/**
	 * Draws the laid-out mContentWrapper into a new RGB_565 bitmap, which has no alpha channel, so
	 * transparent areas come out black. It must run after layout, because Bitmap.createBitmap
	 * throws IllegalArgumentException when the width or height is 0.
	 */
	public Bitmap shotScreen() {
		Bitmap bitmap = Bitmap.createBitmap(mContentWrapper.getWidth(), mContentWrapper.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		mContentWrapper.draw(canvas);
		return bitmap;
	}

	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	private Observable<String> getScreenPath() {
		// Like the Bitmap shares, the snapshot is drawn on the calling thread when
		// getScreenPath() is called.
		final Bitmap bitmap = shotScreen();
		return Observable.create(new Observable.OnSubscribe<String>() {
			@Override
			public void call(Subscriber<? super String> subscriber) {
				String path = AppConfig.getCurrentRoot() + "/" + AppConfig.getIMG_CACHE_PATH() + "/";
				File dir = new File(path);
				if (!dir.exists()) dir.mkdirs();
				File file = new File(path + NAME);
				if (file.exists()) {
					file.delete();
				}
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				FileOutputStream fout = null;
				try {
					fout = new FileOutputStream(file);
					// PNG is lossless, so compress ignores the quality value 90. A false return is
					// passed to the subscriber as an IOException.
					if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fout)) {
						fout.flush();
						fout.close();
						// The path is emitted and the stream completed only after the file is
						// flushed and closed, so the share reads the whole file.
						subscriber.onNext(file.getAbsolutePath());
						subscriber.onCompleted();
					} else {
						subscriber.onError(new IOException("Bitmap compress failed"));
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					subscriber.onError(e);
				} catch (IOException e) {
					e.printStackTrace();
					subscriber.onError(e);
				} finally {
					if (fout != null) {
						try {
							fout.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

}
