/*
 * Builds and runs the home screen: a pull-to-refresh scroll column whose first child is an
 * auto-scrolling five-page banner, followed by course grids grouped by category. Once the first
 * layout pass is done, the fragment sets up the scroll view and banner pager and calls refresh(),
 * which loads a HomeDataBundle through Api2. HomeDataBundleSubscriber stores the bundle, then
 * rebuilds the category grids and fills the banner pages. Category grids are added two at a time
 * as the user drags to the bottom. Touches that start inside the banner area are forwarded from
 * the scroll view to the pager, and a short tap on a banner page opens either a section list or a
 * web page.
 */
package com.gallabex.me.ui.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.core.Database;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.HomeDataBundle;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.server.Api2;
import com.gallabex.me.transformations.ScaleFitHeightTransformation;
import com.gallabex.me.ui.BaseFragment;
import com.gallabex.me.ui.WebViewActivity;
import com.gallabex.me.ui.course.SectionListActivity;
import com.gallabex.me.ui.search.SearchActivity;
import com.gallabex.me.util.ColorfulPlaceHolder;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.LogUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.AutoScrollViewPagerEx;
import com.gallabex.me.widget.CircularLinePageIndicator;
import com.gallabex.me.widget.LoadingDialog;
import com.midetia.widget.BaseViewPagerAdapter;
import com.midetia.widget.PullToRefreshScrollViewExtend;
import com.midetia.widget.ViewUtil;
import com.squareup.picasso.PicassoEx;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Random;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.Observable;

public class HomeContentFragment extends BaseFragment {
    private static final String TAG = "HomeContentFragment";

    /**
     * Passed to the banner pager's setInterval in initBannerViewAdapter to set how often it
     * advances on its own.
     */
    static public final int AUTO_INTERVAL = 3000;
    @ViewInject(id = R.id.home_main_root)
    FrameLayout home_root;
    @ViewInject(id = R.id.home_banner_viewpager)
    AutoScrollViewPagerEx bannerViewPager;
    @ViewInject(id = R.id.home_main_course_list)
    PullToRefreshScrollViewExtend mPTRScrollView;
    @ViewInject(id = R.id.home_banner_vpindicator)
    CircularLinePageIndicator banner_vpindicator;
    @ViewInject(id = R.id.home_banner_course_name)
    TextView banner_course_name;
    @ViewInject(id = R.id.home_banner_course_sections_count)
    TextView banner_course_sections_count;
    @ViewInject(id = R.id.scrollViewRoot)
    LinearLayout scrollViewRoot;
    BaseViewPagerAdapter bannerViewAdapter;
    View bannerViewRoot;
    final Handler handler = new Handler();
    boolean isTouchInBannerView;
    /**
     * Screen position of the banner pager as first measured; isInBannerArea reads it again only
     * while its y value is still 0.
     */
    int[] bannerInitialLocation = new int[2];
    @ViewInject(id = R.id.load_more_indicator)
    RelativeLayout mLoadMoreIndicator;
    private HomeDataBundle mHomeDataBundle;
    /**
     * How many categories from the bundle's cate_list are shown. It starts at 2 or fewer in
     * buildRecommendationViews, and loadMore raises it by 2 each time.
     */
    private int mVisibleCateCount;
    /**
     * Height in pixels of one course grid cell, set once in onCreateView and used for both cell
     * layout and image scaling.
     */
    private int mGridItemHeight;
    /**
     * Set when a load-more starts and cleared in loadMore's completion, so dragging at the bottom
     * starts only one load at a time.
     */
    private boolean mIsLoadingMore;
    private View viewRoot;
    private HomeActivity homeActivity;
    private Runnable switchRunnable;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 reloads the home data; other results fall through to the superclass
        // unchanged.
        if (requestCode == 0) {
            refresh();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        showLogoOnActionBar();

        // The host must be a HomeActivity, or this cast throws ClassCastException. The catalog
        // button in the action bar calls into this reference.
        homeActivity = (HomeActivity) inflater.getContext();

        // The view tree is built once and kept in viewRoot. When the fragment's view is created
        // again, the cached root is detached from its old parent first, because Android will not
        // add a view that already has a parent.
        if (viewRoot != null) {
            ViewGroup parent = (ViewGroup) viewRoot.getParent();
            if (parent != null) {
                parent.removeView(viewRoot);
            }
        } else {
            viewRoot = inflater.inflate(R.layout.home_main_content, null);
            // The banner is inflated on its own and kept hidden until updateBanner has data;
            // initCourseListView adds it to the scroll column as child 0.
            bannerViewRoot = getActivity().getLayoutInflater().inflate(R.layout.home_banner, null);
            bannerViewRoot.setVisibility(View.GONE);

            // Injects the annotated fields from both trees, because some injected ids live in the
            // main layout and others in the banner layout.
            FinalActivity.initInjectedView(this, viewRoot);
            FinalActivity.initInjectedView(this, bannerViewRoot);

            int listSeparatorSize = getResources().getDimensionPixelSize(R.dimen.home_list_separator_size);
            // Half the usable width divided by 1.8. For example, with a 1080 px screen and a 12 px
            // separator: (1080 - 12) / 2 = 534, and 534 / 1.8 = 296.67, which becomes 296 px.
            mGridItemHeight = (int) (((DisplayAdapter.getWidthPixels() - listSeparatorSize)) / 2 / 1.8);
            // The banner is half as tall as the screen is wide, for example 540 px on a 1080 px
            // screen.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayAdapter.getWidthPixels() / 2);
            bannerViewPager.setLayoutParams(lp);
            bannerViewPager.requestLayout();

            // Setup and the first load wait for the first global layout, and the listener fires
            // only once. After this point the scroll view, pager and indicator have been laid out.
            ViewUtil.onGlobalLayoutOnce(viewRoot, new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    initCourseListView();
                    initBannerViewAdapter();

                    refresh();
                }
            });

