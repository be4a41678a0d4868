/*
 * Runs a fill-in-the-blank exercise. setData stores the sentence, options, answers and blank
 * ranges and builds one view per option. refresh then rebuilds the shown sentence from mFilled.
 * Drops, option taps and taps on a filled blank all change mFilled, either through fill or through
 * the span's click, and each calls refresh. refresh also hides the used options and records where
 * each blank now stands, for drop lookup. Once no blank is empty, fill scores the answers, sets
 * mChecked to freeze all input and tells the listener.
 */
package com.gallabex.me.ui.learningcontent.widget;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A sentence with blanks above a row of option words. An option is dragged onto a blank (or
 * tapped, filling the first empty blank); tapping a filled blank gives its word back. When every
 * blank holds a word the answer is checked against the answers in blank order and the listener
 * hears whether all were right.
 */
public class DragFillBlankView extends LinearLayout {

    /**
     * Called from fill when the last empty blank gets a word. Input then stays frozen until the
     * next setData, so this comes at most once per setData.
     */
    public interface UpdateAnswerListener {
        void updateAnswerEnd(boolean isAllRight);
    }

    /**
     * Blue marks a filled word; red marks a word found wrong after the check.
     */
    private static final int COLOR_FILLED = Color.parseColor("#0093ff");
    private static final int COLOR_WRONG = Color.parseColor("#ff4d4d");

    private final TextView mContentView;
    private final FlowLayout mOptionsView;
    private UpdateAnswerListener mListener;

    private String mContent = "";
    /**
     * The caller's lists are kept as given, not copied, so later changes to them show on the next
     * refresh.
     */
    private List<String> mOptions = new ArrayList<>();
    private List<String> mAnswers = new ArrayList<>();
    private List<AnswerRange> mRanges = new ArrayList<>();
    /** Option index put into each blank, -1 when empty. */
    private int[] mFilled = new int[0];
    /** Where each blank stands in the text as now shown. */
    private final List<AnswerRange> mShownRanges = new ArrayList<>();
    /**
     * True after the check, or from the start when setData shows answers. While it is set, fill,
     * long-press drags, drops and taps on blanks all do nothing.
     */
    private boolean mChecked;

    public DragFillBlankView(Context context) {
        this(context, null);
    }

