/*
 * Builds a three-tab view of the user's courses (downloaded, favourite, learning) on a
 * FragmentTabHost, whose child fragments are shown in the realtabcontent container. The root view
 * is inflated and set up once, then reused on later onCreateView calls after it is detached from
 * its old parent. Each tab's indicator view is stored in tabIndicators under its index, and
 * onSwitchTab restyles every indicator whenever the current tab changes. refresh passes a reload
 * request on to whichever child fragment currently fills the container.
 */
package com.gallabex.me.ui.personal;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.gallabex.me.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyCoursesFragment extends Fragment {

    @ViewInject(id = android.R.id.tabhost)
    FragmentTabHost tabHost;

    /**
     * Maps tab index (0, 1, 2 as passed to getTabTitle) to its indicator view; onSwitchTab reads
     * it with get(i) for i from 0 to size()-1, so the keys must run without gaps from 0.
     */
    SparseArray<View> tabIndicators = new SparseArray<View>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private View viewRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The cached root keeps its tab host and tabs; it must be detached from its previous
        // parent first, because a view that still has a parent cannot be added to another one.
        if (viewRoot != null) {
            ViewGroup parent = (ViewGroup) viewRoot.getParent();
            if (parent != null) {
                parent.removeView(viewRoot);
            }
        } else {
            viewRoot = inflater.inflate(R.layout.mycourses, null);
            FinalActivity.initInjectedView(this, viewRoot);

            // setup has to run before any addTab, since it binds the tabs to the child fragment
            // manager and the realtabcontent container.
            tabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

            tabHost.addTab(
                    tabHost.newTabSpec("downloaded").setIndicator(getTabTitle("已下载", 0)),
                    MyDownloadedCoursesFragment.class,
                    null);
            tabHost.addTab(
                    tabHost.newTabSpec("favourite").setIndicator(getTabTitle("已收藏", 1)),
                    MyFavCoursesFragment.class,
                    null);
            tabHost.addTab(tabHost.newTabSpec("learning").setIndicator(getTabTitle("学习过", 2)),
                    MyLearningCoursesFragment.class, null);

            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

                @Override
                public void onTabChanged(String tabId) {
                    onSwitchTab();
                }
            });

            // The listener is attached only after the tabs are added, so the initial current tab
            // is styled by this direct call.
            onSwitchTab();

        }
        return viewRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Inflates one indicator with the given title and records it under tabId, so onSwitchTab can
     * restyle it later.
     */
    public View getTabTitle(String title, int tabId) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.personal_mycourses_tab_item,
                null);
        TextView textTitle = (TextView) view.findViewById(R.id.tab_title);
        textTitle.setText(title);

        tabIndicators.put(tabId, view);

        return view;
    }

    private void onSwitchTab() {
        int tabId = tabHost.getCurrentTab();

        // Every indicator is first reset to unselected with grey text, then only the current one
        // is set to selected with white text.
        for (int i = 0; i < tabIndicators.size(); i++) {
            tabIndicators.get(i).setSelected(false);
            TextView textView = (TextView) tabIndicators.get(i).findViewById(R.id.tab_title);
            textView.setSelected(false);
            textView.setTextColor(Color.parseColor("#AAAAAA"));
        }

        View indicator = tabIndicators.get(tabId);
        if (indicator != null) {
            TextView textView = (TextView) indicator.findViewById(R.id.tab_title);
            textView.setSelected(true);
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            indicator.setSelected(true);
        }

    }

    public void refresh(){
        // Only the fragment now in the container is refreshed; nothing happens if none is attached
        // or it is none of the three known types.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.realtabcontent);

        if(fragment != null){
            
            if(fragment instanceof MyDownloadedCoursesFragment){
               ((MyDownloadedCoursesFragment) fragment).refreshListData();
            }else if(fragment instanceof  MyFavCoursesFragment){
                ((MyFavCoursesFragment) fragment).refreshListData();
            }else if(fragment instanceof  MyLearningCoursesFragment){
                ((MyLearningCoursesFragment) fragment).refreshListData();
            }
        }
    }
}
