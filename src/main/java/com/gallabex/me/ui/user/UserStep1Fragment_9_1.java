/*
 * Loads the signed-in user's profile and the full identity tag list together, pre-checks the tags
 * the user already has, and shows the result in a UserTagCard for identity and interest choice.
 * Loading runs on an IO thread through Observable.zip and delivers on the main thread, with a
 * loading dialog shown until the stream completes or fails. The card's own callback and the load
 * result both set the next button's selected state. A click on confirm or next checks both choices
 * before it passes ids and display text to the NextEvent listener. The subscription is held so
 * onDestroyView can cancel it.
 */
package com.gallabex.me.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.dao.IdentityTagsBean_9_1;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.card.UserTagCard;
import com.gallabex.me.ui.user.adapter.TagAdapter;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class UserStep1Fragment_9_1 extends BaseFragment implements TagAdapter.Event{
    private static final String TAG = "UserStep1Fragment_9_1";
    @BindView(R.id.title_wrapper)
    LinearLayout mTitleWrapper;

    @BindView(R.id.user_tag)
    UserTagCard mUserTag;

    @BindView(R.id.bt_confirm)
    TextView mBtConfirm;

    @BindView(R.id.bt_next)
    TextView mBtNext;


    @BindView(R.id.btn_wrapper)
    LinearLayout mBtnWrapper;

    @BindView(R.id.content_wrapper)
    ScrollView mContentWrapper;

    @BindView(R.id.click_skip_btn)
    TextView mClickSkipBtn;
    @BindView(R.id.back_wrapper)
    FrameLayout mBackWrapper;

    NextEvent mEvent;

    /**
     * Held so onDestroyView can cancel a pending load and keep its callbacks from running after
     * the view is gone.
     */
    private Subscription mSubscription;

    public void setEvent(NextEvent event) {
        mEvent = event;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.user_one_step_1_9_1);
        ButterKnife.bind(this,getFragmentViewRoot());
        return  getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.bind(this,getFragmentViewRoot());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onFragmentDataBind() {
        // The card reports ids as strings, and next is marked selected only when both identity and
        // interest ids are non-empty; selected state is only visual, so onClick repeats the check.
        mUserTag.setEvent(new UserTagCard.Event() {
            @Override
            public void selectCallBack(String ide_ids, String int_ids) {
                if(!TextUtils.isEmpty(ide_ids) && !TextUtils.isEmpty(int_ids)){
                    mBtNext.setSelected(true);
                }else {
                    mBtNext.setSelected(false);
                }
            }
        });
        LogUtil.dWhenDebug(TAG,"onFragmentDataBind: ");
        // The dialog is hidden in doOnCompleted or doOnError, whichever ends the stream.
        showLoadingDialogAnim();
        // zip waits for one item from each request and combines them; if either request fails, the
        // merge is skipped and doOnError runs.
        mSubscription = Observable.zip(
                /**
                 * 取用户信息
                 */
                UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false),
                /**
                 * 取所有标签
                 */
                UserApi.getIdentityTagsAll(),
                new Func2<UserInfo, List<IdentityTagsBean_9_1>, List<IdentityTagsBean_9_1>>() {
                    @Override
                    public List<IdentityTagsBean_9_1> call(UserInfo user, List<IdentityTagsBean_9_1> all) {
                        // Index of the last identity tag matched below; it stays 0 when none
                        // matches, so interests are then taken from the first tag.
                        int j = 0;
                        //处理用户已经有的标签
                        if (user != null && user.tags != null){
                            if (!TextUtils.isEmpty(user.tags.identity_tag)){
                                //有身份标签
                                for (int i = 0;i< all.size(); i++){
                                    IdentityTagsBean_9_1 tag = all.get(i);
                                    // Matching is a substring test on the user's identity_tag
                                    // string, so several tags can be checked; with three tags
                                    // where the first and third names appear in it, both are
                                    // checked and j ends at 2.
                                    if (user.tags.identity_tag.contains(tag.identity_name)){
                                        //匹配标签成功
                                        tag.checked = true;
                                        j = i;
                                    }
                                }

                            }
                            if (!TextUtils.isEmpty(user.tags.interest_tag)){
                                //有兴趣标签
                                for (int i = 0; i<all.get(j).interests.size();i++){
                                    IdentityTagsBean_9_1.InterestTagsBean interest = all.get(j).interests.get(i);
                                    if (user.tags.interest_tag.contains(interest.interest_name)){
                                        interest.checked = true;
                                    }
                                }
                            }
                        }

                        return  all;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<List<IdentityTagsBean_9_1>>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        hideLoadingDialogAnim();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingDialogAnim();
                    }

                    @Override
                    public void doOnNext(List<IdentityTagsBean_9_1> identityTagsBean_9_1s) {
                        super.doOnNext(identityTagsBean_9_1s);
                        // The button state is read from the card's id buffers right after setData,
                        // using the same rule as the card's callback.
                        mUserTag.setData(identityTagsBean_9_1s);
                        if (!TextUtils.isEmpty(mUserTag.identity_ids.toString()) && !TextUtils.isEmpty(mUserTag.interest_ids.toString())){
                            mBtNext.setSelected(true);
                        }else {
                            mBtNext.setSelected(false);
                        }
                    }
                });

    }

    @Override
    public void selectCallBack(List<Integer> mChecked) {

    }

    @OnClick({R.id.bt_confirm,R.id.bt_next,R.id.click_skip_btn,R.id.back_wrapper})
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.bt_confirm:
            case R.id.bt_next:

                // Identity is checked before interest, so at most one toast shows per click, and
                // the listener is called only when both are non-empty.
                if(TextUtils.isEmpty(mUserTag.identity_ids.toString())){
                    ToastUtils.show("请选择身份", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(mUserTag.interest_ids.toString())){
                    ToastUtils.show("请选择兴趣或学习目的",Toast.LENGTH_SHORT);
                    return;
                }
                if (mEvent!= null){
                    // Passes identity ids, the card's ide_content, interest ids and int_content,
                    // in that order.
                    mEvent.next(this, mUserTag.identity_ids.toString(),mUserTag.ide_content.toString(),mUserTag.interest_ids.toString(),mUserTag.int_content.toString());
                }
                break;

            case R.id.click_skip_btn:
                // Both analytics events are logged only when a listener is set, just before skip.
                if (mEvent != null){
                    AppEvent.onEvent("register_choose_user_tag_page_one_skip_8_0");
                    AppEvent.onEvent("register_choose_user_tag_skip_9_0");
                    mEvent.skip();
                }

                break;
            case R.id.back_wrapper:

                // Back finishes the host activity rather than popping this fragment.
                getActivity().finish();

                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling before super keeps a late result from touching mUserTag or mBtNext.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
