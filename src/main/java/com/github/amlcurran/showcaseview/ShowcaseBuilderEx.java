/*
 * Builds a ShowcaseView whose highlight and text drawers are replaced by the two nested
 * subclasses. The two-argument constructor swaps them in by setting the view's private fields
 * through reflection. The overridden setters cast the superclass result back to this type, so
 * chained calls can still reach addView, hideButton, attach and setShouldCentreText. attach
 * records a screen position that NewTextDrawer later returns as the text position.
 */
package com.github.amlcurran.showcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;

import com.github.amlcurran.showcaseview.targets.Target;
import com.lsjwzh.widget.ViewUtil;

import java.lang.reflect.Field;

public class ShowcaseBuilderEx extends ShowcaseView.Builder {
  /**
   * Only the two-argument constructor sets this, so attach needs that constructor; it also stays
   * null if the "textDrawer" field lookup fails.
   */
  NewTextDrawer textDrawer;

  public ShowcaseBuilderEx(Activity activity) {
    super(activity);
  }

  public ShowcaseBuilderEx(Activity activity, boolean insert) {
    super(activity, insert);
    // getDeclaredField searches only the runtime class of showcaseView, not its superclasses. Any
    // exception is printed and swallowed, so the view then keeps whichever drawers were already
    // set.
    try {

      Field field = showcaseView.getClass().getDeclaredField("showcaseDrawer");
      field.setAccessible(true);
      field.set(showcaseView, new NewShowcaseDrawer(showcaseView.getResources
          ()));
      field = showcaseView.getClass().getDeclaredField("textDrawer");
      field.setAccessible(true);
      textDrawer = new NewTextDrawer(showcaseView.getResources(), new
          ShowcaseAreaCalculator(), showcaseView.getContext());
      field.set(showcaseView, textDrawer);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public ShowcaseView build() {
    return super.build();
  }

  public ShowcaseBuilderEx addView(View v) {
    showcaseView.addView(v);
    return this;
  }

  public ShowcaseBuilderEx hideButton() {
    showcaseView.hideButton();
    return this;
  }

  @Override
  public ShowcaseBuilderEx setContentTitle(int resId) {
    // Each cast holds only while the superclass setter returns this same builder instance.
    return (ShowcaseBuilderEx) super.setContentTitle(resId);
  }

  @Override
  public ShowcaseBuilderEx setContentTitle(CharSequence title) {
    return (ShowcaseBuilderEx) super.setContentTitle(title);
  }

  @Override
  public ShowcaseBuilderEx setContentText(int resId) {
    return (ShowcaseBuilderEx) super.setContentText(resId);
  }

  @Override
  public ShowcaseBuilderEx setContentText(CharSequence text) {
    return (ShowcaseBuilderEx) super.setContentText(text);
  }

  @Override
  public ShowcaseBuilderEx setTarget(Target target) {
    return (ShowcaseBuilderEx) super.setTarget(target);
  }

  @Override
  public ShowcaseBuilderEx setStyle(int theme) {
    return (ShowcaseBuilderEx) super.setStyle(theme);
  }

  @Override
  public ShowcaseBuilderEx setOnClickListener(View.OnClickListener listener) {
    return (ShowcaseBuilderEx) super.setOnClickListener(listener);
  }

  @Override
  public ShowcaseBuilderEx doNotBlockTouches() {
    return (ShowcaseBuilderEx) super.doNotBlockTouches();
  }

  @Override
  public ShowcaseBuilderEx hideOnTouchOutside() {
    return (ShowcaseBuilderEx) super.hideOnTouchOutside();
  }

  @Override
  public ShowcaseBuilderEx singleShot(long shotId) {
    return (ShowcaseBuilderEx) super.singleShot(shotId);
  }

  @Override
  public ShowcaseBuilderEx setShowcaseEventListener(OnShowcaseEventListener listener) {
    return (ShowcaseBuilderEx) super.setShowcaseEventListener(listener);
  }

  public ShowcaseBuilderEx attach(View v, float[] offset) {
    textDrawer.attach(v, offset);
    return this;
  }

  public static class NewShowcaseDrawer extends StandardShowcaseDrawer {
    /**
     * Integer arithmetic: 255 * 60 / 100 = 153.
     */
    private static final int ALPHA_60_PERCENT = 255 * 60 / 100;
    private final float outerRadius;
    private final float innerRadius;

    public NewShowcaseDrawer(Resources resources) {
      super(resources);
      // The resource sizes are scaled down, e.g. an outer dimension of 300px gives a radius of
      // 100px.
      outerRadius = resources.getDimension(com.gallabex.me.R.dimen.showcase_radius_outer) / 3f;
      innerRadius = resources.getDimension(com.gallabex.me.R.dimen.showcase_radius_inner) / 2.7f;
    }

    @Override
    public void setShowcaseColour(int showcaseColour) {
      eraserPaint.setColor(showcaseColour);
    }

    @Override
    public void drawShowcase(Bitmap buffer, float x, float y, float scaleMultiplier) {
      Canvas bufferCanvas = new Canvas(buffer);
      // The outer ring is painted at alpha 153. The inner circle is painted afterwards at alpha 0
      // so that it covers the ring's centre.
      eraserPaint.setAlpha(ALPHA_60_PERCENT);
      bufferCanvas.drawCircle(x, y, outerRadius, eraserPaint);
      eraserPaint.setAlpha(Color.TRANSPARENT);
      bufferCanvas.drawCircle(x, y, innerRadius, eraserPaint);
    }

    @Override
    public int getShowcaseWidth() {
      // Width and height are the outer diameter truncated to int, e.g. a radius of 100.5 gives
      // 201.
      return (int) (outerRadius * 2);
    }

    @Override
    public int getShowcaseHeight() {
      return (int) (outerRadius * 2);
    }

    @Override
    public float getBlockedRadius() {
      // Reports the inner circle, not the outer ring, as the blocked area.
      return innerRadius;
    }

    @Override
    public void setBackgroundColour(int backgroundGolor) {
      // Only stores the colour; nothing else here uses it.
      this.backgroundColour = backgroundGolor;
    }
  }

  public static class NewTextDrawer extends TextDrawer {
    /**
     * Four values that start at 100 each and are replaced only by attach.
     */
    float[] mBestTextPosition;

    public NewTextDrawer(Resources resources, ShowcaseAreaCalculator
        showcaseAreas, Context pContext) {
      super(resources, showcaseAreas, pContext);
      mBestTextPosition = new float[]{
          100, 100, 100, 100
      };
    }

    @Override
    public float[] getBestTextPosition() {
      return mBestTextPosition;
    }

    /**
     * offset needs at least four entries, or building the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void attach(View pView, final float[]offset) {
      final int[] location = new int[4];
      // getLocationOnScreen writes only indices 0 and 1, so location[2] and location[3] stay 0.
      // The last two stored values therefore equal offset[2] and offset[3].
      pView.getLocationOnScreen(location);
      // An x of 0 is taken to mean the view has not been laid out yet. In that case the position
      // is stored on the next global layout instead of now.
      if (location[0] == 0 && location[2] == 0) {
        ViewUtil.addGlobalLayoutListenerOnce(pView, new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            mBestTextPosition = new float[]{
                location[0] + offset[0], location[1] + offset[1], location[2] + offset[2],location[3]+offset[3]
            };
          }
        });
      } else {
        // Example: location (40, 200) with offset {10, 20, 300, 0} stores {50, 220, 300, 0}.
        mBestTextPosition = new float[]{
            location[0] + offset[0], location[1] + offset[1], location[2] + offset[2], location[3] +offset[3]
        };
      }
    }
  }

  /**
   * Forwards straight to the view and returns this builder for chaining.
   */
  public ShowcaseBuilderEx setShouldCentreText(boolean shouldCentreText) {
    showcaseView.setShouldCentreText( shouldCentreText);
    return this;
  }
}
