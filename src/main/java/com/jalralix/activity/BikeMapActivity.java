/*
 * Shows a Baidu map of bike stations taken from MainTab.list and tracks the device position with a
 * LocationClient, drawing it through a static location overlay. onCreate builds the popup views
 * first, then starts location updates and asks the map view to draw the stations. The zoom
 * listener redraws the stations whenever the zoom level changes. Each location fix updates
 * locData, which onResume and the station-query button also read, and is published to
 * MapApplication.myPlace. The activity runs inside a MainTab parent, which handles the back key
 * and the switch to the station query screen.
 */
package com.jalralix.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapStatus;
import com.baidu.mapapi.map.MKMapStatusChangeListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalralix.db.IDBHelper;
import com.jalralix.javaclass.BikeEntity;
import com.jalralix.map.MapApplication;
import com.jalralix.map.ShowBikeAddressMapAction;

import java.util.List;

public class BikeMapActivity extends Activity {
	/**
	 * Filled from MainTab.list in onCreate and drawn again on each zoom change.
	 */
	public static List<BikeEntity> list;
	private IDBHelper dbHelper;
	private MainTab parent;
	public static final int TRAFFIC_STORE = 8;
	public static final int ADD_TRAFFIC = 9;
	private Button queryStation;
	LocationClient mLocClient = null;
	boolean isRequest = false;
	/**
	 * Only the first fix, or one arriving while isRequest is set, recenters the map.
	 */
	boolean isFirstLoc = true;
	public static boolean flag = true;
	public static boolean flag2 = true;
	public static boolean IsFirst = true;
	public static boolean IsFirst2 = true;
	/**
	 * Set in onStop and cleared in onResume; while true, incoming fixes are dropped and the map is
	 * not refreshed.
	 */
	boolean isLocationClientStop = false;
	LocationData locData = null;
	private MapController mMapController = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	public static MyLocationOverlay myLocationOverlay = null;
	private PopupOverlay pop = null;
	boolean isshowList = false;
	/**
	 * Last zoom level seen by statusListener, so stations are redrawn only when the zoom really
	 * changes.
	 */
	private float zoom;
	private TextView address, local_address, bike_num;
	private View viewCache;
	private Button bikeAddress;
	private TextView title;

	private ShowBikeAddressMapAction bikemap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// StrictMode exists only above Gingerbread MR1; thread violations are only logged, while
		// leaked SQLite objects end the process.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}
		super.onCreate(savedInstanceState);
		// Must be set before showBikeAddress below, which draws this list.
		list = MainTab.list;
		setContentView(R.layout.bike_activity);
		bikeAddress = (Button) findViewById(R.id.bikeAddress);
		queryStation = (Button) findViewById(R.id.query_station);
		bikemap = (ShowBikeAddressMapAction) findViewById(R.id.bikemap);
		mMapController = bikemap.getController();
		bikemap.getController().setZoom(15);
		bikemap.getController().enableClick(true);
		mLocClient = new LocationClient(getApplicationContext());
		locData = new LocationData();
		// Needs bikemap already found, and must come before showBikeAddress, which receives the
		// popup view and TextViews created here.
		createPaopao();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 5000 ms, in bd09ll coordinates so they match the map.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		myLocationOverlay = new MyLocationOverlay(bikemap);
		myLocationOverlay.setData(locData);
		bikemap.getOverlays().add(myLocationOverlay);
		bikemap.setTraffic(true);
		bikemap.regMapStatusChangeListener(statusListener);
		// Read before the switch to level 16, so when the map reports the new level the listener
		// sees a difference and redraws.
		zoom = bikemap.getZoomLevel();
		mMapController.setZoom(16);
		parent = (MainTab) getParent();

		queryStation.setOnClickListener(queryStationListener);

		bikemap.showBikeAddress(list, address, local_address, bike_num,
				myLocationOverlay, title, viewCache);
		isshowList = true;
	}

	View.OnClickListener queryStationListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Passes the latest fix to the query screen through a static field before the parent
			// switches to it.
			Transport_Interchange.locData = locData;
			parent.showQueryStation();
		}
	};

	/**
	 * Inflates the popup layout and keeps its TextViews in fields that showBikeAddress fills; the
	 * PopupOverlay is shared statically with ShowBikeAddressMapAction, and clicking it only logs.
	 */
	public void createPaopao() {
		viewCache = getLayoutInflater().inflate(R.layout.custom_text_view, null);
		address = (TextView) viewCache.findViewById(R.id.address);
		local_address = (TextView) viewCache.findViewById(R.id.local_address);
		bike_num = (TextView) viewCache.findViewById(R.id.bike_num);
		title = (TextView) viewCache.findViewById(R.id.title);
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int i) {
				Log.v("click", "clickapoapo");
			}
		};
		pop = new PopupOverlay(bikemap, popListener);
		ShowBikeAddressMapAction.pop = pop;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.exit) {
			finish();
		}
		return true;
	}

	private MKMapStatusChangeListener statusListener = new MKMapStatusChangeListener() {
		@Override
		public void onMapStatusChange(MKMapStatus status) {
			float z = status.zoom;// 地图缩放倍数
			// Example: going from zoom 16 to 17 redraws once and stores 17; panning at 17 keeps z
			// equal to zoom, so nothing is redrawn.
			if (z != zoom) {

				if (isshowList) {
					bikemap.showBikeAddress(list, address, local_address,
							bike_num, myLocationOverlay, title, viewCache);
				}
				zoom = z;
			}
		}
	};

	@Override
	protected void onPause() {
		// The map is hidden while paused and shown again only after bikemap.onResume.
		bikemap.setVisibility(View.INVISIBLE);
		bikemap.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		bikemap.onResume();
		bikemap.setVisibility(View.VISIBLE);
		// GeoPoint takes microdegrees, so a latitude of 39.915 becomes 39915000.
		GeoPoint p = new GeoPoint((int) (locData.latitude * 1E6),
				(int) (locData.longitude * 1E6));
		mMapController.animateTo(p);
		isLocationClientStop = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		isLocationClientStop = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location updates so no fix reaches the listener after the activity is gone.
		mLocClient.stop();
		if (dbHelper != null) {
			dbHelper.close();
		}
		if (bikemap != null) {
			bikemap.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			((MainTab) getParent()).returnBack();
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * Gets fixes from mLocClient on each scan; a null fix or one arriving while stopped is
	 * ignored.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || isLocationClientStop)
				return;
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			// The static overlay gets the new data and the map refreshes so the marker moves.
			BikeMapActivity.myLocationOverlay.setData(locData);
			bikemap.refresh();
			GeoPoint ptCenter = new GeoPoint((int) (locData.latitude * 1e6),
					(int) (locData.longitude * 1e6));
			// Publishes the position app-wide in microdegrees.
			MapApplication.myPlace = ptCenter;
			if (isRequest || isFirstLoc) {
				GeoPoint p = new GeoPoint((int) (locData.latitude * 1E6),
						(int) (locData.longitude * 1E6));
				mMapController.animateTo(p);
				isRequest = false;
			}
			// Cleared after the first fix, so later fixes move the marker without recentering.
			isFirstLoc = false;
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
