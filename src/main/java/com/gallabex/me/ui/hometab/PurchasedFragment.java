/*
 * Sets up a two-tab pager whose first tab shows MyCourseFragment and second shows MyLiveFragment,
 * opening on the first tab.
 */
package com.gallabex.me.ui.hometab;

import android.support.v4.app.Fragment;

import com.gallabex.me.ui.rxutil.RxViewPagerFragment;
import com.gallabex.me.widget.tab.ViewPagerTab;

public class PurchasedFragment extends RxViewPagerFragment {

  @Override public void addTabItem(ViewPagerTab pageTab) {
    // Tab indices 0 and 1 must match the order in which addFragmentToAdapter adds the pages.
    pageTab.addItem("\u5df2\u8d2d\u8bfe\u7a0b", 0);
    pageTab.addItem("\u5df2\u8d2d\u76f4\u64ad", 1);

    pageTab.changeTab(0);
  }

  @Override protected void pageChange(int page) {

  }

  @Override public void changeFragmentItem(Fragment mainFragment, int position) {

  }

  /**
   * Pages are added in tab order: index 0 is MyCourseFragment and index 1 is MyLiveFragment.
   */
  @Override protected void addFragmentToAdapter(FragmentViewPagerAdapter fragmentViewPagerAdapter) {
    fragmentViewPagerAdapter.addItem(new PagerInfo(MyCourseFragment.class));
    fragmentViewPagerAdapter.addItem(new PagerInfo(MyLiveFragment.class));
  }
}
