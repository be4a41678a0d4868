/*
 * Shows one selectable tag label, filled from either an identity tag or an interest tag, whose
 * checked flag sets the label's selected state. Taps on the label go to an optional Event
 * listener, which is not told which tag was tapped.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dao.IdentityTagsBean_9_1;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class TagView extends BaseCardFrameCard{
  Event mEvent;
  TextView mTag;

  public void setEvent(Event event) {
    mEvent = event;
  }

  public TagView(Context context) {
    super(context);
  }

  public TagView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Any other object type leaves the text and selection unchanged, but the click listener below is
   * still installed.
   */
  @Override public void setData(Object o) {
    if(o instanceof IdentityTagsBean_9_1){
      mTag.setText(((IdentityTagsBean_9_1)o).identity_name);
      if (((IdentityTagsBean_9_1) o).checked){
        mTag.setSelected(true);
      }else {
        mTag.setSelected(false);
      }
    }
    if(o instanceof IdentityTagsBean_9_1.InterestTagsBean){
      mTag.setText(((IdentityTagsBean_9_1.InterestTagsBean)o).interest_name);
      if (((IdentityTagsBean_9_1.InterestTagsBean) o).checked){
        mTag.setSelected(true);
      }else {
        mTag.setSelected(false);
      }
    }
    // Each setData call replaces the previous listener. mEvent is read when the click happens, so
    // setEvent may be called before or after setData.
    mTag.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        if(mEvent!=null){
          mEvent.click();
        }
      }
    });
  }

  @Override public int Rid() {
    return R.layout.tag_item;
  }

  public interface Event{
    void click();
  }
}
