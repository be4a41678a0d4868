/*
 * Screen where the user picks related users from a checkbox grid and submits them. onCreate loads
 * the users through UserApi.getRelativeUsers and fills a lazily created Adapter on the main
 * thread; the master checkbox sets isChecked on every loaded user. confirm joins the checked user
 * ids and sends them with UserApi.setAll, closing the screen once the call completes. The views
 * and the back, confirm and check handlers are connected by SelectUserActivity_ViewBinding through
 * ButterKnife.bind.
 */
package com.gallabex.me.ui.dynamic;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.dto.search.User;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;
import com.gallabex.me.ui.search.SearchUserView;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.NonScrollableGridView;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class SelectUserActivity extends ActionBarBaseActivity {

    /**
     * These three views are assigned by the binding during ButterKnife.bind, so they are only set
     * after that call in onCreate.
     */
    LinearLayout mCancelButtonWrapper;
    NonScrollableGridView mGridView;
    CheckBox mCheck;

    /**
     * mAdapter stays null until the first load delivers results, which is why the checkbox
     * listener and confirm test it.
     */
    Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_list_activity);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        bindDubFragment();
        mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // the list may not have loaded yet
                if (mAdapter == null) {
                    return;
                }
                // Select-all writes the checkbox state into every user's isChecked, then one
                // notifyDataSetChanged redraws all cards.
                for (int i = 0;i < mAdapter.mList.size();i++) {
                    mAdapter.mList.get(i).isChecked = isChecked;
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void bindDubFragment() {
        UserApi.getRelativeUsers().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<List<User>>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(List<User> result) {
                super.doOnNext(result);
                // The adapter is created and attached once; later results reuse it.
                if (mAdapter == null) {
                    mAdapter = new Adapter(SelectUserActivity.this);
                    mGridView.setAdapter(mAdapter);
                }
                // Clearing before addAll makes each result replace the list rather than add to it.
                mAdapter.mList.clear();
                mAdapter.mList.addAll(result);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void back() {
        onBackPressed();
    }

    /**
     * Checked users are joined with commas with no leading comma; for example, checked user_ids 3
     * and 7 give "3,7".
     */
    public void confirm() {
        StringBuffer sb = new StringBuffer();
        if (mAdapter != null) {
            for (Object model : mAdapter.mList) {
                if (model instanceof User && ((User)model).isChecked) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(((User) model).user_id);
                }
            }
        }
        // If nothing is checked, or the list never loaded, a toast is shown and no request is
        // sent.
        if (sb.length() < 1) {
            ToastUtils.show("请选择与你兴趣相投的小伙伴", Toast.LENGTH_SHORT);
            return;
        }
        UserApi.setAll("", sb.toString()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<HashMap>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                // finish runs only on completion; on error the screen stays open so the user can
                // try again.
                finish();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(HashMap result) {
                super.doOnNext(result);
            }
        });
    }

    /**
     * Flipping the checkbox also fires its change listener, so tapping the wrapper selects or
     * clears every user.
     */
    public void check() {
        mCheck.setChecked(!mCheck.isChecked());
    }

    /**
     * Cards are built in HAS_CHECK mode; setData only shows the user, and the selection is read
     * later from User.isChecked.
     */
    class Adapter extends BaseCardAdapter<User, SearchUserView> {
        public Adapter(Context context) {
            super(context);
        }

        @Override
        public View setConvertView() {
            return new SearchUserView(SelectUserActivity.this, SearchUserView.HAS_CHECK);
        }

        @Override
        public void setData(User data, int position) {
            mViewHolder.mCard.setData(data);
        }
    }
}
