/*
 * Shows the VIP page as a single VipHeadView row inside an RxLinearListFragment. A toolbar lies
 * over the content, and its background fades in as the list scrolls. onCreate sets the overlay
 * window and translucent status bar, inflates the layout and binds the views. It then calls init
 * to attach the fragment, places the toolbar below the status bar and sizes the background behind
 * it. A scroll listener turns the total scroll distance into an opacity from 0 to 1 against
 * bannerHeight. Full opacity darkens the icons and switches the status bar mode. The buttons open
 * help, payment and a share dialog.
 */
package com.gallabex.me.ui.vip;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.vip.VIPBean;
import com.gallabex.me.server.api3.VIPApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.card.vip.VipHeadView;
import com.gallabex.me.ui.primsg.PriMsgsDetailsActivity;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.core.list.RxAttribute;
import com.gallabex.me.ui.rx.core.list.RxListAction;
import com.gallabex.me.ui.rx.fragment.RxLinearListFragment;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.ui.study4course.ShareLessonDialog;
import com.gallabex.me.widget.AndroidBug54971Workaround;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public class VIPPageActivity extends ActionBarBaseActivity implements RxAdapterBindView {
    @BindView(R.id.content_wrapper)
    FrameLayout mContentWrapper;
    @BindView(R.id.share_image)
    ImageView mShareImage;
    @BindView(R.id.share_button_wrapper)
    FrameLayout mShareButtonWrapper;//分享
    @BindView(R.id.back_image)
    ImageView mBackImage;
    @BindView(R.id.cancel_button_wrapper)
    FrameLayout mCancelButtonWrapper;//取消
    @BindView(R.id.toolbar)
    FrameLayout mToolbar;
    /**
     * Public, and read inside the attribute callback to reach its list action.
     */
    public RxLinearListFragment mFragment;
    @BindView(R.id.bg_fragment)
    FrameLayout mBgFragment;
    @BindView(R.id.buy_help_bt)
    TextView mBuyHelpBt;
    @BindView(R.id.buy_vip_bt)
    TextView mBuyVipBt;

    private int bannerHeight;//banner的高度
    /**
     * Starts at 0, so the toolbar background starts fully transparent. It is raised only by the
     * scroll listener.
     */
    private float alpha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content is set, so this comes before
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);// 标题栏覆盖在内容之上
        StatusBarUtil.setTranslucent(this, 128);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_page_activity);
        // The layout workaround is applied only on devices that report a navigation bar.
        if (AndroidBug54971Workaround.checkDeviceHasNavigationBar(this))
            AndroidBug54971Workaround.assistActivity(findViewById(android.R.id.content));

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The views are bound before init, so the scroll callback registered there finds
        // mBackImage, mShareImage and mBgFragment set.
        ButterKnife.bind(this);

        init();

        //工具栏下移状态栏的高度
        int statusbarHeight = DisplayAdapter.getStatusBarHeight();
        FrameLayout.LayoutParams layoutStatusParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutStatusParams.setMargins(0, statusbarHeight, 0, 0);
        mToolbar.setLayoutParams(layoutStatusParams);
        mBgFragment.setAlpha(alpha);//初始背景透明度


        // The banner height is 298/750 of the screen width. For example, 1080 px gives 1080 * 298
        // / 750 = 429.12, truncated to 429.
        bannerHeight = (int) (DisplayAdapter.getWidthPixels() * 298.0 / 750);
        // The fading background covers the status bar plus the toolbar's measured height, across
        // the full screen width.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayAdapter.getWidthPixels(), statusbarHeight + DisplayAdapter.getViewMeasuredHeight(mToolbar));
        mBgFragment.setLayoutParams(layoutParams);
        // Icons start white to match the transparent background and turn grey only at full
        // opacity.
        mBackImage.setColorFilter(Color.parseColor("#ffffff"));
        mShareImage.setColorFilter(Color.parseColor("#ffffff"));
    }


    /**
     * Creates the list fragment and configures it through bindDubFragment before the transaction
     * that puts it into content_wrapper is committed.
     */
    public void init() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        mFragment = new RxLinearListFragment();
        bindDubFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_wrapper, mFragment).commit();
    }


    @Override
    public int getItemViewType(Object data, int position) {
        return 0;
    }

    /**
     * 设置沉浸式状态栏的颜色
     */
    private void loadStatusBarColor(float offset) {
        if (alpha >= 1) {
            DisplayAdapter.StatusBarLightMode(this, DisplayAdapter.StatusBarLightMode(this));
        } else {
            DisplayAdapter.StatusBarDarkMode(this, DisplayAdapter.StatusBarLightMode(this));
        }
    }


    @OnClick(R.id.back_image)
    public void back() {
        onBackPressed();
    }

    public void bindDubFragment() {
        // This activity supplies the list's view types and holders through the RxAdapterBindView
        // methods.
        SRxListFragmentBind.bindView(this);
        SRxListFragmentBind.addAttribute(new RxAttribute() {
            @Override
            public void addOtherAttibute() {
                mFragment.getAction().setScrollListener(new RxListAction.OnScrollListener() {
                    // A running total of vertical scroll since the listener was registered.
                    // Scrolling back up adds negative dy and lowers it.
                    private int totalDy = 0;

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        totalDy += dy;
                        // With bannerHeight 429, a total of 200 gives alpha of about 0.466.
                        // Anything past 429 stays at 1.
                        if (totalDy <= bannerHeight) {
                            alpha = (float) totalDy / bannerHeight;
                        } else {
                            alpha = 1;
                        }
                        // Exact comparison works because alpha becomes exactly 1 either from the
                        // literal or when totalDy equals bannerHeight.
                        if (alpha == 1) {
                            mBackImage.setColorFilter(Color.parseColor("#676767"));
                            mShareImage.setColorFilter(Color.parseColor("#676767"));
                        } else {
                            mBackImage.setColorFilter(Color.parseColor("#ffffff"));
                            mShareImage.setColorFilter(Color.parseColor("#ffffff"));
                        }
                        mBgFragment.setAlpha(alpha);
                        // The status bar mode is updated on every scroll event, together with the
                        // background opacity.
                        loadStatusBarColor(alpha);
                    }

                });
            }
        });

        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<VIPBean>(mFragment) {
            @Override
            public Observable<RxBaseData<VIPBean>> bindData() {
                // The single VIPBean is wrapped in a list of one with count 1, so the fragment
                // shows exactly one header row.
                return VIPApi.getVIPInfo().flatMap(new Func1<VIPBean, Observable<RxBaseData<VIPBean>>>() {
                    @Override
                    public Observable<RxBaseData<VIPBean>> call(VIPBean vipBean) {
                        RxBaseData<VIPBean> data = new RxBaseData<VIPBean>();
                        data.list = new ArrayList<>();
                        data.list.add(vipBean);
                        data.count = 1;
                        return Observable.just(data);
                    }
                });
            }


            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, VIPBean data, int position) {
                ((VipHeadView) holder.itemView).setData(data);
            }
        });
    }

    @OnClick(R.id.buy_help_bt)
    public void help() {
        // Opens the help conversation, the same screen reached from other help entry points
        // through startForHelp.
        PriMsgsDetailsActivity.startForHelp(this);
    }

    @OnClick(R.id.buy_vip_bt)
    public void goVip() {
        VIPayActivity.startActivty(this);
    }


    /**
     * Callers must be ActionBarBaseActivity instances.
     */
    public static void startActivity(ActionBarBaseActivity activity) {
        activity.startActivity(new Intent(activity, VIPPageActivity.class));
    }

    @Override
    public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
        VipHeadView vipHeadView = new VipHeadView(this);
        return new RxSimpleViewHolder(vipHeadView);
    }


    @OnClick(R.id.share_image)
    public void share() {
        // Shown through the platform fragment manager rather than the support one.
        ShareLessonDialog.newInstance().show(getFragmentManager());
    }

}
