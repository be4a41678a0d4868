/*
 * ButterKnife binding for ModuleCard. The constructor fills mImage, mName and courseTips from the
 * card's view, and unbind clears them.
 */
package com.gallabex.me.ui.hometab.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class ModuleCard_ViewBinding implements Unbinder {
    private ModuleCard target;

    public ModuleCard_ViewBinding(ModuleCard target) {
        // The card is its own source view.
        this(target, target);
    }

    public ModuleCard_ViewBinding(ModuleCard target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if image is missing or not a SimpleDraweeView, so the
        // card's layout must provide it.
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", SimpleDraweeView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.courseTips = Utils.findRequiredViewAsType(source, R.id.course_tips, "field 'courseTips'", ImageView.class);
    }

    @Override
    public void unbind() {
        ModuleCard target = this.target;
        // Because target is cleared just below, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImage = null;
        target.mName = null;
        target.courseTips = null;
    }
}
