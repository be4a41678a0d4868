/*
 * Runs the checkout screen for one course. fetchData loads the user's red packages and coupons
 * together with the course details. It then picks a default red package and coupon set, and
 * initView fills the views. refreshPrice recomputes the payable total whenever the mobi switch,
 * the VIP checkbox, a red package or a coupon choice changes. Paying posts an order that carries
 * every chosen discount, then passes the returned prepared order to PayAll, or for a fully covered
 * "mobi" order goes straight on via startLessonList. The discount fields are shared by fetchData,
 * calCrash, refreshPrice and onActivityResult, so each change to them must be followed by
 * refreshPrice.
 */
package com.gallabex.me.ui.study4course.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.live.LiveOrderWrapper;
import com.gallabex.me.dto.study.StudyCourse;
import com.gallabex.me.dto.vip.RedPackageMessage;
import com.gallabex.me.dto.vip.RedPackageWrapper;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.pay.HuaWeiOrderWrapper;
import com.gallabex.me.pay.PayAll;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.CourseApi_9_0;
import com.gallabex.me.server.api3.StudyApi;
import com.gallabex.me.server.api3.VIPApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.study4audio.LessonListActivity_9_3;
import com.gallabex.me.ui.study4course.CloseRecevicer;
import com.gallabex.me.ui.vip.RedPackageListActivity;
import com.gallabex.me.util.DFormatUtil;
import com.gallabex.me.util.NoDoubleClickUtils;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.ShSwitchView;
import com.telrotro.api.Api;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

public class CoursePayActivity extends ActionBarBaseActivity {

    private static final String TAG ="CoursePayActivity" ;
    private long mCourseId;
    /**
     * 1 means the mobi deduction is applied and 0 means it is not. The switch sets it,
     * showMobiInfo forces it to 0 when no usable amount exists, and it is sent to the order API as
     * the string "1" or "0".
     */
    private int mobi=1;

    @Bind(R.id.mCourseName)TextView mCourseName;
    @Bind(R.id.price)TextView mPrice;
    @Bind(R.id.origin_pri)TextView mOriginPri;
    @Bind(R.id.f_price)TextView mFPrice;
    @Bind(R.id.total_price)TextView mTotalPrice;
    @Bind(R.id.pay_out)Button mPayOut;
    @Bind(R.id.to_detail)FrameLayout mToDetail;
    @Bind(R.id.price_wrapper)FrameLayout mPriceWrapper;
    @Bind(R.id.price_buy_btn)TextView mPriceBuyBtn;
    @Bind(R.id.price_close_wrapper)LinearLayout mPriceCloseWrapper;

    @Bind(R.id.mobi_wrapper)LinearLayout mMobiWrapper;
    @Bind(R.id.mobi_info)TextView mMobiInfo;
    @Bind(R.id.switchView)ShSwitchView mSwitchView;
    @Bind(R.id.wechat_wrapper)LinearLayout mWechatWrapper;
    @Bind(R.id.ali_wrapper)LinearLayout mAliWrapper;
    @Bind(R.id.ali_pay)CheckBox mAliPay;
    @Bind(R.id.wechat_pay)CheckBox mWechatPay;
    @Bind(R.id.red_packages)FrameLayout mRedPackages;

    @Bind(R.id.red_d_price)TextView mRedDPrice;
    @Bind(R.id.red_packages_wrapper)LinearLayout mRedPackagesWrapper;
    @Bind(R.id.red_title_text)TextView mRedTitleText;
    @Bind(R.id.mMaxRedLable)TextView mMaxRedLable;

    @Bind(R.id.vip_month)TextView mVipMonth;
    @Bind(R.id.vip_select_check)CheckBox mVipSelectCheck;
    @Bind(R.id.vip_select_text)TextView mVipSelectText;
    @Bind(R.id.vip_select_wrapper)LinearLayout mVipSelectWrapper;
    @Bind(R.id.vip_discount)TextView mVipDiscount;
    @Bind(R.id.vip_discount_wrapper)LinearLayout mVipDiscountWrapper;

    @Bind(R.id.mSwipeLayout)SwipeRefreshLayout mSwipeLayout;

