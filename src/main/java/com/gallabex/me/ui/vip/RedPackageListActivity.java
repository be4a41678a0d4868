/*
 * Lists a user's red packages and coupons page by page and handles taps on them, either as a
 * browsing screen with three tabs or as a picker started for a result. init reads the start extras
 * into item_type, id, is_request and select_ids. Those values decide the list type, whether the
 * tab title shows, which bindData branch fetches pages and what a tap does. bindData zips each
 * page with the user info and fills a list for the current type, and onBindViewHolder attaches the
 * click handling. In coupon mode (item_type 6) several rows can be selected, and onBackPressed
 * returns them as the result.
 */
package com.gallabex.me.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.vip.RedPackageMessage;
import com.gallabex.me.dto.vip.RedPackageWrapper;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.VIPApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.Learningpath.util.RedUtil;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.card.vip.RedNoUseView;
import com.gallabex.me.ui.card.vip.RedPackageItem;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rxutil.SRxListActivity;
import com.gallabex.me.ui.study4course.activity.CourseDetailActivity;

import java.util.List;

import rx.Observable;
import rx.functions.Func2;

/**
 * 红包列表界面
 */
public class RedPackageListActivity  extends SRxListActivity<RedPackageMessage> {

    /**
     * Picks which list of the fetched wrapper is shown: "all", "red_packages" or "coupons". init
     * changes it in request mode, and the tab clicks change it later.
     */
    private String type = "all";
    public static final String ID = "id";
    /**
     * Stays -1 when no ID extra is passed; in the filtered red_packages branch, only a positive id
     * lets any rows through.
     */
    private long id = -1;

    public static final String TYPE = "type";
    public static final String RED_PACKAGE_ID = "red_package_id";
    public static final String RED_PACKAGE_PRICE = "red_package_price";
    private static final String ITEMTYPE = "item_type";
    private static final String ISREQUEST = "is_request";
    public static final String SELECTID = "select_ids";
    public static final int REQUEST_CODE_VIP = 1;
    public static final int REQUEST_CODE_COURSE = 2;
    public static final int REQUEST_CODE_LEARNING = 3;
    public static final int REQUEST_CODE_RESULT = 4;

    /**
     * Set from the start extras. is_request is true only for the three startForResult methods, and
     * item_type stays -1 when the screen is opened by startActivity.
     */
    private boolean is_request;
    private int item_type;
    /**
     * Comma-separated ids of coupons the caller already chose; onBackPressed overwrites it with
     * the ids selected on this screen.
     */
    private String select_ids;
    private float select_price;


    /**
     * The last user info zipped with a page, read by the coupon tap handler; it is null until the
     * first page arrives.
     */
    private UserInfo mUserInfo;

    LinearLayout mLableWrapper2;


    LinearLayout mLableWrapper1;


    LinearLayout mLableWrapper3;

    TextView mLabelText1;

    TextView mLabelText2;

    TextView mLabelText3;

    View mLableBottom1;

    View mLableBottom2;

    View mLableBottom3;

    LinearLayout mCancelButtonWrapper;
    LinearLayout mTitleWrapper;
    FrameLayout mContentWrapper;

    @Override
    public int Rid() {
        // Window features only take effect when requested before the content view is set.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        StatusBarUtil.setTranslucent(this, 128);
        return R.layout.red_list;
    }

