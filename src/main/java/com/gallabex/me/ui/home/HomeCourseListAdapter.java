/*
 * Feeds a two-column course grid on the home screen to a pull-to-refresh list: courses are kept in
 * a list sorted by descending serial number, and each list row shows two consecutive courses.
 * `add` and `addHistoryItem` change the shared `loadedCourseMap`/`orderedList` pair and call
 * `notifyDataSetChanged`, which makes the list call `getCount` and `getView` again. `getView`
 * fills a recycled row through a `ViewHolder`, delegates thumbnails and cell sizing to
 * `displayImage`, and overlays a history banner on row 0 when its left course is the latest
 * visited one. A shared touch listener darkens a cell's mask while it is pressed.
 */
package com.gallabex.me.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.entities.Course;
import com.gallabex.me.entities.Section;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.ui.course.CourseActivity;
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

/**
 * Each adapter position is one row, and row p holds courses 2p and 2p+1 of `orderedList`.
 */
public class HomeCourseListAdapter extends BaseAdapter {
    public static final String IMAGEVIEW_TAG = "ImageView";

    public static final String IMAGEVIEW_MASK_TAG = "ImageViewMask";

    private static final String TAG = "HomeCourseListAdapter";


    /**
     * Indexes courses by serial number so that `add` can drop a course whose serial is already
     * present.
     */
    HashMap<Float, Course> loadedCourseMap = new HashMap<Float, Course>();

    /**
     * Display order, descending by key; the history entry's key puts it at index 0.
     */
    LinkedList<Map.Entry<Float, Course>> orderedList = new LinkedList<Map.Entry<Float, Course>>();

    Context context;

    /**
     * One listener instance serves every row, so its `touchedView` is shared across all cells.
     */
    ImageViewTouchListener imageViewTouchListener = new ImageViewTouchListener();

    Handler handler = new Handler();
    int scroll_state = OnScrollListener.SCROLL_STATE_IDLE;
    int itemWidth = -1;
    int itemHeight = -1;


    /**
     * The cell height follows a 1.8:1 width-to-height ratio; for example, `itemWidth` 540 gives
     * `itemHeight` (int) 300.0 = 300.
     */
    public HomeCourseListAdapter(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth=itemWidth;
        itemHeight = (int) (itemWidth / 1.8);
    }

    public void attachToListView(PullToRefreshListView listView) {
        listView.setAdapter(this);
    }

    /**
     * Returns the adapter's own list, so changes made through it bypass `loadedCourseMap` and are
     * not signalled by `notifyDataSetChanged`.
     */
    public List<Map.Entry<Float, Course>> getListWithOrder() {
        return orderedList;
    }

    /**
     * A repeated serial leaves both collections unchanged, but `notifyDataSetChanged` is still
     * called.
     */
    public void add(Course course) {
        if (loadedCourseMap.get(course.getSn()) == null) {
            loadedCourseMap.put(course.getSn(), course);
            int pos = 0;
            // Scans from the tail for the last key greater than the new serial and inserts just
            // after it; with keys [5,3,1] and serial 2, i=2 fails (2<1 is false), i=1 matches
            // (2<3), so pos=2 and the list becomes [5,3,2,1]. Equal keys and a new maximum fall
            // through to pos 0.
            for (int i = orderedList.size() - 1; i >= 0; i--) {
                if (course.getSn() < orderedList.get(i).getKey()) {
                    pos = i + 1;
                    break;
                }
            }
            orderedList.add(pos, new SimpleEntry<Float, Course>(
                    course.getSn(), course));

        }
        notifyDataSetChanged();
    }

    // The history item replaces any earlier history item in the first slot.
    public void addHistoryItem(Course course) {
        // `Integer.MAX_VALUE + .1f` is the float key that marks the history entry; the map slot is
        // overwritten on each call, so no duplicate check is needed.
        loadedCourseMap.put(Integer.MAX_VALUE + .1f, course);
        int pos = 0;
        // The first slot is dropped only if it holds a history item.
        if (orderedList.size() > 0 && orderedList.get(pos).getKey() == Integer.MAX_VALUE + .1f)
            orderedList.remove(pos);
        orderedList.add(pos, new SimpleEntry<Float, Course>(
                Integer.MAX_VALUE + .1f, course));
        notifyDataSetChanged();
    }

    public void clear() {
        orderedList.clear();
        loadedCourseMap.clear();
        notifyDataSetChanged();
    }

    /**
     * Counts courses, while `getCount` counts rows.
     */
    public int getCourseCount() {
        return orderedList.size();
    }

    @Override
    public int getCount() {
        // Two courses per row, rounded up: 5 courses give round(2.5) = 3 rows, 4 give 2, and 0
        // give 0.
        return Math.round(orderedList.size() / 2.f);
    }

