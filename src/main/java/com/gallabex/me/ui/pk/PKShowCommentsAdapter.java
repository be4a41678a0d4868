/*
 * Lists the comments of two sides of a PK in one ListView, with left-side comments in one layout
 * and right-side ones in another. Callers fill commentsForLeftUser and commentsForRightUser
 * through the add methods, then call mergeComments, which rebuilds mergedComments; the adapter's
 * count and items come only from that merged list. Each row shows the commenter's avatar and name,
 * and either text with its send time or a voice bar with time and duration. Tapping a voice bar
 * plays its audio through a MediaPlayer cached per comment in mediaPlayHashMap.
 */
package com.gallabex.me.ui.pk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.core.MEBitmap;
import com.gallabex.me.entities.Comment;
import com.gallabex.me.util.DateUtil;
import com.gallabex.me.util.ImageUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;

public class PKShowCommentsAdapter extends BaseAdapter{
	private static final String TAG = "PKShowCommentsAdapter";
	
	LinkedList<Comment> mergedComments = new LinkedList<Comment>();
	LinkedList<Comment> commentsForLeftUser = new LinkedList<Comment>();
	LinkedList<Comment> commentsForRightUser = new LinkedList<Comment>();
	/**
	 * Keeps one player per comment so later taps reuse it; a player is added only after it has
	 * started successfully.
	 */
	HashMap<Comment, MediaPlayer> mediaPlayHashMap = new HashMap<Comment, MediaPlayer>();
	Context context;
	
	public PKShowCommentsAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * 把来自两个人的评论以时间顺序排列。
	 */
	public void mergeComments(){
		// The left comments are taken as already ordered newest first. Each right comment goes one
		// past the last merged entry that is newer than it: with merged times 30, 20, 10, a right
		// comment at 15 gets insertPos 2, giving 30, 20, 15, 10. A right comment with no newer
		// entry goes to the front, and one tied with an entry goes before it.
		mergedComments.clear();
		mergedComments.addAll(commentsForLeftUser);
		for(int i=0;i<commentsForRightUser.size();i++){
			Comment rCmt = commentsForRightUser.get(i);
			int insertPos= 0;
			for(int j=0;j<mergedComments.size();j++){
				Comment mCmt = mergedComments.get(j);
				if(rCmt.getTime().getTime()<mCmt.getTime().getTime()){
					insertPos = j+1;
				}
			}
			mergedComments.add(insertPos,rCmt);
		}
		
		notifyDataSetInvalidated();
	}
	
	/**
	 * None of the add methods refresh the list; new comments appear only after mergeComments runs.
	 */
	public void addLeftComment(Comment comment, int position){
		commentsForLeftUser.add(position, comment);
	}
	
	public void addRightComment(Comment comment, int position){
		commentsForRightUser.add(position, comment);
	}
	
	public void addLeftComments(List<Comment> commentList){
		commentsForLeftUser.addAll(commentList);
	}
	
	public void addRightComments(List<Comment> commentList){
		commentsForRightUser.addAll(commentList);
	}
	

	@Override
	public int getCount() {
		
		return mergedComments.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mergedComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = LayoutInflater.from(context);
		
		 final Comment comment = (Comment) getItem(position);
		View v;

			// The side is decided by membership in the left list using Comment.equals, and
			// anything not found there gets the right layout; every call inflates a new row
			// instead of reusing convertView.
			if(commentsForLeftUser.contains(comment)){
				v = inflater.inflate(R.layout.pk_show_comment_item_left, null);
			}else{
				v = inflater.inflate(R.layout.pk_show_comment_item_right, null);
			}

		v.setTag(comment);
		
		//提取控件
		ImageView commentator_photo = (ImageView) v.findViewById(R.id.commentator_photo);
		TextView commentator_name = (TextView) v.findViewById(R.id.commentator_name);
		LinearLayout comment_voice = (LinearLayout) v.findViewById(R.id.comment_voice);
		TextView comment_voice_time = (TextView) v.findViewById(R.id.comment_voice_time);
		TextView comment_voice_duraation = (TextView) v.findViewById(R.id.comment_voice_duration);
		TextView comment_text = (TextView) v.findViewById(R.id.comment_text);
		
		//给与控件恰当的显示效果
		

		
		MEBitmap.display(commentator_photo, comment.getPhotoMap().get("130x130"), new Displayer(){
			@Override
			public void loadCompletedisplay(View view, Bitmap bitmap, BitmapDisplayConfig config) {
				if (view instanceof ImageView) {
					((ImageView) view).setImageBitmap(ImageUtil
							.toRoundCorner(
									bitmap,
									context.getResources().getDimensionPixelSize(
											R.dimen.comment_item_photo_round)));
				}
			}

			@Override
			public void loadFailDisplay(View view, Bitmap bitmap) {
				int round = context.getResources().getDimensionPixelSize(
						R.dimen.normal_photo_round);
				if (view instanceof ImageView) {
					BitmapDrawable bd = (BitmapDrawable) context.getResources()
							.getDrawable(R.drawable.photo_placeholder);
					((ImageView) view).setImageBitmap(ImageUtil.fillet(
							547120,
							bd.getBitmap(), round));
				}
			}
		});
		
		commentator_name.setText(comment.getUser_name());
		
		SpannableStringBuilder sendTimeSSB = new SpannableStringBuilder();
		// The send time is wrapped in parentheses with two leading spaces and styled by
		// PK_CommentSendTimme over its whole length.
		sendTimeSSB.append("  ("+ DateUtil.transToCustomFormat(comment.getTime(),true)+")");
		sendTimeSSB.setSpan(new TextAppearanceSpan(context,R.style.PK_CommentSendTimme),  0, sendTimeSSB.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		
		comment_voice_time.setText(sendTimeSSB);
		
		SpannableStringBuilder cmtContent = new SpannableStringBuilder();
		cmtContent.append(comment.getContent());
		// For text comments the same styled time follows the content inside comment_text.
		cmtContent.append(sendTimeSSB);
		comment_text.setText(cmtContent);
		
		// A non-zero time length marks a voice comment: the text view is hidden, and the voice
		// bar, its time and a duration formatted from that length are shown.
		if(comment.getTime_length()!=0){
			comment_text.setVisibility(View.GONE);
			comment_voice_time.setVisibility(View.VISIBLE);
			comment_voice.setVisibility(View.VISIBLE);
			comment_voice_duraation.setText(DateUtil.msToFormatString(comment.getTime_length()));
		}else{
			comment_voice_time.setVisibility(View.GONE);
			comment_voice.setVisibility(View.GONE);
			comment_text.setVisibility(View.VISIBLE);
		}
		
		//给与控件恰当的事件监听接口
		comment_voice.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The first tap creates, prepares and starts a player for this comment's audio;
				// later taps either stop it by pausing and rewinding to the start, or play it
				// again.
				MediaPlayer mp = mediaPlayHashMap.get(comment);
				if(mp==null){
					mp = new MediaPlayer();
					try {
						mp.setDataSource(comment.getAudio());
						mp.prepare();
						mp.start();
						mediaPlayHashMap.put(comment, mp);
					} catch (IOException e) {
						// A player that failed to prepare is released and not cached, so the next
						// tap builds a fresh one.
						e.printStackTrace();
						mp.release();
						Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
						MobclickAgent.reportError(context, e);
					}
				}else{
					if(mp.isPlaying()){
						mp.pause();
						mp.seekTo(0);
					}else{
						mp.start();
					}
				}
			}
			
		});
		
			
		return v;
	}

}