    @Override
    public void init(){
        super.init();
        // Missing extras fall back to null, -1, false and -1, which is the plain browsing setup.
        select_ids = getIntent().getStringExtra(SELECTID);
        id = getIntent().getLongExtra(ID,-1);
        is_request = getIntent().getBooleanExtra(ISREQUEST, false);
        item_type = getIntent().getIntExtra(ITEMTYPE, -1);
        // In request mode, item_type 6 picks the coupon list and any other value picks the red
        // package list; outside request mode, type stays "all".
        if(is_request) {
            if (item_type == 6) {
                type = "coupons";
            }else{
                type = "red_packages";
            }
        }
        // A screen started with an item type other than -1 hides the tab title; startActivity
        // passes none, so the tabs stay visible.
        if(item_type != -1){
            mTitleWrapper.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(Object o, int position) {
        // In coupon mode the row at position 0 is the placeholder added by bindData, so it gets
        // view type -1 and every other row gets 0.
        if(item_type == 6 && position == 0){
            return -1;
        }
        return 0;
    }

    @Override
    public View bindView(ViewGroup parent, int viewType) {
        View view = null;
        // -1 builds a RedNoUseView and 0 builds a RedPackageItem, both as wide as the display and
        // as tall as their content.
        if(viewType == -1){
            view = new RedNoUseView(this);
            view.setLayoutParams(new LinearLayout.LayoutParams(DisplayAdapter.getWidthPixels(), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if(0 == viewType){
            view = new RedPackageItem(this);
            view.setLayoutParams(new LinearLayout.LayoutParams(DisplayAdapter.getWidthPixels(), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public Observable<RxBaseData<RedPackageMessage>> bindData(int cursor, int page_count) {
        if (item_type != -1) {
            // Filtered branch: the page request passes -1 and -1L as its extra arguments, and zip
            // emits only once both the page and the user info have arrived, pairing them into one
            // result.
            return  Observable.zip(VIPApi.getRedPackages(page_count, cursor, -1, -1L), Personalization.get().getUserInfo(),
                    new Func2<RedPackageWrapper, UserInfo, RxBaseData<RedPackageMessage>>() {
                        @Override
                        public RxBaseData<RedPackageMessage> call(RedPackageWrapper wrapper, UserInfo info) {
                            mUserInfo = info;

                            RxBaseData<RedPackageMessage> rxBaseData = new RxBaseData<RedPackageMessage>();
                            // RedUtil.makeData runs on the wrapper before any of its lists is
                            // read.
                            RedUtil.makeData(wrapper);
                            switch (type) {
                                case "all":
                                    rxBaseData.list.addAll(wrapper.all);
                                    break;
                                case "red_packages":
                                    // Only packages whose binding_item equals id are kept, and
                                    // with id 0 or -1 this page adds nothing. For id 42, a package
                                    // bound to 42 is shown and one bound to 7 is not.
                                    if (id > 0) {
                                        for (RedPackageMessage m : wrapper.red_packages) {
                                            if(m.binding_item - id == 0) {
                                                rxBaseData.list.add(m);
                                            }
                                        }
                                    }
                                    break;
                                case "coupons":
                                    // Placeholder row with id -1, added only to the first page
                                    // (cursor 0) so it sits at position 0, where getItemViewType
                                    // and the click handlers expect it.
                                    RedPackageMessage message = new RedPackageMessage();
                                    message.title = "不使用现金券";
                                    message.id = -1;

                                    if (cursor == 0) {
                                        rxBaseData.list.add(message);
                                    }
                                    rxBaseData.list.addAll(wrapper.coupons);
                                    // Rows whose id matches one of the comma-separated ids start
                                    // selected. With select_ids "12,-1", the coupon with id 12 and
                                    // the placeholder both start selected; the match is on exact
                                    // text, so " 12" would not match.
                                    if (!TextUtils.isEmpty(select_ids)) {
                                        String[] ids = select_ids.split(",");
                                        for (RedPackageMessage red : rxBaseData.list) {
                                            for (String s : ids) {
                                                if (s.equals("" + red.id)) {
                                                    red.isSelect = true;
                                                }
                                            }
                                        }
                                    }
                                    break;
                            }
                            return rxBaseData;
                        }
                    });
        }
        else {
            // Unfiltered branch, used when the screen is opened by startActivity: the whole list
            // for the current type is shown, with no makeData call and no selection marks.
            return Observable.zip(VIPApi.getRedPackages(page_count, cursor), Personalization.get().getUserInfo(),
                    new Func2<RedPackageWrapper, UserInfo, RxBaseData<RedPackageMessage>>() {
                        @Override
                        public RxBaseData<RedPackageMessage> call(RedPackageWrapper wrapper, UserInfo info) {
                            mUserInfo = info;

                            RxBaseData<RedPackageMessage> rxBaseData = new RxBaseData<RedPackageMessage>();
                            switch (type) {
                                case "all":
                                    rxBaseData.list.addAll(wrapper.all);
                                    break;
                                case "red_packages":
                                    rxBaseData.list.addAll(wrapper.red_packages);
                                    break;
                                case "coupons":
                                    rxBaseData.list.addAll(wrapper.coupons);
                                    break;
                            }
                            return rxBaseData;
                        }
                    });
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final RedPackageMessage item, final int position) {
        // Placeholder row: a tap toggles it, and once it is selected every other row is deselected
        // (index 0 is skipped because it is the placeholder) before the whole list is redrawn.
        if (viewHolder.itemView instanceof RedNoUseView) {
            ((RedNoUseView) viewHolder.itemView).setData(item);
            ((RedNoUseView) viewHolder.itemView).mViewWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.isSelect = !item.isSelect;
                    if(item.isSelect) {
                        for (int i = 0; i < mFragment.adapter.getList().size(); i++) {
                            if(i != 0) {
                                ((RedPackageMessage)mFragment.adapter.getList().get(i)).isSelect = false;
                            }
                        }
                    }
                    mFragment.adapter.notifyChanged();
                }
            });
        }
        if(viewHolder.itemView instanceof RedPackageItem){
            ((RedPackageItem)viewHolder.itemView).setData(item,is_request);

            // In coupon mode coupon rows toggle independently, so several can be selected. A tap
            // first clears a selected placeholder at position 0 and redraws it, then toggles and
            // redraws this row.
            if (item_type == 6) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mFragment.adapter.getList().get(0) != null) {
                            RedPackageMessage redPackageMessage = (RedPackageMessage) mFragment.adapter.getList().get(0);
                            if(redPackageMessage.isSelect){
                                redPackageMessage.isSelect = false;
                                mFragment.adapter.notifyItemChangedPosition(0);
                            }
                        }
                        item.isSelect = !item.isSelect;
                        mFragment.adapter.notifyItemChangedPosition(position);

                    }
                });

            }else {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In request mode a tap returns this package's id as a long, its price and
                        // the item type, uses item_type as the result code and closes the screen.
                        if (is_request) {
                            Intent mIntent = new Intent();
                            Bundle mBundle = new Bundle();
                            mBundle.putLong(RED_PACKAGE_ID, item.id);
                            mBundle.putFloat(RED_PACKAGE_PRICE, item.price);
                            mBundle.putLong(TYPE,item_type);
                            mIntent.putExtras(mBundle);
                            mIntent.setFlags(-1);
                            setResult(item_type, mIntent);
                            finish();
                        } else if (item.item_type == 6) {
                            // Outside request mode, the row's own item_type and type pick the
                            // action. A coupon with coupon_type 2 opens the study plan page from
                            // the cached user info, and does nothing while that info or its
                            // extension is missing.
                            if (item.coupon_type == 2) {
                                if (mUserInfo != null) {
                                    if (mUserInfo.extension != null) {
                                        String url = mUserInfo.extension.study_plan_desc;
                                        WebViewActivity.start(v.getContext(), url, "");
                                    }
                                }
                            }
                        } else {
                            // With type 1, item_type 1 opens the course detail for binding_item
                            // and item_type 2 opens the VIP center. With type 2, item_type 1
                            // finishes with an empty result and item_type 2 opens the VIP center.
                            // Type 3 opens the row's url only when it is non-empty.
                            if (item.type == 1) {
                                // 立即去使用
                                if (item.item_type == 1) {
                                    // 立即去使用
                                    CourseDetailActivity.startActivity(RedPackageListActivity.this, item.binding_item);
                                } else if (item.item_type == 2) {
                                    VIPCenterActivity.joinVipCenter(RedPackageListActivity.this);
                                }
                            } else if (item.type == 2) {
                                // 可领取
                                if (item.item_type == 1) {
                                    // 立即去领取
                                    Intent mIntent = new Intent();
                                    // The result carries no extras; its result code is this
                                    // screen's item_type, which is -1 when the screen was opened
                                    // by startActivity.
                                    mIntent.setFlags(-1);
                                    setResult(item_type, mIntent);
                                    finish();
                                } else if (item.item_type == 2) {
                                    VIPCenterActivity.joinVipCenter(RedPackageListActivity.this);
                                }
                            } else if (item.type == 3) {
                                // 其他
                                if (!TextUtils.isEmpty(item.url)) {
                                    WebViewActivity.start(RedPackageListActivity.this, item.url, "");
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Selections are collected from scratch on each back press, so the result reflects only
        // what is selected now.
        select_ids = "";
        select_price = 0;
        if (item_type == 6) {
            // Coupon mode returns on back: ids of selected rows are joined with commas and their
            // prices summed. For example, selected coupons 12 (price 5) and 15 (price 3) give
            // "12,15" and 8. Here RED_PACKAGE_ID holds a String, while a tap in the other request
            // mode stores a long.
            for (RedPackageMessage m : (List<RedPackageMessage>) mFragment.adapter.getList()) {
                if (m.isSelect) {
                    if (!TextUtils.isEmpty(select_ids))
                        select_ids += ",";
                    select_ids += m.id;

                    select_price += m.price;
                }
            }
            Intent mIntent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putString(RED_PACKAGE_ID, select_ids);
            mBundle.putFloat(RED_PACKAGE_PRICE, select_price);
            mBundle.putLong(TYPE,item_type);
            mIntent.putExtras(mBundle);
            mIntent.setFlags(-1);
            setResult(item_type, mIntent);
            finish();
        }else {
            // Other modes leave through the default back handling without setting a result here.
            super.onBackPressed();
        }
    }

    /**
     * Switches tab: only the tapped tab's underline shows and type changes. The list is then
     * cleared and the cursor reset before refresh, so the first page of the new type loads without
     * old rows.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.lable_wrapper_2:
                mLableBottom1.setVisibility(View.INVISIBLE);
                mLableBottom2.setVisibility(View.VISIBLE);
                mLableBottom3.setVisibility(View.INVISIBLE);
                type = "red_packages";
                break;

            case R.id.lable_wrapper_1:
                mLableBottom1.setVisibility(View.VISIBLE);
                mLableBottom2.setVisibility(View.INVISIBLE);
                mLableBottom3.setVisibility(View.INVISIBLE);
                type = "all";
                break;

            case R.id.lable_wrapper_3:
                mLableBottom1.setVisibility(View.INVISIBLE);
                mLableBottom2.setVisibility(View.INVISIBLE);
                mLableBottom3.setVisibility(View.VISIBLE);
                type = "coupons";
                break;
        }
        mFragment.adapter.clear();
        mFragment.getAction().cursor = 0;
        mFragment.refresh();
    }

    /**
     * Picker entry: the item type and id go into the extras and is_request is set, so init enters
     * request mode and hides the title.
     */
    public static void startForResult(ActionBarBaseActivity activity, int type,int id, int requestRedCode) {
        Intent intent = new Intent(activity, RedPackageListActivity.class);
        intent.putExtra("TITLE", "选择红包");
        intent.putExtra(ITEMTYPE, type);
        // init() reads this extra with getLongExtra
        intent.putExtra(ID,(long) id);
        intent.putExtra(ISREQUEST, true);
        activity.startActivityForResult(intent, requestRedCode);
    }

    /**
     * Same as startForResult, but also passes select_ids, which bindData reads only when the list
     * type is coupons.
     */
    public static void startForResultForRed(ActionBarBaseActivity activity,int type,String select_ids, long id, int requestRedCode) {
        Intent intent = new Intent(activity, RedPackageListActivity.class);
        intent.putExtra("TITLE", "选择红包");
        intent.putExtra(ITEMTYPE, type);
        intent.putExtra(SELECTID,select_ids);
        intent.putExtra(ID,id);
        intent.putExtra(ISREQUEST, true);
        activity.startActivityForResult(intent, requestRedCode);
    }
    public static void startForResultForCopous(ActionBarBaseActivity activity,int type,String select_ids, long id, int requestRedCode) {
        Intent intent = new Intent(activity, RedPackageListActivity.class);
        intent.putExtra("TITLE", "选择现金券");
        // The item type here is always 6, which puts the screen in coupon mode, where several rows
        // can be selected and the result is returned on back.
        intent.putExtra(ITEMTYPE, 6);
        intent.putExtra(SELECTID, select_ids);
        intent.putExtra(ID,id);
        intent.putExtra(ISREQUEST, true);
        activity.startActivityForResult(intent, requestRedCode);
    }

    /**
     * Opens the browsing screen with no item type, so the tabs stay visible. from must be an
     * ActionBarBaseActivity or the cast throws ClassCastException, and the result comes back under
     * REQUEST_CODE_RESULT.
     */
    public static void startActivity(Context from) {
        Intent intent = new Intent(from, RedPackageListActivity.class);
        intent.putExtra("TITLE", "红包卡券");
        ((ActionBarBaseActivity)from).startActivityForResult(intent, REQUEST_CODE_RESULT);
    }

}
