/*
 * Looks up each view of the fragment's layout by id and stores it in the matching field of
 * SearchHomeSectionFragment. It also routes clicks on show_category_panel to the fragment's
 * onClick. unbind nulls those fields and detaches the click listener, and a second call throws.
 */
package com.gallabex.me.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallabex.me.R;
import com.gallabex.me.widget.CategoryHeadView;
import com.gallabex.me.widget.SearchHomeInput;

public class SearchHomeSectionFragment_ViewBinding implements Unbinder {
    private SearchHomeSectionFragment target;

    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View view2131298345;

    @UiThread
    public SearchHomeSectionFragment_ViewBinding(final SearchHomeSectionFragment target,
                                                 View source) {
        this.target = target;

        View view;
        target.mSearchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchInput'", SearchHomeInput.class);
        target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.search_list_view, "field 'mSearchListView'", RecyclerView.class);
        // findRequiredView fails if the id is absent from source. The same view is then cast,
        // stored, and given the click listener.
        view = Utils.findRequiredView(source, R.id.show_category_panel, "field 'mShowCategoryPanel' and method 'onClick'");
        target.mShowCategoryPanel = Utils.castView(view, R.id.show_category_panel, "field 'mShowCategoryPanel'", LinearLayout.class);
        view2131298345 = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCategoryTitlePanel = Utils.findRequiredViewAsType(source, R.id.category_title_panel, "field 'mCategoryTitlePanel'", LinearLayout.class);
        target.mCategoryTitle = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'mCategoryTitle'", FrameLayout.class);
        target.mCategoryPanel = Utils.findRequiredViewAsType(source, R.id.category_panel, "field 'mCategoryPanel'", CategoryHeadView.class);
        target.mCategoryLayout = Utils.findRequiredViewAsType(source, R.id.category_layout, "field 'mCategoryLayout'", LinearLayout.class);
        target.mSectionListPlaceHolder = Utils.findRequiredViewAsType(source, R.id.sectionListPlaceHolder, "field 'mSectionListPlaceHolder'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchHomeSectionFragment target = this.target;
        // The target reference is cleared first, so any later unbind call reaches this check and
        // fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchInput = null;
        target.mSearchListView = null;
        target.mShowCategoryPanel = null;
        target.mCategoryTitlePanel = null;
        target.mCategoryTitle = null;
        target.mCategoryPanel = null;
        target.mCategoryLayout = null;
        target.mSectionListPlaceHolder = null;

        view2131298345.setOnClickListener(null);
        view2131298345 = null;

    }
}
