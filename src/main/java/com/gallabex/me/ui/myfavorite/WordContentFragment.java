/*
 * Loads the signed-in user's saved words from MyFavoritiesApi in pages of PAGE_SIZE and appends
 * each page to WordAdapter. onFragmentDataBind empties the list and asks for cursor 0; the scroll
 * listener asks for each later page, using the adapter's row count as the cursor. mIsLoading and
 * mIsLastPage are set by loadData and by WordListSubscriber on the main thread, and they stop the
 * listener from starting a second request or reading past the end. Each row's delete button
 * follows the host activity's isDeleteState, and delete removes the word on the server before it
 * drops the row. Every server callback checks getHost() for null first and does nothing if it is
 * null.
 */
package com.gallabex.me.ui.myfavorite;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.dto.WordDefinition;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.MyFavoritiesApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.profile.WordOvenActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.widget.MEBaseAdapter;
import com.midetia.rx.SubscriberWithWeakHost;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The words the user put in the word oven, loaded page by page from the server. While the host is
 * in its delete state each row shows a delete button that removes the word on the server.
 */
public class WordContentFragment extends BaseFragment {

    /**
     * Number of words asked for per request, and also the size a page must reach for more pages to
     * be fetched.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Tells the host when a page starts loading and how it ended.
     */
    public interface OnWordOvenLoadEvent {
        /**
         * Called by loadData just before a request goes out, and only when a user is signed in.
         */
        void OnStart();

        /**
         * Called after a page has been added and the empty view updated, with mIsLoading already
         * cleared.
         */
        void OnComplete();

        /**
         * Called after ExceptionUtil has handled the error and mIsLoading has been cleared, so
         * scrolling can try the page again.
         */
        void OnFailed(Throwable e);
    }

    /**
     * Optional; if it is null, loads run without telling the host.
     */
    private OnWordOvenLoadEvent mLoadEvent;
    private ListView mListView;
    private TextView mEmptyView;
    private WordAdapter mAdapter;
    /**
     * True from the start of a request until it completes or fails, so a scroll burst starts only
     * one load.
     */
    private boolean mIsLoading;
    /**
     * Set from each page's size and reset only by onFragmentDataBind, so a full reload can page
     * again after the end was reached.
     */
    private boolean mIsLastPage;

