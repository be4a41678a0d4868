/*
 * Generic callback that receives a fragment and any parameters and returns any object.
 */
package com.gallabex.me.ui;

import android.support.v4.app.Fragment;

public interface IFragmentCallback {

      Object callback(Fragment fragment, Object... params);

}
