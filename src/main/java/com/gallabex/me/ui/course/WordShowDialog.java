/*
 * Shows a popup with a word's definition, phonetics and optional pronunciation scores. A
 * constructor inflates the layout, builds the PopupWindow and binds views, and when scores are
 * given it fills the overall score and one colored box per phoneme. The four-argument constructor
 * then chooses which membership and pronunciation sections are visible. show opens the popup
 * behind a loading mask and fetches the definition from the learning-path API on the main thread,
 * and showContent fills the views and auto-plays the reference voice through the PlayListener.
 */
package com.gallabex.me.ui.course;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.WordDefinition;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.FetcherEventToCallback;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.LearningPathApi_10_0_3;
import com.gallabex.me.ui.study4learn.SubColorUtil;
import com.gallabex.me.ui.vip.VIPUtil;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.RecordingMask;
import com.tt.SkEgnManager;
import com.tt.entity.ScoreResult;
import com.wefika.flowlayout.FlowLayout;

import rx.android.schedulers.AndroidSchedulers;

public class WordShowDialog {


    private static final String TAG = "WordShowDialog";
    FrameLayout rootFrame;
    LinearLayout content_root;
    TextView tv_word_title;
    TextView tv_american_accent;
    TextView tv_word_translation;
    View btn_add_to_word_box;
    View play_american_title;
    View rootView;
    RecordingMask.LoadingMask loading_mask;
    View mLineSplit;
    LinearLayout mScoreWrapper;
    TextView mScoreText;
    FlowLayout mPhonemeWrapper;
    LinearLayout mScoreDetailWrapper;
    LinearLayout mPronounceWrapper;
    LinearLayout mRightProWrapper;
    LinearLayout mYourProWrapper;
    FrameLayout mDialogCloseWrapper;
    LinearLayout mAmericanAccent;
    TextView mStateVipNoRead;
    TextView mStateNoVipNoRead;
    TextView mSoundmarkKk;
    TextView mYourSoundmark;

    /**
     * Scores for this word, or null in the classic form. They color the user's phonetic and are
     * passed to the listener when the user's own recording is played.
     */
    ScoreResult.WordsBean wordsBean;

    private ViewGroup parentView;




    /**
     * Definition currently shown; it is null until the first showContent, and playvoice checks it
     * before playing.
     */
    WordDefinition word;
    private Context context;
    private PopupWindow window;

    public void showLoading() {
        content_root.setVisibility(View.GONE);
        loading_mask.show();
    }

    /**
     * Hides the loading mask and reveals the content. The add-to-word-box button is shown only
     * when word.id is above 0.
     */
    public void showContent(WordDefinition showContent) {
        this.word = showContent;
        tv_word_title.setText(showContent.word);
        // The font is loaded from assets again on every call.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "font/segoeui.ttf");
        tv_american_accent.setTypeface(font);
        tv_american_accent.setText(showContent.phonetic_kk);
        tv_word_translation.setText(showContent.simp_desc);
        mSoundmarkKk.setText(showContent.phonetic_kk);
        // The user's phonetic is built from the same kk phonetic string, colored by SubColorUtil
        // according to wordsBean.
        mYourSoundmark.setText(SubColorUtil.getColorString(showContent.phonetic_kk,wordsBean));
        loading_mask.hide();
        if (word.id <= 0) {
            btn_add_to_word_box.setVisibility(View.GONE);
        } else {
            btn_add_to_word_box.setVisibility(View.VISIBLE);
        }
        btn_add_to_word_box.setOnClickListener(new MyOnClickListener());
        content_root.setVisibility(View.VISIBLE);
        // An empty voice_kk hides the accent row; a non-empty one leaves the row's visibility
        // unchanged.
        if (TextUtils.isEmpty(word.voice_kk)) {
            mAmericanAccent.setVisibility(View.GONE);
        }
        // When a listener is set, the reference voice plays as soon as the content appears, even
        // if voice_kk is empty.
        if (mListener != null)
            mListener.play(word.voice_kk);

    }


