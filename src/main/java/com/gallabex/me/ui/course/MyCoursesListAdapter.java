/*
 * Binds Course items to list rows that show the name, click count, finished and total sections,
 * and download progress, with one indicator image chosen when the adapter is built. getView reuses
 * recycled rows through a holder stored in the row's tag, whose fields are filled by annotation
 * injection. Tapping a row opens CourseActivity with the course id.
 */
package com.gallabex.me.ui.course;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.entities.Course;
import com.gallabex.me.provider.CourseDownloader;
import com.gallabex.me.widget.MEBaseAdapter;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyCoursesListAdapter extends MEBaseAdapter<Course>{

	public MyCoursesListAdapter(Context context, int indicatorRid) {
		super(context);
		this.indicatorRid = indicatorRid;
	}
	
	class ViewHolder{
		@ViewInject(id=R.id.course_my_courses_list_item_course_name)TextView course_name;
		@ViewInject(id=R.id.course_my_courses_list_item_fav_count)TextView fav_count;
		@ViewInject(id=R.id.course_my_courses_list_item_progress)TextView progress;
		@ViewInject(id=R.id.course_my_course_list_item_indicator)ImageView indicator;
		@ViewInject(id=R.id.course_my_courses_list_item_down_rate)ProgressBar down_rate;
	}
	
	/**
	 * Drawable resource applied to every row's indicator, whatever the course.
	 */
	int indicatorRid;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Course item=getItem(position);
		ViewHolder vh=null;
		// A holder is built only for a freshly inflated row; a recycled row already carries its
		// holder in the tag.
		if(convertView == null){
			convertView=inflater.inflate(R.layout.course_my_courses_list_item,null);
			vh=new ViewHolder();
			FinalActivity.initInjectedView(vh,convertView);
			convertView.setTag(vh);
		}else{
			vh=(ViewHolder)convertView.getTag();
		}
		vh.course_name.setText(item.getName());
		vh.fav_count.setText(item.getClick_count()+"");
		vh.indicator.setImageResource(indicatorRid);
		// For example, 3 finished out of 10 sections gives "3/10 sections".
		vh.progress.setText(String.format("%d/%d sections",item.getFinished_section_count(),item.getSection_count()));
		vh.down_rate.setProgress(item.getDownloadProgress());
		vh.down_rate.setMax(CourseDownloader.getMaxProgress());
		// The listener is replaced on every bind, so a recycled row opens the course now at this
		// position and not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, CourseActivity.class);
				intent.putExtra("course", item.getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

}
