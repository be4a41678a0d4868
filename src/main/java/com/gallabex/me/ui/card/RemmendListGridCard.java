package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.widget.NonScrollableGridView;

/**
 * Card with a divider line, a title with a "more" button and a one-column grid that shows the
 * rows of the adapter given to setAdapter.
 */
public class RemmendListGridCard extends FrameLayout {

    View mLine;
    TextView mTitle;
    public TextView mMoreBtn;
    public NonScrollableGridView mGrid;

    Context mContext;

    /**
     * The inflated layout, the card's only child; setMargins in the subclasses replaces its params.
     */
    View view;

    public RemmendListGridCard(Context context) {
        super(context);
        init(context);
    }

    public RemmendListGridCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RemmendListGridCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.remenned_list_griad_view, this, false);
        addView(view);
        ButterKnife.bind(this);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setAdapter(ListAdapter adapter) {
        mGrid.setAdapter(adapter);
    }
}
