/*
 * Shows the user's favorites as three swipeable pages under a scrolling tab strip, with each page
 * built as a ShowContentFragment and the strip's titles and count taken from menus. The referer
 * extra read in onCreate selects the NEW_ variant of each page type and hides the edit button. It
 * also makes onActivityResult hand a chosen section back to the caller; otherwise a result replays
 * a play click on the row at the application-wide selected position. Fragments are kept weakly in
 * mPageMap by page index, and the edit button, page changes and results all look them up there.
 */
package com.gallabex.me.ui.myfavorite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallabex.me.R;
import com.gallabex.me.core.MEApplication;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.section.SectionItem;
import com.gallabex.me.ui.ActionBarBaseActivity;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.microblog.MaterialPreviewActivity;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MyFavoritesActivity extends ActionBarBaseActivity implements
		IndicatorViewPager.OnIndicatorPageChangeListener {
	/**
	 * These are the keys of the result extras sent back from onActivityResult; only
	 * REQUEST_FAV_SECTION is used as a type value here.
	 */
	public static final String REQUEST_MY_FAV_TYPE = "request_my_fav_type";
	public static final String REQUEST_MY_FAV_DATA = "request_my_fav_data";

	public static final String REQUEST_FAV_SECTION = "request_fav_section";
	public static final String REQUEST_FAV_PROGRAM = "request_fav_program";
	public static final String REQUEST_FAV_DUBSHOW = "request_fav_dubshow";

	/**
	 * The extra key is read in onCreate. When its value equals REFERER_NEW_MICROBLOG, the edit
	 * button is hidden, pages use NEW_ types and results are forwarded to the caller.
	 */
	public static final String REFERER = "referer";
	public static final String REFERER_NEW_MICROBLOG = "referer_new_microblog";

	@BindView(R.id.myfavorities_return_view)
	FrameLayout mMyfavoritiesReturnView;
	@BindView(R.id.myfavorities_main_viewPager)
	ViewPager mMyfavoritiesMainViewPager;
	@BindView(R.id.myfavorities_main_indicator)
	ScrollIndicatorView mMyfavoritiesMainIndicator;
	@BindView(R.id.edit)
	TextView mEdit;
	@BindView(R.id.editbtn)
	RelativeLayout mEditbtn;

	@BindView(R.id.sectionListPlaceHolder)
	public FrameLayout mSectionListPlaceHolder;
	private long mSectionId;

	/**
	 * Holds the index of the tab last fully selected, set when a tab transition reaches 1.
	 * onActivityResult and getViewForTab read it.
	 */
	private int mSelectedItem = 0;

	IndicatorViewPager indicator;
	LayoutInflater inflater;

	/**
	 * Maps a page index to its weakly held fragment and is filled lazily by getFragmentForPage. A
	 * lookup can miss for a page not yet created, and a reference can be empty once the fragment
	 * is collected, so every reader checks both.
	 */
	HashMap<Integer, WeakReference<BaseFragment>> mPageMap = new HashMap<Integer, WeakReference<BaseFragment>>();

	@OnClick({ R.id.myfavorities_return_view })
	public void onClick(View v) {
		finish();
	}

	/**
	 * Holds the string resource ids of the tab titles. Its length is the page count, and
	 * getFragmentForPage builds pages only for indexes 0 to 2, so a new title needs a matching
	 * case there.
	 */
	private int[] menus = {R.string.fav_section_title, R.string.fav_dub_title, R.string.my_fav_microblog_title};

	/**
	 * Toggled by the edit button. currentPageNum mirrors the page last reported by
	 * onIndicatorPageChange and starts at 0.
	 */
	boolean isDeleteState = false;
	int currentPageNum = 0;

	/**
	 * Starts as an empty string so the equals checks have a value when no referer extra is passed.
	 */
	private String mReferer = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfavorities_main);
		ButterKnife.bind(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey(REFERER))
				mReferer = bundle.getString(REFERER);
		}
		// init must follow ButterKnife.bind because it uses the bound indicator, pager and edit
		// views.
		init();
		initListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// In referer mode, a result code equal to VIDEO_REQUEST_SEARCH with non-null data closes
		// this screen and passes the returned section as a string under REQUEST_MY_FAV_DATA.
		// Without a section extra, the result intent carries no extras.
		if (mReferer.equals(REFERER_NEW_MICROBLOG)) {
			if (resultCode == MaterialPreviewActivity.VIDEO_REQUEST_SEARCH) {
				Intent intent = new Intent();
				if (data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						if (bundle.containsKey("section")) {
							intent.putExtra(REQUEST_MY_FAV_TYPE,
									REQUEST_FAV_SECTION);
							intent.putExtra(REQUEST_MY_FAV_DATA, String.valueOf(bundle.get("section")));
						}
					}
					setResult(21, intent);
					finish();
				}
			}
		} else {
			// Otherwise, a selected position above -1 makes the play button of that row in the
			// selected page click again, if the fragment and row holder are still reachable. For
			// example, position 3 on page 0 clicks the section adapter's holder stored under key
			// 3.
			if (MEApplication.get().gSelectedItemPosition > -1) {
				WeakReference<BaseFragment> weak = mPageMap.get(mSelectedItem);
				if (weak == null)
					return;
				BaseFragment dfrag = weak.get();
				if (dfrag != null && dfrag instanceof ShowContentFragment) {
					ShowContentFragment fragment = (ShowContentFragment) dfrag;

					// SECTIONTYPE reads the sections adapter and DUBSHOWTYPE reads the dub show
					// adapter. Any other type does nothing here.
					if (fragment.mShowType == ShowContentFragment.SECTIONTYPE) {
						HashMap<Long, WeakReference<MyfavoriteSectionsAdapter.ViewHolder>> sectionMap = fragment.sectionsAdapter
								.getSectionWeakViewMap();
						// The position is held as a long so get boxes it to Long, matching the
						// map's key type; an Integer key would never be equal to a Long.
						long position = MEApplication.get().gSelectedItemPosition;
						if (sectionMap != null && sectionMap.get(position) != null) {
							WeakReference<MyfavoriteSectionsAdapter.ViewHolder> viewWeakHolder = sectionMap
									.get(position);
							MyfavoriteSectionsAdapter.ViewHolder viewHolder = viewWeakHolder.get();

							if (viewHolder != null) {
								viewHolder.mVideoPlayBtn.performClick();
							}
						}

					} else if (fragment.mShowType == ShowContentFragment.DUBSHOWTYPE) {
						HashMap<Long, WeakReference<DubShowAdapter.DubShowViewHolder>> dubshowMap = fragment.dubShowAdapter
								.getSectionWeakViewMap();

						long position = MEApplication.get().gSelectedItemPosition;
						if (dubshowMap != null && dubshowMap.get(position) != null) {
							WeakReference<DubShowAdapter.DubShowViewHolder> viewWeakHholder = dubshowMap
									.get(position);
							DubShowAdapter.DubShowViewHolder viewHolder = viewWeakHholder.get();

							if (viewHolder != null) {
								viewHolder.mItemVideoPlayBtn.performClick();
							}
						}
					}
				}
			}
		}
	}

	protected void init() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}

		mMyfavoritiesMainIndicator.setOnTransitionListener(new MyOnTransitionListener().setColorId(this,
				R.color.dubbing_show_tab_selected, R.color.dubbing_show_tab_normal));
		// Keeps one page on each side of the visible one alive in the pager.
		mMyfavoritiesMainViewPager.setOffscreenPageLimit(1);

		indicator = new IndicatorViewPager(mMyfavoritiesMainIndicator,
				mMyfavoritiesMainViewPager);

		// getViewForTab uses this inflater, so it is set before the adapter is attached.
		inflater = LayoutInflater.from(this);
		indicator.setAdapter(new CatalogAdapter(getSupportFragmentManager()));
		indicator.setOnIndicatorPageChangeListener(this);

		if (mReferer.equals(REFERER_NEW_MICROBLOG)) {
			mEditbtn.setVisibility(View.GONE);
		} else {
			mEditbtn.setVisibility(View.VISIBLE);
		}

		mEditbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each tap flips the edit/done label and refreshes only the current page. A
				// ShowContentFragment also stops its video.
				isDeleteState = !isDeleteState;
				if (isDeleteState) {
					mEdit.setText(getResources().getString(R.string.fav_done));
				} else {
					mEdit.setText(getResources().getString(R.string.fav_edit));
				}
				WeakReference<BaseFragment> weak = mPageMap
						.get(currentPageNum);
				if (weak == null)
					return;
				BaseFragment dfrag = weak.get();
				if (dfrag != null && dfrag instanceof ShowContentFragment) {
					ShowContentFragment fragment = (ShowContentFragment) dfrag;
					fragment.notifyDataSetChanged();
					fragment.stopVideo();
				} else if (dfrag != null
						&& dfrag instanceof WordContentFragment) {
					WordContentFragment fragment = (WordContentFragment) dfrag;
					fragment.notifyDataSetChanged();
				}
			}
		});

	}

	private void initListener() {
    }

	/**
	 * Colors the tab title and underline as the strip scrolls. percent 1 marks a tab fully
	 * selected and 0 fully deselected, while values in between are handled only by the parent
	 * listener.
	 */
	class MyOnTransitionListener extends OnTransitionTextListener {
		private TextView textView;
		private ImageView bottom;

		@Override
		public TextView getTextView(View tabItemView, int position) {
			TextView textView = (TextView) tabItemView
					.findViewById(R.id.program_tab_name);
			return textView;
		}

		@Override
		public void onTransition(View view, int position, float percent) {
			super.onTransition(view, position, percent);
			TextView textView = getTextView(view, position);

			// Remembers the selected tab's underline and title so computeScroll can reapply the
			// selected look on each scroll frame.
			if (percent == 1) {
				mSelectedItem = position;

				view.findViewById(R.id.course_tab_bottom)
						.setBackgroundResource(
								R.drawable.pic_performance_tablebar_cursor_bg_fix);
				bottom = (ImageView) view.findViewById(R.id.course_tab_bottom);
				this.textView = textView;
				textView.setTextColor(getResources().getColor(
						R.color.dubbing_show_tab_selected));
			}
			if (percent == 0) {
				view.findViewById(R.id.course_tab_bottom).setBackgroundResource(
						R.drawable.course_tab_top_bottom_bg);
				textView.setTextColor(getResources().getColor(
						R.color.dubbing_show_tab_normal));
			}
		}

		@Override
		public void computeScroll() {
			if (bottom != null) {
				bottom.setBackgroundResource(R.drawable.pic_performance_tablebar_cursor_bg_fix);
			}

			if (textView != null) {
				textView.setTextColor(getResources().getColor(
						R.color.dubbing_show_tab_selected));
			}
		}

	}

	class ViewHolder {
		@BindView(R.id.program_tab_name)
		TextView mCatName;
		@BindView(R.id.course_left_bottom)
		ImageView mCourseLeftBottom;
		@BindView(R.id.course_right_bottom)
		ImageView mCourseRightBottom;
		@BindView(R.id.course_tab_bottom)
		ImageView mCourseTabBottom;
		@BindView(R.id.content_view)
		LinearLayout mContentView;

		ViewHolder(View itemView) {
			ButterKnife.bind(this, itemView);
		}

	}

	private class CatalogAdapter extends
			IndicatorViewPager.IndicatorFragmentPagerAdapter implements
			ShowContentFragment.EventListener {

		public CatalogAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return menus.length;
		}

		public Object getItem(int position) {
			return MyFavoritesActivity.this.getResources().getString(menus[position]);
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {

			// Each tab gets an equal share of the screen width with wrapped height, since -2 is
			// WRAP_CONTENT. For example, 1080 px over 3 tabs gives 360 px per tab.
			String catalog = (String) getItem(position);

			ViewHolder holder;
			// Reuses the holder stored as the tag of a recycled tab view, and inflates only when
			// no view is passed.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.myfavorities_tab_top,
						container, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			int widthAll = DisplayAdapter.getWidthPixels();
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
					widthAll / getCount(), -2);
			holder.mContentView.setLayoutParams(l);
			holder.mCatName.setText(catalog);

			// The underline follows mSelectedItem, so tabs rebuilt later keep the selected look.
			if (mSelectedItem == position) {
				holder.mCourseTabBottom.setBackgroundResource(R.drawable.pic_performance_tablebar_cursor_bg_fix);
			} else {
				holder.mCourseTabBottom.setBackgroundResource(R.drawable.course_tab_top_bottom_bg);
			}

			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Returns the cached fragment while its weak reference still holds it. Otherwise it
			// creates the page for this index and stores a fresh reference, replacing an empty
			// one.
			BaseFragment resultFragment = null;
			WeakReference<BaseFragment> weak = mPageMap.get(position);
			if (weak != null) {
				resultFragment = weak.get();
			}
			if (resultFragment == null) {
				switch (position) {
				case 0:
					// 我的配音框
					resultFragment = new ShowContentFragment();

					((ShowContentFragment) resultFragment)
							.setEventListener(this);
					if (mReferer.equals(REFERER_NEW_MICROBLOG)) {
						((ShowContentFragment) resultFragment).setmShowType(ShowContentFragment.NEW_SECTIONTYPE);
					} else {
						((ShowContentFragment) resultFragment).setmShowType(ShowContentFragment.SECTIONTYPE);
					}
					break;
				case 1:
					// 我的秀
					resultFragment = new ShowContentFragment();
					if (mReferer.equals(REFERER_NEW_MICROBLOG)) {
						((ShowContentFragment) resultFragment).setmShowType(ShowContentFragment.NEW_DUBSHOWTYPE);
					} else {
						((ShowContentFragment) resultFragment).setmShowType(ShowContentFragment.DUBSHOWTYPE);
					}
					break;
				case 2:
					// 微博
					resultFragment = new ShowContentFragment();
					if (mReferer.equals(REFERER_NEW_MICROBLOG)) {
						((ShowContentFragment) resultFragment).setmShowType(ShowContentFragment.NEW_EXPLAINTYPE);
					} else {
						((ShowContentFragment) resultFragment).setmShowType(ShowContentFragment.EXPLAINTYPE);
					}
					break;
				}
				weak = new WeakReference<BaseFragment>(resultFragment);
				mPageMap.put(position, weak);
			}
			return resultFragment;
		}

		@Override
		public void share(SectionItem item) {
			// Keeps only the section id of the shared item.
			mSectionId = item.section_id;
		}

	}

	@Override
	public void onIndicatorPageChange(int preItem, int currentItem) {
		// 滑动viewpager
		currentPageNum = currentItem;
		// Entering page 0 clears the application-wide collection of previewed sections.
		if( currentItem == 0 )
		{
			MEApplication.get().gPreviewedSections.clear();
		}

		// Stops video on the page being left, then refreshes the page arrived at. A page with no
		// map entry is skipped.
		WeakReference<BaseFragment> weak = mPageMap.get(preItem);
		if (weak != null) {
			BaseFragment dfrag = weak.get();
			if (dfrag != null && dfrag instanceof ShowContentFragment) {
				((ShowContentFragment) dfrag).stopVideo();
			}
		}

		weak = mPageMap.get(currentItem);
		if (weak == null) {
			return;
		} else {
			BaseFragment dfrag = weak.get();
			if (dfrag != null && dfrag instanceof ShowContentFragment) {
				ShowContentFragment fragment = (ShowContentFragment) dfrag;
				fragment.notifyDataSetChanged();
			} else if (dfrag != null
					&& dfrag instanceof WordContentFragment) {
				WordContentFragment fragment = (WordContentFragment) dfrag;
				fragment.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
