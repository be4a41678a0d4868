/*
 * Shows one filter category as a title plus a grid of option cards, and keeps the choice to one
 * option per category. Each bind builds a new adapter over the category's options. A tap writes
 * the check flags straight into those Category objects, then redraws the grid from them. Because
 * the same objects sit in FilmCategory.list, SectionFilterView later reads the choice by walking
 * that list.
 */
package com.gallabex.me.ui.card.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.common.FilmCategory;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.widget.NonScrollableGridView;

public class SectionCategoryView extends BaseCardFrameCard<FilmCategory> {

    TextView name;

    NonScrollableGridView grid;

    BaseCardAdapter<FilmCategory.Category, SectionCategoryItemView> mAdapter;

    public SectionCategoryView(Context context) {
        super(context);
    }

    public SectionCategoryView(Context context, int style) {
        super(context, style);
    }

    public SectionCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.section_category_view;
    }

    @Override
    public void setData(FilmCategory filmCategory) {
        name.setText(filmCategory.type);
        // A new adapter is made on each bind, so a redrawn row always rebuilds its grid from the
        // current check flags. It never shows a stale selection.
        mAdapter = new BaseCardAdapter<FilmCategory.Category, SectionCategoryItemView>(context) {
            @Override
            public View setConvertView() {
                return new SectionCategoryItemView(context);
            }

            @Override
            public void setData(final FilmCategory.Category category, final int position) {
                mViewHolder.mCard.setData(category);
                mViewHolder.mCard.text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Radio-style selection: only the tapped index ends up checked. For three
                        // options with a tap on position 1, the flags become false, true, false.
                        // Tapping an option that is already checked leaves it checked; there is no
                        // way to uncheck it here.
                        for (int i = 0; i < mAdapter.mList.size(); i++) {
                            if (i != position) {
                                mAdapter.mList.get(i).check = false;
                            } else {
                                mAdapter.mList.get(i).check = true;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        };

        // addAll adds the Category objects themselves, not copies, so changes to check made in the
        // listener are visible through filmCategory.list.
        mAdapter.mList.addAll(filmCategory.list);
        grid.setAdapter(mAdapter);
    }


}
