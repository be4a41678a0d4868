package com.gallabex.me;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost and TabSpec shadows keeps tabs in a list and puts their indicators into the
 * TabHost itself, not the TabWidget, so a tab can't be tapped. These shadows implement nothing,
 * so Android's real TabHost runs (registered in robolectric.properties).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The same for its TabSpec, whose indicator Robolectric would keep to itself. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
