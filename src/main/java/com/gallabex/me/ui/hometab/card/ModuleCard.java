/*
 * Shows a HomeMoudle as a compact card in the movice_card layout, with a thumbnail, name and
 * course-tips badge. Tapping it opens the module's target. It follows the same steps as
 * HMoviceCardView but shows no subtitle or description. Its fields must be bound before setData
 * runs.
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

public class ModuleCard extends BaseCardFrameCard<HomeMoudle> {
    SimpleDraweeView mImage;
    TextView mName;
    ImageView courseTips;

    public ModuleCard(Context context) {
        super(context);
    }

    public ModuleCard(Context context, int resourceID) {
        super(context, resourceID);
    }

    public ModuleCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.movice_card;
    }

    @Override
    public void setData(final HomeMoudle moudle) {
        // A null module leaves the card unchanged, including any earlier click listener.
        if (moudle != null) {

            // A null or empty thumbnail skips the load and keeps the current image.
            if (!TextUtils.isEmpty(moudle.thumbnail)) {
                mImage.setImageURI(Uri.parse(moudle.thumbnail));
            }
            // Type 1 shows the badge. Every other value removes it with GONE.
            if (moudle.type == 1) {
                courseTips.setVisibility(View.VISIBLE);
            } else {
                courseTips.setVisibility(View.GONE);
            }
            mName.setText(moudle.name);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // moudle.target is read when tapped, serialized by Api.apiGson() and passed to
                    // DispatcherActivityUtils.
                    DispatcherActivityUtils.startActivityForData(context, Api.apiGson().toJson(
                            moudle.target
                    ));
                }
            });
        }
    }
}
