/*
 * Shows a waiting prompt on the place list screen and then starts the GetAPK object given at
 * construction, so the prompt is up before the download work begins.
 */
package com.jalralix.listeners;

import android.view.View;

import com.jalralix.activity.PlaceListActivity;
import com.jalralix.vinfoget.GetAPK;

/**
 * 下载apk文件点击监听
 */
public class DownloadAPKListener implements View.OnClickListener{

	private PlaceListActivity parentActivity;
	private GetAPK apkGet;
	public DownloadAPKListener(PlaceListActivity activity,GetAPK apkGet){
		parentActivity = activity;
		this.apkGet = apkGet;
	}
	
	@Override
	public void onClick(View v) {
		parentActivity.showPromptDialog("下载中,请稍候...");
		apkGet.start();
	}

}
