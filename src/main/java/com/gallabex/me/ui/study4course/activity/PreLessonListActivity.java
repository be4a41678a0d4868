/*
 * Acts as an invisible router for a course. It shrinks its window to one pixel, loads the course
 * detail from StudyApi, and opens either the content list or the audio list depending on the
 * course's flags. The activity finishes itself on completion, on error, and after routing a
 * non-null course, so it does not remain open behind the page it launches.
 */
package com.gallabex.me.ui.study4course.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.gallabex.me.dto.study.StudyCourse;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.util.SubscriberBase;

public class PreLessonListActivity extends Activity {
    public static final String COURSE_ID = "course_id";

    private long mCourseId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // A 1x1 window pinned at the top-left corner keeps this pass-through screen effectively
        // invisible while the request runs.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);

        mCourseId = getIntent().getLongExtra(COURSE_ID, -1);
        // The id defaults to -1 when the extra is missing and is passed to the request unchanged.
        StudyApi.getCourseDetail(mCourseId).subscribe(new SubscriberBase<StudyCourse>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                finish();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
                finish();
            }

            @Override
            public void doOnNext(StudyCourse studyCourse) {
                super.doOnNext(studyCourse);
                if (studyCourse != null) {
                    // Content takes priority: a course with both flags set to 1 goes to the
                    // content list. With neither flag set, nothing is opened and the activity just
                    // finishes.
                    if (studyCourse.is_contain_content == 1) {
                        PreLessonContentListActivity.startActivity(PreLessonListActivity.this, studyCourse);
                    } else if (studyCourse.is_contain_audio == 1) {
                        PreLessonAudioListActivity.startActivity(PreLessonListActivity.this, studyCourse);
                    }
                    finish();
                }
            }
        });
    }

    public static void startActivity(Context context, StudyCourse course) {
        Intent intent = new Intent(context, PreLessonListActivity.class);
        intent.putExtra(COURSE_ID, course.id);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, int course_id) {
        Intent intent = new Intent(context, PreLessonListActivity.class);
        // onCreate reads the id with getLongExtra, so it must be stored as a long
        intent.putExtra(COURSE_ID, (long) course_id);
        context.startActivity(intent);
    }
}
