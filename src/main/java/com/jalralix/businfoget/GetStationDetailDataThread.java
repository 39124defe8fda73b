/*
 * Fetches one station-detail page on a worker thread and passes its HTML, or null on any
 * exception, to getStationDetailDataEnded.
 */
package com.jalralix.businfoget;

import android.net.http.AndroidHttpClient;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class GetStationDetailDataThread extends DataGetThread {

	public GetStationDetailDataThread(DataGetDelegate parent,
			AndroidHttpClient client, HttpHost host, HttpGet get) {
		super(parent, client, host, get);
	}

	@Override
	public void run() {
		String htmlData = null;
		try {
			HttpResponse response = client.execute(host, get);
			htmlData = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
			htmlData = null;
		}
		// Runs on this worker thread, and several of these threads may call it at once.
		parent.getStationDetailDataEnded(htmlData);		
	}
}
