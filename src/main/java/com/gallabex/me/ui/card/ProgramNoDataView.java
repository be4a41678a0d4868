/*
 * An empty-state row that inflates program_no_data into itself and shows a label naming the
 * content type that has no data.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;

public class ProgramNoDataView extends LinearLayout {
    private Context mContext;
    TextView mName;
    private View mRootView;

    public ProgramNoDataView(Context context) {
        super(context);
        init(context);
    }

    public ProgramNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // With attachToRoot true, inflate returns this view itself, so the bind below fills this
        // view's own fields from its children.
        mRootView = LayoutInflater.from(context).inflate(R.layout.program_no_data, this, true);
        ButterKnife.bind(mRootView);
    }

    public void setTypeName(String type) {
        // type fills the format placeholder of the expl_no_data_lable string.
        String str = String.format(getResources().getString(R.string.expl_no_data_lable), type);
        mName.setText(str);
    }
}
