/*
 * Lets the user pick an identity tag and interest tags, preselected from their saved profile, and
 * returns the chosen labels to the caller. fetchTigs zips the user's info with the full tag list,
 * marks matching entries as checked, and hands the list to the UserTagCard. ok validates the
 * card's selected ids, submits them through UserApi.getTagRelatives, and on completion finishes
 * with RESULT_OK. The views and the back and ok click handlers are wired by ButterKnife.bind, so
 * the fields are null until onCreate binds them.
 */
package com.gallabex.me.ui.study4course.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dao.Album2User;
import com.gallabex.me.dao.IdentityTagsBean_9_1;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.card.UserTagCard;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class SettingUserTagActivity_9_1 extends ActionBarBaseActivity {
    LinearLayout mCancelButtonWrapper;
    UserTagCard mUserTag;
    TextView mOkButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_user_tag_9_1);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ButterKnife.bind(this);
        fetchTigs();
    }

    private void fetchTigs() {
        showLoadingAnim();
        // zip pairs the user info with the tag list before matching. The chain subscribes on the
        // io scheduler and delivers to the main thread, where the card is updated.
        Observable.zip(
                UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false),
                UserApi.getIdentityTagsAll(),
                new Func2<UserInfo, List<IdentityTagsBean_9_1>, List<IdentityTagsBean_9_1>>() {
                    @Override
                    public List<IdentityTagsBean_9_1> call(UserInfo userInfo, List<IdentityTagsBean_9_1> tigs) {
                        if (userInfo != null && userInfo.tags != null) {
                            // Index of the last identity tag found in the user's identity string.
                            // It stays 0 when nothing matches, so interests are then matched
                            // against the first identity's list.
                            int identity_index = 0;
                            if (!TextUtils.isEmpty(userInfo.tags.identity_tag)) {
                                for (int i = 0; i < tigs.size(); i++) {
                                    IdentityTagsBean_9_1 identityTag = tigs.get(i);
                                    // Matching is by substring, so several identities can be
                                    // checked. With identity_tag "A,B" and names A at index 0 and
                                    // B at index 2, both are marked and identity_index ends as 2.
                                    if (userInfo.tags.identity_tag.contains(identityTag.identity_name)) {
                                        identityTag.checked = true;
                                        identity_index = i;
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(userInfo.tags.interest_tag)) {
                                // Only the interests under that one identity are checked against
                                // the user's interest string, again by substring.
                                for (int i = 0; i < tigs.get(identity_index).interests.size(); i++) {
                                    IdentityTagsBean_9_1.InterestTagsBean item = tigs.get(identity_index).interests.get(i);
                                    if (userInfo.tags.interest_tag.contains(item.interest_name)) {
                                        item.checked = true;
                                    }
                                }
                            }
                        }
                        return tigs;
                    }
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<List<IdentityTagsBean_9_1>>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        hideLoadingAnim();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingAnim();
                    }

                    @Override
                    public void doOnNext(List<IdentityTagsBean_9_1> tigs) {
                        super.doOnNext(tigs);
                        mUserTag.setData(tigs);
                    }
                });
    }

    public void back() {
        onBackPressed();
    }

    public void ok() {
        // The card's id holders are checked through their string form, where an empty string means
        // nothing was selected. This toast asks the user to choose an identity; the one below asks
        // for an interest or learning purpose.
        if (TextUtils.isEmpty(mUserTag.identity_ids.toString())) {
            ToastUtils.show("请选择身份", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(mUserTag.interest_ids.toString())) {
            ToastUtils.show("请选择兴趣或学习目的", Toast.LENGTH_SHORT);
            return;
        }
        UserApi.getTagRelatives(mUserTag.identity_ids.toString(), mUserTag.interest_ids.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<Album2User>() {
                    // Success is judged only on completion. The selected identity and interest
                    // labels go back to the caller as result extras and the page closes. On error
                    // the page stays open with the current selection.
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        Intent intent = new Intent();
                        intent.putExtra("USERTAG_IDENTITY", mUserTag.ide_content.toString());
                        intent.putExtra("USERTAG_INTEREST", mUserTag.int_content.toString());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                    }

                    @Override
                    public void doOnNext(Album2User album2User) {
                        super.doOnNext(album2User);
                    }
                });
    }
}
