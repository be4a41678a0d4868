/*
 * Exposes the learning-path quota requests as RxJava Observables, one taking a section id and one
 * taking no arguments. setPermissionSigle subscribes to the argument-free request on the main
 * thread, with empty callbacks for its result, completion and error.
 */
package com.gallabex.me.ui.course;

import com.gallabex.me.dto.learningpath.Quota;
import com.gallabex.me.server.api3.LearningPathApi_10_0_3;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PermissionsUtils {

    private static final String TAG = "PermissionsUtils";

    /**
     * 小节权限
     */
    public static Observable<Quota> getPermissionSection(long section_id) {
        // No scheduler is applied here, so the caller chooses the threading and must subscribe for
        // the result.
        return LearningPathApi_10_0_3.sectionQuota(section_id);
    }
    /**
     * 单课程权限
     */
    public static Observable<Quota> getPermissionSigle() {
        return LearningPathApi_10_0_3.sigleQuota();
    }

    public static void setPermissionSigle() {
        // Each call makes a new subscription, and its handlers do nothing with the Quota or a
        // Throwable.
        LearningPathApi_10_0_3.sigleQuota().
            observeOn(AndroidSchedulers.mainThread()).
            subscribe(new Subscriber<Quota>() {
                @Override
                public void onCompleted() {}
                @Override
                public void onError(Throwable e) {}
                @Override
                public void onNext(Quota quota) {}
            });
    }
}
