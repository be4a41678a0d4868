/*
 * Shows and hides at once, with no fade, and reports onShowcaseViewDidHide right after
 * onShowcaseViewHide, unlike the library, which fades the overlay in and out and reports the
 * second event when the fade ends.
 */
package com.github.amlcurran.showcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.github.amlcurran.showcaseview.targets.Target;

/**
 * Stand-in for ShowcaseView 5.0 (com.github.amlcurran.showcaseview): an overlay over the whole
 * window that dims everything but a circle around the target and shows a title, a text and an
 * OK button. Touches inside the circle reach the views below; others are blocked unless
 * doNotBlockTouches, and hide the overlay with hideOnTouchOutside. A single-shot id shows it
 * only once per install.
 */
public class ShowcaseView extends RelativeLayout implements View.OnTouchListener {

    private static final String PREFS = "showcase_internal";

    // Replaced by name through reflection by ShowcaseBuilderEx.
    private StandardShowcaseDrawer showcaseDrawer;
    private TextDrawer textDrawer;

    private final Button button;
    private Target target;
    private Bitmap buffer;
    private boolean blockTouches = true;
    private boolean hideOnTouch;
    private boolean shouldCentreText;
    private long shotId = -1;
    private OnShowcaseEventListener listener;
    private float showcaseX = -1;
    private float showcaseY = -1;

    ShowcaseView(Context context) {
        super(context);
        showcaseDrawer = new StandardShowcaseDrawer(getResources());
        textDrawer = new TextDrawer(getResources(), new ShowcaseAreaCalculator(), context);
        button = new Button(context);
        button.setText(android.R.string.ok);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        int margin = (int) (16 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.setMargins(margin, margin, margin, margin);
        addView(button, params);
        setOnTouchListener(this);
        setVisibility(GONE);
    }

    public void setTarget(Target target) {
        this.target = target;
        invalidate();
    }

    public void setContentTitle(CharSequence title) {
        textDrawer.setContentTitle(title);
        invalidate();
    }

    public void setContentText(CharSequence text) {
        textDrawer.setContentText(text);
        invalidate();
    }

    public void setOnShowcaseEventListener(OnShowcaseEventListener listener) {
        this.listener = listener;
    }

    public void overrideButtonClick(OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void hideButton() {
        button.setVisibility(GONE);
    }

    public void setShouldCentreText(boolean shouldCentreText) {
        this.shouldCentreText = shouldCentreText;
        invalidate();
    }

    public void setBlocksTouches(boolean blockTouches) {
        this.blockTouches = blockTouches;
    }

    public void setHideOnTouchOutside(boolean hideOnTouch) {
        this.hideOnTouch = hideOnTouch;
    }

    public void setSingleShot(long shotId) {
        this.shotId = shotId;
    }

    /**
     * Reads the dim colour (android:colorBackground) and text colour (android:textColor) of a style.
     */
    public void setStyle(int theme) {
        TypedArray a = getContext().obtainStyledAttributes(theme,
                new int[]{android.R.attr.colorBackground, android.R.attr.textColor});
        if (a.hasValue(0)) {
            showcaseDrawer.setBackgroundColour(a.getColor(0, 0));
        }
        if (a.hasValue(1)) {
            textDrawer.setTextColour(a.getColor(1, 0));
        }
        a.recycle();
        invalidate();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void show() {
        if (shotId != -1) {
            if (prefs().getBoolean("hasShot" + shotId, false)) {
                removeFromParent();
                return;
            }
            // Marks the id as shot when shown, while the library stores the shot in hide().
            prefs().edit().putBoolean("hasShot" + shotId, true).apply();
        }
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onShowcaseViewShow(this);
        }
    }

    public void hide() {
        if (listener != null) {
            listener.onShowcaseViewHide(this);
        }
        setVisibility(GONE);
        removeFromParent();
        if (listener != null) {
            listener.onShowcaseViewDidHide(this);
        }
    }

    private void removeFromParent() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (getWidth() > 0 && getHeight() > 0) {
            if (buffer == null || buffer.getWidth() != getWidth() || buffer.getHeight() != getHeight()) {
                buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            }
            showcaseDrawer.erase(buffer);
            showcaseX = -1;
            showcaseY = -1;
            if (target != null) {
                Point point = target.getPoint();
                int[] own = new int[2];
                getLocationOnScreen(own);
                showcaseX = point.x - own[0];
                showcaseY = point.y - own[1];
                showcaseDrawer.drawShowcase(buffer, showcaseX, showcaseY, 1f);
            }
            canvas.drawBitmap(buffer, 0, 0, null);
            textDrawer.calculateTextPosition(getWidth(), getHeight(), showcaseX, showcaseY, showcaseDrawer,
                    shouldCentreText);
            textDrawer.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float dx = event.getX() - showcaseX;
        float dy = event.getY() - showcaseY;
        if (showcaseX >= 0 && Math.sqrt(dx * dx + dy * dy) <= showcaseDrawer.getBlockedRadius()) {
            return false;
        }
        if (hideOnTouch && event.getAction() == MotionEvent.ACTION_UP) {
            hide();
            return true;
        }
        return blockTouches;
    }

    /**
     * Builds a ShowcaseView for an activity; with insert, build() adds it over the activity's
     * window, hidden until show().
     */
    public static class Builder {

        protected final ShowcaseView showcaseView;
        private final Activity activity;
        private final boolean insert;

        public Builder(Activity activity) {
            this(activity, true);
        }

        /**
         * Here the flag decides whether build() adds the view to the window; in the library this
         * argument picks the newer drawing style instead.
         */
        public Builder(Activity activity, boolean insert) {
            this.activity = activity;
            this.insert = insert;
            this.showcaseView = new ShowcaseView(activity);
        }

        public ShowcaseView build() {
            // Here build() only adds the hidden view and show() must follow, while the library's
            // build() also shows it, or hides it at once if its single-shot id has already shot.
            if (insert && showcaseView.getParent() == null) {
                ((ViewGroup) activity.getWindow().getDecorView()).addView(showcaseView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return showcaseView;
        }

        public Builder setContentTitle(int resId) {
            return setContentTitle(activity.getString(resId));
        }

        public Builder setContentTitle(CharSequence title) {
            showcaseView.setContentTitle(title);
            return this;
        }

        public Builder setContentText(int resId) {
            return setContentText(activity.getString(resId));
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.setContentText(text);
            return this;
        }

        public Builder setTarget(Target target) {
            showcaseView.setTarget(target);
            return this;
        }

        public Builder setStyle(int theme) {
            showcaseView.setStyle(theme);
            return this;
        }

        public Builder setOnClickListener(OnClickListener listener) {
            showcaseView.overrideButtonClick(listener);
            return this;
        }

        public Builder doNotBlockTouches() {
            showcaseView.setBlocksTouches(false);
            return this;
        }

        public Builder hideOnTouchOutside() {
            showcaseView.setBlocksTouches(true);
            showcaseView.setHideOnTouchOutside(true);
            return this;
        }

        public Builder singleShot(long shotId) {
            showcaseView.setSingleShot(shotId);
            return this;
        }

        public Builder setShowcaseEventListener(OnShowcaseEventListener listener) {
            showcaseView.setOnShowcaseEventListener(listener);
            return this;
        }
    }
}
