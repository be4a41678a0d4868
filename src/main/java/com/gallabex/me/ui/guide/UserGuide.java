/*
 * Shows one-time onboarding hints over app views and records in shared preferences which ones have
 * been shown. Each guide has a boolean key that reads true when absent. A show method checks its
 * isFirst predicate, builds a ShowcaseView around the target view, shows it, then commits the key
 * as false so later checks fail. Four guides form a chain (recording, search word, change speed,
 * watch explanation), because each predicate after the first also requires the previous key to be
 * false. The index-search and card-switch guides wait 500 ms and add a positioned image, and the
 * flip guide only toggles a layout the caller supplies.
 */
package com.gallabex.me.ui.guide;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseBuilderEx;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.gallabex.me.R;
import com.gallabex.me.core.Database;
import com.gallabex.me.devices.DisplayAdapter;

public class UserGuide {
    
    /**
     * Preference keys, one per guide. A missing key reads as true, meaning not yet seen, so
     * renaming a key makes its guide count as unseen again for every user.
     */
    public static final String FIRST_USER_GUIDE_FLIP = "FIRST_USER_GUIDE_FLIP7.1";
    public static final String FIRST_USER_GUIDE_RECODING = "FIRST_USER_GUIDE_RECODING7.1";
    public static final String FIRST_USER_GUIDE_SEARCH_WORD = "FIRST_USER_GUIDE_SEARCH_WORD7.1";
    public static final String FIRST_USER_GUIDE_WATCH_EXPL = "FIRST_USER_GUIDE_WATCH_EXPL7.1";
    public static final String FIRST_USER_GUIDE_CHANGE_SPEED = "FIRST_USER_GUIDE_CHANGE_SPEED7.1";
    public static final String FIRST_USER_GUIDE_INDEX_SEARCH = "FIRST_USER_GUIDE_INDEX_SEARCH7.1";
    public static final String FIRST_USER_GUIDE_CARD_SWITCH = "FIRST_USER_GUIDE_CARD_SWITCH7.1";

    /**
     * 首次时显示录音提示
     */
    public static void showRecordingGuideWhenFirstTime(Activity activity,View targetView, OnShowcaseEventListener listener) {
        // Recording heads the chain and depends on no other key; clearing its key is what lets
        // isFirstSearchWord become true.
        if (isFirstRecording()) {
            ViewTarget target;
            ShowcaseView showcaseView = null;
            target = new ViewTarget(targetView);
            // The target view goes both to setTarget and to attach with four offsets computed
            // through DisplayAdapter.dip2px, so they scale with screen density; each guide passes
            // its own single-shot id, here 9.
            showcaseView = new ShowcaseBuilderEx(activity,true)
                    .setTarget(target)
                    .setContentTitle(R.string.press_for_recording)
                    .setContentText(R.string.recommend_plugin_earphone)
                    .hideOnTouchOutside()
                    .setStyle(R.style.CustomShowcaseTheme)
                    .attach(targetView,
                            new float[] { 0, -DisplayAdapter.dip2px(activity, 125), DisplayAdapter.dip2px(activity, 250), - DisplayAdapter.dip2px(activity, 100)})
                    .singleShot(9)
                    .hideButton()
                    .build();
            // The listener is optional; with null the guide is shown without callbacks.
            if (listener != null)
                showcaseView.setOnShowcaseEventListener(listener);
            showcaseView.show();

            // The key is cleared only after show(), and commit() writes synchronously, so a later
            // call in the same session already reads false.
            Database.getSharedPreferences().edit().putBoolean(FIRST_USER_GUIDE_RECODING, false).commit();
        }

    }

    public static void showSearchWordGuideWhenFirst(Activity activity,View targetView, OnShowcaseEventListener listener) {
        // True only once the recording key is false and this key is still true; on a fresh install
        // with no stored keys this is false and nothing is shown.
        if (isFirstSearchWord()) {
            ViewTarget target;
            ShowcaseView showcaseView = null;
            target = new ViewTarget(targetView);
            showcaseView = new ShowcaseBuilderEx(activity,true)
                    .setTarget(target)
                    .setContentTitle(R.string.press_for_search_word)
                    .hideOnTouchOutside()
                    .setStyle(R.style.CustomShowcaseTheme)
                    .attach(targetView,new float[] {DisplayAdapter.dip2px(activity, 80),
                            DisplayAdapter.dip2px(activity, 100),
                            DisplayAdapter.dip2px(activity, 250),
                            DisplayAdapter.dip2px(activity, 100)}
                    )
                    .singleShot(3)
                    .hideButton()
                    .build();
            if (listener != null)
                showcaseView.setOnShowcaseEventListener(listener);
            showcaseView.show();
            // Clearing this key is what unlocks the change-speed guide.
            Database.getSharedPreferences().edit().putBoolean(FIRST_USER_GUIDE_SEARCH_WORD, false).commit();
        }

    }