    @Override
    public Object getItem(int position) {
        // Takes a course index rather than a row index; `getView` passes `position*2` and
        // `position*2+1`.
        return orderedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    public class ViewHolder {
        @ViewInject(id = R.id.course_name1)
        TextView courseName1;

        @ViewInject(id = R.id.course_name2)
        TextView courseName2;

        @ViewInject(id = R.id.imageView1)
        ImageView imageView1;

        @ViewInject(id = R.id.imageView2)
        ImageView imageView2;

        @ViewInject(id = R.id.left_root)
        LinearLayout itemRoot1;

        @ViewInject(id = R.id.right_root)
        LinearLayout itemRoot2;

        @ViewInject(id = R.id.moyin_indicator1)
        ImageView moyin_indicator1;

        @ViewInject(id = R.id.moyin_indicator2)
        ImageView moyin_indicator2;

        @ViewInject(id = R.id.new_indicator1)
        ImageView new_indicator1;

        @ViewInject(id = R.id.new_indicator2)
        ImageView new_indicator2;

        Course course1;
        Course course2;
        @ViewInject(id = R.id.middle_space)
        View middle_space;
        @ViewInject(id = R.id.will_to_learn_wrapper)
        View will_to_learn_wrapper;
        @ViewInject(id = R.id.will_to_learn_course_name)
        TextView will_to_learn_course_name;
        @ViewInject(id = R.id.will_to_learn_sec_name)
        TextView will_to_learn_sec_name;
        @ViewInject(id = R.id.will_to_learn)
        TextView will_to_learn;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // The left cell of row `position` is course `2*position`; the right cell is null when the
        // course count is odd and this is the last row.
        final Course course1 = ((Map.Entry<Float, Course>) getItem(position*2)).getValue();
        final Course course2 = position * 2 + 1 < orderedList.size() ? ((Map.Entry<Float, Course>) getItem(position * 2 + 1)).getValue() : null;

        LayoutInflater inflater = LayoutInflater.from(context);
        // A fresh holder is injected only for a newly inflated row; for a recycled row it is
        // replaced by the holder stored in the tag.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_lessons_list_item, null);
            FinalActivity.initInjectedView(viewHolder, convertView);
            // Touch listeners are bound once per inflated row, while click listeners are rebound
            // on every call because the courses change when the row is recycled.
            viewHolder.itemRoot1.setOnTouchListener(imageViewTouchListener);
            viewHolder.itemRoot2.setOnTouchListener(imageViewTouchListener);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (course1 != null) {
            viewHolder.itemRoot1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (course1 != null) {
                        Intent i = new Intent(context, CourseActivity.class);
                        // The course id is passed under "course_id" and the result is requested
                        // with code 1; `context` must be an `Activity` for this cast to succeed.
                        i.putExtra("course_id", course1.getId());
                        ((Activity) context).startActivityForResult(i, 1);
                    }
                }
            });

