package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.widget.NonScrollableGridView;

/**
 * Home module card: a title row (mTitleWrapper, with the "more" text and arrow in mMoreWrapper),
 * a grid of one column unless the host sets more, and a "change batch" button (mNextBtn) that is
 * hidden until the host shows it.
 */
public class RemmendListGridCard_9_3 extends FrameLayout {

    View mLine;
    TextView mTitle;
    public FrameLayout mNextBtn;
    public NonScrollableGridView mGrid;
    public FrameLayout mMoreWrapper;
    public ImageView mMoreImg;
    public LinearLayout mTitleWrapper;
    public TextView mMoreText;

    Context mContext;

    /**
     * The inflated layout, the card's only child; setMargins in the subclass replaces its params.
     */
    View view;

    public RemmendListGridCard_9_3(Context context) {
        super(context);
        init(context);
    }

    public RemmendListGridCard_9_3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RemmendListGridCard_9_3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.remenned_list_griad_view_9_3, this, false);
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
