/*
 * A one-shot thread that downloads the player package. It builds the URL from VideoInfoGetConstant
 * parts and requires status 200, then writes the whole body into the app's files directory. It
 * always sends exactly one message: GET_APK_END with the file's absolute path as obj, or
 * GET_APK_ERROR if any step throws.
 */
package com.jalralix.vinfoget;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 下载视频播放器 apk 并保存到应用的文件目录，结束时发送 GET_APK_END（obj 为文件路径）或 GET_APK_ERROR
 */
public class GetAPK extends Thread {
	private Context context;
	private Handler mHandler;

	public GetAPK(Context context, Handler mHandler) {
		this.context = context;
		this.mHandler = mHandler;
	}

	@Override
	public void run() {
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance("XJICITY");
		Message msg;
		try {
			HttpGet get = new HttpGet(VideoInfoGetConstant.SCHEME + VideoInfoGetConstant.HOST_NAME
					+ VideoInfoGetConstant.PATH + VideoInfoGetConstant.APK_NAME);
			HttpResponse response = httpClient.execute(new HttpHost(VideoInfoGetConstant.HOST_NAME), get);
			// A status other than 200 becomes an exception, so it takes the same error path as a
			// network failure.
			if (response.getStatusLine().getStatusCode() != 200)
				throw new Exception("HTTP " + response.getStatusLine().getStatusCode());
			File apk = new File(context.getFilesDir(), VideoInfoGetConstant.APK_NAME);
			FileOutputStream out = new FileOutputStream(apk);
			// toByteArray holds the whole package in memory before it is written.
			out.write(EntityUtils.toByteArray(response.getEntity()));
			out.close();
			msg = mHandler.obtainMessage(VideoInfoGetConstant.GET_APK_END, apk.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			msg = mHandler.obtainMessage(VideoInfoGetConstant.GET_APK_ERROR);
		}
		// The client is closed on both paths before the message is sent.
		httpClient.close();
		mHandler.sendMessage(msg);
	}
}
