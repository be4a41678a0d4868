/*
 * Shows one option of a filter category as text whose selected state follows the option's check
 * flag. SectionCategoryView creates one of these for each option in its grid.
 */
package com.gallabex.me.ui.card.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.common.FilmCategory;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class SectionCategoryItemView extends BaseCardFrameCard<FilmCategory.Category> {

    public TextView text;

    FilmCategory.Category mCategory;

    public SectionCategoryItemView(Context context) {
        super(context);
    }

    public SectionCategoryItemView(Context context, int style) {
        super(context, style);
    }

    public SectionCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(final FilmCategory.Category o) {
        // The option is kept so the card still refers to the same object whose check flag the
        // click handler in SectionCategoryView changes.
        mCategory = o;
        text.setText(o.value);
        // Selected state is set on every bind, both ways, so a view that is bound again never
        // keeps an old highlight.
        text.setSelected(mCategory.check);
    }

    @Override
    public int Rid() {
        return R.layout.section_category_item_view;
    }
}