    /**
     * Only loads that start after this call are reported.
     */
    public void setOnWordOvenLoadEventLisener(OnWordOvenLoadEvent loadEvent) {
        mLoadEvent = loadEvent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.word_content_fragment);
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        mListView = (ListView) getFragmentViewRoot().findViewById(R.id.word_list);
        mEmptyView = (TextView) getFragmentViewRoot().findViewById(R.id.word_empty);
        mAdapter = new WordAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // The next page is asked for once the last row comes into view.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 20 rows, the first visible row at 15 and 5 rows shown, 15 + 5 >=
                // 20 starts a load at cursor 20. The totalItemCount > 0 test leaves the first page
                // to onFragmentDataBind.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !mIsLoading && !mIsLastPage) {
                    // The cursor is the number of rows already held, so each page starts right
                    // after the last row shown.
                    loadData(mAdapter.getCount());
                }
            }
        });
    }

    @Override
    protected void onFragmentDataBind() {
        // The rows are cleared before loading at cursor 0, so the new first page is not appended
        // to the old rows.
        mAdapter.clear();
        mIsLastPage = false;
        loadData(0);
    }

    /**
     * Redraws the rows, e.g. after the host switched its delete state.
     */
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadData(int cursor) {
        // With no signed-in user, nothing loads and no load event fires.
        UserAuthInfo auth = Personalization.get().getUserAuthInfo();
        if (auth == null) {
            return;
        }
        // Set before the request, so onScroll cannot start another one while this one is open.
        mIsLoading = true;
        if (mLoadEvent != null) {
            mLoadEvent.OnStart();
        }
        // The result is moved to the main thread because the subscriber changes adapter rows and
        // views.
        MyFavoritiesApi.getFavWordList(auth.getId(), PAGE_SIZE, cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WordListSubscriber(this));
    }

    /**
     * Reads the public isDeleteState flag of either activity that hosts this list; under any other
     * host the delete buttons stay hidden.
     */
    private boolean isDeleteState() {
        if (getActivity() instanceof WordOvenActivity) {
            return ((WordOvenActivity) getActivity()).isDeleteState;
        }
        if (getActivity() instanceof MyFavoritesActivity) {
            return ((MyFavoritesActivity) getActivity()).isDeleteState;
        }
        return false;
    }

    /**
     * The word is captured by the subscriber, so the matching row is removed even if the list
     * changed while the call was open.
     */
    private void delete(final WordDefinition word) {
        UserAuthInfo auth = Personalization.get().getUserAuthInfo();
        if (auth == null) {
            return;
        }
        // Hidden again in doOnCompleted or doOnError.
        showLoadingDialog();
        MyFavoritiesApi.removeFavWord(auth.getId(), word.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberWithWeakHost<HashMap, WordContentFragment>(this) {
                    @Override
                    public void doOnNext(HashMap result) {
                        if (getHost() != null) {
                            // The row is removed and then the empty view re-checked, so deleting
                            // the last word shows the empty text. The returned map is not read.
                            getHost().mAdapter.remove(word);
                            getHost().showEmpty();
                        }
                    }

                    @Override
                    public void doOnCompleted() {
                        if (getHost() != null) {
                            getHost().hideLoadingDialog();
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        if (getHost() != null) {
                            getHost().hideLoadingDialog();
                            ExceptionUtil.handleException(getHost().getActivity(), e);
                        }
                    }
                });
    }

    /**
     * Reads the adapter's count, so call it after rows are added or removed.
     */
    private void showEmpty() {
        mEmptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Static, so it keeps no implicit reference to the fragment; it reaches the fragment only
     * through the weak host.
     */
    static class WordListSubscriber extends SubscriberWithWeakHost<List<WordDefinition>, WordContentFragment> {

        WordListSubscriber(WordContentFragment host) {
            super(host);
        }

        @Override
        public void doOnNext(List<WordDefinition> words) {
            WordContentFragment host = getHost();
            // A null adapter means onFragmentLayoutInit has not run, so there are no rows to fill.
            if (host == null || host.mAdapter == null) {
                return;
            }
            // A short page is the last one, e.g. 7 words when 20 were asked for.
            host.mIsLastPage = words == null || words.size() < PAGE_SIZE;
            if (words != null) {
                host.mAdapter.addAll(words);
            }
        }

        @Override
        public void doOnCompleted() {
            WordContentFragment host = getHost();
            if (host == null || host.mAdapter == null) {
                return;
            }
            // The flag is cleared only once the stream ends, after every doOnNext, so the next
            // page is asked for with the full row count.
            host.mIsLoading = false;
            host.showEmpty();
            if (host.mLoadEvent != null) {
                host.mLoadEvent.OnComplete();
            }
        }

        @Override
        public void doOnError(Throwable e) {
            WordContentFragment host = getHost();
            if (host == null || host.mAdapter == null) {
                return;
            }
            host.mIsLoading = false;
            ExceptionUtil.handleException(host.getActivity(), e);
            if (host.mLoadEvent != null) {
                host.mLoadEvent.OnFailed(e);
            }
        }
    }

    /**
     * Inner (not static) so each row can call isDeleteState and delete on this fragment.
     */
    class WordAdapter extends MEBaseAdapter<WordDefinition> {

        WordAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; every field below is reset on each call, so no
            // value is left over from another word.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.word_content_item, parent, false);
            }
            // The phonetic uses phonetic_kk when it is not empty, else phonetic_dj. The
            // description uses simple_desc_zh when it is not empty, else simp_desc.
            final WordDefinition word = getItem(position);
            ((TextView) convertView.findViewById(R.id.word_name)).setText(word.word);
            // The phonetic is shown between slashes, e.g. /ˈæpəl/; a word without one shows none.
            String phonetic = !TextUtils.isEmpty(word.phonetic_kk) ? word.phonetic_kk : word.phonetic_dj;
            ((TextView) convertView.findViewById(R.id.word_phonetic)).setText(TextUtils.isEmpty(phonetic) ? "" : "/" + phonetic + "/");
            ((TextView) convertView.findViewById(R.id.word_desc)).setText(
                    TextUtils.isEmpty(word.simple_desc_zh) ? word.simp_desc : word.simple_desc_zh);
            View deleteView = convertView.findViewById(R.id.word_delete);
            // Re-read on each bind, so notifyDataSetChanged after the host switches state shows or
            // hides every button.
            deleteView.setVisibility(isDeleteState() ? View.VISIBLE : View.GONE);
            // A new listener is set on each bind, so a recycled row deletes the word now at its
            // position, not the one it showed before.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(word);
                }
            });
            return convertView;
        }
    }
}
