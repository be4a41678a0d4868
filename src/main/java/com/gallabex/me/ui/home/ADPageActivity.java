/*
 * Full-screen splash advertisement that shows an image, opens a target when tapped if action data
 * is given, and closes itself after a countdown or when the skip button is pressed. onCreate binds
 * the views and hides the action bar. It then, in order, loads the image from the intent's path,
 * wires the tap action and the skip button, and starts a ValueAnimator used only as a timer whose
 * end calls finish(). onDestroy cancels that animator.
 */
package com.gallabex.me.ui.home;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.util.LogUtil;
import com.squareup.picasso.PicassoEx;

import java.io.File;
import java.lang.reflect.Field;

public class ADPageActivity extends ActionBarBaseActivity {
    /**
     * Intent extra keys read in onCreate: the image path or URL, dispatch data for taps, the
     * countdown length in seconds, and whether the skip button is shown.
     */
    public static final String KEY_AD_IMAGE_URL_PATH = "KEY_AD_IMAGE_LOCAL_PATH";
    public static final String KEY_AD_ACTION_DATA = "KEY_AD_ACTION_DATA";
    public static final String KEY_AD_SKIP_TIME = "KEY_AD_SKIP_TIME";
    public static final String KEY_AD_SKIPABLE = "KEY_AD_SKIPABLE";

    @BindView(R.id.ad_image)
    ImageView adImage;
    @BindView(R.id.click_skip_btn)
    TextView clickSkipBtn;

    private static final String TAG = "ADPageActivity";

    /**
     * Held so onDestroy can cancel it; null until skipCountDown runs.
     */
    ValueAnimator adValueAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // If the path is empty, loadImage calls finish(), but onCreate still runs the remaining
        // setup, including starting the countdown.
        loadImage(getIntent().getStringExtra(KEY_AD_IMAGE_URL_PATH));
        initAction(getIntent().getStringExtra(KEY_AD_ACTION_DATA));
        initButton();
        // Missing extras default to 0 seconds and a visible skip button; with 0 the animator has a
        // 0 ms duration and ends right away, closing the page.
        skipCountDown(getIntent().getLongExtra(KEY_AD_SKIP_TIME, 0), getIntent().getBooleanExtra(KEY_AD_SKIPABLE, true));
    }

    private void initAction(final String data) {
        // Without action data the image gets no click listener and taps do nothing.
        if (data != null) {
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppEvent.onEvent("ad_start_711");
                    AppEvent.onEvent("splash_screen_ads_clicks_10_2_6");
                    DispatcherActivityUtils.startActivityForData(ADPageActivity.this, data);
                }
            });
        }
    }

    /**
     * The flag only changes the button's visibility; the timer runs either way, so an ad that
     * cannot be skipped still closes when time runs out.
     */
    private void skipCountDown(long time, boolean can_skip) {
        if (can_skip) {
            clickSkipBtn.setVisibility(View.VISIBLE);
        } else {
            clickSkipBtn.setVisibility(View.GONE);
        }
        resetValueAnimator();//强制将系统动画时长缩放设为1
        // The animated values are never read and only the end callback matters, so the animator
        // acts as a timer of time seconds; for example, time=5 ends after 5000 ms.
        adValueAnimator = ValueAnimator.ofInt(0, (int) time);
        adValueAnimator.setDuration(time * 1000);//乘以1000转换为毫秒
        adValueAnimator.setInterpolator(new LinearInterpolator());
        adValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                AppEvent.onEvent("splash_screen_ads_skip_button_clicks_10_2_6");
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        adValueAnimator.start();
    }


    /**
     * Uses reflection to set ValueAnimator's private static duration scale, so the system scale no
     * longer stretches or shortens the timer. If the field is missing or inaccessible, the stack
     * trace is printed and the timer keeps the system scale.
     */
    private void resetValueAnimator() {
        try {
            Field field = ValueAnimator.class.getDeclaredField("sDurationScale");
            field.setAccessible(true);
            LogUtil.eWhenDebug("sDurationScale","sDurationScale===="+field.getFloat(null));
            field.set(null, 1.0f);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void initButton() {
        clickSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                AppEvent.onEvent("skip_ad_start_711");
            }
        });
    }

    private void loadImage(String path) {
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }

        // The file name is the text after the last '/', so ads/banner.jpg gives banner.jpg. A path
        // without '/' is used whole, since lastIndexOf returns -1.
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        String filePath = AppConfig.getIMG_CACHE_PATH_ALL() + "/" + fileName;
        boolean exist = new File(filePath).exists();

        // The cached file is used only when it exists and write-storage permission is granted;
        // otherwise PicassoEx loads the original path.
        if (exist && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            adImage.setImageURI(Uri.parse(filePath));
        } else {
            LogUtil.dWhenDebug(TAG, "No image storage");
            PicassoEx.with(this).load(path).into(adImage);
        }
    }


    @Override
    protected void onDestroy() {
        if (adValueAnimator != null) {
            adValueAnimator.cancel();
        }
        super.onDestroy();
    }
}
