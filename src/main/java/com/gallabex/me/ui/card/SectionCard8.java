/*
 * Shows one section as a card that also carries a participant count and a dub button, inflated
 * from section_card_8_0. init inflates the layout, binds the views through
 * SectionCard8_ViewBinding and wires each indicator to open a tip popup above itself. The two
 * setData overloads then fill the card from a Section or a SectionItem. Only the SectionItem
 * overload hides the bottom line and rebuilds the tag row. Only the Section overload resets the
 * root click listener to a no-op, so setOnCardOnClickListener must follow that call.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.common.Section;
import com.gallabex.me.dto.section.SectionItem;

public class SectionCard8 extends LinearLayout {

	@BindView(R.id.sectionPhoto)
	SimpleDraweeView mSectionPhoto;

	@BindView(R.id.title)
	TextView mTitle;

	@BindView(R.id.moyinIndicator)
	ImageButton mMoyinIndicator;


	@BindView(R.id.categoryRole)
	ImageButton mCategoryRole;

	@BindView(R.id.role_panel)
	LinearLayout mRolePanel;

	@BindView(R.id.title_panel)
	LinearLayout mTitlePanel;


	@BindView(R.id.from)
	TextView mFrom;

	@BindView(R.id.difficulty_indicator)
	LinearLayout mDifficultyIndicator;

	@BindView(R.id.content)
	LinearLayout mContent;


    @BindView(R.id.bottom_line)
    public View mBottomLine;

	@BindView(R.id.rootView)
	RelativeLayout mRootView;


	/**
	 * Bound like the other views but public, so code outside the card can reach the dub button
	 * directly.
	 */
	@BindView(R.id.dub_bt)
	public TextView mDubBt;

	/**
	 * Both setData overloads write preview_count into it, followed by a fixed suffix.
	 */
	@BindView(R.id.count)
	TextView mCount;

	private View view;
	private Context context;

    public SectionCard8(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SectionCard8(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SectionCard8(final Context context) {
        super(context);
        init(context);
    }

    /**
     * Every constructor calls this, so the views are bound and the indicator listeners are in
     * place before any setData call.
     */
    private void init(final Context context){
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.section_card_8_0, this, true);
		ButterKnife.bind(this, view);
		
		mMoyinIndicator.setVisibility(View.VISIBLE);
		mMoyinIndicator.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTipPopupWin = new TipsPopupWin(context, "moyin");
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				
				
				// Centres the popup 7dp right of the button's left edge, with its bottom at the
				// button's top. For example, a button at (600, 1200), a 408x106 px popup and 7dp =
				// 14 px give (410, 1094).
				mTipPopupWin.showAtLocation(v,
						Gravity.NO_GRAVITY, location[0]
								- mTipPopupWin.getWidth() / 2 + DisplayAdapter.dip2px(context, 7), location[1]
								- mTipPopupWin.getHeight());
				
				mTipPopupWin.update();
			}
		});;
		mCategoryRole.setVisibility(View.VISIBLE);
		mCategoryRole.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTipPopupWin = new TipsPopupWin(context, "roles");
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				
				
				mTipPopupWin.showAtLocation(v,
						Gravity.NO_GRAVITY, location[0]
								- mTipPopupWin.getWidth() / 2 + DisplayAdapter.dip2px(context, 7), location[1]
								- mTipPopupWin.getHeight());
				
				mTipPopupWin.update();
			}
		});;

    }

	public void setData(final Section section) {

		// Screen width less the image, two role widths and seven margins bounds the title. For
		// example, 720 − 200 − 2×40 − 7×10 = 370 px.
		int width = DisplayAdapter.getWidthPixels() - getResources().getDimensionPixelSize(R.dimen.section_img_width) - getResources().getDimensionPixelSize(R.dimen.collection_margin) * 4;
		width -= getResources().getDimensionPixelSize(R.dimen.section_role_width)*2;
		width -= getResources().getDimensionPixelSize(R.dimen.collection_margin)*3;
		mTitle.setMaxWidth(width);

		if (!TextUtils.isEmpty(section.movie_name)) {
			mFrom.setText(String.format(context.getString(R.string.from_info), section.movie_name));
		} else {
			mFrom.setText(context.getString(R.string.from_info_no));
		}

		if (section.has_bg_audio == 0) {
			mMoyinIndicator.setVisibility(View.GONE);
		} else {
			mMoyinIndicator.setVisibility(View.VISIBLE);
		}

		if (section.has_multi_role == 0) {
			mCategoryRole.setVisibility(View.GONE);
		} else {
			mCategoryRole.setVisibility(View.VISIBLE);
		}

		mTitle.setText(section.name);
		mSectionPhoto.setImageURI(Uri.parse(section.getThumbnail_260x160()));
		// preview_count is concatenated as it is, so a count of 0 still shows "0" with the suffix.
		mCount.setText(section.preview_count + "人参与");

		// Overwrites any listener already on the root, which is why setOnCardOnClickListener has
		// to come afterwards.
		mRootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});

	}


	/**
	 * Unlike the Section overload, this one hides the bottom line, rebuilds the tag row and keeps
	 * the root's existing click listener.
	 */
	public void setData(final SectionItem section) {

		int width = DisplayAdapter.getWidthPixels() - getResources().getDimensionPixelSize(R.dimen.section_img_width) - getResources().getDimensionPixelSize(R.dimen.collection_margin) * 4;
		width -= getResources().getDimensionPixelSize(R.dimen.section_role_width)*2;
		width -= getResources().getDimensionPixelSize(R.dimen.collection_margin)*3;
		mTitle.setMaxWidth(width);

		mBottomLine.setVisibility(View.INVISIBLE);

		if (!TextUtils.isEmpty(section.movie_name)) {
			mFrom.setText(String.format(context.getString(R.string.from_info), section.movie_name));
		} else {
			mFrom.setText(context.getString(R.string.from_info_no));
		}

		if (section.has_bg_audio == 0) {
			mMoyinIndicator.setVisibility(View.GONE);
		} else {
			mMoyinIndicator.setVisibility(View.VISIBLE);
		}

		if (section.has_multi_role == 0) {
			mCategoryRole.setVisibility(View.GONE);
		} else {
			mCategoryRole.setVisibility(View.VISIBLE);
		}

		mCount.setText(section.preview_count + "人参与");

		mTitle.setText(section.name);
		// The image changes only when thumbnail is non-null; it is first converted to its 260x160
		// variant.
		if (section.thumbnail != null){
			String url = DisplayAdapter.getThumbnailBySize(section.thumbnail,"260x160");
			mSectionPhoto.setImageURI(Uri.parse(url));
		}

		// Removing old children first keeps a rebound card from showing two tag rows. A new
		// TipCard is added only for a non-empty tag list.
		mDifficultyIndicator.removeAllViews();
		TipCard card = new TipCard(context);
		if (section != null && section.tags != null && section.tags.size() > 0){
			card.addTips(section.tags);
			mDifficultyIndicator.addView(card);
		}

	}


	/**
	 * Skipped while mRootView is null; otherwise clicks are handled by the inner root view.
	 */
	public void setOnCardOnClickListener(OnClickListener l) {
		if (mRootView != null) {
			mRootView.setOnClickListener(l);
		}
	}
	
	/**
	 * Reassigned on every indicator click, so it refers to the latest popup only.
	 */
	private TipsPopupWin mTipPopupWin;
	
	private class TipsPopupWin extends PopupWindow{
		private ImageView mMoyinTip;;
		private ImageView mTeachTip;;
		private ImageView mRolesTip;;
		
		private View mTipView;
		
		public TipsPopupWin(Context context,String type){
			super(context);
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mTipView = inflater.inflate(R.layout.section_tips, null);
			mMoyinTip = (ImageView)mTipView.findViewById(R.id.moyinTip);;
			mTeachTip = (ImageView)mTipView.findViewById(R.id.teachTip);;
			mRolesTip = (ImageView)mTipView.findViewById(R.id.rolesTip);;
			
			setOutsideTouchable(true);
			setContentView(mTipView);
			setWidth( DisplayAdapter.dip2px(context, 204));
			setHeight( DisplayAdapter.dip2px(context, 53));
			// Together with setOutsideTouchable, this background lets a touch outside the popup
			// dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			
			// A null type throws here. Any value other than the three names reveals no tip image.
			if (type.equals("moyin")) {
				mMoyinTip.setVisibility(View.VISIBLE);
			}else if (type.equals("teach")) {
				mTeachTip.setVisibility(View.VISIBLE);
			}else if (type.equals("roles")) {
				mRolesTip.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public static interface EventListener {
		public void onClickCallBack();
	}

	EventListener eventListener;
	public void setEventListener(EventListener eventListener) {
		this.eventListener = eventListener;
	}
	
	/**
	 * The resource id goes to the inner root view, not to the card.
	 */
	public void setBackground(int id){
		mRootView.setBackgroundResource(id);
	}
	
	/**
	 * Recolours only the inner root view.
	 */
	@Override
	public void setBackgroundColor(int id){
		mRootView.setBackgroundColor(id);
	}
}
