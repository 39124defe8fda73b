/*
 * Turns a tap on a traffic place row into a background HTTP GET whose location header gives the
 * video address. The row text is mapped to a request path through MainTab, then a new thread sends
 * the request and posts either VIDEO_URL_PARSE_ENDED with the address under VIDEO_URL, or
 * GET_APK_ERROR, to the list screen's handler.
 */
package com.jalralix.listeners;

import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalralix.activity.MainTab;
import com.jalralix.activity.PlaceListActivity;
import com.jalralix.vinfoget.VideoInfoGetConstant;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * 响应路况信息列表的点击事件处理
 */
public class ScanVideoListener implements AdapterView.OnItemClickListener {
	private PlaceListActivity parent;
	private MainTab superParent;
	public ScanVideoListener(MainTab superParent,PlaceListActivity parent){
		this.superParent = superParent;
		this.parent = parent;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapt, View v, int position, long id) {
		//显示等待对话框
		parent.showPromptDialog(null);
		// The cast expects each row view to be a TextView; its text is the place name looked up in
		// MainTab.
		String placeName = ((TextView)v).getText().toString();
		// The host comes from the jalralix.camera.host system property with a built-in fallback,
		// the same rule the thread uses for its HttpHost.
		String urlString = "http://" + System.getProperty("jalralix.camera.host", "203.0.113.23") + VideoInfoGetConstant.PATH + superParent.getPlaceAction(placeName);
		//开启一个线程，请求该路况的视频地址
		VideoUrlGetThread thread = new VideoUrlGetThread(urlString);
		// A new thread starts per tap, so quick repeated taps send parallel requests.
		thread.start();
	}
	
	/**
	 * 创建一个线程，用于发送HTTP请求，返回视频播放器地址
	 * @description: 利用AndroidHttpClient发送一个GET请求，从响应头里获取location的值，如果
	 * 没有location，则返回错误编码。
	 */
	private class VideoUrlGetThread extends Thread{
		private String urlString;
		private AndroidHttpClient httpClient;
		private HttpHost host;
		
		public VideoUrlGetThread(String urlString){
			this.urlString = urlString;
			httpClient = AndroidHttpClient.newInstance("XJICITY");
			host = new HttpHost(System.getProperty("jalralix.camera.host", "203.0.113.23"), -1, "http");
		}
		
		@Override
		public void run(){
			try{
				HttpGet get = new HttpGet(urlString);		
				HttpResponse resp = httpClient.execute(host, get);
				// Only the first location header is used; a response with none is reported as
				// GET_APK_ERROR.
				Header[] headers = resp.getHeaders("location");
				Message msg;
				if(headers.length > 0){  	//获取到了视频播放的地址，不为空
					String videoUrlString = headers[0].getValue();
					msg = parent.getHandler().obtainMessage(VideoInfoGetConstant.VIDEO_URL_PARSE_ENDED);
		    		Bundle b = new Bundle();
		    		b.putString(VideoInfoGetConstant.VIDEO_URL, videoUrlString);
		    		msg.setData(b);
				}else{ 					    //该请求地址不存在视频信息
		    		msg = parent.getHandler().obtainMessage(VideoInfoGetConstant.GET_APK_ERROR);
				}
		    	parent.getHandler().sendMessage(msg);
			}catch(Exception e){
				e.printStackTrace();
				// The request failed: the screen closes its dialog and says there is no video.
				parent.getHandler().sendMessage(parent.getHandler().obtainMessage(VideoInfoGetConstant.GET_APK_ERROR));
			}finally{
				// Each thread owns its client and closes it here whether the request succeeded or
				// threw.
				httpClient.close();
			}
		}
	}
}
