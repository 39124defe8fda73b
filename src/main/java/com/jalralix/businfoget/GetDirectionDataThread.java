/*
 * Fetches the line-direction page on a worker thread and passes its HTML, or null on failure, to
 * getLineDirectionDataEnded.
 */
package com.jalralix.businfoget;

import android.net.http.AndroidHttpClient;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 *		获取针对公交车方向数据，向服务器发送请求
 * 		并将请求的HTML文档返回给住调用委托
 *
 */

public class GetDirectionDataThread extends DataGetThread{

	public GetDirectionDataThread(DataGetDelegate parent, AndroidHttpClient client, HttpHost host,
			HttpGet get) {
		super(parent, client, host, get);
	}

	@Override
	public void run() {
		String htmlData = null;
		try{
			HttpResponse response = client.execute(host, get);
			// Any exception, not only I/O, leaves htmlData null, which the delegate treats as an
			// error.
			htmlData = EntityUtils.toString(response.getEntity());
		}catch (Exception e) {
			e.printStackTrace();
			htmlData = null;
		}
		
		// The callback runs on this worker thread, not the UI thread.
		parent.getLineDirectionDataEnded(htmlData);
	}

}
