/*
 * Builds a three-tab home screen on a FragmentTabHost whose own indicator views, each with a title
 * and an icon, form the tab bar. Taps on an indicator reach onClick, which switches the tab host.
 * Both the tab-change listener and onClick call onSwitchTab to restyle the indicators kept in
 * mTabIndicators. The root view is inflated once and reused, so setup and event-bus registration
 * run only the first time the view is created. Message events show a badge on the "my" tab while
 * another tab is current.
 */
package com.gallabex.me.ui.home;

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
import android.widget.TabHost;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.MessageService;
import com.gallabex.me.ui.mofunshow.MidetiaShowHomeFragment;
import com.gallabex.me.ui.mofunshow.MidetiaShowPagerFragment;
import com.gallabex.me.ui.personal.MyHomeFragment;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class HomeTabFrame extends BaseFragment implements
		View.OnClickListener {

    /**
     * Tab positions in addTab order. They also serve as the SparseArray keys and are used by
     * onClick and onEventMainThread.
     */
    private final int COURSE_INDEX = 0;
    private final int SHOW_INDEX = 1;
    private final int MY_INDEX = 2;

	@ViewInject(id = android.R.id.tabhost)
    FragmentTabHost mTabHost;
	SparseArray<View> mTabIndicators;
	
	private View viewRoot;
	View mMy,mMofunshowIcon,mCourseIcon;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reusing the cached view detaches it from its old parent and skips setup, so tabs and the
		// bus registration are not duplicated.
		if(viewRoot != null) {
			ViewGroup parent = (ViewGroup)viewRoot.getParent();
			if(parent != null){
				parent.removeView(viewRoot);
			}
			return viewRoot;
		}else {
			viewRoot = inflater.inflate(R.layout.home_tab_frame, container,false);
		}
		FinalActivity.initInjectedView(this, viewRoot);
		
		initTabHost();
		
		onSwitchTab();
		MessageService.getEventBus().register(this);
		return viewRoot;
	}


	private void initTabHost() {

        // setup must run before addTab. The tab fragments live in realtabcontent under the child
        // fragment manager.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

        mCourseIcon = getTabTitle("课程", COURSE_INDEX, R.drawable.btn_home_tabbar_course);
        mMofunshowIcon = getTabTitle("魔方秀", SHOW_INDEX, R.drawable.btn_home_tabbar_mofunshow);
        mMy = getTabTitle("我的", MY_INDEX, R.drawable.btn_home_tabbar_personal);

        mTabHost.addTab(mTabHost.newTabSpec("course").setIndicator(mCourseIcon), HomeContentFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("mofunshow").setIndicator(mMofunshowIcon), MidetiaShowPagerFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("my").setIndicator(mMy), MyHomeFragment.class, null);

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				onSwitchTab();
			}
		});
		// These listeners are set after addTab, so they replace the click handling the tab widget
		// attached when the indicators were added, and taps go to onClick instead.
		mCourseIcon.setOnClickListener(this);
		mMofunshowIcon.setOnClickListener(this);
		mMy.setOnClickListener(this);
	}

	/**
	 * Reads entries by loop index, which matches the keys 0 to 2. Example: with current tab 2,
	 * index 2 turns blue and hides its badge, while 0 and 1 turn grey and unselected.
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
	 * Inflates a title-and-icon indicator, registers it under idx (creating the array on first
	 * use) and returns it.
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

	
	@Override
	public void onClick(View view) {
        // setCurrentTab fires no change event when the tab is already current, so the direct
        // onSwitchTab call below still restyles the indicators in that case.
        if (view == mCourseIcon) {
            mTabHost.setCurrentTab(COURSE_INDEX);
        } else if (view == mMofunshowIcon) {
            mTabHost.setCurrentTab(SHOW_INDEX);
        } else if (view == mMy) {
            mTabHost.setCurrentTab(MY_INDEX);
        }
		onSwitchTab();
		Fragment curFragment = getChildFragmentManager().findFragmentById(R.id.realtabcontent);
		if (curFragment instanceof HomeContentFragment) {

		} else if(curFragment instanceof MidetiaShowHomeFragment) {

		} else if (curFragment instanceof MyHomeFragment) {

		}

	}

	/**
	 * Shows the badge on the "my" indicator only while another tab is current; onSwitchTab hides
	 * it when that tab is selected.
	 */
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

    	// Forwards the result to the tab fragment currently shown in the content container, if
    	// there is one.
    	Fragment f = getChildFragmentManager().findFragmentById(R.id.realtabcontent);
    	if(f != null) {
    		f.onActivityResult(requestCode, resultCode, data);
    	}
    }

}
