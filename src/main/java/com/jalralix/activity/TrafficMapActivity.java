/*
 * Hosts a map with the live traffic layer and a my-location overlay fed by a LocationClient that
 * reports every 5000 ms. The map centers on the first fix only. trafficLocation is set from the
 * map or from a store picked in MapStoreActivity; a picked store is drawn on resume, and an
 * ADD_TRAFFIC message on mHandler saves it with an address to the database. Back presses and the
 * video button are passed to the parent MainTab.
 */
package com.jalralix.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalralix.db.DBHelperImp;
import com.jalralix.db.DBInitialize;
import com.jalralix.db.IDBHelper;
import com.jalralix.javaclass.StoreInfo;
import com.jalralix.javaclass.TrafficStore;
import com.jalralix.listeners.CollectListener;
import com.jalralix.map.ShowMapViewAction;

public class TrafficMapActivity extends Activity {
	/**
	 * Request code for MapStoreActivity, matched in onActivityResult.
	 */
	public static final int TRAFFIC_STORE = 8;
	/**
	 * Message code mHandler reacts to; its Bundle must carry an "address" string.
	 */
	public static final int ADD_TRAFFIC = 9;
	public static boolean flag = true;
	public static boolean flag2 = true;
	public static boolean IsFirst = true;
	public static boolean IsFirst2 = true;
	public static MyLocationOverlay myLocationOverlay = null;

	LocationClient mLocClient = null;
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	private ShowMapViewAction map;
	private MapController mMapController = null;
	boolean isRequest = false;// 是否为手动请求定位
	boolean isFirstLoc = true;// 是否首次定位
	boolean isLocationClientStop = false;

	private TrafficStore trafficLocation;
	private IDBHelper dbHelper;
	private MainTab parent;

	public void setTrafficLocation() {
		// This, or a store result, must happen before ADD_TRAFFIC is sent, since addTraffic writes
		// into this object.
		trafficLocation = map.getTrafficStore();
	}

	protected void onCreate(Bundle savedInstanceState) {
		// Above API 10, StrictMode logs disk and network use on the main thread, and a leaked
		// SQLite object ends the process through penaltyDeath.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}
		super.onCreate(savedInstanceState);

		// 初始化数据库
		DBInitialize.initializeDB(this);
		// 获取数据库助手
		dbHelper = DBHelperImp.getInstance();

		setContentView(R.layout.car_activity);
		map = (ShowMapViewAction) findViewById(R.id.map);
		mMapController = map.getController();
		map.getController().setZoom(15.0f);
		// 设置地图响应点击事件
		map.getController().enableClick(true);

		mLocClient = new LocationClient(getApplicationContext());
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);

		// 设置定位属性
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Fixes keep arriving every 5000 ms until onDestroy stops the client.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);

		mLocClient.start();

		myLocationOverlay = new MyLocationOverlay(map);
		// locData is one shared object whose fields the listener overwrites on each fix.
		myLocationOverlay.setData(locData);
		map.getOverlays().add(myLocationOverlay);
		map.setTraffic(true);

		// 实时路况收藏
		Button collectTraffic = (Button) findViewById(R.id.trafficStore);
		Button myStore = (Button) findViewById(R.id.myStore);
		myStore.setOnClickListener(myStoreListener);
		collectTraffic.setOnClickListener(new CollectListener(this));

		// 返回监控所在地
		Button scanTrafficVideo = (Button) findViewById(R.id.scanTrafficVideo);
		scanTrafficVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// parent is read at click time, so setting it at the end of onCreate is enough.
				parent.showVideoCenterTab();
			}
		});

		parent = (MainTab) getParent();

	}

	private View.OnClickListener myStoreListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(TrafficMapActivity.this,
					MapStoreActivity.class);
			startActivityForResult(intent, TRAFFIC_STORE);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TRAFFIC_STORE:
			// data is null when MapStoreActivity finishes without a result intent.
			if (data == null)
				break;
			try {
				// A String under STORE_INFO means nothing is collected; a StoreInfo there is not a
				// String, so getStringExtra yields null and the else branch reads it as
				// Serializable.
				if (data.getStringExtra(MapStoreActivity.STORE_INFO) != null) {
					Toast.makeText(this, R.string.no_collect, Toast.LENGTH_SHORT)
							.show();
				} else {
					StoreInfo storeInfo = (StoreInfo) data.getSerializableExtra(
							MapStoreActivity.STORE_INFO);
					// onResume runs after this result, so the chosen store is drawn there via
					// showMapTraffic.
					trafficLocation = new TrafficStore(storeInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		}

	}

	@Override
	protected void onPause() {
		map.setVisibility(View.INVISIBLE);
		map.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		map.onResume();
		if (trafficLocation != null) {
			map.showMapTraffic(trafficLocation);
		}
		map.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocClient.stop();
		if (dbHelper != null) {
			dbHelper.close();
		}
		if (map != null) {
			map.destroy();
		}
	}

	public GeoPoint getMapCenter() {
		return map.getMapCenter();
	}

	/**
	 * 定位监听：有新位置时更新我的位置图层
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			if (isLocationClientStop)
				return;

			// Copies the fix into the shared locData, so after refresh the overlay shows the new
			// position, radius and heading.
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();

			myLocationOverlay.setData(locData);
			map.refresh();

			// Recenters only on the first fix or when isRequest is set; later periodic fixes move
			// the marker, not the map.
			if (isRequest || isFirstLoc) {
				// 地图移动到我的位置

				mMapController.animateTo(new GeoPoint((int) (locData.latitude * 1E6),
						(int) (locData.longitude * 1E6)));
				isRequest = false;
			}
			isFirstLoc = false;
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	private void addTraffic(Message msg) {

		// 得到地址
		String address = msg.getData().getString("address");
		trafficLocation.setAddress(address);
		int result = dbHelper.addCollect(trafficLocation);
		// -1 is reported as already collected; any other result counts as success.
		if (-1 == result) {
			Toast.makeText(this, R.string.already_collect, Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this, R.string.collect_success, Toast.LENGTH_SHORT)
					.show();
		}

	}

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is created with the activity on the main thread, so addTraffic and its
			// toasts run there; other codes are ignored.
			switch (msg.what) {
			case ADD_TRAFFIC:
				addTraffic(msg);
				break;
			}
		}
	};

	public Handler getHandler() {
		return mHandler;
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
			this.finish();
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((MainTab) getParent()).returnBack();
			flag = true;
		} else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	private void startActivitySafely(Intent intent) {
		// NEW_TASK is added before launching; a missing target or a denied permission shows a
		// toast instead of throwing.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
		} catch (SecurityException e) {
			Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
		}
	}

}
