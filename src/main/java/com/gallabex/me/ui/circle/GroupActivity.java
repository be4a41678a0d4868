/*
 * Screen that lists IM groups from TIMGroupManager and starts live sessions from them. onCreate
 * fetches a user signature from LiveApi and logs into TIMManager with it on the IO scheduler; only
 * after that completes does it load the groups into mGroups, which backs the ListView adapter.
 * Tapping a group opens LiveActivity directly. A broadcast receiver chains AV events: a started
 * context leads to openRoom, and a created room leads to LiveActivity for the last tapped group.
 * Button handlers create, delete and invite into groups, and onActivityResult stops audio, the
 * context and the room once LiveActivity returns.
 */
package com.gallabex.me.ui.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEException;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.LiveApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.live.LiveActivity;
import com.gallabex.me.ui.live.control.QavsdkControl;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GroupActivity extends ActionBarBaseActivity {

    private static final String TAG = "GroupActivity";

    //Tencent IM app id and account type
    private static final int SDK_APP_ID = 0;
    private static final String ACCOUNT_TYPE = "YOUR_ACCOUNT_TYPE";

    //avContext service
    private QavsdkControl mQavsdkControl;

    //监听回调
    private BroadcastReceiver mBroadcastReceiver;
    //创建房间错误码
    private int mCreateRoomErrorCode = 0;
    //关闭房间错误码
    private int mCloseRoomErrorCode = 0;
    //登录错误码
    private int mLoginErrorCode = 0;

    /**
     * Group last tapped in the list; the room-created branch of the receiver reads its id and
     * name, so a group must be tapped before that broadcast arrives.
     */
    GroupInfo entity;

    /**
     * Holds the identifier that join() invites.
     */
    @BindView(R.id.user_id) EditText mUserId;

    @BindView(R.id.create_group) Button mCreateGroup;

    @BindView(R.id.join) Button mJoin;

    @OnClick(R.id.back_btn_wrapper) public void back() {
        finish();
    }

    /**
     * Deletes one fixed group id; success is ignored and an error only goes to LogUtil.dWhenDebug,
     * so the list is not refreshed either way.
     */
    @OnClick(2131624948) public void delGroup() {
        String groupId = "@TGS#3Q3SCUAEV";
        TIMGroupManager.getInstance().deleteGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtil.dWhenDebug("del group", "login failed. code: " + i + " errmsg: " + s);
            }

            @Override
            public void onSuccess() {

            }
        });
    }


    /**
     * Creates a ChatRoom-type group with three fixed member ids; both callbacks are empty, so the
     * new group id is dropped and the list shows the group only after fetchGroups runs again.
     */
    @OnClick(2131624947) public void createGroup() {
        ArrayList<String> marray = new ArrayList<>();
        String user = "100001";
        marray.add(user);
        user = "100002";
        marray.add(user);
        user = "100003";
        marray.add(user);

        TIMValueCallBack<String> cb = new TIMValueCallBack<String>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(String s) {

            }
        };

        TIMGroupManager.getInstance().createGroup("ChatRoom", marray, "Testin测试群", cb);
    }

    /**
     * Invites the typed identifier into the first entry of mGroups, so the list must already hold
     * at least one group from a successful fetchGroups; each member result is only logged.
     */
    @OnClick(2131624946) public void join() {



        TIMValueCallBack<List<TIMGroupMemberResult>> cb = new TIMValueCallBack<List<TIMGroupMemberResult>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMGroupMemberResult> results) {
                for (TIMGroupMemberResult r : results) {
                    LogUtil.dWhenDebug("join", "result: " + r.getResult() + " user: " + r.getUser());
                }
            }
        };

        ArrayList<String> users = new ArrayList<>();
        users.add(mUserId.getText().toString());
        TIMGroupManager.getInstance().inviteGroupMember(mGroups.get(0).getID(), users,
                cb);
    }

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.title_wrapper)
    RelativeLayout mTitleWrapper;

    @BindView(R.id.list_group)
    ListView mListGroup;


    private GroupListAdapter mAdapter;

    /**
     * Backing list handed to mAdapter once; fetchGroups clears and refills this same instance, so
     * the adapter picks up changes through notifyDataSetChanged without needing a new list.
     */
    private List<GroupInfo> mGroups;

    @BindView(R.id.back_btn_wrapper)
    ImageButton mBackBtnWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group);

        // Must follow setContentView so the @BindView fields and @OnClick handlers can find their
        // views in the inflated layout.
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Shared AV controller used later by the receiver, openRoom and onActivityResult.
        mQavsdkControl = QavsdkControl.getInstance();

        // Handles four AV actions by comparing the action string; the two branches that read
        // av_error_result treat its default of 0 as success when the extra is absent.
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                LogUtil.dWhenDebug(TAG, "WL_DEBUG onReceive action = " + action);

                // On success this branch opens LiveActivity for the tapped group with the value
                // from getRelationId and the user's own id. On failure it only stops the TRAE
                // service, behind null checks on the context and audio controller.
                if (action.equals("com.gallabex.me.ACTION_ROOM_CREATE_COMPLETE")) {
                    mCreateRoomErrorCode = intent.getIntExtra("av_error_result", 0);
                    if (mCreateRoomErrorCode == 0) {
                        Intent jumpIntent = new Intent(GroupActivity.this, LiveActivity.class);
                        jumpIntent.putExtra("chatType", 1);
                        jumpIntent.putExtra("group_id", entity.getID());
                        jumpIntent.putExtra("group_name", entity.getName());
                        jumpIntent.putExtra("groupType", "Private");
                        // If LiveActivity is already in this task, the activities above it are
                        // cleared instead of another copy being stacked on top.
                        jumpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        jumpIntent.putExtra("relationId", getRelationId());
                        jumpIntent.putExtra("selfIdentifier",
                                String.valueOf(
                                        Personalization.get().getAuthInfo().getId()));//设置自己的id
                        Bundle bundle = new Bundle();
                        bundle.putInt("course_ware_id", 19);
                        jumpIntent.putExtras(bundle);
                        // Request code 0 sends the eventual result to onActivityResult, which
                        // shuts down audio, the context and the room.
                        GroupActivity.this.startActivityForResult(jumpIntent, 0);
                    } else {
                        if (mQavsdkControl != null && mQavsdkControl.getAVContext() != null
                                && mQavsdkControl.getAVContext().getAudioCtrl() != null) {
                            mQavsdkControl.getAVContext()
                                    .getAudioCtrl()
                                    .stopTRAEService();  //这里关闭TRAE进程服务
                        }
                    }
                } else if (action.equals("com.gallabex.me.ACTION_CLOSE_ROOM_COMPLETE")) {
                    Toast.makeText(getApplicationContext(), "房间关闭", Toast.LENGTH_SHORT).show();
                } else if (action.equals("com.gallabex.me.ACTION_START_CONTEXT_COMPLETE")) {
                    mLoginErrorCode = intent.getIntExtra("av_error_result", 0);
                    if (mLoginErrorCode == 0) {
                        openRoom();
                    } else {
                        Toast.makeText(getApplicationContext(), "出错了在：ACTION_START_CONTEXT_COMPLETE",
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (action.equals("com.gallabex.me.ACTION_CLOSE_CONTEXT_COMPLETE")) {
                }
            }
        };

        // Lists the same four action strings the receiver compares against, so the two must change
        // together.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.gallabex.me.ACTION_ROOM_CREATE_COMPLETE");
        intentFilter.addAction("com.gallabex.me.ACTION_CLOSE_ROOM_COMPLETE");
        intentFilter.addAction("com.gallabex.me.ACTION_START_CONTEXT_COMPLETE");
        intentFilter.addAction("com.gallabex.me.ACTION_CLOSE_CONTEXT_COMPLETE");

        mGroups = new ArrayList<>();
        mAdapter = new GroupListAdapter(this.getBaseContext(), mGroups);
        mListGroup.setAdapter(mAdapter);

        mListGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored in the field so the room-created broadcast can later build its
                // LiveActivity extras from the same group.
                entity = mAdapter.getItem(position);


                // Opens LiveActivity straight away with fixed ids plus the tapped group's id and
                // name, without going through openRoom.
                Intent intent = new Intent(GroupActivity.this, LiveActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("course_av_live_id", 10);
                bundle.putLong("course_ware_id", 19);
                bundle.putString("group_id", entity.getID());
                bundle.putString("group_name", entity.getName());
                bundle.putLong("section_id", 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });

        // The signature fetch and TIM login run on the IO scheduler and report on the main thread.
        // fetchGroups runs only from onCompleted, so if either step fails, onError does nothing
        // and the list stays empty.
        fetchUserSign().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        fetchGroups();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        // A null emission keeps the earlier value, which starts as an empty
                        // string.
                        if (s != null) {
                            userSig = s;
                        }
                    }
                });
    }

    private String userSig = "";

    /**
     * Clears first so a repeated call does not duplicate rows. Rows are added and the adapter
     * notified only in the success callback; a failure leaves the list empty and logs the code.
     */
    private void fetchGroups() {

        mGroups.clear();
        TIMValueCallBack<List<TIMGroupBaseInfo>> cb =
                new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int i, String s) {
                LogUtil.dWhenDebug("group", "get gruop list failed: " + i + " desc");
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> timGroupInfos) {
                // The loop variable named entity hides the field of the same name, so the tapped
                // group is left untouched here.
                for (TIMGroupBaseInfo entity : timGroupInfos) {
                    GroupInfo tmp = new GroupInfo();
                    tmp.setID(entity.getGroupId());
                    tmp.setName(entity.getGroupName());
                    tmp.setType(entity.getGroupType());
                    mGroups.add(tmp);
                }
                mAdapter.notifyDataSetChanged();
            }
        };
        TIMGroupManager.getInstance().getGroupList(cb);
    }

    /**
     * Turns the LiveApi response map into the login step. A status of ok means data holds the
     * signature handed to loginTIM; any other status yields the error observable built first,
     * whose message includes that status.
     */
    private Observable<String> fetchUserSign() {
        return LiveApi.fetchUserSign().flatMap(new Func1<HashMap, Observable<String>>() {
            @Override
            public Observable<String> call(HashMap hashMap) {
                Observable<String> sig = Observable.error(new MEException.MEUserFriendlyException("Fetch user sign failed:"+hashMap.get("status")));
                if (hashMap.get("status").equals("ok")) {
                    String s = hashMap.get("data").toString();
                    sig = loginTIM(s);
                }
                return sig;
            }
        });
    }

    /**
     * Wraps the callback-based TIMManager login in an Observable, and each subscription starts one
     * login. Success emits the same signature and completes; failure emits MEUserFriendlyException
     * with the text code:message.
     */
    private Observable<String> loginTIM(final String userSig) {
        Observable<String> login = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                TIMUser user = new TIMUser();
                user.setAppIdAt3rd(String.valueOf(SDK_APP_ID));
                user.setAccountType(ACCOUNT_TYPE);
                // Logs in as the signed-in user's id from Personalization, the same value passed
                // to LiveActivity as selfIdentifier.
                user.setIdentifier(String.valueOf(Personalization.get().getAuthInfo().getId()));
                TIMManager.getInstance().login(SDK_APP_ID, user, userSig, new TIMCallBack() {
                    @Override
                    public void onSuccess() {
                        subscriber.onNext(userSig);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(int i, String s) {
                        subscriber.onError(
                                new MEException.MEUserFriendlyException(i + ":" + s));
                    }
                });
            }
        });

        return login;
    }


    /**
     * Resets AppConfig.auth_bits by assignment and then ORs in more bits, so repeated calls do not
     * pile up: 131, then 135, 143, 175 and finally 191. With network and a nonzero relation id, it
     * starts the TRAE service when the audio controller exists and then asks mQavsdkControl to
     * enter that room. Without network it only shows a toast.
     */
    private void openRoom() {
        //添加音频相关权限
        AppConfig.auth_bits = 131L;
        AppConfig.auth_bits |= 4L;
        AppConfig.auth_bits |= 8L;

        //添加视频相关权限
        AppConfig.auth_bits |= 0x20L;         //视频上行
        AppConfig.auth_bits |= 0x10L;         //视频下行

        if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            int relationId = getRelationId();
            if (relationId != 0) {
                if (mQavsdkControl != null
                        && mQavsdkControl.getAVContext() != null
                        && mQavsdkControl.getAVContext().getAudioCtrl() != null) {
                    mQavsdkControl.getAVContext()
                            .getAudioCtrl()
                            .startTRAEService();  //开启TRAE进程服务
                }
                mQavsdkControl.enterRoom(relationId, true);
            }
        } else {
            Toast.makeText(getApplicationContext(), "没有网络", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fixed value shared by openRoom and the LiveActivity extras, so both use the same relation
     * id.
     */
    int getRelationId() {
        return 200011;
    }


    /**
     * Runs for any request code. When the audio controller exists, it stops TRAE and the AV
     * context. Unless resultCode is 101, it also exits the room and keeps the return code in
     * mCloseRoomErrorCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.dWhenDebug(TAG, "WL_DEBUG onActivityResult" + resultCode);
        if (mQavsdkControl != null
                && mQavsdkControl.getAVContext() != null
                && mQavsdkControl.getAVContext().getAudioCtrl() != null) {
            mQavsdkControl.getAVContext()
                    .getAudioCtrl()
                    .stopTRAEService();  //这里关闭TRAE进程服务
            mQavsdkControl.stopContext();
        }

        if (101 != resultCode) {

            mCloseRoomErrorCode = mQavsdkControl.exitRoom();
            if (mCloseRoomErrorCode != 0) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