    public DragFillBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContentView = new TextView(context);
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Without this movement method, taps would not reach the ClickableSpans that refresh puts
        // on filled blanks.
        mContentView.setMovementMethod(LinkMovementMethod.getInstance());
        mContentView.setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                if (event.getAction() == DragEvent.ACTION_DROP) {
                    // The option index travels as the clip's text, set by the long-press handler
                    // in optionView.
                    int option = Integer.parseInt(event.getClipData().getItemAt(0).getText().toString());
                    // A drop outside every blank falls back to the first empty blank. With none
                    // empty, fill gets -1 and ignores the drop.
                    int blank = blankAt(mContentView.getOffsetForPosition(event.getX(), event.getY()));
                    fill(blank < 0 ? firstEmptyBlank() : blank, option);
                }
                // Returning false to the drag-start event once checked means this view gets no
                // more events for that drag, so nothing is dropped.
                return !mChecked;
            }
        });
        addView(mContentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mOptionsView = new FlowLayout(context);
        addView(mOptionsView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setUpdateAnswerListener(UpdateAnswerListener listener) {
        mListener = listener;
    }

    /**
     * @param content    the sentence, each blank written in it
     * @param options    the words to choose from
     * @param answers    the right word of each blank, in blank order
     * @param ranges     where the blanks stand in content
     * @param showAnswer fill every blank with its answer, nothing left to choose
     */
    public void setData(String content, List<String> options, List<String> answers, List<AnswerRange> ranges,
                        boolean showAnswer) {
        mContent = content == null ? "" : content;
        mOptions = options == null ? new ArrayList<String>() : options;
        mAnswers = answers == null ? new ArrayList<String>() : answers;
        mRanges = ranges == null ? new ArrayList<AnswerRange>() : ranges;
        // Blank i starts empty (-1). With showAnswer it holds the first option equal to answer i
        // instead; an answer not among the options gives -1 from indexOf, so that blank stays
        // empty.
        mFilled = new int[mRanges.size()];
        for (int i = 0; i < mFilled.length; i++) {
            mFilled[i] = showAnswer && i < mAnswers.size() ? mOptions.indexOf(mAnswers.get(i)) : -1;
        }
        mChecked = showAnswer;
        mOptionsView.removeAllViews();
        // Option views are added in option order, so child i of mOptionsView is option i. refresh
        // relies on this when it hides used options.
        for (int i = 0; i < mOptions.size(); i++) {
            mOptionsView.addView(optionView(i));
        }
        refresh();
    }

    private TextView optionView(final int index) {
        TextView view = new TextView(getContext());
        view.setText(mOptions.get(index));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap fills the first empty blank; with none empty, fill gets -1 and does
                // nothing.
                fill(firstEmptyBlank(), index);
            }
        });
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mChecked) {
                    return false;
                }
                // The drag carries only the option index, as text; the drop handler parses it
                // back.
                v.startDrag(ClipData.newPlainText("option", String.valueOf(index)), new DragShadowBuilder(v), null, 0);
                return true;
            }
        });
        return view;
    }

    private int firstEmptyBlank() {
        for (int i = 0; i < mFilled.length; i++) {
            if (mFilled[i] < 0) {
                return i;
            }
        }
        return -1;
    }

    private int blankAt(int offset) {
        for (int i = 0; i < mShownRanges.size(); i++) {
            // End counts as inside, so an offset just past a blank's last character still picks
            // that blank.
            if (offset >= mShownRanges.get(i).start && offset <= mShownRanges.get(i).end) {
                return i;
            }
        }
        return -1;
    }

    /** Puts an option into a blank; the word it held before goes back to the options. */
    private void fill(int blank, int option) {
        if (mChecked || blank < 0 || option < 0) {
            return;
        }
        // Each option sits in at most one blank: an option already in another blank is taken out
        // first, so the word moves. The target blank's old word drops out of mFilled, and refresh
        // shows its option again.
        for (int i = 0; i < mFilled.length; i++) {
            if (mFilled[i] == option) {
                mFilled[i] = -1;
            }
        }
        mFilled[blank] = option;
        refresh();
        if (firstEmptyBlank() < 0) {
            boolean allRight = true;
            for (int i = 0; i < mFilled.length; i++) {
                // A blank with no answer at its index counts as wrong. Example: answers ["is","a"]
                // with filled words ["is","an"] give true, then false, so allRight ends false.
                allRight &= i < mAnswers.size() && mAnswers.get(i).equals(mOptions.get(mFilled[i]));
            }
            // mChecked must be set before this refresh. Only then does refresh mark wrong words
            // red and make span taps stop emptying blanks.
            mChecked = true;
            refresh();
            if (mListener != null) {
                mListener.updateAnswerEnd(allRight);
            }
        }
    }

    private void refresh() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        mShownRanges.clear();
        // last is the content offset copied up to so far. Each append copies content from last to
        // the next range's start, so ranges must be ascending, must not overlap and must lie
        // within content.
        int last = 0;
        for (int i = 0; i < mRanges.size(); i++) {
            AnswerRange range = mRanges.get(i);
            text.append(mContent, last, range.start);
            int start = text.length();
            final int blank = i;
            boolean empty = mFilled[i] < 0;
            text.append(empty ? mContent.substring(range.start, range.end) : mOptions.get(mFilled[i]));
            final boolean wrong = mChecked && !empty && (i >= mAnswers.size() || !mAnswers.get(i).equals(mOptions.get(mFilled[i])));
            if (!empty) {
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (!mChecked) {
                            // Tapping a filled blank empties it, and refresh then shows its option
                            // again.
                            mFilled[blank] = -1;
                            refresh();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(wrong ? COLOR_WRONG : COLOR_FILLED);
                        ds.setUnderlineText(true);
                    }
                }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Shown ranges are recorded for every blank, empty or not. They use the shifted
            // offsets that getOffsetForPosition returns, which is what blankAt searches.
            mShownRanges.add(new AnswerRange(start, text.length()));
            last = range.end;
        }
        text.append(mContent, last, mContent.length());
        mContentView.setText(text);
        for (int i = 0; i < mOptionsView.getChildCount(); i++) {
            boolean used = false;
            for (int f : mFilled) {
                used |= f == i;
            }
            // INVISIBLE rather than GONE keeps each used option's space, so the remaining options
            // do not reflow.
            mOptionsView.getChildAt(i).setVisibility(used ? INVISIBLE : VISIBLE);
        }
    }
}
