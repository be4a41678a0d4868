/*
 * Fills a score-detail card: up to two titled description blocks from a list of WordDesc, a
 * sentence whose words are colored by their individual score, and four scores, each shown as text
 * and as an HProgress bar. The two-argument setData stores the dialog item and hands the
 * descriptions to the one-argument setData. It then fills the scores from the item's scoreResult,
 * or shows zeros when there is none. The view fields are null until
 * ScoreDetailHeadCard_ViewBinding assigns them. Each setData call sets the description panel's
 * visibility from AppConfig.isShowDesc(), and click toggles it after that.
 */
package com.gallabex.me.ui.card.course;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.WordDesc;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.course.ScoreUtil;
import com.gallabex.me.widget.HProgress;
import com.tt.entity.ScoreResult;

import java.util.List;

public class ScoreDetailHeadCard extends BaseCardFrameCard<List<WordDesc>> {



    ImageView mIconImage;
    public FrameLayout mShowBt;
    public LinearLayout mDescWrapper;
    TextView mEnContent;
    TextView mScoreTextOverall;
    HProgress mProgressOverall;
    TextView mScoreTextIntegrity;
    HProgress mProgressIntegerity;
    TextView mScoreTextFluency;
    HProgress mProgressFluency;
    TextView mScoreTextPronunciation;
    HProgress mProgressPronunciation;
    LinearLayout mScoreDetailWrapper;
    LinearLayout mRootView;
    TextView mDescTitle1;
    TextView mDescContent1;
    TextView mDescTitle2;
    TextView mDescContent2;

    DialogItem dialogItem;

    public ScoreDetailHeadCard(Context context) {
        super(context);
    }

    public ScoreDetailHeadCard(Context context, int layoutId) {
        super(context, layoutId);
    }

    public ScoreDetailHeadCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(List<WordDesc> object) {

        // One buffer is reused for both blocks, and every desc string is followed by a newline, so
        // ["a","b"] becomes "a\nb\n", ending in a newline.
        StringBuffer stringBuffer = new StringBuffer();
        if (object != null) {
            // An empty list or a null first element leaves this block's views showing their
            // previous text. A present element must have a non-null desc list, or the loop throws
            // NullPointerException.
            if (object.size() > 0 && object.get(0) != null){
                mDescTitle1.setText(object.get(0).title);
                //第一部分
                for (String s : object.get(0).desc) {
                    stringBuffer.append(s).append("\n");
                }
                mDescContent1.setText(stringBuffer);
            }

            //第二部分
            if (object.size() > 1 && object.get(1) != null){
                mDescTitle2.setText(object.get(1).title);
                // Empties the buffer so the second block does not begin with the first block's
                // lines.
                stringBuffer.setLength(0);
                for (String s : object.get(1).desc) {
                    stringBuffer.append(s).append("\n");
                }
                mDescContent2.setText(stringBuffer);
            }


        }


        // This runs even when the list is null, so every setData resets the panel from the app
        // setting and undoes any earlier toggle made by click.
        if (!AppConfig.isShowDesc()){
            mIconImage.setImageResource(R.drawable.icon_shouqi);
            mDescWrapper.setVisibility(View.GONE);
        }else {
            mIconImage.setImageResource(R.drawable.icon_xiala);
            mDescWrapper.setVisibility(View.VISIBLE);
        }

    }

    /**
     * object must be non-null. desc goes unchanged to the other setData, which accepts null.
     */
    public void setData( DialogItem object , List<WordDesc> desc) {
        dialogItem = object;

        this.setData(desc);

        if (object.scoreResult != null) {

            // scoreResult.result must be non-null here. With no words, mEnContent keeps whatever
            // text it already had.
            if (object.scoreResult.result.words != null && object.scoreResult.result.words.size() > 0) {
                // Cleared before appending so a repeated call does not add the words a second
                // time.
                mEnContent.setText("");
                List<ScoreResult.WordsBean> ws = object.scoreResult.result.words;
                for (ScoreResult.WordsBean w : ws) {
                    ScoreResult.ScoresBean o = w.scores;
                    // The trailing space separates words, and the color span covers that space
                    // too.
                    String word = w.word + " ";

                    int i = o.overall;
                    SpannableStringBuilder sb;

                    sb = new SpannableStringBuilder(word);
                    // Thresholds on each word's overall score: under 40 gets the first color, 40
                    // to 69 the second, and 70 or more the third. For example, 55 fails i < 40,
                    // passes i < 70 and takes the second branch.
                    if (i < 40) {
                        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#fc6666")), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (i < 70) {
                        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffcc00")), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#42c44e")), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    mEnContent.append(sb);

                }
            }

            // Concatenating with "" turns each numeric score into text. The same four values then
            // drive the bars.
            mScoreTextOverall.setText("" + object.scoreResult.result.overall);
            mScoreTextFluency.setText("" + object.scoreResult.result.fluency);
            mScoreTextIntegrity.setText("" + object.scoreResult.result.integrity);
            mScoreTextPronunciation.setText("" + object.scoreResult.result.pronunciation);
            setProgress(mProgressOverall, object.scoreResult.result.overall);
            setProgress(mProgressFluency, object.scoreResult.result.fluency);
            setProgress(mProgressIntegerity, object.scoreResult.result.integrity);
            setProgress(mProgressPronunciation, object.scoreResult.result.pronunciation);
        } else {
            // Without a score result, the plain trimmed content_en is shown uncolored. content_en
            // must be non-null.
            mEnContent.setText(object.content_en.trim(), TextView.BufferType.SPANNABLE);
            mScoreTextOverall.setText("0");
            mScoreTextFluency.setText("0");
            mScoreTextIntegrity.setText("0");
            mScoreTextPronunciation.setText("0");
            setProgress(mProgressOverall, 0);
            setProgress(mProgressFluency, 0);
            setProgress(mProgressIntegerity, 0);
            setProgress(mProgressPronunciation, 0);
        }
    }
    /**
     * The bar color comes from ScoreUtil.getColor on the raw score, and the target is the score
     * divided by 100, so 85 gives 0.85.
     */
    private void setProgress(HProgress progress, float overall) {
        progress.setH_finish_color(ScoreUtil.getColor(overall));
        progress.setH_target_progress(overall / 100);
    }

    /**
     * Toggles by the panel's current visibility and swaps the icon to match. It does not write
     * back to AppConfig, so the next setData returns to the setting.
     */
    public void click(View v) {

        if (mDescWrapper.getVisibility() == View.VISIBLE) {

            mIconImage.setImageResource(R.drawable.icon_shouqi);
            mDescWrapper.setVisibility(View.GONE);
        } else {
            mIconImage.setImageResource(R.drawable.icon_xiala);
            mDescWrapper.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Layout inflated for this card. It must contain every id the binding looks up, because each
     * lookup is required and fails when the view is absent.
     */
    @Override
    public int Rid() {
        return R.layout.score_desc_card;
    }


}
