/*
 * Holds one instance of each older server-call group in static finals, built when the class first
 * loads, and gives the same instance to every caller through the accessors.
 */
package com.gallabex.me.server;

import com.gallabex.me.server.impl.CourseImpl;
import com.gallabex.me.server.impl.MfsDetailImpl;
import com.gallabex.me.server.impl.PKImpl;
import com.gallabex.me.server.impl.SNSImpl;
import com.gallabex.me.server.impl.SysImpl;
import com.gallabex.me.server.impl.UploadImpl;
import com.gallabex.me.server.impl.UserImpl;

/**
 * Entry to the older server calls, one object per group. The objects keep no state, so one of
 * each is shared.
 */
public class Api {
    /**
     * Each field is typed by its interface, and the accessors return these fields unchanged, so
     * callers only see the interfaces.
     */
    private static final ICourse sCourse = new CourseImpl();
    private static final ISNS sSNS = new SNSImpl();
    private static final IUser sUser = new UserImpl();
    private static final IMfsDetail sMfs = new MfsDetailImpl();
    private static final IPK sPK = new PKImpl();
    private static final IUpload sUpload = new UploadImpl();
    private static final ISys sSys = new SysImpl();

    public static ICourse Course() {
        return sCourse;
    }

    public static ISNS SNS() {
        return sSNS;
    }

    public static IUser User() {
        return sUser;
    }

    public static IMfsDetail Mfs() {
        return sMfs;
    }

    public static IPK PK() {
        return sPK;
    }

    public static IUpload Upload() {
        return sUpload;
    }

    public static ISys Sys() {
        return sSys;
    }
}
