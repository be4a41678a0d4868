/*
 * Shows a three-page swipeable welcome guide and sends the user on to login, registration or back
 * to the caller. The shared-preferences key WELCOME_ACTIVITY_FLAG is read by isFirstShow, set to
 * true by setWelcomeFirst and set to false by onCreate. onCreate loads the pages into
 * SimpleViewPagerAdapter and hooks the LinePageIndicator to the pager. Page changes go to
 * doSelectedAnim, which on the last page (index 2) shows either the login options or a continue
 * button, depending on Personalization authorization. The intent action can change startup:
 * ACTION_WAIT_LOGIN starts a login screen and finishes at once, and ACTION_JUMP_BACK moves to the
 * last page after a delay.
 */
package com.gallabex.me.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.gallabex.me.R;
import com.gallabex.me.core.Database;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.miapi.MiPushApi;
import com.gallabex.me.pay.HuaWeiPay;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.auth.AgreeDialog;
import com.gallabex.me.ui.auth.LoginActivity;
import com.gallabex.me.ui.auth.LoginUtil;
import com.gallabex.me.ui.auth.PreLoginActivity;
import com.gallabex.me.ui.auth.RegisterActivity;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity of Welcome, which is shown when user opens the activity first time.
 */
public class WelcomeActivity extends ActionBarBaseActivity {

    /**
     * Preference key for whether the guide should be shown; reads default to true while the key
     * has never been written.
     */
    public static final String WELCOME_ACTIVITY_FLAG = "WelcomeActivity9.3.0";

    public static final String ACTION_JUMP_BACK = "ACTION_JUMP_BACK";
    public static final String ACTION_WAIT_LOGIN = "ACTION_WAIT_LOGIN";
    public static final int RESULT_WELCOME_COMPLETE = 100;
    private static final String TAG = "WelcomeActivity";

    /**
     * True on a fresh install or after setWelcomeFirst, and false once onCreate has written the
     * flag.
     */
    public static boolean isFirstShow() {
        return Database.getSharedPreferences().getBoolean(WELCOME_ACTIVITY_FLAG, true);
    }

    /**
     * Writes true under the same key so the guide shows again; apply() saves in the background,
     * but later reads through the same preferences already see the new value.
     */
    public static void setWelcomeFirst () {
        SharedPreferences.Editor editor = Database.getSharedPreferences().edit();
        editor.putBoolean(WELCOME_ACTIVITY_FLAG, true);
        editor.apply();
    }

    /**
     * Created in onCreate before the page listener is attached; the listener still null-checks it.
     */
    SimpleViewPagerAdapter simpleViewPagerAdapter;
    @BindView(R.id.welcome_viewpager)
    ViewPager welcome_viewpager;

    @BindView(R.id.welcome_vpindicator)
    LinePageIndicator welcome_vpindicator;

    @BindView(R.id.btn_register)
    Button mBtnRegister;

    @BindView(R.id.btn_login)
    Button mBtnLogin;

    @BindView(R.id.option_wrapper)
    RelativeLayout mOptionWrapper;

    @BindView(R.id.btn_coming)
    Button mBtnComing;

    @BindView(R.id.coming_wrapper)
    RelativeLayout mComingWrapper;

    @BindView(R.id.option_wrapper_new)
    FrameLayout optionWrapperNew;

    /**
     * Created along with the activity; onCreate calls checkOwned on it as its last step.
     */
    HuaWeiPay huaWeiPay = new HuaWeiPay();

