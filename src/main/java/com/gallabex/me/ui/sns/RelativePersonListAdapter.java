/*
 * Binds person entries to list rows, each showing a photo and a name. A recycled row reuses the
 * ViewHolder stored in its tag; only a new row is inflated and injected. On every bind the photo
 * URL is loaded into the row image and the name text is set.
 */
package com.gallabex.me.ui.sns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallabex.me.R;
import com.gallabex.me.dto.RelativePersonDesc;
import com.gallabex.me.widget.MEBaseAdapter;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class RelativePersonListAdapter extends MEBaseAdapter<RelativePersonDesc> {


    public RelativePersonListAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelativePersonDesc item = getItem(position);
        ViewHolder vh;
        // Inflating and injecting happen only when there is no recycled row; otherwise the tag
        // supplies the holder.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.sns_relative_persons_item, null);
            vh = new ViewHolder();
            FinalActivity.initInjectedView(vh, convertView);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        // Loads item.getPhoto_l() into the row image each time the row is bound.
        FinalBitmap.create(context).display(vh.photo,item.getPhoto_l());
        vh.user_name.setText(item.getName());
        return convertView;
    }

    /**
     * An inner (non-static) holder whose two view fields are filled by ViewInject ids from
     * sns_relative_persons_item.
     */
    public class ViewHolder {
        @ViewInject(id = R.id.sns_relative_persons_item_photo) ImageView photo;
        @ViewInject(id = R.id.sns_relative_persons_item_user_name) TextView user_name;
        public ViewHolder() {
        }
    }
}
