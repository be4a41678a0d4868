/*
 * Shows a ranked list of popular dubbing posts from the same section as the post held by the host
 * DubbingShowActivity. onFragmentLayoutInit binds the list view, reads that post from the activity
 * and creates the shared microBlogDetails list. onFragmentDataBind then attaches the adapter and
 * loads the first page. Later pages load each time the last row becomes visible.
 * fetchDubbingShowHotData appends each page to microBlogDetails, and the adapter draws each entry
 * as a row with a rank badge, counts and avatars.
 */
package com.gallabex.me.ui.microblog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.microblog.MicroBlogList;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.vip.VIPUtil;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.ToastUtils;
import com.gallabex.me.widget.DrawableTextView;
import com.midetia.widget.PullToRefreshListViewExtend;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class DubbingShowHotFragment extends BaseFragment {

    @BindView(R.id.section_hot_list)
    PullToRefreshListViewExtend mSectionHotList;

    /**
     * getCount reads microBlogDetails, so that list must exist before this adapter is attached to
     * the list view; onFragmentDataBind attaches it.
     */
    DubbingShowHotListAdapter dubbingShowHotListAdapter = new DubbingShowHotListAdapter();
    /**
     * Page size sent with each request, and also the step by which cursor moves after a page
     * completes.
     */
    private int count = 10;
    /**
     * Offset of the next page to request, for example 0, then 10, then 20 after two completed
     * fetches.
     */
    private int cursor = 0;
    // Keeps a second page request from starting while one is still running
    private boolean FETCH_LOCKER = false;

    /**
     * Post taken from the host activity. Its section_id picks which section's popular posts are
     * requested.
     */
    private MicroBlogDetail microBlogDetail;

    DubbingShowActivity dubbingShowActivity;

    /**
     * Filled by fetchDubbingShowHotData and read by the adapter. Pages are only appended, never
     * cleared, so the rows build up across pages.
     */
    List<MicroBlogDetail> microBlogDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.dubbing_show_hot_list);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentLayoutInit() {
        ButterKnife.bind(this, getFragmentViewRoot());
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // DubbingShowActivity.
        dubbingShowActivity = (DubbingShowActivity) getActivity();
        microBlogDetail = dubbingShowActivity.getMicroBlogDetail();
        microBlogDetails = new ArrayList<>();
        // Pull-to-refresh is turned off, so new data comes only from the last-item listener set in
        // onFragmentDataBind.
        mSectionHotList.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void onFragmentDataBind() {
        // Without a post or a network connection the adapter is never attached and nothing loads.
        // fetchDubbingShowHotData depends on this check, since it dereferences microBlogDetail.
        if (microBlogDetail != null && NetworkUtil.isNetConnecting()) {
            mSectionHotList.setAdapter(dubbingShowHotListAdapter);
            mSectionHotList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    fetchDubbingShowHotData();
                }
            });
            fetchDubbingShowHotData();
        }
        // Checked apart from the branch above, so the toast appears whenever the device is
        // offline, whether or not a post is present.
        if (!NetworkUtil.isNetConnecting()) {
            ToastUtils.show(getString(R.string.network_unreachable), 0);
        }
    }

    private void fetchDubbingShowHotData() {
        // Guards against a repeat call. The last-item listener can fire again while a page is
        // still loading, and this check drops that call instead of requesting the same cursor
        // twice.
        if (!FETCH_LOCKER) {
            FETCH_LOCKER = true;
            // Needs microBlogDetail.attachment.dub to be non-null, or this line throws a
            // NullPointerException before any request is made.
            MicroBlogApi.getSectionHots(count, cursor, microBlogDetail.attachment.dub.section_id)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MicroBlogList>() {
                @Override
                public void onCompleted() {
                    dubbingShowHotListAdapter.notifyDataSetChanged();
                    // Advances by count no matter how many items came back. For example, a page of
                    // 7 items still moves cursor from 0 to 10.
                    cursor = cursor + count;
                    FETCH_LOCKER = false;
                }

                @Override
                public void onError(Throwable e) {
                    // Leaves cursor unchanged, so the next time the last row becomes visible the
                    // same page is requested again.
                    FETCH_LOCKER = false;
                }

                @Override
                public void onNext(MicroBlogList microBlogList) {
                    microBlogDetails.addAll(microBlogList.list);
                }
            });
        }
    }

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
            // A new holder is bound on every call, including for recycled views, so the
            // hotViewHolder field only ever refers to the row drawn most recently.
            hotViewHolder = new HotViewHolder(convertView);
            // Rows for null entries keep whatever the recycled view already showed, and they get
            // no click listener.
            if (microBlogDetails.get(position) != null) {
                hotViewHolder.mCommentCount.setText(String.valueOf(microBlogDetails.get(position).comment_num));
                hotViewHolder.mPraiseCount.setText(String.valueOf(microBlogDetails.get(position).praise));
                if (microBlogDetails.get(position).user_info != null && !TextUtils.isEmpty(microBlogDetails.get(position)
                        .user_info.getName())) {
                    hotViewHolder.mUserName.setText(String.valueOf(microBlogDetails.get(position).user_info.getName()));
                    VIPUtil.showVIPIcon(getActivity(), hotViewHolder.mUserName, microBlogDetails.get(position).user_info.vip);
                }
                if (microBlogDetails.get(position).attachment.dub.section_info != null && !TextUtils.isEmpty
                        (microBlogDetails.get(position).attachment.dub.section_info.name) && microBlogDetails.get(position).attachment
                        != null) {
                    hotViewHolder.mShowName.setText(String.valueOf(microBlogDetails.get(position).attachment.dub.section_info.name));
                }
                hotViewHolder.mViewCount.setText(String.valueOf(microBlogDetails.get(position).view_num));
                hotViewHolder.mSquareDetailTime.setText(String.valueOf(microBlogDetails.get(position).intv));
                if (microBlogDetails.get(position).user_info != null) {
                    // photo is a Gson JSON object. The "80x80" entry is read as a string URL; a
                    // missing key makes get return null, and getAsString then throws.
                    displayImage(hotViewHolder.mUserPhoto, microBlogDetails.get(position).user_info.photo.get("80x80")
                            .getAsString());
                }
                setPhoto(hotViewHolder.mUserPhotoOther, microBlogDetails.get(position));
                setNum(hotViewHolder.mNum, position);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is final so that the listener opens the post of the row it was
                        // attached to, even after later getView calls.
                        DubbingShowActivity.start(getActivity(), microBlogDetails.get(position).msg_id);
                    }
                });
            }
            return convertView;
        }

        /**
         * Its fields are filled by ButterKnife from the row view through
         * DubbingShowHotFragment$DubbingShowHotListAdapter$HotViewHolder_ViewBinding.
         */
        class HotViewHolder {
            @BindView(R.id.num)
            TextView mNum;
            @BindView(R.id.user_name)
            DrawableTextView mUserName;
            @BindView(R.id.show_name)
            TextView mShowName;
            @BindView(R.id.praise)
            ImageView mPraise;
            @BindView(R.id.praise_count)
            TextView mPraiseCount;
            @BindView(R.id.view)
            ImageView mView;
            @BindView(R.id.view_count)
            TextView mViewCount;
            @BindView(R.id.comment)
            ImageView mComment;
            @BindView(R.id.comment_count)
            TextView mCommentCount;
            @BindView(R.id.content)
            LinearLayout mContent;
            @BindView(R.id.user_photo)
            CircleImageView mUserPhoto;
            @BindView(R.id.user_photo_other)
            CircleImageView mUserPhotoOther;
            @BindView(R.id.head)
            RelativeLayout mHead;
            @BindView(R.id.detail_time)
            TextView mSquareDetailTime;

            HotViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Draws the rank badge. Position 0 gets "Top" on a 25dp top circle. Position 1 shows "2" on
     * the second-place circle. Any later position, say 5, shows "6" on the generic circle at 20dp.
     * Negative positions are left unchanged.
     */
    private void setNum(TextView v, int position) {
        if (position == 0) {
            v.setText("Top");
            v.setBackgroundResource(R.drawable.circle_bg_top);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayAdapter.dip2px(getActivity(), 25.0F), DisplayAdapter
                    .dip2px(getActivity(), 25.0F));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            v.setLayoutParams(params);
        } else if (position > 0) {
            // Positions start at 0, so adding 1 gives the rank a person would count.
            v.setText("" + (position + 1));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayAdapter.dip2px(getActivity(), 20.0F), DisplayAdapter
                    .dip2px(getActivity(), 20.0F));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            v.setLayoutParams(params);
            if (position == 1) {
                v.setBackgroundResource(R.drawable.circle_bg_second);
            } else {
                v.setBackgroundResource(R.drawable.circle_bg_more);
            }
        }
    }

    /**
     * Chooses the partner avatar. If there is partner info, its 80x80 photo is shown. Otherwise,
     * when dubbing is allowed (allow_dubbing == 1), status 0 or 1 gives the male placeholder, 2
     * gives the female one, and -1 or any other value hides the view. When dubbing is not allowed
     * and there is no partner, the view is hidden.
     */
    private void setPhoto(CircleImageView user_photo_other, MicroBlogDetail microBlogDetail) {
        // Reset to VISIBLE first because a recycled row may have been hidden by an earlier call.
        user_photo_other.setVisibility(View.VISIBLE);
        if (microBlogDetail.attachment.dub.allow_dubbing == 1) {
            if (microBlogDetail.attachment.dub.partner_user_info != null) {
                displayImage(user_photo_other, GsonHelper.getAsString(microBlogDetail.attachment.dub.partner_user_info.photo, "80x80"));
            } else {
                if (microBlogDetail.attachment.dub.status == -1) {
                    user_photo_other.setVisibility(View.GONE);
                } else if (microBlogDetail.attachment.dub.status == 0 || microBlogDetail.attachment.dub.status ==
                        1) {
                    user_photo_other.setImageResource(R.drawable.pic_square_mofundshow_male);
                } else if (microBlogDetail.attachment.dub.status == 2) {
                    user_photo_other.setImageResource(R.drawable.pic_square_mofundshow_female);
                } else {
                    user_photo_other.setVisibility(View.GONE);
                }
            }
        } else {
            if (microBlogDetail.attachment.dub.partner_user_info != null) {
                displayImage(user_photo_other, GsonHelper.getAsString(microBlogDetail.attachment.dub.partner_user_info.photo, "80x80"));
            } else {
                user_photo_other.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the image with the host activity as the context.
     */
    private void displayImage(ImageView imageView, String url) {
        PicassoEx.with(getActivity()).load(url).into(imageView);
    }

}
