package com.jalralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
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
import com.jalralix.db.DBInitialize;
import com.jalralix.map.MapApplication;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BikeMapTest extends AppTest {
	/** addressname, bikenum, longtitde, latitude, detailaddress, localaddress, zoom */
	static final String[][] STATIONS = {
			{ "天一广场站", "12", "121.554", "29.87", "中山东路", "001", "14" },
			{ "鼓楼站", "8", "121.5475", "29.874", "公园路", "002", "16" },
			{ "老外滩站", "5", "121.5605", "29.8805", "人民路", "003", "18" } };

	static void putStations() {
		DBInitialize.initializeDB(RuntimeEnvironment.getApplication());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(DBInitialize.DB_PATH, DBInitialize.DB_NAME).getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		for (String[] s : STATIONS)
			db.execSQL("INSERT INTO bikestore (addressname, bikenum, longtitde, latitude, detailaddress, localaddress, zoom)"
					+ " VALUES (?, ?, ?, ?, ?, ?, ?)", s);
		db.close();
	}

	private BikeMapActivity openBikes() {
		putStations();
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
		assertEquals(2, markers(map));
		map.getController().setZoom(18);
		assertEquals(3, markers(map));
		map.getController().setZoom(14);
		assertEquals(1, markers(map));
	}

	@Test
	public void tapOnAStationShowsItsPopup() {
		MapView map = openBikes().findViewById(R.id.bikemap);
		Point p = map.toPixels(new GeoPoint(29874000, 121547500));
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
		idle();
		assertEquals("鼓楼站", text(map, R.id.title));
		assertEquals("地点:公园路", text(map, R.id.address));
		assertEquals("编号:002", text(map, R.id.local_address));
		assertEquals("车辆:8", text(map, R.id.bike_num));
	}

	private static String text(MapView map, int id) {
		return ((TextView) map.findViewById(id)).getText().toString();
	}

	@Test
	public void fixMovesMyLocationAndCentresOnce() {
		MapView map = openBikes().findViewById(R.id.bikemap);
		TrafficMapTest.fix(29.87, 121.55, 0);
		assertEquals(new GeoPoint(29870000, 121550000), map.getMapCenter());
		assertEquals(new GeoPoint(29870000, 121550000), MapApplication.myPlace);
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
		assertEquals(29.87, Transport_Interchange.locData.latitude, 1e-9);
	}
}
