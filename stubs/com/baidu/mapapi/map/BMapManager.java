// Stand-in for the Baidu SDK class BMapManager, written for this app's calls: the app only
// constructs it and hands it to MapView.regMapViewListener and MKSearch.init.
package com.baidu.mapapi.map;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}
}
