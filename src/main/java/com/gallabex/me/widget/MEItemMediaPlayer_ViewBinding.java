/*
 * Looks up eight views of MEItemMediaPlayer by id in the given source view and stores each in the
 * matching target field; unbind sets all eight back to null. Unlike the binding for
 * MECustomTextureView it attaches no listeners and has only the constructor that takes an explicit
 * source.
 */
package com.gallabex.me.widget;

import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class MEItemMediaPlayer_ViewBinding implements Unbinder {
    private MEItemMediaPlayer target;


    /**
     * Each lookup throws if its id is missing from source or the view is not of the requested
     * type, so a surface view, a texture view and the subtitle, loading and wrapper views must all
     * be present.
     */
    public MEItemMediaPlayer_ViewBinding(MEItemMediaPlayer target, View source) {
        this.target = target;

        target.mMfsVideoMask = Utils.findRequiredViewAsType(source, R.id.mfs_video_mask, "field 'mMfsVideoMask'", ImageView.class);
        target.mMfsVideoSurface = Utils.findRequiredViewAsType(source, R.id.mfs_video_surface, "field 'mMfsVideoSurface'", SurfaceView.class);
        target.mMfsVideoTextureView = Utils.findRequiredViewAsType(source, R.id.mfs_video_textureview, "field 'mMfsVideoTextureView'", TextureView.class);
        target.mVideoControllerView = Utils.findRequiredViewAsType(source, R.id.video_controller_view, "field 'mVideoControllerView'", VideoControllerView.class);
        target.mVideoSubtitleEn = Utils.findRequiredViewAsType(source, R.id.video_subtitle_en, "field 'mVideoSubtitleEn'", TextView.class);
        target.mVideoSubtitleCn = Utils.findRequiredViewAsType(source, R.id.video_subtitle_cn, "field 'mVideoSubtitleCn'", TextView.class);
        target.mProgressBarLoading = Utils.findRequiredViewAsType(source, R.id.progressBarLoading, "field 'mProgressBarLoading'", ProgressBar.class);
        target.mMfsVideoSurfaceWrapper = Utils.findRequiredViewAsType(source, R.id.mfs_video_surface_wrapper, "field 'mMfsVideoSurfaceWrapper'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MEItemMediaPlayer target = this.target;
        // Clearing target first makes any later unbind throw instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMfsVideoMask = null;
        target.mMfsVideoSurface = null;
        target.mMfsVideoTextureView = null;
        target.mVideoControllerView = null;
        target.mVideoSubtitleEn = null;
        target.mVideoSubtitleCn = null;
        target.mProgressBarLoading = null;
        target.mMfsVideoSurfaceWrapper = null;

    }
}
