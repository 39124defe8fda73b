/*
 * Lists places and offers a download button, running inside a MainTab parent. Tapping a place goes
 * through ScanVideoListener, and the button through DownloadAPKListener with a new GetAPK thread.
 * Both report back on the main thread through mHandler, which they reach with getHandler, and they
 * show the shared progress dialog with showPromptDialog while they wait. The handler opens the
 * parsed video URL in a player, shows a toast, or hands the saved package to the installer.
 */
package com.jalralix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.jalralix.listeners.DownloadAPKListener;
import com.jalralix.listeners.ScanVideoListener;
import com.jalralix.vinfoget.GetAPK;
import com.jalralix.vinfoget.VideoInfoGetConstant;

import java.io.File;

/**
 * 监控地点列表：点击地点播放其视频，下载按钮获取视频播放器
 */
public class PlaceListActivity extends Activity {
	private MainTab parent;
	private ProgressDialog promptDialog;
	private Button download;

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// This runs first for every message, so each outcome ends the wait that
			// showPromptDialog started; a what outside the three cases only closes the dialog.
			promptDialog.dismiss();
			switch (msg.what) {
			case VideoInfoGetConstant.VIDEO_URL_PARSE_ENDED:
				Intent video = new Intent(Intent.ACTION_VIEW);
				video.setDataAndType(Uri.parse(msg.getData().getString(VideoInfoGetConstant.VIDEO_URL)), "video/*");
				startActivity(video);
				break;
			case VideoInfoGetConstant.GET_APK_ERROR:
				Toast.makeText(PlaceListActivity.this, R.string.no_video, Toast.LENGTH_SHORT).show();
				setDownloadListener();
				break;
			case VideoInfoGetConstant.GET_APK_END:
				Intent install = new Intent(Intent.ACTION_VIEW);
				// msg.obj holds the absolute path that GetAPK saved the package to.
				install.setDataAndType(Uri.fromFile(new File((String) msg.obj)),
						"application/vnd.android.package-archive");
				startActivity(install);
				setDownloadListener();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_list);
		// The cast holds only while this activity is hosted by a MainTab; back presses rely on it
		// too.
		parent = (MainTab) getParent();

		// The dialog is created and closed at once, so showPromptDialog can later reuse the same
		// object with a new message.
		promptDialog = ProgressDialog.show(this, null, getString(R.string.gettingInfo));
		promptDialog.dismiss();

		ListView placeList = (ListView) findViewById(R.id.placeList);
		placeList.setOnItemClickListener(new ScanVideoListener(parent, this));
		download = (Button) findViewById(R.id.download);
		setDownloadListener();
	}

	// A GetAPK thread runs once, so each download gets a new one.
	private void setDownloadListener() {
		download.setOnClickListener(new DownloadAPKListener(this, new GetAPK(this, mHandler)));
	}

	public void showPromptDialog(String message) {
		promptDialog.setMessage(message == null ? getString(R.string.gettingInfo) : message);
		promptDialog.show();
	}

	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			parent.returnBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
