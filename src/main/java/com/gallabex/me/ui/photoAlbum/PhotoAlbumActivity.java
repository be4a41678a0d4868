/*
 * Shows the user's photo album by hosting a PhotoAlbumFragment below a custom TitleView that
 * replaces the hidden action bar.
 */
package com.gallabex.me.ui.photoAlbum;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.widget.TitleView;

/**
 * 我的照片页面
 */
public class PhotoAlbumActivity extends ActionBarBaseActivity  implements TitleView.EventListener{

    @BindView(R.id.title_placeholder)
    FrameLayout mTitlePlaceholder;
    @BindView(R.id.course_content)
    FrameLayout mCourseContent;

    TitleView titleView;
    PhotoAlbumFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_list);
        ButterKnife.bind(this);
        // The action bar is hidden because the TitleView in the placeholder serves as the title
        // bar.
        getSupportActionBar().hide();
        titleView = new TitleView(this);
        titleView.setEventListener(this);
        titleView.setTitleName(getResources().getString(R.string.profile_album_title));
        titleView.setEventListener(this);
        mTitlePlaceholder.addView(titleView.getViewRoot());
        fragment = new PhotoAlbumFragment();
        Bundle bundle = new Bundle();
        // Tells the fragment to show its button.
        bundle.putBoolean("is_need_button", true);
        fragment.setArguments(bundle);
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the earlier fragment, and the new instance built above is not attached.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.course_content, fragment).commitAllowingStateLoss();
        }

    }

    @Override
    public void OnBackHistory() {
        finish();
    }

    @Override
    public void onEditClick(boolean outEdit) {

    }
}