    public void bindPushAlias() {
        MiPushApi.bindPushAlias(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        // Must follow setContentView, because the generated binding looks up every annotated view
        // in the window and throws if one is missing.
        ButterKnife.bind(this);

        if (null != getSupportActionBar()) {
            getSupportActionBar().hide();
        }

        Log.e(TAG, "onCreate: " );
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        List<View> viewList = new ArrayList<>();
        StatusBarUtil.setTransparent(this);
        View view1 = this.getLayoutInflater().inflate(R.layout.welcome_guide_1, null);
        View view2 = this.getLayoutInflater().inflate(R.layout.welcome_guide_2, null);
        View view3 = this.getLayoutInflater().inflate(R.layout.welcome_guide_3, null);
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        // With three pages and a limit of 3, every page stays attached, so nothing relies on
        // destroyItem, which is empty, to detach views.
        welcome_viewpager.setOffscreenPageLimit(3);
        simpleViewPagerAdapter = new SimpleViewPagerAdapter(viewList);
        welcome_viewpager.setAdapter(simpleViewPagerAdapter);

        welcome_vpindicator.setViewPager(welcome_viewpager);
        welcome_vpindicator.setCurrentItem(0);
        // Colors are ARGB values: the selected line is white at alpha 0xE6 (230 of 255), the
        // unselected lines white at alpha 0x33 (51).
        welcome_vpindicator.setSelectedColor(0xE6FFFFFF);
        welcome_vpindicator.setUnselectedColor(0x33FFFFFF);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Sizes are given in dp and scaled by screen density; at density 3.0 the stroke is 12 px
        // and each line and gap is 45 px.
        welcome_vpindicator.setStrokeWidth(4 * dm.density);
        welcome_vpindicator.setLineWidth(15 * dm.density);
        welcome_vpindicator.setGapWidth(15 * dm.density);

        // welcome is shown only the first time, then mark it false.
        SharedPreferences.Editor shEd = Database.getSharedPreferences().edit();
        // The flag is cleared as soon as the screen is created, even if the user leaves before
        // reaching the last page.
        shEd.putBoolean(WelcomeActivity.WELCOME_ACTIVITY_FLAG, false).apply();

        welcome_vpindicator.setCurrentItem(0);
        // The listener is attached later and fires only on changes, so the first page is passed
        // here by hand; doSelectedAnim acts only on index 2, so page 0 leaves the wrappers as laid
        // out.
        simpleViewPagerAdapter.doSelectedAnim(0);
        // The listener goes on the indicator, not the pager, because setViewPager makes the
        // indicator the pager's listener and the indicator forwards each event to this one.
        welcome_vpindicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (simpleViewPagerAdapter != null) {
                    // Each time page 2 becomes current, the wrappers are picked again from the
                    // current authorization state.
                    simpleViewPagerAdapter.doSelectedAnim(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // if wait to login action, go to login first
        if (getIntent().getAction() != null) {
            if (getIntent().getAction().equals(ACTION_WAIT_LOGIN)) {
                optionWrapperNew.setVisibility(View.VISIBLE);
                welcome_viewpager.setCurrentItem(2);

                // LoginActivity is chosen when MEApplication reports isHuawei. Otherwise
                // PreLoginActivity is chosen only if its own first-show flag is set and
                // LoginUtil.isHuawei() is false, else LoginActivity. For example, a device where
                // both checks are false and the pre-login screen has never been shown goes to
                // PreLoginActivity.
                Intent intent = MEApplication.get().isHuawei() ? new Intent(this, LoginActivity.class) :
                        ((PreLoginActivity.isFirstShow() && !LoginUtil.isHuawei()) ? new Intent(this, PreLoginActivity.class) :
                                new Intent(this, LoginActivity.class));
                intent.setAction("ACTION_ALREADY_LOGOUT");
                intent.putExtra("LOGIN_TYPE", false);
                startActivity(intent);

                // finish() does not return. The rest of onCreate, including listeners and
                // checkOwned, still runs for this instance (showDialog skips a finishing one).
                finish();
            }
            // A plain if rather than else-if; the two actions are different strings, so at most
            // one branch matches.
            if(getIntent().getAction().equals(ACTION_JUMP_BACK)){
                optionWrapperNew.setVisibility(View.VISIBLE);
                // The jump is posted to the pager's message queue to run 500 ms after onCreate
                // returns; selecting page 2 then reaches doSelectedAnim through the listener.
                welcome_viewpager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        welcome_viewpager.setCurrentItem(2);
                    }
                }, 500);
            }
        }
        bindListener();
        // showDialog checks isFinishing(), so it must come after the possible finish() above.
        showDialog();
        huaWeiPay.checkOwned(this);
    }

