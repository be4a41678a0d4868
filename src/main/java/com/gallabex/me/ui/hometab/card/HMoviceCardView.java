/*
 * Fills a card with a HomeMoudle's name, subtitle, description, thumbnail and course-tips badge.
 * Tapping the card opens the module's target. The view fields are assigned by
 * HMoviceCardView_ViewBinding, so that binding must run before setData. On click, the target is
 * serialized to JSON with Api.apiGson() and handed to
 * DispatcherActivityUtils.startActivityForData.
 */
package com.gallabex.me.ui.hometab.card;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dto.home.HomeMoudle;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.telrotro.api.Api;

public class HMoviceCardView extends BaseCardFrameCard<HomeMoudle> {
    SimpleDraweeView mImageview;
    TextView mName;
    TextView mDesc1;
    TextView mDesc2;
    ImageView courseTips;

    public HMoviceCardView(Context context) {
        super(context);
    }

    public HMoviceCardView(Context context, int resourceID) {
        super(context, resourceID);
    }

    public HMoviceCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        // This is the same layout SubjectCardView uses, and both bindings look up imageview, name,
        // desc_1 and desc_2 in it.
        return R.layout.subject_card;
    }

    @Override
    public void setData(final HomeMoudle subject) {
        // A null module leaves every view as it was, including any click listener set by an
        // earlier call.
        if (subject != null) {
            mName.setText(subject.name);
            mDesc1.setText(subject.subtitle);
            mDesc2.setText(subject.description);
            // Only type 1 shows the badge. Any other value hides it with GONE, so it takes no
            // layout space.
            if (subject.type == 1) {
                courseTips.setVisibility(View.VISIBLE);
            } else {
                courseTips.setVisibility(View.GONE);
            }
            // A null or empty thumbnail skips the load, so the image set by an earlier call stays.
            if (!TextUtils.isEmpty(subject.thumbnail)) {
                mImageview.setImageURI(Uri.parse(subject.thumbnail));
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target is serialized at tap time, not at bind time, so it reflects
                    // subject.target as it is when clicked.
                    DispatcherActivityUtils.startActivityForData(context, Api.apiGson().toJson(
                            subject.target
                    ));
                }
            });
        }
    }
}
