/*
 * Controls a ViewStub holding a start button plus a download progress bar and text. The first
 * show() inflates the stub, injects the three fields and forwards start clicks to the listener
 * read at click time; later show() and hide() only switch the root's visibility. Once inflated,
 * the two progress methods swap the start button for the progress bar and text and back, and
 * setDownloadProgress fills the bar.
 */
package com.gallabex.me.ui.course;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallabex.me.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class StartLearnViewStubManager {
    /**
     * All three fields stay null until the first show() inflates the stub.
     */
    @ViewInject(id = R.id.course_a_start) private Button start;
    @ViewInject(id = R.id.attach_download_progress) private ProgressBar mAttachDownloadProgress;
    @ViewInject(id = R.id.attach_download_progress_text) private TextView mAttachDownloadProgressText;

    private ViewStub mViewStub;
    private View mViewRoot;
    private ViewEventListener mViewEventListener;

    public StartLearnViewStubManager(ViewStub viewStub) {
        if (viewStub == null) {
            throw new IllegalArgumentException();
        }

        mViewStub = viewStub;
    }

    /**
     * Inflation happens once; after that the stored root is only made visible again.
     */
    public void show() {
        if (mViewStub != null) {
            if (mViewRoot == null) {
                mViewRoot = mViewStub.inflate();
                FinalActivity.initInjectedView(this, mViewRoot);
                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getViewEventListener() != null) {
                            getViewEventListener().onStartButtonClickListener(view);
                        }
                    }
                });
            } else {
                mViewRoot.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hide() {
        if (mViewRoot != null) {
            mViewRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Has no effect before the first show(), because the views do not exist yet.
     */
    public void showAttachDownloadProgressBar() {
        if (mViewRoot != null) {
            start.setVisibility(View.GONE);
            mAttachDownloadProgress.setVisibility(View.VISIBLE);
            mAttachDownloadProgressText.setVisibility(View.VISIBLE);
        }
    }

    public void hideAttachDownloadProgressBar() {
        if (mViewRoot != null) {
            start.setVisibility(View.VISIBLE);
            mAttachDownloadProgress.setVisibility(View.GONE);
            mAttachDownloadProgressText.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the bar itself rather than the root. The max is set before the progress because
     * ProgressBar clamps progress to the current max: with an old max of 100, setting 300 first
     * would be cut to 100 before the new max of 500 arrives. The progress text is not changed
     * here.
     */
    public void setDownloadProgress(int progress, int max) {
        if (mAttachDownloadProgress != null) {
            mAttachDownloadProgress.setMax(max);
            mAttachDownloadProgress.setProgress(progress);
        }
    }

    public ViewEventListener getViewEventListener() {
        return mViewEventListener;
    }

    public void setViewEventListener(ViewEventListener viewEventListener) {
        mViewEventListener = viewEventListener;
    }

    public interface ViewEventListener {
        void onStartButtonClickListener(View view);
    }
}
