/*
 * Custom row view for one search result section: it inflates the section_item layout into itself,
 * binds the child views, and setData fills them from one SectionItem. The has_card flag picks
 * between two modes. In play mode, buttons open the dubbing and explanation show lists. In watch
 * mode, the main button opens the no-card learning screen. The favourite toggle calls the course
 * API and sets both the icon and the section's is_fav field from the server's Boolean reply, so
 * the SectionItem is mutable state shared between this view and its caller.
 */
package com.gallabex.me.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.section.SectionItem;
import com.gallabex.me.server.Api2;
import com.gallabex.me.ui.course.NoCardLearningActivity;
import com.gallabex.me.ui.microblog.DubbingShowListActivity;
import com.gallabex.me.ui.microblog.ExplShowListActivity;
import com.gallabex.me.ui.section.RoleSelectPanel;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.ResourceUtils;

import java.util.List;

public class SearchSectionView extends RelativeLayout {

    /**
     * Child views are filled in by the binding class from the inflated layout; they are null until
     * init has run and again after unbind.
     */
    RelativeLayout mMfsMpComponent;
    ImageView mItemMfsVideoMask;
    ImageButton mItemVideoPlayBtn;
    RelativeLayout mMfsCompWrapper;
    TextView mTxtSectionName;
    ImageButton mMoyinIndicator;
    ImageButton mCategoryRole;
    LinearLayout mContentWrapper;
    Button mBtnPlay;
    LinearLayout mCenterWrapper;
    View mNail;
    TextView mTxtSectionLvlName;
    LinearLayout mDifficultyIndicator;
    TextView mAttendanceCount;
    TextView mWatchCount;
    LinearLayout mShowMoreDub;
    LinearLayout mShowMoreSplitline;
    LinearLayout mShowMoreExpl;
    LinearLayout mShowMoreBtnGrp;
    LinearLayout mBottomPlaceholder;
    LinearLayout mShowMoreWrapper;
    ImageView mShareDubbingShow;
    LinearLayout mShareSectionWrapper;
    ImageView mFavDubbingShow;
    LinearLayout mFavSectionWrapper;

    /**
     * Context from the constructor, used for resources, density conversion and starting
     * activities.
     */
    private Context mContext;
    private View mRootView;
    private RoleSelectPanel mSelectRolesPopupWin;

    /**
     * Each constructor runs init, so the view works whether it is built in code or inflated from
     * XML.
     */
    public SearchSectionView(Context context) {
        super(context);
        init(context);
    }

