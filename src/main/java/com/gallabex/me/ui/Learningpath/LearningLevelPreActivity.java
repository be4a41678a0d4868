/*
 * Offers a user the choice of how to set their level: take a level test, pick a level themselves,
 * or ask for help. onCreate sets a translucent, overlaid window, reads the self_chose extra and
 * loads the test levels. Each level becomes a LearningLevelLine for the LevelCard, with the first
 * preselected, and freshData then loads the user info. The user's plan state together with
 * self_chose decides whether the manual level choice and the description are shown.
 */
package com.gallabex.me.ui.Learningpath;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.learningpath.LearningLevelLine;
import com.gallabex.me.dto.test.TestLevel;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.AbilityTestApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.Learningpath.card.LevelCard;
import com.gallabex.me.ui.learningcontent.util.StartUtil;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.test.AbilityTestActivity;
import com.gallabex.me.widget.AndroidBug54971Workaround;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LearningLevelPreActivity extends ActionBarBaseActivity {
    /**
     * Intent extra read as a long; startTrueActivity sets it to 1, startActivity leaves it out so
     * it reads as 0.
     */
    public static final String KEY_SELF = "self_chose";
    LinearLayout mCancelButtonWrapper;
    TextView btnStartTest;
    LevelCard mLevelCard;


    TextView mDesc;
    TextView mLevelSelect;

    TextView mTitle;

    private UserInfo mUserInfo;
    /**
     * 1 when opened through startTrueActivity, otherwise 0; it alone can show the manual level
     * choice when the user has no plan.
     */
    private long self_chose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the content draw under the action bar; the status bar is made translucent with
        // alpha 128 of 255.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        //透明状态栏
        StatusBarUtil.setTranslucent(this, 128);
        setContentView(R.layout.learning_level_pre_activity);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The layout workaround is applied only on devices that have a navigation bar.
        if (AndroidBug54971Workaround.checkDeviceHasNavigationBar(this)) {
            AndroidBug54971Workaround.assistActivity(LearningLevelPreActivity.this.findViewById(android.R.id.content));
        }
        self_chose = getIntent().getLongExtra(KEY_SELF, 0);
        DisplayAdapter.StatusBarDarkMode(this, DisplayAdapter.StatusBarLightMode(this));
        AbilityTestApi.getTestLevels()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RxBaseData<TestLevel>>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {

                               }

                               @Override
                               public void onNext(RxBaseData<TestLevel> testLevelRxBaseData) {
                                   // Maps each test level to a card line: title and summary become
                                   // the first two titles, the third is empty and level is the
                                   // list index, so the first entry has level 0.
                                   List<LearningLevelLine> learningPathList = new ArrayList<>();
                                   for (int i = 0; i < testLevelRxBaseData.list.size(); i++) {
                                       LearningLevelLine line = new LearningLevelLine();
                                       line.title1 = testLevelRxBaseData.list.get(i).title;
                                       line.title2 = testLevelRxBaseData.list.get(i).summary;
                                       line.title3 = "";
                                       line.level = i;
                                       // Only the first line starts selected.
                                       if (i == 0)
                                           line.select = true;
                                       learningPathList.add(line);
                                   }
                                   // freshData runs once for each emitted result, so every
                                   // emission redraws the card and loads the user info again.
                                   freshData(learningPathList);
                               }
                           }
                );

        LearningPathFragment.refrsh(this);
    }

    /**
     * Puts the lines into the LevelCard, then sets visibility once the user info completes, using
     * the last user emitted.
     */
    private void freshData(List<LearningLevelLine> mLearningPathList) {
        mLevelCard.setScrollable(true);
        mLevelCard.setData(mLearningPathList);
        Personalization.get().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        if (mUserInfo != null) {
                            // The manual choice shows when the user already has a plan (is_plan 1)
                            // or the screen was opened with self_chose 1; e.g. is_plan 0 with
                            // self_chose 0 hides it.
                            if (mUserInfo.is_plan == 1 || self_chose == 1) {
                                mLevelSelect.setVisibility(View.VISIBLE);
                            } else {
                                mLevelSelect.setVisibility(View.INVISIBLE);
                            }
                            // The description is hidden for an unbought plan and shown for a
                            // bought plan with no level; for any other is_plan value its
                            // visibility is left as it was.
                            if (mUserInfo.is_plan == UserInfo.STUDY_PLAN_UNBOUGHT) {
                                mDesc.setVisibility(View.INVISIBLE);
                            } else if (mUserInfo.is_plan == UserInfo.STUDY_PLAN_BOUGHT_NOT_LEVEL) {
                                mDesc.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mLevelSelect.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When the user cannot be loaded, only self_chose decides whether the
                        // manual choice shows.
                        mLevelSelect.setVisibility(self_chose == 1 ? View.VISIBLE : View.INVISIBLE);
                    }

                    @Override
                    public void onNext(UserInfo item) {
                        LearningLevelPreActivity.this.mUserInfo = item;
                    }
                });
    }

    void xiaomo() {
        StartUtil.help(this);
    }

    /**
     * Opens manual level selection and closes this screen, so back does not return here.
     */
    void startSeletLeve() {
        LearningSelectLevelActivity.start(this);
        finish();
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LearningLevelPreActivity.class));
    }
    public static void startTrueActivity(Context context) {
        Intent intent = new Intent(context, LearningLevelPreActivity.class);
        // The 1L literal matches getLongExtra in onCreate; an int extra would not be found as a
        // long there.
        intent.putExtra(KEY_SELF, 1l);
        context.startActivity(intent);
    }

    /**
     * Opens the ability test with TEST_FLAG true and closes this screen.
     */
    void startLevelTest() {
        Intent intent = new Intent(this, AbilityTestActivity.class);
        intent.putExtra("TEST_FLAG", true);
        startActivity(intent);
        finish();
    }

    void returnFinish() {
        finish();
    }

}
