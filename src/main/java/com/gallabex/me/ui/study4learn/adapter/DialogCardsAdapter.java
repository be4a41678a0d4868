/*
 * Binds the dialog lines of a study section to cards in a RecyclerView, one DialogItem per card,
 * and draws each English line either as hidden gray blocks or as score-colored text with
 * underlined key phrases. onBindViewHolder sets the progress label, timing, subtitle toggle, score
 * panel and tap handlers, and leaves playback to the hosting StudyAudioActivity's controllers. A
 * single SubMediaPlayer for the learner's recorded audio is shared by all cards and replaced on
 * binds and word taps, while an SMediaPlayer plays reference pronunciations. addAll sorts each
 * batch by start time before appending it, and release() frees both players when the screen is
 * done.
 */
package com.gallabex.me.ui.study4learn.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerViewEx;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.text.style.UpdateAppearance;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.course.ScoreDetailActivity;
import com.gallabex.me.ui.course.WordShowDialog;
import com.gallabex.me.ui.course.player.SMediaPlayer;
import com.gallabex.me.ui.course.player.SubMediaPlayer;
import com.gallabex.me.ui.study4learn.activity.StudyAudioActivity;
import com.gallabex.me.ui.vip.VIPUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.PunctuationUtil;
import com.gallabex.me.widget.WordPicker;
import com.tt.entity.ScoreResult;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class DialogCardsAdapter extends RecyclerViewEx.Adapter<CardViewHolder> {

    /**
     * Paints a filled rectangle as wide as the text it covers, so a line keeps its layout while
     * its words are hidden.
     */
    public  class RoundedBackgroundSpan extends ReplacementSpan {
        private static final String TAG = "RoundedBackgroundSpan";
        private  final int mPadding;
        private  int mBackgroundColor;
        private  int mTextColor;
        public RoundedBackgroundSpan(int backgroundColor, int textColor) {
            super();
            mBackgroundColor = backgroundColor;
            mTextColor= textColor;
            mPadding=10;
        }
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {
            // The font metrics are left untouched, so the masked run takes the same width and line
            // height as the plain word.
            return (int)paint.measureText(text.subSequence(start, end).toString());
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            // Only a background block is drawn, the word itself stays hidden
            float v = paint.measureText(text.subSequence(start, end).toString());
            paint.setColor(mBackgroundColor);
            // The block runs from the top of the line to top + text size + descent; for example,
            // text size 40 and descent 10 give a 50-pixel-high block. The shared paint's color is
            // changed here.
            canvas.drawRect(x, top,
                    x+v,paint.getTextSize()+top+paint.descent(), paint);
        }
    }

    /**
     * Draws an underline in a chosen color; UpdateAppearance marks it as a span that changes only
     * appearance, not layout.
     */
    class ColoredUnderlineSpan extends CharacterStyle implements UpdateAppearance {

        private final int mColor;

        public ColoredUnderlineSpan(final int color) {
            mColor = color;
        }

        @Override
        public void updateDrawState(final TextPaint tp) {
            // The colored underline setter is hidden, so it is called reflectively
            try {
                final Method method = TextPaint.class.getMethod("setUnderlineText", int.class, float.class);
                method.invoke(tp, mColor, 5f);
            } catch (final Exception e) {
                tp.setUnderlineText(true);
            }
        }
    }


    /**
     * Backing list for the adapter; adapter positions index it directly and the click handlers
     * read items from it.
     */
    LinkedList<DialogItem> dialogItemList = new LinkedList<>();
    private long mSectionId;
    private static final String TAG = "DialogCardsAdapter";
    /**
     * Decides whether full score details or the membership prompt is shown; a new user set through
     * setCurUser takes effect on the next bind.
     */
    private UserInfo curUser;
    /**
     * Hosting activity; the adapter reads its language state, current dialog item, media
     * controllers and section detail.
     */
    private StudyAudioActivity context;
    /**
     * Plays reference pronunciation URLs from the word dialog; created in the constructor and set
     * to null by release().
     */
    private SMediaPlayer mSPlayer;
    /**
     * Player for the learner's recorded audio, shared by every card; at most one instance exists
     * at a time.
     */
    private SubMediaPlayer mSubMediaPlayer;
    /**
     * Only lines that belong to this role look up per-word scores when a word is tapped.
     */
    private long mRoleId;
    private UserInfo cooper;

    public DialogCardsAdapter(StudyAudioActivity activity, long sectionId, long roleId,UserInfo cooper,UserInfo curUser) {
        super();
        this.mSectionId = sectionId;
        this.curUser = curUser;
        this.context = activity;
        this.mRoleId = roleId;
        this.cooper = cooper;
        // Stable ids come from dialog_id, so each item in the list needs a distinct dialog_id.
        setHasStableIds(true);
        mSPlayer = new SMediaPlayer();
    }

    public void setCurUser(UserInfo user){
        this.curUser = user;
    }

    @Override
    public CardViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_dialog_card, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CardViewHolder vh, final int position) {
        final DialogItem dialogItem = dialogItemList.get(position);
        vh.data = dialogItem;
        // Position is zero-based, so the third card of ten shows "3/10".
        vh.mCourseDialogCardProgress
                .setText((position + 1) + "/" +
                        getItemCount());

        // 语言设置

        switch (context.getLanguageState()){

            case 1:

                vh.mCourseDialogCardEn.setVisibility(View.VISIBLE);
                vh.mCourseDialogCardCn.setVisibility(View.VISIBLE);

                break;
            case 2:
                vh.mCourseDialogCardEn.setVisibility(View.VISIBLE);
                vh.mCourseDialogCardCn.setVisibility(View.VISIBLE);

                break;
            case 3:

                vh.mCourseDialogCardEn.setVisibility(View.GONE);
                vh.mCourseDialogCardCn.setVisibility(View.GONE);
                break;
            case 4:
                vh.mCourseDialogCardEn.setVisibility(View.GONE);
                vh.mCourseDialogCardCn.setVisibility(View.GONE);
                break;

        }



        vh.enStr = dialogItem.content_en;
        // Times are differences in milliseconds; time_begin 1200 and time_end 4700 give 3500,
        // shown as "3.5" and used as the bar maximum of 3.5.
        float duration = (dialogItem.time_end - dialogItem.time_begin);
        vh.mCourseDialogCardOriTime.setText(String.format(context.getString(R.string.ori_time_usage_template), duration / 1000f + ""));
        vh.mHProgress.setH_max(duration/ 1000.0f);
        // Both play buttons play the activity's current dialog item, not necessarily this card's
        // item, after switching to the normal or slow controller.
        vh.mCourseDialogCardReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                vh.mCourseDialogCardReplay.setSelected(true);
                vh.mCourseDialogCardSlowPlay.setSelected(false);
                DialogItem curDialogItem = context.getCurDialogItem();
                context.switchMediaController(context.mNormalStateController);
                context.mNormalStateController.playDialog(curDialogItem);
            }
        });

        vh.mCourseDialogCardSlowPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                vh.mCourseDialogCardReplay.setSelected(false);
                vh.mCourseDialogCardSlowPlay.setSelected(true);
                DialogItem curDialogItem = context.getCurDialogItem();
                context.switchMediaController(context.mSlowStateController);
                context.mSlowStateController.playDialog(curDialogItem);

            }
        });

        vh.mCourseDialogCardCn.setText(dialogItem.content_cn);
        // Hidden subtitles mask the English words with gray blocks and hide the Chinese line;
        // shown subtitles color the words by score and show the Chinese line.
        if (!dialogItem.isShowEn){
            vh.mShowEn.setText("显示字幕");
            addGraySpaceWord(vh.mCourseDialogCardEn,dialogItem);
            vh.mCourseDialogCardCn.setVisibility(View.GONE);
        }else{
            vh.mShowEn.setText("隐藏字幕");
            addUnderlineWord(vh.mCourseDialogCardEn,dialogItem);
            vh.mCourseDialogCardCn.setVisibility(View.VISIBLE);
        }

        // The tag holds the position at bind time; the click reads it back to find the item to
        // toggle.
        vh.mShowEn.setTag(position);
        vh.mShowEn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogItem dialogItem1 = dialogItemList.get(Integer.parseInt(vh.mShowEn.getTag().toString()));
                if(dialogItem1.isShowEn){

                    dialogItem1.isShowEn = false;
                }else{
                    dialogItem1.isShowEn = true;
                }

                // A full rebind redraws every card, so the toggled card switches mode and every
                // tag gets its current position again.
                notifyDataSetChanged();
            }
        });

        File mRecordFile = new File(dialogItem.getRecordFilePath());
        if (mRecordFile.exists()) {
            // Size in bytes times 1000 divided by 88200; a 176400-byte file gives 2000. A missing
            // file gives 0.
            vh.setDuration(mRecordFile.length() * 1000 / 88200);
        }else {
            vh.setDuration(0);
        }
        if (dialogItem.scoreResult!=null  ){
            vh.mTimeWrapper.setVisibility(View.GONE);
            vh.mScoreWrapper.setVisibility(View.VISIBLE);
            vh.mOverallScoreText.setText("" +dialogItem.scoreResult.result.overall);
            // && binds tighter than ||, so details show when the user has a vip whose type is not
            // "no_vip", or when the user's quota value is 1. Otherwise the three sub-scores show
            // "?".
            if(curUser!=null && curUser.vip!=null && !curUser.vip.type.
                        equals("no_vip")||(curUser!=null && curUser.quota.quota == 1)){
                vh.mPronunciationScoreText.setText(""+dialogItem.scoreResult.result.pronunciation);
                vh.mIntegrityScoreText.setText(""+dialogItem.scoreResult.result.integrity);
                vh.mFluencyScoreText.setText(""+dialogItem.scoreResult.result.fluency);
                vh.mVipDetail.setVisibility(View.VISIBLE);
                vh.mNoVipDetail.setVisibility(View.GONE);
            }else{
                vh.mPronunciationScoreText.setText("?");
                vh.mFluencyScoreText.setText("?");
                vh.mIntegrityScoreText.setText("?");
                vh.mVipDetail.setVisibility(View.GONE);
                vh.mNoVipDetail.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(dialogItem.scoreResult.audioUrl)){
                // Each bind of a card with recorded audio drops the previous player. Only the most
                // recently bound card's audio stays loaded, until a word dialog loads its own
                // card's audio.
                if ( mSubMediaPlayer!=null ){
                    mSubMediaPlayer.release();
                    mSubMediaPlayer = null;

                }
                if(mSubMediaPlayer==null) {
                    mSubMediaPlayer = new SubMediaPlayer("https://"+dialogItem.scoreResult.audioUrl + ".mp3");
                }
            }

        }else {
            vh.mTimeWrapper.setVisibility(View.VISIBLE);
            vh.mScoreWrapper.setVisibility(View.GONE);
        }
        // 点击每个英文单词
        addWordShow(dialogItem, vh);

        vh.mVipDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScoreDetailActivity.start(context,dialogItem);
                AppEvent.onEvent("recording_page_check_score_button_clicks_11_0_0");
            }
        });
        vh.mNoVipDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEvent.onEvent("recording_page_join_membership_button_clicks_10_2_0");
                VIPUtil.vipClickDo(context);
            }
        });
        vh.mScoreDetailWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vh.mVipDetail.getVisibility() == View.VISIBLE){
                    ScoreDetailActivity.start(context,dialogItem);
                }else{
                    VIPUtil.vipClickDo(context);
                }
            }
        });


    }

    /**
     * Makes each English word tappable; a tap needs a network connection and otherwise only shows
     * a toast. Online, it looks up the score entry for the tapped occurrence, loads this card's
     * recorded audio, opens the word dialog at 9/16 of the screen width and pauses the activity's
     * playback.
     */
    private void addWordShow(final DialogItem dialogItem ,final CardViewHolder vh) {
        WordPicker.WordPickerOptions wordPickerOptions = new WordPicker.WordPickerOptions();
        wordPickerOptions.selectedTextColor = Color.RED;
        wordPickerOptions.highLightColor = Color.parseColor("#3dafd4");
        wordPickerOptions.wordPickListener = new WordPicker.OnWordPickListener() {
            @Override
            public void onWordPick(String selectedWord, TextView view) {
                if (NetworkUtil.isNetConnecting()) {
                    ScoreResult.WordsBean currentWordsBean = null;
                    // Scores are looked up only for lines of the learner's role that have a
                    // non-empty per-word score list; otherwise the dialog gets a null entry.
                    if (dialogItem.isBelongToRole(mRoleId) && (dialogItem.scoreResult != null)
                            && (dialogItem.scoreResult.result.words != null)
                            &&(dialogItem.scoreResult.result.words.size()>0)){
                        int currentWordIndex = getWordIndex(dialogItem, selectedWord, view);
                        // getWordIndex returns the token count when nothing matches, and this
                        // bound check then leaves the entry null.
                        if (currentWordIndex < dialogItem.scoreResult.result.words.size()) {
                            currentWordsBean = dialogItem.scoreResult.result.words.get(currentWordIndex);
                        }
                    }
                    // The previous card's player is released first, so the dialog's "your
                    // pronunciation" button plays this card's recording. With no audio URL the
                    // player stays null and that button does nothing.
                    if (mSubMediaPlayer != null) {
                        mSubMediaPlayer.release();
                        mSubMediaPlayer = null;
                    }
                    if (dialogItem.scoreResult != null && !TextUtils.isEmpty(dialogItem.scoreResult.audioUrl)) {
                        mSubMediaPlayer = new SubMediaPlayer("https://"+dialogItem.scoreResult.audioUrl + ".mp3");
                    }
                    WordShowDialog wordShowDialog = new WordShowDialog(context, DisplayAdapter.getWidthPixels() * 9 / 16, currentWordsBean,curUser);
                    wordShowDialog.setListener(new WordShowDialog.PlayListener() {
                        @Override
                        public void play(String url) {
                            mSPlayer.play(url);
                            AppEvent.onEvent("recording_page_word_explaination_popup_correct_pronunciation_clicks_11_0_0");
                        }

                        @Override
                        public void play(ScoreResult.WordsBean word) {
                            if (mSubMediaPlayer != null) {
                                mSubMediaPlayer.start(word);
                            }
                            AppEvent.onEvent("recording_page_word_explaination_popup_your_pronunciation_clicks_11_0_0");

                        }
                    });
                    // Removes backslashes, quotes, colons, commas, periods, exclamation marks and
                    // question marks, in both ASCII and full-width forms, before the lookup; for
                    // example, "hello," becomes "hello".
                    wordShowDialog.show(selectedWord.replaceAll("[\\\\\"’‘“”:：,，.。!！？?]", ""),context.mSectionDetail);
                    if (context.mCurrentMediaController!=null&&context.mCurrentMediaController.isPlaying()){
                        context.mCurrentMediaController.pause();
                    }
                } else {
                    Toast.makeText(context, R.string.word_box_offline_msg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Returns false for every word, so no word is highlighted through this matcher.
        wordPickerOptions.highlightMatcher=new WordPicker.IHighlightMatcher(){
            @Override
            public boolean match(String selectedWord){
                return false;
            }
        };
        WordPicker.markWordsToPickable(vh.mCourseDialogCardEn, wordPickerOptions);
        // LinkMovementMethod makes clickable spans in the text respond to taps.
        vh.mCourseDialogCardEn.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void addGraySpaceWord(TextView courseDialogCardEn, DialogItem dialogItem) {

        addGraySpaceWord1(courseDialogCardEn,dialogItem);
    }

    /**
     * Rebuilds the line from its space-separated tokens: a space goes before the next token unless
     * that token is a lone punctuation mark, and a "-" token starts a new line. For example,
     * tokens Hi , Tom - Yes become "Hi, Tom \n-Yes". Each space-separated chunk is then covered by
     * a gray block, and the gaps between chunks stay visible.
     */
    private void addGraySpaceWord1(TextView courseDialogCardEn, DialogItem dialogItem) {
        if(TextUtils.isEmpty(dialogItem.content_en)){
            return;
        }
        StringBuffer mStringBuffer = new StringBuffer();
        String[] split1 = dialogItem.content_en.trim().split(" ");

        for (int i = 0; i < split1.length; i++) {

            mStringBuffer.append(split1[i]);
            if(!split1[i].equals("-")) {
                if (i + 1 < split1.length) {
                    if (!split1[i + 1].matches("\\p{P}") || (split1[i + 1].equals("-"))) {
                        mStringBuffer.append(" ");
                    }
                    //再中间添加换行符
                    if(split1[i+1].equals("-")){
                        mStringBuffer.append("\n");
                    }
                }
            }
        }

        SpannableString spannableString = new SpannableString(mStringBuffer.toString());

        // Splitting the rebuilt text on spaces and adding the lengths back one space at a time
        // gives each chunk's start and end in spannableString.
        String[] split = mStringBuffer.toString().split(" ");

        mStringBuffer.setLength(0);
        for (String value  : split) {
            int start = mStringBuffer.length();
            mStringBuffer.append(value);
            int end = mStringBuffer.length();
             spannableString.setSpan(new RoundedBackgroundSpan(Color.GRAY, Color.RED),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mStringBuffer.append(" ");
        }
        courseDialogCardEn.setText(spannableString);
    }

    /**
     * Uses the same spacing and gray-block masking as addGraySpaceWord1 on content_cn. It returns
     * early when content_en, not content_cn, is empty.
     */
    private void addGraySpaceWordCn(TextView courseDialogCardCn, DialogItem dialogItem) {
        if(TextUtils.isEmpty(dialogItem.content_en)){
            return;
        }
        StringBuffer mStringBuffer = new StringBuffer();
        String[] split1 = dialogItem.content_cn.trim().split(" ");

        for (int i = 0; i < split1.length; i++) {

            mStringBuffer.append(split1[i]);
            if(!split1[i].equals("-")) {
                if (i + 1 < split1.length) {
                    if (!split1[i + 1].matches("\\p{P}") || (split1[i + 1].equals("-"))) {
                        mStringBuffer.append(" ");
                    }
                    //再中间添加换行符
                    if(split1[i+1].equals("-")){
                        mStringBuffer.append("\n");
                    }
                }
            }
        }

        SpannableString spannableString = new SpannableString(mStringBuffer.toString());

        String[] split = mStringBuffer.toString().split(" ");

        mStringBuffer.setLength(0);
        for (String value  : split) {
            int start = mStringBuffer.length();
            mStringBuffer.append(value);
            int end = mStringBuffer.length();
            spannableString.setSpan(new RoundedBackgroundSpan(Color.GRAY, Color.RED),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mStringBuffer.append(" ");
        }
        courseDialogCardCn.setText(spannableString);
    }


    /**
     * Shows the English line with each word colored by its score and chosen phrases underlined. It
     * first rebuilds the spacing as in addGraySpaceWord1, with tokens that PunctuationUtil matches
     * rewritten by it first.
     */
    private void addUnderlineWord(TextView courseDialogCardEn, DialogItem dialogItem) {
        if(TextUtils.isEmpty(dialogItem.content_en)){
            return;
        }
        StringBuffer mStringBuffer = new StringBuffer();

        String[] split1 = dialogItem.content_en.trim().split(" ");

        for (int i = 0; i < split1.length; i++) {
            String s = split1[i];
            if(PunctuationUtil.matcher(s)){
                s = PunctuationUtil.replacePAll(s);
            }
            mStringBuffer.append(s);
            if(!split1[i].equals("-")) {
                if (i + 1 < split1.length) {
                    if (!split1[i + 1].matches("\\p{P}") || (split1[i + 1].equals("-"))) {
                        mStringBuffer.append(" ");
                    }
                    //再中间添加换行符
                    if(split1[i+1].equals("-")){
                        mStringBuffer.append("\n");
                    }
                }
            }
        }

       LogUtil.dWhenDebug(TAG,"addUnderlineWord: ==="+dialogItem.content_en);

        // The rebuilt text replaces content_en on the item itself, so later binds and getWordIndex
        // for word taps work on this rebuilt form.
        dialogItem.content_en = mStringBuffer.toString();
        String[] split = dialogItem.content_en.trim().split(" ");

        SpannableString spannableString = new SpannableString(mStringBuffer.toString());
       mStringBuffer.setLength(0);
       int j =0;
        // Applies the same spacing rule to the rebuilt tokens while recording where each token
        // starts and ends. A "-" token is neither colored nor matched against a score.
        for (int i = 0; i < split.length; i++) {
            int start = mStringBuffer.length();
            mStringBuffer.append(split[i]);
            int end = mStringBuffer.length();
            if(!split[i].equals("-")) {
                if (i + 1 < split.length) {
                    if (!split[i + 1].matches("\\p{P}") || (split[i + 1].equals("-"))) {
                        mStringBuffer.append(" ");
                    }
                    if(split[i+1].equals("-")){
                        mStringBuffer.append("\n");
                    }
                }
                LogUtil.dWhenDebug(TAG,"addUnderlineWord: "+mStringBuffer.toString());
                // j walks the per-word score list in order and moves on only when a score entry
                // matches the current token. Line breaks are removed first, so the token "\n-Yes"
                // is compared as "-Yes".
                if(dialogItem.scoreResult!=null&&(dialogItem.scoreResult.result.words != null)&&(j<dialogItem.scoreResult.result.words.size())) {
                    ScoreResult.WordsBean wordsBean = dialogItem.scoreResult.result.words.get(j);

                    // Only advance to the next scored word once it matches the displayed one
                    if (wordsBean != null && (wordsBean.word != null) && (wordsBean.word.contains(split[i].replaceAll("\r|\n", "")))) {
                        if (wordsBean.scores != null) {
                            LogUtil.dWhenDebug(TAG,"addUnderlineWord_2: "+wordsBean.word);
                            int score = wordsBean.scores.overall;
                            // Overall below 40 gives red, 40 to 69 gives yellow and 70 or more
                            // gives green; a score of 65 is yellow. The flag 33 is the value of
                            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                            if (score < 40) {
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fc6666")), start, end, 33);
                            } else if (score < 70) {
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffcc00")), start, end, 33);
                            } else {
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#42c44e")), start, end, 33);

                            }
                        }
                        // j advances on a match even when the entry has no scores, so that word is
                        // left uncolored.
                        j++;
                    }
                }
            }
        }

        // The entries are joined without separators, so each search starts at the combined length
        // of the earlier entries; entries "Hello" and "world" make the third search start at 10.
        // Only entries with word_is_chose equal to 1 are underlined, at their first whole-word
        // match in the rebuilt text.
        if(dialogItem.sentence_array!=null&&dialogItem.sentence_array.size()>0){
            StringBuffer sb = new  StringBuffer();
            for(int i =0;i<dialogItem.sentence_array.size();i++){
                int indexStart = sb.length();
                String text = dialogItem.sentence_array.get(i).word;
                sb.append(text);
                if(dialogItem.sentence_array.get(i).word_is_chose==1){
                    //计算当前句子的开始位置和结束位置

                    int index = getWordIndexLength(mStringBuffer.toString(),text,indexStart);
                    if(index!=-1){
                        int endIndex  = index+text.length() > mStringBuffer.toString().length()?mStringBuffer.toString().length()-1:index + text.length();
                       spannableString.setSpan(new ColoredUnderlineSpan(Color.parseColor("#0093fe")),index,endIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

        }
        courseDialogCardEn.setText(spannableString);
    }


    /**
     * Sorts only the new batch by time_begin, ascending, and appends it after the items already
     * held, with one insert notice per item and then a full refresh. If sorting throws, the batch
     * is appended in its given order.
     */
    public void addAll(List<DialogItem> datas) {

        int size = datas.size();
        DialogItem[] array = new DialogItem[size];
        datas.toArray(array);
        try {
            Arrays.sort(array, new Comparator<Object>() {
                @Override
                public int compare(Object l, Object r) {
                    return ((DialogItem) l).time_begin - ((DialogItem) r).time_begin;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        int index = 0;
        for (; index < size; index++) {
            DialogItem item = array[index];
            dialogItemList.add(item);
            notifyItemInserted(dialogItemList.size() - 1);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        dialogItemList.clear();
        notifyDataSetChanged();
    }

    /**
     * Positions at or beyond the size give null; a negative position still reaches LinkedList.get,
     * which throws.
     */
    public DialogItem getItem(int postion) {
        if (postion < dialogItemList.size())
            return dialogItemList.get(postion);
        else return null;
    }

    @Override
    public long getItemId(int position) {
        return dialogItemList.get(position).dialog_id;
    }

    @Override
    public int getItemCount() {
        return dialogItemList.size();
    }

    /**
     * Linear search by dialog_id. A null item and an item that is not found both return 0, the
     * same as a match at the first position.
     */
    public int indexOf(DialogItem dialogItem) {
        if (dialogItem == null) {
            return 0;
        }

        int index = 0;
        for (; index < dialogItemList.size(); index++) {
            if (dialogItem.dialog_id == dialogItemList.get(index).dialog_id) {
                return index;
            }
        }

        return 0;
    }

    /**
     * The view's selection start is taken as the character offset of the tapped word and used to
     * pick which occurrence is meant.
     */
    public int getWordIndex(DialogItem dialogItem, String word, TextView textView) {
        int startIndex = textView.getSelectionStart();
        return getWordIndex(dialogItem.content_en, word, startIndex);
    }

    public int getWordIndex(String content_en, String word, int startIndex) {
        String[] split = content_en.trim().split(" ");
        LogUtil.dWhenDebug(TAG, "getWordIndex:content_en:=="+content_en);
        LogUtil.dWhenDebug(TAG, "getWordIndex: word=="+word);
        int indexI = 0;
        int index = 0;
        for (; index < split.length; index++) {
            if(split[index].equals(word.trim())){
                LogUtil.dWhenDebug(TAG, "getWordIndex: ===equals==");
                if (indexI >= startIndex){

                    break;
                }
            }
            LogUtil.dWhenDebug(TAG, "getWordIndex: i===="+indexI+",index="+index+",value="+split[index]);
            LogUtil.dWhenDebug(TAG, "getWordIndex: word=="+split[index]);
            // Adds one for the single space after each token, so indexI tracks where each token
            // starts in the text.
            indexI += split[index].length() + 1;
        }
        if(index<split.length) {
            LogUtil.dWhenDebug(TAG, "getWordIndex index=" + index);
            LogUtil.dWhenDebug(TAG, "getWordIndex value=" + split[index]);
        }
        return index;
    }


    /**
     * Returns the first position at or after startIndex where word occurs and is not followed by a
     * letter, digit or underscore, or -1 if there is none. For "cart car." and "car", the match at
     * 0 is skipped because "t" follows, and 5 is returned. The character before a match is not
     * checked, and a match ending the text is accepted without a check.
     */
    public int getWordIndexLength(String content_en, String word, int startIndex) {

        LogUtil.dWhenDebug(TAG, "getWordIndex content_en=" + content_en);
        LogUtil.dWhenDebug(TAG, "getWordIndex word==" + word+",start=="+startIndex);
        int index = content_en.indexOf(word,startIndex);
        // Skip matches that are only the beginning of a longer word
        for(;index!=-1&&index+word.length()<content_en.length();index=content_en.indexOf(word,index+1)){
            String nextChart = content_en.substring(index + word.length(), index + word.length() + 1);
            LogUtil.dWhenDebug(TAG, "getWordIndex nextChart=="+nextChart);
            if(nextChart.matches("[\\w]")){

            }else {
                break;
            }
        }
        LogUtil.dWhenDebug(TAG, "getWordIndex index==="+index);
        return index;
    }

    /**
     * Frees and clears both players; the null checks make a second call do nothing.
     */
    public void release() {
        if (mSPlayer!=null){
            mSPlayer.release();
            mSPlayer = null;
        }
        if ( mSubMediaPlayer!=null ){
            mSubMediaPlayer.release();
            mSubMediaPlayer = null;
        }
    }
}
