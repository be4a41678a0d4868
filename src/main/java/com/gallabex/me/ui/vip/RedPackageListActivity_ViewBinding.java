/*
 * Binds the views of a RedPackageListActivity layout to its fields through ButterKnife lookups, on
 * top of the bindings its list base class sets up. The constructor resolves three label rows, each
 * made of a text view, a bottom marker and a clickable wrapper, plus the cancel, content and title
 * containers. All three wrappers send their clicks to the activity's single click method. unbind
 * may run once after construction: it nulls the activity's fields, detaches the three listeners it
 * kept references to, then lets the base class clear its own bindings.
 */
package com.gallabex.me.ui.vip;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.rxutil.RxListActivity_ViewBinding;

public class RedPackageListActivity_ViewBinding extends RxListActivity_ViewBinding {
    /**
     * Cleared first in unbind, so a second unbind finds null and throws.
     */
    private RedPackageListActivity target;

    /**
     * Kept only so unbind can detach the click listeners; the typed views are stored on the
     * activity.
     */
    private View lableWrapper1View;
    private View lableWrapper2View;
    private View lableWrapper3View;

    public RedPackageListActivity_ViewBinding(RedPackageListActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public RedPackageListActivity_ViewBinding(final RedPackageListActivity target, View source) {
        // Base bindings are created before this class's own lookups; unbind undoes them in the
        // reverse order.
        super(target, source);
        this.target = target;
        target.mCancelButtonWrapper = Utils.findRequiredViewAsType(source, R.id.cancel_button_wrapper, "field 'mCancelButtonWrapper'", LinearLayout.class);
        target.mLabelText1 = Utils.findRequiredViewAsType(source, R.id.label_text_1, "field 'mLabelText1'", TextView.class);
        target.mLableBottom1 = Utils.findRequiredView(source, R.id.lable_bottom_1, "field 'mLableBottom1'");

        // A required lookup throws if the id is absent from the layout, and castView also throws
        // if the view is not a LinearLayout.
        View view = Utils.findRequiredView(source, R.id.lable_wrapper_1, "field 'mLableWrapper1' and method 'click'");
        target.mLableWrapper1 = Utils.castView(view, R.id.lable_wrapper_1, "field 'mLableWrapper1'", LinearLayout.class);
        lableWrapper1View = view;
        // Debounced, so a rapid double tap reaches click once; all three wrappers share one
        // handler, which must tell them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });

        target.mLabelText2 = Utils.findRequiredViewAsType(source, R.id.label_text_2, "field 'mLabelText2'", TextView.class);
        target.mLableBottom2 = Utils.findRequiredView(source, R.id.lable_bottom_2, "field 'mLableBottom2'");

        view = Utils.findRequiredView(source, R.id.lable_wrapper_2, "field 'mLableWrapper2' and method 'click'");
        target.mLableWrapper2 = Utils.castView(view, R.id.lable_wrapper_2, "field 'mLableWrapper2'", LinearLayout.class);
        lableWrapper2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });

        target.mLabelText3 = Utils.findRequiredViewAsType(source, R.id.label_text_3, "field 'mLabelText3'", TextView.class);
        target.mLableBottom3 = Utils.findRequiredView(source, R.id.lable_bottom_3, "field 'mLableBottom3'");

        view = Utils.findRequiredView(source, R.id.lable_wrapper_3, "field 'mLableWrapper3' and method 'click'");
        target.mLableWrapper3 = Utils.castView(view, R.id.lable_wrapper_3, "field 'mLableWrapper3'", LinearLayout.class);
        lableWrapper3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });

        target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", FrameLayout.class);
        target.mTitleWrapper = Utils.findRequiredViewAsType(source, R.id.title_wrapper, "field 'mTitleWrapper'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RedPackageListActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mCancelButtonWrapper = null;
            target.mLabelText1 = null;
            target.mLableBottom1 = null;
            target.mLableWrapper1 = null;
            target.mLabelText2 = null;
            target.mLableBottom2 = null;
            target.mLableWrapper2 = null;
            target.mLabelText3 = null;
            target.mLableBottom3 = null;
            target.mLableWrapper3 = null;
            target.mContentWrapper = null;
            target.mTitleWrapper = null;

            this.lableWrapper1View.setOnClickListener(null);
            this.lableWrapper1View = null;
            this.lableWrapper2View.setOnClickListener(null);
            this.lableWrapper2View = null;
            this.lableWrapper3View.setOnClickListener(null);
            this.lableWrapper3View = null;

            // Runs last, so the base class clears its bindings only after this class has released
            // its own.
            super.unbind();
        }
    }
}
