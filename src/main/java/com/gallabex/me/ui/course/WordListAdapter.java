package com.gallabex.me.ui.course;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.entities.WordDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * Presents two word lists as one: positions first cover the in-course words and then continue into
 * the out-of-course words. getItem and getView map each position to the right list and index.
 * Every change calls notifyDataSetInvalidated so the list view rebuilds its rows.
 */
public class WordListAdapter extends BaseAdapter {
	/**
	 * Used only to inflate row layouts.
	 */
	Context context;
	
	public WordListAdapter(Context context) {
        this.context = context;
    }
	
	List<WordDefinition> wordsInCourse = new ArrayList<WordDefinition>();
	List<WordDefinition> wordsOutOfCourse = new ArrayList<WordDefinition>();

	public void setList(List<WordDefinition> wordsInCourse, List<WordDefinition> wordsOutOfCourse) {
		// The given lists are kept by reference, so later calls to add, remove and clear also
		// change the caller's lists.
		this.wordsInCourse = wordsInCourse;
		this.wordsOutOfCourse = wordsOutOfCourse;
		notifyDataSetInvalidated();
	}
	
	public void add(WordDefinition word) {
        wordsInCourse.add(word);
        notifyDataSetInvalidated();
    }
	
	public void remove(WordDefinition word) {
        // Words match by their text, not by object identity. Only the first match is removed: from
        // the in-course list, or else from the out-of-course list.
        int index = -1;
        for (int i = 0; i < wordsInCourse.size(); i++) {
            // Compares the getWord() text of each stored entry with the given word's text using
            // equals.
            if (wordsInCourse.get(i).getWord().equals(word.getWord())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            wordsInCourse.remove(index);
            notifyDataSetInvalidated();
        } else {
            for (int i = 0; i < wordsOutOfCourse.size(); i++) {
                if (wordsOutOfCourse.get(i).getWord().equals(word.getWord())) {
                    // The break right after removing keeps the loop from reading shifted indexes.
                    wordsOutOfCourse.remove(i);
                    notifyDataSetInvalidated();
                    break;
                }
            }
        }
    }
	
	public void clear() {
        wordsInCourse.clear();
        wordsOutOfCourse.clear();
        notifyDataSetInvalidated();
    }

	@Override
	public int getCount() {
        // Example: 3 in-course and 2 out-of-course words give 5 rows.
        return wordsInCourse.size() + wordsOutOfCourse.size();
	}

	@Override
	public Object getItem(int position) {
        // With 3 in-course words, position 2 is in-course index 2 and position 4 is out-of-course
        // index 1.
        return position < wordsInCourse.size() ? wordsInCourse.get(position) : wordsOutOfCourse.get(position - wordsInCourse.size()) ;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (getItem(position) != null) {
			final WordDefinition word = (WordDefinition)getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.course_right_menu_word_box_item, null);
            }

           final TextView item_title = (TextView) convertView.findViewById(R.id.course_learn_word_box_item_title);
					 final TextView item_detail = (TextView) convertView.findViewById(R.id.course_learn_word_box_item_detail);
					 TextView cur_course = (TextView) convertView.findViewById(R.id.course_learn_word_box_item_cur_course);

            // The current-course label appears only on rows from the in-course block; recycled
            // rows need it set both ways.
            if (position >= wordsInCourse.size()) {
                cur_course.setVisibility(View.GONE);
            } else {
                cur_course.setVisibility(View.VISIBLE);
            }

			// Each bind collapses the detail and resets the title colour, because a recycled row
			// may still show the expanded state of the word it held before.
			item_title.setText(word.getWord());
					 item_detail.setText(word.getSimple_desc_zh());
					 item_detail.setVisibility(View.GONE);
					 item_title.setTextColor(Color.parseColor("#555555"));

					 // Tapping the title toggles the detail text and switches the title between
					 // its highlight colour and its default colour.
					 item_title.setOnClickListener(new View.OnClickListener() {
						 @Override
						 public void onClick(View view) {
							 item_detail.setVisibility(item_detail.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
							 if (item_detail.getVisibility() == View.VISIBLE){
							 	item_title.setTextColor(Color.parseColor("#FFBF00"));
							 }else {
							 	item_title.setTextColor(Color.parseColor("#555555"));
							 }
						 }
					 });
        }
		return convertView;
	}
}
