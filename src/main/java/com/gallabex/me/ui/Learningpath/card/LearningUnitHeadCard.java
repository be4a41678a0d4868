/*
 * Shows the header for one learning unit. The unit's summary becomes the title, and its thumbnail
 * fills both a foreground image and a background image. About half a second after setData, the
 * background is blurred in place. The blur waits for the next draw pass so that it copies a
 * drawing cache of what the ImageView currently shows.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.learningpath.ImgsBean;
import com.gallabex.me.dto.learningpath.LearningUnit;
import com.gallabex.me.ui.Learningpath.ImgUtil;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.squareup.picasso.PicassoEx;

import jp.wasabeef.blurry.Blurry;

public class LearningUnitHeadCard extends BaseCardFrameCard<LearningUnit> {

    ImageView mMovieImageBg;
    TextView mNameCn;
    TextView mNameEn;
    SimpleDraweeView mMovieImage;

    public LearningUnitHeadCard(Context context) {
        super(context);
    }

    public LearningUnitHeadCard(Context context, int last_width) {
        super(context, last_width);
    }

    public LearningUnitHeadCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int Rid() {
        return R.layout.learning_unit_head;
    }

    @Override
    public void setData(LearningUnit data) {
        // A null unit returns at once and leaves whatever the views showed before.
        if (data == null)
            return;
        // The background and foreground are loaded only when ImgUtil yields an image bean;
        // otherwise both images keep their previous content.
        ImgsBean bean = ImgUtil.getImgsBean(data.thumbnail);
        if (bean != null)
            PicassoEx.with(context).load(Uri.parse(bean.file)).into(mMovieImageBg);

        // The 500 ms delay gives Picasso time to start filling the background before the blur
        // snapshot is registered. If the image has not arrived by the next draw, the blur is
        // applied to whatever is shown then.
        mMovieImageBg.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyBlur(mMovieImageBg);
                mMovieImageBg.invalidate();
            }
        },500);
        mNameCn.setText(data.summary);
        // The English name is always blanked, because LearningUnit supplies only the summary used
        // for the title.
        mNameEn.setText("");
        if(bean!=null)
            mMovieImage.setImageURI(Uri.parse(bean.file));
    }

    /**
     * Blurs the ImageView's own rendered content back into itself. The work runs in a one-shot
     * pre-draw listener, so the view has been measured and has content to cache.
     */
    private void applyBlur(final ImageView mBlurBackground) {
        mBlurBackground.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Removing the listener first makes it run exactly once per applyBlur call;
                // otherwise it would blur again on every frame.
                mBlurBackground.getViewTreeObserver().removeOnPreDrawListener(this);
                mBlurBackground.buildDrawingCache();

                Bitmap bmp = mBlurBackground.getDrawingCache();
                // Sampling 8 scales the snapshot down by eight before a radius-5 blur, which keeps
                // the work small and spreads the blur wider on screen.
                Blurry.with(MEApplication.get())
                        .radius(5)
                        .sampling(8)
                        .from(bmp)
                        .into(mBlurBackground);;
                return true;
            }
        });
    }
}
