package me.iwf.photopicker.event;

import me.iwf.photopicker.entity.Photo;

/**
 * Stand-in for PhotoPicker (me.iwf.photopicker) OnItemCheckListener: asked before a photo's
 * check changes; isCheck is the new state and selectedItemCount the count it would give.
 * Returning false keeps the old state.
 */
public interface OnItemCheckListener {
    boolean OnItemCheck(int position, Photo photo, boolean isCheck, int selectedItemCount);
}
