/*
 * Renders one VIP plan option and keeps its checked state in two places: the held VipBeanItem's
 * isChecked and the selected flag of mSelectRootView. setData stores the item and fills the title,
 * the price, the struck-through original price and an optional description. select writes both
 * places, and refresh copies the item's flag back onto the view. select and refresh dereference
 * mVipBeanItem, so they need a prior setData with a non-null item.
 */
package com.gallabex.me.ui.card.vip;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.card.VipBeanItem;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class VipBeanItemCard extends BaseCardFrameCard<VipBeanItem> {

    public VipBeanItem mVipBeanItem;

    TextView mDayName;
    TextView mOriginPrice;
    TextView mPrice;
    TextView mDesc;
    TextView mDiscount;
    LinearLayout mDescWrapper;
    LinearLayout mSelectRootView;

    public VipBeanItemCard(Context context) {
        super(context);
    }

    public VipBeanItemCard(Context context, int type) {
        super(context, type);
    }

    public VipBeanItemCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int Rid() {
        return R.layout.vip_item_view;
    }

    @Override
    public void init() {
        // super.init() runs first because the strike-through below dereferences mOriginPrice.
        super.init();
        mOriginPrice.setPaintFlags(mOriginPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mOriginPrice.getPaint().setAntiAlias(true);//抗锯齿

    }

    @Override
    public void setData(VipBeanItem vipBeanItem){
     		mVipBeanItem = vipBeanItem;

     		// A null item is still stored, but no view is touched.
     		if (vipBeanItem != null){
     			mDayName.setText(vipBeanItem.title);

     			// Appending "" turns the price into text whatever its type.
     			mPrice.setText(vipBeanItem.price + "");

     			// A null or empty original price hides the view instead of showing blank struck
     			// text.
     			if (TextUtils.isEmpty(vipBeanItem.ori_price)){
     				mOriginPrice.setVisibility(View.GONE);
     			} else {
     				mOriginPrice.setVisibility(View.VISIBLE);
     				mOriginPrice.setText(vipBeanItem.ori_price);
     			}

     			if (TextUtils.isEmpty(vipBeanItem.description)){
     			    mDescWrapper.setVisibility(View.GONE);
                } else {
     			    mDescWrapper.setVisibility(View.VISIBLE);
                    mDesc.setText(vipBeanItem.description);
                }

                mSelectRootView.setSelected(vipBeanItem.isChecked);

            }
    }

    public void select(boolean isSelect){
        // Writing to the item makes the choice survive a later setData or refresh with the same
        // item.
        mVipBeanItem.isChecked = isSelect;

        mSelectRootView.setSelected(isSelect);
    }

    public void refresh(){
        // Reapplies isChecked from the held item, so changes made to that item elsewhere show
        // without a full setData.
        mSelectRootView.setSelected(mVipBeanItem.isChecked);
    }

}
