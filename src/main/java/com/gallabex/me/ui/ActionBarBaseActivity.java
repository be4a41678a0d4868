package com.gallabex.me.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.gallabex.me.R;
import com.gallabex.me.event.NewPrimsgEvent;
import com.gallabex.me.widget.LoadingDialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of the AppCompat screens. Besides the loading dialog it offers a loading animation laid
 * over the whole content (text, progress, optionally cancelled by back) and loading masks laid
 * over single views, e.g. a video surface while it buffers. The home button goes back. Each
 * screen hears PushMsgReceiver's new private messages (a screen that registers itself in onCreate
 * is left to do so).
 */
public class ActionBarBaseActivity extends AppCompatActivity {

    private static final long FADE_DURATION = 300;

    protected LoadingDialog loadingDialog;

    /** The screen's content, as given to setContentView. */
    protected View mContentView;

    private View mLoadingAnimView;
    private TextView mLoadingAnimText;
    private String mLoadingText;
    private int mLoadingProgress = -1;
    private boolean mLoadingCancelable;
    private LoadingStateInterface mLoadingStateListener;

    private final Map<ViewGroup, View> mLoadingMasks = new WeakHashMap<>();

    private boolean mNewPrimsgRegistered;
    private boolean mResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Set up with the content, not in onCreate: asking for the action bar installs the window's
     * decor, and subclasses still request window features after super.onCreate.
     */
    private void setUpActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.btn_return);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mContentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        setUpActionBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mContentView = view;
        setUpActionBar();
    }

    /**
     * After the subclass's onCreate, so one that registered itself is not registered twice.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!PushMsgReceiver.getNewPrimsgEventBus().isRegistered(this)) {
            PushMsgReceiver.getNewPrimsgEventBus().register(this);
            mNewPrimsgRegistered = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
    }

    @Override
    protected void onDestroy() {
        if (mNewPrimsgRegistered) {
            PushMsgReceiver.getNewPrimsgEventBus().unregister(this);
            mNewPrimsgRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * A new private message: the screen in front tells the user.
     */
    public void onEventMainThread(NewPrimsgEvent primsg) {
        if (mResumed) {
            AppMsg.makeText(this, getString(R.string.have_new_primsg), AppMsg.STYLE_INFO).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back first cancels a cancelable loading animation.
     */
    @Override
    public void onBackPressed() {
        if (mLoadingCancelable && isLoadingAnimShown()) {
            mLoadingAnimView.setVisibility(View.GONE);
            if (mLoadingStateListener != null) {
                mLoadingStateListener.onLoadingCancel();
            }
            return;
        }
        super.onBackPressed();
    }

    /**
     * Reuses one dialog. Cancelling it goes through hideLoadingDialog, so the next call builds a
     * fresh one.
     */
    public LoadingDialog showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.Widget_Midetia_LoadingDialog);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    hideLoadingDialog();
                }
            });
        }
        loadingDialog.show();
        return loadingDialog;
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showLoadingAnim() {
        showLoadingAnim(null);
    }

    /**
     * Lays the loading animation over the content with text (none when empty); the progress
     * starts unset. Touches below it are blocked while it shows. Callers may be on any thread
     * (requests end on the io thread): the views change on the UI thread.
     */
    public void showLoadingAnim(final String text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingAnim(text);
                }
            });
            return;
        }
        if (mLoadingAnimView == null) {
            mLoadingAnimView = createLoadingAnimView();
        }
        if (mLoadingAnimView.getParent() == null) {
            ((ViewGroup) findViewById(android.R.id.content)).addView(mLoadingAnimView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mLoadingAnimView.bringToFront();
        mLoadingAnimView.setVisibility(View.VISIBLE);
        mLoadingText = text;
        mLoadingProgress = -1;
        updateLoadingAnimText();
        if (mLoadingStateListener != null) {
            mLoadingStateListener.onLoadingStart();
        }
    }

    /** Hides the loading animation; like showLoadingAnim, from any thread. */
    public void hideLoadingAnim() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoadingAnim();
                }
            });
            return;
        }
        if (isLoadingAnimShown()) {
            mLoadingAnimView.setVisibility(View.GONE);
            if (mLoadingStateListener != null) {
                mLoadingStateListener.onLoadingComplete();
            }
        }
    }

    public void setLoadingAnimText(String text) {
        mLoadingText = text;
        updateLoadingAnimText();
    }

    /**
     * Shows the progress in percent after the text; like the text, from any thread.
     */
    public void setLoadingAnimProgress(final int progress) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setLoadingAnimProgress(progress);
                }
            });
            return;
        }
        mLoadingProgress = progress;
        updateLoadingAnimText();
    }

    public void setLoadingProgress(int progress) {
        setLoadingAnimProgress(progress);
    }

    /**
     * Whether back cancels the loading animation; it stays so until set again.
     */
    public void setLoadingCancelable(boolean cancelable) {
        mLoadingCancelable = cancelable;
    }

    public boolean getLoadingCancelable() {
        return mLoadingCancelable;
    }

    public void setLoadingStateListener(LoadingStateInterface listener) {
        mLoadingStateListener = listener;
    }

    /**
     * Lays a loading mask over wrapper, on a black ground when withBackground is set.
     */
    public void showLoadingMaskOn(ViewGroup wrapper, boolean withBackground) {
        View mask = mLoadingMasks.get(wrapper);
        if (mask == null) {
            FrameLayout frame = new FrameLayout(this);
            frame.setClickable(true);
            frame.addView(new ProgressBar(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            wrapper.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mLoadingMasks.put(wrapper, frame);
            mask = frame;
        }
        mask.setBackgroundColor(withBackground ? Color.BLACK : Color.TRANSPARENT);
        mask.bringToFront();
        mask.setVisibility(View.VISIBLE);
    }

    public void hideLoadingMaskOn(ViewGroup wrapper) {
        View mask = mLoadingMasks.get(wrapper);
        if (mask != null) {
            mask.setVisibility(View.GONE);
        }
    }

    /**
     * The mask shown on wrapper before, or null.
     */
    public View getLoadingMaskOn(ViewGroup wrapper) {
        return mLoadingMasks.get(wrapper);
    }

    public void viewFadeInAnim(View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(FADE_DURATION);
    }

    public void viewFadeOutAnim(final View view) {
        view.animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        });
    }

    /**
     * The window as drawn now, e.g. to blur behind a dialog.
     */
    public Bitmap captureScreen() {
        View decor = getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    private boolean isLoadingAnimShown() {
        return mLoadingAnimView != null && mLoadingAnimView.getParent() != null
                && mLoadingAnimView.getVisibility() == View.VISIBLE;
    }

    private View createLoadingAnimView() {
        FrameLayout frame = new FrameLayout(this);
        frame.setBackgroundColor(0x66000000);
        frame.setClickable(true);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.addView(new ProgressBar(this));
        mLoadingAnimText = new TextView(this);
        mLoadingAnimText.setTextColor(Color.WHITE);
        box.addView(mLoadingAnimText);
        frame.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    /**
     * For example text "正在合成" with progress 45 reads "正在合成 45%".
     */
    private void updateLoadingAnimText() {
        // the uploads tell their state and progress from their own threads
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateLoadingAnimText();
                }
            });
            return;
        }
        if (mLoadingAnimText == null) {
            return;
        }
        String text = mLoadingText == null ? "" : mLoadingText;
        if (mLoadingProgress >= 0) {
            text = TextUtils.isEmpty(text) ? mLoadingProgress + "%" : text + " " + mLoadingProgress + "%";
        }
        mLoadingAnimText.setText(text);
        mLoadingAnimText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Told when the loading animation shows, is hidden, or is cancelled by back.
     */
    public interface LoadingStateInterface {
        void onLoadingStart();

        void onLoadingComplete();

        void onLoadingCancel();
    }
}
