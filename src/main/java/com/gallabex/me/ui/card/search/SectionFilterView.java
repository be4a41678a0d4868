/*
 * Filter panel that lists every FilmCategory as a SectionCategoryView row, with confirm, reset and
 * close actions. The check flags on the Category objects are the only selection state; the rows
 * write them and this class reads them. On confirm it walks all categories and sends the checked
 * options to the EventListener as a query string and a tag string. Reset clears every flag and
 * redraws the rows. setData must run before confirm or reset do anything.
 */
package com.gallabex.me.ui.card.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.common.FilmCategory;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

import java.util.List;

public class SectionFilterView extends BaseCardFrameCard<List<FilmCategory>> {

    ListView grid;

    TextView btConfirm;
    TextView btReset;
    FrameLayout filterCloseWrapper;

    BaseCardAdapter<FilmCategory, SectionCategoryView> mAdapter;

    EventListener mListener;

    /**
     * Callers get either the built selection strings or a reset notice. Closing the panel does not
     * call either method.
     */
    public interface EventListener {
        void onConfirm(String category, String tag);

        void onReset();
    }

    public SectionFilterView(Context context) {
        super(context);
    }

    public SectionFilterView(Context context, int style) {
        super(context, style);
    }

    public SectionFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(List<FilmCategory> list) {
        mAdapter = new BaseCardAdapter<FilmCategory, SectionCategoryView>(context) {
            @Override
            public View setConvertView() {
                return new SectionCategoryView(context);
            }

            @Override
            public void setData(FilmCategory category, int position) {
                mViewHolder.mCard.setData(category);
            }
        };
        // The list's FilmCategory objects are shared here. The check flags that the rows change
        // are the same ones click() reads on confirm.
        mAdapter.mList.addAll(list);
        grid.setAdapter(mAdapter);
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                // The button does nothing before setData has built the adapter.
                if (mAdapter == null || mAdapter.mList == null) return;

                StringBuffer sbCategory = new StringBuffer();
                StringBuffer sbTags = new StringBuffer();
                for (FilmCategory category : mAdapter.mList) {
                    for (FilmCategory.Category value : category.list) {
                        if (value.check) {
                            if (sbCategory.length() > 0) sbCategory.append("&");

                            // Each checked option adds name=key, joined by &. For example,
                            // category A with option key 1 checked and category B with key 2
                            // checked gives "A=1&B=2".
                            sbCategory.append(category.name);
                            sbCategory.append("=");
                            sbCategory.append(value.key);

                            // An option with this exact value is still sent in the category
                            // string, but it is skipped in the tags. In the example above, if B's
                            // option had this value, the tags would be only A's value.
                            if ("\u5168\u90e8".equals(value.value)) continue;

                            if (sbTags.length() > 0) sbTags.append(",");

                            // Tags are option values joined by commas. If nothing is checked, both
                            // strings are empty, and the listener is still called.
                            sbTags.append(value.value);
                        }
                    }
                }
                if (mListener != null) mListener.onConfirm(sbCategory.toString(), sbTags.toString());
                break;
            case R.id.bt_reset:
                if (mAdapter == null || mAdapter.mList == null) return;

                for (FilmCategory category : mAdapter.mList) {
                    for (FilmCategory.Category value : category.list) {
                        value.check = false;
                    }
                }
                // Redrawing makes each row rebind. Because SectionCategoryView builds a new
                // adapter on each bind, every grid then shows no option selected.
                mAdapter.notifyDataSetChanged();

                if (mListener != null) mListener.onReset();
                break;
            case R.id.close_wrapper:
                // Closing only hides the panel. The selection stays, so reopening it shows the
                // same choices.
                setVisibility(View.GONE);
                break;
        }
    }

    public void setCallBack(EventListener listener) {
        mListener = listener;
    }

    @Override
    public int Rid() {
        return R.layout.section_all_filter_view;
    }
}
