package com.gallabex.me.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.dto.UserAuthInfo;
import com.gallabex.me.event.NewPrimsgEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.WebViewFragment;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.ui.primsg.PriMsgsDialogFragment;
import com.gallabex.me.ui.setting.PushConfigActivity;
import com.gallabex.me.ui.webview.JsCallUtil;
import com.midetia.utils.UrlUtil;
import com.telrotro.api.Api;

import java.io.Serializable;
import java.util.HashMap;

public class MessageCenterActivity extends ActionBarBaseActivity implements View.OnClickListener {

    public static final String KEY_MSG_JSON = "KEY_MSG_JSON";
    public static final String KEY_PUSH_JSON = "KEY_PUSH_JSON";

    TextView mButtonComment;
    View mCommentBottomLine;

    TextView mButtonNotice;
    View mNoticeBottomLine;

    TextView mButtonPrimsg;
    View mPrimsgBottomLine;
    ImageView mImageViewUnreadPrimsg;


    FrameLayout mTabcontent;
    FrameLayout mRealtabcontent;
    TabWidget mTabs;
    FragmentTabHost mTabhost;
    ImageButton mBtnBack;

    public static final String TAB_TAG_COMMENT = "comment";
    public static final String TAB_TAG_PUBLIC = "public";
    public static final String TAB_TAG_PRIMSG = "primsg";
    public static final String TAB_TAG_INVITE = "invite";
    public static final String TAB_TAG_NOTICE = "notice";


    TextView mButtonPublic;
    View mPublicBottomLine;
    ImageView mImageViewUnreadPublic;
    ImageView mImageViewUnreadComment;
    ImageView mImageViewUnreadNotice;
    TextView mButtonInvite;
    View mInviteBottomLine;
    ImageView mImageViewUnreadInvite;
    HashMap<String, Integer> dataMap = new HashMap<>();
    SparseArray<View> tabIndicators = new SparseArray<>();

    public void back(View view) {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_show);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        mButtonComment.setOnClickListener(this);
        mButtonNotice.setOnClickListener(this);
        mButtonPrimsg.setOnClickListener(this);
        mButtonInvite.setOnClickListener(this);
        mButtonPublic.setOnClickListener(this);
        mButtonComment.setTag(MessageCenterActivity.TAB_TAG_COMMENT);
        mButtonNotice.setTag(MessageCenterActivity.TAB_TAG_NOTICE);
        mButtonPrimsg.setTag(MessageCenterActivity.TAB_TAG_PRIMSG);
        mButtonPublic.setTag(MessageCenterActivity.TAB_TAG_PUBLIC);
        mButtonInvite.setTag(MessageCenterActivity.TAB_TAG_INVITE);
        mTabhost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        UserAuthInfo mUserAuthInfo = Personalization.get().getUserAuthInfo();
        String country = MEApplication.get().getCountry();

        if ("en-UK".equals(country)||"en-US".equals(country)) {
            country="en";
        }

        String params = "&user_id=" + mUserAuthInfo.getId() + "&v=android_" + MEApplication.getPackageInfo().versionName + "&token=" + mUserAuthInfo.getToken() + "&lang=" + country;


        Bundle commentBundle = new Bundle();
        commentBundle.putString("url", AppConfig.getCommentListUrl() + params);

        Bundle noticeBundle = new Bundle();
        noticeBundle.putString("url", AppConfig.getPublicListUrl() + params);

        Bundle publicBundle = new Bundle();
        publicBundle.putString("url", AppConfig.getPublicListUrl() + params);

        Bundle inviteBundle = new Bundle();
        inviteBundle.putString("url", AppConfig.getInviteListUrl() + params);


        mTabhost.addTab(mTabhost.newTabSpec(MessageCenterActivity.TAB_TAG_COMMENT)
                .setIndicator(getTabTitle("", 0)), CmtsFragment.class, commentBundle);
        mTabhost.addTab(mTabhost.newTabSpec(MessageCenterActivity.TAB_TAG_PRIMSG)
                .setIndicator(getTabTitle("", 1)), PriMsgsDialogFragment.class, new Bundle());
        mTabhost.addTab(mTabhost.newTabSpec(MessageCenterActivity.TAB_TAG_INVITE)
                .setIndicator(getTabTitle("", 2)), InviteFragment.class, inviteBundle);
        mTabhost.addTab(mTabhost.newTabSpec(MessageCenterActivity.TAB_TAG_NOTICE)

                .setIndicator(getTabTitle("", 3)), SysMsgFragment.class, noticeBundle);
        mTabhost.addTab(mTabhost.newTabSpec(MessageCenterActivity.TAB_TAG_PUBLIC)
                .setIndicator(getTabTitle("", 4)), PublicMsgFragment.class, publicBundle);
        String extra_data = getIntent().getStringExtra("type");
        onSwitchTab("notice".equals(extra_data) ? "public" : extra_data);

