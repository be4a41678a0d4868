/*
 * Binds the pay activity's cancel wrapper, title, pay card and success button by id. Debounced
 * listeners send cancel-wrapper clicks to onBackPressed and success-button clicks to success. The
 * single-argument constructor uses the window's decor view as the lookup root. unbind may run
 * once, and a second call throws.
 */
package com.gallabex.me.ui.vip;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.card.vip.VipPayCard;

/**
* @see SVipPayActivity2
*/
public class SVipPayActivity2_ViewBinding implements Unbinder{

    private SVipPayActivity2 target;

    /**
     * Held only so unbind can detach the two click listeners.
     */
    private View cancelButtonWrapperView;
    private View successBtView;

    public SVipPayActivity2_ViewBinding(SVipPayActivity2 target) {
        this(target, target.getWindow().getDecorView());
    }

    public SVipPayActivity2_ViewBinding(final SVipPayActivity2 target, View source) {
        this.target = target;

        // Throws if the layout lacks the id; castView then requires the view to be a LinearLayout.
        View view = Utils.findRequiredView(source, R.id.cancel_button_wrapper, "field \'mCancelButtonWrapper\' and method \'onBackPressed\'");
        target.mCancelButtonWrapper = Utils.castView(view, R.id.cancel_button_wrapper, "field \'mCancelButtonWrapper\'", LinearLayout.class);
        this.cancelButtonWrapperView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackPressed();
            }
        });

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field \'mTitle\'", TextView.class);
        // The pay card must be a VipPayCard, or the typed lookup throws.
        target.mPaycard = Utils.findRequiredViewAsType(source, R.id.paycard, "field \'mPaycard\'", VipPayCard.class);

        // Bound in every build; the activity makes the button visible only when AppConfig.DEBUG is
        // set.
        view = Utils.findRequiredView(source, R.id.success_bt, "field \'mSuccessBt\' and method \'success\'");
        target.mSuccessBt = Utils.castView(view, R.id.success_bt, "field \'mSuccessBt\'", Button.class);
        this.successBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.success();
            }
        });
    }

    @Override
    public void unbind() {
        SVipPayActivity2 target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulled first, so a repeated unbind throws instead of clearing twice; this class has
            // no base bindings to release.
            this.target = null;
            target.mCancelButtonWrapper = null;
            target.mTitle = null;
            target.mPaycard = null;
            target.mSuccessBt = null;

            this.cancelButtonWrapperView.setOnClickListener(null);
            this.cancelButtonWrapperView = null;
            this.successBtView.setOnClickListener(null);
            this.successBtView = null;
        }
    }
}
