/*
 * Shows each User as a SearchUserView built in its HAS_CHECK mode and, for every non-null user,
 * fills the card and attaches a listener whose only action is reporting an event through
 * AppEvent.onEvent when the card's click callback fires; the other three callbacks do nothing.
 */
package com.gallabex.me.ui.user.adapter;

import android.content.Context;
import android.view.View;

import com.gallabex.me.dto.search.User;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;
import com.gallabex.me.ui.search.SearchUserView;

public class UserSelectAdapter extends BaseCardAdapter<User,SearchUserView> {


    public UserSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public View setConvertView() {
        return new SearchUserView(mContext,SearchUserView.HAS_CHECK);
    }

    @Override
    public void setData(User user, int position) {
        // A null user leaves the holder's card as it is, with no new data and no new listener.
        if(user != null){
            mViewHolder.mCard.setData(user);
            mViewHolder.mCard.setEventListener(new SearchUserView.EventListener() {
                @Override
                public void onClickCallBack() {
                    AppEvent.onEvent("register_follow_up_recommendation_follow_up_users_9_0");
                }
                @Override
                public void onClickCardCallBack() {
                }
                @Override
                public void addFocusCallBack() {

                }
                @Override
                public void removeFocusCallBack() {

                }
            });
        }
    }
}
