/*
 * Shows one channel's microblog feed in a single list fragment and lets the user start a new post
 * in that channel. onCreate creates the fragment, binds it to a ChannelMicroblogAdapter and a
 * paged channel fetch, places it in content_wrapper, and then reads the channel id and title from
 * the intent. The new-post button is hidden for one particular channel title. newMb checks the
 * account state, refetching the user where needed, before it opens the editor.
 */
package com.gallabex.me.ui.channel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.card.DataType;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.expl.MicroblogEditActivity;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rx.core.RxListFragmentBind;
import com.gallabex.me.ui.rx.fragment.RxLinearListFragment;
import com.gallabex.me.ui.rx.impl.RxListBaseDataSubscriber;
import com.gallabex.me.util.NoDoubleClickUtils;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class ChannelProgramActivity extends ActionBarBaseActivity {

    public static final String CHANNEL_ID = "channel_id";
    /**
     * Its value differs from the title key of ChannelMicroblogListActivity_7_2, so launchers must
     * use this class's constant.
     */
    public static final String CHANNEL_TITLE = "title";
    public RxLinearListFragment mFragment;
    /**
     * Stays -1 until the intent supplies an id; newMb opens no editor while it is -1.
     */
    public long mChannelId = -1;
    @BindView(R.id.cancel_button_wrapper)
    LinearLayout mCancelButtonWrapper;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.new_mb)
    ImageButton mNewMb;
    @BindView(R.id.new_mb_wrapper)
    LinearLayout mNewMbWrapper;
    @BindView(R.id.title_panel)
    RelativeLayout mTitlePanel;
    @BindView(R.id.content_wrapper)
    FrameLayout mContentWrapper;
    @BindView(R.id.back)
    ImageView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_program);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        mFragment = new RxLinearListFragment();
        // Binding happens before the id is read, but bindData reads mChannelId only when it
        // fetches.
        bindDubFragment();

        // replace puts this fragment in content_wrapper, dropping any fragment already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_wrapper, mFragment).commit();

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(CHANNEL_ID)) {
            mChannelId = extras.getLong(CHANNEL_ID);
        }
        if (extras != null && extras.containsKey(CHANNEL_TITLE)) {
            mTitle.setText(extras.getString(CHANNEL_TITLE));
        }

        // 课程心得频道隐藏写心得按钮
        if (extras != null && "课程心得".equals(extras.getString(CHANNEL_TITLE))) {
            // This is an exact string match on the title extra; a missing title yields null, which
            // never equals the literal, so the button stays visible.
            mNewMbWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches feed 0 of the channel. It uses the fragment's own PAGE_COUNT as the page size and
     * the fragment's cursor at call time.
     */
    public void bindDubFragment() {
        RxListFragmentBind
                .bindFragment(mFragment)
                .bindAdapter(
                        new ChannelMicroblogAdapter(this)
                )
                .subscribe(new RxListBaseDataSubscriber<DataType>(mFragment) {
                    @Override
                    public Observable<RxBaseData<DataType>> bindData() {
                        return MicroBlogApi.fetchRxChannelMicroblog(0, mChannelId, mFragment.getAction().PAGE_COUNT, mFragment.getAction().cursor);
                    }

                });
    }

    @OnClick(R.id.cancel_button_wrapper)
    public void back() {
        // Goes through onBackPressed, so the activity's normal back handling runs.
        onBackPressed();
    }

    /**
     * Inactive accounts are refetched; without email activation the bind dialog shows, otherwise
     * the editor opens. Guests are refetched and go to account management if they are still
     * guests. Other users go straight to the editor. The editor opens only with a known channel
     * id, and a failed refetch falls back to the bind dialog or to account management.
     */
    @OnClick(R.id.new_mb_wrapper)
    public void newMb() {
        // Repeat taps reported by NoDoubleClickUtils are ignored.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            if (!Personalization.get().getAuthInfo().isActive()) {
                // Callbacks run on the main thread, so they can show the dialog and start
                // activities directly.
                UserApi.getUserInfo(
                        Personalization.get().getUserAuthInfo().getId(), false).
                        observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        UserBindFragment.newInstance().show(getSupportFragmentManager(), "binding");
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // Stores the refetched info before choosing which screen to open.
                        Personalization.get().setUserInfo(userInfo);
                        if (!userInfo.email_activation) {
                            UserBindFragment.newInstance().show(getSupportFragmentManager(), "binding");
                        } else {
                            if (mChannelId != -1) {
                                AppEvent.onEvent("edit_forum_program_page_7_0");
                                MicroblogEditActivity.start(ChannelProgramActivity.this, mChannelId);
                            }
                        }
                    }
                });
            } else {
                if (Personalization.get().getAuthInfo().isGuest()) {
                    UserApi.getUserInfo(
                            Personalization.get().getUserAuthInfo().getId(), false).
                            observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            startActivity(new Intent(ChannelProgramActivity.this, AccountManagementActivity.class));
                        }

                        @Override
                        public void onNext(UserInfo userInfo) {
                            Personalization.get().setUserInfo(userInfo);

                            // Guest status is read back from Personalization after the update, not
                            // from userInfo.
                            if (Personalization.get().getAuthInfo().isGuest()) {
                                startActivity(new Intent(ChannelProgramActivity.this, AccountManagementActivity.class));
                            } else {
                                if (mChannelId != -1) {
                                    AppEvent.onEvent("edit_forum_program_page_7_0");
                                    MicroblogEditActivity.start(ChannelProgramActivity.this, mChannelId);
                                }
                            }
                        }
                    });
                } else {
                    if (mChannelId != -1) {
                        AppEvent.onEvent("edit_forum_program_page_7_0");
                        MicroblogEditActivity.start(this, mChannelId);
                    }
                }
            }

        }
    }
}
