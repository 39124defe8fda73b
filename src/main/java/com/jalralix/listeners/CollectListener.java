/*
 * Handles a click that saves the map centre as a collected place: it first tells the screen to set
 * the traffic location, then reverse-geocodes the map centre through the Baidu search service.
 * When the address arrives in the asynchronous callback, it is posted to the screen's handler as
 * an ADD_TRAFFIC message carrying the address under the key "address".
 */
package com.jalralix.listeners;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalralix.activity.TrafficMapActivity;
import com.jalralix.map.MapApplication;
import com.jalralix.util.abstractMKSearch;

/**
 * 收藏点击监听器
 */
public class CollectListener implements View.OnClickListener{
	private TrafficMapActivity  parentActivity;
	
	public CollectListener(Activity parentActivity) {
		// The cast ties this listener to TrafficMapActivity; passing any other Activity throws
		// ClassCastException at construction.
		this.parentActivity = (TrafficMapActivity)parentActivity;
	}
	
	@Override
	public void onClick(View v) {
		//先设置位置,再以地图中心点反查要收藏的地址
		parentActivity.setTrafficLocation();
		final MKSearch mMKSearch = new MKSearch();
		GeoPoint geoPoint= parentActivity.getMapCenter();
		// A null result sends nothing, so the screen never receives ADD_TRAFFIC for that click.
		mMKSearch.init(MapApplication.getInstance().mapBMapManager,  new abstractMKSearch() {
			@Override
			public void onGetAddrResult(MKAddrInfo result, int iError) {
				if(result != null){
					//把获取到的收藏点地址发送给界面
					String address = result.strAddr;
					Message msg = parentActivity.getHandler().obtainMessage(TrafficMapActivity.ADD_TRAFFIC);
					Bundle b = new Bundle();
					b.putString("address", address);
					msg.setData(b);
					parentActivity.getHandler().sendMessage(msg);
				}
			}
		});
		mMKSearch.reverseGeocode(geoPoint);
	}

}
