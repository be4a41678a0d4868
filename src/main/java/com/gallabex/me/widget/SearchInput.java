/*
 * Wraps a SearchHomeInput view and relays its events to one EventListener. Touches and search
 * clicks pass through unchanged, a reset becomes OnBackHistory, and keyword changes are dropped.
 * The other methods hand straight through to the wrapped view, so the caller adds getViewRoot() to
 * its own layout.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

/**
 * The search box of the search screen, for pages that place its view themselves: a SearchHomeInput
 * whose touches and searches go to this listener.
 */
public class SearchInput {

    public interface EventListener {
        void OnSearchInputTouched(Fragment from);

        void OnSearchButtonClicked(String keyword);

        /** The input was cancelled: the screen goes back. */
        void OnBackHistory();
    }

    private final SearchHomeInput mInput;
    private EventListener mEventListener;

    public SearchInput(Context context) {
        mInput = new SearchHomeInput(context);
        // The adapter is installed once, here, and reads mEventListener at each event. Events that
        // arrive before setEventListener, or after it is set to null, are silently dropped.
        mInput.setEventListener(new SearchHomeInput.EventListener() {
            @Override
            public void OnSearchInputTouched(Fragment from) {
                if (mEventListener != null) {
                    mEventListener.OnSearchInputTouched(from);
                }
            }

            @Override
            public void OnSearchButtonClicked(String keyword) {
                if (mEventListener != null) {
                    mEventListener.OnSearchButtonClicked(keyword);
                }
            }

            // Keyword changes have no counterpart in EventListener and are ignored.
            @Override
            public void OnKeyWordChange(String keyWord) {
            }

            @Override
            public void OnReset() {
                if (mEventListener != null) {
                    mEventListener.OnBackHistory();
                }
            }
        });
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    /**
     * The root is the SearchHomeInput itself, so the caller attaches it to its own parent.
     */
    public View getViewRoot() {
        return mInput;
    }

    public EditText getEditTextSearch() {
        return mInput.getEditTextSearch();
    }

    public void setEditTextSearch(String keyword) {
        mInput.setEditTextSearch(keyword);
    }

    public void search() {
        mInput.search();
    }

    public void hideSoftInput() {
        mInput.hideSoftInput();
    }

    public void setFromFragment(Fragment from) {
        mInput.setFromFragment(from);
    }
}
