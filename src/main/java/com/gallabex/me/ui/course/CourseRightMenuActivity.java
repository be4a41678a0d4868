/*
 * Side menu for one course, opened with a course_id extra. It shows the course name and a circular
 * thumbnail, toggles the favorite state, starts or pauses the download, and hosts two tabs: the
 * section list and the word box. The course comes from the local cache, and the activity finishes
 * at once if the id is missing or unknown. Tabs are built in onGlobalLayout. Download changes
 * arrive as events on the CourseDownloader bus, which is registered in onCreate and unregistered
 * in onDestroy. Each favorite button state installs the click listener that moves it to the other
 * state.
 */
package com.gallabex.me.ui.course;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.gallabex.me.R;
import com.gallabex.me.entities.Course;
import com.gallabex.me.provider.DataFetcher;
import com.gallabex.me.provider.FetcherEventToCallback;
import com.gallabex.me.provider.course.CoursesLocalCache;
import com.gallabex.me.provider.downloader.CourseDownloader;
import com.gallabex.me.provider.personal.MyFavoriteManager;
import com.gallabex.me.provider.personal.Personalization;
import com.gallabex.me.util.AlertDialogUtil;
import com.gallabex.me.util.ExceptionUtil;
import com.midetia.utils.ImageUtil;
import com.midetia.utils.NetworkUtil;
import com.midetia.widget.ViewUtil;
import com.squareup.picasso.PicassoEx;
import com.squareup.picasso.Transformation;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CourseRightMenuActivity extends SherlockFragmentActivity
        implements ViewTreeObserver.OnGlobalLayoutListener {
	private static final String TAG = "CourseRightMenuActivity";
    private Course course;
    private CourseDownloader courseDownloader;
    MyFavoriteManager favMgr = new MyFavoriteManager();

    public static final int RESULT_SWITCH_SECTION = 11;
    public static final String KEY_SECTION = "section";
    /**
     * Tapping this side strip closes the menu through onSideClick.
     */
    @ViewInject(id = R.id.course_right_menu_side, click = "onSideClick")
    LinearLayout side;
    @ViewInject(id = R.id.course_right_menu_course_img) ImageView courseImg;
    @ViewInject(id = R.id.course_right_menu_course_name) TextView courseName;
    @ViewInject(id = R.id.course_right_menu_fav) ImageView fav;
    @ViewInject(click="onDownloadCourse", id = R.id.course_right_menu_download) ImageView download;
    @ViewInject(id = android.R.id.tabhost) FragmentTabHost tabHost;
    /**
     * Tab header views, keyed by tab index. getTabTitle fills them in so that onSwitchTab can
     * restyle them.
     */
    SparseArray<View> tabIndicators = new SparseArray<View>();

    public void onSideClick(View v) {
        finish();
    }

	public void onDownloadCourse(View v) {
		MobclickAgent.onEvent(this, "下载课程");
		// A finished download ignores the tap. Otherwise the tap pauses a running download or
		// starts a new one.
		if (!courseDownloader.isDownloaded()) {// 如果没下载完成，显示下载的副图标
			if (courseDownloader.isDownloading()) {// 已经在下载就暂停
				courseDownloader.pause();
				download.setImageResource(R.drawable.course_right_menu_download);
				download.setSelected(false);
				Toast.makeText(this, R.string.course_sections_download_pause,
						Toast.LENGTH_LONG).show();
				Log.d(TAG, "downloadProgressBar pause");
			} else {// 不是在下载，
				// Starting requires a logged-in user first and a network connection second. If
				// either check fails, only a prompt is shown.
				if (!Personalization.get().getSelfInfoProvider().isAuthorized()) {// 用户没有登录，提示
					AlertDialogUtil.buildLoginAlert(this).show();
				} else if(!NetworkUtil.isNetConnecting()){
	            	Toast.makeText(this, R.string.course_sections_download_offline, Toast.LENGTH_LONG).show();
	            }  else {
					courseDownloader.start();
					download.setImageResource(R.drawable.btn_section_downloading);
					Toast.makeText(this,R.string.course_sections_download_start,Toast.LENGTH_SHORT).show();
					Toast.makeText(this,R.string.course_sections_download_limit_alter,Toast.LENGTH_LONG).show();
					Log.d(TAG, "downloadProgressBar getMaxProgress"+ courseDownloader.getMaxProgress());
				}
			}
		} 
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_right_menu);
		// Fills in the @ViewInject fields and their click handlers, which are null before this
		// call.
		FinalActivity.initInjectedView(this);
		//强制onGlobalLayout方法执行
		ViewUtil.onGlobalLayoutOnce(tabHost, this);
		
		int courseId = getIntent().getIntExtra("course_id", -1);
		// finish does not end onCreate, so each early exit must return to skip the setup that
		// needs a course.
		if(courseId <= 0){
			finish();
			return;
		}
		course = new CoursesLocalCache().getByCourseId(courseId);
		if(course == null){
			finish();
			return;
		}
		courseName.setText(course.getName());
    	// Only the 640x320 thumbnail is used. Without it, the image view keeps whatever its layout
    	// gives it.
    	final String thumbnail = course.getThumbnailMap().get("640x320");
		if(thumbnail != null && thumbnail.length() > 0) {
    		PicassoEx.with(this)
    		.load(thumbnail)
            .error(getResources().getDrawable(R.drawable.home_banner_placeholder))
    		.transform(new Transformation() {
					@Override
					public Bitmap transform(Bitmap source) {
						// Crops the image to a circle sized by the image view's layout width.
						Bitmap circle = ImageUtil.cutToCircle(source, courseImg.getLayoutParams().width);
						// Picasso wants the input recycled when another bitmap is returned
						if (circle != source) {
							source.recycle();
						}
						return circle;
					}
					@Override
					public String key() {
						// Picasso uses this key to cache the transformed bitmap, and the URL keeps
						// the results for different thumbnails apart.
						return thumbnail;
					}
				})
    		.into(courseImg);
        }
		// Chooses the initial button state from the favorite manager.
		if(favMgr.isFav(course)){
			updateFavBtnAsPressed();
		}else{
			updateFavBtnAsNormal();
		}
		
		courseDownloader = CourseDownloader.getCourseDownloader(course);
		// The selected state with the download image marks a finished download. The downloading
		// image marks one still in progress.
		if (courseDownloader.isDownloaded()) {
			download.setImageResource(R.drawable.course_right_menu_download);
			download.setSelected(true);
		} else {
			if (courseDownloader.isDownloading()) {// 如果正在下载，显示暂停
				download.setImageResource(R.drawable.btn_section_downloading);
			}
		}
		// Unregistering first keeps this activity registered on the shared bus at most once.
		CourseDownloader.getEventBus().unregister(this);
		CourseDownloader.getEventBus().register(this);
	}
	@Override
	protected void onDestroy() {
		CourseDownloader.getEventBus().unregister(this);
		super.onDestroy();
	}
	public void onEventMainThread(CourseDownloader.CompleteEvent event) {
		// The bus is shared by all courses; only react once this course is downloaded.
		if (courseDownloader == null || !courseDownloader.isDownloaded()) {
			return;
		}
		download.setImageResource(R.drawable.course_right_menu_download);
		download.setSelected(true);
	}
	public void onEventMainThread(CourseDownloader.ErrorEvent event) {
		// Errors are not filtered by course; each one goes to the shared exception handler.
		ExceptionUtil.handleException(this, event.arg);
	}

	private void onSwitchTab() {
        int currentTab = tabHost.getCurrentTab();
        // Every header is first reset to grey and unselected, then the current tab is highlighted.
        // This relies on the keys being 0 and 1, in the same order initTabs adds the tabs, so that
        // get(i) and getCurrentTab line up.
        for (int i = 0; i < tabIndicators.size(); i++) {
        	tabIndicators.get(i).setSelected(false);
        	TextView tv = ((TextView) (tabIndicators.get(i).findViewById(R.id.tab_title)));
			tv.setTextColor(Color.parseColor("#999999"));
        }
        View tabIndicator = tabIndicators.get(currentTab);
        if (tabIndicator != null) {
        	TextView tv = ((TextView) (tabIndicator.findViewById(R.id.tab_title)));
			tv.setTextColor(getResources().getColor(R.color.text_color_white));
        	tabIndicator.setSelected(true);
        }
    }
	
	/**
	 * 初始化所有的TAB.
	 */
	public void initTabs(){
		// The tabid passed to getTabTitle must equal the tab's position, or onSwitchTab will not
		// find its header.
		tabHost.addTab(
				tabHost.newTabSpec("sectionlist").setIndicator(getTabTitle("课程", 0)),
				SectionListFragment.class, null);
		tabHost.addTab(
				tabHost.newTabSpec("wordbox").setIndicator(getTabTitle("单词烤箱", 1)),
				WordBoxFragment.class, null);
	}
	
	/**
	 * 获得Tab的视图
	 * @param title
	 * @param tabid
	 * @return
	 */
	public View getTabTitle(String title,int tabid){
		View tabView = LayoutInflater.from(this).inflate(
				R.layout.course_right_menu_tab_header, null);
		((TextView) tabView.findViewById(R.id.tab_title)).setText(title);
		tabIndicators.put(tabid, tabView);
		return tabView;
	}

	@Override
	public void onGlobalLayout() {
		// setup must run before the tabs are added. It binds each tab's fragment to
		// R.id.realtabcontent through the support fragment manager.
		tabHost.setup(this, getSupportFragmentManager(),
				R.id.realtabcontent);
		//注册onSwitchTab()
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
	            onSwitchTab();				
			}
		});
		initTabs();		
	}
	
	
	private void updateFavBtnAsPressed() {
		fav.setSelected(true);
		fav.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// If removal succeeds, the button switches to the unfavorited state. If it fails,
				// the button stays pressed and the error is shown.
				favMgr.delete(course, new FetcherEventToCallback.FetcherCallback() {
					@Override
					public void onComplete(DataFetcher.ExecuteCompletedEvent event) {
						updateFavBtnAsNormal();
					}
					
					@Override
					public void onError(DataFetcher.ErrorEvent event) {
						ExceptionUtil.handleException(CourseRightMenuActivity.this, event.e);
					}
				});
			}
		});
	}
	private void updateFavBtnAsNormal() {
		fav.setSelected(false);
		fav.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// If adding succeeds, the button becomes pressed and gets a listener that removes
				// the favorite.
				favMgr.add(course, new FetcherEventToCallback.FetcherCallback() {					
					@Override
					public void onComplete(DataFetcher.ExecuteCompletedEvent event) {
						updateFavBtnAsPressed();
					}					
					@Override
					public void onError(DataFetcher.ErrorEvent event) {
						ExceptionUtil.handleException(CourseRightMenuActivity.this, event.e);
					}
				});
			}
		});
	}
}
