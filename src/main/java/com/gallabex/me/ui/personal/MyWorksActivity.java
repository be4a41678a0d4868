/*
 * Shows the works list for the user id in Personalization's auth info. A PersonalWorkListView
 * built for "mb/my_dub_list" supplies the list, and its root view is placed in mMyWorksWrapper.
 * The list reports loading through the EventListener callbacks, which start the loading animation,
 * update the title count and switch between the list and the error image and load-more indicator.
 * onResume re-clicks the play button of the item whose position the application stored earlier.
 * onPause stops playback, releases the wake lock, resets the application-wide video state and
 * sends the adapter's collection data through CollectorApi.
 */
package com.gallabex.me.ui.personal;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.core.MEException;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.CollectorApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.personal.wrapper.PersonalWorkListAdapter;
import com.gallabex.me.ui.personal.wrapper.PersonalWorkListView;
import com.gallabex.me.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MyWorksActivity extends ActionBarBaseActivity implements PersonalWorkListView.EventListener{
    /**
     * These view fields are package-private so MyWorksActivity_ViewBinding can assign them; they
     * stay null until ButterKnife.bind runs and are nulled again by unbind.
     */
    LinearLayout mMyWorksWrapper;
    RelativeLayout mBackButtonWrapper;
    TextView mDubshowTitle;

    ImageView mError;

    ImageView mLoadingImage;
    RelativeLayout mLoadingImageWrapper;
    RelativeLayout mLoadMoreIndicator;

    private PersonalWorkListView mPersonalWorkListView;
    private UserInfo mUserInfo;

    private LinearLayout mResultFooterView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_works);
        // Binding must come before loadMyWorks, which adds the list to mMyWorksWrapper and would
        // hit a null field otherwise.
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) getSupportActionBar().hide();


        // The list always belongs to the id held in the stored auth info; the activity takes no
        // user from its intent.
        long userId  = Personalization.get().getUserAuthInfo().getId();

        loadMyWorks(userId);


    }

    /**
     * Called by the debounced click listener that the binding puts on the back button wrapper.
     */
    public void back(){
        finish();
    }

    private void loadMyWorks(long userId) {
        mPersonalWorkListView = new PersonalWorkListView(this, userId, "mb/my_dub_list", false, 0L, 0L, false);
        // The listener is registered before setAdapter so that load callbacks fired from then on
        // reach this activity.
        mPersonalWorkListView.setEventListener(this);
        mResultFooterView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.common_listview_footer, null);
        mPersonalWorkListView.addlistViewFooter(mResultFooterView);

        mPersonalWorkListView.setAdapter();

        // MATCH_PARENT in both directions with centred gravity makes the list root fill the
        // wrapper it is added to below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mPersonalWorkListView.getViewRoot().setLayoutParams(params);
        mMyWorksWrapper.addView(mPersonalWorkListView.getViewRoot());
    }

    @Override
    public void OnLoadWorksStart() {
        // The cast requires the loading image's drawable to be an AnimationDrawable, else a
        // ClassCastException is thrown; the animation is never stopped here, only hidden with its
        // wrapper.
        AnimationDrawable drawable = (AnimationDrawable)mLoadingImage.getDrawable();
        drawable.start();
    }

    @Override
    public void OnLoadWorksComplete(int totalCount, int pageCount){
        // The title shows totalCount, but visibility depends on pageCount: with totalCount 3 and
        // pageCount 0 the title reads 3 while the list is hidden and the error image shown.
        mDubshowTitle.setText(String.format(getString(R.string.my_dubshow_count_title), totalCount));

        if(pageCount == 0){
            mMyWorksWrapper.setVisibility(View.GONE);
            mError.setVisibility(View.VISIBLE);
        }
        else{
            mError.setVisibility(View.GONE);
            mMyWorksWrapper.setVisibility(View.VISIBLE);
        }

        // Both the initial loading view and the load-more indicator are hidden on completion and
        // likewise on error.
        mLoadingImageWrapper.setVisibility(View.GONE);
        mLoadMoreIndicator.setVisibility(View.GONE);
    }

    @Override
    public void OnLoadWorksError(MEException.MEUserFriendlyException exception){
        // An error only shows a toast and hides the progress views; the list and error image keep
        // whatever visibility they had.
        ToastUtils.show(exception.getErrorInfo(), Toast.LENGTH_SHORT);
        mLoadingImageWrapper.setVisibility(View.GONE);
        mLoadMoreIndicator.setVisibility(View.GONE);
    }

    @Override
    public void OnLoadNextPage(){
        // Stays visible until the next complete or error callback hides it.
        mLoadMoreIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * Scroll callbacks are required by the interface but do nothing in this activity.
     */
    @Override
    public void OnScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

    }

    @Override
    public void OnScrollChanged(final AbsListView view, final int scrollState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acquired here and released in onPause, so the lock is held only while the activity is in
        // the foreground.
        DisplayAdapter.aquireWakeLock( this);
        // Resume playback of the item that was selected before leaving
        if(MEApplication.get().gSelectedItemPosition > -1){
            HashMap<Long, WeakReference<View>> views = mPersonalWorkListView.getSectionWeakViewMap();
            // Holding the position as a long makes views.get autobox it to Long, matching the
            // map's key type; an int would box to Integer and never find an entry.
            long tempVal = MEApplication.get().gSelectedItemPosition ;
            if(views != null && views.get(tempVal) != null){
                // The weak reference may already be cleared if the row view was collected, hence
                // the null check on the referent.
                View selectedView = views.get(tempVal).get();
                if(selectedView != null){
                    PersonalWorkListAdapter.MidetiaShowViewHolder holder = (PersonalWorkListAdapter.MidetiaShowViewHolder) selectedView.getTag();
                    if(holder != null){
                        // Simulates a tap on the row's play button, so playback restarts through
                        // the same path as a user click.
                        holder.mItemVideoPlayBtn.performClick();
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DisplayAdapter.releaseWakeLock(this);
        // Video and audio are stopped before the application-wide video values are reset.
        mPersonalWorkListView.stopVideo();
        mPersonalWorkListView.stopAudio();
        MEApplication.get().resetGlobalVideoVal();

        // Collection data is sent on every pause while an adapter exists.
        if(mPersonalWorkListView != null && mPersonalWorkListView.adapter != null){
            CollectorApi.sendData(mPersonalWorkListView.adapter.getCollectionDatas());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped again on destroy, in addition to onPause.
        mPersonalWorkListView.stopVideo();
        mPersonalWorkListView.stopAudio();
    }
}
