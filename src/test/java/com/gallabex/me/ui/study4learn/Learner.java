package com.gallabex.me.ui.study4learn;

import android.app.Activity;

import com.gallabex.me.AppDriver;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.AccountApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.DailyActivity;
import com.gallabex.me.ui.microblog.DubbingShowActivityTest;

import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/** The learner the lesson tests run as, and what the phone does between screens. */
public final class Learner {
    private Learner() {
    }

    /** A user who signed in earlier: the app's own login call, its answer stored as LoginUtil stores it. */
    public static void signIn(String account, String password) {
        AppDriver.server();
        keep(AccountApi.userLogin(account, password.toCharArray()).toBlocking().first());
    }

    /** A new user of the server, signed up by e-mail and signed in (so the tests share no progress). */
    public static void signUp() {
        AppDriver.server();
        String name = "learner" + System.nanoTime();
        keep(AccountApi.registerByEmail(name + "@example.com", name, "secret12".toCharArray()).toBlocking().first());
    }

    private static void keep(AccountApi.AuthInfo a) {
        Personalization.get().getAuthInfo().setId(a.getId());
        Personalization.get().getAuthInfo().setToken(a.getToken());
        Personalization.get().updateAuthInfo();
        Personalization.get().setUserInfo(UserApi.getUserInfo(a.getId(), false).toBlocking().first());
    }

    /** The phone plays whatever media the app gives it; each lasts 3 s. */
    public static void playableMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Starts the app and closes the day's check-in screen when it comes up. */
    public static AppDriver open() {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        if (app.top() instanceof DailyActivity) {
            app.back();
            app.waitFor(500);
        }
        return app;
    }

    /**
     * From the home screen, as a person goes: 全部课程 → Everyday English Conversations → the lesson
     * "Ordering Coffee"; returns once its part shows (each step waits for its screen, up to 20 s).
     */
    public static void openLesson(AppDriver app, String part) {
        for (String step : new String[]{"全部课程", "Everyday English Conversations", "Ordering Coffee"}) {
            DubbingShowActivityTest.await(app, step, 20000);
            app.click(step);
        }
        DubbingShowActivityTest.await(app, part, 20000);
    }

    /**
     * Hands the result of a screen started for a result back to the screen under it, as the system
     * does when the finished one goes away.
     */
    public static void returnResult(AppDriver app, Activity finished) {
        shadowOf(app.top()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        app.waitFor(1500);
    }
}
