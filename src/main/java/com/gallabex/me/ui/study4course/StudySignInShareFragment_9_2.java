/*
 * Shows a captured sign-in image in a full-screen dialog sized from the screen height, and shares
 * a snapshot of it from five buttons to WeChat, WeChat Moments, QQ or Weibo. Each share first logs
 * the click through SystemApi.shareLogGo with the clock id and a per-button code, then draws
 * mContentWrapper into a bitmap with shotScreen. The WeChat and Weibo paths hand that bitmap
 * straight to PlatformShareManager, while the QQ path first writes it to a PNG in the image cache
 * and shares the file path. The QQ and Weibo paths pass listener, which forwards the outcome to an
 * optional ShareCallback and then dismisses the dialog. After starting a WeChat or Weibo share,
 * shareInner reports the clock-off when the share flag is set. onCreateView must have run before
 * any share, because it reads the arguments and sizes the views that shotScreen draws.
 */
package com.gallabex.me.ui.study4course;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.server.api3.SystemApi;
import com.gallabex.me.sharesdk.ShareSdkParams;
import com.gallabex.me.sharesdk.platform.PlatformShareManager;
import com.gallabex.me.ui.ActionBarBaseActivity;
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

public class StudySignInShareFragment_9_2 extends DialogFragment {
    /**
     * File name for the PNG that getScreenPath writes; each QQ share overwrites the same file.
     */
    public static final String NAME = "sign.png";
    ImageView mImage;
    RelativeLayout mBottomBar;
    LinearLayout mContentWrapper;
    FrameLayout.LayoutParams layoutParamsWrapper;
    LinearLayout.LayoutParams layoutParams;
    LinearLayout.LayoutParams layoutParamsBottom;
    private Bitmap mBitmap;
    private int width;
    private int height;
    private int image_height;
    private int image_width;
    /**
     * Set through setmCallback and called only from listener, so it is reached only by the QQ and
     * Weibo paths; the WeChat path passes a null listener.
     */
    private ShareCallback mCallback;
    /**
     * Passed to every shareLogGo call and to shareClockOff; it stays null when the three-argument
     * newInstance was used.
     */
    private String mClock_id;
    /**
     * Read with getBoolean, so it is false when the three-argument newInstance built the fragment,
     * and shareInner then does nothing.
     */
    private boolean mIsShare;

    /**
     * Packs the image, its pixel size, the clock id and the share flag into the arguments bundle,
     * so onCreateView can read them back after the fragment is recreated.
     */
    public static StudySignInShareFragment_9_2 newInstance(Bitmap bitmap, int width, int height,String clockId, boolean isShare) {
        StudySignInShareFragment_9_2 fragment = new StudySignInShareFragment_9_2();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bitmap", bitmap);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putString("id", clockId);
        bundle.putBoolean("share",isShare);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Same as the five-argument factory but without a clock id or share flag; those read back as
     * null and false.
     */
    public static StudySignInShareFragment_9_2 newInstance(Bitmap bitmap, int width, int height) {
        StudySignInShareFragment_9_2 fragment = new StudySignInShareFragment_9_2();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bitmap", bitmap);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        fragment.setArguments(bundle);
        return fragment;
    }

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, so this runs
        // before anything is inflated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        view = inflater.inflate(R.layout.signin_share_fragment, container, false);
        ButterKnife.bind(this, view);
        ((ActionBarBaseActivity) getActivity()).hideLoadingAnim();
        mBitmap = getArguments().getParcelable("bitmap");
        width = getArguments().getInt("width", 0);
        height = getArguments().getInt("height", 0);
        mClock_id=getArguments().getString("id");
        mIsShare=getArguments().getBoolean("share");
        // The image takes the full screen height minus 259dp left for the margins and the bottom
        // bar.
        image_height = DisplayAdapter.getHeightPixels() - DisplayAdapter.dip2px(259);
        // The width keeps the bitmap's aspect ratio; the 0.0 forces floating-point division.
        // Example: a screen 1920px high at density 3 gives 1920 - 777 = 1143; for a 720x1280
        // bitmap the width is 1143 / 1280 * 720 = 642.9, truncated to 642.
        image_width = (int) (image_height / (height + 0.0) * width);
        // The wrapper is 14dp wider than the image and 76dp taller, leaving room for padding and
        // the 62dp bottom bar set below.
        layoutParamsWrapper = new FrameLayout.LayoutParams(image_width + DisplayAdapter.dip2px(14), image_height + DisplayAdapter.dip2px(76));
        layoutParamsWrapper.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParamsWrapper.setMargins(0, DisplayAdapter.dip2px(70), 0, 0);
        mContentWrapper.setLayoutParams(layoutParamsWrapper);
        layoutParams = new LinearLayout.LayoutParams(image_width, image_height);
        mImage.setLayoutParams(layoutParams);
        // The bitmap is set as a background, so it stretches to exactly image_width x
        // image_height.
        BitmapDrawable drawable = new BitmapDrawable(mBitmap);
        mImage.setBackgroundDrawable(drawable);
        layoutParamsBottom = new LinearLayout.LayoutParams(image_width, DisplayAdapter.dip2px(62));
        mBottomBar.setLayoutParams(layoutParamsBottom);

        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume so the dialog window fills the screen width and the height below
        // the status bar; the dialog's default size would be smaller.
        getDialog().getWindow().setLayout(DisplayAdapter.getWidthPixels(),DisplayAdapter.getHeightPixels()-DisplayAdapter.getStatusBarHeight());
        super.onResume();
    }

