/*
 * Binds one learning level to a card that shows its title, its first summary line and a grid of
 * units for one selected quarter, and lets users on a qualifying plan switch quarter from a
 * dropdown. setData picks the starting quarter, copies its movies into the grid adapter through
 * addData, and wires the season label to a SelectPopupWindow. The popup's SelectAdpater reads the
 * same quarter objects, so the isSelect flags written by setData and by the item click decide
 * which row is drawn as selected. The grid adapter is created once per card and refilled on every
 * bind, while the popup is rebuilt after each bind and after each pick.
 */
package com.gallabex.me.ui.Learningpath.card;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.UserInfo;
import com.gallabex.me.dto.learningpath.LearningLevelSeason;
import com.gallabex.me.dto.learningpath.LearningUnit;
import com.gallabex.me.ui.Learningpath.widget.CircleView;
import com.gallabex.me.ui.cardutil.BaseCardAdapter;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.widget.NonScrollableGridView;
import com.telrotro.api.Api;

import java.util.List;

public class LearningLevelCard extends BaseCardFrameCard<LearningLevelSeason> {
    private static final String TAG = "LearningLevelCard";
    CircleView mCircleLine;
    TextView mLevelName;

    LinearLayout mLevelWrapper;
    NonScrollableGridView mGrid;

    /**
     * Grid adapter, built lazily in setData and reused across binds; its mList is refilled in
     * place by addData rather than replaced.
     */
    BaseCardAdapter<LearningUnit, LeanringMoviceImageCard> mAdapter;

    LearningLevelSeason.QuartersBean bean;

    LinearLayout mContentWrapper;
    TextView mLevelSummary;
    TextView mSeason;
    /**
     * Cached dropdown; it is set to null on each bind and after each pick, so the next tap builds
     * one from the current quarters.
     */
    SelectPopupWindow mPopupWindow;
    private LearningLevelSeason mLevel;
    /**
     * Units of the quarter currently shown, or null when the level has no quarters; addData copies
     * it into the adapter.
     */
    private List<LearningUnit> mList;

    public LearningLevelCard(Context context) {
        super(context);
    }

    public LearningLevelCard(Context context, int resId) {
        super(context, resId);
    }

    public LearningLevelCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Runs when the level wrapper is clicked, through the listener set in
     * LearningLevelCard_ViewBinding; it has no body here.
     */
    public void levelDetail() {
    }

    @Override
    public void setData(LearningLevelSeason s) {
        // Binds with position 0 and no user, so setAboveShow gets false and the quarter dropdown
        // stays hidden.
        setData(s, 0, null);
    }