            // Sends an analytics event. It runs only when the view tree is first inflated, not
            // when a cached root is reused.
            MobclickAgent.onEvent(getActivity(), "课程列表展示");

        }

        return viewRoot;
    }

    private void showLoadingDialog() {
        // Only runs under a HomeActivity. The dialog cannot be cancelled, so the key listener
        // handles Back itself by passing it to the activity's onBackPressed and consuming the key.
        // Other keys are left unconsumed.
        if (getActivity() instanceof HomeActivity) {
            LoadingDialog loadingDialog = ((HomeActivity) getActivity()).showLoadingDialog();
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean isConsumed = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        getActivity().onBackPressed();
                        isConsumed = true;
                    }

                    return isConsumed;
                }
            });
            loadingDialog.setCancelable(false);
        }
    }

    private void hideLoadingDialog() {
        // Also checks for a detached fragment, since this runs from network callbacks that may
        // arrive after the fragment has left its activity.
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).hideLoadingDialog();
        }
    }

    /**
     * Clears the title and home affordances and switches the action bar to a custom view. The
     * layout used depends on hasSmartBar.
     */
    private void showLogoOnActionBar() {
        if (getActivity() instanceof ActionBarActivity) {
            ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
            actionBar.setHomeButtonEnabled(false);

            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setTitle("");
            actionBar.setLogo(R.drawable.icon_home_logo);
            actionBar.setDisplayShowCustomEnabled(true);
            // On smart-bar devices, the custom view holds its own catalog and search buttons.
            // onCreateOptionsMenu adds search and catalog menu items only when hasSmartBar is
            // false.
            if (hasSmartBar()) {
                actionBar.setCustomView(R.layout.abc_custom_smart_view);
                ImageButton catalog_btn = (ImageButton) actionBar.getCustomView().findViewById(R.id.catalog_btn);
                catalog_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HomeContentFragment.this.homeActivity.catalogOption();
                    }
                });

                ImageButton btn_search = (ImageButton) actionBar.getCustomView().findViewById(R.id.btnSearch);
                btn_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                actionBar.setCustomView(R.layout.abc_custom_view);
            }
        }
    }


    /**
     * Calls Build.hasSmartBar() by reflection and uses its result when the call exists. If it
     * throws for any reason, the result is decided by the device name: only "mx2" gives true, and
     * every other device, including "mx" and "m9", gives false.
     */
    private boolean hasSmartBar() {
        boolean result = false;
        try {
            // 反射调用Build.hasSmartBar()
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            result = ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
            // 反射不到Build.hasSmartBar()，则用Build.DEVICE判断
            if (Build.DEVICE.equals("mx2")) {
                result = true;
            } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
                result = false;
            }
        }

        return result;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (getActivity() instanceof ActionBarActivity) {
            ((ActionBarActivity) getActivity()).getSupportActionBar().show();
        }

        // The menu is cleared first so that calling this again does not add a second copy of the
        // two items.
        menu.clear();
        if (!hasSmartBar()) {
            MenuItemCompat.setShowAsAction(menu.add(R.string.home_menu_search).setIcon(R.drawable.btn_home_search), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

            MenuItemCompat.setShowAsAction(menu.add(R.string.home_menu_catalog).setIcon(R.drawable.btn_home_classify), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Makes bannerViewRoot the first child of scrollViewRoot. buildRecommendationViews depends on
     * this when it removes everything after index 0. The method also wires pull-down refresh and
     * touch forwarding, and turns off over-scroll on both scroll layers.
     */
    private void initCourseListView() {
        mPTRScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollViewRoot.addView(bannerViewRoot);
        mPTRScrollView.setOnRefreshListener(new ScrollViewOnRefreshListener2());
        mPTRScrollView.setOnDispatchTouchEventListener(new OnDispatchTouchEventListener());
        mPTRScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        scrollViewRoot.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Fills the pager with five placeholder ImageViews, pages 0 to 4. updateBanner later puts real
     * images on them, and the tap listener wraps the pager's current item modulo 5 to find its
     * page.
     */
    private void initBannerViewAdapter() {
        bannerViewAdapter = new BaseViewPagerAdapter();
        bannerViewAdapter.add(makeView(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(0)));
        bannerViewAdapter.add(makeView(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(1)));
        bannerViewAdapter.add(makeView(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(2)));
        bannerViewAdapter.add(makeView(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(3)));
        bannerViewAdapter.add(makeView(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(4)));

        bannerViewPager.setAdapter(bannerViewAdapter);
        bannerViewPager.setAfterTouchEventListener(new BannerViewPagerTouchListener());

        // The indicator is bound to the pager, and page-change callbacks are registered on the
        // indicator, not directly on the pager.
        banner_vpindicator.setViewPager(bannerViewPager);
        banner_vpindicator.setOnPageChangeListener(new MyOnPageChangeListener());
        banner_vpindicator.setCurrentItem(0);

        bannerViewPager.setInterval(AUTO_INTERVAL);
    }

    /**
     * Called after each successful load. It keeps child 0 (the banner), removes all earlier grids,
     * and builds the first visible set again from mHomeDataBundle.
     */
    void buildRecommendationViews() {
        if (scrollViewRoot.getChildCount() > 1) {
            // 第一个是bannerView
            mPersistViewCache.clear();
            scrollViewRoot.removeViews(1, scrollViewRoot.getChildCount() - 1);
        }

        // 出现的课程模块个数：默认2个，除非本身的课程模块小于2个

        mVisibleCateCount = mHomeDataBundle.getCate_list().size() <= 2 ? mHomeDataBundle.getCate_list().size() : 2;

        // Runs mVisibleCateCount + 1 times. Position 0 is a made-up category filled from
        // editor_recommend_list, and position p then maps to cate_list[p - 1].
        for (int position = 0; position < mVisibleCateCount + 1; position++) {
            HomeDataBundle.CateListItem cateListItem;
            if (position == 0) {
                cateListItem = new HomeDataBundle.CateListItem();
                cateListItem.setName("小魔推荐");
                cateListItem.course_list.addAll(mHomeDataBundle.editor_recommend_list);
            } else {
                cateListItem = (HomeDataBundle.CateListItem) mHomeDataBundle.getCate_list().get(position - 1);
            }
            View catGridView = buildCatGridView(cateListItem);
            scrollViewRoot.addView(catGridView);
        }

        // Replaces the touch listener on each rebuild. It always returns false, so the scroll view
        // still scrolls normally.
        mPTRScrollView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // 不是正在加载
                        if (!mIsLoadingMore
                                // 还有未显示的课程模块
                                && scrollViewRoot.getChildCount() <= mHomeDataBundle.getCate_list().size() + 1
                                // 已滚动到底部
                                && mPTRScrollView.getRefreshableView().getChildAt(0).getMeasuredHeight() <= v.getHeight() + v.getScrollY()) {
                            mLoadMoreIndicator.setVisibility(View.VISIBLE);
                            mIsLoadingMore = true;
                            // 稍作延迟后再加载下一批课程模块
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... params) {
                                    SystemClock.sleep(100);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    loadMore();
                                }
                            }.execute();
                        }
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Emits the next at most two categories after the visible ones, and appends a grid for each.
     * Completion adds 2 to the count even if fewer remained; the child-count check in the touch
     * listener is what stops further loads.
     */
    void loadMore() {
        Observable.from(mHomeDataBundle.getCate_list()).skip(mVisibleCateCount).take(2).subscribe(new SubscriberBase<HomeDataBundle.CateListItem>() {
            @Override
            public void doOnCompleted() {
                // These null checks avoid touching views if the injected fields have not been set.
                if (mLoadMoreIndicator != null) {
                    mVisibleCateCount = mVisibleCateCount + 2;
                    mLoadMoreIndicator.setVisibility(View.GONE);
                    mIsLoadingMore = false;
                }
            }

            @Override
            public void doOnNext(HomeDataBundle.CateListItem cateListItem) {
                if (HomeContentFragment.this.scrollViewRoot != null) {
                    HomeContentFragment.this.scrollViewRoot.addView(buildCatGridView(cateListItem));
                }
            }
        });
    }

    /**
     * Inflates one titled category block and places each course as a cell of a two-column
     * GridLayout. Each cell's click listener opens that course's section list.
     */
    private View buildCatGridView(final HomeDataBundle.CateListItem cateListItem) {

        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.home_courses_grid, scrollViewRoot, false);
        ViewHolder vh = new ViewHolder(itemView);
        vh.mTitle.setText(cateListItem.getName());
        int gPosition = 0;
        for (final HomeDataBundle.DataItem dataItem : cateListItem.course_list) {
            View gridItmView = LayoutInflater.from(getActivity()).inflate(R.layout.home_courses_grid_item, vh.mGridView, false);
            GridLayout.LayoutParams lp = (GridLayout.LayoutParams) gridItmView.getLayoutParams();
            lp.height = mGridItemHeight;
            // Each cell gets half the grid's inner width and the fixed mGridItemHeight.
            lp.width = (DisplayAdapter.getWidthPixels() - vh.mGridView.getPaddingLeft() - vh.mGridView.getPaddingRight()) / 2;
            lp.columnSpec = GridLayout.spec(gPosition % 2);
            // Cells go left to right, two per row, with rows offset by 2. For example, gPosition 3
            // gives column 1 and row 3, since 3 / 2 + 2 = 3.
            lp.rowSpec = GridLayout.spec(gPosition / 2 + 2);
            GridViewHolder gvh = new GridViewHolder(gridItmView);
            gvh.data = dataItem;
            gvh.mCourseName.setText(dataItem.getName());
            // The two badges depend on the course fields: one shows when bg_audio > 0, the other
            // only when multi_role == 1.
            if (dataItem.getBg_audio() > 0) {
                gvh.mMoyinIndicator.setVisibility(View.VISIBLE);
            } else {
                gvh.mMoyinIndicator.setVisibility(View.GONE);
            }

            if (dataItem.getMulti_role() == 1) {
                gvh.mRoleIndicator.setVisibility(View.VISIBLE);
            } else {
                gvh.mRoleIndicator.setVisibility(View.GONE);
            }

            gridItmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event name depends on whether this block is the synthesized
                    // recommendation category, matched by its exact name.
                    if (cateListItem.getName().equals("小魔推荐")) {
                        AppEvent.onEvent("小魔推荐课程点击", dataItem.getName());
                    } else {
                        AppEvent.onEvent("首页课程点击", dataItem.getName());
                    }
                    Intent intent = new Intent(getActivity(), SectionListActivity.class);
                    int id = dataItem.getId();
                    intent.putExtra("course_id", id);
                    // Uses request code 1, so returning from the section list does not trigger the
                    // reload in onActivityResult, which checks for 0.
                    startActivityForResult(intent, 1);
                }
            });
            // Courses with no thumbnail keep the layout's default image.
            if (dataItem.getThumbnail() != null) {
                displayImage(gvh, gPosition);
            }
            vh.mGridView.addView(gridItmView);
            gPosition++;
        }

        // The recommendation block has no category behind it, so its "more" link is hidden. For
        // other blocks, the link asks HomeActivity to open that category's catalog.
        if (cateListItem.getName().contains("小魔推荐")) {
            vh.mMore.setVisibility(View.GONE);
        } else {
            vh.mMore.setVisibility(View.VISIBLE);
        }
        vh.mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).loadCatalog(cateListItem.getId());
                }
            }
        });
        return itemView;
    }


    /**
     * Shows the refresh spinner, then subscribes HomeDataBundleSubscriber to the home data
     * request. The subscriber rebuilds the views and stops the spinner on success or error.
     */
    public void refresh() {
        mPTRScrollView.setRefreshing(true);
        // commit() writes the preference synchronously before the request is issued.
        Database.getSharedPreferences().edit().putBoolean("CourseDataProvider", true).commit();

        Api2.Course().getHomeDataBundle()
                .subscribe(new HomeDataBundleSubscriber());
    }


    public View makeView(int rid) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(rid);
        // Gives each banner page a random id between 0 and Integer.MAX_VALUE - 1.
        imageView.setId(new Random().nextInt(Integer.MAX_VALUE));
        return imageView;
    }

    @Override
    public void onResume() {
        // Auto-scrolling runs only while the fragment is resumed.
        bannerViewPager.startAutoScroll();
        super.onResume();
    }

    @Override
    public void onPause() {
        bannerViewPager.stopAutoScroll();
        super.onPause();
    }

    /**
     * Tells whether a touch's raw y falls in the banner's vertical band. The band runs from the
     * banner's first measured top to its current bottom. For example, with a first top of 200 and
     * a height of 540, scrolling up by 300 makes the bottom 440, so y = 300 is inside. Once the
     * bottom is above the first top, nothing counts as inside.
     */
    boolean isInBannerArea(final MotionEvent ev) {

        boolean isInBannerArea = false;
        final int[] location = new int[2];

        if (bannerInitialLocation[1] == 0) {
            bannerViewPager.getLocationOnScreen(bannerInitialLocation);
        }
        bannerViewPager.getLocationOnScreen(location);

        final int yStart = bannerInitialLocation[1];
        final int yEnd = location[1] + bannerViewPager.getHeight();

        if (yEnd >= yStart) {
            if (ev.getRawY() <= yEnd && ev.getRawY() >= yStart) {
                isInBannerArea = true;
            }
        } else {
            isInBannerArea = false;
        }

        return isInBannerArea;
    }

    /**
     * Maps recommend_list items, in order, onto the placeholder pages. Each page is tagged with
     * its DataItem so the page-change and tap handlers can read it. The placeholder index uses
     * count after it is incremented, so item 0 gets placeholder 1.
     */
    void updateBanner() {
        if (mHomeDataBundle == null || mHomeDataBundle.getRecommend_list() == null || bannerViewRoot == null)
            return;
        bannerViewRoot.setVisibility(View.VISIBLE);
        int count = 0;
        for (HomeDataBundle.DataItem dataItem : mHomeDataBundle.getRecommend_list()) {
            ImageView imageView = (ImageView) bannerViewAdapter.getItem(count);
            ++count;
            if (imageView != null) {
                imageView.setTag(dataItem);
                // Passes the thumbnail and the "640x320" key to GsonHelper.getAsString to get the
                // image location that Picasso loads.
                PicassoEx.with(getActivity())
                        .load(GsonHelper.getAsString(dataItem.getThumbnail(), "640x320"))
                        .error(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(count))
                        .placeholder(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(count)).into(imageView);
            }
        }
    }

    /**
     * Loads the cell image from the "302x199" thumbnail entry. The placeholder colour depends on
     * the cell position, and the image is scaled to fit mGridItemHeight.
     */
    private void displayImage(GridViewHolder vh, int position) {
        String imgKey = "302x199";
        String imgurl = GsonHelper.getAsString(vh.data.getThumbnail(), imgKey);
        PicassoEx
                .with(getActivity())
                .load(imgurl)
                .error(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(position))
                .placeholder(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(position))
                .transform(new ScaleFitHeightTransformation(imgurl, mGridItemHeight)).into(vh.mImageView);
    }

    /**
     * One instance is shared by every grid cell, set in GridViewHolder. On press it darkens the
     * cell's mask and remembers that mask weakly. On release or cancel it clears both the current
     * mask and the remembered one.
     */
    class ImageViewTouchListener implements View.OnTouchListener {

        WeakReference<View> touchedView;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean handled = false;
            if (v instanceof ViewGroup) {
                View imageView = v.findViewById(R.id.imageView);
                View imageViewMask = v.findViewById(R.id.imageView_mask);
                if (imageView != null && imageViewMask != null) {
                    // Sizes the mask to match the image, so the press shade covers the whole
                    // picture.
                    imageViewMask.setMinimumWidth(imageView.getWidth());
                    imageViewMask.setMinimumHeight(imageView.getHeight());
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        imageViewMask.setBackgroundColor(getResources().getColor(R.color.half_transparent));
                        // Returning true on ACTION_DOWN keeps later events for this gesture coming
                        // to this listener. Because of that, the click is fired by hand on
                        // ACTION_UP.
                        handled = true;
                        touchedView = new WeakReference<>(imageViewMask);
                    } else if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        int transparent = getResources().getColor(R.color.transparent);
                        imageViewMask.setBackgroundColor(transparent);
                        if (touchedView != null && touchedView.get() != null) {
                            touchedView.get().setBackgroundColor(transparent);
                        }
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.performClick();
                    }
                }
            }
            return handled;
        }
    }

    /**
     * Fields are injected from a home_courses_grid block. buildCatGridView uses mTitle, mGridView
     * and mMore.
     */
    class ViewHolder {
        @ViewInject(id = R.id.imageView)
        ImageView mImageView;
        @ViewInject(id = R.id.title)
        TextView mTitle;
        @ViewInject(id = R.id.gridView)
        GridLayout mGridView;
        @ViewInject(id = R.id.more)
        LinearLayout mMore;

        ViewHolder(View view) {
            FinalActivity.initInjectedView(this, view);
        }
    }


    /**
     * Holds one course cell's views and its DataItem. Creating one also attaches the shared
     * press-shading touch listener to the cell.
     */
    class GridViewHolder {
        HomeDataBundle.DataItem data;
        @ViewInject(id = R.id.course_name)
        TextView mCourseName;
        @ViewInject(id = R.id.imageView)
        ImageView mImageView;
        @ViewInject(id = R.id.new_indicator)
        ImageView mNewIndicator;
        @ViewInject(id = R.id.role_indicator)
        ImageView mRoleIndicator;
        @ViewInject(id = R.id.moyin_indicator)
        ImageView mMoyinIndicator;
        @ViewInject(id = R.id.imageView_mask)
        RelativeLayout mImageViewMask;

        GridViewHolder(View view) {
            FinalActivity.initInjectedView(this, view);
            view.setOnTouchListener(imageViewTouchListener);
        }
    }

    HashMap<Integer, View> mPersistViewCache = new HashMap<Integer, View>();

    ImageViewTouchListener imageViewTouchListener = new ImageViewTouchListener();

    /**
     * doOnNext only stores the bundle. The views are rebuilt in doOnCompleted, because
     * buildRecommendationViews and updateBanner both read mHomeDataBundle.
     */
    private class HomeDataBundleSubscriber extends SubscriberBase<HomeDataBundle> {
        @Override
        public void doOnCompleted() {
            super.doOnCompleted();

            mPTRScrollView.onRefreshComplete();
            buildRecommendationViews();
            updateBanner();
            hideLoadingDialog();
        }

        @Override
        public void doOnNext(HomeDataBundle item) {
            mHomeDataBundle = item;
        }

        /**
         * On failure, the spinner and dialog are dismissed and the grids already shown are left
         * alone. The error goes to ExceptionUtil.
         */
        @Override
        public void doOnError(Throwable e) {
            mPTRScrollView.onRefreshComplete();
            hideLoadingDialog();
            ExceptionUtil.handleException(HomeContentFragment.this.getActivity(), e);
        }
    }

    /**
     * When a page becomes selected, shows the tagged course name under the banner and loads the
     * page image again. Pages with no DataItem tag, which are still placeholders, are ignored.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            ImageView bannerView = (ImageView) bannerViewAdapter.getItem(position);
            if (bannerView == null || bannerView.getTag() == null || !(bannerView.getTag() instanceof HomeDataBundle.DataItem)) {
                return;
            }
            HomeDataBundle.DataItem dataItem = (HomeDataBundle.DataItem) (bannerView.getTag());
            banner_course_name.setText(dataItem.getName());
            PicassoEx
                    .with(getActivity())
                    .load(GsonHelper.getAsString(dataItem.getThumbnail(), "640x320"))
                    .into(bannerView);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }

    /**
     * Treats a release within 5 px of the press point on both axes as a tap on the current page. A
     * tap opens SectionListActivity when is_promotion is 0, and otherwise opens WebViewActivity
     * with the item's url.
     */
    private class BannerViewPagerTouchListener implements AutoScrollViewPagerEx.AfterTouchEventListener {
        float xWhenTouch;
        float yWhenTouch;
        float oldX = 0;
        float newX = 0;
        float oldY = 0;
        float newY = 0;
        float sens = 5;// max movement still counted as a tap

        public BannerViewPagerTouchListener() {
        }


        @Override
        public boolean AfterTouchEvent(MotionEvent ev, boolean onTouchEventResult) {
            boolean handled = false;
            try {
                // Lets the parent scroll view intercept touches again, so vertical scrolling still
                // works when a gesture starts on the banner.
                bannerViewPager.getParent().requestDisallowInterceptTouchEvent(false);
                // Wraps the current item modulo 5 to find one of the five pages built in
                // initBannerViewAdapter.
                View bannerView = bannerViewAdapter.getItem(bannerViewPager.getCurrentItem() % 5);

                switch (ev.getAction()) {
                    case (MotionEvent.ACTION_DOWN):
                        oldX = ev.getX();
                        oldY = ev.getY();
                        break;

                    case (MotionEvent.ACTION_CANCEL):
                    case (MotionEvent.ACTION_UP):
                        newX = ev.getX();
                        newY = ev.getY();

                        if (Math.abs(oldX - newX) < sens && Math.abs(oldY - newY) < sens) {//Check if the movement is not a move of finger
                            if (bannerView != null && bannerView.getTag() != null && (bannerView.getTag() instanceof HomeDataBundle.DataItem)) {
                                HomeDataBundle.DataItem bannerData = (HomeDataBundle.DataItem) bannerView.getTag();

                                AppEvent.onEvent("首页Banner点击", bannerData.getName());
                                if (bannerData.getIs_promotion() == 0) {
                                    Intent intent = new Intent(bannerView.getContext(), SectionListActivity.class);
                                    int id = bannerData.getId();
                                    intent.putExtra("course_id", id);
                                    bannerView.getContext().startActivity(intent);
                                } else {
                                    Intent intent = new Intent(bannerView.getContext(), WebViewActivity.class);
                                    String url = bannerData.getUrl();
                                    intent.putExtra("Url", url);
                                    bannerView.getContext().startActivity(intent);
                                }
                            }
                            handled = true;
                        } else {
                            // After a drag, only the x values are reset. The y values are replaced
                            // on the next ACTION_DOWN.
                            oldX = 0;
                            newX = 0;
                        }
                        break;

                    case (MotionEvent.ACTION_MOVE):
                        break;
                }
            } catch (Exception e) {
                LogUtil.eWhenDebug(this, e);
            }

            return handled;
        }

    }


    /**
     * When a gesture starts inside the banner band, every later event of that gesture is also
     * forwarded to the pager until ACTION_UP, even if the finger leaves the band. It always
     * returns false, so the scroll view also handles the event normally.
     */
    private class OnDispatchTouchEventListener implements PullToRefreshScrollViewExtend.OnDispatchTouchEventListener {
        boolean mActionDownOnBannerArea;

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            boolean inBannerArea = isInBannerArea(event);
            if ((event.getAction() == MotionEvent.ACTION_DOWN && inBannerArea) || mActionDownOnBannerArea) {
                mActionDownOnBannerArea = true;
                try {
                    // IllegalStateException thrown by the pager for these forwarded events is
                    // swallowed.
                    bannerViewPager.onTouchEvent(event);
                } catch (IllegalStateException e) {
                    // ignored
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mActionDownOnBannerArea = false;
                // Every ACTION_UP restarts auto-scroll, whether or not the gesture touched the
                // banner.
                bannerViewPager.startAutoScroll();
            }
            return false;
        }
    }


    /**
     * The mode is PULL_FROM_START, so only pull-down is used, and it reloads everything through
     * refresh().
     */
    private class ScrollViewOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        }
    }


}
