/*
 * Reuses LiveCard_9_2 unchanged, with setData passing straight to the parent, and only swaps the
 * layout returned by Rid() to program_card_live_9_2_inner.
 */
package com.gallabex.me.ui.card;

import android.content.Context;

import com.gallabex.me.R;
import com.gallabex.me.dto.live.Live;

public class LiveCard_9_2_Inner extends LiveCard_9_2 {

    public LiveCard_9_2_Inner(Context context) {
        super(context);
    }

    @Override
    public void setData(final Live data ) {
        super.setData(data);

    }


    @Override
    public int Rid() {
        return R.layout.program_card_live_9_2_inner;
    }
}
