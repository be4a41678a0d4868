/*
 * Binds SubjectDetailActivity's view fields to their layout ids after the base list binding has
 * run. A click on beat_wrapper is routed to target.click through a debouncing listener. unbind
 * nulls every bound field, detaches that listener and then unbinds the base; a second unbind
 * throws.
 */
package com.gallabex.me.ui.hometab;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.rxutil.RxListActivity_ViewBinding;
import com.gallabex.me.widget.audio.BeatLoadView;

public class SubjectDetailActivity_ViewBinding extends RxListActivity_ViewBinding {
    private SubjectDetailActivity target;

    private View beatWrapperView;

    public SubjectDetailActivity_ViewBinding(SubjectDetailActivity target) {
        // The window's decor view is the root searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    public SubjectDetailActivity_ViewBinding(final SubjectDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mBgFragment = Utils.findRequiredViewAsType(source, R.id.bg_fragment, "field 'mBgFragment'", FrameLayout.class);
        target.mCancelButtonWrapper = Utils.findRequiredViewAsType(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
        target.mBeatView = Utils.findRequiredViewAsType(source, R.id.beat_view, "field 'mBeatView'", BeatLoadView.class);
        // The wrapper view is kept so unbind can remove its click listener.
        View view = Utils.findRequiredView(source, R.id.beat_wrapper, "field 'mBeatWrapper' and method 'click'");
        target.mBeatWrapper = Utils.castView(view, R.id.beat_wrapper, "field 'mBeatWrapper'", FrameLayout.class);
        beatWrapperView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);

            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", FrameLayout.class);
        target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
        target.mBackImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'mBackImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        SubjectDetailActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mBgFragment = null;
        target.mCancelButtonWrapper = null;
        target.mBeatView = null;
        target.mBeatWrapper = null;
        target.mToolbar = null;
        target.mContentWrapper = null;
        target.mBackImage = null;

        // Removing the listener stops later clicks from reaching the released activity.
        beatWrapperView.setOnClickListener(null);
        beatWrapperView = null;

        super.unbind();
    }
}
