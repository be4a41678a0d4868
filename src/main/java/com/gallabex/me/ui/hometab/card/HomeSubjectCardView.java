/*
 * Shows a Subject's name and thumbnail in the home_subject_card layout. When tapped, it logs a
 * section-collection analytics event and opens the subject's target, passed as JSON to
 * DispatcherActivityUtils. The view fields are not assigned in this class, so they must be bound
 * before setData runs.
 */
package com.gallabex.me.ui.hometab.card;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dto.home.Subject;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.telrotro.api.Api;

public class HomeSubjectCardView extends BaseCardFrameCard<Subject> {
    TextView name;
    SimpleDraweeView image;
    LinearLayout contentWrapper;
    ImageView courseTips;

    public HomeSubjectCardView(Context context) {
        super(context);
    }

    public HomeSubjectCardView(Context context, int resourceID) {
        super(context, resourceID);
    }

    public HomeSubjectCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(final Subject subject) {
        // A null subject changes nothing, including any earlier click listener.
        if (subject != null) {
            name.setText(subject.name);
            // A null or empty thumbnail keeps whatever image the view already shows.
            if (!TextUtils.isEmpty(subject.thumbnail)) {
                image.setImageURI(Uri.parse(subject.thumbnail));
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SubjectCardView logs this same event name on click.
                    AppEvent.onEvent("homepage_section_collection_clicks_sction_clicks_10_1_3");
                    DispatcherActivityUtils.startActivityForData(context,Api.apiGson().toJson(
                            subject.target
                    ));
                }
            });
        }
    }

    @Override
    public int Rid() {
        return R.layout.home_subject_card;
    }
}
