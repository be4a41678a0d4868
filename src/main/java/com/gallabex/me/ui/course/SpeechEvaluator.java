/*
 * Queues speech-scoring tasks keyed by dialog id and runs them one at a time on a single
 * background loop that starts when the class loads. Each task builds a simulated Result, caches it
 * in memory, saves it as JSON beside the recording and reports the score on the Android main
 * thread. Callers submit work with evaluate. They read scores through getScore, which tries the
 * memory cache before the saved file, or through getScoreResult and getScoreHashMap, which read
 * only files. The worker holds sLocker while a task scores, so evaluate blocks until the running
 * task ends.
 */
package com.gallabex.me.ui.course;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.util.LogUtil;
import com.midetia.utils.FileUtil;
import com.telrotro.api.Api;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import score.midetia.pachira.Result;
import score.midetia.pachira.ScoreExecute;

public class SpeechEvaluator {
    /**
     * Unit of work for one dialog line. Subclasses override onScoreComplete to receive the score,
     * and the queue worker calls doScoreAction while holding the class lock.
     */
    public static class Task {

        /**
         * Set to true by the worker only for the duration of doScoreAction.
         */
        public boolean isRunning;
        public DialogItem dialogItem;
        public SectionDetail sectionDetail;
        /**
         * Last score on the 1, 5 or 9 scale set in doScoreAction; scoreComplete reads it and
         * passes it to onScoreComplete.
         */
        private int score;

        public Task(SectionDetail sectionDetail, DialogItem dialogItem) {
            this.dialogItem = dialogItem;
            this.sectionDetail = sectionDetail;
        }

        /**
         * Called on the main thread after the result has been cached and written; the default does
         * nothing.
         */
        public void onScoreComplete(int score) {}

        /**
         * Runs on the worker thread and builds the result, then hands it to scoreComplete, which
         * does the caching, saving and main-thread callback.
         */
        final void doScoreAction() {
            String featureUrl = dialogItem.fea_content;
            String fileName = dialogItem.getRecordFilePath();
            int bodyLength = dialogItem.fea_v2_byte;

            // 模拟评分
            Result scoreResult = new Result();
            // Each of these lines gives 60 or 70, since the random part in [6, 8) is truncated to
            // 6 or 7 before multiplying; the tier branch below then replaces these values.
            scoreResult.rhythm = (int) (Math.random() * 2 + 6) * 10;
            scoreResult.pitch = (int) (Math.random() * 2 + 6) * 10;
            scoreResult.tone = (int) (Math.random() * 2 + 6) * 10;
            // A single uniform draw picks the tier. Below 0.2 gives score 1 with all three parts
            // 1, from 0.2 up to 0.4 gives 5 with parts of 50, and the rest gives 9 with rhythm 50
            // and pitch and tone 90. For example, a draw of 0.35 lands in the middle tier.
            double baseNum = Math.random();
            if (baseNum<0.2){
                score =1;
                scoreResult.rhythm = 1;
                scoreResult.pitch = 1;
                scoreResult.tone = 1;
            }else if (0.2<=baseNum&&baseNum<0.4){
                score =5;
                scoreResult.rhythm = 50;
                scoreResult.pitch = 50;
                scoreResult.tone = 50;
            }else{
                score =9;
                scoreResult.rhythm = 50;
                scoreResult.pitch = 90;
                scoreResult.tone = 90;
            }
            if (AppConfig.DEBUG) {
                LogUtil.dWhenDebug("score update", String.valueOf(score));
            }

            scoreComplete(scoreResult);
        }
        /**
         * The result is cached and saved before onScoreComplete is posted, so a listener that
         * calls getScore already finds it.
         */
        private void scoreComplete(Result scoreResult) {
            final int result = score;
            // Only the 9 tier is above 7, so only that tier is marked perfect.
            if (score > 7) {
                scoreResult.score_perfect = 1;
            }
            scoreResult.dialog_id = (int) dialogItem.dialog_id;
            scoreResult.score_count = 1;
            if (AppConfig.DEBUG) {
                LogUtil.dWhenDebug("score", String.valueOf(result));
            }
            // Out-of-range scores are reset to 1. onScoreComplete receives the field as it stands
            // after this reset, while the debug log uses the earlier copy.
            if (result < 0 || result > 10) {
                score = 1; // 没评出来也默认给模拟评分
            }

            sScoreHashMap.put(dialogItem.dialog_id, scoreResult);
            String content = Api.apiGson().toJson(scoreResult);
            // The score file path is the recording path with every "wav" replaced by "score", the
            // same rule getScore and getScoreResult use to find it.
            FileUtil.writeJsonFile(dialogItem.getRecordFilePath().replace("wav", "score"), content);
            // The listener runs on the main thread so it can touch views; the field score is read
            // when the action runs, not when it is scheduled.
            AndroidSchedulers.mainThread()
                    .createWorker()
                    .schedule(new Action0() {
                        @Override
                        public void call() {
                            onScoreComplete(score);
                        }
                    });
        }

        /**
         * Looks for the file named in the URL first in the buffer directory, then in the section's
         * store directory. It returns the first path that exists, or an empty string when neither
         * has the file.
         */
        private String getFeaturePath(String featureUrl) {
            String fileName = FileUtil.extractFileNameFromURI(featureUrl);
            File feaFile = new File(AppConfig.getBufferDir() + "/" + fileName);
            if (feaFile.exists()) return AppConfig.getBufferDir() + "/" + fileName;
            feaFile = new File(sectionDetail.getStoreDir() + "/" + fileName);
            if (feaFile.exists()) return sectionDetail.getStoreDir() + "/" + fileName;
            return "";
        }
    }



