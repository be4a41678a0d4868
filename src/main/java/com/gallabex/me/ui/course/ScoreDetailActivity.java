/*
 * Shows a per-word pronunciation breakdown for one scored dialog line. The DialogItem arrives as
 * JSON in an intent extra written by start(). onCreate parses it and picks the source of the
 * user's recording: a remote mp3 when the score result has an audio URL, otherwise the local
 * record file. bindData zips the dialog's word definitions with the score descriptions into one
 * list, with the description list first as the header row followed by each WordDefinition, and
 * attaches scored words by normalized text matching. Rows render as a header card or as word cards
 * whose buttons play either audio, and both players are released in onDestroy.
 */
package com.gallabex.me.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.dto.WordDefinition;
import com.gallabex.me.dto.WordDesc;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.LearningPathApi;
import com.gallabex.me.ui.card.course.ScoreDetailHeadCard;
import com.gallabex.me.ui.card.course.WordCard;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.course.player.SMediaPlayer;
import com.gallabex.me.ui.course.player.SubMediaPlayer;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rxutil.SRxListActivity;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NoDoubleClickUtils;
import com.telrotro.api.Api;
import com.tt.entity.ScoreResult;

import java.util.List;

import rx.Observable;
import rx.functions.Func2;

public class ScoreDetailActivity extends SRxListActivity<Object> {
    private static final String TAG = "ScoreDetailActivity";

    public static final String DIALOG = "dialog";

    /**
     * These two views must be bound before initDesc runs at the end of onCreate, because it
     * dereferences mIconImage.
     */
    FrameLayout mShowBt;
    ImageView mIconImage;


    private DialogItem mDialogItem;
    private SMediaPlayer mSPlayer;
    private SubMediaPlayer mSubMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String dialog = getIntent().getStringExtra(DIALOG);

        // A missing or empty extra skips parsing, leaving mDialogItem and mSubMediaPlayer null.
        if (!TextUtils.isEmpty(dialog)) {
            DialogItem di = Api.apiGson()
                    .fromJson(dialog, DialogItem.class);


            mDialogItem = di;

            if (di != null) {
                // di.scoreResult must be non-null here, since its audioUrl is read without a
                // check.
                if (TextUtils.isEmpty(di.scoreResult.audioUrl)) {
                    mSubMediaPlayer = new SubMediaPlayer(mDialogItem.getRecordFilePath());
                } else {
                    mSubMediaPlayer = new SubMediaPlayer("https://" + di.scoreResult.audioUrl + ".mp3");
                }
            }
        }



