/*
 * One row of exclusive, text-button choices for a category. add builds the buttons, with each key
 * in the hint and each value in the text. check marks one button after a 100 ms delay, recolors it
 * and calls the listener when the choice changes. getChecked and getHead read a choice back as a
 * key and value pair.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.common.FilmCategory;

import java.util.List;

public class CategoryView extends LinearLayout
{

    private OnClickCategoryListener mListener;
    private LinearLayout radioGroup;
    /**
     * Id of the button marked checked most recently; it starts at 0 and is updated only when a
     * delayed check runs.
     */
    private int preCheckedId;

    private LayoutInflater inflater;
    private Context mContext;

    public CategoryView(Context context)
    {
        this(context, null);
    }

    public CategoryView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * An empty list adds nothing. Each call adds another container, and radioGroup then points at
     * the newest one, which setChecked, getChecked and getHead use.
     */
    public void add(List<FilmCategory.Category> list, boolean isFirstFlag)
    {
        if (list.size() > 0)
        {
            FilmCategory.Category homeDefault = list.get(0);
            View view = inflater.inflate(R.layout.category_container, null);
            addView(view);
            radioGroup = (LinearLayout) view.findViewById(R.id.container);
            TextView firstButton = newRadioButton(homeDefault, true);
            radioGroup.addView(firstButton);
            // The first item is the default choice. Because check is delayed, a listener set right
            // after add, as CategoryHeadView.init does, still hears this first selection.
            check(firstButton.getId());
            for (int i = 0; i < list.size(); i++)
            {
                if (i != 0)
                {
                    radioGroup.addView(newRadioButton(list.get(i), isFirstFlag));
                }
            }
        }
    }

    /**
     * Runs 100 ms later on the UI thread, so getChecked called just after check still returns the
     * old choice. Clicking the button that is already checked only recolors it and fires no
     * callback.
     */
    private void check(final int id)
    {
        radioGroup.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (preCheckedId != id)
                {
                    TextView view = (TextView) CategoryView.this.findViewById(preCheckedId);
                    if (view != null)
                    {
                        view.setTextColor(Color.parseColor("#969696"));
                    }
                    onCheckedChanged(CategoryView.this, id);
                }
                // id must belong to a descendant of this view, or v is null.
                TextView v = (TextView) CategoryView.this.findViewById(id);
                v.setTextColor(Color.parseColor("#29adf8"));
                preCheckedId = id;
            }
        }, 100);
    }
    private TextView newRadioButton(FilmCategory.Category homeDefault, boolean isSetLeftOrRight)
    {
        TextView radioButton = (TextView) inflater.inflate(R.layout.radiobutton, null);
        radioButton.setHint(homeDefault.key);
        radioButton.setText(homeDefault.value.trim());
        // The view id comes from the category's hashCode, and check, getChecked and
        // CategoryHeadView's click handler find buttons by this id.
        radioButton.setId(homeDefault.hashCode());
        int padding = mContext.getResources()
                .getDimensionPixelSize(R.dimen.category_view_margin);
        // The first button always gets full padding; later ones follow isFirstFlag, which
        // CategoryHeadView passes as true.
        if (isSetLeftOrRight)
        {
            radioButton.setPadding(padding, padding, padding, padding);
        }
        else
        {
            radioButton.setPadding(-5, padding, -5, padding);
        }
        radioButton.setIncludeFontPadding(false);
        radioButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int id = v.getId();
               check(id);
            }
        });
        return radioButton;
    }

    /**
     * Matches by displayed text, which is the trimmed value, not by key. checked must be non-null
     * and add must have run first. If several buttons match, each posts a check and the last one
     * wins.
     */
    public void setChecked(String checked)
    {
        int size = radioGroup.getChildCount();
        for (int i = 0; i < size; i++)
        {
            TextView temp = (TextView) radioGroup.getChildAt(i);
            if (temp != null)
            {
                CharSequence str = temp.getText();
                if (checked.equals(str))
                {
                    check(temp.getId());
                }
            }
        }
    }

    /**
     * Never returns null: with no matching button, the new Category keeps its default key and
     * value.
     */
    public FilmCategory.Category getChecked()
    {
        FilmCategory f = new FilmCategory();
        FilmCategory.Category c = f.new Category();
        TextView temp = (TextView) radioGroup.findViewById(preCheckedId);
        if (temp != null)
        {
            c.key = temp.getHint().toString();
            c.value = temp.getText().toString();
        }
        return c;
    }

    /**
     * Unlike getChecked, this returns null when no buttons have been added yet.
     */
    public FilmCategory.Category getHead()
    {
        FilmCategory f = new FilmCategory();
        FilmCategory.Category c = f.new Category();
        if (radioGroup != null && radioGroup.getChildCount() > 0)
        {
            TextView temp = (TextView) radioGroup.getChildAt(0);
            if (temp != null)
            {
                c.key = temp.getHint().toString();
                c.value = temp.getText().toString();
            }
        }
        else
        {
            c = null;
        }
        return c;
    }

    public void onCheckedChanged(LinearLayout group, int checkedId)
    {
        if (mListener != null)
        {
            mListener.click(group, checkedId);
        }
    }

    // 点击事件
    public interface OnClickCategoryListener
    {
        public void click(LinearLayout group, int checkedId);
    }

    public void setOnClickCategoryListener(OnClickCategoryListener listener)
    {
        this.mListener = listener;
    }
}
