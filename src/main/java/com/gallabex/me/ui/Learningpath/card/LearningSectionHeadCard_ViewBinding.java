/*
 * Connects LearningSectionHeadCard's view fields to the views with matching ids under the source
 * view and clears them again in unbind. No listeners are attached here, so unbinding only resets
 * fields.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.DrawableTextView;

public class LearningSectionHeadCard_ViewBinding implements Unbinder {
    private LearningSectionHeadCard target;

    public LearningSectionHeadCard_ViewBinding(LearningSectionHeadCard target) {
        // Searches the card's own view tree.
        this(target, target);
    }

    public LearningSectionHeadCard_ViewBinding(LearningSectionHeadCard target, View source) {
        this.target = target;

        // Each lookup is required: Butterknife throws IllegalStateException if the id is missing
        // or the view has another type, so the card's layout must already be in place.
        target.uploadUserName = Utils.findRequiredViewAsType(source, R.id.upload_user_name, "field 'uploadUserName'", DrawableTextView.class);
        target.materialFrom = Utils.findRequiredViewAsType(source, R.id.material_from, "field 'materialFrom'", LinearLayout.class);
        target.viewCount = Utils.findRequiredViewAsType(source, R.id.view_count, "field 'viewCount'", TextView.class);
        target.tipsWrapper = Utils.findRequiredViewAsType(source, R.id.tips_wrapper, "field 'tipsWrapper'", LinearLayout.class);
        target.hasPublishTitle = Utils.findRequiredViewAsType(source, R.id.has_publish_title, "field 'hasPublishTitle'", TextView.class);
        target.hasPublishNum = Utils.findRequiredViewAsType(source, R.id.has_publish_num, "field 'hasPublishNum'", TextView.class);
        target.hasPublishWrapper = Utils.findRequiredViewAsType(source, R.id.has_publish_wrapper, "field 'hasPublishWrapper'", RelativeLayout.class);
        target.adImageWrapper = Utils.findRequiredViewAsType(source, R.id.ad_image_wrapper, "field 'adImageWrapper'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LearningSectionHeadCard target = this.target;
        // Calling unbind a second time throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these are nulled, any code touching the card's views gets null.
        target.uploadUserName = null;
        target.materialFrom = null;
        target.viewCount = null;
        target.tipsWrapper = null;
        target.hasPublishTitle = null;
        target.hasPublishNum = null;
        target.hasPublishWrapper = null;
        target.adImageWrapper = null;
    }
}
