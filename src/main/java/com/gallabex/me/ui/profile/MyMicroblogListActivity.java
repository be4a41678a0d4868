/*
 * Shows the user's own microblog posts in a paged RecyclerView and lets each row be deleted,
 * pinned or unpinned, or have its explain limit changed. The RecyclerView holds a Bookends wrapper
 * with a 200dp footer around the inner adapter. fetchMyMicroblog is the single loader, used by
 * onCreate, pull-to-refresh and load-more. cursor is the offset of the next page, mIsOnCreate
 * decides whether that page replaces or extends myPrograms, and mIsLoadingMore gates the next
 * load-more. All list and view changes happen on the main thread because every API result is
 * observed there. The title shows a count passed in through the EXPLCOUNT intent extra.
 */
package com.gallabex.me.ui.profile;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.dto.card.ProgramWrapper;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.card.ProgramCard;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.Bookends;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 我的微博页面
 */

public class MyMicroblogListActivity extends ActionBarBaseActivity {
  /**
   * Intent extra key, read in onCreate as a long that defaults to 0 and is formatted into the
   * title.
   */
  public static final String EXPLCOUNT = "expl_count";

  /**
   * The cast holds only because onCreateViewHolder always passes a ProgramCard as the item view.
   */
  public static class ProgramViewHolder extends RecyclerView.ViewHolder {
    ProgramCard mProgramCard;

    public ProgramViewHolder(View view) {
      super(view);
      mProgramCard = (ProgramCard) view;
    }
  }

