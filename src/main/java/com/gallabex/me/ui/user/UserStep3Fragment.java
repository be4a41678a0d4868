/*
 * Runs the third step of the tag wizard, which sits in a pager. It shows an album grid and a user
 * grid built from an Album2User result, lets the user swap the albums for a new random batch, and
 * submits the checked albums and users. The host first passes itself through setEvent and the data
 * through setAlbum2User, which pre-checks every entry. onFragmentDataBind then copies the lists
 * into the two adapters. Submitting joins the checked ids into comma strings, calls UserApi.setAll
 * and finishes the hosting activity when the call completes; the back button hands control to the
 * NextEvent host.
 */
package com.gallabex.me.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.dao.Album2User;
import com.gallabex.me.dto.card.Album;
import com.gallabex.me.dto.search.User;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.server.api3.UserApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.user.adapter.AlbumSelectAdapter;
import com.gallabex.me.ui.user.adapter.UserSelectAdapter;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.NonScrollableGridView;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 用户标签 — 选择推荐的专辑与用户
 */
public class UserStep3Fragment extends BaseFragment {

    @Bind(R.id.bt_next_program)
    TextView mBtNextProgram;
    @Bind(R.id.grid_program)
    NonScrollableGridView mGridProgram;
    @Bind(R.id.grid_user)
    GridView mGridUser;


    AlbumSelectAdapter mAdapter;

    UserSelectAdapter mUserSelectAdapter;

    /**
     * Host that receives pre() when the back button is tapped. It is used without a null check, so
     * it must be set before bt_pre can be clicked.
     */
    NextEvent mEvent;

    /**
     * Holds the most recent random-album request so onDestroyView can cancel it. Each tap replaces
     * it.
     */
    Subscription mRandomSubscription;

    public void setEvent(NextEvent event) {
        this.mEvent = event;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.user_three_step_2);
        ButterKnife.bind(this, getFragmentViewRoot());
        return getFragmentViewRoot();
    }

    Album2User mAlbum2User;

    /**
     * The host calls this after the tag-relatives request. Every entry is pre-checked, but the
     * grids only show the new data when onFragmentDataBind runs again; the host calls refresh
     * right after this.
     */
    public void setAlbum2User(Album2User mAlbum2User) {
        this.mAlbum2User = mAlbum2User;
        selectAll();
    }

    private void selectAll() {
        // Does nothing unless both lists are present, so a partly filled result keeps every flag
        // as received.
        if (mAlbum2User != null && mAlbum2User.user_list != null && mAlbum2User.album_list != null) {
            for (int i = 0; i < mAlbum2User.user_list.size(); i++) {
                mAlbum2User.user_list.get(i).isChecked = true;
            }
            for (int i = 0; i < mAlbum2User.album_list.size(); i++) {
                mAlbum2User.album_list.get(i).isChecked = true;
            }
        }
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.bind(this, getFragmentViewRoot());
    }

    @Override
    protected void onFragmentDataBind() {
        // Nothing is shown until setAlbum2User has run. The adapters are created once and reused,
        // and their lists are cleared before refilling so a repeat bind does not duplicate
        // entries.
        if (mAlbum2User != null) {
            if (mAdapter == null) {
                mAdapter = new AlbumSelectAdapter(getActivity());
            }
            mAdapter.mList.clear();
            if (mAlbum2User.album_list != null) {
                mAdapter.mList.addAll(mAlbum2User.album_list);
            }
            // The adapter is set again on every bind, which also covers a grid view that was
            // recreated after the view was destroyed.
            mGridProgram.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            if (mUserSelectAdapter == null) {
                mUserSelectAdapter = new UserSelectAdapter(getActivity());
            }
            mUserSelectAdapter.mList.clear();
            mUserSelectAdapter.mList.addAll(mAlbum2User.user_list);
            mGridUser.setAdapter(mUserSelectAdapter);
            mUserSelectAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.bt_pre, R.id.bt_next_program ,R.id.bt_next})
    public void click(View v) {
        switch (v.getId()) {

            case R.id.bt_next:
                set();
                break;
            case R.id.bt_pre:
                mEvent.pre(this);
                break;
            // Replaces only the album grid. The user grid and mAlbum2User stay as they are, so
            // set() later reads albums from the adapter but users from mAlbum2User.
            case R.id.bt_next_program:
                showLoadingDialog();
                mRandomSubscription = UserApi.geTagRelativeAlbumRandom()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberBase<List<Album>>() {
                            @Override
                            public void doOnCompleted() {
                                super.doOnCompleted();
                                hideLoadingDialog();
                            }

                            @Override
                            public void doOnError(Throwable e) {
                                super.doOnError(e);
                                hideLoadingDialog();
                            }

                            @Override
                            public void doOnNext(List<Album> item) {
                                super.doOnNext(item);
                                // The new batch replaces the old one rather than being appended,
                                // so checks made on the previous batch are lost. selectAll is not
                                // applied here, so whether the new albums start checked depends on
                                // the data returned.
                                mAdapter.mList.clear();
                                mAdapter.mList.addAll(item);
                                mAdapter.notifyDataSetChanged();
                            }
                        });

                AppEvent.onEvent("register_follow_up_recommendation_subscribe_article_collection_alternate_9_0");
                break;
        }
    }

    /**
     * Builds comma-separated id lists: checked albums with ids 3 and 7 give "3,7", and with
     * nothing checked the string is empty. A comma is added only when the buffer already holds an
     * id, so there is no leading or trailing comma.
     */
    public void set() {
        showLoadingDialog();
        StringBuffer id_User = new StringBuffer();
        StringBuffer id_Album = new StringBuffer();
        List list = mAdapter.mList;
        for (int i = 0; i < list.size(); i++) {
            Object o = list.get(i);
            if (o instanceof Album) {
                Album a = (Album) o;
                if (a.isChecked) {
                    if (id_Album.length() > 0) {
                        id_Album.append(",");
                    }
                    id_Album.append(a.id);
                }
            }
        }

        // Users are read from mAlbum2User rather than from the user adapter, so mAlbum2User must
        // be set before this runs.
        List user_list = mAlbum2User.user_list;
        for (int i = 0; i < user_list.size(); i++) {
            Object u = user_list.get(i);
            if (u instanceof User) {
                User au = (User) u;
                if (au.isChecked) {
                    if (id_User.length() > 0) {
                        id_User.append(",");
                    }
                    id_User.append(au.user_id);
                }
            }
        }

        // The activity is finished only on completion. On error the dialog is hidden and the user
        // stays on this page and can submit again.
        UserApi.setAll(id_Album.toString(), id_User.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberBase<HashMap>() {
                    @Override
                    public void doOnCompleted() {
                        super.doOnCompleted();
                        // getActivity() returns null once the fragment is detached, so finishing
                        // is skipped if the screen went away during the request.
                        if (UserStep3Fragment.this.getActivity() != null) {
                            UserStep3Fragment.this.getActivity().finish();
                        }
                        hideLoadingDialog();
                    }

                    @Override
                    public void doOnError(Throwable e) {
                        super.doOnError(e);
                        hideLoadingDialog();
                    }

                    @Override
                    public void doOnNext(HashMap item) {
                        super.doOnNext(item);
                    }
                });
    }


    @Override
    public void onDestroyView() {
        // Stops the random-album callback from touching the adapter after the view is gone. The
        // setAll request is not held here and runs to its end.
        if (mRandomSubscription != null) {
            mRandomSubscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
