/*
 * Shows the channel list with pull-to-refresh, plus a search box, history and offline buttons, a
 * new-post button and a message envelope icon. After layout setup, onFragmentDataBind registers
 * for message events and calls onRefresh. onRefresh first shows the channel groups cached in
 * SharedPreferences, then replaces them with a fresh ChannelApi result, which it caches again.
 * Notice arrays reach onEventMainThread as MessageReceivedEvent on the bus, for example from
 * refreshNotification on each resume, and set the envelope icon. Bus registration is repeated in
 * onFragmentDataBind and onResume and dropped in onDestroyView.
 */
package com.gallabex.me.ui.channel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.channel.ChannelGroupWrapper;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.MessageNotifier;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.ChannelApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.MessageService;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.expl.MicroblogEditActivity;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.ui.personal.LocalSectionsActivity;
import com.gallabex.me.ui.personal.MessageCenterActivity;
import com.gallabex.me.ui.profile.LearnedHistoryActivity;
import com.gallabex.me.ui.search.SearchActivity;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;
import com.telrotro.api.Api;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class ChannelFragment extends BaseFragment
        implements ChannelAdapter.Event, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Serves both as the SharedPreferences file name and as the key of the cached JSON inside that
     * file.
     */
    final private String DATA_CHANNEL = "channels";

    private ChannelAdapter adapter;

    private SharedPreferences mSharedPreferences;
    /**
     * Latest notice array from a MessageReceivedEvent; it is passed as a string to the message
     * center, or as an empty string when it is null.
     */
    private JsonArray msgNotices;

    FrameLayout mRoot;

    RelativeLayout loadingImageWrapper;

    ImageView loadingImage;

    ListView mListView;

    RelativeLayout mNewMbView;

    RelativeLayout mMessageView;

    ImageView mMessageImageView;

    TextView mSearchView;

    SwipeRefreshLayout mSwipeLayout;

    RelativeLayout mBtnHistoryWrapper;

    RelativeLayout mBtnOfflineWrapper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.channel_activity);
        ButterKnife.bind(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.bind(this, getFragmentViewRoot());
        // The loading image's drawable must be an AnimationDrawable or this cast throws; its
        // wrapper stays visible until a refresh completes, fails or finds no network.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        animationDrawable.start();
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // false keeps the spinner from scaling, and 200 is the pixel offset the spinner travels
        // to.
        mSwipeLayout.setProgressViewEndTarget(false, 200);
        mSharedPreferences = getActivity().getSharedPreferences(DATA_CHANNEL, Context.MODE_PRIVATE);
        adapter = new ChannelAdapter(getActivity());
        // Channel taps come back to this fragment through start().
        adapter.setEvent(this);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onFragmentDataBind() {
        // Unregistering first keeps a repeated call from registering the fragment twice; onResume
        // does the same.
        MessageService.getEventBus().unregister(this);
        MessageService.getEventBus().register(this);
        onRefresh();
    }

    /**
     * Returns null when nothing is stored or the stored JSON cannot be parsed, since any Throwable
     * from parsing is swallowed.
     */
    private ChannelGroupWrapper getChannelGroup4Share() {
        String data = this.mSharedPreferences.getString(DATA_CHANNEL, "");
        ChannelGroupWrapper channelGroupWrapper = null;
        try {
            if (!TextUtils.isEmpty(data))
                channelGroupWrapper = Api.apiGson().fromJson(data, ChannelGroupWrapper.class);
        } catch (Throwable t) {
        }

        return channelGroupWrapper;
    }

    private void putChannelGroup2Share(ChannelGroupWrapper channelGroupWrapper) {
        // A null result is never cached, so the previous cache stays in place; commit() writes
        // synchronously.
        if (channelGroupWrapper == null) return;
        SharedPreferences.Editor editor = this.mSharedPreferences.edit();
        editor.putString(DATA_CHANNEL, Api.apiGson().toJson(channelGroupWrapper));
        editor.commit();
    }

    public void onClick(View v) {
        Intent it = null;
        // Views with ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.btn_history_wrapper:
                AppEvent.onEvent("record_program_page_7_0");
                startActivity(new Intent(getActivity(), LearnedHistoryActivity.class));
                break;
            case R.id.btn_offline_wrapper:
                startActivity(new Intent(getActivity(), LocalSectionsActivity.class));
                break;
            case R.id.message_view:
                MessageCenterActivity.start(getActivity(), msgNotices != null ? msgNotices.toString() : "");
                break;
            case R.id.search_view:
                AppEvent.onEvent("search_program_page_7_0");
                it = new Intent(getActivity(), SearchActivity.class);
                it.putExtra("type", 0);
                it.putExtra("range", "micro");
                startActivity(it);
                break;
            case R.id.new_mb_view:
                newMicroBlog();
                break;
        }
    }

    private void newMicroBlog() {
        // Fetches the current user's info fresh before deciding where the new-post button leads;
        // errors and completion are ignored, so a failed request opens nothing.
        UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // Stores the fetched info before the checks below read Personalization.
                        Personalization.get().setUserInfo(userInfo);
                        // Checked in this order: an unactivated email shows the binding dialog, a
                        // guest account goes to account management, and only an activated
                        // non-guest user opens the editor.
                        if (!userInfo.email_activation) {
                            UserBindFragment.newInstance().show(ChannelFragment.this.getActivity().getSupportFragmentManager(), "binding");
                            return;
                        } else if (Personalization.get().getAuthInfo().isGuest()) {
                            startActivity(new Intent(getActivity(), AccountManagementActivity.class));
                        } else {
                            AppEvent.onEvent("all_channels_post_new_7_1");
                            MicroblogEditActivity.start(ChannelFragment.this.getActivity());
                        }
                    }
                });
    }

    @Override
    public void start(ChannelGroupWrapper.Channel channel) {
        Intent it;
        // A channel with a null or empty name opens nothing and logs no event.
        if (!TextUtils.isEmpty(channel.name)) {
            AppEvent.onEvent("forum_program_page_7_0");
            it = new Intent(getActivity(), ChannelMicroblogListActivity_7_2.class);
            Bundle bundle = new Bundle();
            bundle.putLong("channel_id", channel.id);
            bundle.putString("channel_title", channel.name);
            it.putExtras(bundle);
            startActivity(it);
        }
    }

    @Override
    public void onRefresh() {
        // Offline, the no-web fragment replaces this one and the loading wrapper is hidden; no
        // cached data is shown.
        if (!NetworkUtil.isNetConnecting()) {
            NoWebConfig.replaceNoWebFragment(this);
            this.loadingImageWrapper.setVisibility(View.GONE);
        } else {
            // Cached groups fill the list at once while the request is still running.
            ChannelGroupWrapper channelGroup = getChannelGroup4Share();
            if (channelGroup != null) {
                adapter.setGroupWrappers(channelGroup);
                adapter.notifyDataSetChanged();
            }
            ChannelApi.getList(false).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<ChannelGroupWrapper>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                            // Completion and error both hide the loading image and stop the
                            // pull-to-refresh spinner.
                            loadingImageWrapper.setVisibility(View.GONE);
                            mSwipeLayout.setRefreshing(false);
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            super.doOnError(e);
                            loadingImageWrapper.setVisibility(View.GONE);
                            mSwipeLayout.setRefreshing(false);
                        }

                        @Override
                        public void doOnNext(ChannelGroupWrapper channelGroupWrapper) {
                            super.doOnNext(channelGroupWrapper);
                            // A null result keeps what the adapter already shows and leaves the
                            // cache unchanged.
                            if (channelGroupWrapper == null) {
                                return;
                            }
                            adapter.setGroupWrappers(channelGroupWrapper);
                            adapter.notifyDataSetChanged();
                            // Cached after the adapter update, so the next refresh starts by
                            // showing this result.
                            putChannelGroup2Share(channelGroupWrapper);
                        }
                    });
        }
    }

    /**
     * Each notice must be a JSON object with integer type and count fields, or the lookups below
     * throw.
     */
    public void onEventMainThread(MessageService.MessageReceivedEvent e) {
        JsonArray newNotices = e.arg;
        msgNotices = newNotices;
        if (msgNotices == null) {
            mMessageImageView.setImageResource(R.drawable.btn_index_topbar_envelope_normal_white);
            return;
        }

        int itemType, count, total = 0;
        for (JsonElement notice : msgNotices) {
            itemType = notice.getAsJsonObject().get("type").getAsInt();
            count = notice.getAsJsonObject().get("count").getAsInt();
            // Only types 4, 5, 2 and 9 add to the total. Example: a type 2 notice with count 3 and
            // a type 7 notice with count 5 give a total of 3, so the highlighted envelope shows;
            // the type 7 notice alone gives 0 and the normal icon.
            if (itemType == 4 || itemType == 5 || itemType == 2 || itemType == 9) {
                total += count;
            }
        }

        if (total > 0) {
            mMessageImageView.setImageResource(R.drawable.btn_index_topbar_envelope);
        } else {
            mMessageImageView.setImageResource(R.drawable.btn_index_topbar_envelope_normal_white);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops bus delivery before the views are torn down.
        MessageService.getEventBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageService.getEventBus().unregister(this);
        MessageService.getEventBus().register(this);
        refreshNotification();
    }

    /**
     * Fetches the notice array; when any notice has a count above zero it posts the array as a
     * MessageReceivedEvent, and otherwise it clears the unread count through MessageService.
     */
    public void refreshNotification() {
        MessageNotifier messageNotificationManager = new MessageNotifier() {
            @Override
            protected void onPostExecute(JsonArray jsonElements) {

                // A null result neither clears the count nor posts an event.
                if (jsonElements == null) {
                    return;
                }

                boolean hasNewMessage = false;

                // Stops at the first notice with a positive count of any type, unlike the type
                // filter in onEventMainThread. Example: a single type 7 notice with count 5 is
                // posted, yet the icon stays normal there because type 7 is not counted.
                for (JsonElement o : jsonElements) {

                    int type = o.getAsJsonObject().get("type").getAsInt();
                    hasNewMessage = o.getAsJsonObject().get("count").getAsInt() > 0;
                    if (hasNewMessage) {
                        break;
                    }

                }

                // An empty array also ends here and clears the unread count.
                if (!hasNewMessage) {
                    MessageService.clearUnreadCount();
                    return;
                }

                MessageService.MessageReceivedEvent event = new MessageService.MessageReceivedEvent();
                event.arg = jsonElements;
                MessageService.getEventBus().post(event);

                LogUtil.dWhenDebug("MessageService", "MessageService:" + jsonElements.toString());
            }
        };
        messageNotificationManager.fetch();
    }
}