  private class MyMicroblogAdapter
      extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
        int viewType) {
      // Every row is built in code as the same kind of card, so viewType is ignored.
      ProgramCard card = new ProgramCard(MyMicroblogListActivity.this, ProgramCard.HAS_PIC_HAS_MENU);

      return new ProgramViewHolder(card);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      final Program program = myPrograms.get(position);
      ProgramViewHolder item = (ProgramViewHolder) holder;

      item.mProgramCard.setData(program, true);
      // The listener is set again on every bind, so each row's callbacks use the position and
      // program from its latest bind. Every list change is followed by notifyDataSetChanged, which
      // rebinds the rows.
      item.mProgramCard.setOnUserActionEventListener(
          new ProgramCard.OnUserActionEvent() {
            @Override
            public void OnRemoveMicroblog() {
              // 删除微博
              // 从数据源去掉
              myPrograms.remove(position);
              // Keeps the next page's offset in step with the shorter server list. For example,
              // after one 20-row page cursor is 20, and after one delete it is 19.
              cursor--;
              // The row leaves the local list before the server answers. On error it is put back.
              bookends.notifyDataSetChanged();
              // 通知服务器删除
              MicroBlogApi.removeMicromsg(program.msg_id)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Observer<HashMap<String, String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                      e.printStackTrace();
                      // Math.min keeps the index in range if the list shrank in the meantime, and
                      // in that case the row is added at the end. cursor++ undoes the decrement.
                      myPrograms.add(Math.min(position, myPrograms.size()), program);
                      cursor++;
                      bookends.notifyDataSetChanged();
                    }

                    @Override
                    public void onNext(HashMap<String, String> hashMap) {
                      notifyDataSetChanged();
                      Toast.makeText(MyMicroblogListActivity.this,
                          MEApplication.get().getString(R.string.delete_success),
                          Toast.LENGTH_SHORT).show();
                    }
                  });
            }

            @Override
            public void OnSetFamous() {
              // 设置置顶
              MicroBlogApi.setFamous(
                  program.is_top == 0,
                  program.msg_id)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Observer<HashMap<String, String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                      e.printStackTrace();
                      ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onNext(
                        HashMap<String, String> stringStringHashMap) {
                      program.is_top =
                          program.is_top == 0 ? 1 :
                              0;
                      bookends.notifyDataSetChanged();
                      ToastUtils.show(getString(R.string.report_success),
                          Toast.LENGTH_SHORT);
                    }
                  });
            }

            @Override
            public void OnSetLimit(final int limit) {
              MicroBlogApi.updateExplainLimit(program.msg_id, limit)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                      super.doOnCompleted();
                      // check_status becomes 3 for a limit of 1 and 1 for any other limit. It
                      // changes only when the call completes, and errors go to SubscriberBase.
                      if (limit == 1) {
                        program.check_status = 3;
                      }
                      else {
                        program.check_status = 1;
                      }
                      bookends.notifyDataSetChanged();
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                      super.doOnNext(item);
                    }

                    @Override
                    public void doOnError(Throwable e) {
                      super.doOnError(e);
                    }
                  });
            }
          });
    }

    @Override
    public int getItemCount() {
      return myPrograms.size();
    }
  }

  private MyMicroblogAdapter adapter;
  /**
   * All refreshes go through bookends so that the footer's extra row is counted too.
   */
  private Bookends<MyMicroblogAdapter> bookends;

  ProgressBar mLoadingProgressBar;
  RelativeLayout mLoadMoreIndicator;
  ImageView mError;
  RelativeLayout mLoadingImageWrapper;
  ImageView mLoadingImage;
  private LinearLayoutManager linearLayoutManager;

  SwipeRefreshLayout mSwipeLayout;

  /**
   * Shared by the adapter and the fetch callbacks. It is only touched on the main thread.
   */
  private List<Program> myPrograms;
  /**
   * Offset passed to the server. It grows by MAX_COUNT for each non-empty page, not by the number
   * of rows that came back.
   */
  private int cursor = 0;
  public static final int MAX_COUNT = 20;
  /**
   * While true, the next non-empty page clears the list instead of being added to it.
   */
  private boolean mIsOnCreate = true;
  /**
   * Cleared when a load-more starts and when the end is reached. It is set again after a page that
   * leaves more rows, or after a failed load-more.
   */
  private boolean mIsLoadingMore = true;
  private long explCount;


  RecyclerView mMicroblogList;
  RelativeLayout mTitlePanel;

  /**
   * Bound to the cancel button wrapper's click by the view binding class.
   */
  public void back() {
    finish();
  }


  ImageView mBack;

  LinearLayout mCancelButtonWrapper;

  TextView mTitle;
  TextView mExit;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_microblog_list);
    // Must come after setContentView and before any view field is used, because it fills those
    // fields from the window.
    ButterKnife.bind(this);
    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }

    AppEvent.onEvent("user_center_my_articles_7_1");
    linearLayoutManager = new LinearLayoutManager(this);
    mMicroblogList.setLayoutManager(linearLayoutManager);
    mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
        android.R.color.holo_green_light, android.R.color.holo_orange_light,
        android.R.color.holo_red_light);
    // Starts over from offset 0. The first page that comes back replaces the old rows.
    mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        cursor = 0;
        mIsOnCreate = true;
        mSwipeLayout.setRefreshing(true);
        fetchMyMicroblog();
      }
    });

    myPrograms = new ArrayList<>();
    adapter = new MyMicroblogAdapter();
    bookends = new Bookends<MyMicroblogAdapter>(adapter);

    // Inflated with no parent, so its layout params are set here by hand.
    View end = getLayoutInflater().inflate(R.layout.myfavorities_end_item, null);
    end.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        DisplayAdapter.dip2px(this, 200)
    ));
    bookends.addFooter(end);
    mMicroblogList.setAdapter(bookends);

    // Load-more starts when the finger lifts while the last adapter position is fully visible.
    // Returning false lets the RecyclerView still handle the touch and scroll.
    mMicroblogList.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
          // Counts rows in bookends, footer included. With 20 posts there are 21 items and the
          // last index is 20, so the footer must be fully visible.
          int lastItemPosition =
              mMicroblogList.getAdapter().getItemCount() - 1;
          if (linearLayoutManager
              .findLastCompletelyVisibleItemPosition() == lastItemPosition) {
            if (mIsLoadingMore) {
              mIsLoadingMore = false;
              new AsyncLoadMoreTask().executeOnExecutor(
                  AppConfig.FULL_TASK_EXECUTOR);
            }
          }
        }
        return false;
      }
    });

    // Assumes the loading image's drawable is an AnimationDrawable. Its wrapper is hidden when the
    // first fetch completes or fails.
    AnimationDrawable animationDrawable =
        (AnimationDrawable) mLoadingImage.getDrawable();
    animationDrawable.start();

    fetchMyMicroblog();
    explCount = getIntent().getLongExtra(EXPLCOUNT, 0);
    mTitle.setText(
        String.format(getString(R.string.my_microblog_count_title), explCount));
  }


  private void fetchMyMicroblog() {
    // Asks for MAX_COUNT posts starting at cursor, for the user id from the stored auth info.
    MicroBlogApi.fetchMyMicroblogList(
        Personalization.get().getAuthInfo().getId(), cursor, MAX_COUNT)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ProgramWrapper>() {
          @Override
          public void onCompleted() {
            mSwipeLayout.setRefreshing(false);
            mLoadingImageWrapper.setVisibility(View.GONE);
            // An empty list shows the error image as the empty state.
            if (myPrograms.size() == 0) {
              mError.setVisibility(View.VISIBLE);
            }
            else {
              mError.setVisibility(View.GONE);
            }
          }

          @Override
          public void onError(Throwable e) {
            // List and cursor are left as they were. The spinners are hidden, a failed load-more
            // may be tried again, and the message is shown.
            e.printStackTrace();
            mSwipeLayout.setRefreshing(false);
            mLoadingImageWrapper.setVisibility(View.GONE);
            if (mLoadMoreIndicator.getVisibility() == View.VISIBLE) {
              mLoadMoreIndicator.setVisibility(View.GONE);
              mIsLoadingMore = true;
            }
            ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
          }

          @Override
          public void onNext(ProgramWrapper wrapper) {
            // A null or empty page changes no rows. A refresh that returns nothing keeps the old
            // rows.
            if (wrapper == null || wrapper.list == null
                || wrapper.list.size() <= 0) {
              mLoadMoreIndicator.setVisibility(View.GONE);
              return;
            }
            if (mIsOnCreate) {
              myPrograms.clear();
              mIsOnCreate = false;
            }
            else {
              mLoadMoreIndicator.setVisibility(View.GONE);
            }
            // Example with count 45: pages at offsets 0, 20 and 40 leave cursor at 20, 40 and 60.
            // 60 > 45 then stops further loads. With count 40, cursor 40 is not > 40, so one more
            // load-more runs. It returns an empty page, takes the early return above, and leaves
            // mIsLoadingMore false.
            cursor += MAX_COUNT;
            myPrograms.addAll(wrapper.list);
            bookends.notifyDataSetChanged();
            int count = wrapper.count;
            if (myPrograms.size() == 0 || cursor > count) {
              mIsLoadingMore = false;
            }
            else {
              mIsLoadingMore = true;
            }
          }
        });
  }

  /**
   * Does no background work. It shows the indicator before running, and after running it starts
   * the fetch on the UI thread.
   */
  class AsyncLoadMoreTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected void onPreExecute() {
      mLoadMoreIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      // Also shows the swipe spinner. Completion or error of the fetch turns it off.
      mSwipeLayout.setRefreshing(true);
      fetchMyMicroblog();
    }

    @Override
    protected Void doInBackground(Void... params) {
      return null;
    }
  }
}
