/*
 * Hosts three web-backed list pages behind a FragmentTabHost, and FragmentTabsStatePagerAdapter
 * keeps those tabs in step with a ViewPager. onCreateView inflates the layout once and fills the
 * annotated fields through FinalActivity injection. It then calls capuslateTabHost, which gives
 * each tab a MidetiaShowListFragment whose "url" argument is an AppConfig URL plus the shared
 * attach params. onSwitchTab runs once at setup and again on every tab change; it moves the pager
 * and recolors the indicator views kept in tabIndicators. Injection has to come before
 * capuslateTabHost, because that method uses tabHost and mfsViewPager at once.
 */
package com.gallabex.me.ui.mofunshow;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.ui.webview.JsCallUtil;
import com.gallabex.me.widget.FragmentTabsStatePagerAdapter;
import com.umeng.analytics.MobclickAgent;

import hugo.weaving.DebugLog;

import java.lang.reflect.Method;
import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MidetiaShowHomeFragment extends Fragment {

    /**
     * Filled by FinalActivity.initInjectedView from the inflated root, not by findViewById, so it
     * stays null until the first onCreateView.
     */
    @ViewInject(id = android.R.id.tabhost)
    FragmentTabHost tabHost;

    @ViewInject(id = R.id.slide_tabcontent)
    ViewPager mfsViewPager;

    private FragmentTabsStatePagerAdapter mfsPagerAdapter;

    /**
     * Maps tab index to its indicator view; getTabTitle fills keys 0, 1 and 2, so onSwitchTab can
     * walk them by index.
     */
    SparseArray<View> tabIndicators = new SparseArray<View>();

    private ArrayList<Fragment> list = null;

    /**
     * Kept across view destruction, so a later onCreateView returns the same tree with its tabs
     * and pages instead of building them again.
     */
    private View viewRoot;

    @Override
    @DebugLog()
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A cached root may still be attached to its old container, and adding a view that already
        // has a parent throws, so it is detached first.
        if (viewRoot != null) {
            ViewGroup parent = (ViewGroup) viewRoot.getParent();
            if (parent != null) {
                parent.removeView(viewRoot);
            }
            return viewRoot;
        }

        // Inflated with a null parent, so no layout params from the container are applied to the
        // root.
        viewRoot = inflater.inflate(R.layout.mofunshow_home, null);
        FinalActivity.initInjectedView(this, viewRoot);

        capuslateTabHost();

        // Logged only on a fresh inflation; the cached path returns before this point.
        MobclickAgent.onEvent(getActivity(), "魔方秀列表展示");

        return viewRoot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is never called, and the action bar would be left
        // unchanged.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Acts only inside an ActionBarActivity: on a smart-bar device the bar stays but shows no
        // home, title, logo or custom view; on other devices it is hidden.
        if (getActivity() instanceof ActionBarActivity) {

            if (hasSmartBar()) {
                ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
                ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(false);
                ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
                ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayUseLogoEnabled(false);
            } else {
                ((ActionBarActivity) getActivity()).getSupportActionBar().hide();
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Looks up a hasSmartBar method on the platform Build class by reflection; any failure, such
     * as a missing method or a non-Boolean result, falls through to the Build.DEVICE check, where
     * only "mx2" gives true.
     */
    private boolean hasSmartBar() {
        try {
            // Invoke the "hasSmartBar" method to check for devices with smart bar
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
        }

        // Fall back to checking the device name
        if (android.os.Build.DEVICE.equals("mx2")) {
            return true;
        } else if (android.os.Build.DEVICE.equals("mx") || android.os.Build.DEVICE.equals("m9")) {
            return false;
        }
        return false;
    }

    @DebugLog()
    private void capuslateTabHost() {
        // With three tabs, a limit of two pages on each side keeps every page alive once it is
        // created.
        mfsViewPager.setOffscreenPageLimit(2);
        // Binds the host to the child fragment manager, so the tab fragments belong to this
        // fragment rather than to the activity.
        tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
        mfsPagerAdapter = new FragmentTabsStatePagerAdapter(getActivity(), tabHost, mfsViewPager);

        // Every tab gets the same params appended. MidetiaShowListFragment reads the "url" key.
        String attachParams = JsCallUtil.buildMFAttachParams();

        // The bundles differ only in their base URL; for example, the first tab loads
        // getTopicsUrl() with attachParams appended.
        Bundle todayBundle = new Bundle();
        todayBundle.putString("url", AppConfig.getTopicsUrl() + attachParams);

        Bundle hotBundle = new Bundle();
        hotBundle.putString("url", AppConfig.getHotMidetiaShowUrl() + attachParams);

        Bundle newBundle = new Bundle();
        newBundle.putString("url", AppConfig.getNewMidetiaShowUrl() + attachParams);

        // Adding the tabs in this order fixes the indices 0, 1 and 2 that getTabTitle stores and
        // that onSwitchTab compares for analytics.
        mfsPagerAdapter.addTab(tabHost.newTabSpec(getString(R.string.midetia_find)).setIndicator(getTabTitle(getString(R.string.midetia_find), 0)), MidetiaShowListFragment.class, todayBundle, null);
        mfsPagerAdapter.addTab(tabHost.newTabSpec(getString(R.string.midetia_hot)).setIndicator(getTabTitle(getString(R.string.midetia_hot), 1)), MidetiaShowListFragment.class, hotBundle, null);
        mfsPagerAdapter.addTab(tabHost.newTabSpec(getString(R.string.midetia_new)).setIndicator(getTabTitle(getString(R.string.midetia_new), 2)), MidetiaShowListFragment.class, newBundle, null);

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                onSwitchTab();
            }
        });

        // The listener is attached after the tabs exist, so the first selection never reaches it;
        // this call syncs the pager and the colors at start.
        onSwitchTab();

    }

    /**
     * Inflates one indicator and records it under tabId; a second call with the same id replaces
     * the earlier entry.
     */
    public View getTabTitle(String title, int tabId) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.personal_home_tab_item, null);
        ((TextView) view.findViewById(R.id.tab_title)).setText(title);

        tabIndicators.put(tabId, view);
        return view;
    }

    private void onSwitchTab() {
        // The tab host's index drives the pager, so picking a tab shows the matching page.
        int tabIndex = tabHost.getCurrentTab();
        mfsViewPager.setCurrentItem(tabIndex);

        // Only tabs 1 and 2 log an analytics event when switched to.
        if (tabIndex == 1){
            MobclickAgent.onEvent(getActivity(), "热门魔方秀列表展示");
        } else if (tabIndex == 2) {
            MobclickAgent.onEvent(getActivity(), "最新魔方秀列表展示");
        }

        // Every indicator is reset to unselected dark text first; using i as the key works because
        // the keys run from 0 to size-1.
        for (int i = 0; i < tabIndicators.size(); i++) {
            tabIndicators.get(i).setSelected(false);
            TextView tab_title = (TextView) tabIndicators.get(i).findViewById(R.id.tab_title);
            tab_title.setTextColor(Color.parseColor("#222222"));
        }
        // The null check covers an index that has no stored indicator.
        View currentView = tabIndicators.get(tabIndex);
        if (currentView != null) {
            TextView tab_title = (TextView) currentView.findViewById(R.id.tab_title);
            tab_title.setTextColor(Color.parseColor("#ffffff"));
            currentView.setSelected(true);
        }
    }

    /**
     * Reloads only the child currently in realtabcontent, and only if it is a
     * MidetiaShowListFragment.
     */
    public void refesh() {
        // realtabcontent is the container given to tabHost.setup, so this finds the fragment the
        // tab host attached there.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.realtabcontent);
        if (fragment != null && fragment instanceof MidetiaShowListFragment) {
            ((MidetiaShowListFragment) fragment).refresh();
        }
    }
}
