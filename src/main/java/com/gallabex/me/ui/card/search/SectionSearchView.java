/*
 * Search panel with a text field, a list of hot words and the user's search history, each shown as
 * a row of SearchItemView chips. init shows the hot words cached in SharedPreferences first. If
 * the device is online it then fetches up to 10 new ones, caches them and shows them. History is
 * kept on the server and mirrored in mHistoryList. Each append or clear asks the server first,
 * then reloads or empties that list, and showSearchKeys redraws from it. Submitting from the
 * keyboard or tapping a chip calls the listener, records the term (except for history chips),
 * hides the keyboard and hides the panel.
 */
package com.gallabex.me.ui.card.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.SearchHistory;
import com.gallabex.me.dto.SearchHistoryWrapper;
import com.gallabex.me.server.Api2;
import com.gallabex.me.server.api3.SearchApi;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.telrotro.api.Api;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SectionSearchView extends BaseCardFrameCard {
    EventListener mListener;

    TextView cancel;
    EditText searchText;

    LinearLayout historyWrapper;
    FlowLayout historyDetailWrapper;

    FlowLayout hotDetailWrapper;

    public SectionSearchView(Context context) {
        super(context);
    }

    public SectionSearchView(Context context, int style) {
        super(context, style);
    }

    public SectionSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(Object date) {

    }

    @Override
    public void init() {
        super.init();
        // DATA_HOTKEY names the preferences file here, and getHotKey also uses it as the key
        // prefix. It must be set before any hot-word read or write, because those helpers use this
        // field.
        mSharedPreferences = MEApplication.get().getSharedPreferences(DATA_HOTKEY, Activity.MODE_PRIVATE);
        String stringHot = getStringHotKeys();
        if (!TextUtils.isEmpty(stringHot)) {
            ArrayList<String> data = Api.apiGson().fromJson(stringHot, new TypeToken<ArrayList<String>>() {
            }.getType());
            showHotKeys(data);
        }
        if (NetworkUtil.isNetConnecting()) {
            // Cached words are already on screen, so a failed or empty fetch leaves them in place.
            // Results arrive on the main thread, which lets showHotKeys change views.
            SearchApi.getHotWord(10)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<ArrayList<String>>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();


                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                        }

                        @Override
                        public void doOnNext(ArrayList<String> data) {
                            super.doOnNext(data);
                            // A non-empty result replaces the cache. An empty or null result
                            // redraws from the cache, since nothing newer exists.
                            if (data != null && data.size() > 0) {
                                putStringHotKeys(Api.apiGson().toJson(data));
                                showHotKeys(data);
                            } else {
                                String stringHot = getStringHotKeys();
                                if (!TextUtils.isEmpty(stringHot)) {
                                    ArrayList<String> data2 = Api.apiGson().fromJson(stringHot, new TypeToken<ArrayList<String>>() {
                                    }.getType());
                                    showHotKeys(data2);
                                }
                            }
                        }
                    });
        }

        getSearchHistory();

        searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) showSoftInput();
            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Both the IME send action and a hardware Enter key submit. For a key event only
                // the key code is checked, so this branch runs whenever the code is Enter.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // The text is read before setText(""), because clearing it first would send
                    // and store an empty term.
                    if (mListener != null)
                        mListener.search(searchText.getText().toString());
                    appendSearchHistory(searchText.getText().toString());
                    searchText.setText("");
                    hideSoftInput();
                    // cancel() also hides the keyboard, so after the explicit call above it is
                    // called twice.
                    cancel();
                    return true;
                }
                // Returning false for other actions lets the system handle them the usual way.
                return false;
            }
        });


    }

    private SharedPreferences mSharedPreferences;

    public static String DATA_HOTKEY = "hotkey_";

    public static final String HOT_WORD_SECTION = "section";

    /**
     * Gives "" when nothing is cached, and callers treat that as no cache.
     */
    private String getStringHotKeys() {
        String key = getHotKey();
        String hotwdsStr = mSharedPreferences.getString(key, "");
        return hotwdsStr;
    }

    private void putStringHotKeys(String str) {
        String key = getHotKey();
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, str);
        // commit writes at once, so a getStringHotKeys call right after it sees the new value.
        editor.commit();
    }

    private String getHotKey() {
        return DATA_HOTKEY + HOT_WORD_SECTION;
    }

    private void showHotKeys(ArrayList<String> hotkeys) {
        hotDetailWrapper.removeAllViews();
        // A null or empty list still clears the chips, but layout invalidation is skipped.
        if (hotkeys != null && hotkeys.size() > 0) {
            for (final String str : hotkeys) {
                SearchItemView item = new SearchItemView(context);
                item.setData(str);
                item.setLayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT));
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a listener, a tap does nothing at all. The term is not recorded
                        // and the panel stays open.
                        if (mListener != null) {
                            mListener.search(str);
                            appendSearchHistory(str);
                            hideSoftInput();
                            cancel();
                        }
                    }
                });
                hotDetailWrapper.addView(item);
            }
            hotDetailWrapper.invalidate();
        }
    }

    private void showSearchKeys() {
        historyDetailWrapper.removeAllViews();
        // An empty history hides the whole history section, including its title, instead of
        // showing an empty row.
        if (mHistoryList != null && mHistoryList.size() > 0) {
            historyWrapper.setVisibility(View.VISIBLE);
            for (final SearchHistory str : mHistoryList) {
                SearchItemView item = new SearchItemView(context);
                item.setData(str.history_context);
                item.setLayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT));
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // History chips do not call appendSearchHistory, because their text is
                        // already in the list and would be dropped as a duplicate anyway.
                        if (mListener != null) {
                            mListener.search(str.history_context);
                            hideSoftInput();
                            cancel();
                        }
                    }
                });
                historyDetailWrapper.addView(item);
            }
            historyDetailWrapper.invalidate();
        } else {
            historyWrapper.setVisibility(View.GONE);
        }
    }

    private List<SearchHistory> mHistoryList = new ArrayList<>();

    public void getSearchHistory() {
        Api2.Search().getSearchHistory("", 3, 0, 0).subscribe(new OnFetchSearchHistory());
    }

    private class OnFetchSearchHistory extends SubscriberBase<SearchHistoryWrapper> {
        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
            showSearchKeys();
        }

        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);
        }

        /**
         * The list is changed here, but it is redrawn only in doOnCompleted. So the screen changes
         * once, after every item has arrived.
         */
        @Override
        public void doOnNext(SearchHistoryWrapper wrapper) {
            if (wrapper == null || wrapper.list == null) return;
            // Each fetch gives the newest entries anew (SearchHistory has no equals), so the list is
            // refilled rather than merged.
            mHistoryList.clear();
            for (SearchHistory history : wrapper.list) {
                if (!mHistoryList.contains(history)) mHistoryList.add(history);
            }
        }
    }

    public void appendSearchHistory(String context) {
        // Empty terms are never sent to the server.
        if (TextUtils.isEmpty(context)) return;

        // The duplicate check compares exact text against the local copy. A term saved since the
        // last fetch can therefore still be sent again.
        for (SearchHistory h : mHistoryList) {
            if (h.history_context.equals(context))
                return;
        }

        Api2.Search().appendSearchHistory(context, type).subscribe(new SubscriberBase<Boolean>() {
            @Override
            public void doOnCompleted() {
                // The list is reloaded only after the server confirms the append. Failures are
                // ignored, so the list stays as it was.
                getSearchHistory();
            }

            @Override
            public void doOnError(Throwable e) {

            }
        });
    }

    public void showSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The flag 1 equals InputMethodManager.SHOW_IMPLICIT.
        inputManager.showSoftInput(searchText, 1);
    }

    public void hideSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
    }

    public void setListener(EventListener listener) {
        mListener = listener;
    }

    public interface EventListener {
        void search(String text);
    }

    /**
     * The panel only hides itself. Its text, hot words and history stay as they are for the next
     * time it is shown.
     */
    public void cancel() {
        setVisibility(View.GONE);
        hideSoftInput();
    }

    public void clear() {
        getClearNoticeDialog().show();
    }

    private AlertDialog getClearNoticeDialog() {
        return new AlertDialog.Builder(context)
                .setTitle(getResources().getString(R.string.search_is_clear_his))
                .setPositiveButton(getResources().getString(R.string.search_clear_text),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Api2.Search().clearSearchHistory(type).subscribe(new SubscriberBase<Boolean>() {
                                    @Override
                                    public void doOnCompleted() {
                                        mHistoryList.clear();
                                        showSearchKeys();
                                    }

                                    @Override
                                    public void doOnError(Throwable e) {

                                    }
                                });
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.search_cancel_clear),
                        new DialogInterface.OnClickListener() {
                            // Cancel needs no action; the builder's dialog dismisses itself when a
                            // button is pressed.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create();
    }


    @Override
    public int Rid() {
        return R.layout.section_search_view;
    }
}
