/*
 * Shows every entry of Emojicon.DATA in one seven-column grid rather than one category page, and
 * drops a tap when neither the parent fragment nor the activity implements
 * OnEmojiconClickedListener, where the library's fragment throws on attach.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Stand-in for emojicon (com.rockerhieu.emojicon) EmojiconGridFragment: a grid of emoji; a tap
 * goes to the host activity (or parent fragment) when it implements OnEmojiconClickedListener.
 */
public class EmojiconGridFragment extends Fragment {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return newGrid(this);
    }

    /**
     * Builds the grid for a fragment; clicks are delivered to whatever the fragment is attached to.
     */
    static GridView newGrid(final Fragment fragment) {
        Context context = fragment.getActivity();
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<Emojicon>(context, 0, Emojicon.DATA) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                view.setGravity(Gravity.CENTER);
                view.setTextSize(24);
                view.setText(getItem(position).getEmoji());
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OnEmojiconClickedListener listener = find(fragment, OnEmojiconClickedListener.class);
                if (listener != null) {
                    listener.onEmojiconClicked(Emojicon.DATA[position]);
                }
            }
        });
        return grid;
    }

    /**
     * The parent fragment is checked before the activity, the reverse of the library's onAttach,
     * and the lookup runs on each click rather than once at attach.
     */
    static <T> T find(Fragment fragment, Class<T> type) {
        if (type.isInstance(fragment.getParentFragment())) {
            return type.cast(fragment.getParentFragment());
        }
        return type.isInstance(fragment.getActivity()) ? type.cast(fragment.getActivity()) : null;
    }
}
