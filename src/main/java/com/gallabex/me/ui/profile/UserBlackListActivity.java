/*
 * Hosts a blacklist screen: it hides the support action bar, puts a custom TitleView at the top of
 * the layout and places a BlackListFragment in the content container. The TitleView reports to
 * this activity as its listener; a back event finishes the activity and edit events do nothing.
 */
package com.gallabex.me.ui.profile;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.widget.TitleView;

public class UserBlackListActivity extends ActionBarBaseActivity implements TitleView.EventListener {

    @BindView(R.id.title_placeholder)
    FrameLayout mTitlePlaceholder;
    @BindView(R.id.course_content)
    FrameLayout mCourseContent;
    @BindView(R.id.play_place_holder)
    FrameLayout mPlayPlaceHolder;
    BaseFragment fragment;
    TitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_list);
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Binding has to follow setContentView, because each required view lookup fails if the
        // layout is not yet inflated.
        ButterKnife.bind(this);

        titleView = new TitleView(this);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView.getViewRoot().setLayoutParams(rlp);
        titleView.setEventListener(this);
        mTitlePlaceholder.addView(titleView.getViewRoot());

        fragment = new BlackListFragment();
        // On recreation the fragment manager restores the fragment added earlier, so adding again
        // here would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.course_content,fragment).commitAllowingStateLoss();
        }

    }

    @Override
    public void onEditClick(boolean isEdit) {

    }

    @Override
    public void OnBackHistory() {
        finish();
    }

}
