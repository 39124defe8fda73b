/*
 * Robolectric tests of the bus tab, driving BusActivity in MainTab against CityServer. A search
 * opens SearchActivity, its result leads to ChooseLineActivity, and choosing a direction fills the
 * station spinner. Picking a station loads the line picture on app threads. The helpers pair
 * openRequested with returnResult so each result reaches BusActivity as the platform would deliver
 * it. They idle the main looper until the app threads finish, so no answer leaks into the next
 * step. The cases cover directions, the bus map, return trips, saved stations, history, failures
 * and the one-time usage report.
 */
package com.jalralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalralix.activity.BusActivity;
import com.jalralix.activity.BusStoreActivity;
import com.jalralix.activity.ChooseLineActivity;
import com.jalralix.activity.R;
import com.jalralix.activity.SearchActivity;
import com.jalralix.businfoget.BusInfoGetImp;
import com.jalralix.businfoget.IBusInfoGet;
import com.jalralix.db.DBHelperImp;
import com.jalralix.javaclass.EncryptString;
import com.jalralix.map.ShowMapViewAction;

import citystub.CityServer;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Bus line lookup, return trip, saved stations and usage report, each from BusActivity in MainTab
 * against the city server stand-in.
 */
public class BusLookupTest extends AppTest {
	/**
	 * The point the map expects for my location once 东门口 is the picked station.
	 */
	private static final GeoPoint DONGMENKOU = new GeoPoint(29871400, 121557800);
	private BusActivity bus;

	@Before
	public void openBusTab() {
		// the platform's spinner: onItemSelected once, after layout, and only on a change
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// CityServer starts before MainTab, so the first requests already have a server to reach.
		CityServer.start();
		startMain();
		bus = current();
	}

