/*
 * Base screen that shows a linear list fragment under a title bar. onCreate runs two empty hooks
 * around setContentView, binds the views with ButterKnife and then calls init. init hides the
 * action bar, creates the fragment, lets the subclass wire it through bindDubFragment and places
 * it in the content container.
 */
package com.gallabex.me.ui.rxutil;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.rx.fragment.RxLinearListFragment;

/**
 * 实用的列表Activity
 */
public abstract class RxListActivity extends ActionBarBaseActivity {

    public static final String TITLE = "TITLE";

    private String title;

    @Bind(R.id.title)
    public TextView mTitle;

    public RxLinearListFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        beforeContentView();
        setContentView(Rid());
        afterContentView();
        ButterKnife.bind(this);
        // Runs after binding because init writes to mTitle.
        init();
    }


    public int Rid() {
        return R.layout.live_list;
    }

    public void afterContentView() {

    }

    public void beforeContentView() {

    }


    public void init() {

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The fragment is created and passed to bindDubFragment before it is added to the screen,
        // so subclasses can wire it up first.
        mFragment = new RxLinearListFragment();
        //绑定一个Fragment
        bindDubFragment();
        //把Fragment放到Activity
        getSupportFragmentManager().beginTransaction().replace(R.id.content_wrapper, mFragment).commit();

        // A missing or empty extra leaves the title text from the layout unchanged.
        String title = getIntent().getStringExtra(TITLE);
        if (!TextUtils.isEmpty(title)) {

            mTitle.setText(title);

        }
    }

    public void back() {
        onBackPressed();
    }

    public abstract void bindDubFragment();
}
