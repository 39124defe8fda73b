/*
 * Shows a map with one marker per district point from a fixed list. Tapping a marker passes that
 * district's code to the hosting ScanVideoActivity. The constructor fills three linked structures:
 * num maps a district label to a code, map maps each point to its label, and list keeps the points
 * in marker order. onTap resolves a tapped item by index through list, then map, then num, so all
 * three must stay consistent.
 */
package com.jalralix.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalralix.activity.R;
import com.jalralix.activity.ScanVideoActivity;
import com.jalralix.vinfoget.VideoInfoGetConstant;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ShowNBCityAction extends MapView {

	MapController mMapController;
	String[] address_city;
	Map<GeoPoint, String> map = new HashMap<GeoPoint, String>();

	Map<String, Integer> num = new HashMap<String, Integer>();
	MKSearch search = new MKSearch();
	int i = 0;
	/**
	 * Its order defines item indexes: item i in AddressOverlay is entry i here.
	 */
	List<GeoPoint> list = new LinkedList<GeoPoint>();
	MapView mapView;
	AttributeSet attribute;
	Context context;
	String name;

	public ShowNBCityAction(Context context, AttributeSet attribute) {
		super(context, attribute);
		this.context = context;
		// 编号码表
		num.put("海曙", VideoInfoGetConstant.HAI_SHU);
		// Some keys are full street addresses rather than short names. They must match the strings
		// stored as values in map exactly.
		num.put("浙江省宁波市江东区民安东路", VideoInfoGetConstant.JIANG_DONG);
		num.put("江北", VideoInfoGetConstant.JIANG_BEI);
		num.put("浙江省宁波市鄞州区陶公村新村41", VideoInfoGetConstant.YIN_ZHOU);
		num.put("宁海", VideoInfoGetConstant.NING_HAI);
		num.put("余姚", VideoInfoGetConstant.YU_YAO);
		num.put("奉化", VideoInfoGetConstant.FENG_HUA);
		num.put("北仑", VideoInfoGetConstant.BEI_LUN);
		num.put("慈溪", VideoInfoGetConstant.CI_XI);
		num.put("宁波市镇海胜利路91号", VideoInfoGetConstant.ZHEN_HAI);
		num.put("象山", VideoInfoGetConstant.XIANG_SHAN);

		// 区街地址与GeoPoint映射
		map.put(new GeoPoint(29870540, 121522290), "海曙");
		list.add(new GeoPoint(29870540, 121522290));
		map.put(new GeoPoint(29873114, 121626531), "浙江省宁波市江东区民安东路");
		list.add(new GeoPoint(29873114, 121626531));
		map.put(new GeoPoint(29943516, 121575519), "江北");
		list.add(new GeoPoint(29943516, 121575519));
		map.put(new GeoPoint(29772643, 121658467), "浙江省宁波市鄞州区陶公村新村41");
		list.add(new GeoPoint(29772643, 121658467));
		map.put(new GeoPoint(30042853, 121160929), "余姚");
		list.add(new GeoPoint(30042853, 121160929));
		map.put(new GeoPoint(30169627, 121266471), "慈溪");
		list.add(new GeoPoint(30169627, 121266471));
		map.put(new GeoPoint(29955359, 121722508), "宁波市镇海胜利路91号");
		list.add(new GeoPoint(29955359, 121722508));
		map.put(new GeoPoint(29294380, 121436041), "宁海");
		list.add(new GeoPoint(29294380, 121436041));
		map.put(new GeoPoint(29482318, 121875883), "象山");
		list.add(new GeoPoint(29482318, 121875883));
		map.put(new GeoPoint(29906706, 121850001), "北仑");
		list.add(new GeoPoint(29906706, 121850001));
		map.put(new GeoPoint(29660974, 121413389), "奉化");
		list.add(new GeoPoint(29660974, 121413389));
		
		String temp = getResources().getString(R.string.address_city); // 获取站点字符串
		address_city = temp.split(",");
		// 宁波市的中心点
		GeoPoint center = new GeoPoint(29795924, 121513247);
		mMapController = this.getController();
		mMapController.setZoom(10.062601f);
		mMapController.setCenter(center);
		// Set before getMapInfo, which configures the view through this reference.
		mapView = ShowNBCityAction.this;
		getMapInfo();
	}

	
	public class AddressOverlay extends ItemizedOverlay<OverlayItem> {

		public AddressOverlay(Drawable marker, MapView mMapView,
				List<GeoPoint> geoList) {
			super(marker, mMapView);
			// All items are added in one call, in list order, so item indexes match list indexes.
			List<OverlayItem> items = new LinkedList<OverlayItem>();
			for (GeoPoint geoPoint : geoList) {
				OverlayItem item = new OverlayItem(geoPoint, "汽车位置 ", "汽车位置");
				items.add(item);
			}
			this.addItem(items);// 一次性加载
		}

		@Override
		protected boolean onTap(int index) {
			// Example: tapping the third marker gives index 2. That selects the third point in
			// list, its label from map, and its code from num, which goes to getRegionInfo. The
			// hosting context must be a ScanVideoActivity.
			GeoPoint temp = list.get(index);
			String name = map.get(temp);
			int videoNum = num.get(name);
			((ScanVideoActivity) context).getRegionInfo(videoNum);
			
			return true;
		}
	}

	/**
	 * Adds the district overlay, refreshes, and enables click, long click and double-tap zoom.
	 * Each call adds another overlay.
	 */
	public void getMapInfo() {
		Drawable address = getResources().getDrawable(R.drawable.nextaddress);
		this.getOverlays().add(new AddressOverlay(address, this, list));
		this.refresh();
		mapView.setLongClickable(true);
		mMapController = mapView.getController();
		mMapController.enableClick(true);
		mapView.setDoubleClickZooming(true);
		mapView.setOnTouchListener(null);
	}
}
