/*
 * Shows a city region map with one button per district, and requests that district's
 * monitoring-address data on a background thread while a progress dialog is up. Each request runs
 * on a RegionInfoGet thread through one VideoInfoGet that is built on first use with mHandler.
 * That handler runs on the main thread, closes the dialog, and either passes the parsed address
 * data to the parent MainTab or shows an error toast.
 */
package com.jalralix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalralix.listeners.GetRegionDetailListListener;
import com.jalralix.map.ShowNBCityAction;
import com.jalralix.vinfoget.VideoInfoGet;
import com.jalralix.vinfoget.VideoInfoGetConstant;

public class ScanVideoActivity extends Activity {
	private MainTab parent;
	private ShowNBCityAction regionMap;
	private ProgressDialog promptDialog;
	/**
	 * Stays null until the first getRegionInfo call, then is reused for every later region, so
	 * getVideoInfoGet can return null before any request.
	 */
	private VideoInfoGet vGet;
	
	@SuppressLint("HandlerLeak")
	private final Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Every message closes the progress dialog first, so both success and failure end the
			// wait that getRegionInfo started.
			promptDialog.dismiss();
			switch(msg.what){
			case VideoInfoGetConstant.PARSE_DATA_ENDED:
				showRegionDetails();
				break;
		    case VideoInfoGetConstant.GET_REGION_DATA_ERROR:
		    	Toast.makeText(ScanVideoActivity.this, R.string.getRegionDataError, Toast.LENGTH_SHORT).show();
		    	break;
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_traf_video);
		parent=(MainTab) getParent();
		
		//进度条
		promptDialog = ProgressDialog.show(this, null,this.getString(R.string.gettingInfo));
		// Shown and at once dismissed so the dialog object exists, and later show() calls only
		// redisplay it.
		promptDialog.dismiss();
		
		regionMap=(ShowNBCityAction)findViewById(R.id.regionMap);
		// 各区按钮
		GetRegionDetailListListener regionListener = new GetRegionDetailListListener(this);
		// All eleven district buttons share one listener instance.
		for (int id : new int[] { R.id.haishu, R.id.jiangdong, R.id.jiangbei, R.id.yinzhou, R.id.ninghai, R.id.yuyao,
				R.id.fenghua, R.id.beilun, R.id.cixi, R.id.zhenhai, R.id.xiangshan })
			findViewById(id).setOnClickListener(regionListener);

	}
	
	protected void onPause(){
		// The map is hidden before it is paused; onRestart and onResume make it visible again.
		regionMap.setVisibility(View.INVISIBLE);
		regionMap.onPause();
		super.onPause();
	}
	
	public void onStop(){
		super.onStop();
	}
	
	protected void onRestart(){
		super.onRestart();
		regionMap.setVisibility(View.VISIBLE);
	}
	
	protected void onResume(){
		
		regionMap.setVisibility(View.VISIBLE);
		regionMap.onResume();	
		
		//设置地图初始中心和缩放级别
		GeoPoint initGeoPoint = new GeoPoint(29795924,121513247);
		regionMap.getController().setCenter(initGeoPoint);
		regionMap.getController().setZoom(10.062601f);
		super.onResume();
	}
	
	private void showRegionDetails(){
		// Only reached through PARSE_DATA_ENDED, which follows a request, so vGet has already
		// been created.
		parent.showPlaceListTab(vGet.getAddressMapData());
	}
	
	public Handler getHandler(){
		return mHandler;
	}
	
	//发起监控地址信息请求
		public void getRegionInfo(int regionNum){
			promptDialog.show();
			// The constructor runs here on the calling thread, so vGet is assigned before start()
			// and before any handler message can read it.
			RegionInfoGet regionInfoGet=new RegionInfoGet(regionNum);
			regionInfoGet.start();
		}
	
    private class RegionInfoGet extends Thread{
		private int regionNum;
		
		public RegionInfoGet(int regionNum){
			this.regionNum=regionNum;
			if(vGet==null)
				vGet=new VideoInfoGet(mHandler);
		}
		
		public void run() {
			  	// Runs off the main thread; results reach the UI only through the mHandler codes
			  	// above.
			  	vGet.getRegionData(regionNum);
		  }
	}
	
	public VideoInfoGet getVideoInfoGet(){
		return vGet;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	protected void onDestroy(){
		super.onDestroy();
		if(vGet!=null)
			vGet.stopRequest();
		regionMap.destroy();
	}
	public void showPromptDialog(){
		promptDialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
        // Back is consumed and handed to the tab host instead of closing this activity.
        if(keyCode==KeyEvent.KEYCODE_BACK){   
        	((MainTab) getParent()).returnBack();   
        	flag=true;
        }
        else
        	flag= super.onKeyDown(keyCode, event);
        return flag;
    }

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.exit){
			this.finish();
		}
		return true;
	}
}
