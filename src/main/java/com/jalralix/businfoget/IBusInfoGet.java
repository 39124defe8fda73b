/*
 * Operations the UI uses to query a bus line step by step. getBusLineData, getLineStationsData and
 * getStationDetails build on state stored by the one before. The shown implementation reports
 * results through a Handler, not return values.
 */
package com.jalralix.businfoget;

public interface IBusInfoGet {
	
	//当Activity需要获取某路公交车的信息时通过该方法来实现
	public void getBusLineData(int lineNum, int scanType);
	
	//通过上面的方法获得路线信息后，通过该方法取得具体的站点信息
	public void getLineStationsData(int lineType);
	
	//通过上面的方法获取站点信息后，通过该方法来获取特定站点的详细信息
	public void getStationDetails(String stationNum);
	
	//获取当前站的详细信息
	public void getCurrentStationDetail();
	
	//获取当前线路的对向线路信息
	public void getReverseLineInfo();
	
	//向服务器发送一个GET请求
	public void PostMessage(String url);

	//获取当前公交线路信息
	public BusLineInfo getCurrentLineInfo();
	
	//获取当前线路的名字
	public String getCurrentLineName();
	
	//获取当前线路的反向名字
	public String getCurrentLineReverseName();
	
}
