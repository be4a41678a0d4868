/*
 * Shows course packages as StudyPriceCard cards and keeps a single selection. Clicking a card
 * checks its package, unchecks the previous choice, tells the ItemCardEvent listener and redraws
 * the list.
 */
package com.gallabex.me.ui.study4course.adpter;

import android.content.Context;
import android.view.View;

import com.gallabex.me.dto.study.StudyCourse;
import com.gallabex.me.ui.card.course.StudyPriceCard;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;

import java.util.ArrayList;
import java.util.List;

public class PriceAdapter extends BaseCardAdapter<StudyCourse.PackagesBean, StudyPriceCard> {

  public List<Integer> check_array = new ArrayList<>();
  ItemCardEvent mItemCardEvent;

  public PriceAdapter(Context context) {
    super(context);
  }

  @Override
  public View setConvertView() {
    return new StudyPriceCard(mContext);
  }

  @Override
  public void setData(StudyCourse.PackagesBean s, final int position) {
    ((StudyPriceCard) mViewHolder.mCard).setData(s);

    ((StudyPriceCard) mViewHolder.mCard).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // check_array holds selected positions in click order. For example, with [2], clicking
        // position 0 gives [2,0]; package 2 is then unchecked and index 0 removed, which leaves
        // [0].
        if (!check_array.contains(position)) {
          check_array.add(position);
        }
        mList.get(position).isCheck = true;
        if (check_array.size() > 1) {
          mList.get(check_array.get(0)).isCheck = false;
          // remove(0) on a List<Integer> removes by index, so it drops the oldest selection and
          // not the value 0.
          check_array.remove(0);
        }
        if (mItemCardEvent != null) {
          mItemCardEvent.click(position);
        }
        notifyDataSetChanged();
      }
    });
  }

  public void setItemCardEvent(ItemCardEvent itemCardEvent) {
    mItemCardEvent = itemCardEvent;
  }

  public interface ItemCardEvent {
    void click(int position);
  }
}
