/*
 * Shows the result of an ability test: a level card with the matched level marked, then one row
 * per test item with the user's photo, colour-coded words, the item score and a playable
 * recording. onCreate either reads the levels and result as JSON from the intent or zips two API
 * requests, and in both paths it calls loadView and then loadResult. loadResult reads the user
 * info to set isPlan, and only when that stream completes does loadTestResult build the rows and
 * wire the plan button, so the button's label and action depend on that flag.
 */
package com.gallabex.me.ui.Learningpath;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.learningpath.LearningLevelLine;
import com.gallabex.me.dto.test.TestContent;
import com.gallabex.me.dto.test.TestLevel;
import com.gallabex.me.dto.test.TestResult;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.AbilityTestApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.Learningpath.card.LevelCard;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.test.AbilityTestActivity;
import com.gallabex.me.widget.AndroidBug54971Workaround;
import com.gallabex.me.widget.AudioItemLight;
import com.gallabex.me.widget.CustomAudioPlayer;
import com.telrotro.api.Api;
import com.squareup.picasso.Picasso;
import com.tt.entity.ScoreResult;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;

public class LearningLevelCompleteActivity extends ActionBarBaseActivity {

    LinearLayout cancelButtonWrapper;

    TextView title;

    LevelCard mLevelCard;

    LinearLayout resultWrapper;

    TextView btnTestAgain;

    TextView btnBuyPlan;

    View line;

    LinearLayout btnWrapper;

    /**
     * Replaced by the list parsed from the intent or taken from the API response, so it may become
     * null; loadView checks for that.
     */
    List<TestLevel> levels = new ArrayList<>();

    /**
     * Rows for the level card; loadView only appends to this list and never clears it.
     */
    List<LearningLevelLine> data = new ArrayList<>();

    /**
     * False until the user info arrives; set true when is_plan equals either of the two
     * plan-bought constants.
     */
    boolean isPlan = false;
    /**
     * Null until onNext runs; the plan button checks it before reading its extension.
     */
    private UserInfo mUserInfo;

    /**
     * Called from the test-again click wired in the binding class; it opens the test with
     * TEST_FLAG set and finishes this screen so Back does not return here.
     */
    void testAgain() {
        Intent intent = new Intent(this, AbilityTestActivity.class);
        intent.putExtra("TEST_FLAG", true);
        startActivity(intent);
        finish();
    }

    /**
     * Set in onCreate from one of the two sources; loadTestResult walks its content, so it must be
     * non-null by then.
     */
    TestResult testResult;
    /**
     * A single player, handed to every result row's audio item.
     */
    CustomAudioPlayer audioPlayer;
    /**
     * Id of the level to mark on the card; -1 when the intent lacks it, and replaced by the
     * report's quiz_id on the network path.
     */
    private long level_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        StatusBarUtil.setTranslucent(this, 128);

        setContentView(R.layout.learning_level_complete_activity);

        // Every view field below stays null until this bind runs.
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        if (AndroidBug54971Workaround.checkDeviceHasNavigationBar(this)) {
            AndroidBug54971Workaround.assistActivity(findViewById(android.R.id.content));
        }

        DisplayAdapter.StatusBarDarkMode(this, DisplayAdapter.StatusBarLightMode(this));

        audioPlayer = new CustomAudioPlayer(this);

        mLevelCard.setScrollable(false);

        cancelButtonWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        level_id = getIntent().getLongExtra("level_id", -1);
        String level_str = getIntent().getStringExtra("level_str");
        String result_str = getIntent().getStringExtra("result_str");
        // Levels and result passed in the intent: show them directly
        if (!TextUtils.isEmpty(level_str) && !TextUtils.isEmpty(result_str)) {
            // Reached only when both extras are non-empty; if just one is supplied, both are
            // fetched again from the API.
            testResult = Api.apiGson().fromJson(result_str, TestResult.class);
            // The TypeToken keeps the generic element type, so Gson builds TestLevel objects
            // rather than maps.
            levels = Api.apiGson().fromJson(level_str, new TypeToken<List<TestLevel>>() {
            }.getType());
            // The card is filled at once, while the result rows wait for the user info inside
            // loadResult.
            loadView(level_id);
            loadResult();
        } else {
            // Otherwise fetch the levels and the most recent test report
            Observable.zip(
                    AbilityTestApi.getTestLevels(),
                    AbilityTestApi.getRecentTestReport(),
                    new Func2<RxBaseData<TestLevel>, TestResult, Object>() {
                        @Override
                        public Object call(RxBaseData<TestLevel> resp1, TestResult resp2) {
                            // zip calls this once it has one item from each request; the fields
                            // set here are read afterwards by the subscriber on the main thread.
                            levels = resp1.list;
                            testResult = resp2;
                            // The marked level is the quiz of the latest report.
                            level_id = testResult.quiz_id;
                            // The combined value is unused; the subscriber reads the fields
                            // instead.
                            return null;
                        }
                    }
            )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            loadView(level_id);
                            loadResult();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        }

    }

    /**
     * isPlan is computed in onNext and the rows are built in onCompleted, so an error builds no
     * rows, and a stream that completes without emitting leaves isPlan false.
     */
    private void loadResult() {
        Personalization.get().getUserInfo().subscribe(new Subscriber<UserInfo>() {
            @Override
            public void onCompleted() {
                // Reads the isPlan field as set by the preceding onNext.
                loadTestResult(testResult, isPlan);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(UserInfo userInfo) {
                mUserInfo = userInfo;
                isPlan = (userInfo.is_plan == UserInfo.STUDY_PLAN_BOUGHT_NOT_LEVEL || userInfo.is_plan == UserInfo.STUDY_PLAN_BOUGHT_LEVEL);
            }
        });
    }

    /**
     * Turns each TestLevel into a line indexed by its list position and marks the ones whose id
     * equals level_id. Example: ids 5, 7, 9 with level_id 7 give levels 0, 1, 2 with only level 1
     * selected.
     */
    private void loadView(long level_id) {
        if (levels != null) {
            for (int i = 0; i < levels.size(); i++) {
                LearningLevelLine line = new LearningLevelLine();
                line.title1 = levels.get(i).title;
                line.title2 = levels.get(i).summary;
                line.title3 = "";
                line.level = i;
                if (levels.get(i).id == level_id) {
                    line.select = true;
                }
                data.add(line);
            }
        }

        mLevelCard.setData(data);
    }

    /**
     * Rebuilds the result area, then wires the plan button. The parameter data hides the data list
     * field of the same name.
     */
    private void loadTestResult(final TestResult data, final boolean isPlan) {
        JsonObject storage = Personalization.get().getStoragePhoto();
        // Clearing first keeps rows from piling up if this runs again.
        resultWrapper.removeAllViews();
        for (TestContent testContent : data.content) {
            // Inflated with no parent, so the row root's layout params are not resolved against
            // resultWrapper.
            View result_item = LayoutInflater.from(this).inflate(R.layout.test_result_item, null);
            CircleImageView user_photo = (CircleImageView) result_item.findViewById(R.id.user_photo);
            // Every row shows the same 80x80 thumbnail taken from the stored photo.
            Picasso.with(this).load(DisplayAdapter.getThumbnailBySize(storage, "80x80")).into(user_photo);
            TextView text_sentence = (TextView) result_item.findViewById(R.id.text_sentence);
            TextView text_score = (TextView) result_item.findViewById(R.id.text_score);
            // sentence holds scoring JSON; if its result is null, the row shows no words.
            ScoreResult scoreResult = Api.apiGson().fromJson(testContent.sentence, ScoreResult.class);
            text_sentence.setText("");
            // A null result is replaced by an empty list, so the loop is skipped.
            for (ScoreResult.WordsBean word : scoreResult.result != null ? scoreResult.result.words : new ArrayList<ScoreResult.WordsBean>()) {
                ScoreResult.ScoresBean subItem = word.scores;
                // The trailing space separates the words as they are appended.
                String str = word.word + " ";
                int score = subItem.overall;
                SpannableStringBuilder builder = new SpannableStringBuilder(str);
                // The colour is chosen from the word's overall score, split at 0 and at 70. For
                // example, 0 takes the first branch, 69 the second and 70 the last.
                if (score <= 0) {
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#fc6666"));
                    builder.setSpan(redSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (score < 70) {
                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#42c44e"));
                    builder.setSpan(blueSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#42c44e"));
                    builder.setSpan(greenSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                text_sentence.append(builder);
            }
            text_score.setText(String.valueOf(testContent.score) + "分");
            AudioItemLight audio_item_main = (AudioItemLight) result_item.findViewById(R.id.audio_item_main);
            audio_item_main.setMediaPath(testContent.audio);
            // The duration text is parsed as a float, multiplied by 1000 and truncated, so "2.5"
            // gives 2500; non-numeric text throws NumberFormatException.
            if (scoreResult.result != null && !TextUtils.isEmpty(scoreResult.result.duration))
                audio_item_main.setAudioTime((long) (Float.valueOf(scoreResult.result.duration) * 1000));
            audio_item_main.setAudioPlayer(audioPlayer);
            resultWrapper.addView(result_item);
        }

        // The listener is set again on each call and reads the isPlan parameter captured here, not
        // the field.
        btnBuyPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("test_result_study_plan_button_clicks_10_1_3");
                if (isPlan) {
                    ExplianDialog dialog = ExplianDialog.getInstance(LearningLevelCompleteActivity.this,
                            true, true);
                    dialog.setTileAndDes("选择报到入学后将不能再次进行测试，是否确认报到入学？", "")
                            .setLeftAndRightName("取消", "确定")
                            .setTitleGP(3, 15, 0, 15, 0)
                            .setListener(new ExplianDialog.DoAction() {
                                @Override
                                public void doRight() {
                                    // Recording the click makes a later loadTestResult hide the
                                    // button wrapper; it then broadcasts the path refresh action
                                    // and shows the WeChat dialog.
                                    AppConfig.clickEntrance(true);
                                    sendBroadcast(new Intent("com.gallabex.me.path.refresh"));
                                    LearningWechatDialog wechatDialog = LearningWechatDialog.newInstance();
                                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                    transaction.add(wechatDialog, "dialog");
                                    // Allowing state loss lets the dialog be added even after
                                    // state was saved, though it is then not restored.
                                    transaction.commitAllowingStateLoss();
                                }

                                @Override
                                public void doLeft() {

                                }
                            });
                } else if (mUserInfo != null && mUserInfo.extension != null) {
                    // Without a plan, this opens the study plan description in a web view, only if
                    // the user info has an extension, and then finishes this screen.
                    String study_plan_desc = mUserInfo.extension.study_plan_desc;
                    WebViewActivity.start(v.getContext(), study_plan_desc, "");
                    finish();
                }
            }
        });
        // The label and visibility follow the same flag; once entrance has been clicked, a planned
        // user no longer sees the buttons.
        if (isPlan) {
            btnBuyPlan.setText("报到入学");
            if (AppConfig.isClickEntrance()) btnWrapper.setVisibility(View.GONE);
        } else {
            btnBuyPlan.setText("定制学习计划");
        }
    }

    /**
     * Starts the screen with no extras, so onCreate takes the network path.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LearningLevelCompleteActivity.class));
    }

}