    /**
     * Guards sTaskPool and is the monitor the worker waits on and evaluate notifies.
     */
    static Object sLocker = new Object();
    static ScoreExecute sScoreExecute = new ScoreExecute();
    /**
     * Pending tasks keyed by dialog id, so a second submission for the same dialog replaces the
     * queued one.
     */
    static Hashtable<Long, Task> sTaskPool = new Hashtable<>();
    /**
     * In-memory cache of results by dialog id, filled by finished tasks and by getScore reads;
     * reset clears it.
     */
    static Hashtable<Long, Result> sScoreHashMap = new Hashtable<>();

    static Action0 sEvaluateAction = new Action0() {
        @Override
        public void call() {
            while (true) {
                synchronized (sLocker) {
                    if (!sTaskPool.isEmpty()) {
                        // Hashtable enumeration order is unspecified, so tasks do not necessarily
                        // run in submission order.
                        Task task = sTaskPool.elements().nextElement();
                        try {
                            task.isRunning = true;
                            task.doScoreAction();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            task.isRunning = false;
                            // Removal runs even when scoring throws, so a failing task is dropped
                            // rather than picked again.
                            sTaskPool.remove(task.dialogItem.dialog_id);
                        }
                    } else {
                        if (AppConfig.DEBUG) {
                            LogUtil.dWhenDebug("SpeechEvaluator", "wait for next evaluation");
                        }
                        try {
                            // Waiting releases sLocker so evaluate can add a task; the loop checks
                            // the pool again after waking.
                            sLocker.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    static {
        // Starts the single endless worker loop once, when the class is first initialized.
        Schedulers.io().createWorker().schedule(sEvaluateAction);
    }

    public static void evaluate(Task task) {

            synchronized (sLocker) {
                // The worker waits only after finding the pool empty, so a notify is needed only
                // when this put makes the pool non-empty.
                boolean notifyNeeded = sTaskPool.isEmpty();
                sTaskPool.put(task.dialogItem.dialog_id, task);
                if (notifyNeeded)
                    sLocker.notifyAll();

        }
    }

    /**
     * Builds a map from dialog id to saved result by reading each item's score file and skipping
     * items that have none. It neither reads nor fills the memory cache.
     */
    public static Hashtable<Long, Result> getScoreHashMap(List<DialogItem> pDialogItems) {
        Hashtable<Long, Result> result = new Hashtable<Long, Result>();
        for (DialogItem dialogItem : pDialogItems) {
            Result scoreResult = getScoreResult(dialogItem);
            if (scoreResult != null) {
                result.put(dialogItem.dialog_id, scoreResult);
            }
        }
        return result;
    }

    /**
     * Clears only the memory cache; score files stay on disk, so getScore reloads them.
     */
    public static void reset() {
        sScoreHashMap.clear();
    }

    /**
     * Returns the result parsed from the score file, or null when the file is missing or reading
     * or parsing fails.
     */
    public static Result getScoreResult(DialogItem dialogItem) {
        boolean exists = new File(dialogItem.getRecordFilePath().replace("wav", "score")).exists();
        if (exists) {
            try {
                String content = FileUtil.readJsonFile(dialogItem.getRecordFilePath().replace("wav", "score"));
               return Api.apiGson().fromJson(content, Result.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * Returns the level that ScoreExecute.getResultLevel computes from the cached result, loading
     * and caching the score file on a miss. Returns 0 when there is no file, when reading fails,
     * or when parsing yields null.
     */
    public static int getScore(DialogItem dialogItem) {
        Result result = sScoreHashMap.get(dialogItem.dialog_id);
        if (result == null) {
            boolean exists = new File(dialogItem.getRecordFilePath().replace("wav", "score")).exists();
            if (exists) {
                try {
                    String content = FileUtil.readJsonFile(dialogItem.getRecordFilePath().replace("wav", "score"));
                    result = Api.apiGson().fromJson(content, Result.class);
                    sScoreHashMap.put(dialogItem.dialog_id, result);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            } else {
                return 0;
            }
        }
        if (result != null)
            return ScoreExecute.getResultLevel(result);
        else
            return 0;
    }
    /**
     * Animates an int from 0 to score over 500 ms with ease-in-out timing; the update and
     * lifecycle listeners have empty bodies, so no views change.
     */
    private  void doScoreLevelAnimation(int score, int scoreId) {
        ValueAnimator anim = ValueAnimator.ofInt(0, score);
        anim.setDuration(500);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                   public void onAnimationUpdate(ValueAnimator animation) {

                                   }
                               }
        );
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        anim.start();
    }
    // 弹框上升动画
    private AnimationSet getPushInAnimation() {
        // Passing true makes the set's interpolator shared by its children. All three children
        // start together: a 200 ms fade-in, a 1000 ms move from 20 percent of the view's height
        // below its place to 10 percent above, and a 1500 ms fade-out whose alpha combines with
        // the fade-in's.
        AnimationSet tipPushIn = new AnimationSet(true);
        Animation alphaAnim = new AlphaAnimation(0, 1);
        alphaAnim.setDuration(200);
        tipPushIn.addAnimation(alphaAnim);

        Animation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.2f,
                Animation.RELATIVE_TO_SELF, -0.1f);
        translateAnim.setDuration(1000);

        tipPushIn.addAnimation(translateAnim);

        alphaAnim = new AlphaAnimation(1, 0);
        alphaAnim.setFillAfter(true);
        alphaAnim.setDuration(1500);
        tipPushIn.addAnimation(alphaAnim);

        // Fill-after on the set keeps the view at its final shifted, faded-out state once the
        // animation ends.
        tipPushIn.setFillAfter(true);
        return tipPushIn;
    }
}