    public void setData(final LearningLevelSeason s, int position, UserInfo userInfo) {
        LogUtil.eWhenDebug(TAG, Api.apiGson().toJson(s));
        mLevel = s;
        // Drops any popup built for the previous level, since its list and click handler point at
        // that level's quarters.
        mPopupWindow = null;
        // Only position 0 passes false to setAboveShow; every other position passes true.
        if (position == 0) {
            mCircleLine.setAboveShow(false);
        } else {
            mCircleLine.setAboveShow(true);
        }
        mLevelName.setText(s.level_title);

        // Only the first summary entry is shown; with a null or empty list the text view keeps
        // whatever it showed before.
        if (s.level_summary != null && s.level_summary.size() > 0)
            mLevelSummary.setText(s.level_summary.get(0));


        if (mAdapter == null) {
            mAdapter = new BaseCardAdapter<LearningUnit, LeanringMoviceImageCard>(context) {
                @Override
                public View setConvertView() {
                    return new LeanringMoviceImageCard(LearningLevelCard.this.context);
                }

                @Override
                public void setData(LearningUnit s, int position) {
                    mViewHolder.mCard.setData(s);
                }
            };
        }

        // An empty quarter list clears mList and hides the season label.
        if (s.quarters.size() > 0) {
            // The first quarter is the default pick. s.quarters must not be null, since size() is
            // called on it directly.
            s.quarters.get(0).isSelect = true;
            mList = s.quarters.get(0).movies;
            mSeason.setText(s.quarters.get(0).title);
            // For a user whose is_plan is 1, the first quarter with is_top equal to 1 replaces the
            // default: with quarters A, B (is_top 1), C, B is selected and A's flag is cleared.
            // The break means later is_top quarters are ignored.
            if (userInfo != null&&userInfo.is_plan == 1) {
                for (LearningLevelSeason.QuartersBean bean : s.quarters) {
                    if (bean.is_top == 1) {
                        s.quarters.get(0).isSelect = false;
                        bean.isSelect = true;
                        mList = bean.movies;
                        mSeason.setText(bean.title);
                        break;
                    }
                }
            }
        } else {
              mList = null;
              mSeason.setVisibility(View.GONE);
        }
        // The adapter is refilled before it is attached, so the grid draws the chosen quarter's
        // units.
        addData();

        mGrid.setAdapter(mAdapter);

        // The dropdown is offered only with more than one quarter and a user whose is_plan equals
        // UserInfo.STUDY_PLAN_BOUGHT_LEVEL; otherwise the label is hidden even though its text was
        // set above.
        if (s.quarters.size() > 1&&userInfo!=null&&userInfo.is_plan == UserInfo.STUDY_PLAN_BOUGHT_LEVEL) {

            mSeason.setVisibility(VISIBLE);

            mSeason.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopupWindow == null) {
                        // The click handler captures this bind's s, which is why the popup is
                        // reset to null whenever setData runs again.
                        mPopupWindow = new SelectPopupWindow(context, s.quarters, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Exactly one quarter ends up selected: with three quarters and
                                // position 1 the flags become false, true, false, and the popup
                                // rows read them when next drawn.
                                for (int i = 0; i < s.quarters.size(); i++) {
                                    if (i == position) {
                                        s.quarters.get(i).isSelect = true;
                                    } else {
                                        s.quarters.get(i).isSelect = false;
                                    }
                                }
                                mList = s.quarters.get(position).movies;
                                mSeason.setText(s.quarters.get(position).title);

                                // addData changes the adapter's list in place, so
                                // notifyDataSetChanged is needed for the grid to redraw.
                                addData();

                                mAdapter.notifyDataSetChanged();
                                mPopupWindow.dismiss();
                                // With the field null, the next tap builds a fresh popup.
                                mPopupWindow = null;
                            }
                        });
                    }
                    // Anchored under the season label, shifted left by DisplayAdapter.dip2px(10)
                    // pixels.
                    mPopupWindow.showAsDropDown(mSeason,-DisplayAdapter.dip2px(10),0);
                }
            });
        } else {
            mSeason.setVisibility(View.GONE);
        }

    }

    private void addData() {
        // Clearing first keeps units of a previously shown quarter out of the grid; with mList
        // null the grid ends up empty.
        mAdapter.mList.clear();
        if (mList != null) {
            mAdapter.mList.addAll(mList);
        }
    }


    @Override
    public int Rid() {
        return R.layout.learning_level_card;
    }


    /**
     * List adapter for the quarter dropdown. It holds the caller's list itself, so isSelect
     * changes made on those quarter objects show on the next getView.
     */
    public static class SelectAdpater extends BaseAdapter {

        List<LearningLevelSeason.QuartersBean> mList;
        Context mContext;

        public SelectAdpater(Context context, List<LearningLevelSeason.QuartersBean> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public LearningLevelSeason.QuartersBean getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated with no parent, and reused when the list hands back a convertView.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.level_list_item, null);
            }
            TextView title = (TextView) convertView.findViewById(R.id.title);
            LearningLevelSeason.QuartersBean bean = getItem(position);
            if (title != null) {
                title.setText(bean.title);
                // The selected state lets the row layout style the chosen quarter differently.
                title.setSelected(bean.isSelect);
            }
            return convertView;
        }
    }


    /**
     * Dropdown on a white background listing the quarters; item clicks go straight to the listener
     * passed in by the caller, which in this card also dismisses it.
     */
    public static class SelectPopupWindow extends PopupWindow {

        private View mMenuView;
        private ListView mListView;
        SelectAdpater mAdpater;

        public SelectPopupWindow(Context context, final List<LearningLevelSeason.QuartersBean> quarters, AdapterView.OnItemClickListener listener) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.level_list_popu, null);
            mListView = (ListView) mMenuView.findViewById(R.id.list);
            //设置弹出窗体的View
            this.setContentView(mMenuView);
            this.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            mListView.setAdapter(mAdpater = new SelectAdpater(context, quarters));
            mListView.setOnItemClickListener(listener);
            //设置弹出窗体的布局
            this.setContentView(mMenuView);
            // Focusable, so the popup takes touch and key focus while it is shown.
            this.setFocusable(true);
            mMenuView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch released above the top of pop_layout dismisses the popup: with
                    // pop_layout's top at 40 px, an ACTION_UP at y 12 closes it. The listener
                    // returns true for every event it receives.
                    int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });
        }


    }
}
