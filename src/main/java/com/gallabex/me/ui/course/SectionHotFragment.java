/*
 * Shows a ranked list of popular dubbing shows for the section held by SectionDetailActivity. The
 * list loads page by page as the user reaches its last item. fetchDubbingShowHotData appends each
 * response to microBlogDetails and advances the cursor, guarded by a flag so only one request runs
 * at a time. DubbingShowHotListAdapter reads that shared list. For each row it shows the counts,
 * the user and partner photos and a rank badge, and a tap opens the show in DubbingShowActivity.
 * onFragmentLayoutInit must run before onFragmentDataBind, because it creates the list and reads
 * the section.
 */
package com.gallabex.me.ui.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.microblog.MicroBlogList;
import com.gallabex.me.dto.section.SectionDetail;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.microblog.DubbingShowActivity;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.ToastUtils;
import com.midetia.widget.PullToRefreshListViewExtend;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SectionHotFragment extends BaseFragment {

    /**
     * Assigned by ButterKnife.bind in onFragmentLayoutInit through SectionHotFragment_ViewBinding.
     */
    PullToRefreshListViewExtend mSectionHotList;

    SectionDetailActivity sectionDetailActivity;
    DubbingShowHotListAdapter dubbingShowHotListAdapter = new DubbingShowHotListAdapter();
    private SectionDetail sectionDetail;
    /**
     * Shared by the fetch callbacks, which append to it, and by the adapter, which reads it.
     */
    List<MicroBlogDetail> microBlogDetails;

    /**
     * Page size sent with each request; also the amount the cursor moves after each completed
     * page.
     */
    private int count = 10;
    private int cursor = 0;

    /**
     * True while a request is in flight; stops repeated last-item events from starting overlapping
     * requests for the same cursor.
     */
    private boolean FETCH_LOCKER = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.dubbing_show_hot_list);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.bind(this, getFragmentViewRoot());

        // The cast assumes this fragment is hosted only by SectionDetailActivity; another host
        // would throw ClassCastException here.
        sectionDetailActivity = (SectionDetailActivity) getActivity();
        sectionDetail = sectionDetailActivity.getSectionDetail();
        microBlogDetails = new ArrayList<>();

        // Pull gestures are turned off, so new pages arrive only through the last-item-visible
        // listener.
        mSectionHotList.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void onFragmentDataBind() {
        // Without a section or a connection, no adapter or listener is set and the list stays
        // empty.
        if (sectionDetail != null && NetworkUtil.isNetConnecting()) {
            mSectionHotList.setAdapter(dubbingShowHotListAdapter);

            mSectionHotList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    fetchDubbingShowHotData();
                }
            });
            fetchDubbingShowHotData();
        }

        if (!NetworkUtil.isNetConnecting()) {
            ToastUtils.show(getString(R.string.network_unreachable), Toast.LENGTH_SHORT);
        }
    }


    private void fetchDubbingShowHotData() {
        if (!FETCH_LOCKER) {
            FETCH_LOCKER = true;
            // observeOn moves the callbacks to the main thread, so the list and adapter are only
            // changed on the UI thread.
            MicroBlogApi.getSectionHots(count, cursor,(int) sectionDetail.id).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MicroBlogList>() {
                @Override
                public void onCompleted() {
                    // The adapter is notified only after the whole response has been appended in
                    // onNext.
                    dubbingShowHotListAdapter.notifyDataSetChanged();
                    // The cursor moves by the page size whatever the number of items returned,
                    // e.g. 0, then 10, then 20.
                    cursor = cursor + count;

                    FETCH_LOCKER = false;
                }

                @Override
                public void onError(Throwable e) {
                    // On error the cursor stays put, so the next last-item event requests the same
                    // page again.
                    FETCH_LOCKER = false;
                }

                @Override
                public void onNext(MicroBlogList microBlogList) {
                    microBlogDetails.addAll(microBlogList.list);
                }

            });
        }
    }

    /**
     * Sets the rank badge. Position 0 shows "Top" in a 25dp circle. Later positions show
     * position+1 in a 20dp circle, e.g. position 4 shows "5". Position 1 gets the second-place
     * background.
     */
    private void setNum(TextView v, int position) {
        if (position == 0) {
            v.setText("Top");
            v.setBackgroundResource(R.drawable.circle_bg_top);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DisplayAdapter.dip2px(getActivity(), 25), DisplayAdapter.dip2px(getActivity(), 25));
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            v.setLayoutParams(lp);

        } else if (position > 0) {
            // The rank is one-based, so it shows position + 1.
            v.setText("" + (position + 1));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DisplayAdapter.dip2px(getActivity(), 20), DisplayAdapter.dip2px(getActivity(), 20));
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            v.setLayoutParams(lp);

            if (position == 1) {
                v.setBackgroundResource(R.drawable.circle_bg_second);
            } else {
                v.setBackgroundResource(R.drawable.circle_bg_more);
            }
        }


    }

    /**
     * Fills the partner avatar. It is made visible first because a recycled row may still hold a
     * hidden avatar.
     */
    private void setPhoto(CircleImageView user_photo_other, MicroBlogDetail microBlogDetail) {
        user_photo_other.setVisibility(View.VISIBLE);
        // When dubbing is allowed and there is no partner, status picks the placeholder: 0 or 1 a
        // male image, 2 a female image, and -1 or any other value hides it.
        if (microBlogDetail.attachment.dub.allow_dubbing == 1) {
            if (microBlogDetail.attachment.dub.partner_user_info != null) {
                displayImage(user_photo_other, GsonHelper.getAsString(microBlogDetail.attachment.dub.partner_user_info.photo, "80x80"));
            } else {
                if (microBlogDetail.attachment.dub.status == -1) {
                    user_photo_other.setVisibility(View.GONE);
                } else if (microBlogDetail.attachment.dub.status == 0 || microBlogDetail.attachment.dub.status == 1) {
                    user_photo_other.setImageResource(R.drawable.pic_square_mofundshow_male);
                } else if (microBlogDetail.attachment.dub.status == 2) {
                    user_photo_other.setImageResource(R.drawable.pic_square_mofundshow_female);
                } else {
                    user_photo_other.setVisibility(View.GONE);
                }
            }
        } else {
            // When dubbing is not allowed, only a real partner photo is shown; otherwise the
            // avatar is hidden.
            if (microBlogDetail.attachment.dub.partner_user_info != null) {
                displayImage(user_photo_other, GsonHelper.getAsString(microBlogDetail.attachment.dub.partner_user_info.photo, "80x80"));
            } else {
                user_photo_other.setVisibility(View.GONE);
            }
        }
    }


    private void displayImage(ImageView imageView, String uri) {
        PicassoEx.with(getActivity()).load(uri).into(imageView);
    }


    /**
     * Backed by microBlogDetails, so the row count and item ids follow that list; each item id is
     * the message's msg_id.
     */
    class DubbingShowHotListAdapter extends BaseAdapter {

        HotViewHolder hotViewHolder;

        @Override
        public int getCount() {
            return microBlogDetails.size();
        }

        @Override
        public Object getItem(int position) {
            return microBlogDetails.get(position);
        }

        @Override
        public long getItemId(int position) {
            return microBlogDetails.get(position).msg_id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.dubbing_show_hot_item, null);
            }

            // A new holder is built on every call, so the view lookup runs again even for a
            // recycled convertView.
            hotViewHolder = new HotViewHolder(convertView);
            hotViewHolder.mCommentCount.setText(String.valueOf(microBlogDetails.get(position).comment_num));
            hotViewHolder.mPraiseCount.setText(String.valueOf(microBlogDetails.get(position).praise));
            hotViewHolder.mUserName.setText(String.valueOf(microBlogDetails.get(position).user_info.getName()));
            hotViewHolder.mShowName.setText(String.valueOf(microBlogDetails.get(position).attachment.dub.section_info.name));
            hotViewHolder.mViewCount.setText(String.valueOf(microBlogDetails.get(position).view_num));
            hotViewHolder.mSquareDetailTime.setText(String.valueOf(microBlogDetails.get(position).intv));

            // The user photo is the "80x80" entry of the photo JSON object, read directly rather
            // than through GsonHelper as the partner photo is.
            displayImage(hotViewHolder.mUserPhoto, microBlogDetails.get(position).user_info.photo.get("80x80").getAsString());

            setPhoto(hotViewHolder.mUserPhotoOther, microBlogDetails.get(position));
            setNum(hotViewHolder.mNum, position);

            // The listener captures this call's position and opens the show whose msg_id is at
            // that position when tapped.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DubbingShowActivity.start(getActivity(), microBlogDetails.get(position).msg_id);
                }
            });
            return convertView;
        }

        class HotViewHolder {

            TextView mNum;
            TextView mUserName;
            TextView mShowName;
            ImageView mPraise;
            TextView mPraiseCount;
            ImageView mView;
            TextView mViewCount;
            ImageView mComment;
            TextView mCommentCount;
            LinearLayout mContent;
            CircleImageView mUserPhoto;
            CircleImageView mUserPhotoOther;
            RelativeLayout mHead;
            TextView mSquareDetailTime;

            /**
             * Fills every field by way of the generated HotViewHolder binding class.
             */
            HotViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
