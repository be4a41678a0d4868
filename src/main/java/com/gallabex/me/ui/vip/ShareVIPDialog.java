/*
 * Full-screen translucent dialog that shares a web page link to WeChat friends or WeChat Moments
 * through ShareSDK. Callers create it with newInstance, fill the payload with setParams and then
 * call show. The generated ShareVIPDialog_ViewBinding routes row clicks to share, and routes the
 * cancel button and the root view to cancel. doShareData picks the target by the clicked view id,
 * builds a ShareSdkParams for PlatformShareManager together with the caller's listener, and closes
 * the dialog.
 */
package com.gallabex.me.ui.vip;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.sharesdk.ShareSdkParams;
import com.gallabex.me.sharesdk.platform.PlatformShareManager;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.ToastUtils;

public class ShareVIPDialog extends DialogFragment {
    private static final String TAG = "ShareVIPDialog";

    /**
     * Templates offered to callers: each TITLE_ value takes one string through its %1$s
     * placeholder, for example via String.format, while the DES_ values are used as they are.
     */
    public static final String TITLE_COURSE_SHARE = "我是%1$s，我要成为口语达人";
    public static final String TITLE_COURSE_BOUGHT = "我是%1$s，奖学金分给你";

    public static final String DES_COURSE_SHARE = "给你个红包，跟我一起加入魔方学习大军吧~";
    public static final String DES_COURSE_BOUGHT = "刚刚正式成为一名魔方英语学员，让我们携手一起蜕变吧~";

    public static final String TITLE_VIP_SHARE = "我是%1$s，正要加入英语魔方秀会员";
    public static final String TITLE_VIP_BOUGHT = "我是%1$s，刚刚成为了英语魔方秀会员";

    public static final String DES_VIP_SHARE = "红包分给你，快来陪我狂虐口语~";
    public static final String DES_VIP_BOUGHT = "奖学金分给你，让我们携手一起蜕变吧~";

    /**
     * These fields are set only by setParams, so setParams must run before a share row is clicked
     * or null values are sent.
     */
    private String title;
    private String shareUrl;
    private String thumbUrl;
    private String des;
    private String dialogTitle;

    private PlatformActionListener mPlatformActionListener;

    private Unbinder mUnbinder;

    /**
     * Assigned by ShareVIPDialog_ViewBinding in onCreateView and nulled by its unbind, so they are
     * valid only between onCreateView and onDestroyView; they are package-private so the binding
     * can write them.
     */
    LinearLayout mCopyUrl;
    TextView mTitle;
    LinearLayout mShareBtnWechatFriend;
    LinearLayout mShareBtnTimeLine;
    ImageView mShareImage;
    TextView mShareTitle;
    Button mCancelButton;
    LinearLayout mCancelButtonWrapper;
    FrameLayout mRootView;

    public static ShareVIPDialog newInstance() {
        return new ShareVIPDialog();
    }

    public void setParams(String dialogTitle, String link, String title, String des, String thumbUrl, PlatformActionListener platformActionListener) {
        this.shareUrl = link;
        // The suffix is joined with '&', so link should already carry a query string: a link
        // ending in '?id=7' with versionName V becomes '...?id=7&v=android_V'. The same value is
        // used for both sharing and copying.
        this.shareUrl = shareUrl + "&v=android_" + MEApplication.getPackageInfo().versionName;
        this.title = title;
        this.des = des;
        this.thumbUrl = thumbUrl;
        this.dialogTitle = dialogTitle;
        mPlatformActionListener = platformActionListener;
    }

    public void show(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, "share");
        // commitAllowingStateLoss does not throw if the host activity has already saved its state;
        // the tag 'share' identifies this fragment in the FragmentManager.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built, for the fullscreen theme to
        // apply.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The window feature must be requested before any content is added, so it comes first; the
        // window is then sized to the full display pixels reported by DisplayAdapter.
        this.getDialog().requestWindowFeature(
                Window.FEATURE_NO_TITLE);
        Window window = this.getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DisplayAdapter.getWidthPixels();
        layoutParams.height = DisplayAdapter.getHeightPixels();
        window.setAttributes(layoutParams);

        View view = inflater.inflate(R.layout.share_course_window, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // INVISIBLE rather than GONE, so the copy row is hidden but still keeps its space in the
        // layout.
        mCopyUrl.setVisibility(View.INVISIBLE);
        return view;
    }

    public void share(final View v) {
        doShareData(v);
    }

    private void doShareData(View v) {
        // An empty or null thumbnail falls back to the configured default image, and that fallback
        // is written back to the field so later clicks reuse it. An id that matches no case still
        // reaches the dismiss below.
        thumbUrl = TextUtils.isEmpty(thumbUrl) ? AppConfig.getShareExplWXImage() : thumbUrl;
        switch (v.getId()) {
            case R.id.share_btn_wechat_friend: {
                shareWechat(title, des, thumbUrl, shareUrl);
                break;
            }
            case R.id.share_btn_time_line: {
                shareTimeLine(title, des, thumbUrl, shareUrl);
                break;
            }
            case R.id.copy_url: {
                ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(this.shareUrl);
                ToastUtils.show("已经复制到剪贴板", Toast.LENGTH_SHORT);
                break;
            }
        }
        // Runs after every branch, so the dialog closes as soon as the request is handed off; the
        // share outcome only reaches mPlatformActionListener.
        this.dismissAllowingStateLoss();
    }

    /**
     * 分享到朋友圈
     */
    private void shareTimeLine(String title, String des, String url, String link) {
        // Parameter url is the thumbnail and link is the shared page, so setUrl takes link and
        // setImageUrl takes url.
        ShareSdkParams shareTimeLineParams = new ShareSdkParams();
        shareTimeLineParams.setTitle(title);
        shareTimeLineParams.setText(des);
        shareTimeLineParams.setUrl(link);
        shareTimeLineParams.setImageUrl(url);
        PlatformShareManager shareManager = new PlatformShareManager();
        LogUtil.dWhenDebug(TAG, "shareTimeLine: title=" + title + ",des=" + des);
        shareManager.shareWebPager(WechatMoments.NAME, shareTimeLineParams, mPlatformActionListener);
    }

    /**
     * 分享到微信好友
     */
    private void shareWechat(String title, String des, String url, String link) {
        ShareSdkParams shareWechatParams = new ShareSdkParams();
        shareWechatParams.setTitle(title);
        shareWechatParams.setText(des);
        shareWechatParams.setUrl(link);
        shareWechatParams.setImageUrl(url);
        PlatformShareManager shareManager = new PlatformShareManager();
        // Same parameter mapping as shareTimeLine, but sent to the Wechat.NAME friends target.
        shareManager.shareWebPager(Wechat.NAME, shareWechatParams, mPlatformActionListener);
    }

    /**
     * Bound to both the cancel button and the root view, so a tap on the background also closes
     * the dialog without sharing.
     */
    public void cancel() {
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding's unbind throws when called a second time, so the reference is cleared right
        // after use.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
