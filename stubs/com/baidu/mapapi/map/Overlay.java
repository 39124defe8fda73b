// Stand-in for the Baidu SDK class Overlay, written for this app's calls: the base of everything
// that MapView.getOverlays() holds. MapView draws the overlays in list order and offers a tap to
// them from the last (topmost) to the first.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public class Overlay {

	/** Draws this overlay on the map; the stand-in's overlays override it. */
	void draw(Canvas canvas, MapView mapView) {
	}

	/** A tap at view pixel (x, y); true when this overlay took it. */
	boolean tap(MapView mapView, float x, float y) {
		return false;
	}
}
