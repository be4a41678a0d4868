/*
 * Binds an identity-tag bean to a card that shows its name, a checked box and an icon sized for a
 * two-column grid. Taps on the image area go to an optional listener set through setEvent. The
 * layout comes from Rid, and setData fills the views.
 */
package com.gallabex.me.ui.card;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.dao.IdentityTagsBean_9_1;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.ui.cardutil.BaseCardFrameCard;

public class IdeTagView extends BaseCardFrameCard<IdentityTagsBean_9_1>{

    @Bind(R.id.image_wrapper)
    FrameLayout mImageWrapper;
    @Bind(R.id.image)
    SimpleDraweeView mImage;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.checked)
    CheckBox mCheck;
    /**
     * Created on the first setData call and reused after that, so the image size is fixed by the
     * screen width seen on that first bind.
     */
    FrameLayout.LayoutParams params;
    LinearLayout.LayoutParams params_wrapper;
    /**
     * Optional callback; while it is null, taps on the image area have no effect.
     */
    Event mEvent;
    public interface Event {
        void click();
    }

    public IdeTagView(Context mContext, int type) {
        super(mContext, type);
    }
    public IdeTagView(Context mContext) {
        super(mContext);
    }

    @Override
    public void setData(final IdentityTagsBean_9_1 tag) {
        // Half of the screen width less five 15dp gaps plus 36px; e.g. a 1080px screen at density
        // 3 gives (1080 - 225 + 36) / 2 = 445.5, truncated to 445.
        int width = (int) ((DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(15) * 5 + 36) / 2f);
        // Keeps a 300:180 aspect ratio, so a width of 445 gives a height of 267.
        int height = (int) (width / 300f * 180);
        mName.setText(tag.identity_name);
        mCheck.setChecked(tag.checked);
        if (params == null) {
            params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        mImage.setLayoutParams(params);

        // Lays the wrapper out again so the image's new size takes effect.
        mImageWrapper.requestLayout();
        mImageWrapper.invalidate();

        // With no icon the image is cleared.
        if (!TextUtils.isEmpty(tag.icon)) {
            mImage.setImageURI(Uri.parse(tag.icon));
        } else {
            mImage.setImageURI((Uri) null);
        }
        // A new listener is set on each bind and reads mEvent only when tapped, so setEvent may
        // come before or after setData.
        mImageWrapper.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(mEvent != null)
                    mEvent.click();

            }
        });



    }

    public void setEvent(Event e){
        mEvent = e;
    }


    @Override
    public int Rid() {
        return R.layout.identity_item;
    }
}
