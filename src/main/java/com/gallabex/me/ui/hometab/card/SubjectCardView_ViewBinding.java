/*
 * Assigns SubjectCardView's image, name and two description fields from the imageview, name,
 * desc_1 and desc_2 ids, and nulls them on unbind. The one-argument constructor searches inside
 * the card itself. Any id that is absent or of another view type makes the constructor throw.
 */
package com.gallabex.me.ui.hometab.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class SubjectCardView_ViewBinding implements Unbinder {
    private SubjectCardView target;

    public SubjectCardView_ViewBinding(SubjectCardView target) {
        this(target, target);
    }

    public SubjectCardView_ViewBinding(SubjectCardView target, View source) {
        this.target = target;

        target.mImageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'mImageview'", SimpleDraweeView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mDesc1 = Utils.findRequiredViewAsType(source, R.id.desc_1, "field 'mDesc1'", TextView.class);
        target.mDesc2 = Utils.findRequiredViewAsType(source, R.id.desc_2, "field 'mDesc2'", TextView.class);
    }

    @Override
    public void unbind() {
        SubjectCardView target = this.target;
        // target is cleared before the fields, so a second unbind fails here instead of writing to
        // a released card.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageview = null;
        target.mName = null;
        target.mDesc1 = null;
        target.mDesc2 = null;
    }
}
