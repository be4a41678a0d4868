/*
 * Connects LearningLevelCard's view fields to the views in its layout, wires the level wrapper's
 * click to levelDetail, and undoes all of it in unbind. The card's layout must already be inflated
 * under the source view, as every lookup is required.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.ui.Learningpath.widget.CircleView;
import com.gallabex.me.widget.NonScrollableGridView;

public class LearningLevelCard_ViewBinding implements Unbinder {
    private LearningLevelCard target;

    private View levelWrapperView;

    public LearningLevelCard_ViewBinding(LearningLevelCard target) {
        // Uses the card itself as the view tree to search.
        this(target, target);
    }

    public LearningLevelCard_ViewBinding(final LearningLevelCard target, View source) {
        this.target = target;

        View view;
        // Each lookup finds the id under source and casts it; Butterknife throws
        // IllegalStateException naming the field when the id is missing or the view has another
        // type.
        target.mCircleLine = Utils.findRequiredViewAsType(source, R.id.circle_line, "field 'mCircleLine'", CircleView.class);
        target.mLevelName = Utils.findRequiredViewAsType(source, R.id.level_name, "field 'mLevelName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.level_wrapper, "field 'mLevelWrapper' and method 'levelDetail'");
        target.mLevelWrapper = Utils.castView(view, R.id.level_wrapper, "field 'mLevelWrapper'", LinearLayout.class);
        // Kept so unbind can remove the click listener set on it.
        levelWrapperView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
        // levelDetail once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.levelDetail();
            }
        });
        target.mGrid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGrid'", NonScrollableGridView.class);
        target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.content_wrapper, "field 'mContentWrapper'", LinearLayout.class);
        target.mLevelSummary = Utils.findRequiredViewAsType(source, R.id.level_summary, "field 'mLevelSummary'", TextView.class);
        target.mSeason = Utils.findRequiredViewAsType(source, R.id.season, "field 'mSeason'", TextView.class);
    }

    @Override
    public void unbind() {
        LearningLevelCard target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCircleLine = null;
        target.mLevelName = null;
        target.mLevelWrapper = null;
        target.mGrid = null;
        target.mContentWrapper = null;
        target.mLevelSummary = null;
        target.mSeason = null;

        // Removing the listener stops clicks from reaching levelDetail on a card that has been
        // unbound.
        levelWrapperView.setOnClickListener(null);
        levelWrapperView = null;



    }
}
