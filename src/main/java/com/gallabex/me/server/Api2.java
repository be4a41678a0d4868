/*
 * Keeps one instance of each newer server-call group in static finals created when the class
 * loads; each accessor returns its field unchanged.
 */
package com.gallabex.me.server;

import com.gallabex.me.server.impl.CourseImpl2;
import com.gallabex.me.server.impl.MfsImpl;
import com.gallabex.me.server.impl.PrimsgImpl;
import com.gallabex.me.server.impl.RelativeImpl;
import com.gallabex.me.server.impl.SearchImpl;
import com.gallabex.me.server.impl.StatisticsImpl;

/**
 * Entry to the second generation of server calls, one shared object per group.
 */
public class Api2 {
    private static final ICourse2 sCourse = new CourseImpl2();
    private static final ISearch sSearch = new SearchImpl();
    private static final IRelative sRelative = new RelativeImpl();
    private static final IStatistics sStatistics = new StatisticsImpl();
    private static final IPrimsg sPrimsg = new PrimsgImpl();
    /**
     * Declared as the concrete MfsImpl rather than an interface, so Mfs() exposes all of that
     * class's public methods and path constants.
     */
    private static final MfsImpl sMfs = new MfsImpl();

    public static ICourse2 Course() {
        return sCourse;
    }

    public static ISearch Search() {
        return sSearch;
    }

    public static IRelative Relative() {
        return sRelative;
    }

    public static IStatistics Statistics() {
        return sStatistics;
    }

    public static IPrimsg Primsg() {
        return sPrimsg;
    }

    public static MfsImpl Mfs() {
        return sMfs;
    }
}
