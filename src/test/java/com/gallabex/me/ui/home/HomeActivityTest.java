package com.gallabex.me.ui.home;

import android.support.v7.widget.RecyclerView;
import android.widget.TabWidget;

import com.gallabex.me.AppDriver;
import com.gallabex.me.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherOpensHomeWithItsFourTabs() {
        AppDriver app = new AppDriver();
        HomeActivity home = (HomeActivity) app.launch();
        app.waitFor(1500);
        System.out.print(app.tree());
        TabWidget tabs = (TabWidget) home.findViewById(android.R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        // the study tab shows the server's home modules before anyone signs in
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        assertTrue(list.getAdapter().getItemCount() > 0);
        app.find("精彩视频");
        app.click("发现");
        assertEquals("descovery", ((StateLossFragmentTabHost) home.findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }
}
