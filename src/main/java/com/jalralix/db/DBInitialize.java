package com.jalralix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalralix.activity.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Creates busdatabase.db in the app's data folder when it is not there yet, with the tables that
 * DBHelperImp reads and writes, and fills bikestore with the stations that ship in res/raw.
 */
public class DBInitialize {

	public static final String DB_NAME = "busdatabase.db";
	/** 数据库所在目录，initializeDB 时取自 Context 的数据目录 */
	public static String DB_PATH;

	public static void initializeDB(Context context) {
		DB_PATH = context.getFilesDir().getParent();
		File dbFile = new File(DB_PATH, DB_NAME);
		if (dbFile.exists())
			return;
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		// The unique columns make a repeated collect fail, so insert returns -1 ("already collected").
		db.execSQL("CREATE TABLE trafficstore (addressname TEXT UNIQUE, longitude INTEGER, latitude INTEGER, zoom INTEGER)");
		db.execSQL("CREATE TABLE busstore (lineNum INTEGER, lineName TEXT, stationName TEXT, lineInfo TEXT UNIQUE)");
		db.execSQL("CREATE TABLE historyBusNumSearch (lineName TEXT)");
		db.execSQL("CREATE TABLE bikestore (addressname TEXT, bikenum TEXT, longtitde TEXT, latitude TEXT, detailaddress TEXT, localaddress TEXT, zoom TEXT)");
		db.execSQL("CREATE TABLE historyWalk (startPosition TEXT, endPosition TEXT)");
		// 自行车站点：每行一站，七列以 | 分隔，顺序同 bikestore 的列
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(R.raw.bike_stations), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;)
				db.execSQL("INSERT INTO bikestore VALUES (?, ?, ?, ?, ?, ?, ?)", line.split("\\|"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}
}
