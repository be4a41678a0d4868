/*
 * Turns PKListItem entries into rows showing course and section names, both users' avatars, names,
 * vote and comment counts, and the time. Rows are recycled through a ViewHolder stored as the
 * view's tag, whose fields are injected once per inflated view. A click on a row shows a short
 * toast when the left user's id is 0; otherwise it opens PKShowActivity with the item.
 */
package com.gallabex.me.ui.pk;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.core.MEBitmap;
import com.gallabex.me.entities.PKListItem;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.widget.MEBaseAdapter;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PKListAdapter extends MEBaseAdapter<PKListItem> {
	public PKListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final PKListItem item = getItem(position);
		if (convertView == null) {
			// Inflated without a parent, so list layout params are set by hand to fill the width
			// and wrap the height.
			convertView = LayoutInflater.from(context).inflate(R.layout.pk_main_list_item, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			viewHolder = new ViewHolder();
			// The holder's annotated fields are bound to the row's children once, and the tag lets
			// recycled rows skip this lookup.
			FinalActivity.initInjectedView(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Padding is reset for every position because a recycled view keeps the padding of the row
		// it last showed: only position 0 gets the top edge spacing, and every other row gets 0.
		if(position == 0){
			convertView.setPadding(convertView.getPaddingLeft(),context.getResources().getDimensionPixelSize(R.dimen.comment_list_view_edge), convertView.getPaddingRight(), convertView.getPaddingBottom());
		}else{
			convertView.setPadding(convertView.getPaddingLeft(), 0, convertView.getPaddingRight(), convertView.getPaddingBottom());
		}

		viewHolder.course_name.setText(item.getCourse().getName());
		viewHolder.section_name.setText(item.getCourse().getSection().getName());
		
		// An avatar is loaded only when the 180x180 entry exists. Otherwise the ImageView is
		// cleared.
		if(item != null && item.getLeft_user() != null && item.getLeft_user().getPhoto() != null && item.getLeft_user().getPhoto().get("180x180") != null){
			MEBitmap.display(viewHolder.left_photo, item.getLeft_user().getPhoto().get("180x180"));
		}else{
			viewHolder.left_photo.setImageDrawable(null);
		}
		if(item != null && item.getRight_user() != null && item.getRight_user().getPhoto() != null && item.getRight_user().getPhoto().get("180x180") != null){
			MEBitmap.display(viewHolder.right_photo, item.getRight_user().getPhoto().get("180x180"));
		}else{
			viewHolder.right_photo.setImageDrawable(null);
		}
		viewHolder.pk_time.setText(DateUtil.transToCustomFormat(item.getTime(), true));
		viewHolder.left_uname.setText(item.getLeft_user().getName());
		viewHolder.right_uname.setText(item.getRight_user().getName());
		
		// Appending an empty string makes a String, so setText takes its text overload rather than
		// the int resource-id one.
		viewHolder.left_vote_count.setText(item.getLeft_user().getVotes()+"");
		viewHolder.left_comments_count.setText(item.getLeft_user().getComment_num()+"");
		
		viewHolder.right_vote_count.setText(item.getRight_user().getVotes()+"");
		viewHolder.right_comments_count.setText(item.getRight_user().getComment_num()+"");
		
		// A new listener is set on every bind, so a recycled row's click always refers to the item
		// it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A left user id of 0 keeps the detail screen closed and shows pk_single_pk_msg
				// instead.
				if(item.getLeft_user().getId() == 0){
					Toast.makeText(context, R.string.pk_single_pk_msg, Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(context,PKShowActivity.class);
					// The detail screen receives the id under pkid and the whole item under
					// pk_list_item.
					intent.putExtra("pkid", item.getId());
					intent.putExtra("pk_list_item", item);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter; each field is filled from the row layout by
	 * its ViewInject id.
	 */
	public static class ViewHolder {
		@ViewInject(id=R.id.pk_main_list_item_course_name)
		TextView course_name;
		
		
		@ViewInject(id=R.id.pk_main_list_item_section_name)
		TextView section_name;
		
		
		@ViewInject(id=R.id.pk_main_list_item_left_photo)
		ImageView left_photo;

		@ViewInject(id=R.id.pk_main_list_item_right_photo)
		ImageView right_photo;
		
		@ViewInject(id=R.id.pk_main_list_item_pk_time)
		TextView pk_time;
		
		@ViewInject(id=R.id.pk_main_list_item_left_uname)
		TextView left_uname;

		@ViewInject(id=R.id.pk_main_list_item_right_uname)
		TextView right_uname;
		
		@ViewInject(id=R.id.pk_main_list_item_left_vote_count)
		TextView left_vote_count;

		@ViewInject(id=R.id.pk_main_list_item_left_comments_count)
		TextView left_comments_count;

		@ViewInject(id=R.id.pk_main_list_item_right_vote_count)
		TextView right_vote_count;

		@ViewInject(id=R.id.pk_main_list_item_right_comments_count)
		TextView right_comments_count;
	}

}
