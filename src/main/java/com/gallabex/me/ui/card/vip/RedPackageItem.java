/*
 * Fills a red package card with its title, expiry text, discount text, formatted price and course
 * binding text, plus an overlay for invalid packages. It also shows either a use button or a
 * select image. The one-argument setData sets the base state. The two-argument form calls it first
 * and then, in request mode, swaps the use button for the select image.
 */
package com.gallabex.me.ui.card.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.vip.RedPackageMessage;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.util.DFormatUtil;

public class RedPackageItem extends BaseCardFrameCard<RedPackageMessage> {


	TextView mCoinCount;

	TextView mPriceCount;

	TextView mName;

	TextView mLimitCourse;

	TextView mLimitDay;

	FrameLayout mVisible;

	public TextView mUseBt;

	public ImageView mSelectBt;

	FrameLayout mActionWrapper;


    public RedPackageItem(Context context) {
        super(context);
    }

    public RedPackageItem(Context context, int type) {
        super(context, type);
    }

    public RedPackageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
	public int Rid() {
		return R.layout.red_package_item_view;
	}

	@Override
	public void setData(final RedPackageMessage redPackage){

		mName.setText(redPackage.title);

		mLimitDay.setText(redPackage.expire_desc);

		mCoinCount.setText(redPackage.max_discount_desc);

		mPriceCount.setText(DFormatUtil.format2StringResult(redPackage.price));

		// For item_type 6 the use button shows only when coupon_type is 2: type 6 with coupon_type
		// 1 hides it, while any other item_type shows it.
		if(redPackage.item_type == 6){
			if(redPackage.coupon_type != 2){
				mUseBt.setVisibility(View.GONE);
			} else {
				mUseBt.setVisibility(View.VISIBLE);
			}
		} else {
			mUseBt.setVisibility(View.VISIBLE);
		}

		// The mVisible overlay appears only for STATE_INVALID and is hidden for every other state.
		if(redPackage.state == RedPackageMessage.STATE_INVALID){
			mVisible.setVisibility(View.VISIBLE);
		} else {

			mVisible.setVisibility(View.GONE);
		}

		// Same test as above: type 6 coupons other than coupon_type 2 get an empty course limit.
		if(redPackage.item_type == 6){
			if(redPackage.coupon_type != 2){
				mLimitCourse.setText("");
			} else {
				mLimitCourse.setText(redPackage.binding_desc);
			}
		} else {
			mLimitCourse.setText(redPackage.binding_desc);
		}

	}
	
	public void setData(final RedPackageMessage redPackage,boolean isRequest){
		setData(redPackage);
		// Runs after setData because it overrides the use button's visibility. When isRequest is
		// false, mSelectBt's visibility is left as it was.
		if(isRequest){
			mSelectBt.setVisibility(View.VISIBLE);
			setSelect(redPackage.isSelect);

			mUseBt.setVisibility(View.GONE);
		}
	}
	
	public void setSelect(boolean isSelect){
		if(isSelect){
			mSelectBt.setImageResource(R.drawable.btn_selected);
		} else {
			mSelectBt.setImageResource(R.drawable.btn_unselected);
		}
	}
	
}
