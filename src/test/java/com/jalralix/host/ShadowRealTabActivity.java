package com.jalralix.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host setup: getTabHost() returns the layout's tab host, as on a device. */
@Implements(TabActivity.class)
public class ShadowRealTabActivity extends ShadowActivity {
}