    @Bind(R.id.huawei_wrapper)LinearLayout huaweiWrapper;
    @Bind(R.id.huawei_pay)CheckBox huaweiPay;
    @Bind(R.id.crash_wrapper)LinearLayout mCrashWrapper;
    @Bind(R.id.crash_desc)TextView mCrashDesc;
    @Bind(R.id.crash_info)TextView mCrashInfo;

    /**
     * First package of the course, set in initView. refreshPrice does nothing while it is null,
     * and showPayDialog sends package id 0 in that case.
     */
    private StudyCourse.PackagesBean bean;
    public static final String COURSE_ID = "course_id";
    IntentFilter mIntentFilter;
    CloseRecevicer mRecevicer;
    PayAll mPayAll;
    private int mRedCount;
    /**
     * -1 means no red package is chosen. The value is always sent to the order API as a string, so
     * "no red package" goes out as "-1".
     */
    private long red_id=-1;
    private float red_price=0;
    RedPackageWrapper mRxBaseData;
    /**
     * Set by calCrash and by the coupon picker result, and shown in the coupon row text.
     */
    private int c_count;//选择的抵扣券数量
    /**
     * Comma-separated coupon ids, for example "4,9,12". The coupon picker returns "-1" when
     * nothing is chosen.
     */
    private String coupus_ids;
    private float coupus_price;
    private long item_type;
    /**
     * Set when the server returns a prepared order. The PayAll cancel callback passes it to
     * cancalPay so that order is cancelled on the server.
     */
    private String out_trad_no;

    /**
     * Last total computed by refreshPrice, floored at 0. calCrash reads it as its stopping target,
     * and showPayDialog switches to the "mobi" type when it is 0.
     */
    float price=0;

