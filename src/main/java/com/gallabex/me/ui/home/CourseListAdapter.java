/*
 * Backs a two-column list of courses in which each list row shows two neighbouring courses from
 * one list kept in descending sn order. A map from id to course keeps duplicates out. getView
 * binds row n to courses 2n and 2n+1. displayImage sets cell sizes and coloured placeholders, then
 * starts image loads through PicassoEx. Loads are skipped while the list flings, and the scroll
 * listener installed by attachToListView re-runs displayImage for the visible rows once flinging
 * stops. A shared touch listener darkens a mask over the pressed cell.
 */
package com.gallabex.me.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallabex.me.R;
import com.gallabex.me.dao.Course;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.transformations.ScaleFitHeightTransformation;
import com.gallabex.me.ui.course.SectionListActivity;
import com.gallabex.me.util.ColorfulPlaceHolder;
import com.midetia.utils.SimpleEntry;
import com.squareup.picasso.PicassoEx;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CourseListAdapter extends BaseAdapter {
	private static final String TAG = "HomeCourseListAdapter";
	/**
	 * Keyed by course id. add checks it so that a course already present is not inserted again,
	 * and every removal from orderedList must also remove the matching key here.
	 */
	HashMap<Integer, Course> loadedCourseMap = new HashMap<Integer, Course>();
	LinkedList<Map.Entry<Integer, Course>> orderedList = new LinkedList<Map.Entry<Integer, Course>>(); // 顺序列表，兼容排序，删除和添加。
	public static final String IMAGEVIEW_TAG = "ImageView";
	public static final String IMAGEVIEW_MASK_TAG = "ImageViewMask";
	ImageViewTouchListener imageViewTouchListener = new ImageViewTouchListener();
	/**
	 * Last scroll state reported by the list; displayImage reads it to hold back network loads
	 * during a fling.
	 */
	int scroll_state = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	Context context;
	int itemWidth = -1;
	int itemHeight = -1;

	public class ViewHolder {
		@ViewInject(id = R.id.left_root)
		LinearLayout itemRoot1;

		@ViewInject(id = R.id.right_root)
		LinearLayout itemRoot2;

		@ViewInject(id = R.id.imageView1)
		ImageView imageView1;

		@ViewInject(id = R.id.personal_home_usrtitle_icon)
		ImageView imageView2;

		@ViewInject(id = R.id.course_name1)
		TextView courseName1;

		@ViewInject(id = R.id.course_name2)
		TextView courseName2;

		@ViewInject(id = R.id.new_indicator1)
		ImageView new_indicator1;

		@ViewInject(id = R.id.new_indicator2)
		ImageView new_indicator2;

		@ViewInject(id = R.id.moyin_indicator1)
		ImageView moyin_indicator1;

		@ViewInject(id = R.id.moyin_indicator2)
		ImageView moyin_indicator2;

		@ViewInject(id = R.id.role_indicator1)
		ImageView role_indicator1;

		@ViewInject(id = R.id.role_indicator2)
		ImageView role_indicator2;

		@ViewInject(id = R.id.middle_space)
		View middle_space;

		Course course1;
		Course course2;
	}

	public CourseListAdapter(Context context, int itemWidth) {
		this.context = context;
		this.itemWidth = itemWidth;
		// For example, a width of 540 gives a height of 300.
		itemHeight = (int) (itemWidth / 1.8); // 按 1.8 的宽高比计算条目高度
	}

	public void attachToListView(final PullToRefreshListView ptr) {
		ptr.setAdapter(this);
		ptr.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				scroll_state = scrollState;
				if (scroll_state != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					ListView listView = ptr.getRefreshableView();
					for (int i = 0; i < listView.getChildCount(); i++) {
						View child = listView.getChildAt(i);
						// Child positions include header views, so the header count is subtracted
						// to get the adapter row; a negative result belongs to a header and is
						// skipped.
						int pos = listView.getPositionForView(child) - listView.getHeaderViewsCount();
						if (pos >= 0 && pos <= getCount() && child.getTag() != null && (child.getTag() instanceof ViewHolder)) {
							ViewHolder vh = (ViewHolder) child.getTag();
							displayImage(vh, pos);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

		});

	}

	@Override
	public int getCount() {
		// Two courses per row, rounded up for an odd count: 5 courses give round(2.5) = 3 rows,
		// and the last row has only a left cell.
		return Math.round(orderedList.size() / 2.0f);
	}

	@Override
	public Object getItem(int position) {
		// Takes an index into the course list, not a row number; getView passes 2n and 2n+1 for
		// row n.
		return orderedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Course fCourse1, fCourse2;
		// The left cell always exists, because row n < ceil(size/2) implies 2n < size; the right
		// cell is filled only when 2n+1 is in range.
		Course course1 = ((Map.Entry<Integer, Course>) getItem(position * 2)).getValue();
		Course course2 = null;
		if (position * 2 + 1 < orderedList.size()) {
			course2 = ((Map.Entry<Integer, Course>) getItem(position * 2 + 1)).getValue();
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_lessons_list_item, parent, false);
			// The holder's fields are bound by their ViewInject ids. The touch listener is
			// attached once per inflated view and stays through recycling.
			FinalActivity.initInjectedView(viewHolder, convertView);

			viewHolder.itemRoot1.setOnTouchListener(imageViewTouchListener);
			viewHolder.itemRoot2.setOnTouchListener(imageViewTouchListener);

			convertView.setTag(viewHolder);
		} else {
			// A recycled view keeps the holder from its first inflation, so the new holder built
			// above is dropped here.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (course1 != null) {

			fCourse1 = course1;
			fCourse2 = course2;

			// The listeners are replaced on each bind so that a recycled row opens the course it
			// now shows; the course id goes to the section list with request code 1.
			viewHolder.itemRoot1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fCourse1 != null) {
						Intent intent = new Intent(context, SectionListActivity.class);
						intent.putExtra("course_id", fCourse1.getId());
						((Activity) context).startActivityForResult(intent, 1);
					}
				}
			});

			viewHolder.itemRoot2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (fCourse2 != null) {
						Intent intent = new Intent(context, SectionListActivity.class);
						intent.putExtra("course_id", fCourse2.getId());
						((Activity) context).startActivityForResult(intent, 1);
					}
				}
			});

			viewHolder.course1 = course1;
			viewHolder.course2 = course2;
			displayImage(viewHolder, position);

			if (viewHolder.course1 != null) {
				viewHolder.courseName1.setText(viewHolder.course1.getName());
			}

			if (viewHolder.course2 != null) {
				viewHolder.courseName2.setText(viewHolder.course2.getName());
			} else {
				viewHolder.courseName2.setText("");
			}

			// A missing insert time falls back to a fixed old date, so the comparisons below need
			// no null checks.
			Date insertTime1 = (course1.getInsertTime() == null) ? new Date(1990, 12, 12, 12, 12) : course1.getInsertTime();
			Date insertTime2 = (course2 == null || course2.getInsertTime() == null) ? new Date(1990, 12, 12, 12, 12) : course2.getInsertTime();

			Date now = new Date();

			// Compares only the day of the month and the month, not the year.
			if (now.getDate() <= insertTime1.getDate() && now.getMonth() <= insertTime1.getMonth()) {
				viewHolder.new_indicator1.setVisibility(View.VISIBLE);
			} else {
				viewHolder.new_indicator1.setVisibility(View.GONE);
			}

			if (now.getDate() <= insertTime2.getDate() && now.getMonth() <= insertTime2.getMonth()) {
				viewHolder.new_indicator2.setVisibility(View.VISIBLE);
			} else {
				viewHolder.new_indicator2.setVisibility(View.GONE);
			}

			// 设置默音
			if (course1.getBg_audio() > 0) {
				viewHolder.moyin_indicator1.setVisibility(View.VISIBLE);
			} else {
				viewHolder.moyin_indicator1.setVisibility(View.GONE);
			}

			if (course2 != null && course2.getBg_audio() > 0) {
				viewHolder.moyin_indicator2.setVisibility(View.VISIBLE);
			} else {
				viewHolder.moyin_indicator2.setVisibility(View.GONE);
			}

			// 设置角色朗读
			if (course1.getMulti_role() > 0) {
				viewHolder.role_indicator1.setVisibility(View.VISIBLE);
			} else {
				viewHolder.role_indicator1.setVisibility(View.GONE);
			}

			if (course2 != null && course2.getMulti_role() > 0) {
				viewHolder.role_indicator2.setVisibility(View.VISIBLE);
			} else {
				viewHolder.role_indicator2.setVisibility(View.GONE);
			}

			//去掉new 标签
			viewHolder.new_indicator1.setVisibility(View.GONE);
			viewHolder.new_indicator2.setVisibility(View.GONE);

		}

		return convertView;
	}

	public void displayImage(ViewHolder finalViewHolder, final int position) {
		// Sets both cell heights to the aspect-ratio height from the constructor before any image
		// loads.
		finalViewHolder.itemRoot1.getLayoutParams().height = itemHeight; // 此处设置图片的大小
		finalViewHolder.itemRoot2.getLayoutParams().height = itemHeight;

		finalViewHolder.imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP); // 注意，此处并不是固定大小，而是把宽度填充，然后高度多出来的部分切掉。
		finalViewHolder.imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// Placeholders are chosen by course index, so each cell keeps a steady colour while its
		// image loads or after a fling skips the load.
		finalViewHolder.imageView1.setImageResource(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(position * 2));
		finalViewHolder.imageView2.setImageResource(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(position * 2 + 1));

		// Each image view stores its course as its tag; the right one gets null when the row has
		// no second course.
		finalViewHolder.imageView1.setTag(finalViewHolder.course1);
		finalViewHolder.imageView2.setTag(finalViewHolder.course2);

		String imgurl = null;
		// Key into the thumbnail JSON that selects one size variant of the image URL.
		String imgKey = "302x199";

		if (finalViewHolder.course1 != null && finalViewHolder.course1.getThumbnail() != null) {
			imgurl = GsonHelper.getAsString(finalViewHolder.course1.getThumbnail(), imgKey);
			if (scroll_state != AbsListView.OnScrollListener.SCROLL_STATE_FLING)
				fillImageView(finalViewHolder.imageView1, imgurl, position * 2);
		}

		if (finalViewHolder.course2 != null) {
			finalViewHolder.itemRoot2.setVisibility(View.VISIBLE);
			imgurl = (finalViewHolder.course2.getThumbnail() == null) ? null : GsonHelper.getAsString(finalViewHolder.course2.getThumbnail(), imgKey);

			if (scroll_state != AbsListView.OnScrollListener.SCROLL_STATE_FLING)
				fillImageView(finalViewHolder.imageView2, imgurl, position * 2 + 1);
		} else {
			finalViewHolder.courseName2.setText("");
			// INVISIBLE rather than GONE keeps the empty right cell's space, so the left cell
			// stays at half the width.
			finalViewHolder.itemRoot2.setVisibility(View.INVISIBLE); // 如果是奇数栏，右边则至少有一栏是看不见的。
		}
	}

	public void fillImageView(ImageView imageView, String imgurl, int position) {
		// A course without a thumbnail URL keeps the placeholder set by displayImage.
		if (imageView == null || TextUtils.isEmpty(imgurl)) {
			return;
		}

		// The same placeholder resource is used while loading and on failure; the transformation
		// scales the image to itemHeight.
		PicassoEx.with(context).load(imgurl).error(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(position)).placeholder(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(position)).transform(new ScaleFitHeightTransformation(imgurl, itemHeight)).into(imageView);
	}

	public List<Map.Entry<Integer, Course>> getListWithOrder() {
		// Returns the live list, so a caller's changes reach the adapter directly, without a
		// notify.
		return orderedList;
	}

	public void add(Course course) {
		if (loadedCourseMap.get(course.getId()) == null) {// 尚未加载过
			loadedCourseMap.put(course.getId(), course);
			int pos = 0;
			// Scans from the end for the last course with a larger sn and inserts after it,
			// keeping sn descending. With sns 9, 5, 3, a course with sn 4 goes to index 2. One
			// with sn 5 goes to index 1, ahead of the existing 5. One with sn 10 matches nothing
			// and goes to the front.
			for (int i = orderedList.size() - 1; i >= 0; i--) {
				if (course.getSn() < orderedList.get(i).getValue().getSn()) {
					pos = i + 1;
					break;
				}
			}
			orderedList.add(pos, new SimpleEntry(course.getId(), course));
		}
		// Notifies even when the course was a duplicate and nothing changed.
		notifyDataSetChanged();
	}

	public void addHistoryItem(Course course) {
		// Drops the first entry and its map key before adding, so a non-empty list keeps the same
		// size. Because the key is removed first, the dropped course can be added back.
		if (orderedList.size() > 0)
			loadedCourseMap.remove(orderedList.remove(0).getKey());
		add(course);
	}

	public void clear() {
		orderedList.clear();
		loadedCourseMap.clear();
		notifyDataSetChanged();
	}

	public int getCourseCount() {
		return orderedList.size();
	}

	/**
	 * One instance serves every cell. The weak reference lets the last pressed mask be cleared on
	 * release without keeping a detached view alive.
	 */
	class ImageViewTouchListener implements View.OnTouchListener {

		WeakReference<View> touchedView;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (v instanceof ViewGroup) {

				View img = null;

				// Each cell holds one image and one mask, so the first id that resolves inside the
				// touched cell is used.
				img = v.findViewById(R.id.imageView1);

				if (img == null)
					img = v.findViewById(R.id.personal_home_usrtitle_icon);

				View mask = null;

				mask = v.findViewById(R.id.imageView1_mask);

				if (mask == null)
					mask = v.findViewById(R.id.imageView2_mask);

				if (img != null && mask != null) {

					// Sizes the mask to the image so the tint covers it exactly.
					mask.setMinimumWidth(img.getWidth());
					mask.setMinimumHeight(img.getHeight());
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mask.setBackgroundColor(context.getResources().getColor(R.color.half_transparent));
						touchedView = new WeakReference<View>(mask);
					} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
						int color = context.getResources().getColor(R.color.transparent);
						mask.setBackgroundColor(color);
						if (touchedView != null && touchedView.get() != null) {
							touchedView.get().setBackgroundColor(color);
						}
					}
				}
			}
			// Returning false leaves the event unconsumed, so the cell's click listener still
			// runs.
			return false;
		}

	}

}
