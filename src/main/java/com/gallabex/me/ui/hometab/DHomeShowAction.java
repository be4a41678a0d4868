/*
 * Maps home-tab feed items to view types, builds the card view for each type, fills it with data,
 * and handles praise, unpraise and audio playback for the cards. getItemViewType picks a type from
 * the item's class and content, bindView builds the card for that type, and onBindViewHolder
 * recomputes the type and fills the matching card. Rows share state held in this object: one
 * adapter per grid row kind, the media player, the last card that started playing, and a single
 * lock for praise requests. A praise tap first refreshes the user's info, checks guest and email
 * status, then calls doPraise or beLittle, which update both the card and the counts in the data
 * wrapper.
 */
package com.gallabex.me.ui.hometab;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.card.Program;
import com.gallabex.me.dto.home.BannerItem;
import com.gallabex.me.dto.microblog.MicroblogDetailWrapper;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.api3.CollectorApi;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.auth.AccountManagementActivity;
import com.gallabex.me.ui.auth.UserBindFragment;
import com.gallabex.me.ui.card.AudioCard;
import com.gallabex.me.ui.card.CommunityGridView;
import com.gallabex.me.ui.card.MoreUserCardFrameCard;
import com.gallabex.me.ui.card.ProgramCard;
import com.gallabex.me.ui.card.PunchCard;
import com.gallabex.me.ui.card.RemmendListGridCard;
import com.gallabex.me.ui.discovery.adapter.CGAdapter;
import com.gallabex.me.ui.dynamic.ReUserAdapter;
import com.gallabex.me.ui.dynamic.SelectUserActivity;
import com.gallabex.me.ui.rx.fragment.RxLinearListFragment;
import com.gallabex.me.ui.rx.impl.adapter.RxSimpleViewHolder;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.MEItemMediaPlayer;
import com.telrotro.api.Api;
import com.telrotro.net.ResponseResultException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class DHomeShowAction {
    private static final String TAG ="DHomeShowAction";
    /**
     * View type codes returned by getItemViewType and switched on by bindView and
     * onBindViewHolder; 6 and 7 are also produced there as literals for banner lists and Program
     * items.
     */
    public static final  int TYPE_DUB =0;
    public static final  int TYPE_EXPL  =1;
    public static final  int TYPE_RECOMMEND =2;
    public static final  int TYPE_CLOCK =3;
    public static final  int TYPE_HOT=6;
    public static final  int TYPE_ARTICLES=7;
    /**
     * Set true while a praise or unpraise request is running, and shared by every row, so at most
     * one such request runs at a time; cleared in the request's completion or error callback.
     */
    private boolean praise_locker = false;
    /**
     * Media player handed to every dub card in setDubData; it stays null unless the caller assigns
     * it before binding.
     */
    public MEItemMediaPlayer player;
    private  Context mContext;
    public int topMargin;
    /**
     * Read by stopVideo for its action cursor, so it must be set before stopVideo reaches the
     * cursor check.
     */
    public RxLinearListFragment mFragment ;
    /**
     * Card whose play button was clicked most recently; setDubData and stopVideo use it to stop
     * the earlier playback.
     */
    public AudioCard mLastAudioCard;
    /**
     * Single grid adapter reused by every hot row; its list is replaced on each bind.
     */
    public CGAdapter mCGAdapter;
    /**
     * Single adapter reused by every recommendation row, created on first use in setReData.
     */
    private ReUserAdapter mUserAdapter;
    public DHomeShowAction(Context context){
        mContext = context;
    }
    /**
     * Checks in order, with later matches overriding earlier ones: an Integer gives its own value,
     * a non-empty ArrayList whose first element is a BannerItem gives 6, a Program gives 7, and a
     * MicroblogDetailWrapper gives a code from its type string. Anything else gives 0, which is
     * TYPE_DUB.
     */
    public int getItemViewType(Object obj, int position){
        int intViewType =0;
        // An Integer item is used directly as the type, so an item of 3 binds as TYPE_CLOCK.
        intViewType = (obj instanceof  Integer?(int)obj:0);
        if(obj instanceof ArrayList && ((ArrayList) obj).size() >0){

            // Only the first element is inspected; an empty list or a list of other objects keeps
            // type 0.
            if(((ArrayList) obj).get(0) instanceof BannerItem){
                // 6 is the value of TYPE_HOT.
                intViewType =6;
            }

        }

        if(obj instanceof Program){
            // 7 is the value of TYPE_ARTICLES.
            intViewType =7;
        }

        if(obj instanceof  MicroblogDetailWrapper) {

            // Each line replaces the type only when its string matches and otherwise keeps the
            // previous value; for example "clock_off" gives 3, while an unmatched string keeps 0
            // and the row binds as a dub card.
            intViewType = ((MicroblogDetailWrapper) obj).type.equals("dub") ?TYPE_DUB: intViewType ;
            intViewType = ((MicroblogDetailWrapper) obj).type.equals("expl") ?TYPE_EXPL: intViewType ;
            intViewType = ((MicroblogDetailWrapper) obj).type.equals("recommend") ?TYPE_RECOMMEND: intViewType ;
            intViewType = ((MicroblogDetailWrapper) obj).type.equals("clock_off") ?TYPE_CLOCK: intViewType ;

        }
        return intViewType;
    }

    /**
     * The type is recomputed from the item. Each case checks the holder's view class before
     * casting, so a holder built for another type is left unbound instead of throwing. Types with
     * no case, such as other Integer values, bind nothing.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder,   final  Object obj,final int position){
        switch (getItemViewType(obj, position)){
            case TYPE_DUB:
                if(holder.itemView instanceof AudioCard) {
                    setDubData((MicroblogDetailWrapper)obj,(AudioCard) holder.itemView,position);
                }
                break;
            case TYPE_EXPL:
                if(holder.itemView instanceof ProgramCard) {
                    setProgramData((MicroblogDetailWrapper)obj,(ProgramCard) holder.itemView,position);
                }
                break;
            case TYPE_RECOMMEND:
                if(holder.itemView instanceof LinearLayout){
                    // The holder is cast to RxSimpleViewHolder because setReData reads its view
                    // field; bindView always returns that class.
                    setReData((MicroblogDetailWrapper)obj, (RxSimpleViewHolder) holder);
                }

                break;
            case TYPE_HOT:
                if( holder.itemView instanceof CommunityGridView ) {
                    // Created on first use and then shared by every hot row.
                    if (mCGAdapter==null){
                        mCGAdapter = new CGAdapter(mContext);
                    }
                    // Clearing before addAll replaces the content instead of appending; the item
                    // is the banner list that produced type 6.
                    mCGAdapter.mList.clear();
                    mCGAdapter.mList.addAll((Collection) obj);
                    ((CommunityGridView) holder.itemView).setAdapter(mCGAdapter);
                    mCGAdapter.notifyDataSetChanged();

                }
                break;
            case TYPE_ARTICLES:
                // Articles bind a Program without tags; a card click logs an analytics event, and
                // the paid callback does nothing.
                if(holder.itemView instanceof ProgramCard){
                    ((ProgramCard)holder.itemView).setDataNoTag((Program)obj);
                    ((ProgramCard)holder.itemView).setEventListener(new ProgramCard.EventListener() {
                        @Override
                        public void OnNeedPaid() {

                        }

                        @Override

                        public void onClickCallBack() {
                            AppEvent.onEvent("discovery_hot_articles_click9_0");
                        }
                    });

                }
                break;
            case TYPE_CLOCK:
                if(holder.itemView instanceof PunchCard ){
                    setClockData((MicroblogDetailWrapper)obj, (PunchCard) holder.itemView,position);
                }
                break;
        }

    }

    /**
     * Creates one card per type code and wraps it in an RxSimpleViewHolder. An unknown code leaves
     * the view null, and the holder is still built around it.
     */
    public  RecyclerView.ViewHolder bindView(ViewGroup parent, int viewType) {
                View view = null;
                switch (viewType) {
                        case TYPE_DUB:
                            view = new AudioCard(mContext,AudioCard.HAS_CLIP_NO_MENU);
                            break;
                        case TYPE_EXPL:
                            view = new ProgramCard(mContext,ProgramCard.HAS_PIC_NO_MENU_HEAD_TOP) ;
                            break;
                        case TYPE_RECOMMEND:
                            // The recommendation row is a vertical LinearLayout with two children
                            // in a fixed order, a MoreUserCardFrameCard at index 0 and a
                            // RemmendListGridCard at index 1; setReData finds them by these
                            // indices.
                            view =  new LinearLayout(mContext);
                            ((LinearLayout)view).setOrientation(LinearLayout.VERTICAL );
                            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                            ((LinearLayout)view).addView(new MoreUserCardFrameCard(mContext));
                            ((LinearLayout)view).addView(new RemmendListGridCard(mContext));
                            break;
                        case TYPE_HOT:
                            view = new CommunityGridView(mContext);
                            break;
                        case TYPE_ARTICLES:
                            view = new ProgramCard(mContext,ProgramCard.HAS_PIC_NO_MENU_FLAT) ;
                            break;
                        case TYPE_CLOCK:
                            view = new PunchCard(mContext);
                            break;
                }
        return  new RxSimpleViewHolder(view);
    }




    /**
     * Does nothing when the wrapper has no recommend data. Otherwise it hides the first child and
     * shows the user grid only when there is at least one recommended user, hiding it when the
     * list is empty.
     */
    private void setReData(final  MicroblogDetailWrapper data,final RxSimpleViewHolder viewHolder) {
        LogUtil.dWhenDebug(TAG,"setReData: "+ Api.apiGson().toJson(data));
        // Child indices follow the order in which bindView adds them.
        View view1 =  ((LinearLayout)(viewHolder.view)).getChildAt(0);
        View view2 =  ((LinearLayout)(viewHolder.view)).getChildAt(1);
        if(data.recommend!=null ){
            if(view1!=null &&view1 instanceof MoreUserCardFrameCard){
                view1.setVisibility(View.GONE);
            }
            // The adapter is created once and shared by every recommendation row; on later binds
            // its old list is cleared first.
            if(mUserAdapter==null){
                mUserAdapter = new ReUserAdapter(mContext);
            }else{
                mUserAdapter.mList.clear();
            }
            if (data.recommend.user_recommend.size() > 0) {
                view2.setVisibility(View.VISIBLE);
                if (view2 != null && view2 instanceof   RemmendListGridCard) {
                    RemmendListGridCard cv = (RemmendListGridCard) view2;
                    cv.setTitle("用户推荐");
                    // The More button opens SelectUserActivity; the listener is set again on each
                    // bind.
                    cv.mMoreBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, SelectUserActivity.class);
                            mContext.startActivity(intent);
                        }
                    });
                    // The list is replaced with this wrapper's users before the adapter is
                    // attached and refreshed.
                    mUserAdapter.mList.clear();
                    mUserAdapter.mList.addAll(data.recommend.user_recommend);
                    cv.setAdapter(mUserAdapter);
                    mUserAdapter.notifyDataSetChanged();
                }
            } else {
                view2.setVisibility(View.GONE) ;
            }

        }

    }
    /**
     * Binds the clock_off data to a PunchCard. The praised state is only switched when rel_status
     * exists; otherwise the card keeps what setData showed. The praise tap follows the same user
     * check as the other cards.
     */
    private void setClockData(final MicroblogDetailWrapper data,final PunchCard view,final int position) {
        LogUtil.dWhenDebug(TAG,"setReData: "+ Api.apiGson().toJson(data));
        PunchCard view1 = view;
         view1.setData(data.clock_off);
         if(data.clock_off.rel_status!=null){
             view1.switchPraise(data.clock_off.rel_status.is_praised);
         }
         // A praise tap first fetches the current user's info, and only after that answer is the
         // praise or unpraise request sent.
         view1.setOnPraiseListener(new PunchCard.OnPraiseListener() {
             @Override
             public void onPraiseListener(RelativeLayout praise_wrapper, ImageView praise_img, final TextView praise_count, final int is_praise) {
                 // The refreshed user info is stored in Personalization before the guest and email
                 // checks read it.
                 UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribeOn(AndroidSchedulers.mainThread())
                         .subscribe(new Observer<UserInfo>() {
                             @Override
                             public void onCompleted() {

                             }

                             @Override
                             public void onError(Throwable e) {

                             }

                             @Override
                             public void onNext(UserInfo userInfo) {
                                 Personalization.get().setUserInfo(userInfo);
                                 // Guests go to account management, users whose email is not
                                 // activated get the binding dialog, and only the remaining users
                                 // reach the praise request. The cast requires mContext to be an
                                 // ActionBarBaseActivity.
                                 if (Personalization.get().getAuthInfo().isGuest()) {
                                     mContext.startActivity(new Intent(mContext, AccountManagementActivity.class));
                                 } else if (!userInfo.email_activation) {
                                     UserBindFragment.newInstance().show(((ActionBarBaseActivity) mContext).getSupportFragmentManager(), "binding");
                                 } else {
                                     // is_praise comes from the card: 0 sends a praise, and any
                                     // other value goes to beLittle, which only acts on 1.
                                     if (is_praise == 0) {
                                         doPraise(data.clock_off.msg_id, is_praise, view, praise_count,data,position);
                                     } else {
                                         beLittle(data.clock_off.msg_id, is_praise, view, praise_count,data,position);
                                     }
                                 }
                             }
                         });
             }
         });
    }
    /**
     * Binds the expl data to a ProgramCard, sets its praised state from rel_status, and wires the
     * same user-checked praise flow as setClockData.
     */
    private  void setProgramData(final MicroblogDetailWrapper data,final ProgramCard view,final int position){
       view.setData(data.expl,true);
       view.switchPraise(data.expl.rel_status.is_praised);
       view.setOnPraiseListener(new ProgramCard.OnPraiseListener() {
           @Override
           public void onPraiseListener(RelativeLayout praise_wrapper, ImageView praise_img, final TextView praise_count, final int is_praise) {

               UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribeOn(AndroidSchedulers.mainThread())
                       .subscribe(new Observer<UserInfo>() {
                           @Override
                           public void onCompleted() {

                           }

                           @Override
                           public void onError(Throwable e) {

                           }

                           @Override
                           public void onNext(UserInfo userInfo) {
                               Personalization.get().setUserInfo(userInfo);
                               if (Personalization.get().getAuthInfo().isGuest()) {
                                   mContext.startActivity(new Intent(mContext, AccountManagementActivity.class));
                               } else if (!userInfo.email_activation) {
                                   UserBindFragment.newInstance().show(((ActionBarBaseActivity) mContext).getSupportFragmentManager(), "binding");
                               } else {
                                   if (is_praise == 0) {
                                       doPraise(data.expl.msg_id, is_praise,  view, praise_count,data,position);
                                   } else {
                                       beLittle(data.expl.msg_id, is_praise,  view, praise_count,data,position);
                                   }
                               }
                           }
                       });

           }
       });
   }
