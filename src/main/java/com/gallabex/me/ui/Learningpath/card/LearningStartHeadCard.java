/*
 * Header card for the learning start screen that shows an honour description and a test label, and
 * leads to the learning path, the level plan, the ability test or its report, and an honour page
 * in a web view. The test result given to setData decides both the label text and where levelTest
 * goes.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.learningpath.HonourTotal;
import com.gallabex.me.dto.test.TestResult;
import com.gallabex.me.ui.Learningpath.LearningLevelCompleteActivity;
import com.gallabex.me.ui.Learningpath.LearningLevelPlanActivity;
import com.gallabex.me.ui.Learningpath.LearningPathActivity;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.test.AbilityTestActivity;

public class LearningStartHeadCard extends BaseCardFrameCard<HonourTotal> {
    TextView honourText;
    LinearLayout honourWrapper;
    TextView learningTestLabel;
    private TestResult mTestResult;

    public LearningStartHeadCard(Context context) {
        super(context );
    }

    public LearningStartHeadCard(Context context, int resId) {
        super(context, resId);
    }

    public LearningStartHeadCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This version does nothing; content is bound only by the two-argument setData, which also
     * needs the test result.
     */
    @Override
    public void setData(HonourTotal s) {

    }


    public void setData(HonourTotal s,TestResult testResult) {
        if (s != null) {
            // Appending an empty string makes setText take the value as text; with s null the
            // previous text stays.
            honourText.setText(s.total_desc + "");
        }
        mTestResult = testResult;
        // already_test equal to 1 marks a finished test; any other value, or a null result, shows
        // the label for taking the test.
        if (testResult != null && testResult.already_test == 1) {
            learningTestLabel.setText("测试报告");
        } else {
            learningTestLabel.setText("水平测试");
        }
    }

    public void levelPath() {
        LearningPathActivity.startActivity(context);
    }

    public void levelPlan() {
        LearningLevelPlanActivity.start(context);
    }

    public void levelTest() {
        // The entrance flag is set before either screen is started.
        AppConfig.clickEntrance(true);
        // Uses the same rule as the label in setData, so the label and the destination agree.
        if (mTestResult != null && mTestResult.already_test == 1) {
            LearningLevelCompleteActivity.startActivity(context);
        } else {
            AbilityTestActivity.startActivity(context);
        }
    }

    public void toHonour() {
        // Opens a fixed page, with an empty string as the second argument to
        // WebViewActivity.start.
        WebViewActivity.start(context, "http://www.learning-app.example/app/new_diploma", "");
    }

    @Override
    public int Rid() {
        return R.layout.learning_start_head;
    }


}