        // Unlike mSubMediaPlayer, the player for standard pronunciations is always created.
        mSPlayer = new SMediaPlayer();
        initDesc();
    }

    @Override
    public int getItemViewType(Object data, int position) {
        if (data instanceof String) {
            return 0;
        } else if (data instanceof WordDefinition) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View bindView(ViewGroup parent, int viewType) {
        BaseCardFrameCard view;
        if (viewType == 0) {
            // Each header bind replaces mHeadView, so click() toggles the most recently created
            // header card.
            mHeadView = new ScoreDetailHeadCard(this);
            view = mHeadView;
        } else {
            view = new WordCard(this);
        }
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public int Rid() {
        return R.layout.score_detail_activity;
    }

    @Override
    public rx.Observable<RxBaseData<Object>> bindData(final int cursor, final int page_size) {

        // Shown here and hidden in doOnCompleted or doOnError, whichever ends the stream.
        showLoadingAnim();
       // zip waits for both requests and emits one combined result. An error from either request
       // becomes the stream's error.
       return rx.Observable.zip(
                LearningPathApi.getWordsDialog("" + mDialogItem.dialog_id),
                LearningPathApi.scoreDescript(),
                new Func2<
                        List<WordDefinition>, List<WordDesc>,
                        RxBaseData<Object>>() {
                    @Override
                    public RxBaseData<Object> call(final List<WordDefinition> wordDefinitions,
                                                   List<WordDesc> wordDescs) {
                        final RxBaseData<Object> obj = new RxBaseData<>();
                        // The whole description list is added as a single element, so it becomes
                        // row 0 and is rendered by the header card.
                        obj.list.add(wordDescs);

                        /**
                         * attach the scored words to the word definitions
                         */
                        if (mDialogItem != null
                                && mDialogItem.scoreResult != null
                                && mDialogItem.scoreResult.result != null
                                && mDialogItem.scoreResult.result.words != null
                                && wordDefinitions != null) {

                            // The first pass assumes scored words appear in roughly the same order
                            // as the definitions. Definition 2, for example, only checks scored
                            // words from index 2 on, and it finds nothing if the scored list has 2
                            // or fewer entries.
                            for (int index = 0; index < wordDefinitions.size(); index++) {
                                WordDefinition wordDefinition = wordDefinitions.get(index);
                                LogUtil.eWhenDebug(TAG, "单词 =============================" + wordDefinition.word + ",index ===" + index);

                                for (int i = index; i < mDialogItem.scoreResult.result.words.size(); i++) {

                                    ScoreResult.WordsBean wordBean = mDialogItem.scoreResult.result.words.get(i);
                                    LogUtil.eWhenDebug(TAG, "wordDefinition ==" + wordDefinition.word.toLowerCase() + ",wordBean.word==" + wordDefinition.word.toLowerCase());
                                    // Lower-cases the text and strips backslashes, straight and
                                    // curly quotes, and ASCII and full-width colons, commas,
                                    // periods, exclamation and question marks. For example,
                                    // "Hello," and "hello" both compare as "hello".
                                    String targetRaw = wordDefinition.word.toLowerCase().replaceAll("[\\\\\"\u2018\u2019\u201c\u201d:\uff1a,\uff0c.\u3002!\uff01\uff1f?]", "");
                                    String dstRaw = wordBean.word.toLowerCase().replaceAll("[\\\\\"\u2018\u2019\u201c\u201d:\uff1a,\uff0c.\u3002!\uff01\uff1f?]", "");
                                    // This is an exact match and the first match wins: "it"
                                    // matches "it" but neither "it's" nor "with".
                                    if (dstRaw.equals(targetRaw)) {
                                        LogUtil.eWhenDebug(TAG, "====添加成功===");
                                        wordDefinition.wordsBean = wordBean;
                                        LogUtil.eWhenDebug(TAG, Api.apiGson().toJson(wordDefinition.wordsBean));
                                        break;
                                    }
                                }
                            }
                            // 未匹配到的单词再从头匹配一次
                            for (int index = 0; index < wordDefinitions.size(); index++) {
                                WordDefinition wordDefinition = wordDefinitions.get(index);
                                LogUtil.eWhenDebug(TAG, "单词 =============================" + wordDefinition.word + ",index ===" + index);

                                if(wordDefinition.wordsBean == null){
                                    for (int i = 0; i < mDialogItem.scoreResult.result.words.size(); i++) {

                                        ScoreResult.WordsBean wordBean = mDialogItem.scoreResult.result.words.get(i);
                                        LogUtil.eWhenDebug(TAG, "wordDefinition ==" + wordDefinition.word.toLowerCase() + ",wordBean.word==" + wordDefinition.word.toLowerCase());
                                        String targetRaw = wordDefinition.word.toLowerCase().replaceAll("[\\\\\"\u2018\u2019\u201c\u201d:\uff1a,\uff0c.\u3002!\uff01\uff1f?]", "");
                                        String dstRaw = wordBean.word.toLowerCase().replaceAll("[\\\\\"\u2018\u2019\u201c\u201d:\uff1a,\uff0c.\u3002!\uff01\uff1f?]", "");
                                        if (dstRaw.equals(targetRaw)) {
                                            LogUtil.eWhenDebug(TAG, "====添加成功===");
                                            wordDefinition.wordsBean = wordBean;
                                            LogUtil.eWhenDebug(TAG, Api.apiGson().toJson(wordDefinition.wordsBean));
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // Word rows follow the header in the order the API returned them, whether
                        // or not they were matched.
                        obj.list.addAll(wordDefinitions);
                        return obj;
                    }
                }
        );
    }
    private ScoreDetailHeadCard mHeadView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubMediaPlayer != null) {
            mSubMediaPlayer.release();
        }
        if (mSPlayer != null) {
            mSPlayer.release();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position) {
        int type = getItemViewType(data, position);
        if (type == 0) { //head
            ((ScoreDetailHeadCard) holder.itemView).setData(mDialogItem, (List) data);
        } else if (type == 1) {

            ((WordCard) holder.itemView).setData((WordDefinition) data);
            ((WordCard) holder.itemView).setListener(new WordCard.PlayAudioListener() {
                @Override
                public void playYourAudio(final WordDefinition word) {
                    // Plays the user's own audio for this word through the player chosen in
                    // onCreate.
                    mSubMediaPlayer.start(word);
                    AppEvent.onEvent("score_detail_page_correct_pronunciation_clicks_11_0_0");

                }

                @Override
                public void playStandarAudio(WordDefinition word) {
                    // Only the standard-audio button has the double-click guard, and a guarded
                    // click also skips the analytics event.
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        return;
                    }

                    // Words without a voice_kk URL play nothing, but the click is still logged.
                    if (!TextUtils.isEmpty(word.voice_kk)) {
                        mSPlayer.play(word.voice_kk);
                    }

                    AppEvent.onEvent("score_detail_page_your_pronunciation_clicks_11_0_0");

                }
            });
        }

    }



    /**
     * Serializes with the same Gson instance that onCreate uses to parse, so the DialogItem
     * round-trips through the extra.
     */
    public static void start(Context context, DialogItem dialog_item) {
        Intent intent = new Intent(context, ScoreDetailActivity.class);
        intent.putExtra(DIALOG, Api.apiGson().toJson(dialog_item));
        context.startActivity(intent);
    }

    public void click(View view) {

        if (mHeadView != null) {
            // icon_shouqi goes with the hidden description and icon_xiala with the visible one,
            // the same pairing initDesc uses.
            if (mHeadView.mDescWrapper.getVisibility() == View.VISIBLE) {
                mIconImage.setImageResource(R.drawable.icon_shouqi);
                mHeadView.mDescWrapper.setVisibility(View.GONE);
            } else {
                mIconImage.setImageResource(R.drawable.icon_xiala);
                mHeadView.mDescWrapper.setVisibility(View.VISIBLE);
            }
        }

    }

    public void initDesc() {

        // Only the icon is set from the saved preference here; the description wrapper's
        // visibility is left to the header card.
        if (!AppConfig.isShowDesc()) {
            mIconImage.setImageResource(R.drawable.icon_shouqi);
        } else {
            mIconImage.setImageResource(R.drawable.icon_xiala);
        }
    }

    @Override
    public void doOnCompleted() {
        // Both the completion and the error path must hide the loading animation started in
        // bindData.
        super.doOnCompleted();
        hideLoadingAnim();
    }

    @Override
    public void doOnError(Throwable e) {
        super.doOnError(e);
        hideLoadingAnim();
    }
}
