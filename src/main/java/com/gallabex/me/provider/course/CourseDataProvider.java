/*
 * Supplies course sections and section details in two shapes: the sprinkles dao models, and the
 * entities forms kept in CoursesLocalCache. The dao methods answer from the local store when it
 * has data and start a server refresh in the background. When the store has nothing, they fetch
 * from the server and save each item as it arrives. The entities methods run the blocking Api
 * calls on the io scheduler, write the results to a new CoursesLocalCache, and deliver them on the
 * Android main thread. The Callback variants subscribe to those observables through deliver.
 */
package com.gallabex.me.provider.course;

import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;
import com.gallabex.me.dao.Course;
import com.gallabex.me.dao.Section;
import com.gallabex.me.dto.SectionDetailDTO;
import com.gallabex.me.provider.personal.SelfInfoProvider;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.Api2;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;

import hugo.weaving.DebugLog;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import se.emilsjolander.sprinkles.Model;

/**
 * 提供Course,Section,SectionDetail页面用到的数据
 */
public class CourseDataProvider {
    private static final String TAG = "CourseDataProvider";

    /**
     * Emits the course's sections. When course.sections holds none, they come from the server and
     * are stored on the way through. Otherwise the stored ones are emitted and a refresh runs only
     * if the network is up.
     */
    @DebugLog
    public static Observable<Section> getSections(final Course course) {

        // An empty loaded list counts as nothing cached, so this branch hits the network.
        if (course.sections.load().size() == 0) {

            ToastUtils.showWhenDebug(" from net Sections:", Toast.LENGTH_SHORT);
            // Asks for up to 200 sections from offset 0, passing whether the user is authorized.
            // Each section is stamped, saved and added to the loaded list, so a later call finds a
            // non-empty list and takes the cached branch.
            return Api2.Course().getSections(course.getId(),
                    200, 0,
                    new SelfInfoProvider(MEApplication.get()).isAuthorized())
                    .doOnNext(new Action1<Section>() {
                        @Override
                        public void call(Section section) {
                            // The course id is set before save() so the stored row is linked to
                            // its course.
                            section.course_id = course.getId();
                            section.save();
                            course.sections.load().add(section);
                        }
                    });
        } else {
            // refresh the local sections in the background while returning the cached ones
            if(NetworkUtil.isNetConnecting()){
                // This refresh's results are only saved and never reach the caller's stream.
                // doOnNext runs on an io thread because of observeOn.
                Api2.Course().getSections(course.getId(),
                        200, 0,
                        new SelfInfoProvider(MEApplication.get()).isAuthorized())
                        .observeOn(Schedulers.io())
                        .subscribe(new SubscriberBase<Section>() {
                            @Override
                            public void doOnNext(Section section) {
                                section.course_id = course.getId();
                                // If a stored copy of this section exists, its containedRoleIds
                                // are copied over so the save keeps that stored value instead of
                                // the server's.
                                Model many = section.getOlderModel();
                                if(many != null) {
                                    section.containedRoleIds = ((Section)many).containedRoleIds;
                                }
                                section.save();

                            }
                        });
            }
            // Emits the sections as currently loaded, independent of the refresh above.
            return Observable.from(course.sections.load());
        }
    }

