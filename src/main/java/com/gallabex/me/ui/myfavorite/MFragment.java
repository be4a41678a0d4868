/*
 * Hosts one RxLinearListFragment child that pages MyFavorite entries, as sections or programs
 * according to type. It swaps between that list and a picture panel for no network or no data.
 * setType must run before onFragmentDataBind, since type is read only when the child is first
 * created. Each page load ends in doOnCompleted, which picks the panel from the network state and
 * TOTAL_COUNT. notifyChange copies the activity's isDeleteState into the matching adapter and
 * redraws it.
 */
package com.gallabex.me.ui.myfavorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dao.MyFavorite;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.MyFavoritiesApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.RxListFragmentBind;
import com.gallabex.me.ui.rx.fragment.RxLinearListFragment;
import com.gallabex.me.ui.rx.fragment.RxListFragment;
import com.gallabex.me.ui.rx.impl.RxListBaseDataSubscriber;
import com.gallabex.me.util.NetworkUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class MFragment extends BaseFragment {


    /**
     * These are the two values type can take. noDataPic picks its picture by them, and any other
     * value binds no adapter.
     */
    public static final int SECTIONTYPE = 0;
    public static final int PROGRAMTYPE = 2;

    public int type = SECTIONTYPE;
    RxListFragment mFragment;
    long userId;


    FrameLayout mContentWrapper;

    ImageView mPicNoweb;
    LinearLayout mNoWeb;
    private MFProgramAdapter_7_2 mProgramAdpater;

    private MFSectionAdapter_7_2 mSectionAdpater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.myfavorites_fragment_program_7_2);
        ButterKnife.bind(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.bind(this, getFragmentViewRoot());
    }

    @Override
    protected void onFragmentDataBind() {
        // userId is read before the child list is bound, because the bindData callbacks send it
        // with each page request.
        userId = Personalization.get().getUserAuthInfo().getId();
        mPicNoweb.setBackgroundResource(R.drawable.pic_collect_nosection);
        // The child fragment and its adapter binding are created only once; later data binds only
        // recheck the network.
        if (mFragment == null) {
            mFragment = new RxLinearListFragment();
            bindFragment();
            // commitAllowingStateLoss lets the add go through even after the host's state has been
            // saved.
            getChildFragmentManager().beginTransaction().add(R.id.content_wrapper, mFragment, "program").commitAllowingStateLoss();
        }
        if (NetworkUtil.isNetConnecting()) {
            changeWeb();
        } else {
            changeNoWeb();
        }


    }



    public void setType(int type) {
        this.type = type;

    }

    private void bindFragment() {
        // With two separate ifs, a type other than the two constants leaves the child without an
        // adapter or data source.
        if (type == SECTIONTYPE) {
            bindSection();
        }
        if (type == PROGRAMTYPE) {
            bindPrgram();
        }


    }


    private void bindPrgram() {


        if (mProgramAdpater == null) {
            mProgramAdpater = new MFProgramAdapter_7_2(getActivity());
            // The starting delete state comes from the host activity, which must be an
            // MFActivity_7_2 or the cast throws.
            mProgramAdpater.isDeleteState = ((MFActivity_7_2) getActivity()).isDeleteState;
        }
        RxListFragmentBind.bindFragment(mFragment).bindAdapter(mProgramAdpater).subscribe(new RxListBaseDataSubscriber<MyFavorite>(mFragment) {
            @Override
            public Observable<RxBaseData<MyFavorite>> bindData() {
                // Each page request passes the page size and cursor kept by the child's action, so
                // the paging state lives in the child fragment.
                return MyFavoritiesApi.getFavExplListRx(userId, mFragment.getAction().PAGE_COUNT, mFragment.getAction().cursor);
            }

            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                if (NetworkUtil.isNetConnecting()) {
                    // With a connection, a TOTAL_COUNT of 0 shows the empty picture; any other
                    // count shows the list.
                    if (mFragment.getAction().TOTAL_COUNT == 0) {
                        noDataPic();
                    } else {
                        changeWeb();
                    }

                } else {
                    changeNoWeb();
                }
            }
        });

    }

    private void bindSection() {


        if (mSectionAdpater == null) {
            mSectionAdpater = new MFSectionAdapter_7_2(getActivity());
            mSectionAdpater.isDeleteState = ((MFActivity_7_2) getActivity()).isDeleteState;
        }
        RxListFragmentBind.bindFragment(mFragment).bindAdapter(mSectionAdpater).subscribe(new RxListBaseDataSubscriber<MyFavorite>(mFragment) {
            @Override
            public Observable<RxBaseData<MyFavorite>> bindData() {
                return MyFavoritiesApi.getNewSectionListRx(userId, mFragment.getAction().PAGE_COUNT, mFragment.getAction().cursor);

            }

            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                if (NetworkUtil.isNetConnecting()) {
                    if (mFragment.getAction().TOTAL_COUNT == 0) {
                        noDataPic();
                    } else {
                        changeWeb();
                    }

                } else {
                    changeNoWeb();
                }
            }


        });
    }

    private void changeNoWeb() {
        mPicNoweb.setBackgroundResource(R.drawable.pic_noweb);
        mNoWeb.setVisibility(View.VISIBLE);
        mContentWrapper.setVisibility(View.GONE);

        // The picture becomes a retry button. Once a connection is back, tapping it shows the list
        // and refreshes the child. The loading dialog is hidden 200 ms later whether or not the
        // retry happened.
        mPicNoweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                if (NetworkUtil.isNetConnecting()) {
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

    private void noDataPic() {
        mNoWeb.setVisibility(View.VISIBLE);
        mContentWrapper.setVisibility(View.GONE);
        // Only the two known types change the picture; other values keep the one already shown.
        switch (type) {
            case SECTIONTYPE:
                mPicNoweb.setBackgroundResource(R.drawable.pic_collect_nosection);
                break;
            case PROGRAMTYPE:
                mPicNoweb.setBackgroundResource(R.drawable.pic_collect_noprogram);
                break;
        }
        // Clearing the listener stops the empty picture from acting as the retry button that
        // changeNoWeb set.
        mPicNoweb.setOnClickListener(null);


    }

    public void notifyChange() {

        // Only the adapter matching type is updated, and only if it exists, so before
        // onFragmentDataBind this does nothing.
        if (type == SECTIONTYPE && mSectionAdpater != null) {
            mSectionAdpater.isDeleteState = ((MFActivity_7_2) getActivity()).isDeleteState;
            mSectionAdpater.notifyChanged();
        }
        if (type == PROGRAMTYPE && mProgramAdpater != null) {
            mProgramAdpater.isDeleteState = ((MFActivity_7_2) getActivity()).isDeleteState;
            mProgramAdpater.notifyChanged();
        }


    }

}
