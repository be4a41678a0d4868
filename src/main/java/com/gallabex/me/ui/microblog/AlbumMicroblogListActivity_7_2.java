/*
 * Shows one album's microblog list. It reads the album id and an optional top name from the launch
 * extras, loads album details into the head card, title and post button, and hands list paging to
 * an RxLinearListFragment fed by MicroBlogApi. The paid flag lives in three places: this activity,
 * the adapter and mAlbumCard. The details callback and the payment callback each update all three
 * together. Details are reloaded whenever another activity returns a result, and the pending
 * details request is cancelled on destroy.
 */
package com.gallabex.me.ui.microblog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.card.AlbumHeadCard;
import com.gallabex.me.ui.expl.MicroblogEditActivity;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.RxListFragmentBind;
import com.gallabex.me.ui.rx.fragment.RxLinearListFragment;
import com.gallabex.me.ui.rx.impl.RxListBaseDataSubscriber;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AlbumMicroblogListActivity_7_2 extends ActionBarBaseActivity implements AlbumMicroblogAdapter_7_2.Event {

    private long mAlbumId;
    /**
     * Extra keys read in onCreate; start supplies only ALBUM_ID, so mAlbumTop stays null there,
     * while startFromClass supplies both.
     */
    public final static String ALBUM_ID = "album_id";
    public final static String ALBUM_TOP = "album_top";

    private AlbumMicroblogAdapter_7_2 mAdapter;
    private RxLinearListFragment mFragment;

    AlbumHeadCard mAlbumCard;

    /**
     * Page size passed with every list request.
     */
    public final static int MAX_COUNT = 20;
    private String mAlbumTop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_microblog_list_7_2);
        ButterKnife.bind(this);
        // The layout draws its own title bar with a back button, so the stock action bar is hidden
        // when one exists.
        if(getSupportActionBar()!=null)getSupportActionBar().hide();

        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey(ALBUM_ID)){
            // Without this extra mAlbumId keeps its default of 0, and both API calls then use that
            // id.
            mAlbumId = bundle.getLong(ALBUM_ID);
        }

        if(bundle != null && bundle.containsKey(ALBUM_TOP)){
            mAlbumTop = bundle.getString(ALBUM_TOP);
        }

        // Details are delivered through the main-thread scheduler, so onNext runs after this
        // method returns, by which time mAdapter, created below, exists.
        fetchAlbumDetails();

        if(mFragment == null){
            mAdapter = new AlbumMicroblogAdapter_7_2(this);
            mAdapter.setEvent(this);
            mFragment = new RxLinearListFragment();
            bindDubFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content,mFragment).commit();
        }
    }

    private boolean mIsPaid = false;


    @Override
    public void OnNeedPaid() {
        AlbumBuyHelper.getInstance(AlbumMicroblogListActivity_7_2.this,
                mAlbumDetails,mAlbumCard.mBuyContentBtn).fetchMoCoinDetails().setOnPay(new AlbumBuyHelper.OnPay() {
            @Override
            public void OnPaidSuccess() {
                mFragment.refresh(new Bundle());
                mAlbumDetails.paid_count += 1;
                mIsPaid = true;
                mAdapter.setPaid(mIsPaid);
                mAlbumCard.mIsPaid = mIsPaid;
                mAlbumCard.initBuyButton();
            }

            @Override
            public void OnPaidFailed() {
                // A failed payment only clears the local flag; the adapter and card keep whatever
                // state they already had.
                mIsPaid = false;
            }
        });
    }


    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.new_mb_wrapper)
    LinearLayout mNewMbWrapper;

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.new_mb_wrapper)
    public void newMb(){
        if (mAlbumDetails == null || mAlbumDetails.channle_info == null){
            return;
        }
        MicroblogEditActivity.startAlbum(this,mAlbumId,this.mAlbumDetails.channle_info.id);
    }

    private void bindDubFragment() {
        // bindData is called for each load and reads the fragment's current action cursor each
        // time, so refreshes and next-page loads share this one request with different cursors.
        RxListFragmentBind.bindFragment(mFragment)
                .bindAdapter(mAdapter)
                .subscribe(new RxListBaseDataSubscriber<Program>(mFragment) {
                    @Override
                    public Observable<RxBaseData<Program>> bindData() {
                        return MicroBlogApi.fetchRxAlbumMicroblog(mAlbumId, MAX_COUNT,mFragment.getAction().cursor);
                    }
                });
    }


    private Album mAlbumDetails;
    private Subscription mDetailsSubscription;

    private void fetchAlbumDetails() {
        // Cancels any earlier request so a slower, stale response cannot overwrite newer details.
        if (mDetailsSubscription != null) {
            mDetailsSubscription.unsubscribe();
        }
        mDetailsSubscription = MicroBlogApi.fetchAlbumDetails(mAlbumId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Album>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; title, card and post button keep their previous
                        // state.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Album album) {
                        if(album != null){
                            mAlbumDetails = album;
                            // The server sends the paid status as an int, and only the value 1
                            // counts as paid.
                            mIsPaid = album.rel_status.is_paid == 1;
                            mAdapter.setPaid(mIsPaid);
                            mAlbumCard.setData(album,mIsPaid,mAlbumTop);
                            // Only the album owner may post new microblogs
                            if(mAlbumDetails.owner_id == Personalization.get().getAuthInfo().getId()) {
                                mNewMbWrapper.setVisibility(View.VISIBLE);
                            } else {
                                mNewMbWrapper.setVisibility(View.GONE);
                            }
                            mTitle.setText(mAlbumDetails.name);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops delivery so onNext cannot touch views or the adapter after the activity is gone.
        if (mDetailsSubscription != null) {
            mDetailsSubscription.unsubscribe();
            mDetailsSubscription = null;
        }
        super.onDestroy();
    }

    public static void start(Context activity,long albumId){
        Intent mIntent = new Intent(activity,AlbumMicroblogListActivity_7_2.class);
        mIntent.putExtra(ALBUM_ID,albumId);
        activity.startActivity(mIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning result, whatever its request or result code, reloads details so
        // ownership, paid state and title reflect changes made elsewhere.
        fetchAlbumDetails();
    }

    /**
     * Unlike start, also passes a top name that onCreate forwards to the head card through
     * setData.
     */
    public static void startFromClass(Context activity,long albumId,String topName){
        Intent mIntent = new Intent(activity,AlbumMicroblogListActivity_7_2.class);
        Bundle mBundle = new Bundle();
        mBundle.putString(ALBUM_TOP,topName);
        mBundle.putLong(ALBUM_ID,albumId);
        mIntent.putExtras(mBundle);
        activity.startActivity(mIntent);
    }
}
