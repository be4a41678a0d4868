/*
 * Works as an invisible router. It shrinks its own window to one pixel at the top left and fetches
 * the course detail. It then opens either the lesson list for a paid course or the web detail
 * page, and finishes. Every static helper except startActivityForDetail forwards to
 * OldCourseDetailActivity, either directly or through startWebActivity.
 */
package com.gallabex.me.ui.study4course.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.gallabex.me.dto.study.BCourse;
import com.gallabex.me.dto.study.StudyCourse;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.ui.study4audio.LessonListActivity_9_3;
import com.gallabex.me.util.SubscriberBase;

import rx.Subscription;

public class CourseDetailActivity extends Activity {
    public static final String COURSE_ID = "course_id";

    private long mCourseId;
    private Subscription mSubscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // A 1x1 window anchored at the top left keeps the activity practically invisible while the
        // request runs.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);
        // The id is -1 when the extra is missing, and the request is still made with it.
        mCourseId = getIntent().getLongExtra(COURSE_ID, -1);
        mSubscription = StudyApi.getCourseDetail(mCourseId).subscribe(new SubscriberBase<StudyCourse>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                // Completion and error both finish, so the activity does not stay open once the
                // request ends.
                finish();
            }

            @Override
            public void doOnError(Throwable throwable) {
                super.doOnError(throwable);
                finish();
            }

            @Override
            public void doOnNext(StudyCourse c) {
                super.doOnNext(c);
                // A null course starts nothing here, and closing is left to the completion
                // callback.
                if (c != null) {
                    // An is_paid value of 1 opens the lesson list; any other value opens the web
                    // detail page by id.
                    if (c.is_paid == 1)
                        LessonListActivity_9_3.startActivity(CourseDetailActivity.this, mCourseId);
                    else
                        startActivity(CourseDetailActivity.this, mCourseId);
                    finish();
                }
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops callbacks after destroy, e.g. when the user leaves before the
        // response arrives.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * This is the only helper that goes through this router; the others open the detail page
     * directly.
     */
    public static void startActivityForDetail(Context context, long courseId) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, StudyCourse course) {
        // Only the course's id is passed on.
        startWebActivity(context, course.id);
    }

    public static void startActivity(Context context, long course_id) {
        startWebActivity(context, course_id);
    }

    public static void startActivityHideShare(Context context, StudyCourse course) {
        // Passes the whole course object instead of its id.
        startWebActivity(context, course);
    }

    public static void startWebActivity(Context context, BCourse course) {
        OldCourseDetailActivity.startActivity(context, course);
    }

    public static void startWebActivity(Context context, StudyCourse course) {
        OldCourseDetailActivity.startActivity(context, course);
    }

    public static void startWebActivity(Context context, long course_id) {
        OldCourseDetailActivity.startActivity(context, course_id);
    }


    public static void startActivityForResult(Context context, StudyCourse course) {
        OldCourseDetailActivity.startActivityForResult(context, course);
    }

    public static void startActivityForResult(Context context, long course_id) {
        OldCourseDetailActivity.startActivityForResult(context, course_id);
    }

}
