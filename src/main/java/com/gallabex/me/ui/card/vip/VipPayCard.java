/*
 * Builds a VIP or SVIP purchase card from a VipDetailWrapper. setData fills the user header, adds
 * one selectable item card per plan in both plan lists, and wires the plan toggle, payment
 * checkboxes and mobi switch so that each change calls refreshPrice. refreshPrice takes the
 * selected plan's price, subtracts the mobi deduction when the switch is on, and then subtracts a
 * coupon total. That total is either picked greedily by calCrash or returned from
 * RedPackageListActivity through onActivityResult. The pay button hands the chosen plan, payment
 * channel and mobi flag to PayListener.
 */
package com.gallabex.me.ui.card.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.card.VipBeanItem;
import com.gallabex.me.dto.card.VipDetailWrapper;
import com.gallabex.me.dto.vip.RedPackageMessage;
import com.gallabex.me.dto.vip.RedPackageWrapper;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.vip.RedPackageListActivity;
import com.gallabex.me.util.DFormatUtil;
import com.gallabex.me.widget.DrawableTextView;
import com.gallabex.me.widget.ShSwitchView;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VipPayCard extends BaseCardFrameCard<VipDetailWrapper> {
    CircleImageView mUserPhoto;
    DrawableTextView mName;
    TextView mDesc;
    LinearLayout mSvipListWrapper;
    LinearLayout mSvipWrapper;
    LinearLayout mVipWrapper;
    CheckBox mWechatPay;

    LinearLayout huaweiWrapper;

    CheckBox huaweiPay;

    LinearLayout mWechatWrapper;
    CheckBox mAliPay;
    LinearLayout mAliWrapper;
    public ToggleButton mToggleButton;
    TextView mMobiInfo;
    ShSwitchView mSwitchView;
    LinearLayout mMobiWrapper;
    TextView mPayBt;
    VipDetailWrapper mVipDetailWrapper;
    TextView mCrashDesc;
    TextView mCrashInfo;
    FrameLayout mToDetail;
    LinearLayout mCrashWrapper;
    /**
     * Called by click for the pay button without a null check, so setListener must run before the
     * pay button can be pressed.
     */
    public PayListener mListener;
    /**
     * Positions of the selected items in super_vip and new_vip. addItemView sets them to the last
     * item, and clicks on item cards update them.
     */
    private int svip_select_index;
    private int vip_select_index;
    /**
     * Comma-separated coupon ids. They are built by calCrash or taken from the coupon list result,
     * and getCrash passes them back to that list.
     */
    public String coupus_ids;
    /**
     * Total coupon value that refreshPrice subtracts from the amount due.
     */
    private float coupus_price = 0;
    /**
     * Number of coupons shown in the "选择N张" label.
     */
    private int c_count = 0;

    public VipPayCard(Context context) {
        super(context);
    }

    public VipPayCard(Context context, int rId) {
        super(context, rId);
    }

    public VipPayCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(final VipDetailWrapper data) {
        this.mVipDetailWrapper = data;
        if(data.userInfo!=null) {
            String tc = GsonHelper.getAsString(data.userInfo.photo, "240x240");
            PicassoEx.with(context).load(tc).into(mUserPhoto);

            mName.setText(data.userInfo.getName());

            if (data.userInfo.vip != null) {
                // A type not listed here leaves mDesc unchanged, and "no_vip" shows the message
                // without a prefix.
                switch (data.userInfo.vip.type) {
                    case "no_vip":
                        mDesc.setText(""+ data.userInfo.vip.left_days_msg);
                        break;
                    case "new_vip":
                        mDesc.setText("VIP会员 "+ data.userInfo.vip.left_days_msg);
                        break;
                    case "super_vip":
                        mDesc.setText("SVIP会员 "+ data.userInfo.vip.left_days_msg);
                        break;
                }
            }
        }else{
            PicassoEx.with(context).load(R.drawable.pic_avarta).into(mUserPhoto);
        }

        // WeChat is the default channel. On the first call these run before the mirror listeners
        // below are attached.
        mWechatPay.setChecked(true);
        mAliPay.setChecked(false);

        showVipIcon(false,data.userInfo);


        // addItemView preselects the last plan of each list, so refreshPrice at the end has valid
        // indexes to read.
        if (data.new_vip != null && data.new_vip.size() > 0) {
            addItemView(mVipWrapper, data.new_vip, false);
        }
        if (data.super_vip != null && data.super_vip.size() > 0) {
            addItemView(mSvipListWrapper, data.super_vip, true);
        }


        // Checked means the SVIP list is shown. The icon and price follow the side that is
        // visible.
        mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mSvipWrapper.setVisibility(View.VISIBLE);
                    mVipWrapper.setVisibility(View.GONE);
                    showVipIcon(true,data.userInfo);
                } else {
                    mVipWrapper.setVisibility(View.VISIBLE);
                    mSvipWrapper.setVisibility(View.GONE);
                    showVipIcon(false,data.userInfo);
                }
                refreshPrice();
            }
        });
        // Each payment checkbox sets the other to the opposite state, so only one stays checked.
        // This does not recurse because CompoundButton only notifies its listener when the state
        // actually changes.
        mWechatPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mAliPay.setChecked(!isChecked);
            }
        });

        mAliPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mWechatPay.setChecked(!isChecked);
            }
        });
        // Only shows or hides the deduction text. refreshPrice reads isOn itself to decide whether
        // mobi is subtracted.
        mSwitchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                if(isOn){
                    mMobiInfo.setVisibility(View.VISIBLE);
                }else {
                    mMobiInfo.setVisibility(View.GONE);
                }
                refreshPrice();
            }
        });
        refreshPrice();

        // On Huawei builds only the Huawei option is visible, and click sends "huawei" whatever
        // the checkboxes hold.
        if(MEApplication.get().isHuawei()){
            huaweiWrapper.setVisibility(View.VISIBLE);
            mWechatWrapper.setVisibility(View.GONE);
            mAliWrapper.setVisibility(View.GONE);
        }else {
            huaweiWrapper.setVisibility(View.GONE);
            mWechatWrapper.setVisibility(View.VISIBLE);
            mAliWrapper.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Greedy coupon pick. It resets the previous choice and sorts the wrapper's own list in place.
     * It then adds coupons until their sum reaches payMoney. Example: payMoney 30 with coupons 5,
     * 10 and 20 gives 25, 15, then −5, so all three are taken, coupus_price is 35 and c_count is
     * 3.
     */
    public void calCrash(RedPackageWrapper mRxBaseData, float payMoney) {
        coupus_ids = "";
        coupus_price = 0;
        c_count = 0;
        // With no coupons the coupon row is hidden, and the totals stay at zero so refreshPrice
        // deducts nothing.
        if (mRxBaseData == null || mRxBaseData.coupons == null || mRxBaseData.coupons.size() <= 0) {
            mCrashWrapper.setVisibility(GONE);
            return;
        }
        // Cheapest coupons first, taken until they cover the amount to pay
        Collections.sort(mRxBaseData.coupons, new Comparator<RedPackageMessage>() {
            @Override
            public int compare(RedPackageMessage o1, RedPackageMessage o2) {
                // Prices are compared directly, so only equal prices keep their list order.
                return Double.compare(o1.price, o2.price);
            }
        });
        for (int i = 0; i < mRxBaseData.coupons.size(); i++) {
            coupus_price += mRxBaseData.coupons.get(i).price;
            // A comma is added only between ids, so a single coupon yields a bare id.
            if (!TextUtils.isEmpty(coupus_ids)) {
                coupus_ids += ",";
            }
            coupus_ids += mRxBaseData.coupons.get(i).id;
            c_count++;
            // The check comes after adding, so the coupon that crosses the amount is included, and
            // the sum may exceed payMoney.
            float tc = payMoney - coupus_price;
            if (tc <= 0) {
                break;
            }
        }
    }
    /**
     * Example: price 100 with mobi 10 and the switch on gives 90. Coupons worth 95 would make it
     * −5, which is shown as 0.
     */
    private void refreshPrice(){
        float price = 0;

        float mobi = 0;
        if(mToggleButton.isChecked()){
            price = mVipDetailWrapper.super_vip.get(svip_select_index).price;
            mobi = mVipDetailWrapper.super_vip.get(svip_select_index).max_mobi_price;
        }else {
            price = mVipDetailWrapper.new_vip.get(vip_select_index).price;
            mobi = mVipDetailWrapper.new_vip.get(vip_select_index).max_mobi_price;
        }
        // The label always shows the plan's full mobi deduction, even when the switch is off and
        // nothing is subtracted.
        mMobiInfo.setText("-￥"+DFormatUtil.format2StringResult(mobi));
        if (!mSwitchView.isOn()) {
            mobi = 0;
        }
        float payMoney = price - mobi;

        // After the coupon list has returned, the user's choice is kept and not replaced by the
        // greedy pick. Nothing in this class clears the flag.
        boolean _isOnResult = isOnResult;
        if(!_isOnResult) {
            calCrash(mVipDetailWrapper.red_package, payMoney);
        }
        payMoney -= coupus_price;
        // Coupons may exceed the amount, so the displayed total is floored at zero.
        if(payMoney<0){
            payMoney=0;
        }


        mCrashDesc.setText("选择" + c_count + "张，抵扣");
        mCrashInfo.setText("￥" + DFormatUtil.format2StringResult(coupus_price));
        mPayBt.setText("立即支付￥"+DFormatUtil.format2String(payMoney));
    }
    /**
     * Reached through the view binding for the two payment rows and the pay button.
     */
    public void click(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.wechat_wrapper:
                mWechatPay.setChecked(true);
                mAliPay.setChecked(false);
                break;
            case R.id.ali_wrapper:
                mWechatPay.setChecked(false);
                mAliPay.setChecked(true);
                break;
            case R.id.pay_bt:
                String tc = "";
                if(MEApplication.get().isHuawei()) {

                    tc = "huawei";
                }else {
                    if (mWechatPay.isChecked()) {
                        tc = "wechat";
                    } else {
                        tc = "alipay";
                    }
                }
                // The SVIP path uses the stored index, but the VIP path relies on each item's
                // isChecked flag and calls pay once per checked item.
                if(mToggleButton.isChecked()){
                    mListener.pay(true,mVipDetailWrapper.super_vip.get(svip_select_index),tc,mSwitchView.isOn());
                }else {
                    for(VipBeanItem item : mVipDetailWrapper.new_vip){
                        if(item.isChecked) {
                            mListener.pay(false, item, tc, mSwitchView.isOn());
                        }
                    }
                }

                break;
        }
    }
    /**
     * Needs the card to be hosted in an ActionBarBaseActivity. The selection comes back through
     * onActivityResult.
     */
    public void getCrash(){


        RedPackageListActivity.startForResultForCopous((ActionBarBaseActivity)context, 6, coupus_ids, -1, 2);
    }
    /**
     * Cards are added in list order after the old ones are removed. This lets the click handler
     * use the child position as the list index.
     */
    private void addItemView(final LinearLayout layout, final List<VipBeanItem> list, final boolean isSVip) {
        layout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            VipBeanItemCard card = new VipBeanItemCard(context);
            card.setData(list.get(i));
            card.setTag("" + list.get(i).id);
            // Only the last item starts selected, and its position becomes the stored index for
            // that list.
            if (list.size() - 1 == i) {
                card.select(true);
                if (isSVip) {
                    svip_select_index = list.size() - 1;
                } else {
                    vip_select_index = list.size() - 1;
                }

            }
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselects every other card in this list and records the clicked card's
                    // position for the matching plan type.
                    for (int index = 0; index < layout.getChildCount(); index++) {
                        VipBeanItemCard card = (VipBeanItemCard) layout.getChildAt(index);
                        if (card != v) {
                            card.select(false);
                        } else {
                            card.select(true);
                            if (isSVip) {
                                svip_select_index = index;
                            } else {
                                vip_select_index = index;
                            }
                        }
                    }
                    refreshPrice();
                }
            });
            layout.addView(card);
        }

    }
    /**
     * Set by onActivityResult. It switches refreshPrice from the greedy pick to the returned
     * selection.
     */
    private boolean isOnResult;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The flag is set even when no data comes back, so the greedy pick stops while the totals
        // keep their last values.
        isOnResult = true;
        if (data == null) {
            return;
        }
        try {
            coupus_ids = data.getStringExtra("red_package_id");
            coupus_price = data.getFloatExtra("red_package_price", 0);
            // Null or "-1" clears the coupon totals. Otherwise the count is the number of
            // comma-separated ids, so "3,7" gives 2.
            if (coupus_ids == null || coupus_ids.equals("-1")) {
                coupus_price = 0;
                c_count = 0;
            } else {
                c_count = coupus_ids.split(",").length;
            }
        } catch (Exception e) {
            e.printStackTrace();
            coupus_price = 0;
            c_count = 0;
        }
        try {
            refreshPrice();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The coloured icon appears only when the user's current VIP type matches the side being
     * shown. Otherwise the gray one is used.
     */
    private void showVipIcon(boolean is_svip,UserInfo userInfo){
        Drawable mdrawable;
        if(is_svip){

            if(userInfo!=null&&userInfo.vip!=null&&"super_vip".equals(userInfo.vip.type)) {
                mdrawable = context.getResources().getDrawable(R.drawable.pic_svip);
            }else {
                mdrawable = context.getResources().getDrawable(R.drawable.pic_svip_gray);
            }
        }else{
            if(userInfo!=null&&userInfo.vip!=null&&"new_vip".equals(userInfo.vip.type)) {
                mdrawable = context.getResources().getDrawable(R.drawable.pic_vip);
            }else {
                mdrawable = context.getResources().getDrawable(R.drawable.pic_vip_gray);
            }
        }
        // setCompoundDrawables does not size the drawable, so the bounds must be set, or the icon
        // would not appear.
        mdrawable.setBounds(0, 0, mdrawable.getMinimumWidth(), mdrawable.getMinimumHeight());
        mName.setCompoundDrawables(null, null, mdrawable, null);
    }
    public void setListener(PayListener listener){
        this.mListener = listener;
    }
    @Override
    public int Rid() {
        return R.layout.svip_pay_activity;
    }

    public interface PayListener{
        /**
         * type is "huawei", "wechat" or "alipay", and isMobiCash is the switch state when pay was
         * pressed.
         */
        public void pay(boolean svip,VipBeanItem item,String type,boolean isMobiCash);
    }
}
