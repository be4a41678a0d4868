/*
 * A horizontal row of small blue tip labels built in code rather than from a layout. addTips
 * replaces the whole row with one TextView per string, in list order.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;

import java.util.List;

public class TipCard extends LinearLayout {
  Context context;

  public TipCard(final Context context) {
    super(context);
    this.context = context;
    initView();
  }

  public TipCard(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initView();
  }


  public TipCard(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    initView();
  }

  private void initView() {
    setOrientation(HORIZONTAL);
  }

  private void addTip(String tipName){
    TextView mTip = new TextView(context);
    mTip.setText(tipName);
    // The padding values are raw pixels, while the left margin below is converted from 5 dp, so
    // only the margin scales with screen density.
    mTip.setPadding(15,2,15,2);
    mTip.setTextColor(getResources().getColor(R.color.blue_0EA3F9));
    mTip.setBackgroundResource(R.drawable.tip_bg);
    mTip.setTextSize(10);
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    // Every tip gets this left margin, including the first, so the row starts indented by 5 dp.
    int left = DisplayAdapter.dip2px(context,5);
    params.setMargins(left,0,0,0);
    mTip.setLayoutParams(params);
    addView(mTip);
  }

  public void addTips(List<String> list){
    // Clearing first stops repeated calls from appending to the old tips. An empty list leaves the
    // row blank.
    removeAllViews();
    for(String tip : list){
      addTip(tip);
    }
  }

}
