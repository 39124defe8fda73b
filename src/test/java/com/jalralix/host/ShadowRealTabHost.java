package com.jalralix.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host setup: lets the platform's own TabHost code run (Robolectric's default fakes it). */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {
}
