/*
 * Sends follow and unfollow requests for a user id and reports their progress through three
 * optional listener interfaces. Each action first calls the prepare listener synchronously. It
 * then subscribes to the UserApi observable with results delivered on the Android main thread. A
 * returned UserRelation goes to the attention listener, and any error goes to the exception
 * listener wrapped as a user-friendly exception. The prepare listener must be set before the call,
 * while the other two are read only when the result arrives.
 */
package com.gallabex.me.widget;

import android.text.TextUtils;
import android.widget.Toast;

import com.gallabex.me.core.MEException;
import com.gallabex.me.dto.user.UserRelation;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.util.ToastUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class UserAction {
    /**
     * Integer codes for the follow relationship between two users, ranging from -2 to 2.
     */
    public static final int RELATIONSHIP_NOT_FOCUED  = -1;
    public static final int RELATIONSHIP_HAD_FOCUED  = 0;
    public static final int RELATIONSHIP_BY_FOCUED   = 1;
    public static final int RELATIONSHIP_BOTH_FOCUED = 2;
    public static final int RELATIONSHIP_IS_SELF = -2; //本人
    
    public interface OnActionPrepare
    {
        public void OnPrepare();
    }
    public interface OnException
    {
        public void OnError(MEException.MEUserFriendlyException userFriendlyException);
    }
    public interface OnAttention
    {
        public void onAdded(UserRelation userRelation);
        public void onRemoved(UserRelation userRelation);
    }
    
    /**
     * Each listener is optional; every callback checks for null first, so leaving one unset just
     * drops that event.
     */
    public OnActionPrepare onActionPrepareEventListener;
    public OnException     onExceptionEventListener;
    public OnAttention     onAttentionEventListener;
    
    /**
     * Nothing is returned; the outcome arrives later through onAttentionEventListener or
     * onExceptionEventListener.
     */
    public void addAttention(long mDstUserId){
        if(onActionPrepareEventListener != null){
            onActionPrepareEventListener.OnPrepare();
        }
        
        // observeOn moves onNext and onError to the main thread so listeners may update views
        // directly; this chain does not call subscribeOn.
        UserApi.addAttention(mDstUserId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<UserRelation>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if(onExceptionEventListener != null){
                    // Only the throwable's message is passed on; the stack trace is printed above
                    // and not forwarded to the listener.
                    onExceptionEventListener.OnError(new MEException.MEUserFriendlyException(e.getMessage()));
                }
            }

            @Override
            public void onNext(UserRelation userRelation) {
                if(onAttentionEventListener != null){
                    onAttentionEventListener.onAdded(userRelation);
                    // The score toast appears only when the value is exactly one digit from 1 to 9
                    // and an attention listener is set: "5" shows a toast, while "0", "12" or an
                    // empty value show none.
                    if (!TextUtils.isEmpty(userRelation.inc_score) && userRelation.inc_score.matches("[1-9]"))
                    {
                        ToastUtils.show("魔力值+"+userRelation.inc_score, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }
    public void removeAttention(long mDstUserId){
        if(onActionPrepareEventListener != null){
            onActionPrepareEventListener.OnPrepare();
        }
        
        // Same flow as addAttention, but a result calls onRemoved and never shows a score toast.
        UserApi.removeAttention(mDstUserId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<UserRelation>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if(onExceptionEventListener != null){
                    onExceptionEventListener.OnError(new MEException.MEUserFriendlyException(e.getMessage()));
                }
            }

            @Override
            public void onNext(UserRelation userRelation) {
                if(onAttentionEventListener != null){
                    onAttentionEventListener.onRemoved(userRelation);
                }
            }
        });
    }
    /**
     * Setters just replace the public fields; passing null turns the matching callback off.
     */
    public void setOnActionPrepare(OnActionPrepare onPrepareListener){
        onActionPrepareEventListener = onPrepareListener;
    }
    public void setOnException(OnException onExceptionListener){
        onExceptionEventListener = onExceptionListener;
    }
    public void setOnAttention(OnAttention onAttentionListener){
        onAttentionEventListener = onAttentionListener;
    }
}
