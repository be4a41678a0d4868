/*
 * Fills the subject_card layout from a Subject: its name, an optional English name, its thumbnail
 * and a section-count line. Tapping the card logs a section-collection event and then opens the
 * subject's target. SubjectCardView_ViewBinding assigns the four view fields, so binding must come
 * before setData.
 */
package com.gallabex.me.ui.hometab.card;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dto.home.Subject;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.telrotro.api.Api;

public class SubjectCardView extends BaseCardFrameCard<Subject> {
    SimpleDraweeView mImageview;
    TextView mName;
    TextView mDesc1;
    TextView mDesc2;


    public SubjectCardView(Context context) {
        super(context);
    }

    public SubjectCardView(Context context, int resourceID) {
        super(context, resourceID);
    }

    public SubjectCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setData(final Subject subject) {
        // A null subject leaves every view and any earlier listener as they were.
        if(subject!=null){
            mName.setText(subject.name);
            // An empty English name makes the line INVISIBLE rather than GONE, so it keeps its
            // space in the layout.
            if(!TextUtils.isEmpty(subject.name_en)){
                mDesc1.setVisibility(View.VISIBLE);
                mDesc1.setText(subject.name_en);
            }else{
                mDesc1.setVisibility(View.INVISIBLE);

            }
            // A null or empty thumbnail keeps the image already shown.
            if(!TextUtils.isEmpty(subject.thumbnail)){
                mImageview.setImageURI(Uri.parse(subject.thumbnail));
            }
            // The count is concatenated as is. With section_count 12 the text is the fixed prefix,
            // 12, then the fixed suffix, and 0 shows as 0.
            mDesc2.setText("共"+subject.section_count+"个片段");
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // HomeSubjectCardView logs this same event name.
                    AppEvent.onEvent("homepage_section_collection_clicks_sction_clicks_10_1_3");
                    DispatcherActivityUtils.startActivityForData(context, Api.apiGson().toJson(
                            subject.target
                    ));
                }
            });
        }
    }

    @Override
    public int Rid() {
        return R.layout.subject_card;
    }
}
