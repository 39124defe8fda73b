/*
 * Shows a bus line on the map. getBusViewInfo runs a POI search for the line name. Its callback
 * starts a bus line search by uid, and the line result fills address_Index and calls show().
 * show() draws the route, then matches the selected stop, the current bus positions and the next
 * stops to route step points. It passes those points in a Coordinate to showBusMapView, which
 * centers the map and adds marker overlays. The route field and address_Index are shared by the
 * callbacks and show(), so drawing only happens after a line result arrives. Other methods set up
 * the start map, save or restore zoom and center through a TrafficStore, and react to map events.
 */
package com.jalralix.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKStep;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalralix.activity.BusActivity;
import com.jalralix.activity.R;
import com.jalralix.javaclass.BusBean;
import com.jalralix.javaclass.Coordinate;
import com.jalralix.javaclass.LocationInfo;
import com.jalralix.javaclass.TrafficStore;
import com.jalralix.util.abstractMKSearch;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ShowMapViewAction extends MapView {

	private MapController mMapController = null;
	/**
	 * Registered with the map manager by both initMapView and showMapTraffic.
	 */
	public MKMapViewListener mMapListener = new MapViewListener();
	FrameLayout mMapViewContainer = null;
	EditText indexText = null;
	MyLocationOverlay myLocationOverlay = null;

	LocationClient mLocClient;

	int index = 0;

	/**
	 * One instance is reused by getTrafficStore, so each call overwrites and returns the same
	 * object.
	 */
	final TrafficStore trafficStore = new TrafficStore();
	/**
	 * Holds the last POI read in onGetPoiResult; its uid feeds the bus line search.
	 */
	private MKPoiInfo mkPoiInfo = null;

	/**
	 * Step content text to step index in the current route, refilled by onGetBusDetailResult. A
	 * repeated step text keeps the later index.
	 */
	Map<String, Integer> address_Index = new HashMap<String, Integer>();
	/**
	 * Refilled from light_line on each getBusViewInfo call. Each key maps to itself, and only
	 * membership is checked.
	 */
	Map<String, String> map = new HashMap<String, String>();
	/**
	 * Read from a comma-separated string resource during field initialization, before any
	 * constructor body runs.
	 */
	String[] light_line = getResources().getString(R.string.light_line).split(",");

	/**
	 * Marker for a selected stop that coincides with a next-stop point. It is set in
	 * showBusMapView before BusNextOverlay reads it.
	 */
	Drawable NowStationCar;

	public ShowMapViewAction(Context context) {
		super(context);
	}

	/**
	 * Only this constructor, used when the view is inflated from a layout, runs initMapView.
	 */
	public ShowMapViewAction(Context context, AttributeSet attr) {
		super(context, attr);
		// 初始化mapView 设置地图属性
		initMapView();
	}

	public Map<String, Integer> getAddress_Index() {
		return address_Index;
	}

	public void setAddress_Index(Map<String, Integer> address_Index) {
		this.address_Index = address_Index;
	}

	/**
	 * Centers on the selected stop if there is one, else on the last current bus position, else on
	 * the last next-stop point. It then adds next-stop and bus markers, refreshes, and turns
	 * traffic on. Overlays are appended, not replaced; show() clears them before calling this.
	 */
	public void showBusMapView(Coordinate mapInfo,
			final BusActivity main) {

		Drawable nextbus = getResources().getDrawable(R.drawable.nextaddress);
		Drawable NowBus = getResources().getDrawable(R.drawable.bus);

		Drawable NowStation = getResources().getDrawable(R.drawable.setlocation);

		NowStationCar = getResources().getDrawable(R.drawable.setlocation_car);
		List<GeoPoint> allbusNowLocation = null;
		List<GeoPoint> busNextLocation = null;

		int zoom = mapInfo.getZoom();

		// 2.获取当前所有公交车的位置
		if (mapInfo.getAllbusNowLocation() != null) {
			allbusNowLocation = mapInfo.getAllbusNowLocation();
		}
		// 3.获取公交车的下一站位置
		if (mapInfo.getBusNextLocation() != null) {
			busNextLocation = mapInfo.getBusNextLocation();
		}
		// 4.获取当前用户选择的站点
		GeoPoint setLocation = mapInfo.getSetLocation();

		mMapController = this.getController();

		mMapController.setZoom(zoom);

		// Example: with no selected stop and bus positions [A, B], the map centers on B, the last
		// entry.
		if (setLocation != null) {
			mMapController.setCenter(setLocation); // 设置地图中心点
			this.getOverlays().add(
					new MyLocation(NowStation, this, setLocation));

		} else if (allbusNowLocation.size() >= 1) {
			GeoPoint geoPoint = allbusNowLocation
					.get(allbusNowLocation.size() - 1);
			mMapController.setCenter(geoPoint);
		} else if (busNextLocation.size() >= 1) {
			GeoPoint geoPoint = busNextLocation.get(busNextLocation.size() - 1);
			mMapController.setCenter(geoPoint);
		} else {
			Toast.makeText(main, "无法定位到任何点", Toast.LENGTH_LONG).show();
			mMapController.animateTo(route.getStart());
		}

		this.getOverlays().add(
				new BusNextOverlay(nextbus, this, busNextLocation, setLocation));
		this.getOverlays().add(new BusNowOverlay(NowBus, this, allbusNowLocation));
		this.refresh();
		this.setTraffic(true);

		Toast.makeText(main, "点击结点显示站点名", Toast.LENGTH_LONG).show();

	}

	/**
	 * Single-item overlay for one point, used for the selected stop and for a selected stop that a
	 * bus is heading to.
	 */
	public class MyLocation extends ItemizedOverlay<OverlayItem> {

		public MyLocation(Drawable marker, MapView mapView, GeoPoint myPoint) {
			super(marker, mapView);
			OverlayItem item = new OverlayItem(myPoint, "你所在的位置", "你所在的位置");
			this.addItem(item);
		}

	}

	/**
	 * A next-stop point equal to the selected stop in both E6 coordinates gets no item here.
	 * Instead, a separate MyLocation overlay with the car marker is added to the outer map, so
	 * that stop shows a different icon.
	 */
	public class BusNextOverlay extends ItemizedOverlay<OverlayItem> {

		public BusNextOverlay(Drawable marker, MapView mMapView,
				List<GeoPoint> geoPoints, GeoPoint setLocation) {
			super(marker, mMapView);
			for (GeoPoint geoPoint : geoPoints) {
				if (setLocation != null) {
					if (geoPoint.getLatitudeE6() == setLocation
							.getLatitudeE6()
							&& geoPoint.getLongitudeE6() == setLocation
									.getLongitudeE6())

					{

						ShowMapViewAction.this.getOverlays().add(
								new MyLocation(NowStationCar, ShowMapViewAction.this,
										setLocation));

					} else {
						OverlayItem item = new OverlayItem(geoPoint, "公交站点",
								"公交站点");
						this.addItem(item);

					}
				}

				else {
					OverlayItem item = new OverlayItem(geoPoint, "公交站点", "公交站点");
					this.addItem(item);
				}

			}
		}

	}

	/**
	 * Adds one item per current bus point, all with the same title.
	 */
	public class BusNowOverlay extends ItemizedOverlay<OverlayItem> {

		public BusNowOverlay(Drawable marker, MapView mMapView,
				List<GeoPoint> geoPoints) {
			super(marker, mMapView);
			for (GeoPoint geoPoint : geoPoints) {
				OverlayItem item = new OverlayItem(geoPoint, "汽车位置 ", "汽车位置");
				this.addItem(item);
			}

		}

	}

	/**
	 * Set by onGetBusDetailResult and read by show() and by the last fallback in showBusMapView.
	 */
	private MKRoute route;

	/**
	 * Turns the bus number into a search name, then chains two asynchronous searches: POI by name,
	 * then bus line by uid. Numbers 2, 202 and 10 get fixed names. Any other name listed in
	 * light_line gets the suffix 路通宵线. Example: if light_line holds 5, bus 5 is searched as 5路通宵线.
	 */
	public void getBusViewInfo(BusBean businfo,
			final BusActivity main) {
		String businfoStr = String.valueOf(businfo.getBusNum());

		// ****作特殊处理****
		for (String line : light_line) {
			map.put(line, line);
		}
		if (businfoStr.equals("2")) {
			businfoStr = "2路日线";
		}
		if (businfoStr.equals("202")) {
			businfoStr = "202路通宵线";
		}
		if (businfoStr.equals("10")) {
			businfoStr = "10路外环";
		}
		// This runs after the fixed renames, so a renamed number gets the suffix only if its new
		// name is itself listed.
		if (map.containsKey(businfoStr)) {
			businfoStr = businfoStr + "路通宵线";
		}

		// The same search object serves both steps, so the POI callback can start the line search
		// on it.
		final MKSearch search = new MKSearch();

		search.init(MapApplication.getInstance().mapBMapManager, new abstractMKSearch() {

			// 公交车路线回调函数
			@Override
			public void onGetBusDetailResult(MKBusLineResult res, int iError) {
				if (res != null) {
					route = res.getBusRoute();
					// Cleared before refilling, so stop names from a previously searched line
					// cannot match.
					address_Index.clear();
					int num = route.getNumSteps();
					for (int i = 0; i <= num - 1; i++) {
						MKStep step = route.getStep(i);
						String address = step.getContent();
						address_Index.put(address, i);
					}
					show();
				}
			}

			// Reached only from the line result callback, so route is set. It removes every
			// overlay, draws the route, then maps each stop name to a step point. An exact key is
			// tried first; otherwise a step text matches if either string contains the other.
			public void show() {

				getOverlays().clear();
				RouteOverlay routeOverlay = new RouteOverlay(main,
						ShowMapViewAction.this);
				routeOverlay.setData(route);
				getOverlays().add(routeOverlay);
				Coordinate coordinate = new Coordinate();
				GeoPoint NowPoi = null; // 选中站点的位置
				List<String> BusNextAddress = businfo.getBusNextAddress(); // 当前所有汽车的下一站
				List<String> BusNowAddress = businfo.getBusNowAddress();
				List<GeoPoint> NowPois = new LinkedList<GeoPoint>();
				List<GeoPoint> NextPois = new LinkedList<GeoPoint>();

				String setAddress = businfo.getSetAddress();
				// Without a selected stop, nothing beyond the route is drawn. Bus markers,
				// next-stop markers and showBusMapView are all skipped.
				if (setAddress == null) {

					Toast.makeText(main, "你没有选择任何站点", Toast.LENGTH_SHORT)
							.show();
				}
				// **********************选中站点**********************************************************
				else {
					if (address_Index.containsKey(setAddress)) {
						int index = address_Index.get(setAddress);
						MKStep step = route.getStep(index);
						GeoPoint geoPoint = step.getPoint();
						NowPoi = geoPoint;

					} else {

						boolean flag = true;

						// The first key in HashMap iteration order that contains the selected
						// name, or is contained in it, wins. Example: a selected name "X" matches
						// a step text "X stop".
						for (String address : address_Index.keySet()) {
							if (address.lastIndexOf(setAddress) >= 0
									|| setAddress.lastIndexOf(address) >= 0) {
								flag = false;
								// 通过节点索引获得当前位置
								int index = address_Index.get(address);
								MKStep step = route.getStep(index);
								GeoPoint geoPoint = step.getPoint();
								NowPoi = geoPoint;

								break;
							}
						}

						// No step matched, so NowPoi stays null and showBusMapView centers on bus
						// positions instead.
						if (flag == true) {
							Toast.makeText(main, "百度地图目前无法定位到选定地址",
									Toast.LENGTH_LONG).show();
							Toast.makeText(main, "定位到公交车正在开往 或停靠站点",
									Toast.LENGTH_LONG).show();
						}

					}
					// *********************************************************************************

					// *************************当前公交车的位置**************************************************
					if (BusNowAddress != null) {
						for (String address : BusNowAddress) {

							if (address_Index.containsKey(address)) {

								int index = address_Index.get(address);
								MKStep step = route.getStep(index);
								GeoPoint geoPoint = step.getPoint();
								NowPois.add(geoPoint);

							} else {
								// This loop does not stop at the first hit, unlike the
								// selected-stop search, so one bus address can add several points
								// when several step texts match.
								for (String stepAddress : address_Index.keySet()) {
									if (stepAddress.lastIndexOf(address) >= 0
											|| address.lastIndexOf(stepAddress) >= 0) {
										int stepIndex = address_Index.get(stepAddress);
										MKStep step = route.getStep(stepIndex);
										GeoPoint geoPoint = step.getPoint();
										NowPois.add(geoPoint);

									}
								}
							}

						}
					}

					// ***************************************************************************
					// ****************************公交车的下一站********************************************
					if (BusNextAddress != null) {
						for (String address : BusNextAddress) {
							if (address_Index.containsKey(address)) {

								int index = address_Index.get(address);
								MKStep step = route.getStep(index);
								GeoPoint geoPoint = step.getPoint();
								NextPois.add(geoPoint);

							} else {
								for (String stepAddress : address_Index.keySet()) {
									if (stepAddress.lastIndexOf(address) >= 0
											|| address.lastIndexOf(stepAddress) >= 0) {
										int stepIndex = address_Index.get(stepAddress);
										MKStep step = route.getStep(stepIndex);
										GeoPoint geoPoint = step.getPoint();
										NextPois.add(geoPoint);

									}
								}
							}

						}
					}
					coordinate.setAllbusNowLocation(NowPois);
					coordinate.setBusNextLocation(NextPois);
					if (NowPoi != null) {
						coordinate.setSetLocation(NowPoi);
					}
					// Fixed zoom for the route view.
					coordinate.setZoom(15);

					showBusMapView(coordinate, main);
				}
				// ****************************************************************************
			}

			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int iError) {
				if (res != null) {
					// Scans the results until the first one whose ePoiType is 2. If none has that
					// type, the last POI read is used. A null POI shows an error and returns
					// without a line search.
					int totalPoiNum = res.getNumPois();
					for (int i = 0; i < totalPoiNum; i++) {
						// 根据公交路线uid信息查找该路线对应公交站点信息
						mkPoiInfo = res.getPoi(i);
						if (mkPoiInfo == null) {
							Toast.makeText(main, "网络出错", Toast.LENGTH_LONG)
									.show();
							return;
						}
						// 获取该node数据
						if (mkPoiInfo.ePoiType == 2) {
							break;

						}

					}
					// The chosen POI's uid starts the line search, whose result arrives in
					// onGetBusDetailResult.
					search.busLineSearch("宁波市", mkPoiInfo.uid);

				}
			}
		});

		// Starts the chain; everything after this happens in the callbacks above.
		search.poiSearchInCity("宁波市", businfoStr);
	}

	/**
	 * 显示实时交通状况
	 */
	public void showMapTraffic(TrafficStore trafficStore) {
		// Restores a state saved by getTrafficStore. The stored latitude and longitude are E6
		// integers there, so casting them straight to int rebuilds the same GeoPoint.
		mMapController = this.getController();
		mMapController.setZoom(trafficStore.getZoom());
		GeoPoint center = new GeoPoint(
				(int) trafficStore.getCenter().getLatitude(),
				(int) trafficStore.getCenter().getLongitude());
		this.setTraffic(true);
		mMapController.setCenter(center);
		/**
		 * 给地图添加地图的一些状态监听器
		 */
		regMapViewListener(MapApplication.getInstance().mapBMapManager,
				mMapListener);
	}

	/**
	 * 主页面初始化地图
	 */
	public void initMapView() {
		// Sets a fixed default center and zoom 15. It enables click, long click, double-tap zoom
		// and traffic, then registers mMapListener.
		GeoPoint center = new GeoPoint(29868633, 121543980);
		this.setLongClickable(true);
		mMapController = this.getController();
		mMapController.enableClick(true);
		this.setDoubleClickZooming(true);
		this.setOnTouchListener(null);
		this.setTraffic(true);
		mMapController.setZoom(15f);
		mMapController.setCenter(center);
		/**
		 * 给地图添加地图的一些状态监听器
		 */
		regMapViewListener(MapApplication.getInstance().mapBMapManager,
				mMapListener);

	}

	/**
	 * 保存当前的状态
	 */
	public TrafficStore getTrafficStore() {
		LocationInfo locationInfo = new LocationInfo();
		// The zoom level is truncated to int. The center is kept as E6 integers in LocationInfo,
		// which showMapTraffic reads back.
		int zoom = (int) this.getZoomLevel();
		trafficStore.setZoom(zoom);
		GeoPoint mapcenter = this.getMapCenter();
		locationInfo.setLongitude(mapcenter.getLongitudeE6());
		locationInfo.setLatitude(mapcenter.getLatitudeE6());
		trafficStore.setCenter(locationInfo);

		return trafficStore;

	}

	/**
	 * 地图的监听器，如地图加载完毕，移动完毕， 放大或缩小完毕 等 ！！！
	 */
	class MapViewListener implements MKMapViewListener {

		@Override
		public void onClickMapPoi(MapPoi mapPoi) { // 主要是点击地图的一些马夹点（叹号标志） 如学校名，单位名 获取点的一些属性等
			GeoPoint geo;
			// A click that reports no POI leaves the map unchanged.
			if (mapPoi != null) {
				geo = mapPoi.geoPt;
				mMapController.animateTo(geo); // 设置的地图的中心点为被点击的点
			}
		}

		@Override
		@SuppressLint("SdCardPath")
		public void onGetCurrentMap(Bitmap b) {
			Log.d("test", "testonGetCurrentMap");
			// Each snapshot overwrites the same fixed file.
			File file = new File("/mnt/sdcard/test.png");
			FileOutputStream out;
			try {
				out = new FileOutputStream(file);
				try {
					// Flushes only when compression succeeds. The finally block closes the stream
					// either way, and I/O errors are only printed.
					if (b.compress(Bitmap.CompressFormat.PNG, 70, out)) {
						out.flush();
					}
				} finally {
					out.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onMapAnimationFinish() {
		}

		@Override
		public void onMapLoadFinish() {
		}

		@Override
		public void onMapMoveFinish() {
		}
	}

}