    public static void showWatchExplGuideWhenFirst(Activity activity,View targetView, OnShowcaseEventListener listener) {
        // Last link of the chain: it needs the change-speed key to be cleared already.
        if (isFirstWatchExpl()) {
            ViewTarget target;
            ShowcaseView showcaseView = null;
            target = new ViewTarget(targetView);
            showcaseView = new ShowcaseBuilderEx(activity,true)
                    .setTarget(target)
                    .setContentTitle(R.string.press_for_watch_expl)
                    .hideOnTouchOutside()
                    .setStyle(R.style.CustomShowcaseTheme)
                    .attach(targetView,
                            new float[] { 0, DisplayAdapter.dip2px(activity,-100), DisplayAdapter.dip2px(activity, 200),DisplayAdapter.dip2px(activity, 100)}
                    )
                    .singleShot(4)
                    .hideButton()
                    .build();
            if (listener != null)
                showcaseView.setOnShowcaseEventListener(listener);
            showcaseView.show();
            Database.getSharedPreferences().edit().putBoolean(FIRST_USER_GUIDE_WATCH_EXPL, false).commit();
        }

    }

    public static void showChangeSpeedGuideWhenFirst(Activity activity,View targetView, OnShowcaseEventListener listener) {
        // Needs the search-word key to be false, so it can only appear after
        // showSearchWordGuideWhenFirst has shown its guide.
        if (isFirstChangePlaySpeed()) {
            ViewTarget target;
            ShowcaseView showcaseView = null;
            target = new ViewTarget(targetView);
            showcaseView = new ShowcaseBuilderEx(activity,true)
                    .setTarget(target)
                    .setContentTitle(R.string.press_for_change_speed)
                    .hideOnTouchOutside()
                    .setStyle(R.style.CustomShowcaseTheme)
                    .attach(targetView,
                            new float[] {
                                   -DisplayAdapter.dip2px(activity,100),
                                    DisplayAdapter.dip2px(activity,70),
                                    DisplayAdapter.dip2px(activity, 200),
                                    DisplayAdapter.dip2px(activity, 50)}
                    )
                    .singleShot(5)
                    .hideButton()
                    .build();
            if (listener != null)
                showcaseView.setOnShowcaseEventListener(listener);
            showcaseView.show();
            // Clearing this key unlocks the watch-explanation guide.
            Database.getSharedPreferences().edit().putBoolean(FIRST_USER_GUIDE_CHANGE_SPEED, false).commit();
        }

    }

