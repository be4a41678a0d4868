/*
 * Callback that receives the index of the item a picker selects.
 */
package com.gallabex.me.widget.pickerview;

public interface LoopScrollListener {
    void onItemSelect(int item);
}
