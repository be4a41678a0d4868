/*
 * Inflates the search layout into this frame and wires three views from it: a placeholder wrapper,
 * the EditText and a cancel/search button. Tapping the placeholder hides it, shows the button,
 * focuses the box and asks for the keyboard. Touches on the placeholder or the box report
 * OnSearchInputTouched with the fragment set through setFromFragment. Each text change relabels
 * the button and reports the keyword. The button and the keyboard's search action both end in
 * search, which hides the keyboard and reports the trimmed text. Every listener call is skipped
 * while no listener is set.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallabex.me.R;

/**
 * The search box of the search pages. Until it is touched a placeholder covers the input; then
 * the keyboard opens and the button beside it cancels (empty input) or searches. Typing reports
 * the keyword, the keyboard's search action searches.
 */
public class SearchHomeInput extends FrameLayout {

    /**
     * Receives everything the box reports. Setting it is optional, because each call checks for a
     * null listener.
     */
    public interface EventListener {
        void OnSearchInputTouched(Fragment from);

        void OnSearchButtonClicked(String keyword);

        void OnKeyWordChange(String keyWord);

        void OnReset();
    }

    public EditText et_search;
    public View mPreSearchWrapper;
    public TextView mCancelButton;
    private final View mViewRoot;
    private EventListener mEventListener;
    private Fragment mFromFragment;

    public SearchHomeInput(Context context) {
        this(context, null);
    }

    public SearchHomeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot false and then added, so the layout root becomes this frame's
        // only child.
        mViewRoot = LayoutInflater.from(context).inflate(R.layout.search_home_input, this, false);
        addView(mViewRoot);
        et_search = (EditText) mViewRoot.findViewById(R.id.et_search);
        mPreSearchWrapper = mViewRoot.findViewById(R.id.pre_search_wrapper);
        mCancelButton = (TextView) mViewRoot.findViewById(R.id.search_cancel_button);

        mPreSearchWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPreSearchWrapper.setVisibility(GONE);
                mCancelButton.setVisibility(VISIBLE);
                // Focus is requested before the keyboard so that the keyboard has a target.
                et_search.requestFocus();
                showSoftInput();
                touched();
            }
        });
        et_search.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reports only on ACTION_UP, once per tap. Returning false lets the EditText still
                // handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touched();
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label reads cancel while the box is empty and search otherwise, matching
                // what a click on the button then does.
                mCancelButton.setText(s.length() == 0 ? R.string.cancel : R.string.home_menu_search);
                if (mEventListener != null) {
                    mEventListener.OnKeyWordChange(s.toString());
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches from the keyboard only when the text is not blank. Whitespace-only
                // input returns false and leaves the action to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && v.getText().toString().trim().length() > 0) {
                    search();
                    return true;
                }
                return false;
            }
        });
        mCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty box the view first returns to the placeholder, and search then
                // still reports the empty keyword.
                if (et_search.getText().length() == 0) {
                    reset();
                }
                search();
            }
        });
    }

    /**
     * Sends the stored fragment, which is null if setFromFragment was never called.
     */
    private void touched() {
        if (mEventListener != null) {
            mEventListener.OnSearchInputTouched(mFromFragment);
        }
    }

    /** Back to the placeholder state with an empty box. */
    private void reset() {
        // reset does not clear the text itself. Its only caller runs it when the box is already
        // empty.
        hideSoftInput();
        mPreSearchWrapper.setVisibility(VISIBLE);
        mCancelButton.setVisibility(GONE);
        if (mEventListener != null) {
            mEventListener.OnReset();
        }
    }

    /** Reports the trimmed keyword; empty means cancel. */
    public void search() {
        hideSoftInput();
        if (mEventListener != null) {
            // Trimming drops surrounding spaces, so "  cat " is reported as "cat".
            mEventListener.OnSearchButtonClicked(et_search.getText().toString().trim());
        }
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    /** The fragment reported with the next touch, e.g. the results page to come back from. */
    public void setFromFragment(Fragment from) {
        // Stays until replaced, so every later touch reports the same fragment.
        mFromFragment = from;
    }

    public View getViewRoot() {
        return mViewRoot;
    }

    public EditText getEditTextSearch() {
        return et_search;
    }

    /**
     * Puts the box into its opened state without asking for the keyboard. setText triggers
     * afterTextChanged, so the button label updates and OnKeyWordChange fires with the keyword.
     */
    public void setEditTextSearch(String keyword) {
        mPreSearchWrapper.setVisibility(GONE);
        mCancelButton.setVisibility(VISIBLE);
        et_search.setText(keyword);
    }

    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested for et_search. The placeholder click focuses the box before
        // calling this.
        imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the box's window token.
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }
}
