/*
 * Shows one list of live sessions that switches between the sessions the user bought and the ones
 * the user runs, using a RxLinearListFragment placed in content_wrapper. onCreate binds the tab
 * views, hides the action bar and sets up the fragment's row views and data source, and only after
 * that commits the fragment. Tapping a tab logs an analytics event, restyles both tabs, sets
 * isBack, resets the cursor and refreshes. On each load the data callback reads isBack to choose
 * between LiveApi.getMyBoughtLiveList and LiveApi.getMyOwnLiveList.
 */
package com.gallabex.me.ui.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.dto.live.Live;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.LiveApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.card.LiveCard_9_2_Inner;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.fragment.RxLinearListFragment;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;

import rx.Observable;

public class MyLiveBillboardActivity extends ActionBarBaseActivity {

    @BindView(R.id.live_live)
    TextView mLiveLive;
    @BindView(R.id.live_back)
    TextView mLiveBack;

    RxLinearListFragment mFragment;

    /**
     * Page size passed to both LiveApi list calls.
     */
    int MAX_COUNT = 20;
    int isBack = 0;//0-购买的直播 1-开设的直播

    int TYPE_LIVE_PROGRAM = 0;
    int TYPE_LIVE_ALBUM = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_live_list);
        ButterKnife.bind(this);
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        mFragment = new RxLinearListFragment();
        // Row and data bindings are set up before the fragment transaction is committed.
        bindDubFragment();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_wrapper, mFragment).commit();

    }


    @OnClick(R.id.back)
    public void back() {
        this.onBackPressed();
    }

    @OnClick({R.id.live_live,R.id.live_back})
    public void swicthList(View view) {
        int id = view.getId();
        // Resetting the cursor to 0 makes the following refresh load the first page of the newly
        // chosen list instead of continuing the old list's paging.
        mFragment.getAction().cursor = 0;

        // Both tabs first return to the unselected text color and background, then the switch
        // highlights the tapped one, so only that tab ends up highlighted.
        mLiveLive.setTextColor(Color.parseColor("#00b4ff"));
        mLiveLive.setBackgroundResource(R.drawable.mb_table_name_left_normal_bg);
        mLiveBack.setTextColor(Color.parseColor("#00b4ff"));
        mLiveBack.setBackgroundResource(R.drawable.mb_table_name_right_normal_bg);

        switch (id) {
            case R.id.live_live:
                AppEvent.onEvent("ucenter_my_live_records_student_7_2");
                isBack = 0;
                mLiveLive.setTextColor(Color.parseColor("#ffffff"));
                mLiveLive.setBackgroundResource(R.drawable.mb_table_name_left_selected_bg);
                break;
            case R.id.live_back:
                AppEvent.onEvent("ucenter_my_live_records_teacher_7_2");
                isBack = 1;

                mLiveBack.setTextColor(Color.parseColor("#ffffff"));
                mLiveBack.setBackgroundResource(R.drawable.mb_table_name_right_selected_bg);
                break;
            default:
                break;
        }
        // The refresh runs after isBack is set, so its load goes to the API for the tab just
        // chosen.
        mFragment.refresh(new Bundle());
    }

    private void bindDubFragment() {
        SRxListFragmentBind.bindView(new RxAdapterBindView<Live>() {
            @Override
            public int getItemViewType(Live item, int position) {
                return 0;
            }

            @Override
            public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
                LiveCard_9_2_Inner liveCard = new LiveCard_9_2_Inner(MyLiveBillboardActivity.this);
                // Each new card is wrapped in an RxSimpleViewHolder, which onBindViewHolder below
                // casts back to reach the card.
                return new RxSimpleViewHolder(liveCard);
            }
        });

        SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<Live>(mFragment) {
            @Override
            public Observable<RxBaseData<Live>> bindData() {
                // isBack is read at call time: 0 loads the bought lives and any other value loads
                // the user's own lives, both starting from the fragment's current cursor.
                return  isBack == 0 ? LiveApi.getMyBoughtLiveList(mFragment.getAction().cursor, MAX_COUNT)
                        : LiveApi.getMyOwnLiveList(mFragment.getAction().cursor, MAX_COUNT);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, Live item, int position) {
                        RxSimpleViewHolder viewHolder = (RxSimpleViewHolder)holder;
                        final LiveCard_9_2_Inner liveCard = (LiveCard_9_2_Inner) viewHolder.view;
                        liveCard.setData(item);
                }
        });
    }

}