        String jsonObject = getIntent().getStringExtra(KEY_MSG_JSON);

        JsonArray messages = Api.apiGson().fromJson(jsonObject, JsonArray.class);

        if (messages != null) {
            for (JsonElement message : messages) {
                int type = message.getAsJsonObject().get("type").getAsInt();
                int count = message.getAsJsonObject().get("count").getAsInt();
//        type 消息类型;count 消息数量
                if (type == 6 && count > 0) {
                    mImageViewUnreadPublic.setVisibility(View.VISIBLE);
                }
                if (type == 8 && count > 0) {
                    mImageViewUnreadComment.setVisibility(View.VISIBLE);
                }
                if (type == 2 && count > 0) {
                    mImageViewUnreadPrimsg.setVisibility(View.VISIBLE);//type = 2;私信；type=5;通知
                }
                if (type == 5 && count > 0) {
                    mImageViewUnreadNotice.setVisibility(View.VISIBLE);
                }
                if (type == 9 && count > 0) {
                    mImageViewUnreadInvite.setVisibility(View.VISIBLE);
                }
            }

            for (JsonElement message : messages) {
                int type = message.getAsJsonObject().get("type").getAsInt();
                int count = message.getAsJsonObject().get("count").getAsInt();
//        type 消息类型;count 消息数量
                if ((type == 6 || type == 8 || type == 2 || type == 5
                        || type == 9) && count > 0) {
                    if (type == 6) {
                        dataMap.put("public", type);
                    }
                    if (type == 8) {
                        dataMap.put("comment", type);
                    }
                    if (type == 2) {
                        dataMap.put("primsg", type);
                    }
                    if (type == 5) {
                        dataMap.put("notice", type);
                    }
                    if (type == 9) {
                        dataMap.put("invite", type);
                    }
                }
            }


            if (dataMap.get("public") != null) {
                onSwitchTab("public");
            } else if (dataMap.get("comment") != null) {
                onSwitchTab("comment");
            } else if (dataMap.get("primsg") != null) {
                onSwitchTab("primsg");
            } else if (dataMap.get("notice") != null) {
                onSwitchTab("notice");
            } else if (dataMap.get("invite") != null) {
                onSwitchTab("invite");
            }
        }
    }

    private void onSwitchTab(String data) {
        String tabTag = data;
        if (TextUtils.isEmpty(tabTag)) {
            tabTag = MessageCenterActivity.TAB_TAG_COMMENT;
        }
        if (tabTag.equals("primsg_list")) {
            tabTag = MessageCenterActivity.TAB_TAG_PRIMSG;
        }
        if (tabTag.equals("praised")) {
            tabTag = MessageCenterActivity.TAB_TAG_NOTICE;
        }
        mTabhost.setCurrentTabByTag(tabTag);
        View tabIndicator = tabIndicators.get(mTabhost.getCurrentTab());
        mPublicBottomLine.setVisibility(View.INVISIBLE);
        mCommentBottomLine.setVisibility(View.INVISIBLE);
        mNoticeBottomLine.setVisibility(View.INVISIBLE);
        mPrimsgBottomLine.setVisibility(View.INVISIBLE);
        mInviteBottomLine.setVisibility(View.INVISIBLE);
        mButtonComment.setTextColor(getResources().getColor(R.color.tab_others_txt_color));
        mButtonNotice.setTextColor(getResources().getColor(R.color.tab_others_txt_color));
        mButtonPrimsg.setTextColor(getResources().getColor(R.color.tab_others_txt_color));
        mButtonInvite.setTextColor(getResources().getColor(R.color.tab_others_txt_color));
        mButtonPublic.setTextColor(getResources().getColor(R.color.tab_others_txt_color));

        ((TextView) tabIndicator.findViewById(R.id.tab_title)).setTextColor(getResources().getColor(R.color.tab_current_txt_color));

        if (MessageCenterActivity.TAB_TAG_COMMENT.equals(tabTag)) {
            mCommentBottomLine.setVisibility(View.VISIBLE);
            mButtonComment.setTextColor(getResources().getColor(R.color.tab_current_txt_color));
            mImageViewUnreadComment.setVisibility(View.INVISIBLE);
        } else if (MessageCenterActivity.TAB_TAG_PRIMSG.equals(tabTag)) {
            mPrimsgBottomLine.setVisibility(View.VISIBLE);
            mButtonPrimsg.setTextColor(getResources().getColor(R.color.tab_current_txt_color));
            mImageViewUnreadPrimsg.setVisibility(View.INVISIBLE);
        } else if (MessageCenterActivity.TAB_TAG_NOTICE.equals(tabTag)) {
            mNoticeBottomLine.setVisibility(View.VISIBLE);
            mButtonNotice.setTextColor(getResources().getColor(R.color.tab_current_txt_color));
            mImageViewUnreadNotice.setVisibility(View.INVISIBLE);
        } else if (MessageCenterActivity.TAB_TAG_INVITE.equals(tabTag)) {
            mInviteBottomLine.setVisibility(View.VISIBLE);
            mButtonInvite.setTextColor(getResources().getColor(R.color.tab_current_txt_color));
            mImageViewUnreadInvite.setVisibility(View.INVISIBLE);
        } else {
            mPublicBottomLine.setVisibility(View.VISIBLE);
            mButtonPublic.setTextColor(getResources().getColor(R.color.tab_current_txt_color));
            mImageViewUnreadPublic.setVisibility(View.INVISIBLE);
        }
    }

    public View getTabTitle(String title, int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.personal_home_tab_item, null);
        TextView label = ((TextView) (view.findViewById(R.id.tab_title)));
        label.setText(title);
        tabIndicators.put(index, view);
        return view;

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        onSwitchTab(((TextView) v).getTag().toString());
    }


    @Override
    public void onEventMainThread(NewPrimsgEvent evt) {
        if (!MessageCenterActivity.TAB_TAG_PRIMSG.equals(this.mTabhost.getCurrentTabTag())) {
            //有新消息时,根据当前Tab决定如何处理
            this.mImageViewUnreadPrimsg.setVisibility(View.VISIBLE);
        }
    }


    public void set() {
        startActivity(new Intent(MessageCenterActivity.this, PushConfigActivity.class));
    }


    public static void start(Context context, String msg) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        if (!TextUtils.isEmpty(msg)) {
            intent.putExtra(KEY_MSG_JSON, msg);
        }
        context.startActivity(intent);
    }


    public static void start(Context context, JsonArray msgNotices) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        if (msgNotices != null) {
            intent.putExtra(KEY_MSG_JSON, msgNotices.toString());
        }
        context.startActivity(intent);
    }

    public static class PublicMsgFragment extends WebViewFragment {
        @Override
        protected void initWebView() {
            super.initWebView();
            webView.clearCache(true);
            webView.setWebViewClient(new WebViewFragment.DefaultWebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    if (url != null && url.contains("js-call:")) {
                        String data = url.replace("js-call:", "");

                        if (data.startsWith("{") && data.endsWith("}")) {
                            return JsCallUtil.handleJsCall(data, getActivity());
                        }

                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", url.replace("js-call:", ""));
                        startActivity(intent);

                    }
                    return true;

                }
            });
            if (getArguments() != null) {
                String url = getArguments().getString("url");
                webView.loadUrl(url);
            }
        }

    }

    public static class CmtsFragment extends WebViewFragment {
        @Override
        protected void initWebView() {
            super.initWebView();
            webView.clearCache(true);
            webView.setWebViewClient(new WebViewFragment.DefaultWebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    if (url != null && url.contains("mdl=mofunshow_detail")) {
                        Intent intent = new Intent(getActivity(), DubbingShowActivity.class);
                        intent.putExtra("msg_id", (Serializable) UrlUtil.decodeUrlParams(url.replace("js-call:", ""))
                                .getValue("msg_id", Long.class));
                        startActivity(intent);
                    } else if (url != null && url.contains("js-call:")) {
                        String data = url.replace("js-call:", "");

                        if (data.startsWith("{") && data.endsWith("}")) {
                            return JsCallUtil.handleJsCall(data, getActivity());
                        }

                    }
                    return true;

                }
            });
            if (getArguments() != null) {
                String url = getArguments().getString("url");
                webView.loadUrl(url);
            }
        }

    }

    public static class SysMsgFragment extends WebViewFragment {
        @Override
        protected void initWebView() {
            super.initWebView();
            webView.clearCache(true);
            webView.setWebViewClient(new WebViewFragment.DefaultWebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    if (url != null && url.contains("js-call:")) {
                        String data = url.replace("js-call:", "");

                        if (data.startsWith("{") && data.endsWith("}")) {
                            return JsCallUtil.handleJsCall(data, getActivity());
                        }

                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", url.replace("js-call:", ""));
                        startActivity(intent);

                    }
                    return true;

                }
            });
            if (getArguments() != null) {
                String url = getArguments().getString("url");
                webView.loadUrl(url);
            }
        }

    }

    public static class InviteFragment extends WebViewFragment {
        @Override
        protected void initWebView() {
            super.initWebView();
            webView.clearCache(true);
            webView.setWebViewClient(new WebViewFragment.DefaultWebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    if (url != null && url.contains("js-call:")) {
                        String data = url.replace("js-call:", "");

                        if (data.startsWith("{") && data.endsWith("}")) {
                            return JsCallUtil.handleJsCall(data, getActivity());
                        }

                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", url.replace("js-call:", ""));
                        startActivity(intent);

                    }
                    return true;

                }
            });
            if (getArguments() != null) {
                String url = getArguments().getString("url");
                webView.loadUrl(url);
            }
        }

    }
}