	@After
	public void fakeSpinnerAgain() {
		waitForAppThreads(); // no request of this case answers in the next
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	private <T extends Activity> T open(Class<T> type) {
		// The screen is asked for only after an app thread has answered, so this waits until
		// MainTab has recorded the request.
		waitFor(() -> shadowOf((Activity) main).peekNextStartedActivityForResult() != null);
		return openRequested(type);
	}

	private static View row(ListView list, int i) {
		// Builds a fresh row from the adapter without layout, which is enough for performItemClick
		// and for performLongPress.
		return list.getAdapter().getView(i, null, list);
	}

	private static void clickRow(ListView list, int i) {
		// The row's position is also passed as its id.
		list.performItemClick(row(list, i), i, i);
	}

	private Spinner spinner() {
		return bus.findViewById(R.id.stationSpinner);
	}

	private String lineName() {
		return ((TextView) bus.findViewById(R.id.pathView)).getText().toString();
	}

	/**
	 * Types the line into SearchActivity and confirms; returnResult then hands its result to bus,
	 * as the platform would.
	 */
	private void search(String typed) {
		bus.findViewById(R.id.searchBus).performClick();
		SearchActivity search = openRequested(SearchActivity.class);
		((EditText) search.findViewById(R.id.busNoText)).setText(typed);
		search.findViewById(R.id.confirm).performClick();
		returnResult(bus, search);
	}

	private ListView choose(int direction) {
		ChooseLineActivity choose = open(ChooseLineActivity.class);
		ListView list = choose.findViewById(R.id.lineList);
		clickRow(list, direction);
		returnResult(bus, choose);
		// The line name changes only once the chosen direction has loaded, so it tells when the
		// spinner holds that direction's stations.
		waitFor(() -> lineName().equals(list.getItemAtPosition(direction)));
		return list;
	}

	/** Picks the station from the spinner and waits until the line's picture has changed and every request has answered. */
	private void pick(String station) {
		waitForNewPicture(() -> spinner().setSelection(((ArrayAdapter<String>) spinner().getAdapter()).getPosition(station)));
	}

	private ImageView picture() {
		return bus.findViewById(R.id.pathPicture);
	}

	private void waitForToast(int text) {
		waitFor(() -> bus.getString(text).equals(ShadowToast.getTextOfLatestToast()));
	}

	private void waitForNewPicture(Runnable action) {
		// The check compares Drawable identity, so any newly set drawable counts, even one with
		// the same pixels.
		Drawable before = picture().getDrawable();
		action.run();
		waitFor(() -> picture().getDrawable() != before);
		waitForAppThreads(); // the first new picture may answer an earlier request
	}

	/**
	 * Collects the marker points of every overlay of the given type, in overlay order.
	 */
	private List<GeoPoint> points(ShowMapViewAction map, Class<?> type) {
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		for (Overlay o : map.getOverlays())
			if (type.isInstance(o))
				for (int i = 0; i < ((ItemizedOverlay<?>) o).size(); i++)
					points.add(((ItemizedOverlay<?>) o).getItem(i).getPoint());
		return points;
	}

	private IBusInfoGet busGet() {
		// Reads the static singleton held by BusInfoGetImp through reflection.
		return ReflectionHelpers.getStaticField(BusInfoGetImp.class, "busInfoGet");
	}

	@Test
	public void lookUpShowsDirectionsStationsAndPicture() {
		search("12");
		ListView directions = choose(0);
		assertEquals(2, directions.getCount());
		assertEquals("12路(宁波大学→火车站)", directions.getItemAtPosition(1));
		assertEquals("12路(火车站→宁波大学)", lineName());
		assertEquals(11, spinner().getCount());
		assertEquals("火车站", spinner().getItemAtPosition(0));
		pick("东门口");
		// the server's 720 x 200 picture, scaled to the view's width
		assertEquals(picture().getWidth(), picture().getDrawable().getIntrinsicWidth());
		// The delta of 1 allows for rounding: a 480 px wide view gives 480 × 200 / 720 = 133.3, so
		// 133.
		assertEquals(picture().getWidth() * 200 / 720, picture().getDrawable().getIntrinsicHeight(), 1);
	}

	@Test
	public void changeSwitchesToTheMapWithTheBusesAndRefreshLoadsAgain() {
		search("12");
		choose(0);
		pick("东门口");
		ShowMapViewAction map = bus.findViewById(R.id.mapView);
		// The change button hides the picture layout. The map then gets a route overlay first, my
		// location at 东门口, and one marker each for the next bus and the current bus.
		bus.findViewById(R.id.changeButton).performClick();
		assertEquals(View.GONE, bus.findViewById(R.id.picture_detail_layout).getVisibility());
		waitFor(() -> !map.getOverlays().isEmpty());
		assertTrue(map.getOverlays().get(0) instanceof RouteOverlay);
		assertEquals(List.of(DONGMENKOU), points(map, ShowMapViewAction.MyLocation.class));
		assertEquals(List.of(new GeoPoint(29869800, 121553200)), points(map, ShowMapViewAction.BusNextOverlay.class));
		assertEquals(List.of(new GeoPoint(29865200, 121546800)), points(map, ShowMapViewAction.BusNowOverlay.class));
		Overlay route = map.getOverlays().get(0);
		View refresh = bus.findViewById(R.id.refreshB);
		// A single ACTION_DOWN on refresh reloads; the wait passes once the first overlay is a new
		// object.
		refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		waitFor(() -> !map.getOverlays().isEmpty() && map.getOverlays().get(0) != route);
		// Switching back loads a fresh picture, and refresh in picture mode loads it again.
		waitForNewPicture(() -> bus.findViewById(R.id.changeButton).performClick());
		assertEquals(View.VISIBLE, bus.findViewById(R.id.picture_detail_layout).getVisibility());
		waitForNewPicture(() -> refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
	}

	@Test
	public void returnAndSwipeLoadTheOtherDirectionAtTheSameStation() {
		search("12");
		choose(0);
		// 宁波大学 ends the first direction. Return switches to the reverse line with that station at
		// index 0. A swipe from x 10 to 300 on the line name switches back and lands on index 10,
		// the last of 11.
		pick("宁波大学");
		waitForNewPicture(() -> bus.findViewById(R.id.returnB).performClick());
		assertEquals("12路(宁波大学→火车站)", lineName());
		assertEquals("宁波大学", spinner().getSelectedItem());
		assertEquals(0, spinner().getSelectedItemPosition());
		View name = bus.findViewById(R.id.pathView);
		long t = SystemClock.uptimeMillis();
		waitForNewPicture(() -> {
			name.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
			name.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 20, 0));
			name.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 20, 0));
		});
		assertEquals("12路(火车站→宁波大学)", lineName());
		assertEquals(10, spinner().getSelectedItemPosition());

		search("15");
		choose(0);
		pick("东门口");
		bus.findViewById(R.id.returnB).performClick();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, busGet().getCurrentLineInfo().getLineType());
		assertEquals("15路(天一广场→百丈东路)", lineName());
	}

	@Test
	public void collectedStationLoadsFromTheStoreAndLongPressDeletes() {
		search("12");
		choose(1);
		pick("东门口");
		bus.findViewById(R.id.trafficStore).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		search("15");
		choose(0);

		bus.findViewById(R.id.myStore).performClick();
		BusStoreActivity store = openRequested(BusStoreActivity.class);
		ListView list = store.findViewById(R.id.myStoreList);
		assertEquals("12路(宁波大学→火车站)\n东门口", list.getItemAtPosition(0));
		clickRow(list, 0);
		waitForNewPicture(() -> returnResult(bus, store));
		assertNull(shadowOf((Activity) main).peekNextStartedActivityForResult());
		assertEquals("12路(宁波大学→火车站)", lineName());
		assertEquals("东门口", spinner().getSelectedItem());

		bus.findViewById(R.id.myStore).performClick();
		BusStoreActivity again = openRequested(BusStoreActivity.class);
		ListView list2 = again.findViewById(R.id.myStoreList);
		// Called by reflection to start the list's long-click handling without timing a touch.
		ReflectionHelpers.callInstanceMethod(android.widget.AbsListView.class, list2, "performLongPress",
				ClassParameter.from(View.class, row(list2, 0)), ClassParameter.from(int.class, 0),
				ClassParameter.from(long.class, 0L));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, list2.getCount());
		again.onBackPressed();
		returnResult(bus, again);

		bus.findViewById(R.id.myStore).performClick();
		returnResult(bus, openRequested(BusStoreActivity.class));
		assertEquals(bus.getString(R.string.no_collect), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storedStationAtTheSpinnersPlaceLoadsAndTheStoreListsEachOnce() {
		search("12");
		choose(1);
		pick("东门口");
		bus.findViewById(R.id.trafficStore).performClick();
		search("12");
		choose(0);
		// Loading the stored station must still select 东门口 even though the spinner's current index
		// belongs to 老外滩.
		pick("老外滩"); // the place 东门口 has in the other direction

		bus.findViewById(R.id.myStore).performClick();
		BusStoreActivity store = openRequested(BusStoreActivity.class);
		ListView list = store.findViewById(R.id.myStoreList);
		// Stopping, restarting and starting the screen must leave the store showing its one row
		// once, not twice.
		for (String step : new String[] { "onStop", "onRestart", "onStart" }) // the screen is left and back again
			ReflectionHelpers.callInstanceMethod(store, step);
		assertEquals(1, list.getCount());
		// a held press on the row asks to delete it and opens nothing
		store.getWindow().getDecorView().measure(480, 800);
		// The 480 × 800 layout puts the first row under (10, 10); idling one second passes the
		// platform's long-press timeout before the finger lifts.
		store.getWindow().getDecorView().layout(0, 0, 480, 800);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
		idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(store.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		// After the delete dialog is cancelled, a plain click still opens the stored station.
		clickRow(list, 0);
		waitForNewPicture(() -> returnResult(bus, store));
		assertEquals("12路(宁波大学→火车站)", lineName());
		assertEquals("东门口", spinner().getSelectedItem());
	}

	@Test
	public void pictureLoadsFillTheHistoryOfTheLastFive() {
		for (int i = 1; i <= 5; i++)
			DBHelperImp.getInstance().addHistory(i + "路");
		search("12");
		choose(0);
		pick("东门口");
		bus.findViewById(R.id.pathView).performClick();
		SearchActivity search = openRequested(SearchActivity.class);
		ListView history = search.findViewById(R.id.historyList);
		List<Object> shown = new ArrayList<Object>();
		for (int i = 0; i < history.getCount(); i++)
			shown.add(history.getItemAtPosition(i));
		assertEquals(List.of("12路", "5路", "4路", "3路", "2路"), shown);
		// Clicking a history row searches that line again, which leads to ChooseLineActivity.
		clickRow(history, 0);
		returnResult(bus, search);
		ChooseLineActivity choose = open(ChooseLineActivity.class);
		assertEquals("12路(火车站→宁波大学)", ((ListView) choose.findViewById(R.id.lineList)).getItemAtPosition(0));
	}

	@Test
	public void unknownLineBadInputAndUnreachableServerEachSaySo() throws Exception {
		search("99");
		waitForToast(R.string.no_bus_line);
		// Resetting stops the second check from passing on the first toast.
		ShadowToast.reset();
		search("x");
		waitForToast(R.string.no_bus_line);
		assertEquals(0, busGet().getCurrentLineInfo().getLineNum());
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		ReflectionHelpers.setField(busGet(), "pictureHost", new HttpHost("127.0.0.1", closed, "http"));
		search("12");
		waitForToast(R.string.getInfoFailed);
	}

	@Test
	public void errorPageSaysSoForThePictureAndShowsNoBusesOnTheMap() {
		search("12");
		choose(0);
		pick("东门口");
		// both scans now reach the port-80 server, which answers the bus site's pages with its 404 page
		HttpHost other = new HttpHost("127.0.0.1", 80, "http");
		ReflectionHelpers.setField(busGet(), "pictureHost", other);
		ShadowToast.reset();
		// Index 2 asks for a new picture, which now gets the 404 page and toasts getInfoFailed.
		spinner().setSelection(2);
		waitForToast(R.string.getInfoFailed);

		ReflectionHelpers.setField(busGet(), "mapHost", other);
		ShowMapViewAction map = bus.findViewById(R.id.mapView);
		bus.findViewById(R.id.changeButton).performClick();
		// Waits for the overlays and for the progress dialog to close. The error page leaves no
		// current-bus marker, while my location still goes to the station picked at index 2.
		waitFor(() -> !map.getOverlays().isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(points(map, ShowMapViewAction.BusNowOverlay.class).isEmpty());
		assertEquals(List.of(new GeoPoint(29873500, 121547800)), points(map, ShowMapViewAction.MyLocation.class));
	}

	@Test
	public void firstLookupSendsTheEncryptedDeviceIdOnce() throws Exception {
		// A new device id for each run keeps records left by earlier runs out of the count.
		String imei = "86" + System.nanoTime() % 10000000000000L;
		shadowOf(bus.getSystemService(TelephonyManager.class)).setDeviceId(imei);
		String sent = EncryptString.getEncryptString(imei, "12");
		String query = sent.substring(sent.indexOf('?') + 1);
		search("12");
		waitFor(() -> CityServer.usageRecords().contains(query));
		open(ChooseLineActivity.class);
		search("15");
		open(ChooseLineActivity.class);
		assertEquals(1, CityServer.usageRecords().stream().filter(r -> r.contains(query.substring(query.indexOf("v1=")).split("&")[0])).count());
	}
}
