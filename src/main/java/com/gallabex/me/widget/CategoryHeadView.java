/*
 * Stacks one CategoryView row per category and reports selections with the row's child position.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.common.FilmCategory;
import com.gallabex.me.util.LogUtil;

import java.util.List;

/**
 * Stacks one CategoryView row per category and reports selections with the row's child position.
 */
public class CategoryHeadView extends LinearLayout
{
    private View view;
    private Context mContext;
    LinearLayout mContentView;

    /**
     * Stays 4 until init gets a non-empty list; it is then set to the number of rows built.
     */
    private int mCount = 4;
    List<FilmCategory> mList;

    public CategoryHeadView(Context context)
    {
        this(context, null);
    }

    public CategoryHeadView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.category_head, this, true);
        ButterKnife.bind(this, view);
    }

    /**
     * Rows are always cleared first. With a null or empty list, no rows are added and mList and
     * mCount keep their earlier values.
     */
    public void init(List<FilmCategory> category)
    {
        mContentView.removeAllViews();
        CategoryView categoryView;
        if (category != null && category.size() > 0)
        {
            mList = category;
            for (int i = 0; i < category.size(); i++)
            {
                FilmCategory c = category.get(i);
                // Null categories are skipped, so row positions can be fewer than list positions.
                if (c != null)
                {
                    categoryView = new CategoryView(mContext);
                    categoryView.setLayoutParams(
                            new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    categoryView.setTag(c.name);
                    categoryView.add(c.list, true);
                    categoryView.setOnClickCategoryListener(
                            new OnClickCategoryListener(mContentView.getChildCount()));
                    mContentView.addView(categoryView);
                }
            }
            mCount = mContentView.getChildCount();
        }
    }

    class OnClickCategoryListener implements CategoryView.OnClickCategoryListener
    {
        private int index;

        OnClickCategoryListener(int i)
        {
            index = i;
        }

        @Override
        public void click(LinearLayout group, int checkedId)
        {
            // The checked id comes from CategoryView's buttons, whose hint holds the key and whose
            // text holds the value.
            TextView temp = (TextView) group.findViewById(checkedId);
            if (temp != null)
            {
                String str = temp.getText().toString();
                String key = temp.getHint().toString();
                LogUtil.iWhenDebug("category_" + index, "key =" + key + ",str=" + str);
                if (onCheckChangeListener != null)
                {
                    onCheckChangeListener.onCheckChange(index, key, str);
                }
            }
        }
    }

    public interface OnCheckChangeListener
    {
        public void onCheckChange(int index, String key, String value);
    }

    OnCheckChangeListener onCheckChangeListener;

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener)
    {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    /**
     * getChildAt returns null for an index out of range, so bad indexes are ignored here and give
     * null in the getters below.
     */
    public void setChecked(int index, String checked)
    {
        CategoryView categoryView = (CategoryView) mContentView.getChildAt(index);
        if (categoryView != null)
        {
            categoryView.setChecked(checked);
        }
    }

    /**
     * Returns the row's first button, which is its default, not the current choice.
     */
    public FilmCategory.Category getCheckedHead(int index)
    {
        FilmCategory.Category ret = null;
        CategoryView categoryView = (CategoryView) mContentView.getChildAt(index);
        if (categoryView != null)
        {
            ret = categoryView.getHead();
        }
        return ret;
    }

    public FilmCategory.Category getCheckedStr(int index)
    {
        FilmCategory.Category ret = null;
        CategoryView categoryView = (CategoryView) mContentView.getChildAt(index);
        if (categoryView != null)
        {
            ret = categoryView.getChecked();
        }
        return ret;
    }

    public int getCount()
    {
        return mCount;
    }

    public List<FilmCategory> getList()
    {
        return mList;
    }
}
