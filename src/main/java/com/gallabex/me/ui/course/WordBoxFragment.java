package com.gallabex.me.ui.course;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.gallabex.me.R;
import com.gallabex.me.entities.Course;
import com.gallabex.me.entities.WordDefinition;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.FetcherEventToCallback;
import com.gallabex.me.provider.course.CoursesLocalCache;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.provider.personal.WordBoxManager;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.widget.ListViewUtil;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Lists the words of the personal word box for the course named in the intent, with words tied to
 * that course first and the rest after, and lets a long press remove a word. The fragment
 * registers itself on the word box as its add, delete and sync listener, so the adapter follows
 * changes made there. A deletion started from the context menu reaches the list only through
 * onDelete. As with the section list, the root view is inflated once and reused when the view is
 * recreated.
 */
public class WordBoxFragment extends SherlockFragment implements WordBoxManager.OnAddListener, WordBoxManager.OnDeleteListener, WordBoxManager.OnSyncListener {
    View viewRoot;

    Personalization personalization = Personalization.get();

    @ViewInject(id = R.id.course_learn_word_box)
    ListView wordList;

    WordListAdapter wordListAdapter;

    Course currentCourse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (viewRoot != null) {
            ViewGroup parent = (ViewGroup)viewRoot.getParent();
            if (parent != null) {
                parent.removeView(viewRoot);
            }
        } else {
            viewRoot = inflater.inflate(R.layout.course_right_menu_word_box, null);
            FinalActivity.initInjectedView(this, viewRoot);
            // -1 means the extra is missing; any value of 0 or more goes on to the cache lookup.
            int courseId = getActivity().getIntent().getIntExtra("course_id", -1);
            if (courseId < 0) {
                return viewRoot;
            }
            // 课程
            currentCourse = new CoursesLocalCache().getByCourseId(courseId);
            // Without a cached course, the view is returned with no adapter and no word box
            // listeners.
            if (null == currentCourse) {
                return viewRoot;
            }

            // 单词
            wordListAdapter = new WordListAdapter(getActivity());
            List<WordDefinition> wordsInCourse = personalization.getWordBox().getWordsInCourse(currentCourse);
            List<WordDefinition> wordsOutOfCourse = personalization.getWordBox().getWordsOutOfCourse(currentCourse);
            wordListAdapter.setList(wordsInCourse, wordsOutOfCourse);
            wordList.setAdapter(wordListAdapter);

            // Registered only after the adapter exists, since each callback writes straight into
            // it.
            personalization.getWordBox().addOnAddListener(this);
            personalization.getWordBox().addOnDeleteListener(this);
            personalization.getWordBox().addOnSyncListener(this);

            ListViewUtil.EmptyViewConfig emptyViewConfig = new ListViewUtil.EmptyViewConfig();
            emptyViewConfig.emptyTitle = "还木有添加过单词呢~";
            ListViewUtil.setDefaultEmptyView(wordList, emptyViewConfig);
            // Long presses on rows then open the menu built in onCreateContextMenu.
            registerForContextMenu(wordList);

        }
        return viewRoot;
    }

    /** A long press on a word offers to take it out of the box. */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu position indexes the merged list, so the word may come from either block.
        WordDefinition word = (WordDefinition) wordListAdapter.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        menu.setHeaderTitle(word.getWord());
        menu.add(0, R.id.course_learn_word_box, 0, R.string.course_delete);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Every fragment in the activity sees context item selections, so returning false for
        // other ids lets those items reach their own handler.
        if (item.getItemId() != R.id.course_learn_word_box) {
            return false;
        }
        WordDefinition word = (WordDefinition) wordListAdapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        // The callback only reports errors; nothing here changes the list when the delete
        // completes.
        personalization.getWordBox().delete(word, new FetcherEventToCallback.FetcherCallback() {
            @Override
            public void onComplete(DataFetcher.ExecuteCompletedEvent event) {
            }

            @Override
            public void onError(DataFetcher.ErrorEvent event) {
                // Guarded because the fragment may be detached when the error arrives.
                if (getActivity() != null) {
                    ExceptionUtil.handleException(getActivity(), event.e);
                }
            }
        });
        return true;
    }

    @Override
    public void onAdd(WordDefinition word) {
        // New words join the end of the in-course block, before the out-of-course words.
        wordListAdapter.add(word);
    }

    @Override
    public void onDelete(WordDefinition word) {
        wordListAdapter.remove(word);
    }

    @Override
    public void onSync(WordDefinition word) {
    }
}
