/*
 * Binds SubjectListActivity's cancel wrapper, content wrapper and tag bar to their layout ids
 * after the base list binding. unbind nulls them and then unbinds the base, and it throws if the
 * bindings were already cleared.
 */
package com.gallabex.me.ui.hometab;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.hometab.widget.SubjectTitleView;
import com.gallabex.me.ui.rxutil.RxListActivity_ViewBinding;

public class SubjectListActivity_ViewBinding extends RxListActivity_ViewBinding {
    private SubjectListActivity target;

    public SubjectListActivity_ViewBinding(SubjectListActivity target) {
        // The window's decor view is the root searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    public SubjectListActivity_ViewBinding(SubjectListActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mCancelButtonWrapper = Utils.findRequiredViewAsType(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
        target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
        target.mCheckView = Utils.findRequiredViewAsType(source, R.id.check_view, "field 'mCheckView'", SubjectTitleView.class);
    }

    @Override
    public void unbind() {
        SubjectListActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mCancelButtonWrapper = null;
        target.mContentWrapper = null;
        target.mCheckView = null;

        super.unbind();
    }
}
