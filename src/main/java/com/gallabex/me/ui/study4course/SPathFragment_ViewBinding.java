/*
 * Butter Knife binding for SPathFragment. The constructor looks up the four views in the source
 * view and throws if a required id is missing. It routes debounced clicks on pic_noweb to
 * target.click. unbind nulls those fields and the listener.
 */
package com.gallabex.me.ui.study4course;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

public class SPathFragment_ViewBinding implements Unbinder {
    private SPathFragment target;

    private View picNowebView;

    public SPathFragment_ViewBinding(final SPathFragment target, View source) {
        this.target = target;

        target.mContentListWrapper = Utils.findRequiredViewAsType(source, R.id.content_list_wrapper, "field 'mContentListWrapper'", FrameLayout.class);
        target.mContentWrapper = Utils.findRequiredView(source, R.id.content_wrapper, "field 'mContentWrapper'");
        View view;
        view = Utils.findRequiredView(source, R.id.pic_noweb, "field 'mPicNoweb' and method 'click'");
        target.mPicNoweb = Utils.castView(view, R.id.pic_noweb, "field 'mPicNoweb'", ImageView.class);
        picNowebView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession before calling
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.mNoWebWrapper = Utils.findRequiredView(source, R.id.no_web_wrapper, "field 'mNoWebWrapper'");
    }

    @Override
    public void unbind() {
        SPathFragment target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of touching freed
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentListWrapper = null;
        target.mContentWrapper = null;
        target.mPicNoweb = null;
        target.mNoWebWrapper = null;

        picNowebView.setOnClickListener(null);
        picNowebView = null;
    }
}
