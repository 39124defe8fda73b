package com.jalralix.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host setup: the platform's own TabSpec, so a tab's intent starts its activity. */
@Implements(TabHost.TabSpec.class)
public class ShadowRealTabSpec {
}
