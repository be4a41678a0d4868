/*
 * Runs the daily sign-in request and, on the main thread, decides whether to open DailyActivity
 * with the sign-in or the level-up category. SignIn starts it. fetchSignInInfo compares the
 * returned level with the one stored in shared preferences. show then copies the result into a
 * SignInInfoDto and starts the activity. The stored user id and level are the only state kept
 * between calls.
 */
package com.gallabex.me.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.gallabex.me.core.Database;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.SignInInfo;
import com.gallabex.me.dto.SignInInfoDto;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.SignInApi;
import com.gallabex.me.util.SubscriberBase;

import rx.android.schedulers.AndroidSchedulers;

public class DailyCheck {
    /**
     * These values are sent under the CATEGORY extra.
     */
    public static final int SIGNIN = 0;
    public static final int LEVELUP = 1;
    /**
     * LEVEL and USERID are preference keys, while CATEGORY and SIGNININFO are intent extra keys.
     */
    public final static String LEVEL = "DailyCheck_Level";
    public final static String CATEGORY = "category";
    public final static String SIGNININFO = "signInInfo";
    public final static String USERID = "DailyCheck_User_Id";

    public static void SignIn(Context context) {
        fetchSignInInfo(context);
    }

    /**
     * Signs the user in for today. The first sign-in of the day shows the sign-in card; otherwise
     * a level above the one stored for this user shows the level-up card. The level is kept per
     * user, as DailyActivity reads it.
     */
    private static void fetchSignInInfo(final Context context) {
        SignInApi.getSignInInfo().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<SignInInfo>() {
                    @Override
                    public void doOnNext(SignInInfo info) {
                        if (info == null) {
                            return;
                        }
                        int userId = (int) Personalization.get().getUserAuthInfo().getId();
                        SharedPreferences sp = Database.getSharedPreferences();
                        // A first run or a different user gives -1, which blocks the level-up
                        // card. Example: stored user 7 at level 3, and user 7 now at level 4,
                        // gives lastLevel 3 and a level-up.
                        int lastLevel = sp.getInt(USERID, -1) == userId ? sp.getInt(LEVEL, -1) : -1;
                        // The level is saved before deciding, so the same level-up is not shown
                        // again on the next call; commit writes synchronously.
                        sp.edit().putInt(USERID, userId).putInt(LEVEL, info.score_level).commit();
                        // When points were earned today, the sign-in card is shown and a level-up
                        // in the same response is not shown separately.
                        if (info.get_score > 0) {
                            show(context, SIGNIN, info);
                        } else if (lastLevel != -1 && info.score_level > lastLevel) {
                            show(context, LEVELUP, info);
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        // The sign-in runs in the background; a failure is tried again on the next
                        // tab change.
                    }
                });
    }

    private static void show(Context context, int category, SignInInfo info) {
        SignInInfoDto dto = new SignInInfoDto();
        dto.setScore(info.score);
        dto.setUser_id((int) info.user_id);
        dto.setGet_score(info.get_score);
        dto.setC_count(info.c_count);
        dto.setDate(info.date);
        dto.setScore_title(info.score_title);
        dto.setScore_level(info.score_level);
        dto.setLevel_score(info.level_score);
        dto.setUpgrade_score(info.upgrade_score);
        dto.setGender(info.gender);
        if (info.photo != null) {
            dto.setPhoto(DisplayAdapter.getThumbnailBySize(info.photo, "80x80"));
        }
        Intent intent = new Intent(context, DailyActivity.class);
        intent.putExtra(CATEGORY, category);
        intent.putExtra(SIGNININFO, dto);
        // A context that is not an Activity, such as the application, needs NEW_TASK to start an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
