/*
 * Shows a paged list of dubbing cooperations for the microblog opened in DubbingShowActivity.
 * Layout init binds the views and reads the detail from the host activity. Data binding then
 * attaches the adapter and a last-item listener and fetches the first page, and each later fetch
 * comes from scrolling to the last row. Pages are appended to microBlogDetails on the main thread
 * and the adapter redraws when a page completes, while FETCH_LOCKER keeps requests from
 * overlapping. Tapping a row opens DubbingShowActivity for that row's message.
 */
package com.gallabex.me.ui.microblog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.microblog.MicroBlogList;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.vip.VIPUtil;
import com.gallabex.me.util.ExceptionUtil;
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

public class DubbingShowCooperationFragment extends BaseFragment {

    PullToRefreshListViewExtend mCooperationList;

    private MicroBlogDetail microBlogDetail;
    DubbingShowActivity dubbingShowActivity;
    List<MicroBlogDetail> microBlogDetails;
    /**
     * The adapter reads microBlogDetails from the enclosing fragment, so it lists whatever pages
     * have been appended there so far.
     */
    DubbingShowCooperationListAdapter dubbingShowCooperationListAdapter = new DubbingShowCooperationListAdapter();
    /**
     * Page size sent with each request, and also the step by which cursor advances after each
     * completed page.
     */
    private int count = 10;
    /**
     * Offset of the next page: 0 for the first fetch, then 10, 20 and so on as pages complete. It
     * is not advanced on error, so the next trigger requests the same offset again.
     */
    private int cursor = 0;
    /**
     * Prevents overlapping fetches. It is set when a request starts and cleared in onCompleted
     * or onError.
     */
    private boolean FETCH_LOCKER = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.dubbing_show_cooperation_list);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onFragmentLayoutInit() {
        // Binding must come first, because mCooperationList stays null until the binding
        // constructor fills it.
        ButterKnife.bind(this, getFragmentViewRoot());
        // The cast requires the host to be DubbingShowActivity; any other host throws
        // ClassCastException here.
        dubbingShowActivity = (DubbingShowActivity) getActivity();
        microBlogDetail = dubbingShowActivity.getMicroBlogDetail();
        microBlogDetails = new ArrayList<>();
        // Pull-to-refresh gestures are off, so paging depends only on the last-item callback.
        mCooperationList.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void onFragmentDataBind() {
        // Without a detail or a connection, no adapter or listener is attached and no fetch
        // starts.
        if (microBlogDetail != null && NetworkUtil.isNetConnecting()) {
            mCooperationList.setAdapter(dubbingShowCooperationListAdapter);
            mCooperationList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    fetchDubbingShowCooperationData();
                }
            });
            // The first page is requested directly, because an empty list has no last row to fire
            // the listener.
            fetchDubbingShowCooperationData();
        }
        // Connectivity is checked again on its own, so starting offline shows the
        // unreachable-network toast.
        if(!NetworkUtil.isNetConnecting()){
            ToastUtils.show(getString(R.string.network_unreachable), 0);
        }
    }

    private void fetchDubbingShowCooperationData() {
        // The last-item callback can fire again while the user stays at the bottom. The flag turns
        // those calls into no-ops until the page completes or fails.
        if (!FETCH_LOCKER) {
            FETCH_LOCKER = true;
            // Requests count items starting at cursor for this message. Callbacks are observed on
            // the main thread, so the list, the counters and the flag are only changed there.
            MicroBlogApi.getDubCooperations(count, cursor, microBlogDetail.msg_id).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Subscriber<MicroBlogList>() {
                        @Override
                        public void onCompleted() {
                            // Runs after every onNext of the page. For example, after the first
                            // page cursor goes from 0 to 10, however many items actually arrived.
                            dubbingShowCooperationListAdapter.notifyDataSetChanged();
                            cursor += count;
                            FETCH_LOCKER = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Releases the flag before reporting, so the next last-item event can
                            // retry at the unchanged cursor.
                            FETCH_LOCKER = false;
                            ExceptionUtil.handleException(getActivity(), e);
                        }

                        @Override
                        public void onNext(MicroBlogList microBlogList) {
                            // Appends rather than replaces, so earlier pages stay visible. The
                            // adapter is not told until onCompleted.
                            microBlogDetails.addAll(microBlogList.list);
                        }
                    });
        }
    }

    class DubbingShowCooperationListAdapter extends BaseAdapter {

        CooperationViewHolder cooperationViewHolder;

        @Override
        public int getCount() {
            // Size of the accumulated list, which is 0 before the first page arrives.
            return microBlogDetails.size();
        }

        @Override
        public Object getItem(int position) {
            return microBlogDetails.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the message id as the row id.
            return microBlogDetails.get(position).msg_id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is passed in. A new holder is still
            // built on every call, which looks up the row's views again.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.dubbing_show_cooperation_item, null);
            }
            cooperationViewHolder = new CooperationViewHolder(convertView);

            cooperationViewHolder.mCommentCount.setText(String.valueOf(microBlogDetails.get(position).comment_num));
            cooperationViewHolder.mPraiseCount.setText(String.valueOf(microBlogDetails.get(position).praise));
            cooperationViewHolder.mUserName.setText(String.valueOf(microBlogDetails.get(position).user_info.getName()));
            VIPUtil.showVIPIcon(getActivity(), cooperationViewHolder.mUserName, microBlogDetails.get(position).user_info.vip);
            cooperationViewHolder.mViewCount.setText(String.valueOf(microBlogDetails.get(position).view_num));
            cooperationViewHolder.mSquareDetailTime.setText(String.valueOf(microBlogDetails.get(position).intv));
            // Uses the 80x80 entry of the author's photo object as the image URL.
            displayImage(cooperationViewHolder.mUserPhoto, microBlogDetails.get(position).user_info.photo.get("80x80").getAsString());
            setPhoto(cooperationViewHolder.mUserPhotoOther, microBlogDetails.get(position));
            // The listener captures this call's position, and each bind replaces the listener left
            // on a recycled row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DubbingShowActivity.start(getActivity(), microBlogDetails.get(position).msg_id);
                }
            });
            return convertView;
        }
    }

    class CooperationViewHolder {
        DrawableTextView mUserName;
        TextView mSquareDetailTime;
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

        /**
         * Fills the fields through
         * DubbingShowCooperationFragment$CooperationViewHolder_ViewBinding, using the row view as
         * the root.
         */
        CooperationViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Chooses the second avatar from the dub status. Status 3 with partner info shows the
     * partner's 80x80 photo, 0 or 1 shows the male placeholder, 2 shows the female placeholder,
     * and -1 or any other value hides it. Visibility is reset to VISIBLE first, because a recycled
     * row may have been hidden by an earlier item.
     */
    private void setPhoto(CircleImageView user_photo_other, MicroBlogDetail microBlogDetail) {
        user_photo_other.setVisibility(View.VISIBLE);
        if (microBlogDetail.attachment.dub.status == 3 && microBlogDetail.attachment.dub.partner_user_info != null) {
            displayImage(user_photo_other, GsonHelper.getAsString(microBlogDetail.attachment.dub.partner_user_info.photo, "80x80"));
        } else if (microBlogDetail.attachment.dub.status == -1) {
            user_photo_other.setVisibility(View.GONE);
        } else if (microBlogDetail.attachment.dub.status == 0 || microBlogDetail.attachment.dub.status == 1) {
            user_photo_other.setImageResource(R.drawable.pic_square_mofundshow_male);
        } else if (microBlogDetail.attachment.dub.status == 2) {
            user_photo_other.setImageResource(R.drawable.pic_square_mofundshow_female);
        } else {
            user_photo_other.setVisibility(View.GONE);
        }
    }

    private void displayImage(ImageView imageView, String url) {
        PicassoEx.with(getActivity()).load(url).into(imageView);
    }
}
