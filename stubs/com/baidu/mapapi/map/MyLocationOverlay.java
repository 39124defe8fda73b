// Stand-in for the Baidu SDK class MyLocationOverlay, written for this app's calls: draws the
// location last given to setData as a blue dot inside a translucent accuracy circle.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {
	private LocationData data;

	public MyLocationOverlay(MapView mapView) {
	}

	/** Keeps a copy of the fix; the caller may go on changing its own object. */
	public void setData(LocationData locationData) {
		if (locationData == null) {
			data = null;
			return;
		}
		LocationData copy = new LocationData();
		copy.latitude = locationData.latitude;
		copy.longitude = locationData.longitude;
		copy.accuracy = locationData.accuracy;
		copy.direction = locationData.direction;
		data = copy;
	}

	@Override
	void draw(Canvas canvas, MapView view) {
		// An empty LocationData (0, 0) means no fix yet.
		if (data == null || (data.latitude == 0 && data.longitude == 0)) {
			return;
		}
		Point p = view.toPixels(new GeoPoint((int) (data.latitude * 1E6),
				(int) (data.longitude * 1E6)));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float radius = view.metresToPixels(data.accuracy);
		if (radius > 0) {
			paint.setColor(Color.argb(0x40, 0x33, 0x66, 0xFF));
			canvas.drawCircle(p.x, p.y, radius, paint);
		}
		paint.setColor(Color.WHITE);
		canvas.drawCircle(p.x, p.y, 9, paint);
		paint.setColor(Color.rgb(0x33, 0x66, 0xFF));
		canvas.drawCircle(p.x, p.y, 7, paint);
	}
}
