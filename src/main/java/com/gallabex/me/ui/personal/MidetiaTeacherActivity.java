/*
 * Shows the teacher's comment tasks as two MidetiaTeacherFragment pages in a ViewPager under two
 * text tabs. Each page gets its pager position as the MENU argument, so the fragment knows which
 * list it holds. Clicking a tab moves the pager, and every page change recolours both tabs through
 * selectTab. Both tab labels start with a count of 0.
 */
package com.gallabex.me.ui.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.ui.ActionBarBaseActivity;

/**
 * The teacher's comment tasks in two tabs: not yet commented (menu 0, with the system task on
 * top) and commented (menu 1). Each tab's MidetiaTeacherFragment writes its count into the tab.
 */
public class MidetiaTeacherActivity extends ActionBarBaseActivity implements View.OnClickListener {

    TextView non_comment;
    TextView commented;
    ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.midetia_teacher_activity);
        setTitle(R.string.midetia_teacher_title);
        non_comment = (TextView) findViewById(R.id.non_comment);
        commented = (TextView) findViewById(R.id.commented);
        mPager = (ViewPager) findViewById(R.id.teacher_pager);
        // The string resources take one format argument, the count; both start at 0.
        non_comment.setText(String.format(getString(R.string.uncomment), 0));
        commented.setText(String.format(getString(R.string.commented), 0));
        non_comment.setOnClickListener(this);
        commented.setOnClickListener(this);
        // FragmentPagerAdapter calls getItem only when it has no fragment yet for a position, so a
        // fragment is built once per page.
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                MidetiaTeacherFragment fragment = new MidetiaTeacherFragment();
                Bundle args = new Bundle();
                args.putInt(MidetiaTeacherFragment.MENU, position);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                // Fixed at two pages, matching the two tab views; position 0 is uncommented and 1
                // is commented.
                return 2;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected does not fire for the page shown first, so the first tab is coloured by
        // hand.
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than commented goes to page 0, so only the two tabs should use
        // this listener.
        mPager.setCurrentItem(v == commented ? 1 : 0);
    }

    /**
     * Exactly one tab gets the selected colour; any position other than 0 or 1 leaves both tabs
     * normal.
     */
    private void selectTab(int position) {
        int selected = getResources().getColor(R.color.dubbing_show_tab_selected);
        int normal = getResources().getColor(R.color.dubbing_show_tab_normal);
        non_comment.setTextColor(position == 0 ? selected : normal);
        commented.setTextColor(position == 1 ? selected : normal);
    }
}
