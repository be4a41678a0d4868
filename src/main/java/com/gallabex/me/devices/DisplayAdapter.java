package com.gallabex.me.devices;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.gallabex.me.core.MEApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Screen metrics, unit conversion, status bar and screen-on handling, and picking image sizes.
 */
public class DisplayAdapter {

    /**
     * Returned by StatusBarLightMode(Activity) when the system lets the app draw dark status bar
     * icons (Android 6.0 and later).
     */
    public static final int STATUS_BAR_MODE_ANDROID_M = 3;

    private static DisplayMetrics metrics() {
        return MEApplication.get().getResources().getDisplayMetrics();
    }

    public static int getWidthPixels() {
        return metrics().widthPixels;
    }

    public static int getHeightPixels() {
        return metrics().heightPixels;
    }

    public static int getDensityDpi() {
        return metrics().densityDpi;
    }

    public static int dip2px(float dip) {
        return (int) (dip * metrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight() {
        Context context = MEApplication.get();
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dip2px(24);
    }

    /**
     * The height the view wants when laid out without limits.
     */
    public static int getViewMeasuredHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static int getViewMeasuredWidth(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * Switches the status bar to dark icons and returns the mode that worked:
     * STATUS_BAR_MODE_ANDROID_M, or 0 when the system cannot.
     */
    public static int StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarLightMode(activity, STATUS_BAR_MODE_ANDROID_M);
            return STATUS_BAR_MODE_ANDROID_M;
        }
        return 0;
    }

    /**
     * Dark status bar icons, for a light background, in the given mode.
     */
    public static void StatusBarLightMode(Activity activity, int mode) {
        if (mode == STATUS_BAR_MODE_ANDROID_M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Light status bar icons, for a dark background, in the given mode.
     */
    public static void StatusBarDarkMode(Activity activity, int mode) {
        if (mode == STATUS_BAR_MODE_ANDROID_M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Keeps the screen on while the activity is shown.
     */
    public static void aquireWakeLock(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void releaseWakeLock(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * The address of one size of an image given as {"<w>x<h>": address, ...}, or null when that
     * size is missing.
     */
    public static String getThumbnailBySize(JsonObject thumbnails, String size) {
        if (thumbnails == null) {
            return null;
        }
        JsonElement url = thumbnails.get(size);
        return url == null || url.isJsonNull() ? null : url.getAsString();
    }

    /**
     * For an image given in several "<w>x<h>" sizes, the smallest one at least as wide as the
     * screen (else the widest); for one given as {"file": address, ...}, that address.
     */
    public static String getThumbnailByScreenFit(JsonObject image) {
        if (image == null) {
            return null;
        }
        int screenWidth = getWidthPixels();
        String fit = null;
        int fitWidth = 0;
        for (Map.Entry<String, JsonElement> entry : image.entrySet()) {
            String key = entry.getKey();
            if (!key.matches("\\d+x\\d+") || !entry.getValue().isJsonPrimitive()) {
                continue;
            }
            int width = Integer.parseInt(key.substring(0, key.indexOf('x')));
            boolean better = fit == null
                    || (width >= screenWidth && (fitWidth < screenWidth || width < fitWidth))
                    || (width < screenWidth && fitWidth < screenWidth && width > fitWidth);
            if (better) {
                fit = entry.getValue().getAsString();
                fitWidth = width;
            }
        }
        if (fit != null) {
            return fit;
        }
        JsonElement file = image.get("file");
        return file == null || file.isJsonNull() ? null : file.getAsString();
    }
}
