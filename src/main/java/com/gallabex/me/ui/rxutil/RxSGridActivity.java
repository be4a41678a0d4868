/*
 * Builds a titled screen around an RxSGridListFragment. onCreate runs beforeContentView, inflates
 * Rid(), binds views, runs afterContentView, then init. init hides the action bar, lets the
 * subclass set up the new fragment in bindDubFragment, commits it into content_wrapper and shows
 * the TITLE extra.
 */
package com.gallabex.me.ui.rxutil;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.rx.fragment.RxSGridListFragment;

/**
 * RxListActivity with its list laid out as a two-column grid.
 */
public abstract class RxSGridActivity extends ActionBarBaseActivity {

    @Bind(R.id.title)
    public TextView mTitle;

    public RxSGridListFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The hooks around setContentView, then init; views are bound before afterContentView,
        // which uses them (SectionAllActivity's filter).
        beforeContentView();
        setContentView(Rid());
        ButterKnife.bind(this);
        afterContentView();
        init();
    }

    /**
     * An override must still provide title and content_wrapper views.
     */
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

        mFragment = new RxSGridListFragment();
        // Called before the commit, so the fragment is configured before it attaches.
        bindDubFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_wrapper, mFragment).commit();

        String title = getIntent().getStringExtra(RxListActivity.TITLE);
        // With no title extra, the layout's own title text stays.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
    }

    public void back() {
        onBackPressed();
    }

    public abstract void bindDubFragment();
}
