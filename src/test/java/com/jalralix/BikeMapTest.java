/*
 * Robolectric tests of the bike tab. Each case starts MainTab and clicks the bike button, so the
 * map shows the stations read from res/raw. The cases check marker counts at each zoom and the
 * popup text for a tapped station. They also check that fixes keep updating myPlace but centre the
 * map only on the first, and that the query button switches to transit planning with the fix.
 * markers counts only the first ItemizedOverlay it finds.
 */
package com.jalralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalralix.activity.BikeMapActivity;
import com.jalralix.activity.MainTab;
import com.jalralix.activity.R;
import com.jalralix.activity.Transport_Interchange;
import com.jalralix.map.MapApplication;

import org.junit.Test;

public class BikeMapTest extends AppTest {

	/** A new install: the stations are those that ship in res/raw/bike_stations.txt. */
	private BikeMapActivity openBikes() {
		startMain();
		main.findViewById(R.id.bike).performClick();
		idle();
		assertEquals(MainTab.T_BIKE, main.getTabHost().getCurrentTabTag());
		return current();
	}

	private static int markers(MapView map) {
		for (Overlay o : map.getOverlays())
			if (o instanceof ItemizedOverlay)
				return ((ItemizedOverlay<?>) o).size();
		return 0;
	}

	@Test
	public void stationsShowByZoom() {
		MapView map = openBikes().findViewById(R.id.bikemap);
		// Zooming in lets more stations pass the zoom filter: five at the starting zoom, eight at
		// 18, and two at 14.
		assertEquals(5, markers(map));
		map.getController().setZoom(18);
		assertEquals(8, markers(map));
		map.getController().setZoom(14);
		assertEquals(2, markers(map));
	}

	@Test
	public void tapOnAStationShowsItsPopup() {
		MapView map = openBikes().findViewById(R.id.bikemap);
		// The tap lands 5 px above the station's projected point, and a quick down and up 50 ms
		// apart is read as a tap on its marker.
		Point p = map.toPixels(new GeoPoint(29874400, 121547200));
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
		idle();
		assertEquals("鼓楼站", text(map, R.id.title));
		assertEquals("地点:公园路鼓楼", text(map, R.id.address));
		assertEquals("编号:002", text(map, R.id.local_address));
		assertEquals("车辆:8", text(map, R.id.bike_num));
	}

	private static String text(MapView map, int id) {
		return ((TextView) map.findViewById(id)).getText().toString();
	}

	@Test
	public void fixMovesMyLocationAndCentresOnce() {
		MapView map = openBikes().findViewById(R.id.bikemap);
		// A fix at 29.87, 121.55 becomes GeoPoint 29870000, 121550000, the degrees times 1e6.
		TrafficMapTest.fix(29.87, 121.55, 0);
		assertEquals(new GeoPoint(29870000, 121550000), map.getMapCenter());
		assertEquals(new GeoPoint(29870000, 121550000), MapApplication.myPlace);
		// The second fix moves myPlace and the overlay, but the centre stays at the first fix.
		TrafficMapTest.fix(29.88, 121.56, 5);
		assertEquals(new GeoPoint(29880000, 121560000), MapApplication.myPlace);
		assertEquals(29.88, TrafficMapTest.shownFix(BikeMapActivity.myLocationOverlay).latitude, 1e-9);
		assertEquals(new GeoPoint(29870000, 121550000), map.getMapCenter());
	}

	@Test
	public void queryStationOpensTransitPlanningWithTheFix() {
		BikeMapActivity bikes = openBikes();
		TrafficMapTest.fix(29.87, 121.55, 0);
		bikes.findViewById(R.id.query_station).performClick();
		idle();
		assertEquals(MainTab.T_INTER, main.getTabHost().getCurrentTabTag());
		assertTrue(current() instanceof Transport_Interchange);
		// Transport_Interchange.locData carries the fix taken on the bike map.
		assertEquals(29.87, Transport_Interchange.locData.latitude, 1e-9);
	}
}
