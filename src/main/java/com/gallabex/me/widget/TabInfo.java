/*
 * Immutable record of one tab's tag, class, arguments and extra object; only code in the same
 * package can build it.
 */
package com.gallabex.me.widget;

import android.os.Bundle;

public class TabInfo {
    public final String tag;
    public final Class<?> clss;
    public final Bundle args;
    public final Object extras;
    TabInfo(String _tag, Class<?> _class, Bundle _args, Object _extras) {
        tag = _tag;
        clss = _class;
        args = _args;
        extras = _extras;
    }
}
