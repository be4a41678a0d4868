/*
 * Builds each card by turning a DialogItem into a row of word TextViews and blank EditTexts inside
 * a FlowLayout, and keeps what the learner typed in a map from dialog_id to an array with one slot
 * per blank. Binding restores the saved slots into new blanks and then gives each blank a
 * BlankWatcher. On every edit the watcher writes the slot, recolours the blank through check,
 * re-evaluates the activity's next-word button and, once the blank is right, moves focus on. The
 * answer travels as the blank's hint, so check, allRight and focusNextBlank compare the text
 * against getHint rather than against the item.
 */
package com.gallabex.me.ui.study4learn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerViewEx;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.learningpath.LearningQuestion;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.ui.study4learn.activity.ExerciseActivity;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The exercise's card: one dialog line laid out word by word. On a fill-in line
 * (word_filling == 1) every word of sentence_array with word_is_chose == 1 is a blank to type;
 * its answer is the blank's hint (drawn invisibly, so it only sizes the blank; the exercise's
 * "see solution" shows it). A right answer turns green and moves on to the next blank, a wrong one
 * of full length red. Until every blank is right the exercise's next-word button stays disabled.
 * Tapping the words focuses the first open blank. Typed answers are kept per line while the
 * adapter lives, so going back to a card shows them again.
 */
public class Dialog4CardsAdapter extends RecyclerViewEx.Adapter<Dialog4CardsAdapter.CardViewHolder> {

    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_RIGHT = Color.parseColor("#42c44e");
    private static final int COLOR_WRONG = Color.parseColor("#fc6666");

    private final ExerciseActivity mActivity;
    private final List<DialogItem> mItems = new ArrayList<>();
    /**
     * Slot i holds the text of the i-th blank in sentence order. Entries are never removed, not
     * even by clear, so a line bound again shows its answers again; two items with the same
     * dialog_id share one array.
     */
    private final Map<Long, String[]> mAnswers = new HashMap<>();

    public Dialog4CardsAdapter(ExerciseActivity activity) {
        mActivity = activity;
    }

    public static class CardViewHolder extends RecyclerViewEx.ViewHolder {
        public FlowLayout mFlowLayout;
        public TextView mContentCn;
        public DialogItem data;
        /**
         * The blanks of the bound line in sentence order; index i here matches slot i of the
         * line's answers array.
         */
        final List<EditText> mBlanks = new ArrayList<>();

