/*
 * Keeps a local table of favorite course ids (Favorite rows read and written through QueryEx and
 * save/delete) in step with the user's favorites on the server. isFav answers from the local table
 * alone, with no server call. add and delete call the server on a background DataFetcher, change
 * the local table only when the server reports success, and then pass the event on to the caller's
 * callback. sync copies the server's favorite list into local rows. The public overloads accept
 * either course model and all route to private int-id variants.
 */
package com.gallabex.me.provider.personal;

import com.gallabex.me.core.MEException;
import com.gallabex.me.dao.Course;
import com.gallabex.me.dto.Favorite;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.FetcherEventToCallback;
import com.gallabex.me.server.Api;
import com.gallabex.me.server.Api2;

import java.util.List;

import rx.Observer;

import se.emilsjolander.sprinkles.QueryEx;

public class MyFavoriteManager {
    //检查课程是否被收藏过
    public boolean isFav(Course course){
        return isFav(course.getId());
    }

    /** The course page's right menu keeps its course in the older model (afinal entities). */
    public boolean isFav(com.gallabex.me.entities.Course course) {
        return isFav(course.getId());
    }

    private boolean isFav(int courseId) {
        // The id is placed inside the quoted where-clause, and every matching row is loaded. One
        // row is enough for true, so duplicate rows for a course still count as a single favorite.
        List<Favorite> t = QueryEx.find(Favorite.class, "fav_course_id='" + courseId + "'");
        return t.size() > 0;
    }

    public void sync(){
        // Without stored credentials the server is never called and the local table stays as it
        // is.
        if (!Personalization.get().getSelfInfoProvider().isAuthorized()){
            return;
        }
        Api2.Course().getFavCourses(20,0).subscribe(new Observer<Course>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Course course) {
                // A new local row is saved for each course the server emits.
                final Favorite favorite = new Favorite();
                favorite.setFav_course_id(course.getId());
                favorite.save();
            }
        });
    }

    /*
     * 添加收藏
     */
    public void add(final Course course, final FetcherEventToCallback.FetcherCallback callback) {
        add(course.getId(), callback);
    }

    public void add(com.gallabex.me.entities.Course course, FetcherEventToCallback.FetcherCallback callback) {
        add(course.getId(), callback);
    }

    private void add(final int courseId, final FetcherEventToCallback.FetcherCallback callback) {
        // A course that is already in the local table reports success at once with result true,
        // without a server call or a background task.
        if(isFav(courseId)){
            if (callback != null) {
                callback.onComplete(new DataFetcher.ExecuteCompletedEvent<>(this, true));
            }
            return;
        }

        DataFetcher<Boolean> fetcher = new DataFetcher<Boolean>() {
            @Override
            protected Boolean doInBackground(Integer... params) {
                boolean ret = false;
                try {
                    // Success means the server returned a positive count. An MEException is stored
                    // in exceptionInDoBackground and leaves the result false.
                    ret = Api.Course().addFavCourse(courseId) > 0;
                } catch (MEException e) {
                    exceptionInDoBackground = e;
                }
                return ret;
            }
        };
        new FetcherEventToCallback(fetcher, new FetcherEventToCallback.FetcherCallback() {
            @Override
            public void onComplete(DataFetcher.ExecuteCompletedEvent event) {
                // The local row is written only for a Boolean true result. For a false or
                // non-Boolean result the table is unchanged, but the caller still gets onComplete
                // with that event.
                if (event.result instanceof Boolean && (Boolean)event.result == true) {
                    Favorite favorite = new Favorite();
                    favorite.setFav_course_id(courseId);
                    favorite.save();
                }

                if (callback != null) {
                    callback.onComplete(event);
                }
            }

            @Override
            public void onError(DataFetcher.ErrorEvent event) {
                // Errors leave the local table untouched and are only forwarded when a callback
                // was given.
                if (callback != null) {
                    callback.onError(event);
                }
            }
        });
        // The callback bridge is built around the fetcher before execute() starts the background
        // work.
        fetcher.execute();
    }

    /*
     * 删除收藏
     */
    public void delete(final Course course, final FetcherEventToCallback.FetcherCallback callback) {
        delete(course.getId(), callback);
    }

    public void delete(com.gallabex.me.entities.Course course, FetcherEventToCallback.FetcherCallback callback) {
        delete(course.getId(), callback);
    }

    /**
     * Unlike add, there is no local pre-check, so the server is asked to remove the course even if
     * no local row exists.
     */
    private void delete(final int courseId, final FetcherEventToCallback.FetcherCallback callback) {
        DataFetcher<Boolean> fetcher = new DataFetcher<Boolean>() {

            @Override
            protected Boolean doInBackground(Integer... params) {
                boolean ret = false;
                try {
                    ret = Api.Course().removeFavCourse(courseId) > 0;
                } catch (MEException e) {
                    exceptionInDoBackground = e;
                }
                return ret;
            }
        };
        new FetcherEventToCallback(fetcher, new FetcherEventToCallback.FetcherCallback() {
            @Override
            public void onComplete(DataFetcher.ExecuteCompletedEvent event) {
                if (event.result instanceof Boolean && (Boolean)event.result == true) {
                    // Every matching local row is removed.
                    List<Favorite> favs = QueryEx.find(Favorite.class, "fav_course_id='" + courseId + "'");
                    for (Favorite fav : favs) {
                        fav.delete();
                    }
                }

                if (callback != null) {
                    callback.onComplete(event);
                }
            }

            @Override
            public void onError(DataFetcher.ErrorEvent event) {
                if (callback != null) {
                    callback.onError(event);
                }
            }
        });

        fetcher.execute();
    }
}
