/*
 * Shows transit plans between the stored start and end points as a list inside a MainTab parent,
 * and lets the user switch the search policy with four radio buttons. Each press sets a policy on
 * the shared MKSearch and calls Transport_Interchange.searchBus(). The static showBus_Num binds
 * MapApplication.busNumList to the list through static references saved in onCreate, and it
 * dismisses the search's wait dialog. Tapping a plan copies its fields into MapApplication statics
 * and asks the parent to show the detail screen. isShowBusNum is cleared in onPause, and onResume
 * then clicks the fastest option.
 */
package com.jalralix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.MKSearch;
import com.jalralix.map.MapApplication;

import java.util.Map;

public class GetBusNumActivity extends Activity {

	private TextView startTextView;
	private TextView endTextView;
	private RadioButton faster;
	private RadioButton less_bus;
	private RadioButton less_run;
	private RadioButton no_railaway;
	/**
	 * The list, dialog, adapter and self reference are static so that the static showBus_Num can
	 * reach them. showBus_Num therefore needs onCreate to have run first.
	 */
	private static ListView listView;
	private MainTab parent;
	private static ProgressDialog waitDialog;
	private static SimpleAdapter adapter;
	private static GetBusNumActivity myself;
	/**
	 * The reference is copied when the activity is constructed. A later reassignment of
	 * MapApplication.mMKSearch is not seen here.
	 */
	private MKSearch mMKSearch = MapApplication.mMKSearch;
	public  static boolean isShowBusNum = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getbusnum);
		myself = this;
		startTextView = (TextView)findViewById(R.id.show_start_place);
		endTextView = (TextView)findViewById(R.id.show_end_place);
		faster   = (RadioButton)findViewById(R.id.faster);
		less_bus = (RadioButton)findViewById(R.id.less_bus);
		less_run = (RadioButton)findViewById(R.id.less_run);
		no_railaway = (RadioButton)findViewById(R.id.no_railaway);
		listView = (ListView)findViewById(R.id.already_listView);
		// The activity must be hosted as a child of MainTab; the Back key and row taps both call
		// into it.
		parent =  (MainTab)getParent();
		
		listView.setOnItemClickListener(itemClickListener);
	}
	
	//选择线路方案的监听器
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long id) {
			
			@SuppressWarnings("unchecked")
			Map<String,Object> map = (Map<String, Object>)adapter.getItemAtPosition(position);
			String busNum = (String) map.get("busNum");
			MapApplication.bus_Nums_Detail = busNum;
			MapApplication.spend_time = (String)map.get("spend_time");
			MapApplication.meters = (String)map.get("long_away");
			MapApplication.walk_meters = (String)map.get("walk_long");
			// detail_run is keyed by the plan's busNum text, so that text must match the key
			// stored for the plan.
			MapApplication.listTransit= MapApplication.detail_run.get(busNum);
			
			MapApplication.current_buses_info_navigation = busNum;
			parent.showDetail_Run_Activity();
		}
	};
	

	
	/**
	 * 默认所有按钮颜色为黑色
	 */
	public void initButtonStyle() {
		less_bus.setTextColor(Color.parseColor("#000000"));
		less_run.setTextColor(Color.parseColor("#000000"));
		faster.setTextColor(Color.parseColor("#000000"));
		no_railaway.setTextColor(Color.parseColor("#000000"));
	}
	
	/**
	 * 检测哪个选项被选中
	 * @param view
	 */
	public void onRadioButtonClicked(View view) {
	    // Is the button now checked?
	    boolean checked = ((RadioButton) view).isChecked();
	    // All four colours are reset first, so only the clicked button ends up blue.
	    initButtonStyle();
	    // Check which radio button was clicked
	    switch(view.getId()) {
	        case R.id.faster:
	            if (checked){
	            	((RadioButton) view).setTextColor(Color.parseColor("#0000FF"));
	            }
	            //需要对上次的选项和当前几次的选项进行比较
	            if(isShowBusNum){//代表上次显示的就是查询公交的结果
	            	mMKSearch.setTransitPolicy(3);
	            	Transport_Interchange.searchBus();
	            }else{
	            	showBus_Num();
	            	isShowBusNum = true;//代表当前显示的是最新的查询公交结果
	            } 
	            break;
	        case R.id.less_bus:
	            if (checked) {
	            	((RadioButton) view).setTextColor(Color.parseColor("#0000FF"));
	            }
	            mMKSearch.setTransitPolicy(4);
	            Transport_Interchange.searchBus();
	            break;
	        case R.id.less_run:
	            if (checked) {
	            	((RadioButton) view).setTextColor(Color.parseColor("#0000FF"));
	            }
	            mMKSearch.setTransitPolicy(5);
	            Transport_Interchange.searchBus();
	           
	            break;
	        case R.id.no_railaway:
	            // For this button the policy is set only when the button is checked, while the
	            // search and the blue colour happen either way.
	            if (checked) {
	            	mMKSearch.setTransitPolicy(6);
	            }
	                Transport_Interchange.searchBus();
	            ((RadioButton) view).setTextColor(Color.parseColor("#0000FF"));
	            break;
	    }
	}

	public static void showBus_Num() {
		waitDialog = Transport_Interchange.waitDialog;
	    // Keys and view ids pair by position: "long_away" fills R.id.long_away, and so on, up to
	    // "busNum" filling R.id.busnum.
	    adapter = new SimpleAdapter(myself, MapApplication.busNumList, R.layout.getbusnumresourse, 
			      new String[]{"long_away", "long_away_img", "spend_time", 
								"spend_time_img","walk_long", "walk_img", "busNum"},
			        new int[]{R.id.long_away, R.id.long_away_img, 
							R.id.spend_time,R.id.spend_time_img,
							R.id.walk_long,R.id.walk_img,R.id.busnum});
	    
	    // The wait dialog comes from Transport_Interchange and must be non-null here.
	    waitDialog.dismiss();
	    // This clears the start or end marker that InputNavigationInfoActivity reads.
	    InputNavigationInfoActivity.start_or_end = null;//将输入状态置空
	    listView.setAdapter(adapter);    
	}

	@Override
	protected void onPause() {
		// Clearing the flag makes the fastest click in the next onResume show the current list
		// instead of starting a search.
		isShowBusNum = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startTextView.setText(MapApplication.startPoint);
		endTextView.setText(MapApplication.endPoint);
		//每次进入查询方案的时候默认为速度优先
		faster.performClick();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean status;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			((MainTab)getParent()).returnBack();
			status = true;
		}else {
			status = super.onKeyDown(keyCode, event);
		}
		return status;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// True is returned for every item, whether or not it is exit.
		if(( item.getItemId() == R.id.exit)){
			finish();
		}
		return true;
	}
	

}
