/*
 * Fetches one picture on its own thread with the shared client, decodes the body into a Bitmap,
 * and always ends by calling getPictureDataEnded, passing null when the request or the decoding
 * fails.
 */
package com.jalralix.businfoget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 获取线路图片，解码后交给回调代理；失败时传 null
 */
public class GetPictureDataThread extends DataGetThread {

	public GetPictureDataThread(DataGetDelegate parent,
			AndroidHttpClient client, HttpHost host, HttpGet get) {
		super(parent, client, host, get);
	}

	@Override
	public void run() {
		Bitmap picture = null;
		try {
			HttpResponse response = client.execute(host, get);
			byte[] data = EntityUtils.toByteArray(response.getEntity());
			// decodeByteArray returns null for bytes it cannot decode, so a body that is not an
			// image also reports null.
			picture = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
			picture = null;
		}
		parent.getPictureDataEnded(picture);
	}
}
