/*
 * Shows a full-screen share sheet that sends a web page to one of five third-party platforms. The
 * caller creates it with newInstance and must pass content through setShareParams before any share
 * button is tapped, since share reads those fields directly. The binding class routes each
 * platform button to doShareData, and the backdrop and the cancel button to cancel. doShareData
 * maps the clicked id to a platform name, and share hands a ShareSdkParams to
 * PlatformShareManager.
 */
package com.gallabex.me.ui.share;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.sharesdk.ShareSdkParams;
import com.gallabex.me.sharesdk.platform.PlatformShareManager;
import com.gallabex.me.util.ToastUtils;

import java.util.HashMap;

public class ShareUtilDialog extends DialogFragment {

	/**
	 * Content for one share: share reads title, des and shareUrl, and takes the image from
	 * AppConfig rather than from thumUrl.
	 */
	public static class ShareParams {
		public String title;
		public String des;
		public String shareUrl;
		public String thumUrl;
		public String content;

	}
	public static ShareUtilDialog newInstance() {
		ShareUtilDialog dialog = new ShareUtilDialog();
		return dialog;
	}

	private ShareParams mShareParams;
	public void setShareParams(ShareParams mShareParams) {
		this.mShareParams = mShareParams;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题 并全屏 start
		int style = DialogFragment.STYLE_NORMAL;
		// A translucent, full-screen theme without a title lets the layout cover the whole screen
		// over the activity.
		int theme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
		setStyle(style, theme);
		// 设置无标题 并全屏 end
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 设置无标题
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置宽高为屏幕宽高
		final Window window = getDialog().getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = DisplayAdapter.getWidthPixels();
		params.height = DisplayAdapter.getHeightPixels();
		window.setAttributes(params);
		// 设置宽高为屏幕宽高 end

		View v = inflater.inflate(R.layout.share_dialog, container, false);
		ButterKnife.bind(this, v);
		return v;
	}

	/**
	 * Called for each platform button: share_friend goes to the WeChat moments timeline and
	 * share_wechat to a WeChat chat. Any id not listed here is ignored.
	 */
	public void doShareData(View v) {
		switch (v.getId()) {
		case R.id.share_friend:				
			shareTimeLine();
			break;
		case R.id.share_qq:
			shareQQ();
			break;
		case R.id.share_qqzone:
			shareQQZone();
			break;
		case R.id.share_wechat:
			shareWechat();
			break;
		case R.id.share_weibo:
			shareWeibo();
			break;


		}
	}

	private void shareWeibo() {
		share(SinaWeibo.NAME);
	}

	private void shareQQ() {
		share(QQ.NAME);
	}

	private void shareQQZone() {
		share(QZone.NAME);
	}

	private void shareTimeLine() {
		share(WechatMoments.NAME);
	}

	private void shareWechat() {
		share(Wechat.NAME);
	}

	/**
	 * Throws NullPointerException if setShareParams was never called. Only a completed share shows
	 * a toast, and its text comes from the application context, so showing it does not need this
	 * fragment to still be attached.
	 */
	private void share(String name) {
		ShareSdkParams params = new ShareSdkParams();
		params.setTitle(mShareParams.title);
		params.setText(mShareParams.des);
		params.setUrl(mShareParams.shareUrl);
		params.setImageUrl(AppConfig.getShareExplWXImage());
		PlatformShareManager manager = new PlatformShareManager();
		manager.shareWebPager(name, params, new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				// 吐司提示
				ToastUtils.show(MEApplication.get().getString(R.string.wxshare_success), Toast.LENGTH_SHORT);
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {

			}

			@Override
			public void onCancel(Platform platform, int i) {

			}
		});
	}

	public void cancel() {
		// Allowing state loss lets the dialog close even after the activity has saved its state,
		// where a plain dismiss would throw.
		dismissAllowingStateLoss();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
