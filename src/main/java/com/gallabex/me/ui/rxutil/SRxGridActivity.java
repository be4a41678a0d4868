/*
 * Generic grid screen that fills the inherited mFragment from an Observable the subclass supplies.
 * bindDubFragment registers an attribute hook and a view binder, then subscribes a subscriber to
 * the bound fragment. The subscriber passes data requests, item binding, completion and errors on
 * to abstract or empty methods here. The subscription is kept so onDestroy can end it, and refresh
 * restarts loading from the first page.
 */
package com.gallabex.me.ui.rxutil;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.SRxListFragmentBind;
import com.gallabex.me.ui.rx.core.SRxSubscriber;
import com.gallabex.me.ui.rx.core.adpter.RxAdapterBindView;
import com.gallabex.me.ui.rx.core.list.RxAttribute;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.util.LogUtil;

import rx.Observable;
import rx.Subscription;

/**
 * 使用泛型的方式是自己不实现BIND的方法来实现
 */
public abstract class SRxGridActivity<T> extends RxSGridActivity {


    private static final String TAG = "SRxListActivity";

    Subscription subscription;

    @Override
    public void bindDubFragment() {

        // The attribute hook and the view binder are registered before bindFragment is called and
        // subscribed.
        SRxListFragmentBind.addAttribute(new RxAttribute() {
            @Override
            public void addOtherAttibute() {

                SRxGridActivity.this.addOtherAttibute();
            }
        });

        SRxListFragmentBind.bindView(new RxAdapterBindView() {
            @Override
            public int getItemViewType(Object t, int position) {

                return SRxGridActivity.this.getItemViewType(t, position);
            }

            @Override
            public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {

                // The subclass's view becomes the item view of a plain RxSimpleViewHolder, and
                // onBindViewHolder later receives that holder.
                return new RxSimpleViewHolder(SRxGridActivity.this.bindView(parent, viewType));
            }
        });

        subscription = SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<T>(mFragment) {

            @Override
            public Observable<RxBaseData<T>> bindData() {

                // The cursor and page size are read from the fragment each time bindData is
                // called, not captured once.
                return SRxGridActivity.this.bindData(mFragment.getAction().cursor, mFragment.getAction().PAGE_COUNT);
            }


            @Override
            public void doOnCompleted() {
                // The base handling runs first, then the subclass hook.
                super.doOnCompleted();
                SRxGridActivity.this.doOnCompleted();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, T o, int position) {

                SRxGridActivity.this.onBindViewHolder(holder, o, position);
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);

                SRxGridActivity.this.doOnError(e);
            }
        });

    }

    public void doOnCompleted() {

    }

    public void doOnError(Throwable e) {

    }

    public void addOtherAttibute() {

    }

    public abstract Observable<RxBaseData<T>> bindData(int cursor, int pageCount);

    public abstract int getItemViewType(Object t, int position);

    public abstract View bindView(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, T o, int position);

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Ends the data subscription so the subscriber no longer calls back into this destroyed
        // activity.
        subscription.unsubscribe();

        subscription = null;

        LogUtil.eWhenDebug(TAG, "===== subscription.unsubscribe");

    }

    /**
     * 安放刷新按钮并且调用此方法
     */
    public void refresh() {

        // Setting the cursor to 0 before fetchData makes the fetch ask for the first page; the
        // list is then scrolled back to the top.
        if (mFragment != null) {
            mFragment.getAction().cursor = 0;
            mFragment.getAction().fetchData();
            mFragment.getAction().mLayoutManager.scrollToPosition(0);
        }
    }
}
