/*
 * Watches for an app package being replaced or removed. When the package is this app's and its
 * database file exists, it deletes the file and then calls MainTab.initDBInitialize. The file path
 * comes from DBInitialize.DB_PATH, not from this class's own DB_PATH.
 */
package com.jalralix.javaclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.jalralix.activity.MainTab;
import com.jalralix.db.DBInitialize;

import java.io.File;

public class PackageReceiver extends BroadcastReceiver {

	public static final String PACKAGE_NAME = "com.jalralix.activity";
	public static final String DB_NAME = "busdatabase.db";
	public static final String DB_PATH =

	"/data" + Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			String dbFileName = DBInitialize.DB_PATH + "/" + DB_NAME;
			// Drops the 8-character "package:" prefix to leave the bare package name.
			String packageName = intent.getDataString().substring(8);
			if (packageName != null && packageName.equals(PACKAGE_NAME)) {
				if (new File(dbFileName).exists()) {
					// initDBInitialize runs only after a deletion; when no file exists nothing is
					// rebuilt.
					new File(dbFileName).delete();
					MainTab.initDBInitialize();

				}
			}

		}
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			String dbFileName = DBInitialize.DB_PATH + "/" + DB_NAME;
			// Data string has the form "package:<name>"
			String packageName = intent.getDataString().substring(8);
			if (packageName != null && packageName.equals(PACKAGE_NAME)) {
				if (new File(dbFileName).exists()) {
					new File(dbFileName).delete();
					MainTab.initDBInitialize();

				}
			}

		}

	}

}
