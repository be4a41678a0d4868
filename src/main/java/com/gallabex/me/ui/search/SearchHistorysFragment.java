/*
 * Runs the search-history panel: a list of past searches, a footer with clear and load-more
 * buttons, and a second footer of hot keywords. onFragmentLayoutInit builds the list and footers.
 * It shows cached hot words from SharedPreferences, then replaces them with server results when
 * the network is up. onFragmentDataBind takes the history type from the host activity and loads
 * the first page. Pages arrive in OnFetchSearchHistory and merge into mHistoryList, the one list
 * the adapter draws from. Row clicks and hot-word clicks both go out through the EventListener,
 * and every server call for history carries the type field.
 */
package com.gallabex.me.ui.search;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.SearchHistory;
import com.gallabex.me.dto.SearchHistoryWrapper;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.Api2;
import com.gallabex.me.server.api3.SearchApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.telrotro.api.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;

public class SearchHistorysFragment extends BaseFragment implements HotKeyWordView.Event {
    /**
     * Built in code rather than bound, and added as the second footer, so it sits below the
     * history rows and the clear/more footer.
     */
    HotKeyWordView mHotKeyword;
    @BindView(R.id.lvSearchHistory)
    ListView mListView;
    private static final String TAG = "SearchHistorysFragment";
    private EventListener mEventListener;
    /**
     * Backing list for SearchHistoryAdapter. Fetches append to it, while deletes and clears remove
     * from it before the server call finishes.
     */
    private List<SearchHistory> mHistoryList = new ArrayList<SearchHistory>();
    private SearchHistoryAdapter adapter;
    /**
     * Filter text sent with each history fetch and highlighted in each row.
     * getSearchHistory(String) replaces it, and later load-more pages reuse it.
     */
    private String mSearchKey = "";
    /**
     * History type sent to the server. It stays 0 until onFragmentDataBind or getHotKey reads it
     * from the host activity.
     */
    private int type = 0;
    private Button btn_clear_his;
    private RelativeLayout btn_more_his;
    private LinearLayout mFooterLayout;
    private SharedPreferences mSharedPreferences;

    /**
     * Used both as the SharedPreferences file name and as the prefix of each per-screen cache key.
     */
    static public String DATA_HOTKEY = "hotkey_";
    public static final String HOT_WORD_HOME = "home";
    public static final String HOT_WORD_SECTION = "section";
    public static final String HOT_WORD_CHANNEL = "channel";

    /**
     * Receives the text the user picked, either from a history row or from a hot keyword.
     */
    public interface EventListener {
        void OnHistoryItemClick(String itemValue);
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.bind(this, getFragmentViewRoot());

        // Opened through the application object, so the same preferences file is shared by every
        // screen that shows this fragment.
        mSharedPreferences = MEApplication.get().getSharedPreferences(DATA_HOTKEY, Context.MODE_PRIVATE);

        mFooterLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.search_history_footer, null);
        mHotKeyword = new HotKeyWordView(getActivity());
        mHotKeyword.setEvent(this);

        adapter = new SearchHistoryAdapter();
        // Both footers are added before setAdapter, which older platform versions require for
        // addFooterView.
        mListView.addFooterView(mFooterLayout);
        mListView.addFooterView(mHotKeyword);
        mListView.setAdapter(adapter);

        btn_clear_his = (Button) mFooterLayout.findViewById(R.id.btnClearHistory);
        btn_more_his = (RelativeLayout) mFooterLayout.findViewById(R.id.more_action);

