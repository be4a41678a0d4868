/*
 * ButterKnife binding for HomeSubjectCardView. The constructor finds four views and stores them in
 * the card's fields, and unbind sets them back to null. Each lookup throws when its id is missing
 * or the view is of another type.
 */
package com.gallabex.me.ui.hometab.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;

public class HomeSubjectCardView_ViewBinding implements Unbinder {
    private HomeSubjectCardView target;

    public HomeSubjectCardView_ViewBinding(HomeSubjectCardView target) {
        // With only the card given, the card is also the view its ids are searched in.
        this(target, target);
    }

    public HomeSubjectCardView_ViewBinding(HomeSubjectCardView target, View source) {
        this.target = target;

        // The quoted field name appears in the error that is thrown when the view is missing or of
        // the wrong type.
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
        target.contentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'contentWrapper'", LinearLayout.class);
        target.courseTips = Utils.findRequiredViewAsType(source, R.id.course_tips, "field 'courseTips'", ImageView.class);
    }

    @Override
    public void unbind() {
        HomeSubjectCardView target = this.target;
        // Because target is cleared just below, a second unbind fails here instead of silently
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.image = null;
        target.contentWrapper = null;
        target.courseTips = null;
    }
}
