/*
 * Card for one learning day. The three-argument setData fills the free tag, the title, the view
 * count, the duration and the thumbnail from the day's first section, and makes the card open the
 * day detail screen when tapped. A private start path sends a start record to the server through
 * uploadStart and then opens one of four content screens, picked from the stored learning
 * schedule. The view fields are assigned by DaySectionCard_ViewBinding, so binding must happen
 * before setData runs. The overridden one-argument setData is empty.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.learningpath.ImgsBean;
import com.gallabex.me.dto.learningpath.LearningDay;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.ui.Learningpath.ImgUtil;
import com.gallabex.me.ui.Learningpath.LearningDayDetailActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.learningcontent.util.StartUtil;
import com.gallabex.me.util.SubscriberBase;

import java.util.HashMap;

public class DaySectionCard extends BaseCardFrameCard<LearningDay> {
    /**
     * Assigned by DaySectionCard_ViewBinding; null before binding and again after unbind.
     */
    SimpleDraweeView mMovieImage;
    TextView mName;
    TextView mTimeLength;
    TextView mViewCount;
    TextView mFreeTg;

    public DaySectionCard(Context context) {
        super(context);
    }

    public DaySectionCard(Context context, int layout) {
        super(context, layout);
    }

    public DaySectionCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * position and userInfo are not read here. A null day changes nothing and keeps any earlier
     * click listener. A day with no sections keeps the earlier title, count, duration and image.
     */
    public void setData(final LearningDay data, final int position, UserInfo userInfo) {
        if (data != null) {
            // Only the value 1 shows the free tag; any other value hides it.
            if (data.is_free == 1) {
                mFreeTg.setVisibility(VISIBLE);
            } else {
                mFreeTg.setVisibility(GONE);
            }
            if (data.sections != null && data.sections.size() > 0) {
                LearningDay.SectionDay sectionDay = data.sections.get(0);
                mName.setText(data.title + " " + sectionDay.name);
                // Counts below 10000 are shown as they are. Larger counts use 万 (ten thousand)
                // with one truncated decimal: 12345 gives 12345/10000 = 1 and 2345/1000 = 2, so
                // "1.2万", and 99999 gives "9.9万".
                if (sectionDay.view < 10000) {
                    mViewCount.setText(sectionDay.view + "");
                } else {
                    mViewCount.setText(sectionDay.view / 10000 + "." + (sectionDay.view % 10000) / 1000 + "万");
                }
                // Keeps characters 3 to 7. For a duration shaped like "00:05:30" this gives
                // "05:30". The string needs at least eight characters.
                mTimeLength.setText(sectionDay.duration.substring(3,8));

                // The image is replaced only when a bean comes back, so a null result keeps the
                // previous picture.
                ImgsBean bean = ImgUtil.getImgsBean(sectionDay.thumbnail);
                if (bean != null) {
                    mMovieImage.setImageURI(Uri.parse(bean.file));
                }

            }

            // The listener captures data, so each call swaps in a listener for the newly bound
            // day's id.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppEvent.onEvent("movie_details_page_day_clicks_10_1_3");
                    LearningDayDetailActivity.start(context, data.id);
                }
            });
        }

    }

    /**
     * Stores the day in StartUtil, records the start on the server, then opens the content screen
     * that matches the day's schedule step.
     */
    private void startLearnPoint(LearningDay data) {
        StartUtil.setData(data);
        // This check applies only to days that are neither in a plan nor free.
        if (data.is_plan != 1 && data.is_free != 1) {
            AppConfig.isBought();
        }
        // 开始学习
        uploadStart(data.id + "");

        LearningDay.SectionDay day = null;
        // -1 stands for an absent section in every id passed to StartUtil.
        long daySectionId = -1;

        LearningDay.SectionDay subDay = null;
        if (data != null) {
            // The first section is the main lesson and the second, when present, is the secondary
            // lesson. Any further sections are not read.
            if (data.sections != null && data.sections.size() > 0) {
                day = data.sections.get(0);
                if (data.sections.size() > 1) {
                    // 副课
                    subDay = data.sections.get(1);
                }
            }
            daySectionId = day == null ? -1 : day.id;
            long dubId = day == null ? -1 : day.dub_collection_id;
            long subSectionId = subDay == null ? -1 : subDay.id;

            // Stored schedule step for this day, looked up by the day id as a string.
            int type = AppConfig.getLearningSchedule(data.id + "");

            StartUtil.setTitle(data.title + " " + day.name);
            // When StartUtil is not active, steps 2 and above fall back to 1. For example, a
            // stored 3 opens content 1.
            if (StartUtil.isActive() == false &&
                    type >= 2) {
                type = 1;
            }


            // Steps outside 1 to 4 match no case, so no screen opens.
            switch (type) {
                case 1:
                    StartUtil.startContent1(context, daySectionId, dubId, subSectionId, data.id);
                    break;
                case 2:
                    StartUtil.startContent2(context, daySectionId, dubId, subSectionId, data.id);
                    break;
                case 3:
                    StartUtil.startContent3(context, daySectionId, dubId, subSectionId, data.id);
                    break;
                case 4:
                    StartUtil.startContent4(context, daySectionId, dubId, subSectionId, data.id);
                    break;
            }
        }
    }

    /**
     * The request is not awaited. Each callback only passes through to SubscriberBase, so results
     * and errors are handled there.
     */
    private void uploadStart(String id) {
        LearningPathApi.start(id + "").subscribe(new SubscriberBase<HashMap>() {
            @Override
            public void doOnNext(HashMap item) {
                super.doOnNext(item);
            }

            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }
        });
    }

    @Override
    public int Rid() {
        return R.layout.day_section_card;
    }

    /**
     * Empty; the card is filled through the three-argument setData instead.
     */
    @Override
    public void setData(final LearningDay data) {
    }
}