        btn_clear_his.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClearNoticeDialog().show();
            }
        });

        btn_more_his.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load-more uses the current row count as the offset. For example, with 3 rows
                // shown it asks for offset 3, count 20, and OnFetchSearchHistory appends the
                // result.
                getSearchHistory(mHistoryList.size(), 20);
            }
        });

        // 初始化热词数据，寻找缓存，则使用缓存，否则不显示
        String dataHotKeys = getStringHotKeys();
        // An empty string means nothing is cached for this screen's key, and initData(null) is
        // passed in that case.
        if (!TextUtils.isEmpty(dataHotKeys)) {
            ArrayList<String> tmpSrt = Api.apiGson().fromJson(dataHotKeys, new TypeToken<ArrayList<String>>() {
            }.getType());
            mHotKeyword.initData(tmpSrt);
        } else {
            mHotKeyword.initData(null);
        }

        // 如果网络可用，调用接口；否则，不显示
        if (NetworkUtil.isNetConnecting()) {
            // Asks for 10 hot words. Results are observed on the main thread because doOnNext
            // updates views and writes the cache.
            SearchApi.getHotWord(10).observeOn(AndroidSchedulers.mainThread())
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
                        public void doOnNext(ArrayList<String> mNext) {
                            super.doOnNext(mNext);
                            // A non-empty result becomes both the display and the new cache. An
                            // empty or null result leaves the cache untouched and reloads the
                            // display from it.
                            if (mNext != null && mNext.size() > 0) {
                                // 使用新的数据，同时作为缓存
                                String data = Api.apiGson().toJson(mNext);
                                putStringHotKeys(data);
                                mHotKeyword.initData(mNext);
                            } else {
                                // 使用缓存的数据
                                String dataHotKeys = getStringHotKeys();
                                if (!TextUtils.isEmpty(dataHotKeys)) {
                                    ArrayList<String> tmpSrt = Api.apiGson().fromJson(dataHotKeys, new TypeToken<ArrayList<String>>() {
                                    }.getType());
                                    mHotKeyword.initData(tmpSrt);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Returns the cached JSON array of hot words for the current screen, or "" when none is
     * stored.
     */
    private String getStringHotKeys() {
        String key = getHotKey();
        return mSharedPreferences.getString(key, "");
    }

    private void putStringHotKeys(String value) {
        String key = getHotKey();
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString(key, value);
        // commit writes synchronously on the calling thread, here the main thread.
        edit.commit();
    }

    /**
     * Builds the cache key as prefix plus screen suffix. For example, a SearchActivity of type
     * TYPECHANNEL gives "hotkey_channel", and a type matching no case leaves just "hotkey_". As a
     * side effect it also stores the SearchActivity's type into the type field.
     */
    private String getHotKey(){
        String postion = DATA_HOTKEY;
        if (getActivity() instanceof SearchActivity) {
            type = ((SearchActivity) getActivity()).getType();
            switch (type) {
                case SearchActivity.TYPEHOME:
                    postion = postion + HOT_WORD_HOME;
                    break;
                case SearchActivity.TYPECHANNEL:
                    postion = postion + HOT_WORD_CHANNEL;
                    break;
                case SearchActivity.TYPESECTION:
                    postion = postion + HOT_WORD_SECTION;
                    break;
            }
        }
        // A SearchHomeActivity host always uses the channel suffix.
        if (getActivity() instanceof SearchHomeActivity) {
            postion = postion + HOT_WORD_CHANNEL;
        }
        return postion;
    }

    @Override
    protected void onFragmentDataBind() {
        // A SearchHomeActivity host always gets PROGRAM_TYPE (1). Under any other host, type keeps
        // its current value.
        if (getActivity() instanceof SearchActivity)
            type = ((SearchActivity) getActivity()).getType();
        if (getActivity() instanceof SearchHomeActivity) {
            type = SearchHomeActivity.PROGRAM_TYPE;
        }
        // The first load uses an empty filter, so the server is asked for the 3 newest entries of
        // this type.
        getSearchHistory("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.search_history);
        ButterKnife.bind(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Skips empty text and text equal to a row already loaded. Otherwise it sends the entry to the
     * server.
     */
    public void appendSearchHistory(String history) {
        if (TextUtils.isEmpty(history)) return;
        for (SearchHistory t : mHistoryList) {
            if (t.history_context.equals(history)) return;
        }
        // mHistoryList is not changed here; on completion the adapter only redraws the rows it
        // already has.
        Api2.Search().appendSearchHistory(history, type).subscribe(new SubscriberBase<Boolean>() {
            @Override
            public void doOnCompleted() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void doOnError(Throwable e) {

            }
        });
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    /**
     * Clears the list and redraws right away so old rows vanish before the reply arrives. It then
     * stores the new filter and requests the first 3 entries.
     */
    public void getSearchHistory(String key) {
        mHistoryList.clear();
        adapter.notifyDataSetChanged();
        mSearchKey = key;
        getSearchHistory(0, 3);
    }

    /**
     * The API takes count before offset, which is the reverse of this method's own parameter
     * order.
     */
    private void getSearchHistory(int offset, int count) {
        Api2.Search().getSearchHistory(mSearchKey, count, offset, type).subscribe(new SearchHistorysFragment.OnFetchSearchHistory());
    }

    /**
     * Handles every history page, from both first loads and load-more.
     */
    private class OnFetchSearchHistory extends SubscriberBase<SearchHistoryWrapper> {
        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);
        }

        @Override
        public void doOnNext(SearchHistoryWrapper mNext) {
            if (mNext != null && mNext.list != null) {
                for (SearchHistory t : mNext.list) {
                    // The contains check relies on SearchHistory's equals, so entries already
                    // shown are not added twice when pages overlap.
                    if (!mHistoryList.contains(t)) mHistoryList.add(t);
                }
            }
            adapter.notifyDataSetChanged();
            // mNext.count is compared with the rows held locally. For example, 3 loaded of 12
            // shows load-more and hides clear, while 12 of 12 shows clear and hides load-more.
            if (mHistoryList.size() < mNext.count) {
                btn_clear_his.setVisibility(View.GONE);
                btn_more_his.setVisibility(View.VISIBLE);
            } else {
                btn_clear_his.setVisibility(View.VISIBLE);
                btn_more_his.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * A hot-word tap searches through the listener, records the word as history, and logs an
     * analytics event.
     */
    @Override
    public void onClick(String str) {
        getEventListener().OnHistoryItemClick(str);
        appendSearchHistory(str);
        AppEvent.onEvent("hot_words_search_program_page_7_0");
    }

    /**
     * The positive button empties the local list before asking the server to clear this type.
     * Errors from that call are ignored, so the rows stay gone either way.
     */
    private AlertDialog getClearNoticeDialog() {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.search_is_clear_his))
                .setPositiveButton(getResources().getString(R.string.search_clear_text),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mHistoryList.clear();
                                adapter.notifyDataSetChanged();
                                Api2.Search().clearSearchHistory(type).subscribe(new SubscriberBase<Boolean>() {
                                    @Override
                                    public void doOnCompleted() {
                                    }

                                    @Override
                                    public void doOnError(Throwable e) {

                                    }
                                });
                            }
                        }).setNegativeButton(getResources().getString(R.string.search_cancel_clear),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
    }

    /**
     * Positions here cover only history rows. The ListView handles its two footers outside this
     * adapter.
     */
    public class SearchHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mHistoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return mHistoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mHistoryList.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MyViewHolder holder;
            // Recycled rows reuse the holder stored in the tag. New rows inflate the layout and
            // bind a fresh holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.search_his_body_item, null);
                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            // Captured as final so the delete and click listeners set below act on this row's
            // entry. Both listeners are set again each time the row is rebound.
            final SearchHistory item = mHistoryList.get(position);

            SpannableString spannableString = new SpannableString(item.history_context);
            // mSearchKey is matched as literal text, and every match in the row text gets
            // the highlight color.
            Pattern pattern = Pattern.compile(Pattern.quote(mSearchKey));
            // Matches against the row's full history text.
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.search_type_title_txt_color_selected));
                spannableString.setSpan(redSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.tv_search_his_name.setText(spannableString);

            holder.btn_del_search_ret.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is removed locally first, then deleted on the server by its text and
                    // type. Server errors are only logged.
                    mHistoryList.remove(item);
                    adapter.notifyDataSetChanged();

                    Api2.Search().delSearchHistoryBy(item.history_context, type).subscribe(new SubscriberBase<Boolean>() {
                        @Override
                        public void doOnCompleted() {
                            LogUtil.dWhenDebug(TAG, "doOnCompleted: ");
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            LogUtil.dWhenDebug(TAG, "doOnError: ", e);
                        }
                    });
                }
            });

            // A row tap passes the full history text to the listener, which must be set before any
            // tap.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getEventListener().OnHistoryItemClick(item.history_context);
                }
            });
            return convertView;
        }

        /**
         * Holds the row's text view and delete button, bound once when the row view is inflated.
         */
        class MyViewHolder {
            @BindView(R.id.tvSearchHistoryName)
            TextView tv_search_his_name;
            @BindView(R.id.btnDelSearchResult)
            LinearLayout btn_del_search_ret;

            MyViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
