/*
 * Moves the user through a lesson's ordered list of collections. hasNextCollection and
 * getNextCollection locate the current collection id in studyLesson.collections.list and look at
 * the entry after it. startNextCollection opens the activity that matches that entry's mapper and
 * returns the id now current. startNext and refreshNext return a result to the calling activity
 * with a numeric ACTION_TYPE, and only startNext also finishes the activity.
 */
package com.gallabex.me.ui.study4learn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gallabex.me.dto.study.StudyCollection;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.expl.MicroblogContentActivity;
import com.gallabex.me.ui.study4learn.activity.ExerciseActivity;
import com.gallabex.me.ui.study4learn.activity.StudyAudioActivity;
import com.gallabex.me.ui.study4learn.activity.StudyPPTActivity;
import com.gallabex.me.util.SubscriberBase;

import java.util.HashMap;

import rx.schedulers.Schedulers;

public class StartNextUtil {
    public StartNextUtil() {
    }

    /**
     * Returns true when the id matches an entry that is not the last one. For example, with ids
     * [3, 7, 9], id 7 gives true and id 9 gives false. A missing or empty list, or an id not
     * found, gives false.
     */
    public static boolean hasNextCollection(StudyLesson studyLesson, long mCollectionId) {
        boolean hasNextCollection = false;
        if (studyLesson.collections != null && studyLesson.collections.list!=null && studyLesson.collections.list.size() > 0) {

            int num = 0;

            for (StudyCollection collection : studyLesson.collections.list) {
                if (collection.id == mCollectionId) {
                    if (num < studyLesson.collections.list.size() - 1) {
                        hasNextCollection = true;
                    }
                }
                num++;
            }
        }
        return hasNextCollection;
    }

    /**
     * The loop does not stop at the first match, so with duplicate ids the last match that has a
     * successor decides the result. With ids [3, 7, 9], id 7 returns the collection with id 9, and
     * id 9 returns null.
     */
    public static StudyCollection getNextCollection(StudyLesson studyLesson, long collection_id) {

        StudyCollection nextCollection = null;
        if (studyLesson.collections != null && studyLesson.collections.list!=null && studyLesson.collections.list.size() > 0) {
            for (int i = 0; i < studyLesson.collections.list.size(); i++) {
                StudyCollection collection = studyLesson.collections.list.get(i);

                if (collection.id == collection_id) {
                    if(i< studyLesson.collections.list.size() - 1){
                        nextCollection =studyLesson.collections.list.get(i+1);
                    }
                }
            }
        }
        return nextCollection;
    }

    /**
     * Depends only on next_section_id being positive, so a value of 0 or below means there is no
     * next lesson.
     */
    public static boolean hasNextLesson(StudyLesson studyLesson) {
        boolean hasNextLesson = false;
        if (studyLesson.next_section_id > 0) {
            hasNextLesson = true;
        }
        return hasNextLesson;
    }


    /**
     * The context must be an ActionBarBaseActivity, because each branch casts it.
     */
    public static long startNextCollection(Context context, StudyLesson mStudyLesson, long mCollectionId) {

        StudyCollection collection = getNextCollection(mStudyLesson, mCollectionId);
        if (collection != null ) {
            // Switching on a String throws NullPointerException when mapper is null. An
            // unrecognised mapper starts nothing, but the next collection's id is still returned.
            switch (collection.mapper) {
                case "explanation":
                    StudyPPTActivity.start((ActionBarBaseActivity) context, collection);
                    break;
                case "word_test":
                    ExerciseActivity.start((ActionBarBaseActivity) context, collection);
                    break;
                case "clip_mimic":
                    StudyAudioActivity.start((ActionBarBaseActivity) context, collection);
                    break;
                case "homework":
                    // Progress for homework is recorded on the io scheduler with an empty
                    // subscriber, so its result is not awaited before MicroblogContentActivity
                    // starts.
                    StudyApi.recordProgress(collection.id).subscribeOn(Schedulers.io()).subscribe(new SubscriberBase<HashMap>());
                    MicroblogContentActivity.start((ActionBarBaseActivity)context, collection);
                    break;
                default:
                    break;
            }

        }

        // Returns the next collection's id when one exists, and otherwise the id passed in, so
        // callers can always store the returned value as the current id.
        return collection != null ? collection.id : mCollectionId;
    }

    /**
     * Sets RESULT_OK with ACTION_TYPE 17 and finishes, so the caller's onActivityResult receives
     * this value.
     */
    public static void startNext(ActionBarBaseActivity context) {

        Intent intent = new Intent();
        intent.putExtra("ACTION_TYPE", 17);
        context.setResult(Activity.RESULT_OK, intent);
        context.finish();

    }

    /**
     * Sets RESULT_OK with ACTION_TYPE 18 but leaves the activity open, so the result is delivered
     * only when it finishes later.
     */
    public static void refreshNext(ActionBarBaseActivity context) {

        Intent intent = new Intent();
        intent.putExtra("ACTION_TYPE", 18);
        context.setResult(Activity.RESULT_OK, intent);

    }

}
