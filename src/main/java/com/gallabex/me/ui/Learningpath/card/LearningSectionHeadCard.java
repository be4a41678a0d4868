/*
 * Fills the header of a section detail page: the owner name linking to the owner's profile, the
 * publish block's visibility, ad images, the view count and tag tips. Each bind clears the ad and
 * tip containers and rebuilds their children from the SectionDetail, so rebinding does not stack
 * old views. Each ad image is sized to the screen width and opens the ad's target when tapped.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.ui.card.TipCard;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.dispatcher.DispatcherActivityUtils;
import com.gallabex.me.ui.profile.UserProfileActivity;
import com.gallabex.me.ui.vip.VIPUtil;
import com.gallabex.me.widget.DrawableTextView;
import com.squareup.picasso.PicassoEx;

public class LearningSectionHeadCard extends BaseCardFrameCard<SectionDetail> {


    DrawableTextView uploadUserName;
    LinearLayout materialFrom;
    TextView viewCount;
    LinearLayout tipsWrapper;
    TextView hasPublishTitle;
    /**
     * Public, and not written by this card.
     */
    public TextView hasPublishNum;
    RelativeLayout hasPublishWrapper;
    LinearLayout adImageWrapper;

    public LearningSectionHeadCard(Context context) {
        super(context);
    }

    public LearningSectionHeadCard(Context context, int resId) {
        super(context, resId);
    }

    public LearningSectionHeadCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(SectionDetail sectionDetail) {
        initView(sectionDetail);

    }


    private void initView(final SectionDetail sectionDetail) {
        uploadUserName.setText(sectionDetail.owner_name);
        uploadUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserProfileActivity.start(view.getContext(), sectionDetail.owner_id);
            }
        });
        // VIPUtil sets the icon shown on the name; the 0 is passed as given.
        VIPUtil.showVIPIcon(context, uploadUserName, 0);
        if (sectionDetail.has_card) {
            hasPublishWrapper.setVisibility(View.VISIBLE);
        } else {
            hasPublishWrapper.setVisibility(View.GONE);
        }

        // Cleared before adding, so ads from a previous bind do not remain.
        adImageWrapper.removeAllViews();
        if (sectionDetail.ads != null && sectionDetail.ads.size() > 0) {

            for (final SectionDetail.Ads ad : sectionDetail.ads) {
                // Only the first image of each ad is shown; ads with a null or empty image list
                // are skipped.
                if (ad.content_imgs != null && ad.content_imgs.size() > 0) {
                    SectionDetail.ImgsBean imgsBean = ad.content_imgs.get(0);
                    ImageView imageView = new ImageView(context);
                    int width = DisplayAdapter.getWidthPixels();
                    // The height keeps the image's aspect ratio at full screen width, and the 1.0
                    // makes the division floating-point: w 750 and h 375 on a 1080 px wide screen
                    // give 1080 * 375 / 750 = 540 px.
                    int height = (int) (imgsBean.h * width * 1.0 / imgsBean.w);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                    imageView.setLayoutParams(layoutParams);
                    PicassoEx.with(context).load(Uri.parse(imgsBean.file))
                            .into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each image opens whatever screen DispatcherActivityUtils resolves
                            // from the ad's target string.
                            DispatcherActivityUtils.startActivityForData(context, ad.target.toString());
                        }
                    });
                    adImageWrapper.addView(imageView);
                }
            }
        }


        // The count is shown followed by a fixed text suffix.
        viewCount.setText(sectionDetail.view_count+"人已参与配音");

        // A new TipCard replaces the previous one on every bind.
        tipsWrapper.removeAllViews();
        TipCard card = new TipCard(context);
        card.addTips(sectionDetail.tags);
        tipsWrapper.addView(card);
    }



    @Override
    public int Rid() {
        return R.layout.learning_section_detail_head_card;
    }
}