    /**
     * Bound to both WeChat buttons, so the clicked view's id picks both the log code and the
     * target platform.
     */
    public void weixin(final View view) {
        switch (view.getId()){
            case R.id.wechat:
                SystemApi.shareLogGo(mClock_id,9,2,null);
                break;
            case R.id.pengyouquan:
                SystemApi.shareLogGo(mClock_id,9,1,null);
                break;
            default:
                break;
        }
        // Observable.just evaluates shotScreen here on the calling thread, so the snapshot is
        // taken at click time and subscribeOn only moves the emission.
        rx.Observable.just(shotScreen())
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
                    public void doOnNext(Bitmap item) {
                        super.doOnNext(item);
                        PlatformShareManager shareManager = new PlatformShareManager();
                        ShareSdkParams params = new ShareSdkParams();
                        params.setImageBmp(item);
                        if (view.getId() == R.id.wechat) {
                            shareManager.shareImage(Wechat.NAME, params,null);
                        }
                        if (view.getId() == R.id.pengyouquan) {
                            shareManager.shareImage(WechatMoments.NAME, params,null);
                        }
                        // Called right after the share is started; it does not wait for the share
                        // to succeed.
                        shareInner();
                    }
                });

    }

    /**
     * Bound to both the QQ and QQ Zone buttons; the id only picks the log code, and both then
     * share through QQ.NAME.
     */
    public void qq(final View view) {
        switch (view.getId()){
            case R.id.qq:
                SystemApi.shareLogGo(mClock_id,9,3,null);
                break;
            case R.id.qqzone:
                SystemApi.shareLogGo(mClock_id,9,4,null);
                break;
            default:
                break;
        }
        // getScreenPath takes the snapshot on the calling thread; the file write runs on the io
        // scheduler when subscribed.
        getScreenPath()
                .subscribeOn(Schedulers.io())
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
                    public void doOnNext(String item) {
                        super.doOnNext(item);
                        // The client check runs only after the PNG has been written, so the file
                        // is created even when the toast is shown.
                        if (!PlatformShareManager.isValidCientQQ()) {
                            ToastUtils.show("没有安装QQ客户端", Toast.LENGTH_SHORT);
                            return;
                        }
                        ShareSdkParams params = new ShareSdkParams();
                        params.setImagePath(item);
                        PlatformShareManager shareManager = new PlatformShareManager();
                        // Passing listener means the share's outcome reaches mCallback and
                        // dismisses the dialog.
                        shareManager.shareImage(QQ.NAME, params,StudySignInShareFragment_9_2.this.listener);
                    }
                });

    }


    /**
     * Takes no view because only one button is bound to it; it logs, snapshots on the calling
     * thread, checks for the Weibo client and shares the bitmap.
     */
    public void weibo() {
        SystemApi.shareLogGo(mClock_id,9,5,null);
        rx.Observable.just(shotScreen())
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
                    public void doOnNext(Bitmap item) {
                        super.doOnNext(item);
                        if (!PlatformShareManager.isValidClientSina()){
                            ToastUtils.show("没有安装微博客户端",Toast.LENGTH_SHORT);
                            return;
                        }
                        ShareSdkParams params = new ShareSdkParams();
                        params.setImageBmp(item);
                        PlatformShareManager shareManager = new PlatformShareManager();
                        // With listener passed, the outcome dismisses the dialog, while shareInner
                        // below still runs at once.
                        shareManager.shareWebPager(SinaWeibo.NAME, params,listener);
                        shareInner();
                    }
                });
    }

    /**
     * Draws whatever the wrapper shows right now into a new bitmap of the wrapper's size; it must
     * run after layout, since Bitmap.createBitmap throws on a zero width or height.
     */
    public Bitmap shotScreen() {
        int width = mContentWrapper.getWidth();
        int height = mContentWrapper.getHeight();
        // RGB_565 uses 2 bytes per pixel and has no alpha channel, so transparent areas come out
        // opaque.
        Bitmap bitmapScreen = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmapScreen);
        mContentWrapper.draw(canvas);
        return bitmapScreen;
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Every outcome ends the same way: notify mCallback if one is set, then close the dialog.
     */
    private PlatformActionListener listener = new PlatformActionListener() {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if (mCallback != null) {
                mCallback.onComplete();
            }
            StudySignInShareFragment_9_2.this.dismiss();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            if (mCallback != null) {
                mCallback.onError();
            }
            StudySignInShareFragment_9_2.this.dismiss();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            if (mCallback != null) {
                mCallback.onCancel();
            }
            StudySignInShareFragment_9_2.this.dismiss();
        }
    };


    /**
     * The snapshot is taken when this method is called; the returned Observable writes it to disk
     * and emits the file's absolute path only when subscribed.
     */
    private Observable<String> getScreenPath() {
        final Bitmap bitmap = shotScreen();
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // mkdirs creates any missing parent folders of the cache directory.
                String path = AppConfig.getCurrentRoot() + "/" + AppConfig.getIMG_CACHE_PATH() + "/";
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File file1 = new File(path + NAME);
                // Deleting first means the new PNG fully replaces the previous share's file.
                if (file1.exists()) {
                    file1.delete();
                }
                try {
                    // A failure here is only logged; opening the stream below then reports any
                    // real problem through onError.
                    file1.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                FileOutputStream fileOutputStream = null;
                try {

                    fileOutputStream = new FileOutputStream(file1);
                    // PNG is lossless, so Bitmap.compress ignores the 90 quality; a false return
                    // is turned into an IOException for the subscriber.
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream)) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        // The path is emitted only after the stream is flushed and closed, so the
                        // sharer reads a complete file.
                        subscriber.onNext(file1.getAbsolutePath());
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
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Only the QQ and Weibo paths pass listener, so only they reach this callback.
     */
    public void setmCallback(ShareCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Lets the host react to a QQ or Weibo share's outcome; each method is called just before the
     * dialog dismisses itself.
     */
    public interface ShareCallback {
        void onComplete();

        void onError();

        void onCancel();
    }

    /**
     * Reports the clock-off only when the fragment was created with the share flag set.
     */
    private void shareInner(){
        if(mIsShare){
            // The response is ignored; only observeOn is applied, so the request runs on whatever
            // scheduler StudyApi.shareClockOff already uses.
            StudyApi.shareClockOff(mClock_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<HashMap>() {
                @Override
                public void doOnCompleted() {
                    super.doOnCompleted();
                }

                @Override
                public void doOnError(Throwable e) {
                    super.doOnError(e);
                }

                @Override
                public void doOnNext(HashMap item) {
                    super.doOnNext(item);
                }
            });
        }
    }

}
