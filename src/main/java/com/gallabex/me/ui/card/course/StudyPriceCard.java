/*
 * Renders one purchasable package: the current price, a struck-through original price, the title,
 * the selection state, a highlight for recommended packages and a formatted line about the mobi
 * limit. init adds the strike-through once, and setData refreshes every view for the package it is
 * given.
 */
package com.gallabex.me.ui.card.course;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.study.StudyCourse;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.util.DFormatUtil;

public class StudyPriceCard extends BaseCardFrameCard<StudyCourse.PackagesBean> {


    TextView mPrice;
    TextView mOriginPri;
    TextView mTimeLong;
    ImageView mCheckImage;
    TextView mLabel;
    TextView mMaxMobiAmount;

    public StudyPriceCard(Context context) {
        super(context);
    }

    public StudyPriceCard(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * super.init() runs before mOriginPri is used, and the strike-through flag is OR-ed in so the
     * paint's existing flags stay set.
     */
    @Override
    public void init() {
        super.init();
        mOriginPri.setPaintFlags(mOriginPri.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
        mOriginPri.getPaint().setAntiAlias(true);//抗锯齿
    }

    @Override
    public void setData(StudyCourse.PackagesBean object) {

        mPrice.setText(DFormatUtil.format2String(object.price));

        // An original price of zero or less hides the old price completely instead of showing 0.
        if (object.orignal > 0) {
            mOriginPri.setText(DFormatUtil.format2String(object.orignal));
            mOriginPri.setVisibility(View.VISIBLE);
        }
        else
        {
            mOriginPri.setVisibility(View.GONE);
        }

        mTimeLong.setText(object.title);
        // Selection is set on the card's root view so any selector in the layout follows isCheck.
        // INVISIBLE rather than GONE keeps the check icon's space, so the layout does not shift.
        if (object.isCheck) {
            this.view.setSelected(true);
            mCheckImage.setVisibility(View.VISIBLE);
        } else {
            this.view.setSelected(false);
            mCheckImage.setVisibility(View.INVISIBLE);
        }

        // Only an is_recommend of exactly 1 gets the highlight color on both label and price. Any
        // other value uses the default color.
        if (object.is_recommend == 1) {
            mLabel.setTextColor(Color.parseColor("#f23611"));

            mPrice.setTextColor(Color.parseColor("#f23611"));
        } else {
            mLabel.setTextColor(Color.parseColor("#3f3f3f"));

            mPrice.setTextColor(Color.parseColor("#3f3f3f"));
        }

        // Both numbers are turned into strings before formatting, so the resource must take two
        // string placeholders in this order: amount, then price.
        String info = String.format(context.getString(R.string.mobi_max_price_info),
                "" + object.max_mobi_amount, "" + object.max_mobi_price);
        mMaxMobiAmount.setText(info);


    }

    @Override
    public int Rid() {
        return R.layout.study_price_card;
    }
}