    /**
     * Static, so it is shared by every instance of this screen. onDestroy clears it.
     */
    private static StudyCourse mStudyCourse;
    /**
     * Sent with the order only when the VIP box is checked and the user is not already a member;
     * otherwise "-1" is sent.
     */
    private String new_vip_id;//vip id


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_price_new_activity);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        // -1 marks a missing extra; fetchData still passes it on to both requests.
        mCourseId = getIntent().getLongExtra(COURSE_ID,-1);
        if(mCourseId==-1){
            mCourseId = getIntent().getLongExtra(COURSE_ID,-1);
        }

        mSwipeLayout.setProgressViewOffset(false, 100,200);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads everything. Both the completed and error paths of
                // fetchData switch the spinner off again.
                mSwipeLayout.setRefreshing(true);
                fetchData();
            }
        });
        fetchData();

        // Stays true only between this onCreate and onDestroy.
        AppConfig.isPayCourse = true;
        mIntentFilter = new IntentFilter("com.gallabex.me.study4course.close");
        // Kept in mRecevicer so onDestroy can unregister the same instance.
        registerReceiver(mRecevicer = new CloseRecevicer(), mIntentFilter);

        // This listener and the next keep the two boxes opposite. Checking one unchecks the other,
        // and unchecking one checks the other. The echoed callback sets the first box to the state
        // it already has, so no further callback fires and the loop stops after one round.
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

        // On success, navigation goes through startLessonList. On cancel, the order prepared in
        // doOnNext is cancelled on the server using out_trad_no.
        mPayAll = new PayAll(PayAll.Type.course,new PayAll.Callback() {
            @Override
            public void success(PayAll.Type type) {
                if(type== PayAll.Type.course){
                    startLessonList();
                }
            }

            @Override
            public void cancel(PayAll.Type type) {
                if(type== PayAll.Type.course){
                    cancalPay(out_trad_no);
                }
            }
        });

        //是否是华为渠道
        if(MEApplication.get().isHuawei()){
            huaweiWrapper.setVisibility(View.VISIBLE);
            mWechatWrapper.setVisibility(View.GONE);
            mAliWrapper.setVisibility(View.GONE);
        }else{
            huaweiWrapper.setVisibility(View.GONE);
            mWechatWrapper.setVisibility(View.VISIBLE);
            mAliWrapper.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after unregistering means a second pass through onDestroy would not
        // unregister twice.
        if(mRecevicer!=null){
            unregisterReceiver(mRecevicer);
            mRecevicer = null;
        }
        AppConfig.isPayCourse = false;
        mStudyCourse = null;
        super.onDestroy();
        mPayAll.unregister();
    }

    private void fetchData(){
        // zip emits once, after both requests have answered. The combiner stores both results and
        // takes the first red package in the list as the default. That first price also becomes
        // maxPrice, the reference for the max-discount label.
        Observable.zip(VIPApi.getRedPackages(20, 0,1, (int) mCourseId), StudyApi.getCourseDetail(mCourseId), new Func2<RedPackageWrapper, StudyCourse, Object>() {
            @Override
            public Object call(RedPackageWrapper mRxBaseData, StudyCourse studyCourse) {
                mStudyCourse = studyCourse;
                CoursePayActivity.this.mRxBaseData = mRxBaseData;
                if(mRxBaseData!=null&&mRxBaseData.red_packages!=null){
                    mRedCount = mRxBaseData.count.red_package_count;
                    if(mRedCount>0){
                        red_id = mRxBaseData.red_packages.get(0).id;
                        red_price = mRxBaseData.red_packages.get(0).price;
                        maxPrice = red_price;
                    }
                }
                return null;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<Object>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // calCrash must run before initView, because initView prints c_count and
                        // coupus_price.
                        calCrash();
                        initView();
                        mSwipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        mSwipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void doOnNext(Object item) {
                        super.doOnNext(item);
                    }
                });
    }

    private void initView(){
        mCourseName.setText(mStudyCourse.name);
        if(mStudyCourse.packages!=null&&mStudyCourse.packages.size()>0){
            // Only the first package is priced and ordered, and it is marked as checked.
            bean = mStudyCourse.packages.get(0);
            mPrice.setText(DFormatUtil.format2String( bean.price));
            // Draws the original price struck through.
            mOriginPri.setPaintFlags(mOriginPri.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mOriginPri.getPaint().setAntiAlias(true);//抗锯齿
            mOriginPri.setText("￥"+DFormatUtil.format2String(bean.orignal));

            bean.isCheck = true;
            showMobiInfo(bean);
            if(bean.new_vip!=null){
                new_vip_id = bean.new_vip.id;
                mVipMonth.setText(bean.new_vip.title);
                mVipDiscount.setText("-￥"+ DFormatUtil.format2String( bean.new_vip.discount));

                mVipSelectCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked) {
                            AppEvent.onEvent("confirm_order_page_select_membership_checkbox_10_2_0");
                        }
                        refreshPrice();
                    }
                });
            }else{
                mVipDiscountWrapper.setVisibility(View.GONE);
                mVipSelectWrapper.setVisibility(View.GONE);
            }

            // For a member the VIP row is hidden and the box is forced on, so the member discount
            // always counts. The discount row is shown and the price is recomputed.
            if(Personalization.get().getAuthInfo().isVip()){
                mVipSelectWrapper.setVisibility(View.GONE);
                mVipSelectCheck.setChecked(true);
                mVipDiscountWrapper.setVisibility(View.VISIBLE);
                refreshPrice();
            }

            // Turning the switch on sets mobi to 1 and off sets it to 0, and the total is
            // recomputed each time.
            mSwitchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
                @Override
                public void onSwitchStateChange(boolean isOn) {
                   if(isOn){
                       mobi = 1;
                   }else{
                       mobi = 0;
                   }
                    refreshPrice();
                }
            });
        }

        // The label appears when the current red package is worth at least as much as maxPrice.
        // Right after loading, red_price equals maxPrice, so the label shows.
        if(mRedCount>0){
            mRedTitleText.setText(mRedCount+"个可用红包");
            mRedDPrice.setText("-￥"+ DFormatUtil.format2StringResult(red_price));
            if( red_price>= maxPrice){
                mMaxRedLable.setVisibility(View.VISIBLE);
            }else{
                mMaxRedLable.setVisibility(View.GONE);
            }
        }else{
            mRedDPrice.setText("无可用红包");
            mRedTitleText.setText("红包");
        }

        mCrashDesc.setText("选择"+c_count+"张，抵扣");
        mCrashInfo.setText("￥"+DFormatUtil.format2StringResult(coupus_price));

        // Set for every course, whether or not it has a package. It shows or hides the VIP
        // discount row to match the box, then recomputes the price.
        mVipSelectCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mVipDiscountWrapper.setVisibility(View.VISIBLE);
                }else{
                    mVipDiscountWrapper.setVisibility(View.GONE);
                }
                refreshPrice();
            }
        });
        refreshPrice();
    }

    private void showMobiInfo(StudyCourse.PackagesBean bean){
        // matches() must cover the whole string, so it accepts only digits or digits.digits. For
        // example, "12" and "3.50" pass, while "", "-1" and "1." fail, which hides the row and
        // sets mobi to 0.
        if(bean.available_mobi_amount.matches("^\\d+|\\d+\\.\\d+$")){
            if(Float.parseFloat(bean.available_mobi_amount)>0){
                mMobiWrapper.setVisibility(View.VISIBLE);
            }else{
                mMobiWrapper.setVisibility(View.GONE);
                mobi = 0;
            }
        }else{
            mobi = 0;
            mMobiWrapper.setVisibility(View.GONE);
        }
        // The deduction text is shown exactly as received, without number formatting.
        mMobiInfo.setText("-￥"+bean.deduction);
    }

    private float deduction;
    private float dPrice;
    /**
     * Total = package price minus (mobi deduction + red package + net VIP amount, capped at the
     * package price) minus coupons, floored at 0. Example: price 100, deduction 10, red 5,
     * non-member VIP discount 30 and fee 20: dPrice 25, total 75; coupons 10 make it 65.
     * A course with no package has nothing to price, so nothing changes.
     */
    private void refreshPrice(){
        if(bean==null)return;
        // The mobi deduction counts only when the text parses under the same pattern as above and
        // the switch is on.
        if(bean.deduction.matches("^\\d+|\\d+\\.\\d+$")){
            if(mobi==1) {
                deduction = Float.parseFloat(bean.deduction);
            }else{
                deduction = 0;
            }
        }else{
            deduction = 0;
        }

        dPrice = deduction+red_price;
        // A member gets the full VIP discount. A non-member also pays for VIP, so only the
        // discount minus the VIP price is added. For example, discount 15 with VIP price 20 lowers
        // dPrice by 5 and raises the total.
        if(mVipSelectCheck.isChecked()&& bean.new_vip!=null){
            if (Personalization.get().getAuthInfo().isVip()){
                dPrice += bean.new_vip.discount;
            }else{
                dPrice = dPrice + bean.new_vip.discount - bean.new_vip.price;//降价(vip降价-vip原价=总差额(即现在要付的vip钱))
            }
        }

        // Capping here keeps the non-coupon discounts from exceeding the package price; coupons
        // are taken off afterwards.
        if(dPrice > bean.price) {
            dPrice = bean.price;
        }
        price = bean.price-dPrice;
        price = price-coupus_price;//红包抵扣完了之后，再走的crash
        if(price<0){
            price = 0;
        }
        mTotalPrice.setText("￥"+DFormatUtil.format2String( price));
        if(mobi==1) {
            mMobiInfo.setVisibility(View.VISIBLE);
        }else{
            mMobiInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping a wrapper row acts on its checkbox. The wechat and ali rows check their own box, and
     * the exclusivity listeners uncheck the other one. The VIP row toggles its box.
     */
    public void selectType(View view){
        switch (view.getId()){
            case R.id.wechat_wrapper:
                mWechatPay.setChecked(true);
                break;
            case R.id.ali_wrapper:
                mAliPay.setChecked(true);
                break;
            case R.id.vip_select_wrapper:
                mVipSelectCheck.setChecked(!mVipSelectCheck.isChecked());
                break;
        }
    }

    public void showPayDialog(){
        // Ignores rapid repeat taps so a second order is not posted.
        if(NoDoubleClickUtils.isDoubleClick())return;
        if(price<0)return;
        String t;
        if (MEApplication.get().isHuawei()){//华为渠道
            t="huawei";
        }else {
            boolean isWeChat = mWechatPay.isChecked();
            t = isWeChat ? "wechat" : "alipay";
        }
        // A zero total is always ordered as "mobi", whatever the channel, since there is nothing
        // for an external payment to collect.
        if(price==0) t="mobi";
        if(bean!=null){
            pay(bean.id,mStudyCourse.id,t,""+mobi);
        }else{
            pay(0,mStudyCourse.id,t,""+mobi);
        }
    }

    private void pay(long package_id,long course_id, final String type, String mobi){
        // The loading animation is hidden again in doOnCompleted or doOnError of either order
        // request.
        showLoadingAnim();
        if (MEApplication.get().isHuawei()){//华为渠道
            payHuawei(package_id,course_id,type,mobi);
        }else{
            payAliWx( package_id,course_id,type, mobi);
        }
    }

    private void payHuawei(long package_id,long course_id, final String type, String mobi){
        // Sends the red package id, the VIP id (only when buying VIP alongside), and the coupon
        // ids. The result drives payment below.
        CourseApi_9_0.getOrderHW(package_id,course_id,type,mobi,""+red_id,(mVipSelectCheck.isChecked()&& !Personalization.get().getAuthInfo().isVip()?new_vip_id:-1)+"",coupus_ids)
                .subscribe(new SubscriberBase<HuaWeiOrderWrapper>() {
                    @Override
                    public void doOnCompleted() {
                        hideLoadingAnim();
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        hideLoadingAnim();
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(HuaWeiOrderWrapper item) {
                        // paid_state 0 means the server refused the order, so its message is shown
                        // and nothing else happens.
                        if(item.paid_state==0){
                            ToastUtils.show( item.err_msg,Toast.LENGTH_SHORT );
                            return;
                        }
                        // A prepared order means an external payment follows; its trade number is
                        // kept for cancelling. Without one, only a "mobi" order with paid_state 1
                        // counts as bought.
                        if(item!=null&&item.prepare_order_info!=null){
                            out_trad_no = item.out_trade_no;
                            mPayAll.payHuawei(CoursePayActivity.this,item.prepare_order_info);
                        }else{
                            if("mobi".equals(type)){
                                if(item.paid_state==1){
                                    startLessonList();
                                }else{
                                    ToastUtils.show( "购买失败",Toast.LENGTH_SHORT );
                                }
                            }
                        }
                    }
                });
    }

    private void payAliWx(long package_id,long course_id, final String type, String mobi){
        // Same request as payHuawei but on the other endpoint, and the reply is handled by type
        // below.
        CourseApi_9_0.getOrder(package_id,course_id,type,mobi,""+red_id,(mVipSelectCheck.isChecked()&& !Personalization.get().getAuthInfo().isVip()?new_vip_id:-1)+"",coupus_ids)
                .subscribe(new SubscriberBase<LiveOrderWrapper>() {
                    @Override
                    public void doOnCompleted() {
                        hideLoadingAnim();
                        super.doOnCompleted();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        hideLoadingAnim();
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(LiveOrderWrapper item) {
                        if(item.paid_state==0){
                            ToastUtils.show( item.err_msg,Toast.LENGTH_SHORT );
                            return;
                        }
                        if(item!=null&&item.prepare_order_info!=null){
                            // The prepared order is serialized with Api's Gson, and the JSON is
                            // passed to the payment matching the chosen type.
                            String json = Api.apiGson().toJson(item.prepare_order_info);
                            out_trad_no = item.out_trade_no;
                            if("alipay".equals(type)){
                                mPayAll.payAli(CoursePayActivity.this,json);
                            }
                            if("wechat".equals(type)){
                                mPayAll.payWx(CoursePayActivity.this,json);
                            }
                        }else{
                            if("mobi".equals(type)){
                                if(item.paid_state==1){
                                    startLessonList();
                                }else{
                                    ToastUtils.show( "购买失败",Toast.LENGTH_SHORT );
                                }
                            }
                        }
                    }
                });
    }

    public void startLessonList() {
        Log.e(TAG, "startLessonList: ");
        // Sent before navigating, so receivers registered on this action get it, including the one
        // this screen registered.
        sendBroadcast(new Intent("com.gallabex.me.study4course.close"));
        // Single courses (is_package other than 1) open the lesson list for the course; packages,
        // or a missing course, open the course list.
        if(mStudyCourse!=null&&mStudyCourse.is_package!=1){
            LessonListActivity_9_3.startActivity(this,mStudyCourse.id, true);
        }else{
            MyCourseActivity.startActivity(this,true);
        }
        finish();
    }

    public void getRed(){
        // Opens the red package picker only when red packages exist. The choice comes back through
        // onActivityResult.
        if(mRedCount>0) {
            RedPackageListActivity.startForResultForRed(CoursePayActivity.this, 5,""+red_id, mCourseId,2);
        }
    }

    public void getCrash(){
            // Opens the coupon picker with the current coupon ids so they are shown as already
            // chosen.
            RedPackageListActivity.startForResultForCopous(CoursePayActivity.this, 6,coupus_ids, mCourseId,2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PayAll sees every result first, so payment results are handled even when the code below
        // does not match.
        mPayAll.huaweiOnResult(requestCode, resultCode, data);
        // Both pickers answer with requestCode 2; the "type" extra value 6 marks coupons, and
        // anything else is a red package.
        if(requestCode==2&&data!=null){
            item_type = data.getLongExtra("type",-1);
            if(item_type==6){//扣减
                coupus_ids = data.getStringExtra("red_package_id");
                coupus_price = data.getFloatExtra("red_package_price",0);
                // "-1" means no coupon was chosen, so the price and count reset to 0. Otherwise
                // the count is the number of ids, for example "4,9,12" gives 3.
                if(coupus_ids.equals("-1")){
                    coupus_price = 0;
                    c_count=0;
                }else{
                    c_count = coupus_ids.split(",").length;
                }
                mCrashDesc.setText("选择"+c_count+"张，抵扣");
                mCrashInfo.setText("￥"+DFormatUtil.format2StringResult(coupus_price));
            }else{//金额
                // A missing extra falls back to -1 and 0, the same values as "no red package".
                red_id = data.getLongExtra("red_package_id",-1);
                red_price = data.getFloatExtra("red_package_price",0);
                mRedDPrice.setText("-￥"+DFormatUtil.format2StringResult(red_price));
                if( red_price>= maxPrice){
                    mMaxRedLable.setVisibility(View.VISIBLE);
                }else{
                    mMaxRedLable.setVisibility(View.GONE);
                }
            }
            // Runs after either branch, so the total reflects the new choice.
            refreshPrice();
        }
    }

    /**
     * Price of the first red package from the last load, used as the reference for the
     * max-discount label.
     */
    float maxPrice=0;
    /**
     * Resets the coupon choice, then adds coupons cheapest first until their sum reaches price,
     * the last total from refreshPrice. Example: price 50 with coupons 30, 10, 20 sorts to 10, 20,
     * 30. The sums are 10, 30 and 60, and only 60 reaches 50, so all three are taken. On the first
     * load price is still 0, so the loop stops after the first coupon.
     */
    public void calCrash(){//计算扣减，按金额从小到大选取
        coupus_ids="";
        coupus_price=0;
        c_count = 0;
        if(mRxBaseData==null||mRxBaseData.coupons==null||mRxBaseData.coupons.size()<=0){
            // With no coupons, the row is hidden and the fields stay empty or 0.
            mCrashWrapper.setVisibility(View.GONE);return;
        }
        Collections.sort(mRxBaseData.coupons, new Comparator<RedPackageMessage>() {
            @Override
            public int compare(RedPackageMessage o1, RedPackageMessage o2) {
                // Orders coupons by ascending price; the float difference is cast to int to serve
                // as the comparison result.
                return (int) (o1.price-o2.price);
            }
        });

        for (int i = 0; i < mRxBaseData.coupons.size(); i++) {
            coupus_price+=mRxBaseData.coupons.get(i).price;
            // Adds a comma before every id except the first.
            if(!TextUtils.isEmpty(coupus_ids)){
                coupus_ids+=",";
            }
            coupus_ids+=mRxBaseData.coupons.get(i).id;
            c_count++;
            if((price-coupus_price)<=0){
                break;
            }
        }
    }

    private void cancalPay(String out_trade_no) {
        // Asks the server to cancel the unpaid order. Nothing is done with the reply beyond what
        // SubscriberBase does.
        CourseApi_9_0.cancalPay(out_trade_no).subscribe(new SubscriberBase<HashMap>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(HashMap item) {
                super.doOnNext(item);
            }
        });
    }

    /**
     * Starts this screen for the given course id, which onCreate reads under COURSE_ID.
     */
    public static void startActivity(Context context,long courseId){
        Intent intent = new Intent(context,CoursePayActivity.class);
        intent.putExtra(COURSE_ID,courseId);
        context.startActivity(intent);
    }
}
