/*
 * Receives Baidu search callbacks for the route input screens and turns them into shared static
 * state. Suggestion results become row maps, headed by a fixed "my location" row, stored in
 * MapApplication.addressName before the input screen redraws. Transit results either reset the
 * start and end fields on failure, fill an ambiguity list for the user to pick a place, or build
 * per plan a summary row in busNumList and a step list in detail_run keyed by the joined bus line
 * names.
 */
package com.jalralix.listeners;

import android.widget.Toast;

import com.baidu.mapapi.search.MKLine;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKRouteAddrResult;
import com.baidu.mapapi.search.MKSuggestionInfo;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalralix.activity.GetBusNumActivity;
import com.jalralix.activity.InputNavigationInfoActivity;
import com.jalralix.activity.R;
import com.jalralix.activity.Transport_Interchange;
import com.jalralix.map.MapApplication;
import com.jalralix.util.ConvertMinToHours;
import com.jalralix.util.abstractMKSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索启程点和目的地点的建议后返回的结果，根据系统推荐显示最终的地址。
 */
public class MyMKSearchListener extends abstractMKSearch {
	
	/**
	 * Reused across callbacks: cleared and refilled on each suggestion result, then handed by
	 * reference to MapApplication.addressName.
	 */
	List<Map<String,Object>>  addressName = new ArrayList<Map<String,Object>>();

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
		// A null result or null suggestion list leaves the previous list and screen untouched.
		if (result == null || result.getAllSuggestions() == null) {
			return;
		}
		Map<String,Object> map_tmp;
		addressName.clear();
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("info", "我的位置");
		map.put("img", R.drawable.searchbus);
		addressName.add(map);
		for (MKSuggestionInfo info : result.getAllSuggestions()) {
			map_tmp = new HashMap<String,Object>();
			if(info.key != null){
				map_tmp.put("info", info.key);
			}
			// Each suggestion row gets a "local" text of the city prefix plus district; a
			// suggestion with a null key gets no "info" entry.
			map_tmp.put("local", "宁波市" + info.district);
			map_tmp.put("img", R.drawable.searchbus);
			addressName.add(map_tmp);
		}
		MapApplication.addressName= addressName;
		InputNavigationInfoActivity.showAddressNameList();
		}
	
	/**
	 * 根据两个经纬点导航出相应的公交路线
	 * 参数：MKTransitRouteResult对象
	 */
	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult routeResult,
			int iError) {
		// Clears the stored start and end text, distance and geo points so the next search starts
		// empty, then tells the user and closes the wait dialog.
		if (routeResult == null) {
			Transport_Interchange.LocalAddressEnd="";
			Transport_Interchange.LocalAddressStart="";
			Transport_Interchange.disture="";		
			MapApplication.startGeoPoint=null;
			MapApplication.endGeoPoint=null;
			Toast.makeText(Transport_Interchange.myself, "未搜到结果",Toast.LENGTH_SHORT).show();
			Transport_Interchange.waitDialog.dismiss();
		} else {
			//起点或终点有歧义，需要用户选择
			if(iError == 4){
				// The start list is tried first; the end list is used only when the start list is
				// null, empty or hits a POI with an empty address.
				Transport_Interchange.waitDialog.dismiss();
				boolean isbreak = false;
				Transport_Interchange.list_to_ambiguity.clear();//清空之前存储的数据
				//如果有多个建议，展示出对话框，要求用户选择。
				MKRouteAddrResult result = routeResult.getAddrResult();
				final List<MKPoiInfo> list_startList = result.mStartPoiList;
				List<MKPoiInfo> list_endList = result.mEndPoiList;
				if(list_startList != null && list_startList.size()>=1){ 
					for(MKPoiInfo poiInfo: list_startList){
						Map<String,String> map = new  HashMap<String,String>();
						String address = poiInfo.address;
						String name = poiInfo.name;
						GeoPoint point = poiInfo.pt;
						if(address.equals("")){
							isbreak = true;
							break;
						}
						// The key is name plus address, the same pair put in the row map, so a row
						// the user picks can be mapped back to its point.
						MapApplication.name_to_geoPoint.put(name+address, point); 
						map.put("address", address);
						map.put("name", name);
						Transport_Interchange.list_to_ambiguity.add(map);
					}
					if(!isbreak){//如果没有break，列表才会显示出来。
						Transport_Interchange.isstartPlaceMore = true;
						//展示模糊视图
						Transport_Interchange.show_Ambiguity_View();
						return ;
					}
				} 
				if(list_endList != null && list_endList.size()>=1){ 
					for(MKPoiInfo poiInfo: list_endList){
						Map<String,String> map = new  HashMap<String,String>();
						String address = poiInfo.address;
						String name = poiInfo.name;
						GeoPoint geoPoint = poiInfo.pt;
						map.put("address", address);
						map.put("name", name);
						Transport_Interchange.list_to_ambiguity.add(map);
						MapApplication.name_to_geoPoint.put(name+address, geoPoint);
					}
					Transport_Interchange.isendPlaceMore = true;
					Transport_Interchange.show_Ambiguity_View();
					// Returning here skips building route plans until the user resolves the
					// ambiguity.
					return ;
				} 
			}
			// Reached for any non-null result that showed no ambiguity list, including code 4 with
			// no usable start or end POIs.
			Map<String,Object> startPlace;
			Map<String,Object> endPlace;
			
			// Each plan adds one summary row to busNumList and, under its bus name string, a step
			// list and the plan itself; the screen refresh runs once per plan.
			for(int i =0; i< routeResult.getNumPlan(); i++){
				List<Map<String,Object>> listTransit = new ArrayList<Map<String,Object>>();
				Map<String,Object> walk_map = new HashMap<String,Object>();
				int walk_distance_T = 0;
				int seconds_T = 0;
				//快速获取到一个路线方案的信息，获取时间、距离等信息。
				MKTransitRoutePlan plan = routeResult.getPlan(i);
				for(int t =0; t< plan.getNumRoute(); t++){
					walk_distance_T = walk_distance_T+plan.getRoute(t).getDistance();
				}
				//显示路线名称
				StringBuilder  busNumBuilder = new StringBuilder();
				// Integer division truncates: a 2,750 m plan shows as "2公里".
				String longaway = String.valueOf(plan.getDistance()/1000)+ "公里";
				walk_map.put("long_away", longaway);
				walk_map.put("long_away_img", R.drawable.icon_route_list_distance);					
				seconds_T = plan.getTime();
				String   time = ConvertMinToHours.Converto(seconds_T);
				walk_map.put("spend_time", time);
				walk_map.put("spend_time_img", R.drawable.icon_route_list_time);
				String walk_distance = "步行"+String.valueOf(walk_distance_T)+"米";	
				walk_map.put("walk_long", walk_distance);
				walk_map.put("walk_img", R.drawable.icon_route_list_walk);
				// Added now, but its "busNum" entry is filled after the line loop through the same
				// map reference.
				MapApplication.busNumList.add(walk_map);
	
				int NumLines = plan.getNumLines();
				int NumRoutes = plan.getNumRoute();  
				startPlace = new HashMap<String,Object>();
				endPlace = new HashMap<String,Object>();
				startPlace.put("img", R.drawable.nav_route_result_start_point);
				startPlace.put("info", MapApplication.startPoint);
				listTransit.add(startPlace);
				endPlace.put("img", R.drawable.nav_route_result_end_point);
				endPlace.put("info", MapApplication.endPoint);
				int startIndexLine = 0;
				for(int j =0; j<=NumRoutes-1; j++){	
					MKRoute route = plan.getRoute(j);
					Map<String,Object> map = new HashMap<String,Object>();
					String address = route.getTip();
					map.put("img", R.drawable.people_walk);
					map.put("info", address);
					listTransit.add(map);				
					if(j == NumRoutes-1){
						break;
					} 
					int currentIndex = route.getIndex();
					int nextIndex = plan.getRoute(j+1).getIndex();
					// Lines ridden between two walking segments are the difference of their
					// indices; indices 0 and 2 read two lines, advancing startIndexLine by two.
					int LineNum = nextIndex - currentIndex;
					for(int _startIndex =1; _startIndex <= LineNum;_startIndex++){
						Map<String,Object> bus_map = new HashMap<String,Object>();
						MKLine line = plan.getLine(startIndexLine);
						String bus = line.getTip();
						// The line's name runs from index 2 to the first "路", or to the first "线"
						// for a line named without "路", such as a metro line ("乘坐地铁1号线…").
						busNumBuilder.append(bus.substring(2).replaceFirst("([路线]).*", "$1"));
						// Names in the first parentheses are appended with a slash each when the
						// text ends in digits then 路; for example "12路,35路" adds "/12路/35路".
						if(bus.contains("(") && bus.contains(")")){
							int start = bus.indexOf("(");
							int end = bus.indexOf(")");
							String temp = bus.substring(start+2, end);
							if(temp.matches(".{1,}\\d{1,}路")){
								String[] str = temp.split(",");
								for(int w=0; w< str.length; w++){
									busNumBuilder.append("/"+str[w]);
								}
							}
						}
						// The arrow is left out only after the plan's last line, giving "A路-->B路"
						// for two lines.
						if(startIndexLine != NumLines-1){
							busNumBuilder.append("-->");
						}
						bus_map.put("img", R.drawable.bus_run);
						bus_map.put("info", bus);
						listTransit.add(bus_map);	
						startIndexLine++;	
					}
				}
				listTransit.add(endPlace);
				String busNum = busNumBuilder.toString();
				walk_map.put("busNum", busNum);
				// Plans with equal bus strings share a key, so a later plan overwrites an earlier
				// one in detail_run and string_RoutePlan.
				MapApplication.detail_run.put(busNum, listTransit);
				MapApplication.string_RoutePlan.put(busNum, plan);
				// The static flag picks which screen is refreshed with the new rows.
				if(GetBusNumActivity.isShowBusNum){
					GetBusNumActivity.showBus_Num();
				}else{
					Transport_Interchange.showNavigation(); //显示出可选择的公交导航线路.
				}
			}
		}
	}
}
