/*
 * Shows one section as a card with a thumbnail, title, source line, duration, two indicator
 * buttons and a tag row, built by inflating section_card_item into itself and binding the child
 * views with ButterKnife. Every constructor goes through init, which inflates and binds the views
 * and wires each indicator button to open a tip popup above itself. Callers then fill the card
 * with one of two setData overloads, one for each data type. The Section overload replaces the
 * root view's click listener with a no-op, so setOnCardOnClickListener has to be called after it.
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
import com.gallabex.me.widget.ResourceUtils;

public class SectionCard extends LinearLayout {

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


    /**
     * Public, and both setData overloads set it to INVISIBLE, so a caller that wants it shown must
     * do so after binding data.
     */
    @BindView(R.id.bottom_line)
    public View mBottomLine;

	@BindView(R.id.rootView)
	RelativeLayout mRootView;

	@BindView(R.id.timeLength)
	TextView mTimeLength;

	/**
	 * Because the layout is attached to this card, inflate returns the card itself, and
	 * ButterKnife then searches it for the bound ids.
	 */
	private View view;
	private Context context;

    public SectionCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SectionCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SectionCard(final Context context) {
        super(context);
        init(context);
    }

    /**
     * Shared by all three constructors, so the bound fields are set before any other method can
     * run.
     */
    private void init(final Context context){
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.section_card_item, this, true);
		ButterKnife.bind(this, view);
		
		// Both indicators start visible, and setData later hides either one when its flag is 0.
		mMoyinIndicator.setVisibility(View.VISIBLE);
		mMoyinIndicator.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTipPopupWin = new TipsPopupWin(context, "moyin");
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				
				
				// The popup's left is the button's left minus half the popup width plus 7dp, which
				// centres it 7dp right of the button's left edge. Its top is the button's top
				// minus the popup height, so it sits directly above the button. For example, a
				// button at (500, 900), a 400x100 px popup and 7dp = 14 px give (314, 800).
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
				// Same placement as the other indicator, but the popup is built with the "roles"
				// type, so it reveals a different tip image.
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


	// Formats a duration in milliseconds as mm:ss
	private String setTime(int len){
		// Integer division drops leftover milliseconds and minutes are not capped at 59. For
		// example, 125000 gives 2 and 125 % 60 = 5, so "02:05", while 3725000 gives "62:05".
		int minute = len / 60000;
		int second = len / 1000 % 60;
		String mstr = minute < 10 ? ("0" + minute) : ("" + minute);
		String sstr = second < 10 ? ("0" + second) : ("" + second);
		return mstr + ":" + sstr;
	}

	public void setData(final Section section) {

		// The title may use the screen width minus the image, two role widths and seven margins in
		// total. For example, 1080 − 260 − 2×48 − 7×16 = 612 px.
		int width = DisplayAdapter.getWidthPixels() - getResources().getDimensionPixelSize(R.dimen.section_img_width) - getResources().getDimensionPixelSize(R.dimen.collection_margin) * 4;
		width -= getResources().getDimensionPixelSize(R.dimen.section_role_width)*2;
		width -= getResources().getDimensionPixelSize(R.dimen.collection_margin)*3;
		mTitle.setMaxWidth(width);

		mBottomLine.setVisibility(View.INVISIBLE);

		// A null or empty movie_name falls back to the fixed from_info_no string; otherwise the
		// name fills the from_info format.
		if (!TextUtils.isEmpty(section.movie_name)) {
			mFrom.setText(String.format(context.getString(R.string.from_info), section.movie_name));
		} else {
			mFrom.setText(context.getString(R.string.from_info_no));
		}

		// The duration is shown only when an mp4 file exists. Otherwise the text is cleared.
		if (section.video_mp4 != null && section.video_mp4.file != null) {
			mTimeLength.setText(setTime(section.video_mp4.time_length));
		} else {
			mTimeLength.setText("");
		}

		// Any non-zero flag shows the indicator, not only 1.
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

		// Replaces any earlier root listener, so a listener set through setOnCardOnClickListener
		// before this call is lost.
		mRootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		ResourceUtils.getDifficultyIndicator(context, section.difficulty_level);
		// Cards get rebound, so clearing first keeps TipCards from stacking up. A TipCard is added
		// only when tags exist, so a section without tags leaves the row empty.
		mDifficultyIndicator.removeAllViews();
		TipCard card = new TipCard(context);
		if (section != null && section.tags != null && section.tags.size() > 0){
			card.addTips(section.tags);
			mDifficultyIndicator.addView(card);
		}

	}


	/**
	 * Same steps as the Section overload, with three differences: it shows time_length whenever
	 * video is non-null, it clears the title or image when the data is missing, and it leaves the
	 * root listener alone.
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

		if (section.video!=null){
			// time_length is narrowed with a plain int cast and read as milliseconds by setTime.
			mTimeLength.setText(setTime((int)section.time_length));
		} else {
			mTimeLength.setText("");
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

		// An empty name or a null thumbnail clears the title or image.
		if (!TextUtils.isEmpty(section.name)){
			mTitle.setText(section.name);
		} else {
			mTitle.setText("");
		}
		if (section.thumbnail != null){
			// DisplayAdapter turns the thumbnail into its 260x160 variant before the string is
			// parsed.
			String url = DisplayAdapter.getThumbnailBySize(section.thumbnail,"260x160");
			mSectionPhoto.setImageURI(Uri.parse(url));
		} else {
			mSectionPhoto.setImageURI((Uri) null);
		}

		mDifficultyIndicator.removeAllViews();
		TipCard card = new TipCard(context);
		if (section != null && section.tags != null && section.tags.size() > 0){
			card.addTips(section.tags);
			mDifficultyIndicator.addView(card);
		}

	}


	/**
	 * Does nothing while mRootView is null; otherwise the listener goes on the inner root view,
	 * not on the card itself.
	 */
	public void setOnCardOnClickListener(OnClickListener l) {
		if (mRootView != null) {
			mRootView.setOnClickListener(l);
		}
	}
	
	/**
	 * Holds the most recent tip popup; each indicator click replaces it with a new one.
	 */
	private TipsPopupWin mTipPopupWin;
	
	/**
	 * A fixed-size popup that shows one tip image, chosen by a type string.
	 */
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
			// PopupWindow needs a background drawable before outside touches can dismiss it, so
			// this empty drawable works together with setOutsideTouchable above.
			setBackgroundDrawable(new BitmapDrawable());
			
			// type must be non-null. Only the matching tip is made visible, an unknown type
			// reveals none, and the other images keep the visibility that section_tips gives them.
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
	 * Takes a drawable resource id and applies it to the inner root view; this overloads, and does
	 * not override, setBackground(Drawable).
	 */
	public void setBackground(int id){
		mRootView.setBackgroundResource(id);
	}
	
	/**
	 * Sends the colour to the inner root view and leaves the card's own background unchanged.
	 */
	@Override
	public void setBackgroundColor(int id){
		mRootView.setBackgroundColor(id);
	}
}
