/*
 * Checks the stored-data rules against the database that DBInitialize creates. It covers adding,
 * renaming and deleting trafficstore places through IDBHelper, and turning a StoreInfo into a map
 * centre. It also checks how the shipped bikestore rows become stations, map points and marker
 * texts.
 */
package com.jalralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalralix.db.DBHelperImp;
import com.jalralix.db.DBInitialize;
import com.jalralix.db.IDBHelper;
import com.jalralix.javaclass.BikeEntity;
import com.jalralix.javaclass.GetBikeAddressInfoList;
import com.jalralix.javaclass.LocationInfo;
import com.jalralix.javaclass.StoreInfo;
import com.jalralix.javaclass.TrafficStore;
import com.jalralix.map.ShowMapViewAction;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StoreRulesTest extends AppTest {

	@Test
	public void trafficstoreAddRenameDeleteAndReadBack() {
		DBInitialize.initializeDB(RuntimeEnvironment.getApplication());
		IDBHelper db = DBHelperImp.getInstance();
		// An empty table gives null, not an empty map.
		assertNull(db.getCollect());
		TrafficStore place = new TrafficStore();
		place.setAddress("老外滩");
		place.setCenter(new LocationInfo(121560500, 29880500));
		place.setZoom(17);
		assertTrue(db.addCollect(place) > 0);
		// A second add with the same address is refused with -1.
		assertEquals(-1, db.addCollect(place));
		TrafficStore back = db.getCollect().get("老外滩");
		assertEquals(121560500, back.getCenter().getLongitude(), 0);
		assertEquals(29880500, back.getCenter().getLatitude(), 0);
		assertEquals(17, back.getZoom());

		assertEquals(1, db.updateCollect(place, "江边"));
		assertEquals(Set.of("江边"), db.getCollect().keySet());
		assertEquals(29880500, db.getCollect().get("江边").getCenter().getLatitude(), 0);
		// back still holds the old address, so deleting it leaves the renamed row in place.
		db.deleteCollect(back);
		assertEquals(1, db.getCollect().size());
		db.deleteCollect(db.getCollect().get("江边"));
		assertNull(db.getCollect());
	}

	@Test
	public void storeInfoBecomesTheMapCentre() {
		// StoreInfo takes the zoom first, then longitude, latitude and address.
		TrafficStore store = new TrafficStore(new StoreInfo(16, 121560500, 29880500, "江北区人民路"));
		assertEquals("江北区人民路", store.getAddress());
		ShowMapViewAction map = new ShowMapViewAction(RuntimeEnvironment.getApplication(), null);
		map.showMapTraffic(store);
		// GeoPoint takes latitude first, so the coordinates appear swapped compared with
		// StoreInfo.
		assertEquals(new GeoPoint(29880500, 121560500), map.getMapCenter());
		assertEquals(16f, map.getZoomLevel(), 0);
		assertTrue(map.isTraffic());
	}

	@Test
	public void bikestoreRowsBecomeStationsPointsAndTexts() {
		DBInitialize.initializeDB(RuntimeEnvironment.getApplication());
		List<BikeEntity> stations = DBHelperImp.getInstance().getBikeAddressInfo();
		assertEquals(8, stations.size());
		BikeEntity s = stations.get(1);
		assertEquals("鼓楼站", s.getAddressname());
		assertEquals("8", s.getBikenum());
		assertEquals("121.5472", s.getLongtitde());
		assertEquals("29.8744", s.getLatitude());
		assertEquals("公园路鼓楼", s.getDetailaddress());
		assertEquals("002", s.getLocaladdress());
		assertEquals("14", s.getZoom());

		List<GeoPoint> points = GetBikeAddressInfoList.getGeoPointList(stations);
		// The stored degrees 29.8744 and 121.5472 become 29874400 and 121547200 millionths, which
		// is the point getGeoPointList gives for this row.
		GeoPoint p = new GeoPoint(29874400, 121547200);
		assertEquals(p, points.get(1));
		assertEquals(14.0, GetBikeAddressInfoList.map_zoom.get(p), 0);
		// The marker text is the name, a space, then 地点: and the detail address, then 编号: and the
		// local code, each followed by a newline.
		assertEquals("鼓楼站 地点:公园路鼓楼\n编号:002\n", GetBikeAddressInfoList.map.get(p));
	}
}