    /**
     * Reads the stored detail for the section. It is treated as missing when it is null or has no
     * clips, and in that case the caller's stream is the server request.
     */
    public static Observable<SectionDetailDTO> getSectionDetail(final Section section) {
        SectionDetailDTO detailDTO = SectionDetailDTO.restoreFromDB(section.getId());


        Observable<SectionDetailDTO> detailDTOObservable = null;

        // A stored detail with zero movie clips counts as missing, so it is fetched again.
        if (detailDTO == null || detailDTO.movieClips.size() == 0) {
            if (AppConfig.DEBUG) {
                Log.e(TAG, "getSectionDetail null");
            }
            detailDTOObservable = Api2.Course().getSectionDetailBySectionId(
                    section.getId(),
                    new SelfInfoProvider(MEApplication.get()).isAuthorized())
                    .map(new Func1<SectionDetailDTO, SectionDetailDTO>() {
                        @Override
                        public SectionDetailDTO call(SectionDetailDTO sectionDetailDTO) {
                            if (AppConfig.DEBUG) {
                                // Debug-only check of whether this map step runs on the main
                                // looper, shown in a toast.
                                boolean isMapInMainThread = Looper.getMainLooper() == Looper.myLooper();
                                ToastUtils.showWhenDebug("isMapInMainThread:" + section.getName() + isMapInMainThread, Toast.LENGTH_SHORT);
                            }
                            // The detail is related to its section before being queued for saving,
                            // then returned unchanged to the stream.
                            sectionDetailDTO.relateWithSection();
                            sectionDetailDTO.asyncSaveToDB();
                            if (AppConfig.DEBUG) {
                                Log.e(TAG, "sectionDetail asyncSaveToDB");
                            }
                            return sectionDetailDTO;
                        }
                    });
        } else {
            if (AppConfig.DEBUG) {
                Log.e(TAG, "getSectionDetail not null");
            }
            // The stored detail is returned at once. When online, the server copy is fetched and
            // saved in the background, and its result is dropped by the empty subscriber.
            if(NetworkUtil.isNetConnecting()) {
                Api2.Course().getSectionDetailBySectionId(
                        section.getId(),
                        new SelfInfoProvider(MEApplication.get()).isAuthorized())
                        .map(new Func1<SectionDetailDTO, SectionDetailDTO>() {
                            @Override
                            public SectionDetailDTO call(SectionDetailDTO sectionDetailDTO) {
                                sectionDetailDTO.relateWithSection();
                                sectionDetailDTO.asyncSaveToDB();
                                if (AppConfig.DEBUG) {
                                    Log.e(TAG, "sectionDetail asyncSaveToDB");
                                }
                                return sectionDetailDTO;
                            }
                        }).subscribe(new SubscriberBase());
            }
            detailDTOObservable = Observable.just(detailDTO);
        }

        return detailDTOObservable;
    }



    /*
     * The older screens' forms (afinal entities): the course, its sections and a section's movie
     * clips come from the same server calls in the older shapes, and are kept in the local cache
     * (CoursesLocalCache) under their course and section.
     */

    public interface Callback<T> {
        /**
         * Receives the result once on success.
         */
        void onCallback(T data);

        /**
         * Receives the failure, wrapped in an Exception if it was another Throwable.
         */
        void onError(Exception e);
    }

