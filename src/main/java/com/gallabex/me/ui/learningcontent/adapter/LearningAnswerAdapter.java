/*
 * Shows a list of fill-in-the-blank practices, one card per LearningPractice. Each bind loads the
 * question into a DragFillBlankView and shows or hides the answer panel. It also colours the
 * answer ranges and wires the audio button to the media player shared by all cards. When the
 * learner finishes a question, a correct result first requests a score from the server and toasts
 * it, and then the answer is revealed. Any other result reveals it at once. Revealing the answer
 * auto-clicks the play button after 500 ms. The adapter field mPlayBtn remembers the last button
 * played, so starting a new one pauses the previous one.
 */
package com.gallabex.me.ui.learningcontent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerViewEx;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lsjwzh.media.exoplayercompat.MediaPlayerCompat;
import com.gallabex.me.R;
import com.gallabex.me.dto.learningpath.LearningPractice;
import com.gallabex.me.dto.learningpath.LearningScore;
import com.gallabex.me.server.api3.LearningPathApi_10_0_3;
import com.gallabex.me.ui.learningcontent.card.IToast;
import com.gallabex.me.ui.learningcontent.widget.AnswerRange;
import com.gallabex.me.ui.learningcontent.widget.DragFillBlankView;
import com.gallabex.me.ui.study4learn.widget.AudioButton;
import com.gallabex.me.util.SubscriberBase;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class LearningAnswerAdapter extends RecyclerViewEx.Adapter<LearningAnswerAdapter.CardViewHolder> {
    private static final String TAG = "LearningAnswerAdapter";
    /**
     * Replaced as a whole by addAll. Positions passed to onBindViewHolder index into this list.
     */
    List<LearningPractice> mList = new ArrayList<>();
    Context mContext;
    /**
     * One player instance is handed to every card's AudioButton.
     */
    MediaPlayerCompat mediaPlayer;
    DragFillBlankView.UpdateAnswerListener mListener;

    public LearningAnswerAdapter(Context context, MediaPlayerCompat mediaPlayer) {
        mContext = context;
        this.mediaPlayer = mediaPlayer;
    }

    public void setListener(DragFillBlankView.UpdateAnswerListener listener) {
        mListener = listener;
    }

    /**
     * Clears and refills the list but does not notify the RecyclerView, so the caller must do
     * that. Passing null throws NullPointerException after the old items are already cleared.
     */
    public void addAll(List<LearningPractice> list) {
        mList.clear();
        mList.addAll(list);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.learning_fill_answer_item, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, int position) {
        if (holder != null) {
            LearningPractice data = mList.get(position);
            holder.mDfbvContent.setData(data.question_content, data.question_optionList, data.answer_list, data.question_rangeList, false);
            // A new listener is set on every bind because holders are reused. It captures the
            // current holder, so the answer is revealed on the card that raised the event.
            holder.mDfbvContent.setUpdateAnswerListener(new DragFillBlankView.UpdateAnswerListener() {
                @Override
                public void updateAnswerEnd(boolean isAllRight) {
                    // Only an all-right result goes to the server. If the score call fails, or
                    // emits null, the answer is not revealed on this path.
                    if (isAllRight) {
                        LearningPathApi_10_0_3.score()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SubscriberBase<LearningScore>() {
                                    @Override
                                    public void doOnCompleted() {
                                        super.doOnCompleted();
                                    }

                                    @Override
                                    public void doOnError(Throwable e) {
                                        super.doOnError(e);
                                    }

                                    @Override
                                    public void doOnNext(LearningScore learningScore) {
                                        super.doOnNext(learningScore);
                                        // The toast shows the fixed prefix followed by
                                        // incre_score. Then, 500 ms later, showAnswer runs, which
                                        // in turn clicks play 500 ms after that.
                                        if (learningScore != null) {
                                            IToast.show("魔力值+" + learningScore.incre_score);
                                            holder.mDfbvContent.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showAnswer(holder);
                                                }
                                            }, 500);
                                        }
                                    }
                                });
                    } else {
                        showAnswer(holder);
                    }
                }
            });

            // Only data.show_answer decides the starting state. A reveal by click or by showAnswer
            // never writes back to data, so the answer is hidden again when the holder is rebound
            // to the same item.
            if (data.show_answer) {
                holder.mContentWrapper.setVisibility(View.VISIBLE);
                holder.mShowAnswerAction.setVisibility(View.GONE);
            } else {
                holder.mContentWrapper.setVisibility(View.GONE);
                holder.mShowAnswerAction.setVisibility(View.VISIBLE);
                holder.mShowAnswerAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.mContentWrapper.setVisibility(View.VISIBLE);
                        holder.mShowAnswerAction.setVisibility(View.GONE);
                    }
                });
            }

            SpannableString spannableString = new SpannableString(data.answer_content);
            for (AnswerRange range : data.answer_rangeList) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0093ff")), range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.mAnswerTextView.setText(spannableString);
            holder.mAnswerCnTextView.setText(data.content_cn);
            // The button gets the player on every bind, even when this item has no audio.
            holder.mPlayBtn.setAudio(mediaPlayer);
            // expl_audio is dereferenced without a check, so it must be non-null for every
            // practice.
            if (!TextUtils.isEmpty(data.expl_audio.sentence_org_audio)) {
                holder.mPlayBtn.setDelayAudio(data.expl_audio.sentence_org_audio);
                holder.mPlayBtn.setDuration(1L);
                holder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pausing the button that played before keeps only the newest click
                        // playing. The field is shared across all holders, not per card.
                        if (mPlayBtn != null && mPlayBtn != holder.mPlayBtn) {
                            mPlayBtn.pause();
                        }
                        mPlayBtn = holder.mPlayBtn;
                        holder.mPlayBtn.play();
                    }
                });
            } else {
                // Clears any listener left from an earlier item on this recycled holder, so a card
                // without audio does nothing on click.
                holder.mPlayBtn.setOnClickListener(null);
            }
        }
    }

    /**
     * Reveals the answer panel. Then, 500 ms later, performClick runs whatever click listener bind
     * set, which plays the item's audio, or does nothing if there is none.
     */
    private void showAnswer(final CardViewHolder holder) {
        holder.mContentWrapper.setVisibility(View.VISIBLE);
        holder.mShowAnswerAction.setVisibility(View.GONE);
        if (holder.mPlayBtn != null) {
            holder.mPlayBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.mPlayBtn.performClick();
                }
            }, 500);
        }
    }

    /**
     * The last AudioButton started by a click. It is null until the first play and may point to a
     * holder that is now showing another item.
     */
    private AudioButton mPlayBtn;

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * View fields are filled by LearningAnswerAdapter$CardViewHolder_ViewBinding when the
     * constructor calls ButterKnife.bind.
     */
    public static class CardViewHolder extends RecyclerViewEx.ViewHolder {
        LinearLayout mRootView;
        DragFillBlankView mDfbvContent;
        public AudioButton mPlayBtn;
        TextView mAnswerTextView;
        TextView mAnswerCnTextView;
        public LinearLayout mContentWrapper;
        public FrameLayout mShowAnswerAction;

        public CardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
