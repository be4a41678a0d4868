/*
 * Grid cell that draws either a photo or one of two control cards marked by a negative id, and
 * passes clicks to an EventListener. The delete icon sends the delete request itself, and
 * ObserverDynamicSquareContent reports success back through onDeleteSuccess so the fragment can
 * remove the card. Only the single-argument constructor sizes the image square.
 */
package com.gallabex.me.ui.photoAlbum;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallabex.me.R;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.parser.GsonHelper;
import com.gallabex.me.util.ExceptionUtil;
import com.gallabex.me.util.ToastUtils;
import com.midetia.rx.SubscriberWithWeakHost;
import com.squareup.picasso.PicassoEx;

import java.io.File;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;

public class PhotoCard extends LinearLayout {

   /**
    * The fragment treats only ids above 0 as real photos, so these values are never read as server
    * ids.
    */
   public static final int ADDPHOTO =-1;
    public static final int DELETEPHOTO =-2;

    RelativeLayout rootView;
    ImageView delete_icon;
    SimpleDraweeView photo;

    int width;
    EventListener eventListener;


    private Context context;
    private View view;

    public PhotoCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = LayoutInflater.from(context)
                .inflate(R.layout.photo_card_item, this, true);
        ButterKnife.bind(this, view);
    }
    /**
     * This constructor inflates nothing, so the bound views and the context stay unset.
     */
    public PhotoCard(Context context,AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public PhotoCard(final Context context) {
        super(context);

        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.photo_card_item, this, true);
        ButterKnife.bind(this, view);

        // One third of the screen width less 36 dp; e.g. if 36 dp converts to 108 px on a 1080 px
        // screen, each cell is 324 px square.
        width=(DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(context, 36.0F))/3;
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width,width);
        photo.setLayoutParams(layoutParams);

    }

    public void setData(final Photo photoObject) {

        if (photo != null) {
            // Control cards clear the image so a reused view does not keep an earlier photo.
            if (photoObject.id==ADDPHOTO) {
               photo.setBackgroundResource(R.drawable.add_photo);
                photo.setImageURI((Uri) null);
            } else if (photoObject.id==DELETEPHOTO){
                photo.setImageURI((Uri) null);
                photo.setBackgroundResource(R.drawable.delete_photo);
            }else{
                photo.setBackgroundResource(R.drawable.selector_show_card);
                // When file_l does not start with "http", file_s is treated as a local file and
                // loaded with PicassoEx at width×width, center-cropped; otherwise file_s is parsed
                // as a URI for the drawee.
                String url = GsonHelper.getAsString(photoObject.file, "file_l");
                if (!url.startsWith("http")) {
                    PicassoEx.with(context).load(new File(GsonHelper.getAsString(photoObject.file, "file_s"))).resize(width, width).unfit().centerCrop().into(photo);
                } else {
                    Uri uri = Uri.parse(GsonHelper.getAsString(photoObject.file, "file_s"));
                    photo.setImageURI(uri);
                }
            }
        }

        // Listeners are set again on each bind so they capture the current photoObject.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(eventListener!=null){
                   eventListener.onPhotoClick();
               }
            }
        });

        delete_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The id goes out as a string, and onDeleteClick runs straight after the request
                // is sent, without waiting for the reply.
                PhotoApi.deletePhoto(photoObject.id + "").observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new ObserverDynamicSquareContent(PhotoCard.this));

              if(eventListener!=null) {
                  eventListener.onDeleteClick();
              }
            }
        });
    }

    /**
     * Replaces the click listener set by setData until setData runs again.
     */
    public void setOnCardOnClickListener(View.OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }
    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setBackground(int id){
        rootView.setBackgroundResource(id);
    }

    public interface EventListener {
        void onPhotoClick();

        void onDeleteSuccess();

        void onDeleteClick();
    }

    /**
     * On status "ok", shows a success toast and calls onDeleteSuccess; any other status is shown
     * as a toast.
     */
    public static class ObserverDynamicSquareContent extends SubscriberWithWeakHost<HashMap, PhotoCard> {

        public ObserverDynamicSquareContent(PhotoCard host) {
            super(host);
        }

        @Override
        public void doOnNext(HashMap bean) {

            if (bean != null) {
                // The response must contain a "status" entry.
                if (bean.get("status").equals("ok")) {
                    ToastUtils.show("删除成功！", Toast.LENGTH_SHORT);
                     getHost().eventListener.onDeleteSuccess();
                } else {
                    ToastUtils.show(bean.get("status").toString(), Toast.LENGTH_SHORT);
                }
            }
        }

        @Override
        public void doOnCompleted() {
            super.doOnCompleted();
        }

        @Override
        public void doOnError(Throwable e) {
            super.doOnError(e);
            // Errors are reported using the host card's context.
            ExceptionUtil.handleException(getHost().context, e);
        }
    }
}