/**
 * Binds dub data to an AudioCard, gives it the shared player, and sets four listeners. The
 * collection listener is empty, the click listener stops playback if this card is the last one
 * played, the play listener keeps one card playing at a time, and the praise listener runs the
 * user-checked praise flow.
 */
private  void setDubData(final MicroblogDetailWrapper data,final AudioCard view,final int position){
       final AudioCard audioCard = view;
       audioCard.setData(data.dub);
       audioCard.switchPraise(data.dub.rel_status.is_praised);
       audioCard.setPlayer(player);
       audioCard.setCollectionEvent(new AudioCard.CollectionEvent() {
           @Override
           public void collecData(String action, String report_from, String target_type, String target_id, String pagge) {

           }
       });
       audioCard.setEventListener(new AudioCard.EventListener() {
           @Override
           public void onClickCallBack() {
               // Stops playback only when this card is the one that last started playing.
               if(view == mLastAudioCard) {
                   mLastAudioCard.stopVideo();
               }
           }
       });
       audioCard.setOnDubShowPlayEventListener(new AudioCard.OnDubShowPlayEvent() {
           @Override
           public void OnPlayButtonClicked(View v) {
               // Stopping the previous card before recording this one keeps a single card playing.
               if(mLastAudioCard!=null) {
                   mLastAudioCard.stopVideo();
               }
               mLastAudioCard = audioCard;
               // The card's tag holds its list position, and the play button's tag holds the
               // collector tag map built from the dub's msg_id.
               mLastAudioCard.setTag(position);
               mLastAudioCard.play_btn.setTag(CollectorApi.getTagMap(false, data.dub.msg_id+""));
           }
       });
       view.setOnPraiseListener(new AudioCard.OnPraiseListener() {
           @Override
           public void onPraiseListener(RelativeLayout praise_wrapper, ImageView praise_img,final TextView praise_count,final int is_praise) {
               // The analytics event is logged before the user check, so it counts every tap,
               // including taps by guests.
               AppEvent.onEvent("good_moyouquan_711");
               UserApi.getUserInfo(Personalization.get().getUserAuthInfo().getId(), false)
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribeOn(AndroidSchedulers.mainThread())
                       .subscribe(new Observer<UserInfo>() {
                           @Override
                           public void onCompleted() {

                           }

                           @Override
                           public void onError(Throwable e) {

                           }

                           @Override
                           public void onNext(UserInfo userInfo) {
                               Personalization.get().setUserInfo(userInfo);
                               if (Personalization.get().getAuthInfo().isGuest()) {
                                   mContext.startActivity(new Intent(mContext, AccountManagementActivity.class));
                               } else if (!userInfo.email_activation) {
                                   UserBindFragment.newInstance().show(((ActionBarBaseActivity)mContext).getSupportFragmentManager(), "binding");
                               } else {
                                   if (is_praise == 0) {
                                       doPraise(data.dub.msg_id,is_praise,view,praise_count,data,position);
                                   } else {
                                       beLittle(data.dub.msg_id,is_praise,view,praise_count,data,position);
                                   }
                               }
                           }
                       });
           }
       });
}

    /**
     * Acts only when the item is not yet praised and no praise request is running. It shows a
     * loading dialog, sends the praise, and on success switches the card to praised, raises the
     * wrapper's count by one and shows it; for example a dub praise of 12 becomes 13 and the text
     * becomes "13".
     */
    private synchronized void doPraise(long msg_id,int is_praised,final View mAudioCard,final TextView countView,final MicroblogDetailWrapper data,final int position) {
        // Taps made while any praise or unpraise request is running are dropped.
        if (praise_locker) return;
        if(is_praised==0) {

            // The lock is taken before the request and released in doOnCompleted or doOnError,
            // together with hiding the loading dialog.
            praise_locker = true;
            ((ActionBarBaseActivity) mContext).showLoadingDialog();
            MicroBlogApi.eplPraise(msg_id).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<HashMap>() {
                        @Override
                        public void doOnCompleted() {
                            praise_locker = false;
                            super.doOnCompleted();
                            ((ActionBarBaseActivity) mContext).hideLoadingDialog();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            // Server result errors show their own message; any other error shows
                            // the generic praise-failed string.
                            if (e instanceof ResponseResultException) {
                                ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.show(mContext.getString(R.string.dubshow_epl_praise_failed), Toast.LENGTH_SHORT);
                            }
                            praise_locker = false;
                            ((ActionBarBaseActivity) mContext).hideLoadingDialog();
                        }

                        @Override
                        public void doOnNext(HashMap item) {

                            // The card is checked against each card class in turn and switched to
                            // the praised state for the class it matches.
                            if (mAudioCard != null) {

                                if(mAudioCard instanceof AudioCard){
                                    ((AudioCard)mAudioCard).switchPraise(1);
                                }if(mAudioCard instanceof ProgramCard){
                                    ((ProgramCard)mAudioCard).switchPraise(1);
                                }if(mAudioCard instanceof PunchCard){
                                    ((PunchCard)mAudioCard).switchPraise(1);
                                }
                            }
                            String num ="";
                            // The wrapper's type picks the counter to raise; any type other than
                            // "dub" or "expl" is treated as clock_off.
                            if(data.type.equals("dub")) {
                                data.dub.rel_status.is_praised = 1;
                                num= ++data.dub.praise + "";
                            }else if(data.type.equals("expl")){
                                data.expl.rel_status.is_praised = 1;
                                num = ++data.expl.praise + "";
                            }else {
                                // clock_off may have no rel_status, so its flag is set only when
                                // present, but the count is still raised.
                                if(data.clock_off.rel_status!=null) {
                                    data.clock_off.rel_status.is_praised = 1;
                                }
                                num = ++data.clock_off.praise+"";
                            }
                            countView.setText(num);

                        }
                    });
        }
    }

    /**
     * Mirror of doPraise that acts only when is_praised is 1. It shares the same lock, so a praise
     * and an unpraise never overlap. On success it switches the card off and lowers the count, for
     * example 13 to 12.
     */
    private synchronized void beLittle(long msg_id,int is_praised,final View mAudioCard,final TextView countView,final MicroblogDetailWrapper data,final int position) {
        if (praise_locker) return;
        if(is_praised == 1) {
            praise_locker = true;
            ((ActionBarBaseActivity) mContext).showLoadingDialog();

            MicroBlogApi.eplBelittle(msg_id).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberBase<HashMap>() {
                        @Override
                        public void doOnCompleted() {
                            praise_locker = false;
                            super.doOnCompleted();
                            ((ActionBarBaseActivity) mContext).hideLoadingDialog();
                        }

                        @Override
                        public void doOnError(Throwable e) {
                            if (e instanceof ResponseResultException) {
                                ToastUtils.show(e.getMessage(), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.show(mContext.getString(R.string.dubshow_epl_praise_failed), Toast.LENGTH_SHORT);
                            }
                            praise_locker = false;
                            ((ActionBarBaseActivity) mContext).hideLoadingDialog();

                        }

                        @Override
                        public void doOnNext(HashMap item) {
                            if (mAudioCard != null) {
                                if(mAudioCard instanceof AudioCard){
                                    ((AudioCard)mAudioCard).switchPraise(0);
                                }if(mAudioCard instanceof ProgramCard){
                                    ((ProgramCard)mAudioCard).switchPraise(0);
                                }if(mAudioCard instanceof PunchCard){
                                    ((PunchCard)mAudioCard).switchPraise(0);
                                }
                            }
                            String num ="";
                            // Same type dispatch as in doPraise, with anything other than "dub" or
                            // "expl" handled as clock_off.
                            if(data.type.equals("dub")) {
                                data.dub.rel_status.is_praised = 0;
                                num= --data.dub.praise + "";
                            }else if(data.type.equals("expl")){
                                data.expl.rel_status.is_praised = 0;
                                num = --data.expl.praise + "";
                            }else {
                                if(data.clock_off.rel_status!=null) {
                                    data.clock_off.rel_status.is_praised = 0;
                                }
                                num = --data.clock_off.praise+"";
                            }
                            countView.setText(num);
                        }
                    });
        }
    }

    /**
     * Stops the last played card when a video is playing and either that card is mostly off screen
     * or the fragment's cursor is 0. Because && binds tighter than ||, the condition reads (card
     * set and covered) or cursor is 0.
     */
    public  void stopVideo() {
        if(mLastAudioCard!=null && isCover(mLastAudioCard)|| mFragment.getAction().cursor ==0) {
            // Nothing is stopped when the player or its media controller is missing, or when the
            // controller reports no video playing.
            if(player!=null) {
                if(player.getMfsDetailMediaController()!=null){
                    if(player.getMfsDetailMediaController().isVideoPlaying()) {
                        mLastAudioCard.stopVideo();
                    }
                }
            }
        }
    }
    /**
     * Returns true when the view is not visible at all, or when its visible rectangle is narrower
     * than its measured width or shorter than half its measured height. For a 1080x600 view, a
     * visible 1080x250 gives true because 250 < 300, while 1080x400 gives false.
     */
    protected boolean isCover(View v_item) {
        boolean visible = false;
        Rect bounds = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is on screen, and otherwise
        // fills bounds with the visible part.
        visible = v_item.getGlobalVisibleRect(bounds);
        if(visible) {
            LogUtil.eWhenDebug(TAG,"rect.width() =="+bounds.width()+",view.getMeasuredWidth()==="+v_item.getMeasuredWidth());
            LogUtil.eWhenDebug(TAG,"rect.height() =="+bounds.height()+",view.getMeasuredHeight()==="+v_item.getMeasuredHeight());
            if(bounds.width() < v_item.getMeasuredWidth() || bounds.height() < v_item.getMeasuredHeight()/2.0) {
                return true;
            }
        }
        // Reached when the view is not visible, which returns true, or when it is visible and
        // clipped less than the limits above, which returns false.
        return !visible;
    }
}