    /**
     * Emits each section from syncGetSections and then completes. Any exception becomes onError,
     * and no sections are emitted in that case because the list is built before the loop.
     */
    public static Observable<com.gallabex.me.entities.Section> getSections(final com.gallabex.me.entities.Course course) {
        return Observable.create(new Observable.OnSubscribe<com.gallabex.me.entities.Section>() {
            @Override
            public void call(Subscriber<? super com.gallabex.me.entities.Section> subscriber) {
                try {
                    for (com.gallabex.me.entities.Section section : syncGetSections(course)) {
                        subscriber.onNext(section);
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Blocking, so call it off the main thread. It throws MEException from the server call, before
     * anything is cached.
     */
    static List<com.gallabex.me.entities.Section> syncGetSections(com.gallabex.me.entities.Course course) throws MEException {
        List<com.gallabex.me.entities.Section> sections = Api.Course().getSections(course.getId(), 200, 0,
                new SelfInfoProvider(MEApplication.get()).isAuthorized());
        CoursesLocalCache cache = new CoursesLocalCache();
        // The course is cached only when its rid is 0. This runs before the loop, so every
        // section's course_rid is read after that insert.
        if (course.getRid() == 0) {
            cache.addOrUpdate(course);
        }
        for (com.gallabex.me.entities.Section section : sections) {
            section.setCourse_rid(course.getRid());
            cache.addOrUpdate(section);
        }
        return sections;
    }

    public static Observable<com.gallabex.me.entities.SectionDetailDTO> getSectionDetail(final com.gallabex.me.entities.Section section) {
        // Looks up the detail by the section's id.
        return movieClips(section.getId(), false);
    }

    /** The section to play next in the course, as the server picks it for the user. */
    public static Observable<com.gallabex.me.entities.SectionDetailDTO> getSectionDetailByCourse(final com.gallabex.me.entities.Course course) {
        // Passes the course id with byCourse true, so the by-course endpoint is used. That
        // endpoint takes no authorization flag.
        return movieClips(course.getId(), true);
    }

    /**
     * The flag picks the endpoint for the same id. The detail is cached by keep before the
     * subscriber receives it, so a failure in keep surfaces as onError with nothing emitted.
     */
    private static Observable<com.gallabex.me.entities.SectionDetailDTO> movieClips(final int id, final boolean byCourse) {
        return Observable.create(new Observable.OnSubscribe<com.gallabex.me.entities.SectionDetailDTO>() {
            @Override
            public void call(Subscriber<? super com.gallabex.me.entities.SectionDetailDTO> subscriber) {
                try {
                    com.gallabex.me.entities.SectionDetailDTO detail = byCourse ? Api.Course().getMovieClipsByCourseId(id)
                            : Api.Course().getMovieClips(id, new SelfInfoProvider(MEApplication.get()).isAuthorized());
                    keep(detail);
                    subscriber.onNext(detail);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Keeps the clips and their lines under their section in the local cache. */
    static void keep(com.gallabex.me.entities.SectionDetailDTO detail) {
        // Finds the cached section by its server id in the "id" column to get its local rid. If it
        // is not cached, clips are stored without a section link.
        CoursesLocalCache cache = new CoursesLocalCache();
        com.gallabex.me.entities.Section section = cache.findByCustomId(com.gallabex.me.entities.Section.class, detail.section_id, "id");
        for (com.gallabex.me.entities.MovieClip clip : detail.movieClips) {
            if (section != null) {
                clip.getSection().setFieldValue(section.getRid());
            }
            // Each clip is stored before its dialog items, because each item takes the clip's rid
            // as its link.
            cache.addOrUpdate(clip);
            for (com.gallabex.me.entities.DialogItem dialogItem : clip.getDialogList().getList()) {
                dialogItem.getMovieClip().setFieldValue(clip.getRid());
                cache.addOrUpdate(dialogItem);
            }
        }
    }

    /**
     * toList gathers all sections into one list, so the callback is called once after completion.
     * The list is empty if the server returned none.
     */
    public static void asyncGetSections(final com.gallabex.me.entities.Course course,
                                        final Callback<List<com.gallabex.me.entities.Section>> callback) {
        getSections(course).toList().subscribe(deliver(callback));
    }

    /** Hands a request's answer or error on to the callback. */
    private static <T> SubscriberBase<T> deliver(final Callback<T> callback) {
        // Maps onNext to onCallback and errors to onError. Any Throwable that is not an Exception
        // is wrapped so it fits Callback.onError.
        return new SubscriberBase<T>() {
            @Override
            public void doOnNext(T data) {
                callback.onCallback(data);
            }

            @Override
            public void doOnError(Throwable e) {
                callback.onError(e instanceof Exception ? (Exception) e : new Exception(e));
            }
        };
    }

    /** The section's clips for keeping offline (the server's offline form of the section). */
    public static void asyncGetMovieClipsWithEncode(final com.gallabex.me.entities.Section section,
                                                    final Callback<List<com.gallabex.me.entities.MovieClip>> callback) {
        // Builds a detail by hand around the fetched clips. section_id is set so keep can find the
        // section's rid, and the clips list is what reaches the callback.
        Observable.create(new Observable.OnSubscribe<List<com.gallabex.me.entities.MovieClip>>() {
            @Override
            public void call(Subscriber<? super List<com.gallabex.me.entities.MovieClip>> subscriber) {
                try {
                    com.gallabex.me.entities.SectionDetailDTO detail = new com.gallabex.me.entities.SectionDetailDTO();
                    detail.section_id = section.getId();
                    detail.movieClips = Api.Course().getEncodedMovieClips(section.getId(),
                            new SelfInfoProvider(MEApplication.get()).isAuthorized());
                    keep(detail);
                    subscriber.onNext(detail.movieClips);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(deliver(callback));
    }
}