    public SearchSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with attachToRoot true adds the layout's children under this view and returns
        // this view itself, so mRootView is the same object as this.
        mRootView = LayoutInflater.from(context).inflate(R.layout.section_item, this, true);
        // Binding must happen before setData, which dereferences every bound field without null
        // checks.
        ButterKnife.bind(this, mRootView);
    }


    /**
     * Sets every toggled view in both branches, so a reused row never keeps state from a previous
     * section. Flags are compared to 1, so any other value, including 0, takes the hidden or
     * non-card branch.
     */
    public void setData(final SectionItem section) {

        mTxtSectionName.setText(section.name);

        if (section.has_multi_role == 1) {
            mCategoryRole.setVisibility(View.VISIBLE);
        } else {
            mCategoryRole.setVisibility(View.GONE);
        }

        if (section.has_bg_audio == 1) {
            mMoyinIndicator.setVisibility(View.VISIBLE);
        } else {
            mMoyinIndicator.setVisibility(View.GONE);
        }

        List<ImageView> imageViews = ResourceUtils.getDifficultyIndicator(mContext, section.difficulty_level);
        // Clearing first keeps repeated setData calls from stacking difficulty icons from earlier
        // sections.
        mDifficultyIndicator.removeAllViews();
        for (ImageView imageView : imageViews) {
            mDifficultyIndicator.addView(imageView);
        }

        mBottomPlaceholder.setVisibility(View.VISIBLE);

        //if has_card == 1, it means you can do dubbing and get into dubbing show list
        if (section.has_card == 1) {

            mBtnPlay.setText(getResources().getString(R.string.search_goto_play));
            mBtnPlay.setBackgroundResource(R.drawable.go_play_button_bg);
            // Drops any watch listener left from an earlier non-card bind, so in play mode the
            // main button has no click action of its own.
            mBtnPlay.setOnClickListener(null);
            mShowMoreBtnGrp.setVisibility(View.VISIBLE);
            mShowMoreDub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DubbingShowListActivity.class);
                    Bundle bundle = new Bundle();
                    // The id is narrowed to an int before it goes into the bundle under
                    // section_id.
                    bundle.putInt("section_id", (int) section.section_id);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            mShowMoreExpl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent();
                    intent.setClass(mContext, ExplShowListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("section_id", (int) section.section_id);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            //if has_card == 0, you can just watch enjoy the video
        } else {
            mBtnPlay.setText(mContext.getString(R.string.goto_watch));
            mBtnPlay.setBackgroundResource(R.drawable.go_watch_button_bg);
            mBtnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, NoCardLearningActivity.class);
                    // Here the id is put directly, without the int cast used by the show-list
                    // intents.
                    intent.putExtra("section_id", section.section_id);
                    mContext.startActivity(intent);
                }
            });
            mShowMoreBtnGrp.setVisibility(View.GONE);
        }

        //用于设置标头的显示
        if (section.has_card == 1) {
            mTxtSectionLvlName.setVisibility(View.VISIBLE);
            mDifficultyIndicator.setVisibility(View.VISIBLE);
            mAttendanceCount.setVisibility(VISIBLE);
            mWatchCount.setVisibility(View.GONE);
            mAttendanceCount.setText(String.format(mContext.getString(R.string.section_learn_count), section.preview_count));
        } else {
            mTxtSectionLvlName.setVisibility(View.GONE);
            mDifficultyIndicator.setVisibility(View.GONE);
            mAttendanceCount.setVisibility(GONE);
            mWatchCount.setVisibility(View.VISIBLE);
            mWatchCount.setText(String.format(mContext.getString(R.string.section_watch_count), section.preview_count));
        }

        // Media height follows a 16:9 ratio of the width left after a 30dp margin; e.g. on a
        // 1080px screen where dip2px(30) is 90, w is 990 and h is 990*9/16 = 556 after integer
        // division.
        int w = DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(mContext, 30);
        int h = w * 9 / 16;

        // One params object is shared by the mask and the player container, so both take the full
        // width and the computed height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        mItemMfsVideoMask.setLayoutParams(layoutParams);
        mMfsMpComponent.setLayoutParams(layoutParams);

        //动态计算maxWidth
        int maxContent = w - DisplayAdapter.dip2px(mContext, 20) * 3 - mBtnPlay.getLayoutParams().width;
        mTxtSectionName.setMaxWidth(maxContent);


        section.thumbnail.get("590x332").getAsString();

        if (section.is_fav == 1) {
            mFavDubbingShow.setImageResource(R.drawable.btn_section_collect_selected);
        } else {
            mFavDubbingShow.setImageResource(R.drawable.btn_section_collect_normal);
        }

        mFavSectionWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch is chosen from is_fav at click time, which earlier replies may have
                // changed. The icon keeps its current look until doOnNext sets both the icon and
                // is_fav from the returned Boolean.
                if (section.is_fav == 1) {
                    mFavDubbingShow.setImageResource(R.drawable.btn_section_collect_selected);
                    Api2.Course().removeFavSection(section.section_id).subscribe(new SubscriberBase<Boolean>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }

                        // Errors and completion go only to the SubscriberBase defaults, so on
                        // failure is_fav and the icon stay as they were.
                        @Override
                        public void doOnError(Throwable throwable) {
                            super.doOnError(throwable);
                        }

                        @Override
                        public void doOnNext(Boolean aBoolean) {
                            // True means the removal succeeded, so the normal icon is shown and
                            // the flag cleared; false keeps the section favourited.
                            if (aBoolean) {
                                mFavDubbingShow.setImageResource(R.drawable.btn_section_collect_normal);
                                section.is_fav = 0;
                            } else {
                                mFavDubbingShow.setImageResource(R.drawable.btn_section_collect_selected);
                                section.is_fav = 1;
                            }
                        }
                    });
                } else {
                    mFavDubbingShow.setImageResource(R.drawable.btn_section_collect_normal);
                    Api2.Course().addSectionToFav(section.section_id).subscribe(new SubscriberBase<Boolean>() {
                        @Override
                        public void doOnCompleted() {
                            super.doOnCompleted();
                        }

                        @Override
                        public void doOnError(Throwable throwable) {
                            super.doOnError(throwable);
                        }

                        @Override
                        public void doOnNext(Boolean aBoolean) {
                            // True means the add succeeded, so the section becomes favourited;
                            // false leaves it unfavourited.
                            if (aBoolean) {
                                mFavDubbingShow.setImageResource(R.drawable.btn_section_collect_selected);
                                section.is_fav = 1;

                            } else {
                                mFavDubbingShow.setImageResource(R.drawable.btn_section_collect_normal);
                                section.is_fav = 0;

                            }
                        }
                    });
                }
            }
        });
    }
}
