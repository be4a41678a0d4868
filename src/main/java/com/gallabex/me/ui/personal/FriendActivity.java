/*
 * Shows a paged, pull-to-refresh list of users related to owner_user_id, either fans or follows
 * depending on the type extra, and lets the viewer follow or unfollow them from each row. onCreate
 * wires up the list and starts the first page request, and later the scroll and pull listeners
 * call getFriendData. getFriendData streams FriendUser items into FriendAdapter and advances
 * cursor by count when the request completes. The shared friendLoading flag keeps only one page
 * request in flight, and isRefresh makes the next result replace the list rather than extend it.
 * Row buttons either call the follow API directly or open FocusPopupWindow, which acts on the row
 * stored in curVh and curFriendUser.
 */
package com.gallabex.me.ui.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.core.Database;
import com.gallabex.me.dto.user.UserRelation;
import com.gallabex.me.parser.FriendUser;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api2;
import com.gallabex.me.server.api3.CommonApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.profile.UserProfileActivity;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.EmptyViewUtils;
import com.midetia.widget.MEBaseAdapter;
import com.midetia.widget.PullToRefreshListViewExtend;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class FriendActivity extends ActionBarBaseActivity {
    /**
     * Page size sent with each request and the step by which cursor advances.
     */
    private int count = 20;

    /**
     * Offset of the next page; it is 0 for the first page and again after a pull-down refresh.
     */
    private int cursor = 0;
    private int data_flows = 1;
    private String friendType;

    /**
     * True while a getFriendData request is in flight; the last-item and pull-down listeners check
     * it so that requests never overlap.
     */
    private boolean friendLoading = false;
    /**
     * Set by pull-down refresh so that the first onNext, or onCompleted when nothing arrives,
     * clears the old rows before the new ones are shown.
     */
    private boolean isRefresh = false;
    private int cur_dst_user_id;
    /**
     * Row and user chosen when focused or each_focus is tapped; FocusPopupWindow reads them when
     * the ensure button's result arrives.
     */
    private FriendUser curFriendUser;
    FriendViewHolder curVh;
    FocusPopupWindow focusPopupWindow;
    private int viewer_id;
    private long owner_user_id;

    @BindView(R.id.friend_list)
    PullToRefreshListViewExtend friend_list;

    View footerView;
    FriendAdapter friendAdapter;
    ProgressBar progressBar;

    @BindView(R.id.tv_title)
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        SharedPreferences preferences = Database.getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        // Marks the stored new_fans_state as old; commit() writes synchronously before the list
        // loads.
        editor.putString("new_fans_state", "old");
        editor.commit();

        Intent intent = this.getIntent();
        // Defaults to 0 when the caller did not set the extra.
        owner_user_id= intent.getLongExtra("owner_user_id", 0l);
        // The type extra is required, because a missing value makes toString() throw; it is also
        // passed unchanged as the type of every list request.
        friendType = intent.getStringExtra("type").toString();

        // Any type other than fans or focus leaves the layout's title text in place.
        if (friendType.compareTo("fans") == 0) {
            mTitle.setText(R.string.fans);
        } else if (friendType.compareTo("focus") == 0) {
            mTitle.setText(R.string.focus);
        }
        friend_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        footerView = LayoutInflater.from(this).inflate(R.layout.home_list_footer_loading, null);
        // The footer doubles as a marker: getFriendData checks its visibility to tell a load-more
        // request from the initial or refresh request.
        friend_list.getRefreshableView().addFooterView(footerView);
        friendAdapter = new FriendAdapter(this);
        friend_list.setAdapter(friendAdapter);
        // Set before the first request so that an early last-item callback cannot start a second
        // one.
        friendLoading = true;
        getFriendData(count, cursor, friendType);
        friend_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The footer is shown even when a request is already running; that request's
                // completion or error hides it again.
                footerView.setVisibility(View.VISIBLE);
                if (!friendLoading) {
                    friendLoading = true;
                    getFriendData(count, cursor, friendType);
                }
            }
        });

        friend_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // If a page is still loading, the pull is ended at once so the refresh indicator
                // does not stay open, and no new request is made.
                if (friendLoading) {
                    friend_list.onRefreshComplete();
                    return;
                }
                friendLoading = true;
                friend_list.setRefreshing(true);
                // Resetting cursor restarts paging; with count 20, cursor becomes 20 again once
                // the refresh completes.
                cursor = 0;
                isRefresh = true;
                getFriendData(count, cursor, friendType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        removeNotice();
    }

    private void removeNotice(){
        // Fire-and-forget request whose result and any error are ignored.
        CommonApi.removeFansNotice(1)
                .subscribe(new Observer<HashMap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HashMap s) {
                    }
                });
    }

    public void back() {
        finish();
    }

    /**
     * cursor is the offset this request was made with; it is captured so that onCompleted computes
     * the next offset from it rather than from the field.
     */
    private void getFriendData(int count, final int cursor, String type) {
        // Sends the owner id, the signed-in viewer's id, the page size, the offset and the list
        // type; each emitted FriendUser becomes one row.
        Api2.Relative().getFriendList(owner_user_id, Personalization.get().getUserAuthInfo().getId(), count, cursor, type).subscribe(new Observer<FriendUser>() {
            @Override
            public void onCompleted() {
                friend_list.onRefreshComplete();
                // A visible footer means this was a load-more; otherwise the request was the
                // initial load or a refresh, so the loading dialog is hidden.
                if (footerView.getVisibility() == View.VISIBLE) {
                    footerView.setVisibility(View.GONE);
                } else {
                    hideLoadingDialog();
                }
                EmptyViewUtils.setDefaultEmptyView(friend_list, new EmptyViewUtils.EmptyViewConfig());
                // Covers a refresh that returned no items: onNext never ran, so the old rows are
                // cleared here.
                if (isRefresh) {
                    friendAdapter.clear();
                    isRefresh = false;
                }
                // The offset advances only on success; a request at cursor 40 with count 20 sets
                // cursor to 60, while onError leaves it unchanged so the same page is requested
                // next time.
                setCursor(cursor);
                friendLoading = false;
                friendAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable e) {
                friend_list.onRefreshComplete();
                if (footerView.getVisibility() == View.VISIBLE) {
                    footerView.setVisibility(View.GONE);
                } else {
                    hideLoadingDialog();
                }
                // Clearing both flags lets the next scroll or pull try again; because isRefresh is
                // reset, the old rows stay after a failed refresh.
                isRefresh = false;
                friendLoading = false;
            }

            @Override
            public void onNext(FriendUser myFriends) {
                // The first item of a refresh clears the adapter, so the old rows stay visible
                // until new data arrives.
                if (isRefresh) {
                    friendAdapter.clear();
                    isRefresh = false;
                }
                // Items are appended in the order they arrive.
                friendAdapter.add(myFriends);
            }
        });
    }

    private void setCursor(int cursor) {
        // Next offset is the offset of the finished request plus the page size.
        this.cursor = cursor + count;

    }

    /**
     * Entry point for callers; the two extras are the ones onCreate reads.
     */
    public static void start(Context context, long owner_user_id, String type) {
        Intent intent = new Intent();
        intent.setClass(context, FriendActivity.class);
        intent.putExtra("owner_user_id", owner_user_id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Full-screen confirmation popup for unfollowing curFriendUser; its cancel button and outside
     * taps close it, and its ensure button also sends the cancel request.
     */
    private class FocusPopupWindow extends PopupWindow {
        /**
         * The runnable dismisses the popup; menuCancelAnim posts it after starting the exit
         * animation.
         */
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };

        private View mMenuView;
        private Button cancel;
        private Button ensure;

        public FocusPopupWindow(Activity context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.canel_focus_dialog, null);
            ensure = (Button) mMenuView.findViewById(R.id.ensure);
            cancel = (Button) mMenuView.findViewById(R.id.cancel);
            this.setContentView(mMenuView);
            this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
            this.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
            this.setFocusable(true);
            mMenuView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.popup_enter));
            ColorDrawable dw = new ColorDrawable(0x80000000);
            this.setBackgroundDrawable(dw);
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    menuCancelAnim();
                }
            });

            ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the request, so the outcome shows only through
                    // the row's button visibility.
                    dismiss();

                    // Uses the curFriendUser and curVh set by the tap that opened this popup.
                    Api2.Relative().cancelFocus(curFriendUser.getUser_id()).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Boolean isCancelFoucs) {
                            // A false result or an error leaves the row unchanged.
                            if (isCancelFoucs) {


                                // Status 2 becomes 1 and 0 becomes -1, the reverse of the pairs
                                // that add_focus applies; both cases show add_focus again.
                                if (curFriendUser.getViewer_relation_status() == 2) {
                                    curVh.add_focus.setVisibility(View.VISIBLE);
                                    curVh.focused.setVisibility(View.GONE);
                                    curVh.each_focus.setVisibility(View.GONE);
                                    curFriendUser.setViewer_relation_status(1);
                                } else if (curFriendUser.getViewer_relation_status() == 0) {
                                    curVh.add_focus.setVisibility(View.VISIBLE);
                                    curVh.focused.setVisibility(View.GONE);
                                    curVh.each_focus.setVisibility(View.GONE);
                                    curFriendUser.setViewer_relation_status(-1);
                                }
                            }
                        }
                    });
                }
            });
            mMenuView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Top of pop_layout within the popup; a touch released above it counts as a
                    // tap outside the dialog.
                    int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            menuCancelAnim();
                        }
                    }
                    // Always returns true, consuming every touch on the content view.
                    return true;
                }
            });

        }

        /**
         * Starts the exit animation and dismisses 200 ms later so the animation can play before
         * the window closes.
         */
        public void menuCancelAnim() {
            mMenuView.clearAnimation();
            mMenuView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.popup_exit));
            handler.postDelayed(runnable, 200);

        }


    }

    /**
     * Holds one row's views; its fields are filled by the generated binding class through
     * ButterKnife.bind.
     */
    class FriendViewHolder {
        ImageView userTeacherIcon;
        RelativeLayout friend_info;
        CircleImageView user_photo;
        TextView user_name;
        TextView focused;
        TextView each_focus;
        TextView add_focus;
        ImageView img_unread;

        FriendViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }

    /**
     * Adapter over FriendUser items that binds each row's avatar, name, badges and follow buttons.
     */
    class FriendAdapter extends MEBaseAdapter<FriendUser> {

        public FriendAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
           final FriendUser friendUser = (FriendUser) getItem(i);
            final FriendViewHolder vh;
            // Rows are recycled through the view's tag, so every branch below sets each view's
            // state explicitly to override whatever the previous user left.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(FriendActivity.this);
                view = inflater.inflate(R.layout.friend_item, viewGroup, false);
                vh = new FriendViewHolder(view);
                view.setTag(vh);
            } else {
                vh = (FriendViewHolder) view.getTag();
            }

            // Picks the 80x80 photo entry; both the placeholder and the error image are
            // pic_avarta.
            String photoPath = GsonHelper.getAsString(friendUser.photo, "80x80");
            PicassoEx.with(getApplicationContext()).load(photoPath).placeholder(R.drawable.pic_avarta).error(R.drawable.pic_avarta).into(vh.user_photo);
            vh.user_name.setText(friendUser.getName());
            // Stores the relation status on friend_info as its tag.
            vh.friend_info.setTag(friendUser.getViewer_relation_status());
            if(friendUser.approve==1){
                vh.userTeacherIcon.setVisibility(View.VISIBLE);
            }else{
                vh.userTeacherIcon.setVisibility(View.GONE);
            }

            // viewer_relation_status chooses which of the three buttons shows: -2 none, -1 or 1
            // add_focus, 0 focused, 2 each_focus, and any other value none.
            if (friendUser.getViewer_relation_status() == -2) {
                vh.focused.setVisibility(View.GONE);
                vh.each_focus.setVisibility(View.GONE);
                vh.add_focus.setVisibility(View.GONE);
            } else if (friendUser.getViewer_relation_status() == -1 || friendUser.getViewer_relation_status() == 1) {
                vh.focused.setVisibility(View.GONE);
                vh.each_focus.setVisibility(View.GONE);
                vh.add_focus.setVisibility(View.VISIBLE);
            } else if (friendUser.getViewer_relation_status() == 0) {
                vh.focused.setVisibility(View.VISIBLE);
                vh.each_focus.setVisibility(View.GONE);
                vh.add_focus.setVisibility(View.GONE);
            } else if (friendUser.getViewer_relation_status() == 2) {
                vh.focused.setVisibility(View.GONE);
                vh.each_focus.setVisibility(View.VISIBLE);
                vh.add_focus.setVisibility(View.GONE);
            } else {
                vh.focused.setVisibility(View.GONE);
                vh.each_focus.setVisibility(View.GONE);
                vh.add_focus.setVisibility(View.GONE);
            }

            if (friendUser.getUnread() == 1) {
                vh.img_unread.setVisibility(View.VISIBLE);
            }else{
                vh.img_unread.setVisibility(View.GONE);
            }


            // Listeners are set on every bind so they capture this position's friendUser and vh,
            // not those of the recycled row.
            vh.focused.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores this row for the popup's ensure handler; a new popup is built on each
                    // tap.
                    curVh = vh;
                    curFriendUser = friendUser;
                    focusPopupWindow = new FocusPopupWindow(FriendActivity.this);
                    focusPopupWindow.showAtLocation(findViewById(R.id.pop), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                }
            });
            vh.each_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same as focused: each_focus opens the unfollow popup for this row.
                    curVh = vh;
                    curFriendUser = friendUser;
                    focusPopupWindow = new FocusPopupWindow(FriendActivity.this);
                    focusPopupWindow.showAtLocation(findViewById(R.id.pop), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
            vh.add_focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关注用户
                    UserApi.addAttention(friendUser.getUser_id()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserRelation>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UserRelation userRelation) {
                            if (userRelation != null) {
                                // Reverse of the unfollow transitions: -1 becomes 0 and 1 becomes
                                // 2, and any other status keeps its buttons.
                                if (friendUser.getViewer_relation_status() == -1) {
                                    friendUser.setViewer_relation_status(0);
                                    vh.focused.setVisibility(View.VISIBLE);
                                    vh.each_focus.setVisibility(View.GONE);
                                    vh.add_focus.setVisibility(View.GONE);
                                } else if (friendUser.getViewer_relation_status() == 1) {
                                    friendUser.setViewer_relation_status(2);
                                    vh.focused.setVisibility(View.GONE);
                                    vh.each_focus.setVisibility(View.VISIBLE);
                                    vh.add_focus.setVisibility(View.GONE);
                                }
                                // Only a single digit 1 to 9 triggers the toast; inc_score "5"
                                // shows it, while "0" or "12" does not.
                                if (!TextUtils.isEmpty(userRelation.inc_score) && userRelation.inc_score.matches("[1-9]")) {
                                    ToastUtils.show("魔力值+" + userRelation.inc_score, Toast.LENGTH_SHORT);
                                }
                            }
                        }

                    });
                }
            });

            // Tapping anywhere else on the row opens that user's profile.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfileActivity.start(FriendActivity.this, friendUser.getUser_id());

                }
            });

            return view;
        }
    }
}