    /**
     * Adds membership-dependent visibility on top of the three-argument form.
     */
    public WordShowDialog(final Context pContext, int maxHeight, ScoreResult.WordsBean scores, final UserInfo userInfo) {
        this(pContext, maxHeight, scores);

        // && binds tighter than ||, so this holds when the user has a vip type other than
        // "no_vip", or when quota.quota equals 1. For example, a no_vip user with quota 1 still
        // takes this branch.
        if (userInfo!=null&&userInfo.vip!=null&&!userInfo.vip.type.equals("no_vip")||userInfo!=null&&userInfo.quota.quota==1){
            // For this branch, scores present show the pronunciation comparison and hide the
            // accent row and both prompts. Without scores, the member prompt and the accent row
            // appear instead.
            if (scores!=null&&scores.scores!=null){
                mStateVipNoRead.setVisibility(View.GONE);
                mStateNoVipNoRead.setVisibility(View.GONE);
            }else{
                mStateVipNoRead.setVisibility(View.VISIBLE);
                mStateNoVipNoRead.setVisibility(View.GONE);
            }
            if (scores!=null&&scores.scores!=null){
                mPronounceWrapper.setVisibility(View.VISIBLE);
                mAmericanAccent.setVisibility(View.GONE);
            }else{
                mPronounceWrapper.setVisibility(View.GONE);
                mAmericanAccent.setVisibility(View.VISIBLE);
            }
        }else{
            // Otherwise the score detail and the pronunciation comparison are hidden. With scores
            // present the join-membership prompt appears; without scores neither prompt does.
            mScoreDetailWrapper.setVisibility(View.GONE);
            mPronounceWrapper.setVisibility(View.GONE);
            if (scores!=null&&scores.scores!=null){
                mStateNoVipNoRead.setVisibility(View.VISIBLE);
                mStateVipNoRead.setVisibility(View.GONE);
            }else{
                mStateVipNoRead.setVisibility(View.GONE);
                mStateNoVipNoRead.setVisibility(View.GONE);
            }
        }
        // The join prompt logs an analytics event, then hands off to VIPUtil.vipClickDo.
        mStateNoVipNoRead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppEvent.onEvent("recording_page_word_explaination_popup_join_membership_button_clicks_10_2_0");
                VIPUtil.vipClickDo(pContext);
            }
        });
        // Hides the user's-pronunciation row when the scoring engine's mode check matches
        // "native".
        if (SkEgnManager.mode == "native"){
            mYourProWrapper.setVisibility(View.GONE);
        }else{
            mYourProWrapper.setVisibility(View.VISIBLE);
        }


    }

    /** The classic course page's form: no scores to show. */
    public WordShowDialog(Context pContext, int maxHeight) {
        this(pContext, maxHeight, (ScoreResult.WordsBean) null);
    }

    /**
     * Base constructor: with scores the popup wraps its content, without them its height is
     * maxHeight; both forms are focusable.
     */
    public WordShowDialog(Context pContext, int maxHeight, final ScoreResult.WordsBean scores) {
        this.context = pContext;
        this.wordsBean = scores;
        LayoutInflater inflater = (LayoutInflater) pContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.course_word_show, null);

        if (scores!=null){
            window = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }else{
            window = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, maxHeight, true);

        }
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);


        ButterKnife.bind(this, rootView);
        // The loading mask is created here and attached over rootFrame; showLoading and
        // showContent toggle it.
        loading_mask = new RecordingMask.LoadingMask(pContext);
        loading_mask.attachTo(rootFrame);




        if (scores!=null) {
            mScoreWrapper.setVisibility(View.VISIBLE);
            ScoreResult.ScoresBean score=scores.scores;

            if (score!=null){
                // Three score bands, below 40, 40 to 69, and 70 or more, each get their own color;
                // for example, an overall of 65 takes the middle color. The phoneme boxes below
                // use the same bands.
                if (score.overall<40){
                    mScoreText.setTextColor(Color.parseColor("#fc6666"));
                } else if (score.overall<70) {
                    mScoreText.setTextColor(Color.parseColor("#ffcc00"));
                }else{
                    mScoreText.setTextColor(Color.parseColor("#42c44e"));
                }
                mScoreText.setText(score.overall+"");
            }
            // Clears old phoneme boxes, then adds one inflated box per phoneme showing the symbol
            // in brackets and its pronunciation score.
            mPhonemeWrapper.removeAllViews();
            if (scores.phonemes!=null&&scores.phonemes.size()>0){
                for (ScoreResult.PhonemeBean phonemeBean:scores.phonemes){
                    LinearLayout phonemeContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.phonemes, null);
                    FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    phonemeContainer.setLayoutParams(layoutParams);
                    TextView phoneme= (TextView) phonemeContainer.findViewById(R.id.phoneme);
                    TextView phonemeScore= (TextView) phonemeContainer.findViewById(R.id.score);
                    if (phonemeBean.pronunciation<40){
                        phonemeScore.setTextColor(Color.parseColor("#fc6666"));
                    } else if (phonemeBean.pronunciation<70) {
                        phonemeScore.setTextColor(Color.parseColor("#ffcc00"));
                    }else{
                        phonemeScore.setTextColor(Color.parseColor("#42c44e"));
                    }
                    phoneme.setText("["+phonemeBean.phoneme+"]");
                    phonemeScore.setText(phonemeBean.pronunciation+"");
                    mPhonemeWrapper.addView(phonemeContainer);
                }
            }
        }else{
            mScoreWrapper.setVisibility(View.GONE);
        }
        // The close area dismisses the popup window itself rather than only hiding rootFrame.
        mDialogCloseWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
    }

    /**
     * Uses the section's course_id and id as the word's source.
     */
    public void show(final String word, final SectionDetail pSectionDetail) {
        show(word, pSectionDetail.course_id, pSectionDetail.id);
    }

    /** The classic course page's form: the word comes from that course's section. */
    public void show(String word, com.gallabex.me.dao.Course course, com.gallabex.me.dao.Section section) {
        show(word, course.getId(), section.getId());
    }

    /**
     * Opens the popup at the top of the screen in the loading state, then requests the word; the
     * response callback runs on the main thread so it can update views.
     */
    private void show(final String word, final long fromCourseId, final long fromSectionId) {
        rootFrame.setVisibility(View.VISIBLE);
        window.showAtLocation(rootView, Gravity.TOP, 17, 17);

        showLoading();
        LearningPathApi_10_0_3.wordShow(word).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<WordDefinition>() {

                    @Override
                    public void doOnNext(WordDefinition wordDefinition) {
                        // A null response becomes a placeholder definition with the requested word
                        // and a fixed message, so the popup still leaves the loading state.
                        if (wordDefinition == null) {
                            wordDefinition = new WordDefinition();
                            wordDefinition.word = word;
                            wordDefinition.simp_desc = "魔方词库正在收录这一词汇~";
                        }
                        // A non-empty server error replaces the description so the user sees it.
                        if (!TextUtils.isEmpty(wordDefinition.error)) {
                            wordDefinition.simp_desc = wordDefinition.error;
                        }
                        // The source course and section ids are stored on the definition before it
                        // is shown.
                        wordDefinition.from_course_id = fromCourseId;
                        wordDefinition.from_section_id = fromSectionId;
                        if (WordShowDialog.this != null) {
                            showContent(wordDefinition);
                        }
                    }


                    @Override
                    public void doOnError(Throwable e) {
                        // On failure the error goes to ExceptionUtil and the loading mask stays
                        // visible.
                        ExceptionUtil.handleException(context, e);
                    }
                });
    }

    /**
     * Hides only the content frame; the popup window itself stays open.
     */
    public void hide() {
        rootFrame.setVisibility(View.GONE);
    }

    /**
     * Routes a tap by view id. The user's-pronunciation row plays the user's recording through the
     * WordsBean overload, and the accent and reference rows play voice_kk once a word is loaded.
     * Other ids are ignored.
     */
    public void playvoice(View v) {
        switch (v.getId()) {
            case R.id.your_pro_wrapper:
                if (mListener != null) {
                    mListener.play(wordsBean);
                }
                break;
            case R.id.american_accent:
            case R.id.right_pro_wrapper:
            case R.id.course_learn_dialog_card_play_american:
            case R.id.course_learn_dialog_card_american_accent_text:
                if (mListener != null && word != null)
                    mListener.play(word.voice_kk);
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses the popup and clears window, so a second call does nothing.
     */
    private void dismissPopupWindow() {
        Log.e(TAG, "dismissPopupWindow: " );
        if (window!=null){
            window.dismiss();
            window=null;
        }


    }

    /**
     * Adds the current word to the personal word box. On success it shows a toast and closes the
     * popup; on failure it passes the error to ExceptionUtil.
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Personalization.get().getWordBox().add(word, new FetcherEventToCallback.FetcherCallback() {
                @Override
                public void onComplete(DataFetcher.ExecuteCompletedEvent event) {
                    if (WordShowDialog.this.context != null) {
                        Toast.makeText(WordShowDialog.this.context, MEApplication.get().getString(R.string.fav_word_success), Toast.LENGTH_SHORT).show();
                        dismissPopupWindow();
                    }
                }

                @Override
                public void onError(DataFetcher.ErrorEvent event) {
                    if (WordShowDialog.this.context != null) {
                        ExceptionUtil.handleException(context, event.e);
                    }
                }
            });
        }
    }

    public void setListener(PlayListener pListener) {
        mListener = pListener;
    }

    PlayListener mListener;

    /**
     * Callers implement playback: one overload takes the reference voice string, the other the
     * user's scored word.
     */
    public interface PlayListener {
        void play(String voice_prefix);
        void play(ScoreResult.WordsBean wordsBean);
    }
}
