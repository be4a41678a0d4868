/*
 * Shows one dialog line, in English and in Chinese, above a list of explanations for it.
 * newInstance stores the section id, dialog id and both texts as fragment arguments.
 * onFragmentLayoutInit binds the views and fills in the two texts. onFragmentDataBind then builds
 * a PersonalWorkListView for the current user, section and dialog, adds a footer, and places the
 * list's root view in the mExplains container, so the views must already be bound by then. Audio
 * from the list is stopped on pause or when stopAudio is called, and every list event callback is
 * left empty.
 */
package com.gallabex.me.ui.microblog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.MEException;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.personal.wrapper.PersonalWorkListView;
import com.gallabex.me.widget.SizeAdjustingTextView;

/**
 * 对话解析片段
 */
@Deprecated
public class ExplainsFragment extends BaseFragment implements PersonalWorkListView.EventListener {

    /**
     * These views are assigned by ExplainsFragment_ViewBinding, so they stay package-private and
     * must not be renamed without changing that class.
     */
    ImageButton mPreviousExplainPage;

    SizeAdjustingTextView mExplainContentEn;

    SizeAdjustingTextView mExplainContentCn;

    TextView mExplainFrom;

    ImageButton mNextExplainPage;

    RelativeLayout mExplainHeader;

    LinearLayout mExplains;

    /**
     * Inflated from common_listview_footer and handed to the list view as its footer.
     */
    private LinearLayout mResultFooterView;

    /**
     * The host activity, cached for use as the list view's context and for its layout inflater.
     */
    private FragmentActivity mFragmentActivity;

    /**
     * This stays null until onFragmentDataBind has run, which is why onPause and stopAudio both
     * check it.
     */
    private PersonalWorkListView mPersonalWorkListView;

    /**
     * The argument keys set here are the same ones read by onFragmentLayoutInit,
     * initExplanListView and getDialogId, so a key renamed in one place must be renamed in all of
     * them.
     */
    public static ExplainsFragment newInstance(long sectionId, long dialogId,
        String dialogItemCn, String dialogItemEn
    ) {
        ExplainsFragment fragment = new ExplainsFragment();
        Bundle bundleArgs = new Bundle();
        bundleArgs.putLong("section_id", sectionId);
        bundleArgs.putLong("dialog_id", dialogId);
        bundleArgs.putString("item_cn", dialogItemCn);
        bundleArgs.putString("item_en", dialogItemEn);
        fragment.setArguments(bundleArgs);
        return fragment;
    }

    @Override
    protected void onFragmentLayoutInit() {
        // The views are bound even when there are no arguments; the null check below only guards
        // the text setting.
        ButterKnife.bind(this, getFragmentViewRoot());
        if (getArguments() != null) {
            mExplainContentEn.setText(getArguments().getString("item_en"));
            mExplainContentCn.setText(getArguments().getString("item_cn"));
        }
    }

    @Override
    protected void onFragmentDataBind() {
        mFragmentActivity = getActivity();
        initExplanListView();
    }

    private void initExplanListView() {

        // The user id comes from the current auth info, and the section and dialog ids come from
        // the arguments. Unlike onFragmentLayoutInit, this call does not check getArguments() for
        // null.
        mPersonalWorkListView = new PersonalWorkListView(mFragmentActivity,
            Personalization.get().getAuthInfo().getId(), "mb/expl_list_new", true,
            getArguments().getLong("section_id"), getArguments()
            .getLong("dialog_id"), false);
        mPersonalWorkListView.setEventListener(this);
        // With a null parent, the layout params of the footer's root element are not applied at
        // inflation time.
        mResultFooterView = (LinearLayout)mFragmentActivity.getLayoutInflater()
            .inflate(R.layout.common_listview_footer, null);
        mPersonalWorkListView.addlistViewFooter(mResultFooterView);
        mPersonalWorkListView.setAdapter();

        //直接使用MATCH_PARENT
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        //父容器重力居中
        lp.gravity = Gravity.CENTER;
        mPersonalWorkListView.getViewRoot().setLayoutParams(lp);
        // The list's root is added to mExplains only here, so calling this method twice would add
        // the list twice.
        mExplains.addView(mPersonalWorkListView.getViewRoot());

    }

    /******初始化******/
    public ExplainsFragment () {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are not used; the view comes from BaseFragment's
        // setContentView and getFragmentViewRoot.
        setContentView(R.layout.explains);
        return getFragmentViewRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is stopped here so that list audio does not go on once the fragment is paused.
        if (null != mPersonalWorkListView) {
            mPersonalWorkListView.stopAudio();
        }
    }

    /**
     * This does the same stop as onPause, but callers can use it without pausing the fragment.
     */
    public void stopAudio() {
        if (null != mPersonalWorkListView) {
            mPersonalWorkListView.stopAudio();
        }
    }

    /**
     * Load and scroll events from the list are ignored, so this fragment reacts to none of them.
     */
    @Override
    public void OnLoadWorksStart() {

    }

    @Override
    public void OnLoadWorksComplete(int type, int loadSize) {

    }

    @Override
    public void OnLoadWorksError(MEException.MEUserFriendlyException e) {

    }

    @Override
    public void OnLoadNextPage() {

    }

    @Override
    public void OnScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void OnScrollChanged(AbsListView view, int scrollState) {
    }

    public long getDialogId() {
        // Bundle.getLong returns 0 when the key is absent, and the call throws if the fragment has
        // no arguments at all.
        return getArguments().getLong("dialog_id");
    }
}
