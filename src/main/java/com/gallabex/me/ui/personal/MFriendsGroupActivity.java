/*
 * Shows the works list for the logged-in user inside mDynamicFriendWrapper and keeps its media
 * playback tied to the activity lifecycle. loadFriendWorks builds a PersonalWorkListView for the
 * "mb/attention_list" path, adds a footer and the adapter, and then inserts the list's root view.
 * Its load callbacks only show or hide the loading dialog. onResume clicks the play button of the
 * globally selected item again, while onPause and onDestroy stop video and audio.
 */
package com.gallabex.me.ui.personal;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.personal.wrapper.PersonalWorkListAdapter;
import com.gallabex.me.ui.personal.wrapper.PersonalWorkListView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MFriendsGroupActivity extends ActionBarBaseActivity implements PersonalWorkListView.EventListener {

    private static final int MAX_FETCH_COUNT = 20;

    private LinearLayout mResultFooterView;
    private PersonalWorkListView mPersonalWorkListView;


    @BindView(R.id.back_button_wrapper)
    RelativeLayout mBackButtonWrapper;

    @BindView(R.id.dynamic_friend_wrapper)
    LinearLayout mDynamicFriendWrapper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_mfriends_group);
        ButterKnife.bind(this);
        // No null check is made here, so the theme is assumed to provide a support action bar.
        getSupportActionBar().hide();
        // Needs an auth info object to be present so that its id can be passed as the user id.
        loadFriendWorks(Personalization.get().getUserAuthInfo().getId());
    }

    private void loadFriendWorks(long mUserId) {

        mPersonalWorkListView=new PersonalWorkListView(this,mUserId, "mb/attention_list",true, 0L, 0L, false);
        mPersonalWorkListView.setEventListener(this);
        // The footer is inflated with no parent, so the list's own layout parameters apply when it
        // is added.
        mResultFooterView = (LinearLayout) getLayoutInflater().inflate(R.layout.common_listview_footer, null);
        mPersonalWorkListView.addlistViewFooter(mResultFooterView);
        // Order matters here: the listener and footer are attached before the adapter is set.
        mPersonalWorkListView.setAdapter();
        LinearLayout.LayoutParams frame = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        frame.gravity = Gravity.CENTER;
        // MATCH_PARENT in both directions makes the list fill the wrapper.
        mPersonalWorkListView.getViewRoot().setLayoutParams(frame);
        mDynamicFriendWrapper.addView(mPersonalWorkListView.getViewRoot());
    }

    @OnClick({
            R.id.back_button_wrapper
    })
    public void click(View view){
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        DisplayAdapter.aquireWakeLock(this);
        // The global position is used as a Long key into the list's weak view map. The holder is
        // read from the view's tag, and each level is checked for null before the click.
        if (MEApplication.get().gSelectedItemPosition>-1) {

            HashMap<Long,WeakReference<View>> mSectionViewMap=mPersonalWorkListView.getSectionWeakViewMap();
            long key =MEApplication.get().gSelectedItemPosition;
            if (mSectionViewMap != null && mSectionViewMap.get(key) != null) {
                View view = mSectionViewMap.get(key).get();
                if (view != null) {
                    PersonalWorkListAdapter.MidetiaShowViewHolder holder = (PersonalWorkListAdapter.MidetiaShowViewHolder) view.getTag();
                    if (holder != null) {
                        holder.mItemVideoPlayBtn.performClick();
                    }
                }
            }
        }
    }

    @Override
    public void OnLoadWorksStart() {
        showLoadingDialog();
    }

    @Override
    public void OnLoadWorksComplete(int resultCount, int pagerNumber) {
        // Only hides the dialog; the result count and page number are not used.
        hideLoadingDialog();
    }

    @Override
    public void OnLoadWorksError(MEException.MEUserFriendlyException errorMessage) {
        hideLoadingDialog();
    }

    /**
     * Paging and scroll callbacks are left empty, so this screen takes no action on them.
     */
    @Override
    public void OnLoadNextPage() {

    }

    @Override
    public void OnScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void OnScrollChanged(AbsListView view, int scrollState) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        DisplayAdapter.releaseWakeLock(this);
        // Stops both video and audio before the shared video state is reset.
        mPersonalWorkListView.stopVideo();
        mPersonalWorkListView.stopAudio();
        MEApplication.get().resetGlobalVideoVal();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops media again on destroy, repeating what onPause does.
        mPersonalWorkListView.stopVideo();
        mPersonalWorkListView.stopAudio();

    }
}
