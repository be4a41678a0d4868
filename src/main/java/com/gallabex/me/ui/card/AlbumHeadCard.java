/*
 * Builds the header of an album page: it inflates its layout and binds its views, then setData
 * fills in the cover, the intro, the source channel and at most one action panel, either buy or
 * subscribe, from an Album. The Album and the paid flag stay in fields, and the click handlers
 * change counts and flags on that same object once the server calls finish. The subscribe,
 * unsubscribe and channel paths cast the context to ActionBarBaseActivity, so the card has to live
 * inside one. After the first layout pass the intro collapses to three lines, and taps then toggle
 * it.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.core.GlobalSettings;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.AlbumApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.channel.ChannelMicroblogListActivity_7_2;
import com.gallabex.me.ui.expl.ExplianDialog;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.ui.microblog.AlbumBuyHelper;
import com.gallabex.me.ui.setting.PushConfigActivity;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.SubscriberBase;

import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class AlbumHeadCard extends LinearLayout{

    @BindView(R.id.image)
    SimpleDraweeView mImage;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.channel_name)
    TextView mChannelName;
    @BindView(R.id.channel_wrapper)
    LinearLayout mChannelWrapper;
    @BindView(R.id.subcribe_count)
    TextView mSubcribeCount;
    @BindView(R.id.subcribe_btn)
    TextView mSubcribeBtn;
    @BindView(R.id.subscribe_wrapper)
    RelativeLayout mSubscribeWrapper;
    @BindView(R.id.buy_content_btn)
    public TextView mBuyContentBtn;
    @BindView(R.id.buy_content_wrapper)
    RelativeLayout mBuyContentWrapper;
    @BindView(R.id.buy_content_count)
    TextView mBuyContentCount;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.person_count)
    TextView mPersonCount;
    @BindView(R.id.buy_live_btn)
    TextView mBuyLiveBtn;
    @BindView(R.id.buy_live_wrapper)
    RelativeLayout mBuyLiveWrapper;
    private Context mContext;
    private View view;

    /**
     * Click callbacks change is_subscribed, subscription_count and paid_count on this object in
     * place, so later redraws show the new numbers.
     */
    private Album mAlbumDetails;
    /**
     * Read only by initBuyButton, so a change takes effect on the next initBuyButton call.
     */
    public boolean mIsPaid;
    /**
     * Set once the intro has proved longer than three lines; the intro tap handler expands the
     * text only while this is true.
     */
    private boolean isUp;
    /**
     * Label appended after a collapsed intro, drawn in the smaller blue style.
     */
    private String end_1 = "查看更多";
    private String end_2 = "收起";
    /**
     * Its length of 6 decides how much of the third line set3Line cuts away.
     */
    private String ellipsize_1 = "...   ";
    private String ellipsize_2 = "   ";



    public AlbumHeadCard(Context context) {
        super(context);
        init(context);
    }

    public AlbumHeadCard(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }



    private void init(Context context) {
        mContext = context;
        // Inflating with attachToRoot true adds the layout under this card and returns the card
        // itself, so binding searches the card's own children; no @BindView field is set before
        // this line runs.
        view = LayoutInflater.from(context).inflate(R.layout.album_head_card,this,true);
        ButterKnife.bind(this, view);
    }



    /**
     * goneAllBtn runs first so a repeat call starts with no panel showing. A paid album gives the
     * owner only the sales count and gives everyone else the buy button, while a free album gets
     * the subscribe panel; a price below zero shows none. A null album leaves the views as they
     * were, but both fields are still overwritten. mAlbumTop matters only when the channel name is
     * tapped.
     */
    public void setData(Album albumDetails, boolean mIsPaid, final String mAlbumTop) {
        this.mIsPaid = mIsPaid;
        this.mAlbumDetails = albumDetails;
        if (albumDetails != null){
            goneAllBtn();
            // The owner test compares owner_id with the logged-in account id; an owner of a free
            // album still reaches the subscribe panel below.
            if (mAlbumDetails.owner_id == Personalization.get().getAuthInfo().getId()){
                if (mAlbumDetails.price >0 ){//内容收费
                    mBuyContentWrapper.setVisibility(View.VISIBLE);
                    mSubscribeWrapper.setVisibility(View.GONE);
                    mBuyContentCount.setText(String.format(mContext.getString(R.string.album_buy_count)
                            ,mAlbumDetails.paid_count));
                }
            }else{
                if (mAlbumDetails.price >0){//内容收费
                    initBuyButton();
                }
            }

            if (mAlbumDetails.thumbnail != null){
                // Only the 360x360 entry is read, and a null thumbnail leaves the image unchanged.
                String url = mAlbumDetails.thumbnail.get("360x360").getAsString();
                mImage.setImageURI(Uri.parse(url));
            }

            setAlbumIntro(mAlbumDetails.intro);

            setChannelInfo(mAlbumTop);

            if (mAlbumDetails.price == 0){//免费才可以关注
                initSubscribe();
            }
        }
    }


    /**
     * Shows the subscribe panel in the state stored on the album. An offline tap only shows a
     * toast, and a tap on a subscribed album opens the unsubscribe confirmation. On an
     * unsubscribed album the tap first refreshes the user info and then checks the account.
     */
    private void initSubscribe() {
        mSubscribeWrapper.setVisibility(View.VISIBLE);
        if (mAlbumDetails.is_subscribed == 1){
            changeSubscribed();
        }else{
            changeUnSubcribed();
        }
        mSubcribeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSubcribeBtn.getVisibility() == View.GONE){
                    return;
                }
                if (NetworkUtil.isNetConnecting()){
                    if (mAlbumDetails.is_subscribed == 1){
                        removeSubcribe();
                    }else{
                        // Delivery happens on the main thread, so the handler below may touch
                        // views and start screens directly.
                        UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(),false)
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
                                        // The new info is stored before the auth flags are read.
                                        // Guests go to account management, inactive accounts get
                                        // the binding dialog, and only active non-guest users
                                        // reach createSubcribe.
                                        Personalization.get().setUserInfo(userInfo);
                                        if( Personalization.get().getAuthInfo().isGuest()){//如果是游客
                                            mContext.startActivity(new Intent(mContext, AccountManagementActivity.class));
                                        }else if (!Personalization.get().getAuthInfo().isActive()) {
                                            UserBindFragment.newInstance()
                                                    .show(((ActionBarBaseActivity) mContext).getSupportFragmentManager(), "binding");
                                        }else{
                                            createSubcribe();
                                        }
                                    }
                                });
                    }
                }else{
                    NoWebConfig.noWebToast();
                }
            }
        });
    }

    /**
     * The album flag and count change only in doOnCompleted, so an error just hides the loading
     * animation and the album stays unsubscribed. For example, a count of 41 becomes 42 after a
     * successful request.
     */
    private void createSubcribe() {
        ((ActionBarBaseActivity) mContext).showLoadingAnim();
        AlbumApi.subscribe(mAlbumDetails.id + "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        mAlbumDetails.is_subscribed = 1;
                        mAlbumDetails.subscription_count += 1;
                        changeSubscribed();
                        ((ActionBarBaseActivity) mContext).hideLoadingAnim();
                        // When the canPushNewSubscribe setting is false, a dialog offers push
                        // settings; its right button starts PushConfigActivity and its left does
                        // nothing.
                        if (!GlobalSettings.get().getBoolSetting("canPushNewSubscribe")){
                            ExplianDialog.getInstance(mContext, true, true).setTileAndDes("开启通知权限才能收到\n专辑更新通知哦~", "")
                                    .setTitleGP(3, 0, 0, 0, 0)
                                    .setLeftAndRightName("暂不开启", "立即开启").setListener(new ExplianDialog.DoAction() {
                                @Override
                                public void doRight() {
                                    Intent intent = new Intent(mContext, PushConfigActivity.class);
                                    mContext.startActivity(intent);
                                }

                                @Override
                                public void doLeft() {

                                }
                            });
                        }
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        ((ActionBarBaseActivity) mContext).hideLoadingAnim();
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);

                    }
                });
    }

    /**
     * Only the left button, labelled with subcribe_ok, sends the unsubscribe request; the right
     * button does nothing here.
     */
    private void removeSubcribe() {
        ExplianDialog.getInstance(mContext, false, true)
                .setTileAndDes(mContext.getString(R.string.confirm_remove_subcribe), "")
                .setLeftAndRightName(mContext.getString(R.string.subcribe_ok), mContext.getString(R.string.subcribe_no))
                .setLeftAndRightColor(Color.parseColor("#2a8ffe"), Color.parseColor("#2a8ffe"))
                .setListener(new ExplianDialog.DoAction() {
            @Override
            public void doLeft() {
                ((ActionBarBaseActivity) mContext).showLoadingAnim();
                AlbumApi.unSubscribe(mAlbumDetails.id + "")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<HashMap>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                                // Mirrors createSubcribe: the flag goes back to 0 and the count
                                // drops by one, e.g. 42 to 41, only after the request completes.
                                mAlbumDetails.is_subscribed = 0;
                                mAlbumDetails.subscription_count -= 1;
                                changeUnSubcribed();
                                ((ActionBarBaseActivity) mContext).hideLoadingAnim();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                                ((ActionBarBaseActivity) mContext).hideLoadingAnim();
                            }

                            @Override
                            public void doOnNext(HashMap item) {
                                super.doOnNext(item);

                            }
                        });
            }

            @Override
            public void doRight() {

            }
        });
    }

    /**
     * The count text is the number followed by a fixed suffix, e.g. 12 gives "12人订阅"; the
     * background and label switch to the subscribed look.
     */
    private void changeSubscribed() {
        mSubcribeCount.setText(mAlbumDetails.subscription_count + "人订阅");
        mSubcribeBtn.setBackgroundResource(R.drawable.live_room_buy_no_bg_7_2);
        mSubcribeBtn.setText("已订阅");
    }

    /**
     * Shows the same count text as changeSubscribed, but sets the subscribe background and label.
     */
    private void changeUnSubcribed() {
        mSubcribeCount.setText(String.format(mAlbumDetails.subscription_count + "人订阅"));
        mSubcribeBtn.setBackgroundResource(R.drawable.album_subscribe_bg_7_2);
        mSubcribeBtn.setText("订阅专辑");
    }

    /**
     * Without channel info the wrapper is hidden. If channel info exists but its name is empty,
     * the wrapper keeps whatever visibility it already had.
     */
    private void setChannelInfo(final String mAlbumTop) {
        if (mAlbumDetails.channle_info != null){
            if (!TextUtils.isEmpty(mAlbumDetails.channle_info.name)){
                mChannelName.setText(mAlbumDetails.channle_info.name);
                mChannelWrapper.setVisibility(View.VISIBLE);
                mChannelName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Exactly one branch runs, because the second test is the negation of the
                        // first. If mAlbumTop is empty or is not contained in the channel list
                        // activity's simple name, the tap logs an event and opens that channel's
                        // list; otherwise the host activity is finished. contains is a substring
                        // test, so "Channel" would finish just as the full class name does.
                        if (TextUtils.isEmpty(mAlbumTop)
                                || !ChannelMicroblogListActivity_7_2.class.getSimpleName().contains(mAlbumTop)){
                            AppEvent.onEvent("collection_origin_7_1");
                            ChannelMicroblogListActivity_7_2.start(mContext, mAlbumDetails.channle_info.id, mAlbumDetails.channle_info.name );
                        }else if (!TextUtils.isEmpty(mAlbumTop)
                                && ChannelMicroblogListActivity_7_2.class.getSimpleName().contains(mAlbumTop)){
                            ((ActionBarBaseActivity) mContext).finish();
                        }
                    }
                });
            }
        }else{
            mChannelWrapper.setVisibility(View.GONE);
        }
    }



    /**
     * Only the buy, live-buy and subscribe panels are hidden here; the channel wrapper is left to
     * setChannelInfo.
     */
    private void goneAllBtn() {
        mBuyContentWrapper.setVisibility(View.GONE);
        mBuyLiveWrapper.setVisibility(View.GONE);
        mSubscribeWrapper.setVisibility(View.GONE);
    }

    /**
     * Shows the buy panel with the sales count. A paying user gets the bought label and
     * background, and no listener is attached. Everyone else gets the price label and a tap that
     * opens AlbumBuyHelper for this album.
     */
    public void initBuyButton() {
        mBuyContentWrapper.setVisibility(View.VISIBLE);
        mSubscribeWrapper.setVisibility(View.GONE);
        mBuyContentCount.setText(String.format(mContext.getString(R.string.album_buy_count)
                ,mAlbumDetails.paid_count));
        if (mIsPaid){
            mBuyContentBtn.setText(mContext.getString(R.string.album_bought));
            mBuyContentBtn.setBackgroundResource(R.drawable.live_room_buy_no_bg_7_2);
        }else{
            mBuyContentBtn.setText(String.format(mContext.getString(R.string.album_buy_price), mAlbumDetails.price));
            mBuyContentBtn.setBackgroundResource(R.drawable.live_room_buy_bg_7_2);
            mBuyContentBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlbumBuyHelper
                            .getInstance(mContext,mAlbumDetails, mBuyContentBtn)
                            .fetchMoCoinDetails()
                            .setOnPay(new AlbumBuyHelper.OnPay() {
                                @Override
                                public void OnPaidSuccess() {
                                    // The listener is removed first so the button can't start a
                                    // second purchase, then the label, background and count switch
                                    // to bought, e.g. 7 sales become 8; a failed payment changes
                                    // nothing.
                                    mBuyContentBtn.setOnClickListener(null);
                                    mBuyContentBtn.setText(mContext.getString(R.string.album_bought));
                                    mAlbumDetails.paid_count += 1;
                                    mBuyContentCount.setText(String.format(mContext.getString(R.string.album_buy_count)
                                            ,mAlbumDetails.paid_count));
                                    mBuyContentBtn.setBackgroundResource(R.drawable.live_room_buy_no_bg_7_2);
                                }

                                @Override
                                public void OnPaidFailed() {

                                }
                            });
                }
            });
        }
    }

    /**
     * The plain intro goes in first so the view can lay it out and count its lines. When the
     * expanded text runs past three lines, a tap collapses it. When it is collapsed to three lines
     * with isUp set, a tap restores the full intro. Intros of three lines or fewer never set isUp,
     * so taps do nothing to them.
     */
    private void setAlbumIntro(final String intro){
        mDesc.setText(intro);
        doMaxLine3(intro);
        mDesc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDesc.getLineCount() > 3){
                    set3Line();
                }else if(isUp){//要确保还在收起的状态
                    setText(intro + ellipsize_2, "");
                }
            }
        });
    }

    /**
     * getLineCount and getLayout give real values only after layout, so the check waits for the
     * next layout pass; the listener removes itself first so it runs once.
     */
    private void doMaxLine3(final String intro) {
        mDesc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mDesc.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (mDesc.getLineCount() > 3){
                    set3Line();
                    isUp = true;
                }else{
                    // A short intro is set again only to apply the text color and size, and a null
                    // intro becomes empty.
                    setText(intro == null ? "" : intro, "");
                }
            }
        });
    }

    /**
     * Cuts the text at the end of the third line (index 2) and steps back 7 characters, 6 for the
     * ellipsis plus one, to make room for the ellipsis and the label. Example: if the third line
     * ends at character 90, characters 0 to 82 are kept. A layout must already exist.
     */
    private void set3Line(){
        int start = 0 ;
        int lineEnd = mDesc.getLayout().getLineEnd(2);

        CharSequence text = mDesc.getText().subSequence(start, lineEnd - ellipsize_1.length() - 1);
        setText(text + ellipsize_1, end_1);
        mDesc.invalidate();
    }


    /**
     * The text part is drawn dark grey at 14dp and the end part blue at 12dp, and each span covers
     * only its own range. AbsoluteSizeSpan takes pixels here, so both sizes pass through dip2px.
     * When end is empty, the second pair of spans has zero length and no effect.
     */
    private void setText(String text, String end) {
        Spannable spannable = new SpannableString(text + end);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#3f3f3f")),
                0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(
                new ForegroundColorSpan(Color.parseColor("#359cff")),
                text.length(), text.length() + end.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(DisplayAdapter.dip2px(mContext, 14)),
                0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(
                new AbsoluteSizeSpan(DisplayAdapter.dip2px(mContext, 12)),
                text.length(), text.length() + end.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mDesc.setText(spannable);
    }

}
