/*
 * Fetches a direction's station-list page on a worker thread and passes its HTML, or null on any
 * exception, to getStationListDataEnded.
 */
package com.jalralix.businfoget;

import android.net.http.AndroidHttpClient;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class GetStationListDataThread extends DataGetThread {

	public GetStationListDataThread(DataGetDelegate parent,
			AndroidHttpClient client, HttpHost host, HttpGet get) {
		super(parent, client, host, get);
	}

	@Override
	public void run() {
		String htmlData = null;
		try{
			HttpResponse response = client.execute(host, get);
			htmlData = EntityUtils.toString(response.getEntity());
		}catch (Exception e) {
			e.printStackTrace();
			htmlData = null;		
		}
		// Called on this worker thread; a null body is reported by the delegate as a data error.
		parent.getStationListDataEnded(htmlData);				
	}
}
