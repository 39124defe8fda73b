/*
 * Holds state for the whole process. onCreate records this Application as the instance and creates
 * the BMapManager. The static lists, maps, strings and points carry transit search results and the
 * chosen endpoints between activities. Being static, they outlive any one activity, so callers
 * must clear them when they should start empty, as the tests do before each case.
 */
package com.jalralix.map;

import android.app.Application;

import com.baidu.mapapi.map.BMapManager;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalralix.listeners.MyMKSearchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: holds the map manager and the state that the transit screens share.
 */
public class MapApplication extends Application {

	/**
	 * Stays null until onCreate runs, so getInstance returns null before that.
	 */
	private static MapApplication instance;
	public BMapManager mapBMapManager;

	/** 公交方案列表（距离、时间、步行、线路） */
	public static List<Map<String, Object>> busNumList = new ArrayList<Map<String, Object>>();
	/** 当前显示的方案步骤或搜索历史 */
	public static List<Map<String, Object>> listTransit = new ArrayList<Map<String, Object>>();
	/** 地点建议列表 */
	public static List<Map<String, Object>> addressName = new ArrayList<Map<String, Object>>();
	/** 线路名到方案步骤 */
	public static Map<String, List<Map<String, Object>>> detail_run = new HashMap<String, List<Map<String, Object>>>();
	/** 线路名到方案 */
	public static Map<String, MKTransitRoutePlan> string_RoutePlan = new HashMap<String, MKTransitRoutePlan>();
	/** 名称加地址到坐标 */
	public static Map<String, GeoPoint> name_to_geoPoint = new HashMap<String, GeoPoint>();
	/**
	 * The endpoints start as empty strings, not null.
	 */
	public static String startPoint = "";
	public static String endPoint = "";
	public static String bus_Nums_Detail;
	public static String spend_time;
	public static String meters;
	public static String walk_meters;
	public static String current_buses_info_navigation;
	public static GeoPoint myPlace;
	public static GeoPoint startGeoPoint;
	public static GeoPoint endGeoPoint;
	public static boolean line_map_flag;
	/**
	 * Both are created when the class loads, so every caller shares one search object and one
	 * listener.
	 */
	public static MKSearch mMKSearch = new MKSearch();
	public static MyMKSearchListener myMKSearchListener = new MyMKSearchListener();

	public static MapApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mapBMapManager = new BMapManager(this);
	}
}
