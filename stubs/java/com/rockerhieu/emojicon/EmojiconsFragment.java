/*
 * One grid with a backspace key under it, without the library's category tabs and pager; input and
 * backspace edit the EditText's Editable directly.
 */
package com.rockerhieu.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Stand-in for emojicon (com.rockerhieu.emojicon) EmojiconsFragment: the emoji grid with a
 * backspace key under it, plus the static helpers that type into an EditText.
 */
public class EmojiconsFragment extends Fragment {

    private static final String USE_SYSTEM_DEFAULTS = "useSystemDefaults";

    /**
     * Emoji are always drawn by the system font here, so the flag is only kept in the arguments.
     */
    public static EmojiconsFragment newInstance(boolean useSystemDefault) {
        EmojiconsFragment fragment = new EmojiconsFragment();
        Bundle args = new Bundle();
        args.putBoolean(USE_SYSTEM_DEFAULTS, useSystemDefault);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(EmojiconGridFragment.newGrid(this), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView backspace = new TextView(getActivity());
        backspace.setText("\u232B");
        backspace.setTextSize(24);
        backspace.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmojiconGridFragment.OnEmojiconBackspaceClickedListener listener = EmojiconGridFragment.find(
                        EmojiconsFragment.this, EmojiconGridFragment.OnEmojiconBackspaceClickedListener.class);
                if (listener != null) {
                    listener.onEmojiconBackspaceClicked();
                }
            }
        });
        root.addView(backspace, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /**
     * Replaces the selection (or inserts at the cursor) with the emoji.
     */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        Editable text = editText.getText();
        // With no cursor (selection -1) the library appends at the end, whereas clamping to 0 here
        // inserts at the start.
        int start = Math.max(0, Math.min(editText.getSelectionStart(), editText.getSelectionEnd()));
        int end = Math.max(0, Math.max(editText.getSelectionStart(), editText.getSelectionEnd()));
        text.replace(start, end, emojicon.getEmoji());
    }

    /**
     * Deletes the selection, or the one character (code point) before the cursor.
     */
    public static void backspace(EditText editText) {
        // The library dispatches a KEYCODE_DEL key event to the view here instead of deleting from
        // the Editable itself.
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        if (end <= 0) {
            return;
        }
        if (start == end) {
            start = Character.offsetByCodePoints(text, end, -1);
        }
        text.delete(Math.max(0, start), end);
        Selection.setSelection(text, Math.max(0, start));
    }
}
