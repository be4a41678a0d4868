/*
 * Shows the user's ability-test state and opens AbilityTestActivity when tapped. Callers must use
 * the two-argument setData, which reads test_state and the level title, because the one-argument
 * override has an empty body. The userInfo argument is accepted but not read.
 */
package com.gallabex.me.ui.hometab.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.gallabex.me.R;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.home.HomeTest;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.ui.test.AbilityTestActivity;

public class HomeTestCard extends BaseCardFrameCard<HomeTest> {
    public
    TextView mDesc;

    public HomeTestCard(Context context) {
        super(context);
    }

    public HomeTestCard(Context context, int resourceID) {
        super(context, resourceID);
    }

    public HomeTestCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setData(final HomeTest test, UserInfo userInfo) {
        if (test != null) {
            // State 0 shows a fixed prompt and state 1 shows the level title. Any other value
            // leaves the text as it was.
            if (test.test_state == 0) {
                mDesc.setText("去测试");
            }
            if (test.test_state == 1) {
                // For state 1, info must hold a level_detail object with a string title, or these
                // lookups throw. For example, a title of B1 gives the fixed prefix followed by B1.
                JsonObject levelDetail = test.info.getAsJsonObject("level_detail");
                mDesc.setText("当前测试等级" + levelDetail.get("title").getAsString());
            }
            // The listener is set for every non-null test, whatever its state.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppEvent.onEvent("homepage_test_list_item_clicks_10_1_3");
                    AbilityTestActivity.startActivity(context);
                }
            });
        }
    }

    @Override
    public void setData(HomeTest data) {

    }

    @Override
    public int Rid() {
        return R.layout.home_test_card;
    }
}
