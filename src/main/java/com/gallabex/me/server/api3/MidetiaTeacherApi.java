/*
 * Fetches teacher-side data as Observables from Api.createSimpleApi: a paged comment list chosen
 * by a menu index, plus system task info and auto-invite comment info, each from its own path
 * constant.
 */
package com.gallabex.me.server.api3;

import com.gallabex.me.dto.card.SysTaskInfo;
import com.gallabex.me.dto.card.TeacherCommentInfo;
import com.gallabex.me.dto.card.TeacherCommentInfoWrapper;
import com.telrotro.api.Api;
import com.telrotro.net.RequestParams;

import rx.Observable;

public class MidetiaTeacherApi{
    public static final String UNCOMMENT = "teacher/uncomment_list";
    public static final String COMMENT = "teacher/comment_list";
    public static final String SYSTASK = "teacher/sys_task_info";
    public static final String AUTOCOMMENT = "teacher/get_auto_invite";

    public static Observable<TeacherCommentInfoWrapper> getTeacherCommentData(final int menu, final int pageSize,
                                                                              final int cursor) {
        final RequestParams p = new RequestParams();
        // A page size of 0 becomes the default "20"; cursor is always sent.
        p.put("count", pageSize == 0 ? "20" : String.valueOf(pageSize));
        p.put("cursor", String.valueOf(cursor));


        // Menu 0 selects the uncommented list and menu 1 the commented list; any other value
        // builds the parameters but returns null, so callers must check before subscribing.
        if (menu == 0) {
            return Api.createSimpleApi(TeacherCommentInfoWrapper.class, UNCOMMENT, Api.ReqMethodType.GET, p);

        } else if (menu == 1) {
            return Api.createSimpleApi(TeacherCommentInfoWrapper.class, COMMENT, Api.ReqMethodType.GET, p);
        }

        return null;
    }

    public static Observable<SysTaskInfo> getSysTaskInfo() {
        final RequestParams p = new RequestParams();
        return Api.createSimpleApi(SysTaskInfo.class, SYSTASK, Api.ReqMethodType.GET, p);
    }

    public static Observable<TeacherCommentInfo> getSysTaskCommentInfo() {
        final RequestParams p = new RequestParams();
        return Api.createSimpleApi(TeacherCommentInfo.class, AUTOCOMMENT, Api.ReqMethodType.GET, p);
    }
}
