/*
 * Shows another user's profile read-only. onCreate binds views, hides the action bar, shows a
 * loading animation and reads a user id from the intent extras, then requests that user's info
 * through UserApi on an IO thread. The result arrives on the main thread, is stored in mUserInfo
 * and drawn by initView; completion or error hides the animation. Tapping the photo opens a larger
 * copy once data has loaded, and onDestroy cancels the request.
 */
package com.gallabex.me.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.photoAlbum.MPhotoPagerActivity;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoShowActivity extends ActionBarBaseActivity {

    @BindView(R.id.setting_user_info_photo)
    CircleImageView mSettingUserInfoPhoto;
    @BindView(R.id.setting_user_info_nick_name)
    TextView mSettingUserInfoNickName;
    @BindView(R.id.gender_select)
    TextView mGenderSelect;
    @BindView(R.id.birthday)
    TextView mBirthday;
    @BindView(R.id.setting_city)
    TextView mSettingCity;
    @BindView(R.id.setting_user_info_lines)
    TextView mSettingUserInfoLines;
    @BindView(R.id.identity_tag)
    TextView mIdentityTag;
    @BindView(R.id.interest_tag)
    TextView mInterestTag;
    @BindView(R.id.mofunteacher_wrapper)
    LinearLayout mMofunteacherWrapper;
    @BindView(R.id.how_wrapper)
    LinearLayout mHowWrapper;

    private UserInfo mUserInfo;

    /**
     * Intent extra key for the id of the user to display, read as a long.
     */
    public static final String USER_ID = "user_id";

    /**
     * Stays 0 when the extra is absent, and 0 is then sent to UserApi.
     */
    private long mUserId;

    /**
     * Handle to the pending request, kept so onDestroy can cancel it.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_info);

        ButterKnife.bind(this);

        // getSupportActionBar returns null when the theme provides no action bar, hence the check.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        showLoadingAnim();

        final Bundle extras = getIntent().getExtras();

        if (null != extras) {
            if (extras.containsKey(USER_ID)) {
                mUserId = extras.getLong(USER_ID);
            }
        }

        Observable<UserInfo> observable = UserApi.getUserInfo((int) mUserId, true);

        // subscribeOn runs the request on the IO scheduler and observeOn delivers every callback
        // on the main thread, which initView needs because it touches views. Swapping the order of
        // these two calls would not change that.
        mSubscription = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        hideLoadingAnim();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the animation is hidden but no fields are filled, so the screen
                        // keeps the layout's default contents.
                        e.printStackTrace();
                        hideLoadingAnim();
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // mUserInfo must be set before initView, which reads only this field;
                        // showUserImage also relies on it being non-null.
                        mUserInfo = userInfo;

                        initView();
                    }
                });
    }

    void initView() {
        // Codes other than 0, 1 and 2 keep this default; for example a gender of 3 shows the
        // unknown label.
        String gender = getString(R.string.gender_unknown);

        if (mUserInfo.getGender() == 0) {
            gender = getString(R.string.gender_unknown);
        } else if (mUserInfo.getGender() == 1) {
            gender = getString(R.string.gender_male);
        } else if (mUserInfo.getGender() == 2) {
            gender = getString(R.string.gender_female);
        }

        // Only approve equal to 1 makes the teacher section visible. Any other value hides the how
        // row instead and leaves the teacher section as the layout set it.
        if(mUserInfo.getApprove() == 1) {
            mMofunteacherWrapper.setVisibility(View.VISIBLE);
        } else {
            mHowWrapper.setVisibility(View.GONE);
        }

        // A missing tags object and an empty tag both fall back to the same fixed placeholder
        // text.
        if(mUserInfo.tags != null && !TextUtils.isEmpty(mUserInfo.tags.identity_tag)) {
            mIdentityTag.setText(mUserInfo.tags.identity_tag);
        } else {
            mIdentityTag.setText("未知");
        }

        if(mUserInfo.tags != null && !TextUtils.isEmpty(mUserInfo.tags.interest_tag)) {
            mInterestTag.setText(mUserInfo.tags.interest_tag);
        } else {
            mInterestTag.setText("未知");
        }

        mGenderSelect.setText(gender);
        mSettingUserInfoNickName.setText(mUserInfo.getName());
        // The thumbnail uses the "180x180" value of the photo data, while showUserImage uses
        // "240x240".
        String imgUrl = GsonHelper.getAsString(mUserInfo.photo, "180x180");
        PicassoEx.with(this).load(imgUrl).into(mSettingUserInfoPhoto);
        mSettingUserInfoLines.setText(mUserInfo.getIntro());
        mBirthday.setText(mUserInfo.birthday);
        mSettingCity.setText(mUserInfo.getAddress());
    }

    /**
     * 查看头像大图
     */
    public void showUserImage() {
        // Does nothing until the request has delivered user info with a photo, so a tap during
        // loading is ignored.
        if (mUserInfo != null && mUserInfo.photo != null) {
            String largePhoto = GsonHelper.getAsString(mUserInfo.photo, "240x240");
            ArrayList<String> photos = new ArrayList<>();
            photos.add(largePhoto);
            Intent goToMPhotoPager = new Intent(this, MPhotoPagerActivity.class);
            // The pager gets a one-item list, and index 0 selects that single photo.
            goToMPhotoPager.putExtra("current_item", 0);
            goToMPhotoPager.putExtra("photos", photos);
            startActivity(goToMPhotoPager);
        }
    }

    /**
     * Ignores its view argument and closes the screen, just as back does.
     */
    public void cancel(View view) {
        finish();
    }

    public void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate never reached the subscribe call. Unsubscribing stops a late response
        // from calling initView on a destroyed activity.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
