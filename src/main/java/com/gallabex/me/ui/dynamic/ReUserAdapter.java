/*
 * Adapter for recommended users shown as SearchUserView cards in RECOMMEND mode. Closing a card
 * removes that user from mList and redraws the list. Following a user logs events and refreshes
 * the list; the other callbacks do nothing.
 */
package com.gallabex.me.ui.dynamic;

import android.content.Context;
import android.view.View;

import com.gallabex.me.dto.search.User;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;
import com.gallabex.me.ui.search.SearchUserView;

public class ReUserAdapter extends BaseCardAdapter<User, SearchUserView> {
    public ReUserAdapter(Context context) {
        super(context);
    }

    @Override
    public View setConvertView() {
        return new SearchUserView(mContext, SearchUserView.RECOMMEND);
    }

    @Override
    public void setData(final User data, int position) {
        mViewHolder.mCard.setData(data);
        // del and more are set again on each bind, and each captures the data of this row.
        mViewHolder.mCard.setDelListner(new SearchUserView.EventOtherListner() {
            @Override
            public void del() {
                AppEvent.onEvent("follow_ups_update_close_follow_up_recommendation_click_9_0");
                AppEvent.onEvent("follow_ups_update_page_close_follow_up_recommendation_8_0");
                // The row is dropped from the backing list; notifyDataSetChanged then redraws, so
                // the cards below shift up one place.
                mList.remove(data);
                notifyDataSetChanged();
            }

            @Override
            public void more() {

            }
        });
        // Only addFocusCallBack acts; clicks on the card and unfollowing are ignored here.
        mViewHolder.mCard.setEventListener(new SearchUserView.EventListener() {
            @Override
            public void onClickCardCallBack() {

            }

            @Override
            public void onClickCallBack() {

            }

            @Override
            public void addFocusCallBack() {
                AppEvent.onEvent("follow_ups_update_follow_up_recommendation_click_9_0");
                AppEvent.onEvent("follow_ups_update_page_follow_up_recommendation_8_0");
                // The list is left as it is; the refresh only redraws the cards so they show the
                // follow state.
                notifyDataSetChanged();
            }

            @Override
            public void removeFocusCallBack() {

            }
        });
    }
}
