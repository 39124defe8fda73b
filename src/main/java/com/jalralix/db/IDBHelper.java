/*
 * Defines the storage operations the app uses for saved map places, saved bus stops, line search
 * history, bike stations, route history and points, implemented by DBHelperImp.
 */
package com.jalralix.db;

import com.jalralix.javaclass.BikeEntity;
import com.jalralix.javaclass.BusNavigationEntity;
import com.jalralix.javaclass.BusStoreInfo;
import com.jalralix.javaclass.PointEntity;
import com.jalralix.javaclass.TrafficStore;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IDBHelper {
	public int addCollect(TrafficStore mapInfo);

	public int deleteCollect(TrafficStore mapInfo);

	/**
	 * address is the new name given to every saved place matching mapInfo's address.
	 */
	public int updateCollect(TrafficStore mapInfo, String address);

	public Map<String, TrafficStore> getCollect();

	/**
	 * Closing is not final for DBHelperImp: its next data call reopens the database.
	 */
	public void close();

	public int addBusCollect(BusStoreInfo busInfo);

	public int deleteBusCollect(BusStoreInfo busInfo);

	public Set<BusStoreInfo> getBusCollect();

	public int addHistory(String line);
	
	public List<String> getHistory();
	
	public List<PointEntity> getSearch_Point_History();
	
	public int addPointCollect(PointEntity pointEntity);
	
	public int deletePointCollect();
	
	public List<BikeEntity> getBikeAddressInfo();
	
	public List<BusNavigationEntity> getBusNavigationListInfo();
	
	public int addBusNavigationCollect(BusNavigationEntity entity);
	
	public int deleteBusNavigationCollect();

}
