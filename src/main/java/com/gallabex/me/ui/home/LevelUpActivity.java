/*
 * Full-screen level-up screen showing a score title passed in by the caller. It also shows a male
 * or female figure chosen from the user's gender. start and close pair a slide-in and slide-out
 * animation around the activity's lifetime.
 */
package com.gallabex.me.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.ActionBarBaseActivity;

import rx.Subscriber;

public class LevelUpActivity extends ActionBarBaseActivity {
    FrameLayout mContentWrapper;
    TextView mLevelName;
    ImageView mImageFemale;
    ImageView mImageMale;
    ImageView mBtnClose;


    /**
     * Read from the SCORE_TITLE extra and null when the caller did not set it.
     */
    private String mScoreTitle;

    public static final String SCORE_TITLE = "score_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_up_activity);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mScoreTitle = getIntent().getStringExtra(SCORE_TITLE);

        // The title is shown both on success and on error, so it appears even if the user info
        // cannot be loaded.
        Personalization.get().getUserInfo().subscribe(new Subscriber<UserInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mLevelName.setText(mScoreTitle);
            }

            @Override
            public void onNext(UserInfo userInfo) {
                // 1 = male, 2 = female
                if (userInfo.getGender() == 1) {
                    mImageFemale.setVisibility(View.GONE);
                    mImageMale.setVisibility(View.VISIBLE);
                } else if (userInfo.getGender() == 2) {
                    mImageFemale.setVisibility(View.VISIBLE);
                    mImageMale.setVisibility(View.GONE);
                }
                mLevelName.setText(mScoreTitle);
            }
        });
    }

    public void close() {
        finish();
        // The exit animation is set after finish, so the screen slides out with no enter animation
        // for the screen beneath it.
        overridePendingTransition(0, R.anim.push_bootom_out);
    }

    /**
     * Passes the title through the intent and plays the slide-in animation with no exit animation
     * for the caller.
     */
    public static void start(ActionBarBaseActivity activity, String scoreTitle) {
        Intent intent = new Intent(activity, LevelUpActivity.class);
        intent.putExtra(SCORE_TITLE, scoreTitle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_bootom_in, 0);
    }

}