            viewHolder.itemRoot2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (course2 != null) {
                        Intent i = new Intent(context, CourseActivity.class);
                        i.putExtra("course_id", course2.getId());
                        ((Activity) context).startActivityForResult(i, 1);
                    }
                }
            });
            viewHolder.course1 = course1;
            viewHolder.course2 = course2;

            displayImage(viewHolder);
            if (viewHolder.course1 != null)
                viewHolder.courseName1.setText(viewHolder.course1.getName());
            if (viewHolder.course2 != null) {
                viewHolder.courseName2.setText(viewHolder.course2.getName());
            } else {
                viewHolder.courseName2.setText("");
            }

            // A course without an insert time gets a fixed fallback date so that the comparisons
            // below have a value to work with.
            Date date1 = course1.getInsertTime() == null ? new Date(1990, 12, 12, 12, 12) : course1.getInsertTime();
            Date date2;
            if (course2 == null || course2.getInsertTime() == null) {
                date2 = new Date(1990, 12, 12, 12, 12);
            } else {
                date2 = course2.getInsertTime();
            }
            Date now = new Date();

            // Only the day of month and the month are compared, not the year: the indicator is
            // hidden when today's day or month is greater than the insert date's.
            if (now.getDate() > date1.getDate() || now.getMonth() > date1.getMonth()) {
                viewHolder.new_indicator1.setVisibility(View.GONE);
            } else {
                viewHolder.new_indicator1.setVisibility(View.VISIBLE);
            }

            if (now.getDate() > date2.getDate() || now.getMonth() > date2.getMonth()) {
                viewHolder.new_indicator2.setVisibility(View.GONE);
            } else {
                viewHolder.new_indicator2.setVisibility(View.VISIBLE);
            }

            // show the background audio indicator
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

            // Row 0 gets the history overlay only when its left course matches the latest visited
            // course id in `Personalization`.
            if (position == 0
                    && course1.getId() == Personalization.get()
                    .getSelfInfoProvider().getLatestVisitedCourseId()) {
                convertView.findViewById(R.id.history_mask).setVisibility(View.VISIBLE);
                viewHolder.will_to_learn_wrapper.setVisibility(View.GONE);
                viewHolder.will_to_learn.setVisibility(View.GONE);
                viewHolder.courseName1.setVisibility(View.VISIBLE);

                // The resume banner replaces the course name only if one of the course's sections
                // matches the latest visited section; otherwise just the mask shows.
                for (Section section : course1.getSections().getList()) {
                    if (section.getId() == Personalization.get()
                            .getSelfInfoProvider()
                            .getLatestVisitedSectionId()) {
                        viewHolder.will_to_learn.setVisibility(View.VISIBLE);
                        viewHolder.will_to_learn_wrapper
                                .setVisibility(View.VISIBLE);
                        viewHolder.courseName1.setVisibility(View.GONE);
                        viewHolder.will_to_learn_course_name
                                .setText(course1.getName());
                        viewHolder.will_to_learn_sec_name.setText(section
                                .getName());
                        break;
                    }
                }
            } else {
                // Recycled rows may still carry the history overlay, so every other row resets the
                // mask, banner and name visibility.
                convertView.findViewById(R.id.history_mask).setVisibility(
                        View.GONE);
                viewHolder.will_to_learn_wrapper.setVisibility(View.GONE);
                viewHolder.will_to_learn.setVisibility(View.GONE);
                viewHolder.courseName1.setVisibility(View.VISIBLE);
            }
            viewHolder.new_indicator1.setVisibility(View.GONE);
            viewHolder.new_indicator2.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Reads the row's courses from `viewHolder.course1`/`course2`, so `getView` must set them
     * before calling this method.
     */
    public void displayImage(ViewHolder viewHolder) {
        viewHolder.itemRoot1.getLayoutParams().height = itemHeight;
        viewHolder.itemRoot2.getLayoutParams().height = itemHeight;

        viewHolder.imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder is shown first so that a recycled cell never briefly shows the previous
        // course's picture.
        viewHolder.imageView1.setImageResource(R.drawable.placeholder);
        viewHolder.imageView2.setImageResource(R.drawable.placeholder);


        // Tagging each image with its course lets other code find which course a cell belongs to.
        viewHolder.imageView1.setTag(viewHolder.course1);
        viewHolder.imageView2.setTag(viewHolder.course2);

        String imgKey = "";
        // Screens at `DENSITY_XXHIGH` or above request the thumbnail stored under the larger size
        // key; all others use the smaller one.
        if (DisplayAdapter.getDensityDpi() >= DisplayMetrics.DENSITY_XXHIGH) {
            imgKey = "720x360";
        } else {
            imgKey = "302x199";
        }


        context.getResources().getDimensionPixelSize(R.dimen.home_list_item_round);

        // Cancelling any pending load on the recycled `ImageView` stops an older request from
        // finishing into this cell after the new one starts.
        PicassoEx.with(context).cancelRequest(viewHolder.imageView1);

        if (viewHolder.course1 != null && viewHolder.course1.getThumbnailMap() != null) {
            String imgurl = viewHolder.course1.getThumbnailMap().get(imgKey);
            PicassoEx.with(context).cancelRequest(viewHolder.imageView1);
            PicassoEx.with(context).load(imgurl).error(context.getResources().getDrawable(R.drawable.home_banner_placeholder)).placeholder(R.drawable.home_banner_placeholder).into(viewHolder.imageView1);


        }
        if (viewHolder.course2 != null && viewHolder.course2.getThumbnailMap() != null) {
            viewHolder.itemRoot2.setVisibility(View.VISIBLE);
            String imgurl = viewHolder.course2.getThumbnailMap().get(imgKey);
            PicassoEx.with(context).cancelRequest(viewHolder.imageView2);
            PicassoEx.with(context).load(imgurl).error(context.getResources().getDrawable(R.drawable.home_banner_placeholder)).placeholder(R.drawable.home_banner_placeholder).into(viewHolder.imageView2);
        } else {
            viewHolder.courseName2.setText("");
            // `INVISIBLE` rather than `GONE` keeps the empty right cell's space, so a lone left
            // cell keeps the same width.
            viewHolder.itemRoot2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Attached to each cell root; it returns false for every event, so the root's click listener
     * still receives the taps.
     */
    class ImageViewTouchListener implements View.OnTouchListener {

        /**
         * A weak reference, so the last pressed mask does not keep a detached row alive.
         */
        WeakReference<View> touchedView;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Looks for the first image and its mask inside the touched cell, falling back to the
            // second pair, so the same listener works for both cells.
            if (view instanceof ViewGroup) {
                View imgView = view.findViewById(R.id.imageView1);
                if (imgView == null) {
                    imgView = view.findViewById(R.id.imageView2);
                }
                View maskView = view.findViewById(R.id.imageView1_mask);
                if (maskView == null) {
                    maskView = view.findViewById(R.id.imageView2_mask);
                }

                if (imgView == null || maskView == null) {
                    return false;
                }
                // Sizes the mask to the image so that the press tint covers the whole picture.
                maskView.setMinimumWidth(imgView.getWidth());
                maskView.setMinimumHeight(imgView.getHeight());
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    maskView.setBackgroundResource(R.drawable.home_list_item_mask);
                    touchedView = new WeakReference<View>(maskView);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // On release or cancel, the current mask and the one recorded at press time
                    // are both cleared, in case the press began on another cell.
                    int color = context.getResources().getColor(R.color.transparent);
                    maskView.setBackgroundColor(color);
                    if (touchedView != null && touchedView.get() != null)
                        touchedView.get().setBackgroundColor(color);
                }
            }

            return false;
        }
    }


}
