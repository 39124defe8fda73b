/*
 * Drives the car tab's traffic map through its UI, as the user would. Every test starts at
 * openTraffic, which clicks the car tab and checks that it became current. GPS fixes reach the app
 * through the shadow LocationManager, and saved views are read back from the collection database.
 * Trips to the store screen always pair openStore with a later backTo, which pause and then resume
 * the main controller around the screen's result. The static helpers fix and shownFix are also
 * used by TransitTest.
 */
package com.jalralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalralix.activity.MainTab;
import com.jalralix.activity.MapStoreActivity;
import com.jalralix.activity.R;
import com.jalralix.activity.TrafficMapActivity;
import com.jalralix.db.DBHelperImp;
import com.jalralix.javaclass.TrafficStore;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class TrafficMapTest extends AppTest {

	private TrafficMapActivity openTraffic() {
		startMain();
		main.findViewById(R.id.car).performClick();
		idle();
		assertEquals(MainTab.T_CAR, main.getTabHost().getCurrentTabTag());
		return current();
	}

	/**
	 * Builds a GPS fix whose elapsed-realtime stamp is in nanoseconds (5 s gives 5_000_000_000),
	 * then delivers it to every registered listener; idle runs the work those listeners post.
	 */
	static void fix(double lat, double lon, long seconds) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setElapsedRealtimeNanos(seconds * 1_000_000_000L);
		LocationManager m = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(m).simulateLocation(l);
		idle();
	}

	/**
	 * Reads the overlay's private field "data" by reflection, so it breaks if that field is
	 * renamed.
	 */
	static LocationData shownFix(Object overlay) {
		return ReflectionHelpers.getField(overlay, "data");
	}

	@Test
	public void trafficTabShowsTrafficAndCentresOnTheFirstFixOnly() {
		TrafficMapActivity traffic = openTraffic();
		MapView map = traffic.findViewById(R.id.map);
		assertTrue(map.isTraffic());

		// The first fix centres the map; GeoPoint is in microdegrees, so 29.88 becomes 29880000.
		fix(29.88, 121.56, 0);
		assertTrue(map.getOverlays().contains(TrafficMapActivity.myLocationOverlay));
		assertEquals(new GeoPoint(29880000, 121560000), map.getMapCenter());
		// Later fixes move the location overlay (the third fix gives latitude 29.89) but leave the
		// centre where the first fix put it.
		fix(29.90, 121.58, 2);
		fix(29.89, 121.57, 5);
		assertEquals(29.89, shownFix(TrafficMapActivity.myLocationOverlay).latitude, 1e-9);
		assertEquals(new GeoPoint(29880000, 121560000), map.getMapCenter());
	}

	@Test
	public void collectSavesTheViewUnderItsAddressOnce() {
		TrafficMapActivity traffic = openTraffic();
		// With the untouched view, saving stores it under the address 海曙区柳汀街 with centre
		// 29868633/121543980 and zoom 15.
		traffic.findViewById(R.id.trafficStore).performClick();
		idle();
		assertEquals(traffic.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
		TrafficStore saved = DBHelperImp.getInstance().getCollect().get("海曙区柳汀街");
		assertEquals(29868633, (int) saved.getCenter().getLatitude());
		assertEquals(121543980, (int) saved.getCenter().getLongitude());
		assertEquals(15, saved.getZoom());

		// Saving the same view again gives already_collect instead of a second entry.
		traffic.findViewById(R.id.trafficStore).performClick();
		idle();
		assertEquals(traffic.getString(R.string.already_collect), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myStoreRestoresRenamesAndDeletesSavedViews() {
		TrafficMapActivity traffic = openTraffic();
		MapView map = traffic.findViewById(R.id.map);
		// An empty collection shows no_collect once the store screen returns.
		MapStoreActivity store = openStore(traffic);
		backTo(traffic, store);
		assertEquals(traffic.getString(R.string.no_collect), ShadowToast.getTextOfLatestToast());

		// Saves the default view, then a second one at zoom 17 and another centre, so the store
		// lists 2 entries.
		traffic.findViewById(R.id.trafficStore).performClick();
		idle();
		map.getController().setZoom(17);
		map.getController().setCenter(new GeoPoint(29880500, 121560500));
		traffic.findViewById(R.id.trafficStore).performClick();
		idle();

		store = openStore(traffic);
		ListView list = store.findViewById(R.id.myStoreList);
		assertEquals(2, list.getCount());
		// The test does not fix the row order, so it finds the row that holds the default view's
		// address.
		int row = list.getAdapter().getItem(0).equals("海曙区柳汀街") ? 0 : 1;
		// Picking a row restores that view's centre and its zoom of 15 on the map.
		list.performItemClick(list.getChildAt(row), row, row);
		backTo(traffic, store);
		assertEquals(new GeoPoint(29868633, 121543980), map.getMapCenter());
		assertEquals(15f, map.getZoomLevel(), 0);

		store = openStore(traffic);
		list = store.findViewById(R.id.myStoreList);
		// After the rename, the renamed entry is expected in row 1.
		rename(list, row, "家");
		assertEquals("家", ((TextView) list.getChildAt(1)).getText().toString());
		// An empty name is ignored: the entry keeps 家, its saved centre and the count of 2.
		rename(list, 1, "");
		assertEquals("家", list.getAdapter().getItem(1));
		Map<String, TrafficStore> saved = DBHelperImp.getInstance().getCollect();
		assertEquals(29868633, (int) saved.get("家").getCenter().getLatitude());
		assertEquals(2, saved.size());

		// Item 0 opens the rename dialog; cancelling it must change nothing.
		menu(list, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		// The rename dialog starts with the entry's current name.
		menu(list, 1, 0);
		assertEquals("家", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.name)).getText().toString());
		ShadowAlertDialog.getLatestAlertDialog().cancel();

		// Item 1 asks to delete; the positive button confirms, removing the row and the database
		// entry.
		menu(list, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, list.getCount());
		assertNull(DBHelperImp.getInstance().getCollect().get("家"));
	}

	@Test
	public void closingTheAppStopsTheMapsGps() {
		// Opening the car tab and then the bike tab leaves 2 GPS requests; destroying the activity
		// must remove all of them.
		openTraffic();
		main.findViewById(R.id.bike).performClick();
		idle();
		LocationManager m = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		assertEquals(2, shadowOf(m).getLocationRequests(LocationManager.GPS_PROVIDER).size());
		controller.pause().stop().destroy();
		controller = null;
		assertTrue(shadowOf(m).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
	}

	/**
	 * Long-clicking a row opens a list dialog, and item picks its entry by index.
	 */
	private static void menu(ListView list, int row, int item) {
		list.getChildAt(row).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	/**
	 * Types the name into the dialog's R.id.name field, then confirms with the positive button.
	 */
	private static void rename(ListView list, int row, String name) {
		menu(list, row, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.name)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The store screen covers MainTab, which pauses until the screen's result is back. */
	private MapStoreActivity openStore(TrafficMapActivity traffic) {
		traffic.findViewById(R.id.myStore).performClick();
		controller.pause();
		MapStoreActivity store = openRequested(MapStoreActivity.class);
		idle();
		return store;
	}

	/**
	 * The counterpart of openStore: hands the store's result back to the traffic screen, then
	 * resumes the main controller.
	 */
	private void backTo(TrafficMapActivity traffic, MapStoreActivity store) {
		returnResult(traffic, store);
		controller.resume();
		idle();
	}
}
