/*
 * Shows today's month and day from the device clock next to a microblog's thumbnail and title.
 * Tapping the card opens that microblog. The displayed date never comes from the MicroBlogDetail,
 * only from the current time.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.expl.MicroblogContentActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EveryDayCard extends BaseCardFrameCard<MicroBlogDetail> {


    /**
     * These view fields carry no binding annotation, so they must be set before setData runs.
     */
    TextView month;
    TextView day;
    SimpleDraweeView image;
    TextView name;

    public EveryDayCard(Context context) {
        super(context);
    }

    public EveryDayCard(Context context, int type) {
        super(context, type);
    }

    public EveryDayCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int Rid() {
        return R.layout.everyday_card;
    }

    @Override
    public void setData(final MicroBlogDetail microBlogDetail) {
        Calendar.getInstance();
        // "MMM d" in English gives the short month name, a space, then the day with no leading
        // zero. Splitting on that single space puts index 0 in month and index 1 in day.
        String date = new SimpleDateFormat("MMM d", Locale.ENGLISH).format(new Date());
        month.setText(date.split(" ")[0]);
        day.setText(date.split(" ")[1]);
        // The image is set only when the thumbnail and its "file" entry both exist. Otherwise the
        // view keeps its previous image.
        if (microBlogDetail.thumbnail != null) {
            if (microBlogDetail.thumbnail.get("file") != null) {
                String file = microBlogDetail.thumbnail.get("file").getAsString();
                image.setImageURI(Uri.parse(file));
            }
        }
        name.setText(microBlogDetail.title);

        // The listener is replaced on every call, so it captures the current item. It opens the
        // content screen by msg_id, then runs mBack if one was set.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MicroblogContentActivity.start(context, microBlogDetail.msg_id);
                if (mBack != null) {
                    mBack.callback();
                }
            }
        });
    }


}
