/*
 * Controls a ViewStub that holds a share button and a "view my show" button. The first show()
 * inflates the stub, injects the two button fields and wires their clicks to the listener; later
 * show() and hide() calls only switch the inflated root's visibility. Each click reads the
 * listener when it happens, so setViewEventListener may be called before or after show(), and
 * clicks are dropped while it is null.
 */
package com.gallabex.me.ui.course;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import com.gallabex.me.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ShareMFSViewStubManager {
    /**
     * Both buttons stay null until the first show() inflates the stub.
     */
    @ViewInject(id = R.id.share) Button mShare;
    @ViewInject(id = R.id.view_my_show) Button mViewMyShow;

    private ViewStub mViewStub;
    private View mViewRoot;
    private ViewEventListener mViewEventListener;

    /**
     * A null stub is rejected here, so show() always has one to inflate.
     */
    public ShareMFSViewStubManager(ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException();
        }
        mViewStub = viewStub;
    }

    public void show() {
        if (mViewStub != null) {
            // A ViewStub can be inflated only once, so the inflated root is kept and reused for
            // every later show().
            if (mViewRoot == null) {
                mViewRoot = mViewStub.inflate();
                FinalActivity.initInjectedView(this, mViewRoot);
                mShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getViewEventListener() != null) {
                            getViewEventListener().onShareButtonClick(v);
                        }
                    }
                });

                mViewMyShow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getViewEventListener() != null) {
                            getViewEventListener().onViewMyShowButtonClick(v);
                        }
                    }
                });
            } else {
                mViewRoot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Before the first show() nothing is inflated, so this does nothing.
     */
    public void hide() {
        if (mViewRoot != null) {
            mViewRoot.setVisibility(View.GONE);
        }
    }

    /**
     * False before the first show(), since nothing has been inflated yet.
     */
    public boolean isShown() {
        return mViewRoot != null && mViewRoot.getVisibility() == View.VISIBLE;
    }

    public ViewEventListener getViewEventListener() {
        return mViewEventListener;
    }

    public void setViewEventListener(ViewEventListener viewEventListener) {
        mViewEventListener = viewEventListener;
    }

    public interface ViewEventListener {
        void onShareButtonClick(View view);

        void onViewMyShowButtonClick(View view);
    }
}
