/*
 * Stores and reads the app's saved map places, saved bus stops, bus-number search history, bike
 * stations and start/end route history in one SQLite database opened from DBInitialize's path. A
 * single lazily created instance is handed out through getInstance. Each method that touches the
 * database first calls checkDBConnector, which reopens the database if close() was called earlier,
 * so callers may close and keep using the helper. Reads copy each cursor row into entity objects
 * and close the cursor before returning. The place, bus and history readers return null instead of
 * an empty collection, while the bike and route readers return an empty list.
 */
package com.jalralix.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalralix.javaclass.BikeEntity;
import com.jalralix.javaclass.BusNavigationEntity;
import com.jalralix.javaclass.BusStoreInfo;
import com.jalralix.javaclass.LocationInfo;
import com.jalralix.javaclass.PointEntity;
import com.jalralix.javaclass.TrafficStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DBHelperImp implements IDBHelper {
	/**
	 * Shared instance returned by getInstance; typed as the interface so callers depend only on
	 * IDBHelper.
	 */
	private static IDBHelper dbConnectorImp;
	/**
	 * Open handle, replaced by checkDBConnector whenever it is null or has been closed.
	 */
	private SQLiteDatabase dbConnector;
	public static final String BUS_NUM_COLUMN_NAME = "lineNum";
	public static final String LINE_NAME_COLUMN_NAME = "lineName";
	public static final String STATION_NAME_COLUMN_NAME = "stationName";

	/**
	 * Creates the instance on first call; the private constructor opens the database, so a
	 * database file that cannot be opened surfaces here as an exception from openDatabase.
	 */
	public static IDBHelper getInstance() {
		if (dbConnectorImp == null)
			dbConnectorImp = new DBHelperImp();
		return dbConnectorImp;
	}

	private DBHelperImp() { // open the database
		checkDBConnector();
	}

	/**
	 * A closed handle is dropped first so that the null check below opens a fresh read-write
	 * connection.
	 */
	private void checkDBConnector() {
		if (dbConnector != null) {
			if (!dbConnector.isOpen())
				dbConnector = null;
		}

		if (dbConnector == null) {
			dbConnector = SQLiteDatabase.openDatabase(DBInitialize.DB_PATH + "/" + DBInitialize.DB_NAME,
					null, SQLiteDatabase.OPEN_READWRITE);
		}

	}

	@Override
	public int addCollect(TrafficStore mapInfo) {
		checkDBConnector();
		ContentValues cv = new ContentValues();
		cv.put("addressname", mapInfo.getAddress());
		cv.put("longitude", mapInfo.getCenter().getLongitude());
		cv.put("latitude", mapInfo.getCenter().getLatitude());
		cv.put("zoom", mapInfo.getZoom());
		// insert returns the new row id, or -1 when the insert fails, narrowed here to int.
		return (int) dbConnector.insert("trafficstore", null, cv);
	}

	@Override
	public int deleteCollect(TrafficStore mapInfo) {
		checkDBConnector();
		String whereClause = "addressname = ?";
		String[] whereArgs = { mapInfo.getAddress() };
		// Removes every saved place whose addressname equals the given address; the row count from
		// delete is ignored and 0 is returned in all cases.
		dbConnector.delete("trafficstore", whereClause, whereArgs);

		return 0;

	}

	@Override
	public void close() { // close the database
		// Only closes the handle and leaves the field set, so the next data call sees isOpen()
		// false and reopens.
		if (dbConnector != null)
			dbConnector.close();
	}

	@Override
	public Map<String, TrafficStore> getCollect() {
		checkDBConnector();
		Cursor cursor = dbConnector.query("trafficstore", null, null, null, null, null,
				null, null);

		Map<String, TrafficStore> tmp = new HashMap<String, TrafficStore>();

		// Each row becomes a TrafficStore; longitude and latitude are read with getInt before the
		// LocationInfo is built.
		while (cursor.moveToNext()) {
			TrafficStore trafficStore = new TrafficStore();
			trafficStore.setAddress(cursor.getString(cursor
					.getColumnIndex("addressname")));

			trafficStore.setZoom(cursor.getInt(cursor.getColumnIndex("zoom")));
			trafficStore.setCenter(new LocationInfo(cursor.getInt(cursor
					.getColumnIndex("longitude")), cursor.getInt(cursor
					.getColumnIndex("latitude"))));

			// Keyed by address, so when two rows share an addressname the later row replaces the
			// earlier one.
			tmp.put(trafficStore.getAddress(), trafficStore);
		}

		cursor.close();
		// No rows yields null, not an empty map, so callers must null-check.
		return (tmp.isEmpty()) ? null : tmp;
	}

	@Override
	public int updateCollect(TrafficStore mapInfo, String newName) {
		checkDBConnector();
		ContentValues cv = new ContentValues();
		cv.put("addressname", newName);
		String whereClause = "addressname = ?";
		String[] whereArgs = { mapInfo.getAddress() };
		// Renames every row carrying the old address to newName and returns the number of rows
		// changed, 0 when none matched.
		return dbConnector.update("trafficstore", cv, whereClause, whereArgs);

	}

	@Override
	public int addBusCollect(BusStoreInfo busInfo) {

		checkDBConnector();
		ContentValues cv = new ContentValues();
		cv.put(BUS_NUM_COLUMN_NAME, busInfo.getBusNum());
		cv.put(LINE_NAME_COLUMN_NAME, busInfo.getLineTypeName());
		cv.put(STATION_NAME_COLUMN_NAME, busInfo.getStationName());
		cv.put("lineInfo", busInfo.getLineInfo());
		// lineInfo is stored here but getBusCollect does not read it back.
		return (int) dbConnector.insert("busstore", null, cv);
	}

	@Override
	public int deleteBusCollect(BusStoreInfo busInfo) {
		checkDBConnector();
		// Rows are matched on line name and station name only; busNum is not part of the
		// condition, so entries that differ only in bus number are all removed.
		String whereClause = LINE_NAME_COLUMN_NAME + " = ? and "
				+ STATION_NAME_COLUMN_NAME + " = ?";
		String[] whereArgs = { busInfo.getLineTypeName(),
				busInfo.getStationName() };
		return dbConnector.delete("busstore", whereClause, whereArgs);

	}

	@Override
	public Set<BusStoreInfo> getBusCollect() {
		checkDBConnector();
		Cursor cursor = dbConnector.query("busstore", null, null, null, null,
				null, null, null);

		Set<BusStoreInfo> tmp = new HashSet<BusStoreInfo>();
		while (cursor.moveToNext()) {
			int busNum = cursor.getInt(cursor.getColumnIndex(BUS_NUM_COLUMN_NAME));
			String lineName = cursor.getString(cursor
					.getColumnIndex(LINE_NAME_COLUMN_NAME));
			String stationName = cursor.getString(cursor
					.getColumnIndex(STATION_NAME_COLUMN_NAME));
			BusStoreInfo info = new BusStoreInfo(busNum, lineName, stationName);
			tmp.add(info);
		}
		cursor.close();

		// An empty table gives null rather than an empty set.
		return (tmp.isEmpty() ? null : tmp);
	}

	@Override
	public int addHistory(String lineName) {
		checkDBConnector();
		ContentValues cv = new ContentValues();
		cv.put(LINE_NAME_COLUMN_NAME, lineName);
		// Each call appends a row, so searching the same line twice stores it twice; the insert
		// result is ignored and 0 is returned.
		dbConnector.insert("historyBusNumSearch", null, cv);
		return 0;
	}

	@Override
	public List<String> getHistory() {
		checkDBConnector();
		Cursor cursor = dbConnector.query("historyBusNumSearch", null, null, null,
				null, null, null, null);
		List<String> tmp = new LinkedList<String>();

		// position after the last row so the newest entry is read first
		cursor.moveToPosition(cursor.getCount());
		// Reads at most five rows backwards from the end; moveToPrevious returns false once it
		// passes the first row, ending the loop early. With 8 rows it reads positions 7 down to 3;
		// with 2 rows it reads 1, then 0, and stops.
		for (int i = 1; i <= 5 && cursor.moveToPrevious(); i++) {
			String lineName = cursor.getString(cursor
					.getColumnIndex(LINE_NAME_COLUMN_NAME));
			tmp.add(lineName);
		}

		cursor.close();

		return (tmp.isEmpty() ? null : tmp);
	}

	@Override
	public List<BikeEntity> getBikeAddressInfo() {
		checkDBConnector();
		Cursor cursor = dbConnector.query("bikestore", null, null, null, null,
				null, null, null);
		List<BikeEntity> bikeEntities;
		int length = cursor.getCount();
		// Presized to the row count; unlike the collect readers, an empty table gives an empty
		// list, not null.
		bikeEntities = new ArrayList<BikeEntity>(length);
		while (cursor.moveToNext()) {
			BikeEntity bikeEntity  = new BikeEntity();
			// Every bike column, zoom included, is read as a string and passed through unchanged.
			String zoom = cursor.getString(cursor.getColumnIndex("zoom"));
			String localaddress = cursor.getString(cursor
					.getColumnIndex("localaddress"));
			String detailaddress = cursor.getString(cursor
					.getColumnIndex("detailaddress"));
			String addressname = cursor.getString(cursor
					.getColumnIndex("addressname"));
			String bikenum = cursor
					.getString(cursor.getColumnIndex("bikenum"));
			String longtitde = cursor.getString(cursor
					.getColumnIndex("longtitde"));
			String latitude = cursor.getString(cursor
					.getColumnIndex("latitude"));
			bikeEntity.setLocaladdress(localaddress);
			bikeEntity.setDetailaddress(detailaddress);
			bikeEntity.setAddressname(addressname);
			bikeEntity.setBikenum(bikenum);
			bikeEntity.setLongtitde(longtitde);
			bikeEntity.setLatitude(latitude);
			bikeEntity.setZoom(zoom);
			bikeEntities.add(bikeEntity);
		}
		cursor.close();
		return bikeEntities;
	}

	@Override
	public List<BusNavigationEntity> getBusNavigationListInfo() {
		checkDBConnector();
		Cursor cursor = dbConnector.query("historyWalk", null, null, null, null,
				null, null, null);
		List<BusNavigationEntity> navigationEntities;
		int length = cursor.getCount();
		navigationEntities = new ArrayList<BusNavigationEntity>(length);
		while (cursor.moveToNext()) {
			BusNavigationEntity navigationEntity = new BusNavigationEntity();
			String startPosition = cursor.getString(cursor.getColumnIndex("startPosition"));
			String endPosition = cursor.getString(cursor.getColumnIndex("endPosition"));
			
			navigationEntity.setStartPlace(startPosition);
			navigationEntity.setDestinationPlace(endPosition);
			navigationEntities.add(navigationEntity);
		}
		cursor.close();
		return navigationEntities;
	}

	@Override
	public int addBusNavigationCollect(BusNavigationEntity entity) {
		checkDBConnector();
		ContentValues cv = new ContentValues();
		
		cv.put("startPosition", entity.getStartPlace());
		cv.put("endPosition", entity.getDestinationPlace());
		
		return (int) dbConnector.insert("historyWalk", null, cv);
	}

	@Override
	public int deleteBusNavigationCollect() {
		checkDBConnector();
		// Clears the whole historyWalk table with no where clause and returns 1 whatever the
		// number of rows removed.
		dbConnector.delete("historyWalk", null, null);
		return 1;
	}

	/**
	 * These three point methods do not touch the database: the getter returns null and the other
	 * two return 0.
	 */
	@Override
	public List<PointEntity> getSearch_Point_History() {
		return null;
	}

	@Override
	public int addPointCollect(PointEntity entity) {
		return 0;
	}

	@Override
	public int deletePointCollect() {
		return 0;
	}
}