    /**
     * Outside the chain: only its own key is checked. The check runs now, but the key is cleared
     * inside the delayed runnable, so a second call within 500 ms also passes the check and
     * schedules another run.
     */
    public static void showIndexSearchGuideWhenFirstTime(final Activity activity, final View targetView, final OnShowcaseEventListener listener) {
        if (isFirstIndexSearch()) {
            // The runnable runs on the UI thread after 500 ms, so the target's screen position and
            // size are read then, not at call time.
            targetView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageView imageView = new ImageView(activity);
                    imageView.setBackgroundResource(R.drawable.guide_index_search);
                    int[] location = new int[2];
                    targetView.getLocationOnScreen(location);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayAdapter.dip2px(activity, 175), DisplayAdapter.dip2px(activity, 55));
                    // The left margin is the target's screen x minus two and a half widths, with
                    // integer division on the half. The top margin sits below the target plus 30
                    // dp. Example: x=900 and width=100 give 900-200-50=650.
                    layoutParams.setMargins(location[0] - targetView.getWidth() * 2 - targetView.getWidth() / 2, location[1] + targetView.getHeight() + DisplayAdapter.dip2px(activity, 30), 0, 0);
                    imageView.setLayoutParams(layoutParams);
                    ViewTarget target;
                    ShowcaseView showcaseView = null;
                    target = new ViewTarget(targetView);
                    // The title is empty, so the only content added around the highlighted target
                    // is the image view.
                    showcaseView = new ShowcaseBuilderEx(activity, true)
                            .setTarget(target)
                            .setContentTitle("")
                            .hideOnTouchOutside()
                            .setStyle(R.style.CustomShowcaseTheme)
                            .attach(targetView,
                                    new float[]{
                                            -DisplayAdapter.dip2px(activity, 100),
                                            DisplayAdapter.dip2px(activity, 70),
                                            DisplayAdapter.dip2px(activity, 200),
                                            DisplayAdapter.dip2px(activity, 50)}
                            )
                            .singleShot(1)
                            .hideButton()
                            .addView(imageView)
                            .build();
                    if (listener != null)
                        showcaseView.setOnShowcaseEventListener(listener);
                    showcaseView.show();
                    Database.getSharedPreferences().edit().putBoolean(FIRST_USER_GUIDE_INDEX_SEARCH, false).commit();
                }
            }, 500);
        }
    }

    /**
     * Same flow as the index-search guide, with its own key, drawable, a 200x55 dp image and
     * single-shot id 2.
     */
    public static void showCardSwitchGuideWhenFirstTime(final Activity activity, final View targetView, final OnShowcaseEventListener listener) {
        if (isFirstCardSwitch()) {
            targetView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageView imageView = new ImageView(activity);
                    imageView.setBackgroundResource(R.drawable.guide_cards_swith);
                    int[] location = new int[2];
                    targetView.getLocationOnScreen(location);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayAdapter.dip2px(activity, 200), DisplayAdapter.dip2px(activity, 55));
                    // The image is placed three widths left of and three heights above the
                    // target's screen position, with a bottom margin of one height plus 30 dp.
                    // Example: x=900, y=1500, width=100, height=80 give left 600 and top 1260.
                    layoutParams.setMargins(location[0] - targetView.getWidth() * 3, location[1] - targetView.getHeight() * 3, 0, targetView.getHeight() + DisplayAdapter.dip2px(activity, 30));
                    imageView.setLayoutParams(layoutParams);
                    ViewTarget target;
                    ShowcaseView showcaseView = null;
                    target = new ViewTarget(targetView);
                    showcaseView = new ShowcaseBuilderEx(activity, true)
                            .setTarget(target)
                            .setContentTitle("")
                            .hideOnTouchOutside()
                            .setStyle(R.style.CustomShowcaseTheme)
                            .attach(targetView,
                                    new float[]{
                                            -DisplayAdapter.dip2px(activity, 100),
                                            DisplayAdapter.dip2px(activity, 70),
                                            DisplayAdapter.dip2px(activity, 200),
                                            DisplayAdapter.dip2px(activity, 50)}
                            )
                            .singleShot(2)
                            .hideButton()
                            .addView(imageView)
                            .build();
                    if (listener != null)
                        showcaseView.setOnShowcaseEventListener(listener);
                    showcaseView.show();
                    Database.getSharedPreferences().edit().putBoolean(FIRST_USER_GUIDE_CARD_SWITCH, false).commit();
                }
            }, 500);
        }
    }

    /**
     * Reads two keys: true only while this guide is unseen and the search-word guide has been
     * seen. Both keys default to true, so with no stored values the result is false.
     */
    public static boolean isFirstChangePlaySpeed(){
        return Database.getSharedPreferences().getBoolean(FIRST_USER_GUIDE_CHANGE_SPEED,true)&&!Database.getSharedPreferences().getBoolean(FIRST_USER_GUIDE_SEARCH_WORD,true);
    }

    /**
     * Same pattern one step later: it requires the change-speed key to be cleared already.
     */
    public static boolean isFirstWatchExpl(){
        return Database.getSharedPreferences().getBoolean(FIRST_USER_GUIDE_WATCH_EXPL,true)&&!Database.getSharedPreferences().getBoolean(FIRST_USER_GUIDE_CHANGE_SPEED,true);
    }

    /**
     * Leaves the prerequisite to isFirstRecording, so this is true only after the recording guide
     * has cleared its key.
     */
    public static boolean isFirstSearchWord(){
        return Database.getSharedPreferences().getBoolean(FIRST_USER_GUIDE_SEARCH_WORD,true)&&!isFirstRecording();
    }

    /**
     * No prerequisite; true until the recording guide clears its key.
     */
    public static boolean isFirstRecording(){
        return Database.getSharedPreferences().getBoolean(FIRST_USER_GUIDE_RECODING,true);
    }

    /**
     * showFlipGuidWhenFirst shows its layout without checking this, so the caller decides whether
     * to call it.
     */
    public static boolean isFirstFliping(){
        return Database.getSharedPreferences().getBoolean(FIRST_USER_GUIDE_FLIP,true);
    }

    /**
     * The index-search and card-switch checks each read only their own key, independent of the
     * four-step chain.
     */
    public static boolean isFirstIndexSearch() {
        return Database.getSharedPreferences().getBoolean(FIRST_USER_GUIDE_INDEX_SEARCH, true);
    }

    public static boolean isFirstCardSwitch() {
        return Database.getSharedPreferences().getBoolean(FIRST_USER_GUIDE_CARD_SWITCH, true);
    }


    /**
     * Makes the caller's overlay visible and hides it on tap; unlike the other guides it builds no
     * ShowcaseView and makes no first-time check.
     */
    public static void showFlipGuidWhenFirst(final View layout) {
        layout.setVisibility(View.VISIBLE);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout.setVisibility(View.GONE);
            }
        });
        // The key is cleared as soon as the overlay is shown, not when the user taps it away.
        Database.getSharedPreferences().edit().putBoolean(FIRST_USER_GUIDE_FLIP, false).commit();
    }

}
