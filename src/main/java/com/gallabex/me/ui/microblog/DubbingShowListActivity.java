/*
 * Shows a ranked, paged list of dubbing show posts for one section. onCreate reads the section ID,
 * attaches an adapter over the shared microBlogDetails list, and requests the first page. Each
 * time the last row becomes visible, the next page is requested. fetchDubbingShowHotData appends
 * each page from MicroBlogApi and advances cursor when a request completes, while FETCH_LOCKER
 * keeps requests from overlapping. The adapter draws each row from the list, using setNum for the
 * rank badge and setPhoto for the partner avatar, and a tap opens DubbingShowActivity for that
 * post.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.microblog.MicroBlogDetail;
import com.gallabex.me.dto.microblog.MicroBlogList;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.server.api3.MicroBlogApi;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.home.NoWebConfig;
import com.gallabex.me.util.NetworkUtil;
import com.gallabex.me.util.ToastUtils;
import com.midetia.widget.PullToRefreshListViewExtend;
import com.squareup.picasso.PicassoEx;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DubbingShowListActivity extends ActionBarBaseActivity {

  @BindView(R.id.back_btn_wrapper) RelativeLayout mBackBtnWrapper;
  @BindView(R.id.title) TextView mTitle;
  @BindView(R.id.title_wrapper) RelativeLayout mTitleWrapper;
  @BindView(R.id.section_hot_list) PullToRefreshListViewExtend mSectionHotList;

  /**
   * Set before a request starts and cleared on completion, on error, or when there is no network,
   * so only one page request is in flight at a time.
   */
  private boolean FETCH_LOCKER = false;

  public static final String SECTION_ID = "section_id";
  private DubbingShowHotListAdapter adapter;
  /**
   * Page size; cursor is the offset of the next page and grows 0, 20, 40 as requests complete.
   */
  private int count = 20;
  private int cursor = 0;
  private long mSectionId = 0L;
  /**
   * Shared by the request callbacks, which only append to it, and the adapter, which reads it by
   * position.
   */
  private List<MicroBlogDetail> microBlogDetails;
  private Subscription mSubscription;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dubbing_show_list);
    ButterKnife.bind(this);
    getSupportActionBar().hide();
    Bundle bundle = getIntent().getExtras();
    // If the key is absent, mSectionId stays 0, so the checks below show the error toast instead
    // of fetching.
    if(bundle.containsKey(SECTION_ID)){
      mSectionId = bundle.getInt(SECTION_ID);
    }
    microBlogDetails = new ArrayList<>();
    adapter = new DubbingShowHotListAdapter();
    mSectionHotList.setAdapter(adapter);
    // Pull gestures are off; new pages arrive only through the last-item listener below.
    mSectionHotList.setMode(PullToRefreshBase.Mode.DISABLED);
    mSectionHotList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
      @Override public void onLastItemVisible() {
        if (mSectionId > 0) {
          fetchDubbingShowHotData();
        } else {
          ToastUtils.show(getString(R.string.error_section_id), Toast.LENGTH_SHORT);
        }
      }
    });

    if (mSectionId > 0) {
      fetchDubbingShowHotData();
    } else {
      ToastUtils.show(getString(R.string.error_section_id), Toast.LENGTH_SHORT);
    }
  }

  @OnClick(R.id.back_btn_wrapper) public void back() {
    finish();
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onDestroy() {
    // Unsubscribing stops pending callbacks from touching the adapter and list after the screen is
    // gone.
    if (mSubscription != null) {
      mSubscription.unsubscribe();
    }
    super.onDestroy();
  }

  private void fetchDubbingShowHotData() {
    showLoadingDialog();
    // When a request is already running, the call does nothing beyond showing the dialog, which
    // that request hides when it ends.
    if (!FETCH_LOCKER) {
      FETCH_LOCKER = true;
      if (NetworkUtil.isNetConnecting()) {
        // observeOn delivers results on the main thread, so onNext and onCompleted can change the
        // list and adapter directly.
        mSubscription = MicroBlogApi.getSectionHots(count, cursor, mSectionId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<MicroBlogList>() {
              @Override public void onCompleted() {
                adapter.notifyDataSetChanged();
                // The offset advances by the full page size however many items arrived. For
                // example, after the first page cursor becomes 20 even if 12 rows came back.
                cursor += count;
                FETCH_LOCKER = false;
                hideLoadingDialog();
              }
              // The cursor is left unchanged on error, so the next last-item event asks for the
              // same page again.
              @Override public void onError(Throwable e) {
                FETCH_LOCKER = false;
                hideLoadingDialog();
              }
              @Override public void onNext(MicroBlogList microBlogList) {
                // Items are appended without a refresh; the adapter is notified once, in
                // onCompleted.
                microBlogDetails.addAll(microBlogList.list);
              }
            });
      }else {
        FETCH_LOCKER = false;
        hideLoadingDialog();
        NoWebConfig.noWebToast();
      }
    }
  }

  /**
   * Position 0 gets a "Top" label on a 25dp badge. Position 1 gets a 20dp badge with the
   * second-place background, and every later position gets the generic one. Negative positions
   * leave the view untouched.
   */
  private void setNum(TextView v, int position) {
    if (position == 0) {
      v.setText("Top");
      v.setBackgroundResource(R.drawable.circle_bg_top);
      RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
          DisplayAdapter.dip2px(this, 25), DisplayAdapter.dip2px(this, 25));
      param.addRule(RelativeLayout.CENTER_IN_PARENT);
      v.setLayoutParams(param);
    } else if (position > 0) {
      // Evaluation runs left to right, so the int sum comes first and then becomes text; position
      // 4 shows "5".
      v.setText(position + 1 + "");
      RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
          DisplayAdapter.dip2px(this, 20), DisplayAdapter.dip2px(this, 20));
      param.addRule(RelativeLayout.CENTER_IN_PARENT);
      v.setLayoutParams(param);
      if (position == 1) {
        v.setBackgroundResource(R.drawable.circle_bg_second);
      } else{
        v.setBackgroundResource(R.drawable.circle_bg_more);
      }
    }
  }

  private void setPhoto(CircleImageView user_photo_other, MicroBlogDetail microBlogDetail) {
    // Made visible first because a recycled row may have been hidden for an earlier post.
    user_photo_other.setVisibility(View.VISIBLE);
    // Without dubbing allowed, the avatar is hidden. Otherwise a partner's 80x80 photo wins. With
    // no partner, status decides: -1 hides it, 0 or 1 shows the male placeholder, 2 the female
    // one, and any other value hides it.
    if (microBlogDetail.attachment.dub.allow_dubbing == 1) {
      if(microBlogDetail.attachment.dub.partner_user_info != null) {
        displayImage(user_photo_other, GsonHelper.getAsString(
            microBlogDetail.attachment.dub.partner_user_info.photo, "80x80"));
      } else if (microBlogDetail.attachment.dub.status == -1) {
        user_photo_other.setVisibility(View.GONE);
      } else if (microBlogDetail.attachment.dub.status == 0
          || microBlogDetail.attachment.dub.status == 1) {
        user_photo_other.setImageResource(R.drawable.pic_square_mofundshow_male);
      } else if (microBlogDetail.attachment.dub.status == 2) {
        user_photo_other.setImageResource(R.drawable.pic_square_mofundshow_female);
      } else {
        user_photo_other.setVisibility(View.GONE);
      }
    } else {
      user_photo_other.setVisibility(View.GONE);
    }
  }

  private void displayImage(ImageView imageView, String url) {
    PicassoEx.with(this).load(url).into(imageView);
  }

  /**
   * Reads the activity's list directly, so getCount reflects appended items only after
   * notifyDataSetChanged.
   */
  class DubbingShowHotListAdapter extends BaseAdapter {

    HotViewHolder hotViewHolder;

    @Override public int getCount() {
      return microBlogDetails.size();
    }

    @Override public Object getItem(int i) {
      return microBlogDetails.get(i);
    }

    @Override public long getItemId(int i) {
      // The post's msg_id serves as the row ID.
      return microBlogDetails.get(i).msg_id;
    }

    @Override public View getView(final int i, View view, ViewGroup viewGroup) {
      // A recycled row view is reused; a new one is inflated only when none is passed in.
      if (view == null) {
        view = LayoutInflater.from(DubbingShowListActivity.this).inflate(R.layout.dubbing_show_hot_item, null);
      }
      // A new holder is bound on every call, and the field keeps only the most recent one.
      hotViewHolder = new HotViewHolder(view);
      hotViewHolder.mCommentCount.setText(String.valueOf(microBlogDetails.get(i).comment_num));
      hotViewHolder.mPraiseCount.setText(String.valueOf(microBlogDetails.get(i).praise));
      hotViewHolder.mUserName.setText(String.valueOf(microBlogDetails.get(i).user_info.getName()));
      hotViewHolder.mShowName.setText(String.valueOf(microBlogDetails.get(i).attachment.dub.section_info.name));
      hotViewHolder.mViewCount.setText(String.valueOf(microBlogDetails.get(i).view_num));
      hotViewHolder.mSquareDetailTime.setText(String.valueOf(microBlogDetails.get(i).intv));
      // The user avatar URL is the "80x80" entry of the photo map.
      displayImage(hotViewHolder.mUserPhoto, microBlogDetails.get(i).user_info.photo.get("80x80").getAsString());
      setPhoto(hotViewHolder.mUserPhotoOther, microBlogDetails.get(i));
      setNum(hotViewHolder.mNum, i);
      // The listener is replaced on every bind, so a recycled row opens the post at its current
      // position i.
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          DubbingShowActivity.start(DubbingShowListActivity.this, microBlogDetails.get(i).msg_id);
        }
      });
      return view;
    }

    class HotViewHolder {
      @BindView(R.id.num) TextView mNum;
      @BindView(R.id.user_name) TextView mUserName;
      @BindView(R.id.show_name) TextView mShowName;
      @BindView(R.id.praise) ImageView mPraise;
      @BindView(R.id.praise_count) TextView mPraiseCount;
      @BindView(R.id.view) ImageView mView;
      @BindView(R.id.view_count) TextView mViewCount;
      @BindView(R.id.comment) ImageView mComment;
      @BindView(R.id.comment_count) TextView mCommentCount;
      @BindView(R.id.content) LinearLayout mContent;
      @BindView(R.id.user_photo) CircleImageView mUserPhoto;
      @BindView(R.id.user_photo_other) CircleImageView mUserPhotoOther;
      @BindView(R.id.head) RelativeLayout mHead;
      @BindView(R.id.detail_time) TextView mSquareDetailTime;

      /**
       * ButterKnife.bind fills the annotated fields from view using the matching generated
       * ViewBinding class.
       */
      HotViewHolder(View view) {
        ButterKnife.bind(this, view);
      }
    }
  }
}
