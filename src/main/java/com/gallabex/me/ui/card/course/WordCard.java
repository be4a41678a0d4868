/*
 * Shows one word with its phonetic text. When a score result is attached, it also shows an overall
 * score and one chip per phoneme, each coloured by score band. Playback happens elsewhere: taps on
 * the two pronunciation rows pass the WordDefinition to a PlayAudioListener supplied by the
 * caller. setData can run again for a new word. The phoneme chips are rebuilt on every call, but
 * the score text is rewritten only when scores exist.
 */
package com.gallabex.me.ui.card.course;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.WordDefinition;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.study4learn.SubColorUtil;
import com.gallabex.me.util.LogUtil;
import com.telrotro.api.Api;
import com.tt.SkEgnManager;
import com.tt.entity.ScoreResult;
import com.wefika.flowlayout.FlowLayout;

public class WordCard extends BaseCardFrameCard<WordDefinition> {

    private static final String TAG = "WordCard";
    TextView mWordTitle;
    TextView mScoreText;
    FlowLayout mPhonemeWrapper;
    LinearLayout mScoreDetailWrapper;
    LinearLayout mScoreWrapper;
    TextView mPhoneticKk;
    LinearLayout mStandardPronunciation;
    TextView mYourPhonetic;
    LinearLayout mYourPronunciation;
    LinearLayout mContent;
    FrameLayout mWordShowRoot;
    /**
     * May stay null. Clicks check it when they happen, so setListener can be called before or
     * after setData.
     */
    private PlayAudioListener mListener;
    private boolean isPlay;
    MediaPlayer mPlayer;

    public void setPlayer(MediaPlayer player) {
        mPlayer = player;
    }

    public WordCard(Context context) {
        super(context);
    }

    public WordCard(Context context, int styleId) {
        super(context, styleId);
    }

    public WordCard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void setData(final WordDefinition word) {
        LogUtil.dWhenDebug("WordCard", "单词  ============================== " + word.word);
        LogUtil.dWhenDebug("WordCard", "单词  ============================== " + Api.apiGson().toJson(word));
        mWordTitle.setText(word.word);
        // Loads the typeface from assets on every setData call; a missing asset file makes this
        // throw.
        Typeface kkTypeFace = Typeface.createFromAsset(context.getAssets(), "font/segoeui.ttf");
        mPhoneticKk.setTypeface(kkTypeFace);
        mPhoneticKk.setText(word.phonetic_kk);

        // Both pronunciation rows appear only when voice_kk is non-empty; the mode check at the
        // end may hide the user's row again.
        if (!TextUtils.isEmpty(word.voice_kk)) {
            mStandardPronunciation.setVisibility(VISIBLE);
            mYourPronunciation.setVisibility(VISIBLE);
        } else {
            mStandardPronunciation.setVisibility(GONE);
            mYourPronunciation.setVisibility(GONE);
        }
        LogUtil.dWhenDebug(TAG, "添加 音素打分 === ");
        // wordsBean carries the score result; without it the whole score area is hidden.
        if (word.wordsBean != null) {
            mScoreWrapper.setVisibility(VISIBLE);
            ScoreResult.ScoresBean score = word.wordsBean.scores;
            // Without scores, the score text keeps the colour and value from the previous word.
            if (null != score) {
                // Overall bands are below 40, 40 to 69, and 70 and up, each with its own colour;
                // e.g. 65 takes the middle one.
                if (score.overall < 40) {
                    mScoreText.setTextColor(Color.parseColor("#fc6666"));
                } else if (score.overall < 70) {
                    mScoreText.setTextColor(Color.parseColor("#ffcc00"));
                } else {
                    mScoreText.setTextColor(Color.parseColor("#42c44e"));
                }
                LogUtil.dWhenDebug(TAG, "添加 单词得分 === " + score.overall);
                mScoreText.setText(score.overall + "");
            }

            // Clears chips from a previous word so that rebinding does not stack them.
            mPhonemeWrapper.removeAllViews();
            // The chips and the user's coloured phonetic are built only when there is at least one
            // phoneme.
            if (word.wordsBean.phonemes != null && word.wordsBean.phonemes.size() > 0) {
                mYourPhonetic.setText(SubColorUtil.getColorString(word.phonetic_kk, word.wordsBean));
                if (TextUtils.isEmpty(word.phonetic_kk))
                    mPhoneticKk.setText(SubColorUtil.getStringPhoneTic(word.phonetic_kk, word.wordsBean));

                for (ScoreResult.PhonemeBean aPhonemeBean : word.wordsBean.phonemes) {
                    // Inflated with no parent, so the FlowLayout params must be set explicitly.
                    LinearLayout phoneme = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.phonemes, null);
                    phoneme.setLayoutParams(new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    TextView content = (TextView) phoneme.findViewById(R.id.phoneme);
                    TextView score_p = (TextView) phoneme.findViewById(R.id.score);

                    // Phoneme bands are stricter than the overall ones: below 60, 60 to 79, and 80
                    // and up; e.g. 75 gets the middle colour.
                    if (aPhonemeBean.pronunciation < 60) {
                        score_p.setTextColor(Color.parseColor("#fc6666"));
                    } else if (aPhonemeBean.pronunciation < 80) {
                        score_p.setTextColor(Color.parseColor("#ffcc00"));
                    } else {
                        score_p.setTextColor(Color.parseColor("#42c44e"));
                    }
                    content.setText("[" + aPhonemeBean.phoneme + "]");
                    score_p.setText(aPhonemeBean.pronunciation + "");
                    mPhonemeWrapper.addView(phoneme);
                    LogUtil.dWhenDebug(TAG, "音素 === " + aPhonemeBean.phoneme + ",bean.phoneme ==  " + aPhonemeBean.pronunciation);
                }
            }

        } else {

            mScoreWrapper.setVisibility(GONE);
        }

        // The listeners capture this call's word, and a later setData replaces them with listeners
        // for the new word.
        mYourPronunciation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.playYourAudio(word);
            }
        });
        mStandardPronunciation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.playStandarAudio(word);
            }
        });

        // In native mode the user's row is hidden whatever voice_kk said.
        if (SkEgnManager.mode == "native") {
            mYourPronunciation.setVisibility(View.GONE);
        } else {
            mYourPronunciation.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(PlayAudioListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks for the two pronunciation rows; each receives the word whose row was tapped.
     */
    public interface PlayAudioListener {


        void playYourAudio(WordDefinition word);

        void playStandarAudio(WordDefinition pronunciation);
    }


    @Override
    public int Rid() {
        return R.layout.score_word_card;
    }
}
