package me.iwf.photopicker.event;

import android.view.View;

/**
 * Stand-in for PhotoPicker (me.iwf.photopicker) OnPhotoClickListener: a tap on a photo of the
 * grid. position counts the camera cell when showCamera is true.
 */
public interface OnPhotoClickListener {
    void onClick(View v, int position, boolean showCamera);
}
