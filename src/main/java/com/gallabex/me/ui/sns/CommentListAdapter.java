/*
 * Binds comments to list rows and lets each row play the comment's voice clip. Each row shows a
 * rounded avatar, the commenter's name and the text. Players are created on the first tap and
 * cached per comment in mediaPlayHashMap, so later taps reuse the same player. The ViewHolder
 * remembers the last player and the comment it shows, so a recycled row that is rebound to another
 * comment stops that player first. removeById drops one comment and refreshes the list.
 */
package com.gallabex.me.ui.sns;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.core.MEBitmap;
import com.gallabex.me.entities.Comment;
import com.gallabex.me.util.ImageUtil;
import com.gallabex.me.widget.MEBaseAdapter;

import java.io.IOException;
import java.util.HashMap;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;

public class CommentListAdapter extends MEBaseAdapter<Comment>{
	public CommentListAdapter(Context context) {
		super(context);
	}

    /**
     * Keyed by comment, not by row, so a comment's player survives row recycling; entries are
     * added only after a successful start, and nothing in this class removes them.
     */
    HashMap<Comment, MediaPlayer> mediaPlayHashMap = new HashMap<Comment, MediaPlayer>();
	/**
	 * Scans linearly and removes only the first match; if no comment matches, the list is left as
	 * is and no refresh is sent.
	 */
	public void removeById(Integer commentId){
		Comment commentNeedToDel = null;
		for(Comment comment: dataSource){
			if(comment.getId()== commentId) {
				commentNeedToDel = comment;
				break;
			}
		}
		// Removal happens after the loop because changing dataSource inside the for-each would
		// throw ConcurrentModificationException.
		if(commentNeedToDel != null){
			dataSource.remove(commentNeedToDel);
			notifyDataSetChanged();
		}
	}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final Comment comment = getItem(position);

        final ViewHolder vh;
        // A new row is inflated and injected only when no recycled view is offered; otherwise the
        // holder stored in the tag is reused.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.comment_item,null);
            vh = new ViewHolder();
            FinalActivity.initInjectedView(vh,convertView);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
            // The recycled row last showed a different comment, so its playing clip is paused and
            // rewound to 0; without this the old audio would keep playing under the new item.
            if(vh.mediaPlay != null && vh.data != comment) {
                if(vh.mediaPlay.isPlaying()){
                    vh.mediaPlay.pause();
                    vh.mediaPlay.seekTo(0);
                }
            }
        }
        // Recorded so the identity check above can tell, on the next recycle, whether the row
        // changed comment.
        vh.data = comment;

        final ViewHolder finalVh = vh;
        // The "180x180" key picks the avatar size. The displayer rounds the loaded bitmap using a
        // dimension resource; on failure the view is left untouched.
        MEBitmap.display(vh.commentator_photo,(comment.getPhotoMap().get("180x180")), new Displayer(){
            @Override
            public void loadCompletedisplay(View view, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig) {
                if(view instanceof ImageView){
                    ((ImageView) view).setImageBitmap(
                            ImageUtil.toRoundCorner(bitmap, context.getResources().getDimensionPixelSize(R.dimen.comment_item_photo_round)));
                }
            }

            @Override
            public void loadFailDisplay(View view, Bitmap bitmap) {
            }
        });
        vh.commentator_name.setText(comment.getUser_name());
        vh.comment_text.setText(comment.getContent());

        vh.comment_voice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Looked up by comment so playback state follows the comment wherever its row is
                // recycled.
                MediaPlayer mp = mediaPlayHashMap.get(comment);
                if(mp == null){
                    mp = new MediaPlayer();
                    try {
                        mp.setDataSource(comment.getAudio());
                        // prepare() is the synchronous variant, so the click returns only after
                        // the source is ready.
                        mp.prepare();
                        mp.start();
                        // Cached only after start succeeds; on IOException the player is released
                        // and not stored, so the next tap retries with a fresh one.
                        mediaPlayHashMap.put(comment,mp);
                        finalVh.mediaPlay = mp;
                    } catch (IOException e) {
                        e.printStackTrace();
                        mp.release();
                        Toast.makeText(context,"播放失败",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // A tap while playing works as stop (pause plus rewind). A tap while idle
                    // restarts from the start and re-links the player to this row's holder.
                    if(mp.isPlaying()){
                        mp.pause();
                        mp.seekTo(0);
                    }else{
                        finalVh.mediaPlay = mp;
                        mp.start();
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Views are filled by ViewInject ids from comment_item. mediaPlay and data are per-row state
     * used for the recycle check.
     */
    public static class ViewHolder{
        @ViewInject(id = R.id.commentator_photo) ImageView commentator_photo;
        @ViewInject(id = R.id.commentator_name) TextView commentator_name;
        @ViewInject(id = R.id.comment_text) TextView comment_text;
        @ViewInject(id = R.id.comment_to_this) ImageButton comment_to_this;
        @ViewInject(id = R.id.comment_voice) Button comment_voice;
        MediaPlayer mediaPlay;
        Comment data; //用来识别是不是目标
    }
}
