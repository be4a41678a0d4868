/*
 * Pages through the dialogs of one section, one explanation fragment per dialog, and opens on the
 * dialog named in the intent. Each onResume reloads the section detail; the result replaces the
 * dialog list and builds a new pager adapter, and onPause cancels a load still running. The
 * adapter caches fragments by dialog id, so the page listener and the initial selection get the
 * same fragment the pager shows. That fragment's audio is stopped when the user swipes to another
 * page.
 */
package com.gallabex.me.ui.microblog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.section.DialogItem;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.server.api3.CourseApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.expl.MicroblogEditActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.SubscriberBase;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ExplainWrapperActivity extends ActionBarBaseActivity {

    /**
     * Caches each page's fragment under its dialog id, and getItem returns the cached fragment
     * when one is present.
     */
    public class ExplainsAdapter extends FragmentStatePagerAdapter {

        HashMap<Long,Fragment> fragmentHashMap;
        public ExplainsAdapter(FragmentManager fm) {
            super(fm);
            fragmentHashMap = new HashMap<Long, Fragment>();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the entry whose value is this fragment, so a page that is destroyed and
            // visited again later gets a new fragment rather than the discarded one.
            fragmentHashMap.values().remove(object);
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            DialogItem dialogItem = dialogs.get(position);
            if (fragmentHashMap.containsKey(dialogItem.dialog_id)) {
                return fragmentHashMap.get(dialogItem.dialog_id);
            }
            // The new fragment receives the section id, the dialog id and both texts of the
            // dialog.
            ExplainsFragment fragment = ExplainsFragment.newInstance(mSectionId, dialogItem.dialog_id,dialogItem.content_cn,dialogItem.content_en);
            fragmentHashMap.put(dialogItem.dialog_id, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Reads the dialogs field, which is set only when the section detail arrives; the
            // adapter is created only after that.
            return dialogs.size();
        }
    }

    public static final String SECTION_ID = "section_id";
    public static final String DIALOG_ID = "dialog_id";
    public static final String SENTENTCE_CURSOR = "sentence_cursor";


    ViewPager mExplainViewPager;
    LinearLayout mBackBtnWrapper;
    Button mBtnExplain;

    private ExplainsAdapter adapter;
    private List<DialogItem> dialogs;

    private long mSectionId;
    private long mDialogId;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explain_wrapper);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        // Both ids are read as longs, and a missing key yields 0.
        Bundle bundle = getIntent().getExtras();
        mSectionId = bundle.getLong(ExplainWrapperActivity.SECTION_ID);
        mDialogId = bundle.getLong(ExplainWrapperActivity.DIALOG_ID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The section is fetched on every resume, so returning to this screen rebuilds the pager
        // from fresh data.
        asyncInitData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSubscription != null) {
            // Nulling the reference means a later pause finds nothing to cancel.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    public void back() {
        finish();
    }

    public void addExplain(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        intent.setClass(this, MicroblogEditActivity.class);
        startActivity(intent);
    }


    private void asyncInitData() {
        showLoadingDialog();
        mSubscription = CourseApi.getSectionDetail(mSectionId,false).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<SectionDetail>() {
            @Override
            public void doOnCompleted() {
                hideLoadingDialog();
            }

            @Override
            public void doOnNext(SectionDetail obj) {
                // A null result or a missing dialog list leaves the current pager as it was.
                if (obj != null && obj.dialog_list != null) {
                    dialogs = obj.dialog_list;
                    initExplainsPage();
                }
            }

            @Override
            public void doOnError(Throwable error) {
                hideLoadingDialog();
                ExplainWrapperActivity.this.onError(error);
            }
        });
    }

    public void onError(Throwable error) {
        ExceptionUtil.handleException(this, error);
    }

    private void initExplainsPage() {

        FragmentManager fm = getSupportFragmentManager();
        adapter = new ExplainsAdapter(fm);
        mExplainViewPager.setAdapter(adapter);
        // On each page change the previous fragment's audio is stopped and the new page's dialog
        // id is kept, so a rebuild after resume reopens the same dialog.
        mExplainViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (currentExplainsFragment != null) {
                    currentExplainsFragment.stopAudio();
                }
                // getItem returns the cached fragment for that dialog id when there is one.
                currentExplainsFragment =(ExplainsFragment) adapter.getItem(position);
                mDialogId = currentExplainsFragment.getDialogId();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Finds the page of the requested dialog; when no dialog matches, the pager stays on the
        // first page.
        int index = 0;
        for (DialogItem d : dialogs) {
            if (d.dialog_id == mDialogId) {
                mExplainViewPager.setCurrentItem(index);
                break;
            }
            index++;
        }
        // The empty check avoids asking for an item that does not exist; with no dialogs,
        // currentExplainsFragment keeps its previous value.
        if (!dialogs.isEmpty()) {
            currentExplainsFragment = (ExplainsFragment) adapter.getItem(mExplainViewPager.getCurrentItem());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
    }

    /**
     * Fragment of the page on screen. It is set when the pager is built and on each page change,
     * and it is used to stop its audio when the user leaves that page.
     */
    ExplainsFragment currentExplainsFragment;
}
