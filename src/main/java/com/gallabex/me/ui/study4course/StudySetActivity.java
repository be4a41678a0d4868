/*
 * Screen for setting the daily study target in minutes on a StudyTargetCard. onCreate binds the
 * views, hides the action bar, records the card's starting value, and then loads the stored goal
 * in the background. The server works in seconds and the card works in minutes, so values are
 * divided by 60 when loaded and multiplied by 60 when saved. On back it sends a broadcast and then
 * either closes at once or saves the goal and closes once the save has finished or failed.
 */
package com.gallabex.me.ui.study4course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.study.StudyComplete;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.card.course.StudyTargetCard;
import com.gallabex.me.util.SubscriberBase;

import java.util.HashMap;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 目标设置界面
 */

public class StudySetActivity extends ActionBarBaseActivity {


  LinearLayout mCancelButtonWrapper;
  StudyTargetCard mTargetCard;
  /**
   * Kept so that onDestroy can cancel the load if it has not finished.
   */
  private Subscription mGoalSubscription;
  /**
   * Becomes true only after a non-null goal has been shown on the card.
   */
  private boolean mGoalLoaded;
  /**
   * The card's value before any server goal arrives. It is compared on back to tell whether the
   * user changed anything.
   */
  private int mDefaultMin;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.study_set_activity);
    ButterKnife.bind(this);
    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }
    // This must be read before the request starts so that it holds the card's default and not the
    // loaded goal.
    mDefaultMin = mTargetCard.getTargetMin();

    // The request runs on an io thread and delivers on the main thread, because onNext updates the
    // card.
    mGoalSubscription = StudyApi.getLearningGoal()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<StudyComplete>() {
          @Override public void onCompleted() {

          }

          // Failures are ignored, so mGoalLoaded stays false and the card keeps its default.
          @Override public void onError(Throwable e) {

          }

          @Override public void onNext(StudyComplete studyComplete) {
            if (studyComplete != null) {
              // This converts seconds to minutes with integer division: 1800 gives 30, and 90
              // gives 1.
              mTargetCard.setData(studyComplete.learning_goals / 60);
              mGoalLoaded = true;
            }
          }
        });
  }

  @Override protected void onDestroy() {
    if (mGoalSubscription != null) {
      mGoalSubscription.unsubscribe();
    }
    super.onDestroy();
  }

  @Override public void onBackPressed() {
    // The broadcast is sent on both paths below, including the one where nothing is saved.
    Intent intent = new Intent();
    intent.setAction("com.momery.learn.notifyaction");
    sendBroadcast(intent);
    // Without the loaded goal, an untouched card would save its default over the user's goal.
    if (!mGoalLoaded && mTargetCard.getTargetMin() == mDefaultMin) {
      super.onBackPressed();
      return;
    }

    // This converts minutes back to seconds as a string: 30 becomes "1800".
    StudyApi.setLearningGoal(mTargetCard.getTargetMin() * 60 + "")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SubscriberBase<HashMap>() {
          @Override public void doOnNext(HashMap item) {
            super.doOnNext(item);
          }

          @Override public void doOnCompleted() {
            super.doOnCompleted();
            // Calling the superclass method closes the screen without running this override again,
            // which would broadcast and save a second time.
            StudySetActivity.super.onBackPressed();
          }

          @Override public void doOnError(Throwable e) {
            super.doOnError(e);
            // A failed save still closes the screen.
            StudySetActivity.super.onBackPressed();
          }
        });
  }

  /**
   * Opens this screen from any Context.
   */
  public static void start(final Context context) {
    Intent mIntent = new Intent(context, StudySetActivity.class);
    context.startActivity(mIntent);
  }
}
