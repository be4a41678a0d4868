/*
 * A generic titled card using the same remenned_view layout as RemmendLinearCard, whose content is
 * a single child card of type V created by the subclass. setData creates that child once and keeps
 * it in dataView, later calls only rebind it, and clearAll detaches it so that the next setData
 * attaches it again. Title and more-button setters work on the bound header views as in
 * RemmendLinearCard.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

/**
 * 此项封装，主部分为V Card 可以为任何继承BaseCardFrameCard 的自定义card，只需要自定义布局 一个item 和 一个CARD即可，
 * 调用即可，setData 需要你在CARD中自定义
 */
public abstract class SRemmendLinearCard<T,V extends BaseCardFrameCard<T>> extends LinearLayout{

    @BindView(R.id.title)
    public
    TextView mTitle;

    @BindView(R.id.more_btn)
    public TextView mMoreBtn;

    @BindView(R.id.line)
    View mLine;

    @BindView(R.id.content)
    LinearLayout mContent;

    private Context mContext;


    private View view;

    /**
     * The single child card; created on the first setData and reused, including after clearAll.
     */
    private V dataView;

    public SRemmendLinearCard(Context context) {
        super(context);
        init(context);
    }

    public SRemmendLinearCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SRemmendLinearCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs from every constructor, so the header fields are bound before any setter can be called.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        view = layoutInflater.inflate(R.layout.remenned_view, this, true);
        ButterKnife.bind(this, view);
    }

    public void setMorClick(OnClickListener l) {
        mMoreBtn.setOnClickListener(l);
    }

    public void clearAll(){
        mContent.removeAllViews();
    }
    public void setTitle(String title){
        mTitle.setText(title);
    }
    /**
     * Called only once per card, from the first setData, to build the child card.
     */
    public abstract V setView(Context context);


    /**
     * Only the first call creates the child view; it is added again after clearAll. Later calls pass the new data to that
     * same view, so mContent never holds more than one child from here.
     */
    public void setData(T mData){
        if(dataView==null){
            dataView = setView(mContext);
            mContent.addView(dataView);
            dataView.setData(mData);
        }else{
            // removeAllViews in clearAll detaches the child and leaves its parent null, so this
            // re-adds it without adding it twice.
            if(dataView.getParent()==null){
                mContent.addView(dataView);
            }
            dataView.setData(mData);
        }
    }
    /**
     * Unlike the grid cards, these LinearLayout params go on this card itself, match-parent wide
     * and wrap-content high with pixel margins.
     */
    public void setMargins(int left, int top, int right, int bottom){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);
        setLayoutParams(params);
    }
}