        CardViewHolder(View view) {
            super(view);
            mFlowLayout = (FlowLayout) view.findViewById(R.id.flow_layout);
            mContentCn = (TextView) view.findViewById(R.id.exercise_card_cn);
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.study_exercise_card, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CardViewHolder vh, int position) {
        final DialogItem item = mItems.get(position);
        vh.data = item;
        vh.mContentCn.setText(item.content_cn);
        // A recycled holder still carries the previous line's views and blanks, so both are
        // dropped before the new line is laid out.
        vh.mFlowLayout.removeAllViews();
        vh.mBlanks.clear();
        List<String> words = new ArrayList<>();
        List<Boolean> chosen = new ArrayList<>();
        // sentence_array wins when it has entries. content_en split on runs of whitespace is the
        // fallback and never yields blanks, and a line with neither gets no words and no blanks.
        if (item.sentence_array != null && item.sentence_array.size() > 0) {
            for (LearningQuestion.SentenceArrayBean bean : item.sentence_array) {
                words.add(bean.word == null ? "" : bean.word.trim());
                // A marked word on a line whose word_filling is not 1 is shown as plain text, not
                // as a blank.
                chosen.add(item.word_filling == 1 && bean.word_is_chose == 1);
            }
        } else if (!TextUtils.isEmpty(item.content_en)) {
            for (String word : item.content_en.trim().split("\\s+")) {
                words.add(word);
                chosen.add(false);
            }
        }
        String[] answers = mAnswers.get(item.dialog_id);
        Context context = vh.itemView.getContext();
        int blank = 0;
        for (int i = 0; i < words.size(); i++) {
            if (chosen.get(i)) {
                EditText edit = newBlank(context, words.get(i));
                // The saved text goes in before the watcher is added, so restoring it does not
                // fire afterTextChanged, rewrite the slot or move focus.
                if (answers != null && blank < answers.length && answers[blank] != null) {
                    edit.setText(answers[blank]);
                }
                edit.addTextChangedListener(new BlankWatcher(vh, edit, blank));
                vh.mBlanks.add(edit);
                vh.mFlowLayout.addView(edit);
                blank++;
            } else {
                vh.mFlowLayout.addView(newWord(context, words.get(i)));
            }
        }
        // The saved array is kept when its length still matches the blank count. Otherwise it is
        // replaced by an empty one and the earlier answers are lost: a saved array of 2 for a line
        // that now has 3 blanks is an example.
        if (answers == null || answers.length != blank) {
            mAnswers.put(item.dialog_id, new String[blank]);
        }
        // Colours restored answers, so a blank that was saved right comes back green.
        for (EditText edit : vh.mBlanks) {
            check(edit);
        }
        vh.mFlowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusNextBlank(vh);
            }
        });
        // With no blanks allRight is true, so a plain line enables the next-word button at once.
        updateNextWord(vh);
    }

    private TextView newWord(Context context, String word) {
        TextView text = new TextView(context);
        text.setText(word);
        text.setTextColor(COLOR_TEXT);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        text.setPadding(0, space, space, space);
        return text;
    }

    private EditText newBlank(Context context, String answer) {
        EditText edit = new EditText(context);
        edit.setSingleLine(true);
        edit.setHint(answer);
        edit.setHintTextColor(Color.TRANSPARENT);
        edit.setTextColor(COLOR_TEXT);
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        edit.setGravity(Gravity.CENTER);
        return edit;
    }

    /**
     * Right when the typed text equals the answer, ignoring case, surrounding blanks and
     * punctuation: "Don't" answers "don't," too.
     */
    static boolean isRight(String typed, String answer) {
        // Both sides go through normalize: typed " hello! " becomes "hello", which matches answer
        // "Hello" ignoring case. An answer that normalizes to empty, such as a lone "?", is never
        // right.
        return normalize(typed).equalsIgnoreCase(normalize(answer)) && normalize(answer).length() > 0;
    }

    private static String normalize(String s) {
        // Trims, then strips runs of Unicode punctuation at the start and at the end only. Inner
        // marks stay, so "...well," becomes "well" and "o'clock" keeps its apostrophe; null
        // becomes "".
        return s == null ? "" : s.trim().replaceAll("^\\p{P}+|\\p{P}+$", "");
    }

    private static boolean check(EditText edit) {
        String typed = edit.getText().toString();
        String answer = edit.getHint() == null ? "" : edit.getHint().toString();
        boolean right = isRight(typed, answer);
        if (right) {
            edit.setTextColor(COLOR_RIGHT);
        } else if (normalize(typed).length() >= normalize(answer).length()) {
            edit.setTextColor(COLOR_WRONG);
        } else {
            edit.setTextColor(COLOR_TEXT);
        }
        return right;
    }

    private boolean allRight(CardViewHolder vh) {
        for (EditText edit : vh.mBlanks) {
            if (!isRight(edit.getText().toString(), edit.getHint().toString())) {
                return false;
            }
        }
        return true;
    }

    /**
     * mNextWord is the ExerciseActivity field set by its binding. After unbind it is null, and the
     * button is then left alone.
     */
    private void updateNextWord(CardViewHolder vh) {
        if (mActivity.mNextWord != null) {
            mActivity.mNextWord.setEnabled(allRight(vh));
        }
    }

    /**
     * Focuses the first blank not yet answered right and opens the keyboard for it.
     */
    private void focusNextBlank(CardViewHolder vh) {
        for (EditText edit : vh.mBlanks) {
            // Skips blanks that are already right, so after a right answer focus lands on the next
            // open blank, or stays put when all are right.
            if (!isRight(edit.getText().toString(), edit.getHint().toString())) {
                edit.requestFocus();
                InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            }
        }
    }

    private class BlankWatcher implements TextWatcher {
        private final CardViewHolder mHolder;
        private final EditText mEdit;
        private final int mIndex;

        BlankWatcher(CardViewHolder holder, EditText edit, int index) {
            mHolder = holder;
            mEdit = edit;
            mIndex = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The array is looked up by dialog_id on every change rather than held, so the watcher
            // writes into any replacement made by a later bind of the same line.
            String[] answers = mAnswers.get(mHolder.data.dialog_id);
            if (answers != null && mIndex < answers.length) {
                answers[mIndex] = s.toString();
            }
            boolean right = check(mEdit);
            updateNextWord(mHolder);
            // Only the focused blank moves focus on, so a change to a blank without focus does not
            // pull the keyboard elsewhere.
            if (right && mEdit.hasFocus()) {
                focusNextBlank(mHolder);
            }
        }
    }

    public void add(DialogItem item) {
        mItems.add(item);
        notifyItemInserted(mItems.size() - 1);
    }

    public void clear() {
        mItems.clear();
        // mAnswers is kept, so items added again with the same dialog_id show their earlier
        // answers.
        notifyDataSetChanged();
    }

    /**
     * Null for a position past the end.
     */
    public DialogItem getItem(int position) {
        return position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
