/*
 * Builds a three-tab home screen that pairs a support FragmentTabHost with ActionBar tabs. The tab
 * host holds the content fragments, and the ActionBar tabs act as the visible tab bar. Selecting
 * an ActionBar tab runs onTabSelected, which moves the tab host; the tab host's change listener
 * then runs onSwitchTab to restyle the indicator views kept in mTabIndicators. The root view is
 * inflated once and reused whenever the view is created again, so setup and event-bus registration
 * run only the first time. Message events light a badge on the "my" tab while another tab is
 * shown, and switching to that tab hides it again.
 */
package com.gallabex.me.ui.home;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.MessageService;
import com.gallabex.me.ui.mofunshow.MidetiaShowPagerFragment;
import com.gallabex.me.ui.personal.MyHomeFragment;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class HomeSmartBarTabFrame extends BaseFragment implements ActionBar.TabListener {

    /**
     * Tab positions in the order tabs are added to both the tab host and the ActionBar.
     * onTabSelected, onEventMainThread and the SparseArray keys all rely on this order.
     */
    private final int COURSE_INDEX = 0;
    private final int SHOW_INDEX = 1;
    private final int MY_INDEX = 2;

    @ViewInject(id = android.R.id.tabhost)
    FragmentTabHost mTabHost;
    /**
     * Indicator views keyed by tab index. A later put for the same index replaces the earlier
     * view, so after onCreateView this holds the ActionBar tab views created last.
     */
    SparseArray<View> mTabIndicators;
    HomeActivity mActivity;

    private View viewRoot;
    View mMy,mMofunshowIcon,mCourseIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On a repeated call the cached view is detached from its previous parent so it can be
        // attached again. The method then returns before setup, which keeps the tabs and the
        // event-bus registration from being added twice.
        if (viewRoot != null) {
            ViewGroup parent = (ViewGroup) viewRoot.getParent();
            if (parent != null) {
                parent.removeView(viewRoot);
            }
            return viewRoot;
        } else {
            viewRoot = inflater.inflate(R.layout.home_tab_frame, container, false);
        }
        FinalActivity.initInjectedView(this, viewRoot);

        // The inflater's context must be a HomeActivity; any other host makes this cast throw
        // ClassCastException.
        mActivity = (HomeActivity) inflater.getContext();


        initTabHost();
        // Styles the indicators that initTabHost just registered for the current tab, before the
        // ActionBar views replace them below.
        onSwitchTab();

        ActionBar actionBar = mActivity.getActionBar();
        if (actionBar != null) {
            LayoutInflater inflator = LayoutInflater.from(getActivity());
            View v = inflator.inflate(R.layout.abc_custom_smart_view, null);
            actionBar.setCustomView(v);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
            // Clears any tabs already on the ActionBar so the three below are not appended to
            // them.
            actionBar.removeAllTabs();

            // These calls overwrite the SparseArray entries made in initTabHost, so from here on
            // onSwitchTab restyles these ActionBar views.
            mCourseIcon = getTabTitle("课程", COURSE_INDEX, R.drawable.btn_home_tabbar_course);
            mMofunshowIcon = getTabTitle("魔方秀", SHOW_INDEX, R.drawable.btn_home_tabbar_mofunshow);
            mMy = getTabTitle("我的", MY_INDEX, R.drawable.btn_home_tabbar_personal);

            // One params object is shared by all three views, so each one fills its tab and is
            // centred.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mMy.setLayoutParams(lp);
            mMofunshowIcon.setLayoutParams(lp);
            mCourseIcon.setLayoutParams(lp);

            actionBar.addTab(actionBar.newTab().setCustomView(mCourseIcon).setTabListener(this));
            actionBar.addTab(actionBar.newTab().setCustomView(mMofunshowIcon).setTabListener(this));
            actionBar.addTab(actionBar.newTab().setCustomView(mMy).setTabListener(this));


        }

        SmartBarUtils.setActionBarTabsShowAtBottom(actionBar, true);
        SmartBarUtils.setActionModeHeaderHidden(actionBar, true);
        SmartBarUtils.setBackIcon(actionBar, getResources().getDrawable(R.drawable.btn_return));
        // Registering lets onEventMainThread receive events. It happens only on the first call,
        // because later calls return early with the cached view.
        MessageService.getEventBus().register(this);

        return viewRoot;
    }


    private void initTabHost() {

        // setup must run before addTab. The tab fragments are managed by the child fragment
        // manager inside the realtabcontent container.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

        // Each entry registered here is replaced straight away by getWhiteBackground for the same
        // index in the addTab calls below.
        mCourseIcon = getTabTitle("课程", COURSE_INDEX, R.drawable.btn_home_tabbar_course);
        mMofunshowIcon = getTabTitle("魔方秀", SHOW_INDEX, R.drawable.btn_home_tabbar_mofunshow);
        mMy = getTabTitle("我的", MY_INDEX, R.drawable.btn_home_tabbar_personal);

        mTabHost.addTab(mTabHost.newTabSpec("course").setIndicator(getWhiteBackground(COURSE_INDEX)), HomeContentFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("mofunshow").setIndicator(getWhiteBackground(SHOW_INDEX)), MidetiaShowPagerFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("my").setIndicator(getWhiteBackground(MY_INDEX)), MyHomeFragment.class, null);

        // Every change of the current tab, including one made by onTabSelected, restyles the
        // indicators.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                onSwitchTab();
            }
        });
    }

    /**
     * Uses mActivity, which is set only in onCreateView, so calling this earlier throws
     * NullPointerException; a null ActionBar also throws here.
     */
    public void clearTab() {
        ActionBar actionBar = mActivity.getActionBar();
        actionBar.removeAllTabs();
    }

    /**
     * Reads entries by loop index 0 to size-1, which matches because the keys are 0, 1 and 2.
     * Example: with current tab 1, index 1 becomes selected, turns blue and hides its badge, while
     * 0 and 2 become unselected and grey. The badge on an unselected tab is left as it is.
     */
    private void onSwitchTab() {
        if (mTabIndicators != null) {
            int curIndex = mTabHost.getCurrentTab();
            for (int i = 0; i < mTabIndicators.size(); i ++) {
                if (curIndex == i) {
                    mTabIndicators.get(i).setSelected(true);
                    mTabIndicators.get(i).findViewById(R.id.tab_img).setSelected(true);
                    ((TextView)mTabIndicators.get(i).findViewById(R.id.tab_title)).setTextColor(Color.parseColor("#0EA3F9"));
                    mTabIndicators.get(i).findViewById(R.id.tab_new_msg).setVisibility(View.GONE);
                } else {
                    mTabIndicators.get(i).setSelected(false);
                    ((TextView)mTabIndicators.get(i).findViewById(R.id.tab_title)).setTextColor(Color.parseColor("#999999"));
                    mTabIndicators.get(i).findViewById(R.id.tab_img).setSelected(false);
                }
            }
        }
    }

    /**
     * Inflates an indicator with a title and an icon, registers it under idx (creating the array
     * on first use) and returns it.
     */
    public View getTabTitle(String title, int idx, int imgid) {
        if (mTabIndicators == null) {
            mTabIndicators = new SparseArray<View>();
        }
        View tab = LayoutInflater.from(getActivity()).inflate(R.layout.home_tab_item, null);
        TextView textView = (TextView)tab.findViewById(R.id.tab_title);
        textView.setText(title);
        ImageView imageView = (ImageView)tab.findViewById(R.id.tab_img);
        imageView.setImageResource(imgid);
        mTabIndicators.put(idx, tab);
        return tab;
    }
    /**
     * Inflates a plain indicator with no title or icon set and registers it under idx in the same
     * way.
     */
    public View getWhiteBackground(int idx) {
        if (mTabIndicators == null) {
            mTabIndicators = new SparseArray<View>();
        }
        View tab = LayoutInflater.from(getActivity()).inflate(R.layout.home_smart_tab_item, null);
        mTabIndicators.put(idx, tab);
        return tab;
    }

    @TargetApi(11)
    public void onEventMainThread(MessageService.MessageReceivedEvent event) {
        if (mTabIndicators != null) {
            View view = mTabIndicators.get(MY_INDEX);
            if (view != null && mTabHost.getCurrentTab() != MY_INDEX) {
                view.findViewById(R.id.tab_new_msg).setVisibility(View.VISIBLE);
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode,
            			int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);

    	// Passes the result on to whichever tab fragment is currently in the content container, if
    	// there is one.
    	Fragment f = getChildFragmentManager().findFragmentById(R.id.realtabcontent);
    	if(f != null) {
    		f.onActivityResult(requestCode, resultCode, data);
    	}
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Maps the ActionBar tab position to the tab host index. The second and third tabs also
        // ask the activity to hide its catalog panel, and a position outside 0 to 2 does nothing.
        if (tab.getPosition() == 0) {
            mTabHost.setCurrentTab(COURSE_INDEX);
        } else if (tab.getPosition() == 1) {
            mTabHost.setCurrentTab(SHOW_INDEX);
            mActivity.hideCatalogPanel();
        } else if (tab.getPosition() == 2) {
            mTabHost.setCurrentTab(MY_INDEX);
            mActivity.hideCatalogPanel();
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }
}
