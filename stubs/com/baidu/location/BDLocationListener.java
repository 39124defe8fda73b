// Stand-in for the Baidu SDK interface BDLocationListener, written for this app's calls: receives
// the fixes of a LocationClient.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
