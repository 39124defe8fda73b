/*
 * Walks the road-camera screens against the CityServer stub. Each test starts at the district map
 * reached from the traffic tab's video button and lists a district's places. The tests check the
 * video intent, the player download and install, the back key, and the messages shown when the
 * district or video server cannot be reached. The helpers wait for the tab switch, toast or
 * started activity before reading it.
 */
package com.jalralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.view.KeyEvent;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalralix.activity.MainTab;
import com.jalralix.activity.R;
import com.jalralix.activity.ScanVideoActivity;

import citystub.CityServer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.HttpHost;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Road-camera video by district, from the traffic screen's video button. */
public class CameraTest extends AppTest {
	private ScanVideoActivity districts;

	@Before
	public void openDistricts() {
		CityServer.start();
		startMain();
		main.findViewById(R.id.car).performClick();
		idle();
		current().findViewById(R.id.scanTrafficVideo).performClick();
		idle();
		districts = current();
	}

	/**
	 * Returns the list only after the tab host has switched to the place list, because the list is
	 * read from the activity that is current then.
	 */
	private ListView places(int district) {
		districts.findViewById(district).performClick();
		waitFor(() -> main.getTabHost().getCurrentTabTag().equals(MainTab.T_PLACE_LIST));
		return current().findViewById(R.id.placeList);
	}

	private static Set<String> names(ListView list) {
		Set<String> names = new HashSet<>();
		for (int i = 0; i < list.getCount(); i++)
			names.add((String) list.getItemAtPosition(i));
		return names;
	}

	/**
	 * Clicks every row whose text matches, using a row view built by the adapter; if nothing
	 * matches, nothing is clicked.
	 */
	private static void choose(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i).equals(name))
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	private String toast() {
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Peeks first so the wait does not consume the intent, then takes it off the queue.
	 */
	private Intent started() {
		waitFor(() -> shadowOf((Activity) main).peekNextStartedActivity() != null);
		return shadowOf((Activity) main).getNextStartedActivity();
	}

	@Test
	public void districtMarkerAndButtonListThatDistrictsPlaces() {
		MapView map = districts.findViewById(R.id.regionMap);
		// GeoPoint takes latitude and longitude in millionths of a degree.
		Point haishu = map.toPixels(new GeoPoint(29870540, 121522290));
		touch(map, haishu.x, haishu.y - 5, haishu.x, haishu.y - 5);
		waitFor(() -> main.getTabHost().getCurrentTabTag().equals(MainTab.T_PLACE_LIST));
		assertEquals(Set.of("中山西路口", "鼓楼", "南站广场"), names(current().findViewById(R.id.placeList)));

		// Back from the place list returns to the district screen, so the next district can be
		// clicked.
		main.findViewById(R.id.back).performClick();
		assertEquals(Set.of("江东北路", "福明路口"), names(places(R.id.jiangdong)));
	}

	@Test
	public void placeOpensItsVideoOrSaysItHasNone() {
		ListView list = places(R.id.haishu);
		choose(list, "鼓楼");
		Intent video = started();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("rtsp://127.0.0.1/cam/2.sdp", video.getDataString());
		assertEquals("video/*", video.getType());

		choose(list, "南站广场");
		assertEquals(main.getString(R.string.no_video), toast());
	}

	@Test
	public void playerDownloadsAndOpensForInstallOrSaysItFailed() {
		places(R.id.beilun);
		File apk = new File(main.getFilesDir(), "player.apk");
		// The download is then expected to end in the no_video toast.
		assertTrue(apk.mkdirs()); // nothing can be saved there
		current().findViewById(R.id.download).performClick();
		assertEquals(main.getString(R.string.no_video), toast());

		// Once the directory is gone the download succeeds and the saved file is offered for
		// install.
		assertTrue(apk.delete());
		current().findViewById(R.id.download).performClick();
		Intent install = started();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void backKeyReturnsToTheMapAndUnreachableServerSaysSo() throws Exception {
		places(R.id.yinzhou);
		current().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals(MainTab.T_VIDEO_CENTER, main.getTabHost().getCurrentTabTag());
		// The district screen is the same instance, not a new one.
		assertTrue(current() == districts);

		// the server stops answering: the district fetcher's host becomes a closed port
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		ReflectionHelpers.setField(districts.getVideoInfoGet(), "host", new HttpHost("127.0.0.1", closed.getLocalPort()));
		districts.findViewById(R.id.haishu).performClick();
		assertEquals(main.getString(R.string.getRegionDataError), toast());
		assertEquals(MainTab.T_VIDEO_CENTER, main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void unreachableVideoServerSaysSo() {
		ListView list = places(R.id.haishu);
		// a loopback address where nothing listens
		String host = System.setProperty("jalralix.camera.host", "127.0.0.2");
		try {
			choose(list, "鼓楼");
			assertEquals(main.getString(R.string.no_video), toast());
		} finally {
			System.setProperty("jalralix.camera.host", host);
		}
		// The latest dialog must no longer be showing once the failure is reported.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
