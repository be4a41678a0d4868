/*
 * Shows the user's learned sections grouped under expandable sticky course headers, loaded from
 * the course API in pages of 50 and reloaded by pulling down. Each page goes to DataLoadAction,
 * which fills a course-id index, a section-id index and a record-to-sections multimap; the adapter
 * reads sections and their owning records from that multimap by list position. The first layout
 * and every pull clear all three stores and reload from offset 0. Reaching the last section while
 * the list is idle fetches the next page, at an offset equal to the number of sections held. The
 * options menu clears all records on the server after a confirmation, and a context-menu choice
 * asks the server to remove one section; their subscribers mirror each removal locally.
 */
package com.gallabex.me.ui.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.gallabex.me.R;
import com.gallabex.me.dao.Section;
import com.gallabex.me.dto.LearningCourseRecord;
import com.gallabex.me.event.AppEvent;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.server.Api2;
import com.gallabex.me.server.EmptyDataException;
import com.gallabex.me.transformations.FilletTransformation;
import com.gallabex.me.ui.MEActionBarActivity;
import com.gallabex.me.ui.course.CourseActivity;
import com.gallabex.me.util.ColorfulPlaceHolder;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.SubscriberBase;
import com.gallabex.me.widget.EmptyViewUtils;
import com.midetia.collections.DistinctMultiHashMap;
import com.midetia.widget.PullToRefreshScrollViewExtend;
import com.midetia.widget.ViewUtil;
import com.squareup.picasso.PicassoEx;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.android.schedulers.AndroidSchedulers;
import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MyLearningCoursesActivity extends MEActionBarActivity {

    private ListViewAdapter listAdapter;
    ExpandableStickyListHeadersListView listView;
    PullToRefreshScrollViewExtend scrollView;
    private View footerView;
    /**
     * Course id to record, filled by DataLoadAction and read by the multimap's mapper to turn a
     * key id back into its record.
     */
    HashMap<Integer, LearningCourseRecord> mLearningCourseRecordIndexer = new HashMap<Integer, LearningCourseRecord>();
    /**
     * Section id (getId, not getSection_id) to section, used by the mapper to turn a value id back
     * into a section; a deleted section is removed from here as well.
     */
    HashMap<Integer, Section> mSectionIndexer = new HashMap<Integer, Section>();
    /**
     * Backing store for the adapter: each record keys the sections learned in it, positions index
     * the sections across all records, and getKey finds a section's record. Identity goes through
     * the ids returned by the mapper below, so the mapper needs the two indexers to hold every
     * record and section that is added.
     */
    DistinctMultiHashMap<LearningCourseRecord, Section> mLearningCourseRecCollection = new DistinctMultiHashMap<LearningCourseRecord, Section>(new DistinctMultiHashMap.IDMapper<LearningCourseRecord, Section>(){

        @Override
        public Object keyToKeyId(LearningCourseRecord course_data) {
            return course_data.getCourse_id();
        }
        @Override
        public LearningCourseRecord keyIdToKey(Object course_id) {
            return mLearningCourseRecordIndexer.get(course_id);
        }
        @Override
        public Object valueToValueId(Section section_data) {
            return section_data.getId();
        }
        @Override
        public Section valueIdToValue(Object course_id) {
            return mSectionIndexer.get(course_id);
        }});
    /**
     * True while the current gesture began with the list at its top; ScrollViewDispatcher
     * recomputes it only while it is false and resets it when the gesture ends.
     */
    boolean isStartFromListTop = false;
    /**
     * Y of the last ACTION_DOWN, compared with each move to tell a downward drag from an upward
     * one.
     */
    private float startY = 0;
    /**
     * Set only by loadMoreData and cleared by both completion and error of DataLoadAction, so at
     * most one load-more request runs at a time; refreshes do not set it.
     */
    boolean isLoadingData = false;
    private Section mSelectedSection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_download_center);
        setTitle(R.string.my_learning_records);

        scrollView = (PullToRefreshScrollViewExtend) findViewById(R.id.scrollView);
        listView = (ExpandableStickyListHeadersListView) findViewById(R.id.list);

        footerView = LayoutInflater.from(this).inflate(R.layout.home_list_footer_loading, null);
        footerView.setVisibility(View.GONE);
        // The footer goes on the wrapped inner list and starts hidden; DataLoadAction hides it
        // again when a load completes.
        listView.getWrappedList().addFooterView(footerView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only once scrolling stops with the last visible position equal to the last
				// section's index. For example, with 50 sections held, it fires when position 49
				// is the last one visible.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& listView.getWrappedList().getLastVisiblePosition() == mLearningCourseRecCollection
								.valuesSize() - 1)
					loadMoreData();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
        });
        listAdapter = new ListViewAdapter();
        listView.setAdapter(listAdapter);
        scrollView.setOnDispatchTouchEventListener(new ScrollViewDispatcher());
        scrollView.setOnRefreshListener(new OnRefreshAction());
        // Runs the first load once the scroll view has been laid out. The refresh ignores its
        // argument, so passing null is harmless.
        ViewUtil.onGlobalLayoutOnce(scrollView, new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onGlobalLayout() {
                new OnRefreshAction().onRefresh(null);
            }
        });
        AppEvent.onEvent("学习记录");
    }
  
    /**
     * 显示清空学习记录的确认框
     */
    private AlertDialog alertDialog;
    private void showExitDialog() {
    	// The null check stops a second tap from stacking another dialog; the confirm, cancel and
    	// back-cancel paths all reset the field, so the next tap builds a fresh dialog.
    	if (alertDialog == null ) {
	    	 alertDialog = new AlertDialog.Builder(this)
			.setTitle(R.string.clear_alert_learn_record)
			.setPositiveButton(R.string.exit_alert_yes,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							alertDialog = null;
							// The server clear is answered by RemoveLearningRecord, which empties
							// the local multimap only if the server returns true.
							Api2.Course().removeLearningRecords().subscribe(
		                            new RemoveLearningRecord());
							dialog.dismiss();
						}
					})
			.setNegativeButton(R.string.exit_alert_no,
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							alertDialog = null;
							dialog.dismiss();
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener(){

						@Override
						public void onCancel(DialogInterface dialog) {
							alertDialog = null;
							dialog.dismiss();
						}
						
					}).create();
    		alertDialog.show();
    	}
	}
    
	/** To load more data, other than the first time. */
    private void loadMoreData() {
        // Ignores calls while a previous page is still loading, because the scroll listener can
        // fire repeatedly at the list's end.
        if(!isLoadingData) {
            isLoadingData = true;
            // The offset is the count of sections held, not of records. After a first page whose
            // records hold 120 sections, the next request asks for 50 starting at 120, and the
            // results come back on the main thread for the adapter.
            Api2.Course().getLearningRecords(50, mLearningCourseRecCollection.valuesSize()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DataLoadAction());
        }
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
    	// A title-only add gives the item the id Menu.NONE, which onOptionsItemSelected checks
    	// for.
    	MenuItem menu1 = menu.add("清空");
    	
    	MenuItemCompat.setShowAsAction(menu1, MenuItem.SHOW_AS_ACTION_IF_ROOM);
    	
    	return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
      // Matches the single clear item added in onCreateOptionsMenu, whose id is Menu.NONE.
      if(item.getItemId() == Menu.NONE)
      {
    	  showExitDialog();
      }
      return super.onOptionsItemSelected(item);
    }
  
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // With no section selected, the event is consumed without a server call.
        if(mSelectedSection == null)
            return true;
        switch(item.getItemId()) {
        default:
        	// Every item id takes the default branch. The loading dialog is made non-cancelable so
        	// it stays up until DeleteSectionAction hides it on completion or error.
        	showLoadingDialog().setCancelable(false);
            Api2.Course().removeFavSection(mSelectedSection.getId())
            	.subscribe(new DeleteSectionAction(mSelectedSection));
            return super.onContextItemSelected(item);
        }
    }
    
    /**
     * 清空学习记录后的回调方法
     */
    class RemoveLearningRecord extends SubscriberBase<Boolean> {
        private void notifyListDataChanged() {
            listAdapter.notifyDataSetChanged();
        }

        @Override
        public void doOnNext(Boolean value) {
        	// A true reply means the server cleared the records. Resetting the adapter on the list
        	// makes it rebuild from the now-empty multimap.
        	if(MyLearningCoursesActivity.this != null && value){
                mLearningCourseRecCollection.clear();
                listView.setAdapter(listAdapter);
        	}
        }

        @Override
        public void doOnError(Throwable e) {
        	if(MyLearningCoursesActivity.this != null){
                hideLoadingDialog();
                // An empty-data error toasts its message only while rows are still shown, then
                // refreshes the list; any other error goes to the shared exception handler.
                if(e instanceof EmptyDataException) {
                    if(listAdapter.getCount() > 0) 
                        Toast.makeText(MyLearningCoursesActivity.this, ((EmptyDataException)e).getErrorInfo(), 
                                Toast.LENGTH_SHORT).show();
                    notifyListDataChanged();
                } else {
                    ExceptionUtil.handleException(MyLearningCoursesActivity.this, e);
                }
        	}
        }

        @Override
        public void doOnCompleted() {
            if(listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
            hideLoadingDialog();
        }
    }
    
    /**
     * 删除一个收藏课时后的回调方法
     */
    class DeleteSectionAction extends SubscriberBase<Boolean> {
        /**
         * The section the server was asked to remove, given at construction because the shared
         * selection may change before the reply arrives.
         */
        Section delSection;
        private void notifyListDataChanged() {
            listAdapter.notifyDataSetChanged();
        }

        @Override
        public void doOnNext(Boolean value) {
        	if(MyLearningCoursesActivity.this != null && value){
                // On a true reply the section leaves both the id index and the multimap, so its
                // row disappears on the next notify in doOnCompleted.
                mSectionIndexer.remove(delSection.getId());
                mLearningCourseRecCollection.removeValue(delSection);
        	}
        }

        @Override
        public void doOnError(Throwable e) {
        	if(MyLearningCoursesActivity.this != null){
                hideLoadingDialog();
                if(e instanceof EmptyDataException) {
                    if(listAdapter.getCount() > 0) 
                        Toast.makeText(MyLearningCoursesActivity.this, ((EmptyDataException)e).getErrorInfo(), 
                                Toast.LENGTH_SHORT).show();
                    notifyListDataChanged();
                } else {
                    ExceptionUtil.handleException(MyLearningCoursesActivity.this, e);
                }
        	}
        }

        @Override
        public void doOnCompleted() {
            if(listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
            hideLoadingDialog();
        }

        DeleteSectionAction(Section section) {
            delSection = section;
        }
    }
    
    /** Handles loaded learning records, indexing them by course and section. */
    class DataLoadAction extends SubscriberBase<List<LearningCourseRecord>> {

        @Override
        public void doOnNext(List<LearningCourseRecord> items) {
            // A page is unpacked record by record through the single-record overload below.
            for (LearningCourseRecord item : items) {
                doOnNext(item);
            }
        }

        /**
         * Adds one multimap entry per learned section. A record with an empty section list adds
         * nothing, so its course gets no header or rows.
         */
        public void doOnNext(LearningCourseRecord data_rec) {
            for(Section section_data : data_rec.getLearned_section_list()) {
                mSectionIndexer.put(section_data.getId(), section_data);
                // Both indexers are filled before the add so that the mapper's id lookups can
                // already find this record and section.
                mLearningCourseRecordIndexer.put(data_rec.getCourse_id(), data_rec);
                mLearningCourseRecCollection.add(data_rec, section_data);
            }
        }

        @Override
        public void doOnError(Throwable e) {
        	if(MyLearningCoursesActivity.this != null){
				EmptyViewUtils.setDefaultEmptyView(listView,
						new EmptyViewUtils.EmptyViewConfig());
				// Clearing the flag on error lets the next scroll to the end retry the same
				// offset.
				isLoadingData = false;
				scrollView.onRefreshComplete();
				ExceptionUtil.handleException(MyLearningCoursesActivity.this,
						e);
        	}
        }

        /**
         * Shows the default empty view, which appears only when the adapter has no rows. It then
         * releases the load-more guard, redraws the rows, hides any loading dialog, ends the pull
         * animation and hides the footer.
         */
        @Override
        public void doOnCompleted() {
        	if(MyLearningCoursesActivity.this != null){
				EmptyViewUtils.setDefaultEmptyView(listView,
						new EmptyViewUtils.EmptyViewConfig());
        		isLoadingData = false;
        		listAdapter.notifyDataSetChanged();
        		hideLoadingDialog();
        		scrollView.onRefreshComplete();
        		footerView.setVisibility(View.GONE);
        	}
        }
        
    }

    /** Pull-to-refresh: clears the loaded records and reloads from the start. */
    class OnRefreshAction implements PullToRefreshBase.OnRefreshListener<ScrollView> {

        @SuppressWarnings("unchecked")
        @Override
        public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Shows the refresh state for a pull and also for the first load started from
            // onCreate.
            scrollView.setRefreshing(true);
            EmptyViewUtils.setDefaultEmptyView(listView, new EmptyViewUtils.LoadingViewConfig());
            mSectionIndexer.clear();
            mLearningCourseRecordIndexer.clear();
            mLearningCourseRecCollection.clear();
            // All three stores are cleared first, so this page, at offset 0, rebuilds the list
            // from scratch instead of adding to old rows.
            Api2.Course().getLearningRecords(50, 0).observeOn(AndroidSchedulers.mainThread()).subscribe(new DataLoadAction());
        }
    }
    
    /** Disable swiping event when in the headpart of ListView. */
    class ScrollViewDispatcher implements PullToRefreshScrollViewExtend.OnDispatchTouchEventListener {
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            boolean result;
            // The list's position is sampled only while the flag is false: true if the list has no
            // children, or if its first child sits at adapter position 0 with its top at 0. Once
            // true, it holds for the rest of the gesture even if the list moves.
            if(!isStartFromListTop) {
                final int ch_count = listView.getWrappedList().getChildCount();
                if(ch_count > 0) {
                    View first_child = listView.getWrappedList().getChildAt(0);
                    // Converts the first on-screen child to its adapter position, so a list
                    // scrolled to position 3 with top 0 still counts as not at the top.
                    int fv = first_child == null ? 0 : listView.getPositionForView(first_child);
                    isStartFromListTop = first_child != null 
                            && fv == 0 && first_child.getTop() == 0;
                }else{
                	isStartFromListTop = true;
                }
            }
            
            // A down event only records the start Y and is never forwarded to the list.
            if(ev.getAction() == MotionEvent.ACTION_DOWN) {
                startY = ev.getY();
                result = false;
            } else if(ev.getAction() == MotionEvent.ACTION_MOVE) {
                // from top to bottom.
                if(ev.getY() > startY && isStartFromListTop) {
                    // A downward drag that began at the list's top is not forwarded to the list.
                    // For example, a drag from Y 100 to 140 with the list at its top returns
                    // false.
                    result = false;
                } else {
                    // Upward drags, and any drag that began below the top, are forwarded so the
                    // list scrolls by itself.
                    listView.dispatchTouchEvent(ev);
                    result = true;
                }
            } else {
                // For up, cancel and other actions, a gesture that began at the top clears the
                // flag so the next gesture samples the list again; otherwise the event is
                // forwarded to the list.
                if(isStartFromListTop) {
                    isStartFromListTop = false;
                    result = false;
                } else {
                    listView.dispatchTouchEvent(ev);
                    result = true;
                }
            }
            return result;
        }
    }
    
    /** ListView holder item for every section-data. */
    class ViewHolder {
    	@ViewInject(id = R.id.list_item_root)
        View mListItemRoot;
    	@ViewInject(id = R.id.section_img)
        ImageView mSectionImg;
        @ViewInject(id = R.id.title)
        TextView mTitle;
        @ViewInject(id = R.id.attendance_count)
        TextView mAttendanceCount;
        @ViewInject(id = R.id.difficulty_wrapper)
        LinearLayout mDifficultyWrapper;
        @ViewInject(id = R.id.difficulty_indicator)
        ImageView mDifficultyIndicator;
        @ViewInject(id = R.id.downloaded_panel)
        LinearLayout mDownloadedPanel;
        @ViewInject(id = R.id.downloading_panel)
        LinearLayout mDownloadingPanel;
        @ViewInject(id = R.id.download_progress_value)
        TextView mDownloadProgressValue;
        @ViewInject(id = R.id.download_progress_bar)
        ProgressBar mDownloadProgressBar;
        @ViewInject(id = R.id.download_controller)
        ImageView mDownloadController;
        @ViewInject(id = R.id.download_state_text)
        TextView mDownloadStateText;
        @ViewInject(id = R.id.download_controller_wrapper, click="onClick")
        LinearLayout mDownloadControllerWrapper;
        
        Section data;
        
        /**
         * Fills the annotated fields from the row view. The click attribute on the controller
         * wrapper names the holder's onClick method.
         */
        ViewHolder(View view) {
            FinalActivity.initInjectedView(this, view);
        }
        
        public void onClick(View view) {
        }
    }
	
	class HeaderViewHolder {
	    @ViewInject(id = R.id.root)
	    View mRoot;
	    
	    @ViewInject(id = R.id.course_name)
	    TextView mCourseName;
	    
	    @ViewInject(id = R.id.expander)
	    LinearLayout mExpander;
	    
	    @ViewInject(id = R.id.section_count)
	    TextView mSectionCount;
	    
	    @ViewInject(id = R.id.expander_img)
	    ImageView mExpanderImg;
	    
	    HeaderViewHolder(View view) {
	        FinalActivity.initInjectedView(this, view);
	    }
	}
	
    /** Adapter for learned sections, grouped under sticky course headers. */
    class ListViewAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        private LayoutInflater inflater;
        private String thumbnail;
        
        public ListViewAdapter() {
            inflater = LayoutInflater.from(MyLearningCoursesActivity.this);
        }

        @Override
        public int getCount() {
            // One row per learned section across all records; course headers are drawn by the
            // sticky-header wrapper, not counted here.
            return mLearningCourseRecCollection.valuesSize();
        }

        @Override
        public Object getItem(int position) {
            return mLearningCourseRecCollection.getValueByPosition(position);
        }

        @Override
        public long getItemId(int position) {
            Section data = mLearningCourseRecCollection.getValueByPosition(position);
            // Uses the section's index id; any position with no section reports 0.
            return data == null ? 0 : data.getId();
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Section section = mLearningCourseRecCollection.getValueByPosition(position);
            if(section == null) {
                Log.d("1", position + "section null");
            }
            ViewHolder vh;
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.personal_download_center_list_item, 
                        parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            
            // Star level 2 shows the normal icon, 3 the hard icon, and anything else, such as 1 or
            // 0, falls back to the easy icon.
            switch(section.getStar_level())
            {
            	case 2:
            		vh.mDifficultyIndicator.setImageResource(R.drawable.normal);
            		break;
            	case 3:
            		vh.mDifficultyIndicator.setImageResource(R.drawable.hrad);
            		break;
            	default:
            		vh.mDifficultyIndicator.setImageResource(R.drawable.easy);
            }
            vh.data = section;
            vh.mTitle.setText(section.getSection_name());
            vh.mAttendanceCount.setText(section.getUsed_count() + "人参与");
            
            // Reads the thumbnail URL for the "160x160" entry of the section's thumbnail data. It
            // is kept in a field only until the Picasso request below is built.
            thumbnail = GsonHelper.getAsString(section.thumbnail, 
                    "160x160");
            // The rounded-corner transform gets the row's inner height: a row with a fixed layout
            // height of 200 px and 10 px padding above and below gives 180.
            final int imgHeight = 
                    convertView.getLayoutParams().height - convertView.getPaddingTop() - convertView.getPaddingBottom();
            PicassoEx.with(MyLearningCoursesActivity.this)
                .load(thumbnail)
                .placeholder(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(position))
                .error(ColorfulPlaceHolder.getPlaceHolderRIDByPosition(position))
                .transform(new FilletTransformation(thumbnail, imgHeight, 
                        (int) getResources().getDimension(R.dimen.section_list_img_round)))
                .into(vh.mSectionImg);
            // Rows always show the finished panel and hide the downloading panel.
            vh.mDownloadedPanel.setVisibility(View.VISIBLE);
            vh.mDownloadingPanel.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyLearningCoursesActivity.this,CourseActivity.class);
					// The course id comes from the record that owns this section in the multimap.
					// The section id passed is getSection_id, not the getId used for indexing.
					intent.putExtra("course_id", mLearningCourseRecCollection.getKey(section).getCourse_id());
					intent.putExtra("section_id", section.getSection_id());
					startActivity(intent);
				}
            });
            return convertView;
        }
        
		@Override
		public View getHeaderView(int position, View convertView,
				ViewGroup parent) {
            final Section section = mLearningCourseRecCollection.getValueByPosition(position);
            final LearningCourseRecord learningCourseRecord = mLearningCourseRecCollection.getKey(section);
            
            HeaderViewHolder vh;
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.personal_download_center_group_header, parent, false);
                vh = new HeaderViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (HeaderViewHolder) convertView.getTag();
            }
            vh.mCourseName.setText(learningCourseRecord.getCourse_name());
            // Shows the count stored on the record, which can differ from the number of its
            // sections held locally.
            vh.mSectionCount.setText(learningCourseRecord.getLearned_section_num() + "");
            // Collapse state is keyed by course id, the same value getHeaderId returns, so the
            // icon matches what the list shows: expand while collapsed, pack-up while open.
            if(listView.isHeaderCollapsed(learningCourseRecord.getCourse_id())){
                vh.mExpanderImg.setImageResource(R.drawable.btn_expand);
            } else {
                vh.mExpanderImg.setImageResource(R.drawable.btn_pack_up);
            }
            final HeaderViewHolder holder = vh;
            vh.mRoot.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Toggles the course group and updates this header's icon at once, without
                    // waiting for the adapter to redraw.
                    if(listView.isHeaderCollapsed(learningCourseRecord.getCourse_id())) {
                        holder.mExpanderImg.setImageResource(R.drawable.btn_pack_up);
                        listView.expand(learningCourseRecord.getCourse_id());
                    }else{
                        holder.mExpanderImg.setImageResource(R.drawable.btn_expand);
                        listView.collapse(learningCourseRecord.getCourse_id());
                    }
                    
                }
            });
			return convertView;
		}
		
		@Override
		public long getHeaderId(int position) {
            // Sections of the same course share this id and so one sticky header. A position with
            // no section gets header id 0.
            Section data = mLearningCourseRecCollection.getValueByPosition(position);
            return data == null ? 0 : 
                mLearningCourseRecCollection.getKey(data).getCourse_id();
		}
    }
}
