/*
 * Binds SectionDetailActivity's view fields by id under a source view and wires the goto_play view
 * to the activity's mGotoPlay method. The one-argument constructor searches the whole window
 * through the decor view. The click target is kept in a field so that unbind can detach its
 * listener after setting every bound field back to null. Lookups run in order and stop at the
 * first id that is absent or has the wrong type.
 */
package com.gallabex.me.ui.course;

import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.CustomLoadingLayout;
import com.gallabex.me.widget.DrawableTextView;
import com.gallabex.me.widget.VideoControllerView;

public class SectionDetailActivity_ViewBinding implements Unbinder {
    private SectionDetailActivity target;

    /**
     * Holds the goto_play view so that unbind can remove the click listener it installed.
     */
    private View view2131297131;

    public SectionDetailActivity_ViewBinding(SectionDetailActivity target) {
        // The decor view is the root of the activity's window, so any id laid out in the activity
        // can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because the click listener below captures it.
     */
    public SectionDetailActivity_ViewBinding(final SectionDetailActivity target, View source) {
        this.target = target;

        // Reused only for goto_play, which needs both a field and a click listener.
        View view;
        target.mfsVideoSurface = Utils.findRequiredViewAsType(source, R.id.mfs_video_surface, "field 'mfsVideoSurface'", SurfaceView.class);
        target.mfsVideoMask = Utils.findRequiredViewAsType(source, R.id.mfs_video_mask, "field 'mfsVideoMask'", ImageView.class);
        target.floatReturn = Utils.findRequiredViewAsType(source, R.id.float_return, "field 'floatReturn'", LinearLayout.class);
        target.mfsSectionName = Utils.findRequiredViewAsType(source, R.id.mfs_section_name, "field 'mfsSectionName'", TextView.class);
        target.floatTitleBar = Utils.findRequiredViewAsType(source, R.id.float_title_bar, "field 'floatTitleBar'", RelativeLayout.class);
        target.videoControllerView = Utils.findRequiredViewAsType(source, R.id.video_controller_view, "field 'videoControllerView'", VideoControllerView.class);
        target.itemVideoPlayBtn = Utils.findRequiredViewAsType(source, R.id.item_video_play_btn, "field 'itemVideoPlayBtn'", ImageButton.class);
        target.mfsVideoSurfaceWrapper = Utils.findRequiredViewAsType(source, R.id.mfs_video_surface_wrapper, "field 'mfsVideoSurfaceWrapper'", CustomLoadingLayout.class);
        target.materialFrom = Utils.findRequiredViewAsType(source, R.id.material_from, "field 'materialFrom'", LinearLayout.class);
        target.viewCount = Utils.findRequiredViewAsType(source, R.id.view_count, "field 'viewCount'", TextView.class);
        // Found as a plain View first so the same view can be cast for the field and also given
        // the listener.
        view = Utils.findRequiredView(source, R.id.goto_play, "field 'mGotoPlay' and method 'mGotoPlay'");
        // The cast raises an error naming mGotoPlay if goto_play is not a TextView.
        target.mGotoPlay = Utils.castView(view, R.id.goto_play, "field 'mGotoPlay'", TextView.class);
        view2131297131 = view;
        // Butterknife's debouncing listener drops a repeat click that arrives before it re-enables
        // itself, so a quick double tap runs mGotoPlay once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mGotoPlay();
            }
        });
        // Every remaining field is a plain lookup with a type check. None of them gets a listener.
        target.mGotoWrapper = Utils.findRequiredViewAsType(source, R.id.goto_wrapper, "field 'mGotoWrapper'", LinearLayout.class);
        target.hasPublishTitle = Utils.findRequiredViewAsType(source, R.id.has_publish_title, "field 'hasPublishTitle'", TextView.class);
        target.hasPublishNum = Utils.findRequiredViewAsType(source, R.id.has_publish_num, "field 'hasPublishNum'", TextView.class);
        target.hasPublishWrapper = Utils.findRequiredViewAsType(source, R.id.has_publish_wrapper, "field 'hasPublishWrapper'", RelativeLayout.class);
        // Bound as a plain View with no cast, so any view type under this id is accepted.
        target.split = Utils.findRequiredView(source, R.id.split, "field 'split'");
        target.notPublishTitle = Utils.findRequiredViewAsType(source, R.id.not_publish_title, "field 'notPublishTitle'", TextView.class);
        target.notPublishNum = Utils.findRequiredViewAsType(source, R.id.not_publish_num, "field 'notPublishNum'", TextView.class);
        target.notPublishWrapper = Utils.findRequiredViewAsType(source, R.id.not_publish_wrapper, "field 'notPublishWrapper'", RelativeLayout.class);
        // A support-library ViewPager.
        target.mofunshowPager = Utils.findRequiredViewAsType(source, R.id.mofunshow_pager, "field 'mofunshowPager'", ViewPager.class);
        target.activityMainRoot = Utils.findRequiredViewAsType(source, R.id.activity_main_root, "field 'activityMainRoot'", FrameLayout.class);
        target.tipsWrapper = Utils.findRequiredViewAsType(source, R.id.tips_wrapper, "field 'tipsWrapper'", LinearLayout.class);
        target.uploadUserName = Utils.findRequiredViewAsType(source, R.id.upload_user_name, "field 'uploadUserName'", DrawableTextView.class);
        target.videoSubtitleEn = Utils.findRequiredViewAsType(source, R.id.video_subtitle_en, "field 'videoSubtitleEn'", TextView.class);
        target.videoSubtitleCn = Utils.findRequiredViewAsType(source, R.id.video_subtitle_cn, "field 'videoSubtitleCn'", TextView.class);
        target.btnClipMore = Utils.findRequiredViewAsType(source, R.id.btn_clip_more, "field 'btnClipMore'", ImageView.class);
        target.btnClipMoreWrapper = Utils.findRequiredViewAsType(source, R.id.btn_clip_more_wrapper, "field 'btnClipMoreWrapper'", LinearLayout.class);
        target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", LinearLayout.class);
        // The field name differs from its id, obligee_text, so the id is the one to search for in
        // layouts.
        target.obligee = Utils.findRequiredViewAsType(source, R.id.obligee_text, "field 'obligee'", TextView.class);
    }

    @Override
    public void unbind() {
        SectionDetailActivity target = this.target;
        // Unbinding works only once. A second call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mfsVideoSurface = null;
        target.mfsVideoMask = null;
        target.floatReturn = null;
        target.mfsSectionName = null;
        target.floatTitleBar = null;
        target.videoControllerView = null;
        target.itemVideoPlayBtn = null;
        target.mfsVideoSurfaceWrapper = null;
        target.materialFrom = null;
        target.viewCount = null;
        target.mGotoPlay = null;
        target.mGotoWrapper = null;
        target.hasPublishTitle = null;
        target.hasPublishNum = null;
        target.hasPublishWrapper = null;
        target.split = null;
        target.notPublishTitle = null;
        target.notPublishNum = null;
        target.notPublishWrapper = null;
        target.mofunshowPager = null;
        target.activityMainRoot = null;
        target.tipsWrapper = null;
        target.uploadUserName = null;
        target.videoSubtitleEn = null;
        target.videoSubtitleCn = null;
        target.btnClipMore = null;
        target.btnClipMoreWrapper = null;
        target.mContentWrapper = null;
        target.obligee = null;

        // Removing the listener drops the anonymous class, and with it the captured activity, from
        // the view.
        view2131297131.setOnClickListener(null);
        view2131297131 = null;
    }
}
