/*
 * Builds the share parameters when a platform is tapped and hands them to ShareContentRouter for
 * that platform. The root view, the panel and the six buttons share one click listener; the
 * panel's branch swallows its taps so they do not close the dialog as a root tap does. The lesson
 * set through setStudyLession is kept only in a field, not in the arguments, so a recreated dialog
 * shares the studies page.
 */
package com.gallabex.me.ui.study4course;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.study.StudyLesson;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.share.CommonShareParamsEx;
import com.gallabex.me.util.ShareContentRouter;

/**
 * Full-screen panel for sharing a lesson's page (share_lesson) to WeChat, Moments, QQ, Qzone or
 * Weibo. Without a lesson the page of the signed-in user's studies is shared. Tapping outside the
 * panel or cancel closes it; so does picking a platform, once the share is handed on.
 */
public class ShareLessonDialog extends DialogFragment implements View.OnClickListener {

    private StudyLesson mStudyLesson;

    public static ShareLessonDialog newInstance() {
        return new ShareLessonDialog();
    }

    public void setStudyLession(StudyLesson studyLesson) {
        mStudyLesson = studyLesson;
    }

    public void show(FragmentManager manager) {
        show(manager, "share_lesson");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent full-screen theme lets the root fill the screen, so a tap outside the
        // panel lands on the root.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.share_lesson_dialog, container, false);
        root.setOnClickListener(this);
        root.findViewById(R.id.share_panel).setOnClickListener(this);
        // Cancel is in this list but matches no platform branch in onClick, so it only dismisses.
        int[] ids = {R.id.share_btn_wechat, R.id.share_btn_pengyouquan, R.id.share_btn_qq,
                R.id.share_btn_qqzone, R.id.share_btn_weibo, R.id.cancel_btn};
        for (int id : ids) {
            root.findViewById(id).setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps on the panel itself end here so they do not fall through to the dismissal.
        if (id == R.id.share_panel) {
            return;
        }
        // The parameters are built on every tap that gets this far, including cancel and the root,
        // where they go unused.
        CommonShareParamsEx params = shareParams();
        if (id == R.id.share_btn_wechat) {
            ShareContentRouter.shareWeixinFriend(params, getActivity(), null);
        } else if (id == R.id.share_btn_pengyouquan) {
            ShareContentRouter.shareWeixinCircle(params, getActivity(), null);
        } else if (id == R.id.share_btn_qq) {
            ShareContentRouter.shareQQ(params, getActivity(), null);
        } else if (id == R.id.share_btn_qqzone) {
            ShareContentRouter.shareQQZone(params, getActivity(), null);
        } else if (id == R.id.share_btn_weibo) {
            ShareContentRouter.shareWeibo(params, getActivity(), null);
        }
        // Dismissing with state loss lets the dialog close even if the activity has already saved
        // its state.
        dismissAllowingStateLoss();
    }

    /**
     * For lesson 7 of course 3 shared by user 12:
     * host + "app/share_lesson?user_id=12&section_id=7&course_id=3&v=android_" + versionName.
     */
    private CommonShareParamsEx shareParams() {
        CommonShareParamsEx params = new CommonShareParamsEx();
        // The query is appended directly to AppConfig's base, so that base has to carry the '?'
        // itself.
        String url = AppConfig.getShareLesson() + "user_id=" + Personalization.get().getAuthInfo().getId();
        if (mStudyLesson != null) {
            url += "&section_id=" + mStudyLesson.id + "&course_id=" + mStudyLesson.course_id;
            params.setTitle(mStudyLesson.name);
            params.setDescription(mStudyLesson.intro);
            params.setThumb_url(mStudyLesson.getThumbnail_720x405());
            params.video_name = mStudyLesson.name;
            params.section_name = mStudyLesson.name;
            params.course_name = mStudyLesson.course_name;
            params.section_id = mStudyLesson.id;
            params.course_id = mStudyLesson.course_id;
            // The lesson id also serves as the message id.
            params.msg_id = mStudyLesson.id;
        } else {
            // Without a lesson only the title is set; the description, thumbnail and ids keep
            // CommonShareParamsEx's defaults.
            params.setTitle(getString(R.string.app_name));
        }
        // The version goes last, after the lesson ids when they are present.
        params.setShare_url(url + "&v=android_" + MEApplication.getPackageInfo().versionName);
        // The content type is the section type even when no lesson is set.
        params.content_type = ShareContentRouter.SHARE_CONTENT_TYPE_SECTION;
        params.user_name = Personalization.get().getAuthInfo().getName();
        return params;
    }
}
