/*
 * Lets the user ask a teacher to comment on the message whose id arrives as an intent extra.
 * auto_choose sends an invite with teacher id 0 and finishes. teacher_list fetches pages from
 * CommentApi.inviteList, and initListView adds each page to the adapter and advances cursor. A
 * touch-up with the last row fully visible starts the next fetch. Tapping a teacher opens
 * TeacherMessageFragment, and committing it sends the invite; the invite observer shows a toast
 * when the status is ok and finishes the screen on completion.
 */
package com.gallabex.me.ui.microblog;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.teacher.TeacherWrapper;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.CommentApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.ToastUtils;
import com.midetia.rx.SubscriberWithWeakHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class InviteTeacherActivity extends ActionBarBaseActivity {
  @BindView(R.id.activity_main_root)
  FrameLayout mActivityMainRoot;

  @BindView(R.id.invite_back)
  RelativeLayout invite_back;
  @BindView(R.id.invite_recyclerview)
  RecyclerView invite_recyclerview;
  @BindView(R.id.load_more_indicator)
  RelativeLayout mLoadMoreIndicator;
  @BindView(R.id.invite_content)
  TextView invite_content;
  @BindView(R.id.auto_choose)
  TextView auto_choose;
  @BindView(R.id.teacher_list)
  TextView teacher_list;

  /**
   * Total number of teachers the server reports, compared with cursor to decide whether more pages
   * remain.
   */
  int count;
  final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
  /**
   * Holds only the latest page, replaced by each doOnNext; the adapter keeps the accumulated list.
   */
  List<UserInfo> teachers = new ArrayList<>();
  public static final String MSG_ID = "msg_id";
  long msg_id;
  InviteTeacherAdapter inviteTeacherAdapter;
  /**
   * True until the first page arrives; it gates building the adapter and makes only the first
   * teacher_list tap fetch.
   */
  private boolean mIsOnCreate = true;
  /**
   * Cleared as soon as a load starts so repeated touch-ups start no duplicate fetch; initListView
   * sets it again.
   */
  private boolean mIsLoadingMore = true;
  /**
   * Offset sent with the next inviteList call, starting at 0 and growing by pageSize per page
   * received.
   */
  private int cursor = 0;
  private static final int pageSize = 10;
  int menu;
  boolean isShowTeacherMessage = false;
  /**
   * One instance is reused for every teacher tap; its userInfo is overwritten before each
   * toggleFragment.
   */
  TeacherMessageFragment teacherMessageFragment = new TeacherMessageFragment();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.invite_teacher);
    ButterKnife.bind(this);
    // Becomes -1 when the extra is missing and is passed on unchanged to inviteComment.
    msg_id = getIntent().getLongExtra(MSG_ID, -1);
    getSupportActionBar().hide();
  }

  /**
   * Called on the main thread for each received page. The first call builds the adapter, later
   * ones append and hide the load-more indicator. Example with count 25: cursor goes 10, 20, 30
   * over three pages, and only the first two leave paging on.
   */
  private void initListView() {
    if (mIsOnCreate) {
      if (inviteTeacherAdapter == null) {
        inviteTeacherAdapter = new InviteTeacherAdapter(teachers, this, new InviteTeacherAdapter.OnItemClickListener() {
          @Override
          public void OnItemClick(final UserInfo userInfo) {
            // Lets the back key close this fragment before leaving the activity.
            isShowTeacherMessage = true;
            teacherMessageFragment.userInfo = userInfo;
            teacherMessageFragment.toggleFragment(
                getSupportFragmentManager(),
                InviteTeacherActivity.this,
                mActivityMainRoot,
                R.id.activity_main_root,
                new TeacherMessageFragment.OnCommitInvite() {
                  @Override
                  public void onCommitInvite(String to_teacher) {
                    AppEvent.onEvent("confirm_momentor_list_701");
                    // Sends the current user's id, the chosen teacher's id, the message id and the
                    // text typed in the fragment.
                    CommentApi.inviteComment(Personalization.get().getUserAuthInfo().getId(), userInfo.getId(), msg_id, to_teacher)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ObserverDynamicInviteComment(InviteTeacherActivity.this));
                  }
                }
            );
          }
        });
        invite_recyclerview.setAdapter(inviteTeacherAdapter);
        hideLoadingDialog();
        invite_recyclerview.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View view, MotionEvent motionEvent) {
            // Loads only when the finger lifts with the last row fully visible and no load
            // pending; returning false leaves scrolling to the RecyclerView.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP
                && invite_recyclerview.getAdapter().getItemCount() - 1 == linearLayoutManager.findLastCompletelyVisibleItemPosition()
                && mIsLoadingMore) {
              new AsyncLoadMoreTask().executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
              mIsLoadingMore = false;
            }
            return false;
          }
        });
      } else {
        inviteTeacherAdapter.list.clear();
        inviteTeacherAdapter.list.addAll(teachers);
        inviteTeacherAdapter.notifyDataSetChanged();
      }
      mIsOnCreate = false;
      cursor += pageSize;
    } else {
      inviteTeacherAdapter.list.addAll(teachers);
      inviteTeacherAdapter.notifyDataSetChanged();
      cursor += pageSize;
      mLoadMoreIndicator.setVisibility(View.GONE);
    }
    // An empty page also stops paging, even while cursor is still within count.
    if (teachers.size() != 0 && cursor <= count) {
      mIsLoadingMore = true;
    } else {
      mIsLoadingMore = false;
    }
  }

  private void fetchTeacherList() {
    CommentApi.inviteList(cursor, pageSize)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ObserverDynamicTeacherList(this));
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @OnClick({R.id.invite_back, R.id.auto_choose, R.id.teacher_list})
  public void OnClick(View view) {
    switch (view.getId()) {
      case R.id.invite_back:
        finish();
        break;
      case R.id.auto_choose:
        AppEvent.onEvent("auto_momentor_detail_dubshow_7_0");
        // Teacher id 0 and empty text here, unlike the list flow. The activity finishes right
        // after subscribing without waiting for the reply.
        CommentApi.inviteComment(Personalization.get().getUserAuthInfo().getId(), 0, msg_id, "")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ObserverDynamicInviteComment(this));
        finish();
        break;
      case R.id.teacher_list:
        // Results come back through the main-thread scheduler after this handler returns, so the
        // layout manager is set before initListView runs. Later taps only make the list visible
        // again.
        if (mIsOnCreate) {
          showLoadingDialog();
          fetchTeacherList();
          invite_recyclerview.setLayoutManager(linearLayoutManager);
        }
        invite_recyclerview.setVisibility(View.VISIBLE);
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
    // While the teacher message is up, back closes only that fragment; keys other than back return
    // false without reaching super.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (isShowTeacherMessage) {
        isShowTeacherMessage = false;
        teacherMessageFragment.removeFragment(getSupportFragmentManager(), mActivityMainRoot);
        return false;
      }
      return super.onKeyDown(keyCode, event);
    }
    return false;
  }

  public static void start(Context context, long msg_id) {
    Intent intent = new Intent(context, InviteTeacherActivity.class);
    intent.putExtra(MSG_ID, msg_id);
    context.startActivity(intent);
  }

  /**
   * Loading errors show the message and finish the screen; a null wrapper shows a fixed toast and
   * leaves the list unchanged.
   */
  public static class ObserverDynamicTeacherList extends
      SubscriberWithWeakHost<TeacherWrapper, InviteTeacherActivity> {
    public ObserverDynamicTeacherList(InviteTeacherActivity host) {
      super(host);
    }

    @Override
    public void doOnCompleted() {
      super.doOnCompleted();
      getHost().hideLoadingDialog();
    }

    @Override
    public void doOnError(Throwable throwable) {
      super.doOnError(throwable);
      ExceptionUtil.handleException(MEApplication.get(), throwable);
      ToastUtils.show(throwable.getMessage(), Toast.LENGTH_SHORT);
      getHost().hideLoadingDialog();
      getHost().finish();
    }

    @Override
    public void doOnNext(TeacherWrapper teacherWrapper) {
      if (teacherWrapper != null){
        // The page and total are stored on the activity before initListView, which reads both.
        getHost().teachers = teacherWrapper.list;
        getHost().count = teacherWrapper.count;
        getHost().initListView();
      }else {
        ToastUtils.show("6个小时之内不能再邀请了哦",Toast.LENGTH_SHORT);
      }
    }
  }

  /**
   * Shows a waiting toast on status ok and finishes the host on completion; errors go only to the
   * base class.
   */
  public static class ObserverDynamicInviteComment extends
      SubscriberWithWeakHost<HashMap, InviteTeacherActivity> {
    public ObserverDynamicInviteComment(InviteTeacherActivity host) {
      super(host);
    }

    @Override
    public void doOnCompleted() {
      super.doOnCompleted();
      getHost().finish();
    }

    @Override
    public void doOnError(Throwable throwable) {
      super.doOnError(throwable);
    }

    @Override
    public void doOnNext(HashMap hashMap) {
      if (hashMap != null) {
        // Any status other than ok shows nothing.
        if (hashMap.get("status").equals("ok")) {
          ToastUtils.show(getHost().getResources().getString(R.string.wait_techer), 1000);
        }
      }
    }
  }

  /**
   * The background step does nothing; the task only shows the indicator, then fetches in
   * onPostExecute, both on the main thread.
   */
  class AsyncLoadMoreTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected void onPreExecute() {
      mLoadMoreIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... voids) {
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      fetchTeacherList();
    }
  }
}
