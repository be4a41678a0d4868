/*
 * Shows a single-page list of study plan options and, once loading finishes, a tips line taken
 * from the response's extension payload. The base list activity calls bindData for each page. Only
 * the first page (cursor 0) hits the plan-list API; any later page gets an empty result. The
 * extension parsed during loading is kept in a field and read in doOnCompleted, which relies on
 * the mDesc view wired by the matching binding class. Each row is a full-width
 * LearningPathPayItemCard filled in onBindViewHolder.
 */
package com.gallabex.me.ui.Learningpath;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.dto.learningpath.StudyPlan1004;
import com.gallabex.me.server.api3.LearningPathApi_10_0_3;
import com.gallabex.me.ui.Learningpath.card.LearningPathPayItemCard;
import com.gallabex.me.ui.rx.core.RxBaseData;
import com.gallabex.me.ui.rxutil.SRxListActivity;
import com.telrotro.api.Api;

import rx.Observable;
import rx.functions.Func1;

public class LearningPayListActivity_10_0_3 extends SRxListActivity<StudyPlan1004> {

  /**
   * Filled only while the first page loads, and stays null when the response has no extension.
   */
  StudyPlan1004.Extension extension;
  TextView mDesc;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mTitle.setText("选择学习计划套餐");
  }

  @Override public int Rid() {
    return com.gallabex.me.R.layout.pay_list;
  }

  @Override public View bindView(ViewGroup parent, int viewType) {

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    View view = new LearningPathPayItemCard(this);
    view.setLayoutParams(params);

    return view;
  }

  /**
   * Every row uses the same card type, so type 0 is returned regardless of the data.
   */
  @Override public int getItemViewType(Object data, int position) {
    return 0;
  }

  /**
   * Paging ends after the first call. For example, cursor 0 fetches the plans, and cursor 10
   * returns an empty RxBaseData, which gives the list nothing more to show.
   */
  @Override public Observable<RxBaseData<StudyPlan1004>> bindData(int cursor, int page_count) {
    if (cursor == 0) {
      return LearningPathApi_10_0_3.getPlanList()
          .flatMap(new Func1<RxBaseData<StudyPlan1004>, Observable<RxBaseData<StudyPlan1004>>>() {
            @Override
            public Observable<RxBaseData<StudyPlan1004>> call(
                RxBaseData<StudyPlan1004> data) {
              // The extension is turned back into JSON text through toString() and then parsed
              // with the API's Gson into the typed Extension, while the data itself passes through
              // unchanged.
              if (data.extension != null) {
                extension = Api.apiGson()
                    .fromJson(data.extension.toString(), StudyPlan1004.Extension.class);
              }
              return Observable.just(data);
            }
          });
    } else return Observable.just(new RxBaseData<StudyPlan1004>());
  }

  /**
   * Runs after loading, so the tips text set here is the one captured in bindData; with no
   * extension the desc view keeps its layout text.
   */
  @Override public void doOnCompleted() {
    super.doOnCompleted();
    if (extension != null) {
      mDesc.setText(extension.tips);
    }
  }

  /**
   * The cast is valid because bindView always builds a LearningPathPayItemCard.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, StudyPlan1004 item, int position) {
    ((LearningPathPayItemCard) holder.itemView).setData(item);
  }

  public static void start(Context context) {
    context.startActivity(new Intent(context, LearningPayListActivity_10_0_3.class));
  }
}
