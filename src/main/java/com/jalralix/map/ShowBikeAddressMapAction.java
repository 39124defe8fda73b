/*
 * A MapView that shows bike stations as markers. showBikeAddress keeps the stations whose zoom
 * value in GetBikeAddressInfoList.map_zoom the current zoom level has reached. It then rebuilds
 * the overlays as the given my-location overlay plus one BikeOverlay and refreshes the map.
 * Tapping a marker fills the given text views from its station and shows viewCache through the
 * static pop. pop must therefore be set before any marker can be tapped.
 */
package com.jalralix.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalralix.activity.R;
import com.jalralix.javaclass.BikeEntity;
import com.jalralix.javaclass.GetBikeAddressInfoList;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共自行车地图：按缩放级别显示自行车站点，点击站点弹出其信息
 */
public class ShowBikeAddressMapAction extends MapView {

	/** 站点信息弹出框，由 BikeMapActivity 创建 */
	public static PopupOverlay pop;

	public ShowBikeAddressMapAction(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces the earlier station markers with those whose zoom value the map's zoom has reached,
	 * keeping the my-location overlay.
	 */
	public void showBikeAddress(List<BikeEntity> list, TextView address,
			TextView local_address, TextView bike_num,
			MyLocationOverlay myLocationOverlay, TextView title, View viewCache) {
		List<GeoPoint> points = GetBikeAddressInfoList.getGeoPointList(list);
		List<BikeEntity> shown = new ArrayList<BikeEntity>();
		List<GeoPoint> shownPoints = new ArrayList<GeoPoint>();
		for (int i = 0; i < points.size(); i++) {
			// A station shows once the zoom level reaches its stored value: one stored as 16 shows
			// at zoom 16 or 18 but not at 14. points and list share indexes, so i selects the
			// matching station.
			if (GetBikeAddressInfoList.map_zoom.get(points.get(i)) <= getZoomLevel()) {
				shown.add(list.get(i));
				shownPoints.add(points.get(i));
			}
		}
		// Clearing drops the BikeOverlay from the previous call, so markers never pile up; the
		// location overlay is added back first.
		getOverlays().clear();
		getOverlays().add(myLocationOverlay);
		getOverlays().add(new BikeOverlay(getResources().getDrawable(R.drawable.nextaddress),
				shown, shownPoints, address, local_address, bike_num, title, viewCache));
		refresh();
	}

	private class BikeOverlay extends ItemizedOverlay<OverlayItem> {
		private List<BikeEntity> stations;
		private TextView address, local_address, bike_num, title;
		private View viewCache;

		BikeOverlay(Drawable marker, List<BikeEntity> stations, List<GeoPoint> points,
				TextView address, TextView local_address, TextView bike_num,
				TextView title, View viewCache) {
			super(marker, ShowBikeAddressMapAction.this);
			this.stations = stations;
			this.address = address;
			this.local_address = local_address;
			this.bike_num = bike_num;
			this.title = title;
			this.viewCache = viewCache;
			// Item i pairs points[i] with stations[i], so the index onTap receives finds the same
			// station.
			for (int i = 0; i < points.size(); i++) {
				addItem(new OverlayItem(points.get(i), stations.get(i).getAddressname(),
						stations.get(i).getDetailaddress()));
			}
		}

		@Override
		protected boolean onTap(int index) {
			BikeEntity station = stations.get(index);
			title.setText(station.getAddressname());
			address.setText("地点:" + station.getDetailaddress());
			local_address.setText("编号:" + station.getLocaladdress());
			bike_num.setText("车辆:" + station.getBikenum());
			// The text views live in viewCache, so setting them first updates the popup before it
			// shows at the tapped point. Returning true consumes the tap.
			pop.showPopup(viewCache, getItem(index).getPoint(), 32);
			return true;
		}
	}
}
