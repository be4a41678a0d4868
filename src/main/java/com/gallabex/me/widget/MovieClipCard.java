/*
 * A card showing one movie clip search hit: source film name, clip length, thumbnail, and the
 * matched sentence with the keyword in red. The one- and two-argument constructors inflate
 * movieclip_card_item into the card and bind its views; setData then fills them, and background
 * calls paint the bound root layout.
 */
package com.gallabex.me.widget;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dto.common.MovieClip;
import com.gallabex.me.dto.common.SearchMovieClip;
import com.gallabex.me.parser.GsonHelper;

/**
 * 单独个的剪辑item
 */
@Deprecated
public class MovieClipCard extends LinearLayout {

    private View view;
    private Context context;
    public View mBelowLine;

    TextView timeLength;

    TextView from;

    SimpleDraweeView sectionPhoto;

    TextView mKeysent;
    
    RelativeLayout rootView;
    
    LinearLayout mContent;

    /**
     * Neither inflates the layout nor binds views or context, so setData and the background
     * setters work only on cards built with the other two constructors.
     */
    public MovieClipCard(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MovieClipCard(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // Inflating into this with attachToRoot true returns the card itself, so view is this
        // card.
        view = LayoutInflater.from(context).inflate(R.layout.movieclip_card_item, this, true);
        ButterKnife.bind(this,view);
    }

    public MovieClipCard(final Context context) {
        super(context);
        this.context=context;
        view = LayoutInflater.from(context).inflate(R.layout.movieclip_card_item, this, true);
        ButterKnife.bind(this,view);
    }


    /**
     * Formats milliseconds as zero-padded minutes and seconds, dropping the remainder: 75500 gives
     * "01:15"; minutes are not capped, so 6000000 gives "100:00".
     */
    private String setTime(int mill) {
        int sec = mill / 1000;
        String minute = String.valueOf(sec / 60);
        if(minute.length()<2){
            minute="0"+minute;
        }

        String second = String.valueOf(sec % 60);
        if(second.length()<2){
            second="0"+second;
        }
        return minute + ":" + second;
    }

    public void setData(SearchMovieClip mClip) {
        if (mClip.movie_clip_info!=null) {

            if (mClip.movie_clip_info != null) {
                from.setText(String.format(context.getString(R.string.from_info),mClip.movie_clip_info.movie_name));
            } else {
                from.setText(context.getString(R.string.from_info_no));
            }

            if(mClip.movie_clip_info.video_subtitle_mp4!=null){
                timeLength.setText(setTime(mClip.movie_clip_info.video_subtitle_mp4.time_length));
            }

            sectionPhoto.setImageURI(Uri.parse(GsonHelper.getAsString(mClip.movie_clip_info.thumbnail, "100x100")));
        } else {
            from.setText(context.getString(R.string.from_info_no));
        }

        String str = mClip.keysent;
        String word = mClip.keyword;

        // If either string is empty, mKeysent keeps whatever text it already had.
        if(!TextUtils.isEmpty(str)&&!TextUtils.isEmpty(word)) {
            int i = str.indexOf(word);

            if (i > 6) {
                word = "<font color='red'>" + word + "</font>";
                str = "..." + str.substring(i - 6).replace(mClip.keyword, word);
            } else {
                word = "<font color='red'>" + word + "</font>";
                str = str.replace(mClip.keyword, word);
            }
		
			mKeysent.setText(Html.fromHtml(str));
        	
        }

    }

    public void setOnCardOnClickListener(OnClickListener listener) {
        if (view != null)
            view.setOnClickListener(listener);
    }
    
    public  void setBackground(int drawableRes){
    	rootView.setBackgroundResource(drawableRes);
    }
    
    @Override
    public void setBackgroundColor(int color){
    	rootView.setBackgroundColor(color);
    }
}
