/*
 * Base for worker threads that each send one GET to a host with the shared client and report to a
 * DataGetDelegate; subclasses supply run and pick the callback.
 */
package com.jalralix.businfoget;

import android.net.http.AndroidHttpClient;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpGet;

public class DataGetThread extends Thread {

	protected DataGetDelegate parent;	//回调代理
	protected HttpHost host;			//该地址的Host
	protected HttpGet get;				//该HTTPGET request
	protected AndroidHttpClient client;
	
	public DataGetThread(DataGetDelegate parent, AndroidHttpClient client, HttpHost host, HttpGet get){
		this.parent = parent;
		this.host = host;
		this.get = get;
		this.client = client;
		
	}
}
