/*
 * Connects MFActivity_7_2 to its layout. The constructor looks up each view by id, assigns it to
 * the matching activity field, and attaches click listeners to the three tab wrappers and the
 * return view, each calling target.click. Every lookup is required and throws if the id is missing
 * from the given root. unbind reverses this by nulling the fields and detaching the listeners, and
 * it can run only once.
 */
package com.gallabex.me.ui.myfavorite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;

/**
 * Keeps the target and the four clickable views so unbind can clear them later.
 */
public class MFActivity_7_2_ViewBinding implements Unbinder {
    private MFActivity_7_2 target;

    private View view2131298577;
    private View view2131298569;
    private View view2131298574;
    private View view2131297596;

    @UiThread
    public MFActivity_7_2_ViewBinding(MFActivity_7_2 target) {
        // Uses the window's decor view as the root, so the content view must already be set; the
        // activity binds right after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MFActivity_7_2_ViewBinding(final MFActivity_7_2 target, View source) {
        this.target = target;

        target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", TextView.class);
        target.mEditbtn = Utils.findRequiredViewAsType(source, R.id.editbtn, "field 'mEditbtn'", RelativeLayout.class);
        target.mMyfavoritiesMainViewPager = Utils.findRequiredViewAsType(source, R.id.myfavorities_main_viewPager, "field 'mMyfavoritiesMainViewPager'", ViewPager.class);
        target.mSectionText = Utils.findRequiredViewAsType(source, R.id.section_text, "field 'mSectionText'", TextView.class);
        target.mSectionLayout = Utils.findRequiredViewAsType(source, R.id.section_layout, "field 'mSectionLayout'", FrameLayout.class);
        target.mDubText = Utils.findRequiredViewAsType(source, R.id.dub_text, "field 'mDubText'", TextView.class);
        target.mDubLayout = Utils.findRequiredViewAsType(source, R.id.dub_layout, "field 'mDubLayout'", FrameLayout.class);
        target.mProgramText = Utils.findRequiredViewAsType(source, R.id.program_text, "field 'mProgramText'", TextView.class);
        target.mProgramLayout = Utils.findRequiredViewAsType(source, R.id.program_layout, "field 'mProgramLayout'", FrameLayout.class);

        view2131298577 = Utils.findRequiredView(source, R.id.tab_section_wrapper, "method 'click'");
        // DebouncingOnClickListener drops clicks that arrive before the previous click has been
        // handled, which stops a fast double tap from reaching click twice.
        view2131298577.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        view2131298569 = Utils.findRequiredView(source, R.id.tab_dub_wrapper, "method 'click'");
        view2131298569.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        view2131298574 = Utils.findRequiredView(source, R.id.tab_program_wrapper, "method 'click'");
        view2131298574.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        view2131297596 = Utils.findRequiredView(source, R.id.myfavorities_return_view, "method 'click'");
        view2131297596.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        MFActivity_7_2 target = this.target;
        // A null target means unbind has already run, so a second call throws instead of failing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdit = null;
        target.mEditbtn = null;
        target.mMyfavoritiesMainViewPager = null;
        target.mSectionText = null;
        target.mSectionLayout = null;
        target.mDubText = null;
        target.mDubLayout = null;
        target.mProgramText = null;
        target.mProgramLayout = null;

        // Listeners are removed before the references are dropped so the views no longer hold the
        // activity through their callbacks.
        view2131298577.setOnClickListener(null);
        view2131298577 = null;
        view2131298569.setOnClickListener(null);
        view2131298569 = null;
        view2131298574.setOnClickListener(null);
        view2131298574 = null;
        view2131297596.setOnClickListener(null);
        view2131297596 = null;

    }
}
