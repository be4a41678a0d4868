/*
 * Shows favorited dubbing shows through a child RxLinearListFragment rather than a RecyclerView of
 * its own. Before the child is added, bindFragment registers two things: a factory that inflates
 * mf_dub_item rows into DubViewHolder, and a subscriber whose bindData pages MyFavoritiesApi with
 * the child's cursor and PAGE_COUNT. Each bound row follows the host MFActivity_7_2's delete mode
 * and opens DubbingShowActivity when clicked. A network check switches between the child list and
 * a no-network picture that retries on tap.
 */
package com.gallabex.me.ui.myfavorite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dao.MyFavorite;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.MyFavoritiesApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.card.MFDubCard;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.fragment.RxLinearListFragment;
import com.gallabex.me.ui.rx.fragment.RxListFragment;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.widget.MEItemMediaPlayer;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class MFDubFragment_2 extends BaseFragment {
    RxListFragment mFragment;
    FrameLayout mContentWrapper;
    LinearLayout mNoWeb;
    ImageView mPicNoweb;
    private MEItemMediaPlayer player;
    long userId;
    private DubViewHolder mSelectedItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setContentView(R.layout.myfavorites_fragment_program_7_2);
        ButterKnife.bind(this,getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.bind(this,getFragmentViewRoot());

    }

    @Override
    protected void onFragmentDataBind() {
        // The user id is read before the child fragment is bound, since bindData uses it for every
        // page request.
        userId = Personalization.get().getUserAuthInfo().getId();
        mPicNoweb.setBackgroundResource(R.drawable.pic_collect_nosection);

        // The null check keeps later data binds from adding a second child.
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved, at the cost of losing the add if that state is restored.
        if(mFragment == null){
            mFragment = new RxLinearListFragment();
            bindFragment();
            getChildFragmentManager().beginTransaction().add(R.id.content_wrapper,mFragment,"program").commitAllowingStateLoss();
        }
        if(NetworkUtil.isNetConnecting()){
            changeWeb();
        }else{
            changeNoWeb();
        }

    }

    private void bindFragment() {
        SRxListFragmentBind.bindView(new RxAdapterBindView() {

            @Override
            public RecyclerView.ViewHolder bindView(ViewGroup parent,int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mf_dub_item,parent,false);
                return new DubViewHolder(view);
            }

            @Override
            public int getItemViewType(Object data,int position) {
                // All rows share view type 0, so bindView always inflates the same mf_dub_item
                // layout.
                return 0;
            }
        });
        SRxListFragmentBind.bindFragment(mFragment)
                .subscribe(new SRxSubscriber<MyFavorite>(mFragment) {
                    @Override
                    public Observable<RxBaseData<MyFavorite>> bindData() {
                        // Paging state lives in the child's action: its cursor gives the offset
                        // and PAGE_COUNT gives the page size.
                        return MyFavoritiesApi.getFavDubListRx(userId,mFragment.getAction().PAGE_COUNT,mFragment.getAction().cursor);
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder,final MyFavorite item,
                            int position) {
                        DubViewHolder viewHolder = (DubViewHolder)holder;

                        // Holders are recycled, so the translation is set in both branches. In
                        // delete mode the row content is shifted 60 dp to the left (converted to
                        // pixels by dip2px); otherwise it is put back at 0.
                        if(((MFActivity_7_2) getActivity()).isDeleteState){
                            int dip2px = DisplayAdapter.dip2px(getActivity(),60);
                            viewHolder.mContentView.setTranslationX(-dip2px);
                        }else{
                            viewHolder.mContentView.setTranslationX(0);
                        }

                        if(item != null){
                            viewHolder.mContentView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent(getActivity(), DubbingShowActivity.class);
                                    // The show is identified to DubbingShowActivity by the msg_id
                                    // extra, read from the item's msg_info, and the activity is
                                    // started with request code 1.
                                    intent.putExtra("msg_id", item.msg_info.msg_id);

                                    startActivityForResult(intent,1);
                                }
                            });

                            viewHolder.mDubCard.setData(item);

                            //**************************播放**************************
                            viewHolder.mDubCard.mItemVideoPlayBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    }
                });
    }

    class DubViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.delete_btn)
        public RelativeLayout mDeleteBtn;
        @BindView(R.id.dub_card)
        public MFDubCard mDubCard;
        @BindView(R.id.contentView)
        public RelativeLayout mContentView;
        @BindView(R.id.section_wrapper)
        public FrameLayout mSectionWrapper;
        @BindView(R.id.cancel_fav)
        public TextView mCancelFav;
        @BindView(R.id.work_deleted_wrapper)
        public LinearLayout mWorkDeletedWrapper;


        public DubViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Shows the no-network picture and turns it into a retry button.
     */
    private void changeNoWeb() {

        mPicNoweb.setBackgroundResource(R.drawable.pic_noweb);
        mNoWeb.setVisibility(View.VISIBLE);
        mContentWrapper.setVisibility(View.GONE);
        mPicNoweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap shows the loading dialog and, only if the network is up, switches back to
                // the list and refreshes the child. The dialog is hidden after 200 ms whether or
                // not the connection came back.
                showLoadingDialog();
                if(NetworkUtil.isNetConnecting()){
                    changeWeb();
                    mFragment.refresh();
                }
                Observable.just("").delay(200, TimeUnit.MILLISECONDS).subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        hideLoadingDialog();
                    }
                });

            }
        });
    }

    private void changeWeb() {

        mNoWeb.setVisibility(View.GONE);
        mContentWrapper.setVisibility(View.VISIBLE);
    }


    /**
     * Empty-favorites state: reuses the no-network wrapper with a different picture and removes
     * the retry listener so tapping it does nothing.
     */
    private void noDataPic() {
        mNoWeb.setVisibility(View.VISIBLE);
        mContentWrapper.setVisibility(View.GONE);
        mPicNoweb.setBackgroundResource(R.drawable.pic_collect_noprogram);
        mPicNoweb.setOnClickListener(null);

    }

    /**
     * Redraws the child list only once its adapter exists; mFragment must already have been
     * created by onFragmentDataBind.
     */
    public void notifyChange(){
        if(mFragment.adapter != null){
            mFragment.adapter.notifyChanged();
        }

    }
}