    /**
     * Login and register open their screens directly, while the new option wrapper makes the same
     * pre-login choice as skip. Each one finishes this activity, so going back from the next
     * screen does not return here.
     */
    private void bindListener() {
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), LoginActivity.class);
                intent.setAction("ACTION_LOGIN_CLICK");
                startActivity(intent);
                finish();
            }
        });

        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), RegisterActivity.class);
                intent.setAction("ACTION_FROM_WELCOME");
                startActivity(intent);
                finish();
            }
        });

        optionWrapperNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = (PreLoginActivity.isFirstShow() && !LoginUtil.isHuawei()) ? new Intent(view.getContext(), PreLoginActivity.class) : new Intent(view.getContext(), LoginActivity.class);
                intent.setAction("ACTION_LOGIN_CLICK");
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Bound through WelcomeActivity_ViewBinding with a debouncing listener, unlike the plain
     * listeners set in bindListener.
     */
    @OnClick(R.id.click_skip_btn)
    public void skip(View view) {
        Intent intent = (PreLoginActivity.isFirstShow() && !LoginUtil.isHuawei()) ? new Intent(view.getContext(), PreLoginActivity.class) : new Intent(view.getContext(), LoginActivity.class);
        intent.setAction("ACTION_LOGIN_CLICK");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * An inner class, not a static one, because doSelectedAnim changes the activity's wrapper
     * views and calls setResult and finish.
     */
    public class SimpleViewPagerAdapter extends PagerAdapter {

        /**
         * Holds its own copy, so later changes to the caller's list do not change the page count.
         */
        private List<View> viewList = new ArrayList<>();

        public SimpleViewPagerAdapter(List<View> viewList) {
            this.viewList.addAll(viewList);
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is removed before it is added, so addView does not throw when the view is
            // still a child from an earlier instantiation.
            ViewPager pager = (ViewPager) container;
            pager.removeView(viewList.get(position));
            viewList.get(position).setLayoutParams(new ViewPager.LayoutParams());
            pager.addView(viewList.get(position));

            // Position is always below the size here, so the modulo returns the view just added;
            // isViewFromObject then matches it by identity.
            return viewList.get(position % viewList.size());
        }

        /**
         * Only index 2 is handled. An unauthorized user sees the login options and the continue
         * area is hidden. An authorized user sees the continue button, which sets RESULT_OK and
         * finishes so the caller resumes. The click listener is replaced each time page 2 is
         * selected again.
         */
        public void doSelectedAnim(final int position) {
            if (position == 2) {
                if (!Personalization.get().isAuthorized()) {
                    optionWrapperNew.setVisibility(View.VISIBLE);
                    mComingWrapper.setVisibility(View.GONE);
                } else {
                    mComingWrapper.setVisibility(View.VISIBLE);
                    optionWrapperNew.setVisibility(View.GONE);
                    mBtnComing.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    });
                }
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Pages are never detached, which is why instantiateItem removes a view before adding it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // do nothing
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Because super is not called, back leaves the activity in place; the user leaves only through
     * skip, login, register, continue or the ACTION_WAIT_LOGIN path.
     */
    @Override
    public void onBackPressed() {
        // 禁用返回键
    }

    /**
     * The agreement prompt is created only while no agreement is recorded; the doLeft callback is
     * empty, so that choice leaves this screen unchanged.
     */
    public void showDialog() {
        // A finishing welcome screen (ACTION_WAIT_LOGIN) leaves the prompt to the login screen it started
        if (!AgreeDialog.isAgree() && !isFinishing()) {
            AgreeDialog agreeDialog = AgreeDialog.getInstance(this, true);
            agreeDialog.setListener(new AgreeDialog.DoAction() {
                @Override
                public void doLeft() {
                    // nothing!
                }
            });
        }
    }
}
