/*
 * Builds a row of tappable subject labels from a list of SubjectTag and keeps one of them
 * selected. add inflates a container and turns each tag into a TextView whose hint holds the tag
 * id and whose view id is the tag's hash code, then selects the first tag. Selection goes through
 * check, which runs after a 100 ms delay, recolours the old and new labels, records preCheckedId
 * and notifies the listener. getChecked and getHead read tags back out of the labels rather than
 * from the original list.
 */
package com.gallabex.me.ui.hometab.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.home.SubjectTag;

import java.util.List;

public class SubjectTitleView extends LinearLayout {
    private LinearLayout radioGroup ;
    private LayoutInflater inflater;
    private OnClickCategoryListener mListener;
    /**
     * View id of the selected label; it starts at 0 before any selection and is compared against
     * each new id in check.
     */
    private int preCheckedId;
    private Context mContext;
    public SubjectTitleView(Context context) {
        this(context, null);
    }

    public SubjectTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Does nothing for an empty list. Each call inflates a fresh container and points radioGroup
     * at it, so setChecked and getHead only see the labels from the most recent call.
     */
    public void add(List<SubjectTag> subjects , boolean setHead) {
        if (subjects.size() > 0) {
            SubjectTag head = subjects.get(0);
            View tview = inflater.inflate(R.layout.subject_title_view, null);
            addView(tview);
            radioGroup = (LinearLayout) tview.findViewById(R.id.container);
            TextView view = newRadioButton(head, true);
            radioGroup.addView(view);
            // The head is selected as soon as it is added, so a listener set before add hears
            // about it about 100 ms later.
            check(view.getId());

            // the head is already added above
            for (int i = 0; i < subjects.size(); i++) {
                if (i != 0) {
                    view = newRadioButton(subjects.get(i), setHead);
                    radioGroup.addView(view);
                }
            }
        }

    }

    private void check(final int id) {
        // The selection work runs 100 ms later on the container's message queue, not during this
        // call.
        radioGroup.postDelayed(new Runnable() {

            @Override
            public void run() {
                // click fires only when the selection changes. On the first call preCheckedId is
                // still 0, so the head triggers it too unless its id is 0. listener.check below
                // runs on every call, including a tap on the label already selected.
                if (preCheckedId != id) {
                    TextView oldTextView = (TextView) SubjectTitleView.this.findViewById(preCheckedId);
                    if(oldTextView != null){
                        oldTextView.setTextColor(Color.parseColor("#969696"));
                    }
                    onCheckedChanged(radioGroup, id);
                }

                TextView mTextView = (TextView)SubjectTitleView.this.findViewById(id);
                mTextView.setTextColor(Color.parseColor("#29adf8"));
                preCheckedId = id;
                SubjectTag subjectCategory = getChecked();
                if (null != mListener) {
                    mListener.check(subjectCategory);
                }
            }
        }, 100);
    }

    private TextView newRadioButton(SubjectTag category, boolean isSetLeftOrRight) {
        TextView tv =  (TextView) inflater.inflate(R.layout.radiobutton, null);
        // the hint carries the tag id
        tv.setHint(category.id);
        tv.setText(category.title.trim());
        // check and getChecked find the label again by this id, and findViewById returns the first
        // label that carries it.
        tv.setId(category.hashCode());
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.category_view_margin);

        tv.setPadding(padding, padding, padding, padding);
        tv.setIncludeFontPadding(false);

        tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                check(v.getId());
            }
        });

        return tv;
    }

    /**
     * Matches against the displayed title, which add trimmed, not against the id. add must have
     * run first, since radioGroup is set there. Each matching label posts its own check, and the
     * last one to run stays selected.
     */
    public void setChecked(String checkedKey) {
        int len = radioGroup.getChildCount();
        for(int i =0 ; i < len ;i++){
            TextView child = (TextView) radioGroup.getChildAt(i);
            if(child == null)
                continue;

            if(checkedKey.equals(child.getText())){
                check(child.getId());
            }
        }

    }

    /**
     * Never returns null: if no label carries preCheckedId, the tag keeps SubjectTag's default
     * field values.
     */
    public SubjectTag getChecked() {
        SubjectTag pureSubject = new SubjectTag();
        TextView firstTv = (TextView) findViewById(preCheckedId);
        if(firstTv != null) {
            pureSubject.id = firstTv.getHint().toString();
            pureSubject.title = firstTv.getText().toString();
        }
        return pureSubject;
    }
    /**
     * Unlike getChecked, returns null when add has not run or the container is empty; otherwise it
     * rebuilds the tag from the first label, which is the head.
     */
    public SubjectTag getHead() {
        SubjectTag pureSubject = new SubjectTag();
        if(radioGroup != null && radioGroup.getChildCount() > 0) {
            TextView firstTv = (TextView) radioGroup.getChildAt(0);
            if (firstTv != null) {
                pureSubject.id = firstTv.getHint().toString();
                pureSubject.title = firstTv.getText().toString();
            }
        }else{
            pureSubject = null;
        }
        return pureSubject;
    }

    public void onCheckedChanged(LinearLayout check, int checkId) {
        if (null != mListener) {
            mListener.click(check, checkId);
        }
    }

    /**
     * click reports only a change of selection, with the new view id; check reports every
     * selection as a SubjectTag.
     */
    public interface OnClickCategoryListener {
        public void click(LinearLayout check, int checkId);

        public void check(SubjectTag subCatg);
    }

    public void setOnClickCategoryListener(OnClickCategoryListener listener) {
        mListener = listener;
    }

}
