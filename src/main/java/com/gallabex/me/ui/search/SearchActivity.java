/*
 * Hosts the search screen, made of a SearchInput view at the top, a search-history fragment and
 * one result fragment chosen from the launching Intent's type extra. The activity listens to the
 * input, the history fragment and the results fragment, and relays events between them. Every
 * search, whether typed, picked from history or passed in as the keyword extra, goes through
 * goToSearch. That method fills a Bundle and asks MESearchConfig to switch from history to the
 * result fragment. Touching the input switches back toward history, and an empty submit either
 * returns to the last results or closes the screen.
 */
package com.gallabex.me.ui.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.section.SectionItem;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.microblog.MaterialPreviewActivity;
import com.gallabex.me.widget.SearchInput;
import com.umeng.analytics.MobclickAgent;

public class SearchActivity extends ActionBarBaseActivity implements
        SearchInput.EventListener,
        SearchHistorysFragment.EventListener,
        SearchResultsNewFragment.EventListener {

    public static final String TAG = "SearchNewActivity";

    public static final String KEYWORD = "keyword";
    public static final String CHANNEL = "channel";
    public static final String RANGE = "range";
    public static final String TYPE = "type";
    /**
     * Values of the TYPE extra: 0 uses the general results fragment, 1 the micro results fragment,
     * 2 the section results fragment, and 3 the section fragment with a different input hint.
     */
    public static final int TYPECHANNEL = 1;
    public static final int TYPEHOME = 0;
    public static final int TYPESECTION = 2;
    public static final int TYPESECTIONNoEdit = 3;

    public static final String IS_TAG_SEARCH = "is_tag_search";


    private SearchInput search_input;
    FrameLayout search_input_placeholder;

    private SearchHistorysFragment history;
    private BaseFragment result;

    /**
     * Stays -1 when the Intent carries no channel; it reaches the result fragment as a string, so
     * -1 becomes "-1".
     */
    private long channel =-1;
    /**
     * Set once any search has run; an empty submit only returns to the results when this is true.
     */
    private boolean isFinished;
    private String keyword;
    /**
     * Defaults to 0 and is forwarded unchanged in every search bundle.
     */
    private int is_tag_search;


    private int type;
    private String range;
    FrameLayout mSectionListPlaceHolder;

    private long mSectionId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        setContentView(R.layout.search);
        ButterKnife.bind(this);


        if(getSupportActionBar() != null) getSupportActionBar().hide();

        search_input = new SearchInput(this);
        search_input.setEventListener(this);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.CENTER;
        search_input.getViewRoot().setLayoutParams(param);
        search_input_placeholder.addView(search_input.getViewRoot());


        // The history fragment is added before the result fragment is chosen, so the screen opens
        // on history.
        setHistoryFragment();

        // This default stays in place for any type value not matched below.
        result = new SearchResultsNewFragment();

        Intent intent = getIntent();
        // The channel pages and ExplainDetailCard put the channel id as a long.
        channel = intent.getLongExtra(SearchActivity.CHANNEL, -1);

        type = intent.getIntExtra(TYPE, TYPEHOME);
        range = intent.getStringExtra(RANGE);

        // A missing or empty range becomes "all".
        if(TextUtils.isEmpty(range)){
            range = "all";
        }

        if (type == TYPEHOME) {

            /********搜索 All**********/
            result = new SearchResultsNewFragment();

        }

        if (type == TYPECHANNEL) {

            /********搜索百万一条**********/
            result = new SearchMicroResultFragment();
        }

        if (type == TYPESECTION || type == TYPESECTIONNoEdit) {

            /********搜索片段**********/
            result = new SearchSectionResultsFragment();

        }




        // Type 3 changes only the hint text and shares the section result fragment with type 2.
        if(type == TYPESECTIONNoEdit){
            search_input.getEditTextSearch().setHint("片段名、影片名");
        }


        keyword = getIntent().getStringExtra(KEYWORD);
        is_tag_search = getIntent().getIntExtra(IS_TAG_SEARCH, 0);

    // Search when the IME search action is pressed
    search_input.getEditTextSearch().setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action with non-empty text is handled. The trimmed text is
            // written back, search() runs, and true consumes the event; every other case returns
            // false so default handling proceeds.
            switch (actionId){
                case EditorInfo.IME_ACTION_SEARCH:
                    if (!TextUtils.isEmpty(v.getText())){
                        String text  = search_input.getEditTextSearch().getText().toString().trim();
                        search_input.setEditTextSearch(text);
                        search_input.search();
                        return true;
                    }
                    break;
            }
            return false;
        }
    });

        // A keyword passed in the Intent triggers a search 500 ms after creation, and the Runnable
        // reads the range field when it runs, not when it is posted.
        if(!TextUtils.isEmpty(keyword)){
            search_input_placeholder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToSearch(keyword, range);
                }
            },500);
        }
    }


    public int getType() {
        return this.type;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getRange() {
        return this.range;
    }

    /**
     * from is the fragment shown when the input was touched. When it is known, MESearchConfig
     * routes from it to history with an empty Bundle; otherwise history is simply shown.
     */
    @Override
    public void OnSearchInputTouched(Fragment from) {

        search_input.getViewRoot().setBackgroundResource(R.drawable.search_btn_grp_bg);


        if(from != null){
            MESearchConfig.searchFragmentRouter((BaseFragment) from, history, new Bundle());

        }else{
            getSupportFragmentManager().beginTransaction().show(history).commitAllowingStateLoss();
        }

    }

    /**
     * A non-empty keyword runs a search and is appended to history. An empty one acts as back:
     * after a search, a visible history is hidden and the results are shown again. If history is
     * already hidden or no search has run, the activity finishes.
     */
    @Override
    public void OnSearchButtonClicked(String keyword) {

        if (!TextUtils.isEmpty(keyword)) {

            goToSearch(keyword, range);

            history.appendSearchHistory(keyword);

        } else {
            if(result != null && isFinished){
                if(!history.isHidden()){

                    search_input.getViewRoot().setBackgroundColor(Color.parseColor("#ffffff"));

                    getSupportFragmentManager().beginTransaction().hide(history).commitAllowingStateLoss();
                    getSupportFragmentManager().beginTransaction().show(result).commitAllowingStateLoss();
                }else{
                    finish();
                }
            }else{

                finish();
            }
        }

    }


    @Override
    public void OnBackHistory() {
        finish();
    }


    /**
     * On the first call this creates the history fragment and adds it under the tag "history".
     * Later calls refresh the existing fragment with empty arguments instead of adding it again.
     */
    private void setHistoryFragment() {

        if (this.history == null) {

            this.history = new SearchHistorysFragment();
            this.history.setEventListener(this);
            Bundle arguments = new Bundle();
            this.history.setArguments(arguments);

            if (!this.history.isAdded()) {

                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.searchHistoryPlaceHolder, this.history, "history").commitAllowingStateLoss();
            }

        } else {

            Bundle arguments = new Bundle();
            this.history.refresh(arguments);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The wake lock and the analytics session are held only while the activity is in the
     * foreground; they are released here and taken again in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DisplayAdapter.releaseWakeLock(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DisplayAdapter.aquireWakeLock(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void OnHistoryItemClick(String keyword) {
        goToSearch(keyword, range);
    }

    /**
     * Setting the result fragment as the input's source lets a later touch route back from results
     * to history. The cursor then moves to the end of the new text so further typing appends to
     * it.
     */
    private void goToSearch(String keyword, String range){
        this.keyword =keyword;
        isFinished = true;
        search_input.getViewRoot().setBackgroundColor(Color.parseColor("#ffffff"));
        search_input.hideSoftInput();

        search_input.setFromFragment(result);
        search_input.setEditTextSearch(keyword);
        CharSequence etext =  search_input.getEditTextSearch().getText();
        if (etext instanceof Spannable) {
            Selection.setSelection((Spannable) etext, etext.length());
        }
        Bundle bundle = new Bundle();
        // The channel travels as a string, so 42 becomes "42" and an absent channel becomes "-1".
        bundle.putString(SearchActivity.CHANNEL, channel+"");
        bundle.putString(SearchActivity.RANGE, range);
        bundle.putString(SearchActivity.KEYWORD, keyword);
        bundle.putInt(SearchActivity.IS_TAG_SEARCH, is_tag_search);

        MESearchConfig.searchFragmentRouter(history, result, bundle);
    }
    /**
     * Only records the section id of the shared item.
     */
    @Override
    public void share(SectionItem item) {
        mSectionId = item.section_id;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * The switch is on resultCode. When it equals VIDEO_REQUEST_SEARCH and data is present, any
     * section extra is copied as a string into a new Intent and returned with the same code, and
     * the activity finishes. With null data nothing is returned and the activity stays open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case MaterialPreviewActivity.VIDEO_REQUEST_SEARCH:
                Intent intent = new Intent();
                if (data == null) {
                    return;
                }
                Bundle bl = data.getExtras();
                if (bl != null) {
                    if(bl.containsKey("section")) {
                        intent.putExtra("section", String.valueOf(bl.get("section")));
                    }
                }
                setResult(MaterialPreviewActivity.VIDEO_REQUEST_SEARCH, intent);
                finish();
                break;
        }

    }


}
