/*
 * Binds WeiboMessage items to rows of the sns_weibo_item layout, reusing recycled row views
 * through a ViewHolder kept in the view's tag. Each bind loads the photo, fills name, time,
 * forward and reply counts and the content. It then turns web URLs and @mentions in the content
 * into links, and forwards a row click to the listener set through setOnItemClickListener, if any.
 */
package com.gallabex.me.ui.sns;

import android.content.Context;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.entities.WeiboMessage;
import com.gallabex.me.widget.MEBaseAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class WeiboMsgListAdapter extends MEBaseAdapter<WeiboMessage> {
    public WeiboMsgListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final WeiboMessage weiboMessage = getItem(position);
        ViewHolder vh;
        // Inflate and inject only when no recycled view is given; otherwise reuse the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sns_weibo_item, null);
            vh = new ViewHolder();
            FinalActivity.initInjectedView(vh, convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        FinalBitmap.create(context).display(vh.photo, weiboMessage.getPhoto_l());
        vh.user_name.setText(weiboMessage.getName());
        vh.send_time.setText(weiboMessage.getTime().toString());
        // A forward count of 3 gives the prefix text followed by "(3)"; the reply count is built
        // the same way.
        vh.fw.setText("转发(" + weiboMessage.getFw_num() + ")");
        vh.reply.setText("回复(" + weiboMessage.getComment_num() + ")");
        vh.content.setText(weiboMessage.getContent());

        // turn web urls and @mentions in the content into links
        Pattern mentionsPattern = Pattern.compile("@[\\u4e00-\\u9fa5\\w_-]+");
        String mentionsScheme = String.format("%s/?%s=", "mfweibo://mentions", "uname");
        // URLs are linked first; the mention pass below adds its links to the same text.
        Linkify.addLinks(vh.content, Linkify.WEB_URLS);
        Linkify.addLinks(vh.content, mentionsPattern, mentionsScheme, new Linkify.MatchFilter() {
            @Override
            public boolean acceptMatch(CharSequence s, int start, int end) {
                return (s.charAt(end - 1) != '.');
            }
        }, new Linkify.TransformFilter() {
            @Override
            public String transformUrl(Matcher match, String url) {
                Log.d("match", match.group(0));
                return match.group(0);
            }
        });


        // A final copy lets the anonymous click listener refer to the row view.
        final View finalConvertView = convertView;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The parent is passed as the AdapterView, and the row id is always 0.
                    onItemClickListener.onItemClick((AdapterView) parent, finalConvertView, position, 0);
                }
            }
        });
        return convertView;
    }


    class ViewHolder {
        @ViewInject(id = R.id.sns_weibo_item_voice)
        TextView voice;
        @ViewInject(id = R.id.sns_weibo_item_fw)
        TextView fw;
        @ViewInject(id = R.id.sns_weibo_item_reply)
        TextView reply;
        @ViewInject(id = R.id.sns_weibo_item_send_time)
        TextView send_time;
        @ViewInject(id = R.id.sns_weibo_item_user_name)
        TextView user_name;
        @ViewInject(id = R.id.sns_weibo_item_photo)
        ImageView photo;
        @ViewInject(id = R.id.sns_weibo_item_content)
        TextView content;
    }


    /**
     * Null until set, and row clicks are ignored while it is null.
     */
    AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
