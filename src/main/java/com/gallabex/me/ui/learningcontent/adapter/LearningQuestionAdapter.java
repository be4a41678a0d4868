/*
 * Shows listening-question cards, each with its text, question, a grid of answer options and an
 * explanation that stays hidden until an option is picked. Picking a correct option through
 * refreshCard reveals the explanation and notifies the registered ScoreListener. Explanation audio
 * plays from an AudioButton that shares the adapter's media player. The adapter remembers the last
 * button played, so starting another card's button pauses the previous one.
 */
package com.gallabex.me.ui.learningcontent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerViewEx;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.dto.learningpath.LearningQuestion;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;
import com.gallabex.me.ui.study4learn.widget.AudioButton;
import com.gallabex.me.widget.NonScrollableGridView;

import java.util.ArrayList;
import java.util.List;

public class LearningQuestionAdapter extends RecyclerViewEx.Adapter<LearningQuestionAdapter.CardViewHolder> {

    private static final String TAG = "LearningQuestionAdapter";

    /**
     * Replaced wholesale by addAll, which does not notify, so the caller must refresh the view
     * after changing it.
     */
    public List<LearningQuestion> mList = new ArrayList<>();
    Context mContext;
    MediaPlayerCompat mediaPlayer;
    /**
     * Last button that was played, shared by all cards; tapping a different card's button pauses
     * this one first.
     */
    AudioButton mPlayBtn;
    /**
     * Overwritten on every bind, so it only refers to the option adapter of the card bound most
     * recently.
     */
    BaseCardAdapter<LearningQuestion.OptionArrayBean, LearningAnswerItemCard> mAnswerAdapter;
    ScoreListener mListener;

    public LearningQuestionAdapter(Context mContext, MediaPlayerCompat mediaPlayer) {
        this.mContext = mContext;
        this.mediaPlayer = mediaPlayer;
    }

    public void addAll(List<LearningQuestion> list) {
        mList.clear();
        mList.addAll(list);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.learning_content_question_card, parent,
                false);
        return new CardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, int position) {
        if (holder != null) {
            LearningQuestion question = mList.get(position);
            holder.mContent.setText(question.content_en);
            if (question.topic != null) {
                holder.mQuestionTextView.setText(question.topic.sentence_question);
                // A fresh option adapter is built for each bind, and mSelectCard lives inside it,
                // so each card tracks its own selected option.
                mAnswerAdapter = new BaseCardAdapter<LearningQuestion.OptionArrayBean, LearningAnswerItemCard>(
                        mContext) {

                    LearningAnswerItemCard mSelectCard;

                    @Override
                    public View setConvertView() {
                        return new LearningAnswerItemCard(mContext);
                    }

                    @Override
                    public void setData(LearningQuestion.OptionArrayBean optionArrayBean, int position) {
                        mViewHolder.mCard.setData(optionArrayBean);
                        mViewHolder.mCard
                                .setClickListener(new LearningAnswerItemCard.ClickListener() {
                                    @Override
                                    public void click(LearningQuestion.OptionArrayBean data, LearningAnswerItemCard view) {
                                        // A different option that was selected before is
                                        // deselected first; tapping the same option again just
                                        // reselects it.
                                        if (mSelectCard != null && !mSelectCard.getData().equals(view.getData())) {
                                            refreshCard(mSelectCard, false, holder.mAnswerWrapper);
                                        }

                                        mSelectCard = view;
                                        refreshCard(mSelectCard, true, holder.mAnswerWrapper);
                                    }
                                });
                    }
                };
                mAnswerAdapter.mList.clear();
                mAnswerAdapter.mList.addAll(question.topic.option_array);
                holder.mAnswerGridView.setAdapter(mAnswerAdapter);
                mAnswerAdapter.notifyDataSetChanged();
            }

            holder.mAnswerTextView.setText(question.expl_text);

            // Hidden on every bind; only refreshCard makes it visible again.
            holder.mAnswerWrapper.setVisibility(View.GONE);

            holder.mPlayBtn.setAudio(mediaPlayer);
            // expl_audio is read without a null check, so it must be present. When its URL is
            // empty, the click listener is removed.
            if (!TextUtils.isEmpty(question.expl_audio.sentence_org_audio)) {
                holder.mPlayBtn.setDelayAudio(question.expl_audio.sentence_org_audio);
                holder.mPlayBtn.setDuration(1L);
                holder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPlayBtn != null && mPlayBtn != holder.mPlayBtn) {
                            mPlayBtn.pause();
                        }
                        mPlayBtn = holder.mPlayBtn;
                        holder.mPlayBtn.play();
                    }
                });
            } else {
                holder.mPlayBtn.setOnClickListener(null);
            }
        }

    }

    /**
     * Writes is_select onto the shared option data and redraws the card. A selected option with
     * is_correct equal to 1 shows the explanation and calls score() each time, so re-tapping the
     * correct option scores again. Any other case makes the explanation INVISIBLE, which keeps its
     * space, unlike the GONE set during bind.
     */
    private void refreshCard(LearningAnswerItemCard view, boolean is_select, View answer) {
        LearningQuestion.OptionArrayBean data = view.getData();
        data.is_select = is_select;
        view.refreshState();
        if (is_select && data.is_correct == 1) {
            answer.setVisibility(View.VISIBLE);
            if (mListener != null) {
                mListener.score();
            }
        } else {
            answer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setListener(ScoreListener listener) {
        mListener = listener;
    }

    public interface ScoreListener {
        void score();
    }

    /**
     * Fields are filled by the generated ViewBinding when ButterKnife.bind runs in the
     * constructor.
     */
    public static class CardViewHolder extends RecyclerViewEx.ViewHolder {
        @BindView(R.id.play_btn)
        public AudioButton mPlayBtn;
        @BindView(R.id.content)
        TextView mContent;
        @BindView(R.id.question_text_view)
        TextView mQuestionTextView;
        @BindView(R.id.answer_grid_view)
        public NonScrollableGridView mAnswerGridView;
        @BindView(R.id.answer_text_view)
        TextView mAnswerTextView;
        @BindView(R.id.answer_wrapper)
        LinearLayout mAnswerWrapper;

        public CardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
