/*
 * Shows a no-results page whose picture is chosen from an error code in the fragment arguments.
 * For the course_empty code it also offers a control that sends the keyword to a recommend
 * endpoint. Once that request completes, the recommend area is swapped for a thanks message.
 */
package com.gallabex.me.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.server.Api2;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.util.SubscriberBase;

import java.util.HashMap;

public class SearchRetErrorFragment extends BaseFragment {

  @BindView(R.id.errThumbnails)
  ImageView err_thumbnails;

  @BindView(R.id.btnRecommendWrapper)
  LinearLayout recommend_wrapper;

  @BindView(R.id.showThanksWrapper)
  LinearLayout show_thanks_wrapper;

  private String keyword;
  private String error;

  /**
   * Both the wrapper and the inner button land here; nothing is sent when the keyword is null or
   * empty, and the user id comes from the stored auth info.
   */
  @OnClick({R.id.btnRecommendWrapper, R.id.btnSendRecommend})
  public void sendRecommend(View v) {
    if(keyword != null && !keyword.equals("")){
      Api2.Search().recommend(Personalization.get().getUserAuthInfo().getId(), keyword).subscribe(new OnRecommendResult());
    }
  }

  @Override
  protected void onFragmentLayoutInit() {
    ButterKnife.bind(this, getFragmentViewRoot());
  }

  // 初始化ui数据
  @Override
  protected void onFragmentDataBind() {
    error = getArguments().getString("error");
    keyword = getArguments().getString("keyword");

    // Both optional areas start hidden on every bind, so only course_empty shows the recommend
    // area, and the thanks area appears only after a completed request.
    recommend_wrapper.setVisibility(View.GONE);
    show_thanks_wrapper.setVisibility(View.GONE);

    if (error != null) {
      // A null code, or one not listed below, leaves the layout's default image in place.
      switch (error) {
        case "micro_empty":
        case "all_empty":
          err_thumbnails.setImageResource(R.drawable.pic_search_noresult_all);
          break;
        case "course_empty":
          err_thumbnails.setImageResource(R.drawable.pic_search_noresult_section);
          recommend_wrapper.setVisibility(View.VISIBLE);
          break;
        case "user_empty":
          err_thumbnails.setImageResource(R.drawable.pic_search_noresult_mofuner);
          break;
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setContentView(R.layout.search_ret_err);
    return getFragmentViewRoot();
  }

  private class OnRecommendResult extends SubscriberBase<HashMap> {
    @Override
    public void doOnNext(HashMap result) {
    }

    /**
     * Completion alone switches to the thanks message; the response body is ignored, and an error
     * only prints its stack trace.
     */
    @Override
    public void doOnCompleted() {
      recommend_wrapper.setVisibility(View.GONE);
      show_thanks_wrapper.setVisibility(View.VISIBLE);
    }

    @Override
    public void doOnError(Throwable e) {
      e.printStackTrace();
    }
  }
}
