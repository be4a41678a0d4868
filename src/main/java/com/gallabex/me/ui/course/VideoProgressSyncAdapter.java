package com.gallabex.me.ui.course;

import android.os.Handler;
import android.widget.AbsListView;
import android.widget.ListView;

import com.gallabex.me.widget.VideoControllerView;

/**
 * Keeps a list view and a video controller's progress bar from driving each other in a loop. When
 * one side reports a change, the other side's listener is detached and the matching abstract hook
 * runs. A runnable then polls every 100 ms until scrolling has settled, and only then attaches
 * that listener again. The two runnables share scrollState, scrollCount, preScrollCount and
 * isProgressChanging. Both attach methods must be called before any events arrive, since each
 * handler uses the other view.
 */
public abstract class VideoProgressSyncAdapter implements AbsListView.OnScrollListener, VideoControllerView.OnProgressChangedListener{
    ListView listView;
    VideoControllerView videoControllerView;
    /**
     * Holds the latest scroll state; scrollCount counts state changes, and each runnable compares
     * it with preScrollCount from its previous run to tell whether scrolling happened between
     * checks.
     */
    int scrollState;
    int scrollCount;
    int preScrollCount;

    boolean isProgressChanging;
    /**
     * Created on the thread that builds the adapter, so the delayed checks run on that thread's
     * looper.
     */
    Handler handler = new Handler();
    Runnable resetListViewSyncStatus = new Runnable() {
        @Override
        public void run() {
            if (null != VideoProgressSyncAdapter.this && null != listView) {
                // Example: a swipe reports touch, fling and idle, moving scrollCount from 0 to 3.
                // The first check sees 0 against 3, stores 3 and retries; the next sees 3 against
                // 3 while idle and attaches the progress listener again.
                if (preScrollCount == scrollCount && scrollState == SCROLL_STATE_IDLE) {
                    // 标识列表和进度条不再同步
                    isProgressChanging = false;
                    // 注册进度条监听器
                    videoControllerView.setOnProgressChangedListener(VideoProgressSyncAdapter.this);
                } else {
                    // 仍在同步，稍后再检查
                    preScrollCount = scrollCount;
                    isProgressChanging = true;
                    handler.postDelayed(resetListViewSyncStatus, 100);
                }
            }
        }
    };

    Runnable resetVCVSyncStatus = new Runnable() {
        @Override
        public void run() {
            if (null != VideoProgressSyncAdapter.this && null != videoControllerView) {
                // While the scroll listener is detached, nothing updates scrollCount or
                // scrollState, so this check compares the values left by the last scroll.
                if (preScrollCount == scrollCount && scrollState == SCROLL_STATE_IDLE) {
                    // 标识不再同步
                    isProgressChanging = false;
                    // 注册列表滚动监听器
                    listView.setOnScrollListener(VideoProgressSyncAdapter.this);
                } else {
                    // 仍在同步，稍后再检查
                    preScrollCount = scrollCount;
                    isProgressChanging = true;
                    handler.postDelayed(resetVCVSyncStatus, 100);
                }
            }
        }
    };


    public void attachListView(ListView listView) {
        this.listView = listView;
        listView.setOnScrollListener(this);
    }

    public void attachVideoControllerView(VideoControllerView videoControllerView) {
        this.videoControllerView = videoControllerView;
        videoControllerView.setOnProgressChangedListener(this);
    }

    @Override
    public void onProgressChanged(int progress, int max) {
        // Changes that arrive before the previous one has settled are dropped.
        if (!isProgressChanging) {
            // 标识正在同步
            isProgressChanging = true;
            // 取消列表滚动监听器
            listView.setOnScrollListener(null);
            onProgressBarChanged(progress, max);
            handler.postDelayed(resetVCVSyncStatus, 100);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        scrollCount++;
        this.scrollState = scrollState;
        // Non-idle states are only counted; the hook and the settle check run once the list comes
        // to rest.
        if (scrollState == SCROLL_STATE_IDLE) {
            // 取消进度条监听器
            videoControllerView.setOnProgressChangedListener(null);
            onListViewScroll(view, scrollState);
            handler.postDelayed(resetListViewSyncStatus, 100);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public abstract void onProgressBarChanged(int progress, int max);

    public abstract void onListViewScroll(AbsListView view, int scrollState);
}
