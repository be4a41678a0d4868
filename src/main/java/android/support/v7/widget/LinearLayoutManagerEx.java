package android.support.v7.widget;

import android.content.Context;

/**
 * The layout manager of the app's card pagers (RecyclerViewEx).
 */
public class LinearLayoutManagerEx extends LinearLayoutManager {
    public LinearLayoutManagerEx(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
