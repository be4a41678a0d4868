/*
 * Generic list screen built on RxListActivity. bindDubFragment registers attribute and view hooks,
 * then subscribes a subscriber to the list fragment that passes data loading, item binding,
 * completion and errors on to methods here. Subclasses supply bindData, item view types, item
 * views and binding; the completion, error and attribute hooks are empty by default. onDestroy
 * ends the stored subscription.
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
public abstract class SRxListActivity<T> extends RxListActivity {


    private static final String TAG = "SRxListActivity";

    Subscription subscription;

    @Override
    public void bindDubFragment() {

        SRxListFragmentBind.addAttribute(new RxAttribute() {
            @Override
            public void addOtherAttibute() {

                SRxListActivity.this.addOtherAttibute();
            }
        });

        SRxListFragmentBind.bindView(new RxAdapterBindView() {
            @Override
            public int getItemViewType(Object t, int position) {

                return SRxListActivity.this.getItemViewType(t, position);
            }

            @Override
            public RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {

                // The subclass's view is wrapped in an RxSimpleViewHolder, which is the holder
                // later passed to onBindViewHolder.
                return new RxSimpleViewHolder(SRxListActivity.this.bindView(parent, viewType));
            }
        });

        subscription = SRxListFragmentBind.bindFragment(mFragment).subscribe(new SRxSubscriber<T>(mFragment) {

            @Override
            public Observable<RxBaseData<T>> bindData() {

                // Page requests carry the fragment's current cursor and page size, read when this
                // method is called.
                return SRxListActivity.this.bindData(mFragment.getAction().cursor, mFragment.getAction().PAGE_COUNT);
            }


            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                SRxListActivity.this.doOnCompleted();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, T o, int position) {

                SRxListActivity.this.onBindViewHolder(holder, o, position);
            }

            @Override
            public void doOnError(Throwable e) {
                // The base subscriber handles the error before the subclass hook sees it.
                super.doOnError(e);

                SRxListActivity.this.doOnError(e);
            }
        });

    }

    public void doOnCompleted() {

    }

    public void doOnError(Throwable e) {

    }

    public void addOtherAttibute() {

    }

    /**
     * Called with the fragment's cursor and PAGE_COUNT to produce the next page of data for the
     * subscriber.
     */
    public abstract Observable<RxBaseData<T>> bindData(int cursor, int pageCount);

    public abstract int getItemViewType(Object t, int position);

    public abstract View bindView(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, T o, int position);

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Stops the subscriber from calling back into this activity after it is destroyed;
        // clearing the field then drops the reference.
        subscription.unsubscribe();

        subscription = null;

        LogUtil.eWhenDebug(TAG, "===== subscription.unsubscribe");

    }
}
