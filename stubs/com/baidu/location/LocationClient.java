// Stand-in for the Baidu SDK class LocationClient, written for this app's calls. A device
// stand-in: start() asks Android's LocationManager for GPS updates (every scan span, on the main
// looper) and turns each android.location.Location into a BDLocation for every registered
// listener; a last known GPS fix, if any, is handed on right after start; stop() ends the
// updates. No coordinate conversion is done (the fix is used as the coordinate type asked for).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final String TAG = "LocationClient";

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener fixListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void start() {
		if (started) {
			return;
		}
		LocationManager manager = locationManager();
		if (manager == null) {
			return;
		}
		started = true;
		try {
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					Math.max(0, option.getScanSpan()), 0f, fixListener, Looper.getMainLooper());
			final Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last != null) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (started) {
							deliver(last);
						}
					}
				});
			}
		} catch (SecurityException | IllegalArgumentException e) {
			Log.w(TAG, "no GPS updates", e);
		}
	}

	public void stop() {
		if (!started) {
			return;
		}
		started = false;
		LocationManager manager = locationManager();
		if (manager != null) {
			manager.removeUpdates(fixListener);
		}
	}

	private LocationManager locationManager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private void deliver(Location location) {
		BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(),
				location.getAccuracy(), location.getBearing());
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(fix);
		}
	}
}
