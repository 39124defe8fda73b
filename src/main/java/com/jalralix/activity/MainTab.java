/*
 * Hosts the app's screens as tabs of one CustomTabHost and moves between them with a stack of tab
 * indices, a row of header buttons (back, traffic, bike, about, return to bus) and slide
 * animations on the tab content. Each forward move, whether from onClick or from one of the public
 * show methods, pushes the current tab index onto tabStack before switching, and returnBack pops
 * one index per call. Header button visibility is set by hand at every step to match the screen
 * landed on. The tab-change listener sends the user to the bus tab when the chosen screen has
 * nothing to show. level_String lets the return-to-bus button park a screen so the bike button can
 * come back to it.
 */
package com.jalralix.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;

import com.jalralix.db.DBHelperImp;
import com.jalralix.db.DBInitialize;
import com.jalralix.db.IDBHelper;
import com.jalralix.javaclass.BikeEntity;
import com.jalralix.javaclass.CustomTabHost;
import com.jalralix.map.MapApplication;

import java.util.List;
import java.util.Map;
import java.util.Stack;

public class MainTab extends TabActivity implements View.OnClickListener {

	/** 公交线路的Tab标签 */
	public static final String T_BUS = "T_BUS";
	/** 车况的Tab标签 */
	public static final String T_CAR = "T_CAR";
	/** 关于的Tab标签 */
	public static final String T_ABOUT = "T_ABOUT";
	/** 地点列表的Tab标签 */
	public static final String T_PLACE_LIST = "T_PLACE_LIST";

	public static final String PLACE_LIST = "PLACE_LIST";
	/** 视频监控的Tab标签 */
	public static final String T_VIDEO_CENTER = "T_VIDEO_CENTER";
	/**公共自行车的Tab标签*/
	public static final String T_BIKE = "T_BIKE";

	/**公共交通综合**/
	public static final String T_INTER="T_INTER";
	
	/**意图导航界面的标签**/
	public static final String T_INPUTNAVIGATION = "T_INPUTNAVIGATION";
	
	/**获取导航路线的标签**/
	public static final String T_GETBUSNUMACTIVITY = "T_GETBUSNUMACTIVITY";
	
	/**显示实时定位的详细信息**/
	public static final String T_SHOW_DETAIL_RUN_ACTIVITY = "T_SHOW_DETAIL_RUN_ACTIVITY";
	/** 公交activity的Tab位置索引 */
	public static final int TAB_BUS = 0;
	/** 车况activity的Tab位置索引 */
	public static final int TAB_CAR = 1;
	/** 关于activity的Tab位置索引 */
	public static final int TAB_ABOUT = 2;
	/** 地点列表activity的Tab位置索引 */
	public static final int TAB_PLACE_LIST = 3;
	/** 数据库帮助类 */
	private IDBHelper dbHelper;
	/** 视频监控界面 */
	private Intent videoCenter;
	/** 查询地点列表 */
	private Intent placeListIntent;
	/**
	 * Built once in onCreate and handed to the tab host as tab content in setUpIntent, so they
	 * must exist before setUpIntent runs.
	 */
	private Intent busIntent;
	private Intent carIntent;
	private Intent aboutIntent;
	/** 公共自行车界面 */
	private Intent bikeIntent;
	/**公共交通综合界面**/
	private Intent interchange;
	/**根据意图的信息来导航**/
	private Intent inputInfo;
	/**显示导航路线的界面**/
	private Intent navigationBusNum;
	/**显示实时定位的详细信息，实现个性化**/
	private Intent show_Detail_Run;
	/**
	 * The activity's tab host cast to the custom type; its setIstraffic and setIsback flags are
	 * set just before certain switches.
	 */
	private CustomTabHost tabHost;
	/**
	 * Tab indices left behind on each forward move, newest on top; returnBack pops one per press
	 * and does nothing to the tabs when the stack is empty.
	 */
	private Stack<Integer> tabStack;
	/**
	 * Holds the keys of the last place map; the tab listener attaches it to the place list view
	 * only when it has at least one entry.
	 */
	private ArrayAdapter<String> adapt;
	/**
	 * Maps a place name to the value getPlaceAction returns; set only by showPlaceListTab.
	 */
	private Map<String, String> placeForms;
	/** 返回按钮 */
	private Button backB;
	/** 实时路况按钮 */
	private Button carB;
	/** 自行车界面按钮 */
	private Button bikeB;
	/** 从车站信息列表界面，直接跳转至实时公交车详细也界面时，有一个共同的开关 */
	private Button return_to_bus;
	/**
	 * Built in setUpAnim from the display size; the two about animations are played on container
	 * when the about tab is entered and left.
	 */
	private Animation quitAnimation, backAnimNor, backAnimAbout, forwardAnim, forwardAnimAbout;
	/**
	 * The tabcontent frame holding the current tab's view, so an animation moves the whole screen
	 * body.
	 */
	private ViewGroup container;
	/** 判断之前是从实时定位界面，还是直接从公共自行车界面跳转至实时定位界面 */
	private String level_String = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must come before setContentView, since the platform rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main_tab);

		/* get each intent */

		busIntent = new Intent(this, BusActivity.class);
		carIntent = new Intent(this, TrafficMapActivity.class);
		aboutIntent = new Intent(this, AboutActivity.class);
		placeListIntent = new Intent(this, PlaceListActivity.class);
		videoCenter = new Intent(this, ScanVideoActivity.class);
		bikeIntent = new Intent(this, BikeMapActivity.class);
		interchange = new Intent(this,Transport_Interchange.class);
		inputInfo=new Intent(this,InputNavigationInfoActivity.class);
		navigationBusNum = new Intent(this,GetBusNumActivity.class);
		show_Detail_Run = new Intent(this,Show_Detail_Run_Activity.class);

		// Back starts hidden because the stack is empty at launch and the bus screen shows the
		// traffic and bike buttons instead.
		backB = (Button) findViewById(R.id.back);
		backB.setOnClickListener(this);
		backB.setVisibility(View.GONE);

		carB = (Button) findViewById(R.id.car);
		carB.setOnClickListener(this);

		bikeB = (Button) findViewById(R.id.bike);
		bikeB.setOnClickListener(this);

		ViewGroup about = (ViewGroup) findViewById(R.id.about);
		about.setOnClickListener(this);

		tabStack = new Stack<Integer>();

		// Starts empty; showPlaceListTab fills it with place names before switching to the place
		// list tab.
		adapt = new ArrayAdapter<String>(MainTab.this, R.layout.stationitem);

		// setUpIntent needs both tabHost and the intents above, and setUpAnim needs the content
		// view, so both calls come only after these are set.
		tabHost = (CustomTabHost) getTabHost();
		setUpIntent();
		setUpAnim();

		dbHelper = DBHelperImp.getInstance();
		// Fills the public static list with bike address records read through the database helper.
		list = dbHelper.getBikeAddressInfo();

		return_to_bus = (Button) findViewById(R.id.return_to_bus);
		// Hidden until showDetail_Run_Activity, showQueryStation or the bike button's parked-tab
		// branch makes it visible.
		return_to_bus.setVisibility(View.GONE);

		return_to_bus.setOnClickListener(this);
		
		// The static reference is set only here. initDBInitialize called before onCreate passes
		// null.
		mainTab=this;
	}


	/** 存放自行车点地址的集合 */
	public static List<BikeEntity> list;
	/**
	 * Set to true in showQueryStation; while false, the tab listener turns away the interchange
	 * tab.
	 */
	private boolean trans_port=false;
	private static  MainTab mainTab;
	/**
	 * Hands the activity saved in mainTab to DBInitialize.initializeDB.
	 */
	public static void initDBInitialize(){
		DBInitialize.initializeDB(mainTab);
	}

	private void setUpAnim() {

		container = (ViewGroup) findViewById(android.R.id.tabcontent);

		// On a 480x800 screen: quit slides x 0→480, backAnimNor x 480→0, forwardAnim x -480→0.
		// backAnimAbout drops y -800→0 from above, and forwardAnimAbout rises y 800→0 from below.
		float bStartX = getWindowManager().getDefaultDisplay().getWidth();
		float bToX = 0;
		float bStartY = -getWindowManager().getDefaultDisplay().getHeight();
		float bToY = 0;

		// Forward offsets are the back offsets negated, so forward slides arrive from the opposite
		// side.
		float fStartX = -bStartX;
		float fToX = 0;
		float fStartY = -bStartY;
		float fToY = 0;

		// TranslateAnimation takes fromX, toX, fromY, toY in that order.
		quitAnimation = new TranslateAnimation(bToX, bStartX, 0, 0);
		setAnimOptions(quitAnimation);

		backAnimNor = new TranslateAnimation(bStartX, bToX, 0, 0);
		setAnimOptions(backAnimNor);

		backAnimAbout = new TranslateAnimation(0, 0, bStartY, bToY);
		setAnimOptions(backAnimAbout);

		forwardAnim = new TranslateAnimation(fStartX, fToX, 0, 0);
		setAnimOptions(forwardAnim);

		forwardAnimAbout = new TranslateAnimation(0, 0, fStartY, fToY);
		setAnimOptions(forwardAnimAbout);

	}

	/**
	 * Each animation waits 300 ms after startAnimation and then runs for 300 ms, so a slide ends
	 * about 600 ms after it is started.
	 */
	private void setAnimOptions(Animation anim) {
		anim.setDuration(300);
		anim.setStartOffset(300);
		anim.setRepeatMode(Animation.REVERSE);
	}

	/**
	 * Tabs are added in a fixed order, so a tab's index is its position here: bus 0, traffic 1,
	 * about 2, place list 3, matching the TAB_ constants; the indices on tabStack depend on this
	 * order.
	 */
	private void setUpIntent() {
		tabHost.addTab(buildTabSpec(T_BUS, R.string.car, R.drawable.bus2, busIntent));
		tabHost.addTab(buildTabSpec(T_CAR, R.string.car, R.drawable.car, carIntent));
		tabHost.addTab(buildTabSpec(T_ABOUT, R.string.about, R.drawable.about1, aboutIntent));
		tabHost.addTab(buildTabSpec(T_PLACE_LIST, R.string.placeList, R.drawable.bus, placeListIntent));
		tabHost.addTab(buildTabSpec(T_VIDEO_CENTER, R.string.videoCenter, R.drawable.bus, videoCenter));
		tabHost.addTab(buildTabSpec(T_BIKE, R.string.car, R.drawable.car, bikeIntent));
		tabHost.addTab(buildTabSpec(T_INTER, R.string.car, R.drawable.car, interchange));
		tabHost.addTab(buildTabSpec(T_INPUTNAVIGATION, R.string.car, R.drawable.car, inputInfo));
		tabHost.addTab(buildTabSpec(T_GETBUSNUMACTIVITY, R.string.car, R.drawable.car, navigationBusNum));
		tabHost.addTab(buildTabSpec(T_SHOW_DETAIL_RUN_ACTIVITY, R.string.car, R.drawable.car, show_Detail_Run));
		// Runs after every switch and may redirect to the bus tab; that redirect fires the
		// listener again with T_BUS, which matches none of the checks, so it stops there.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// For the place list, attach the adapter filled by showPlaceListTab, or fall back
				// to the bus tab when it holds no names.
				if (tabHost.getCurrentTabTag().equals(T_PLACE_LIST) && adapt.getCount() >= 1) {
					ListView placeList = (ListView) tabHost.getCurrentView().findViewById(R.id.placeList);
					placeList.setAdapter(adapt);
				} else if (tabHost.getCurrentTabTag().equals(T_PLACE_LIST) && adapt.getCount() == 0) {
					tabHost.setCurrentTabByTag(T_BUS);
				}
				// The bus-number screen is turned away only when there are no bus numbers and
				// neither a start nor an end point is set.
				if (tabHost.getCurrentTabTag().equals(T_GETBUSNUMACTIVITY)
						&& MapApplication.busNumList.size() == 0&& null == MapApplication.startPoint
						&& null == MapApplication.endPoint) {
					tabHost.setCurrentTabByTag(T_BUS);
				}
				if(tabHost.getCurrentTabTag().equals(T_SHOW_DETAIL_RUN_ACTIVITY)&&MapApplication.busNumList.size() == 0){
					tabHost.setCurrentTabByTag(T_BUS);
				}
				if(tabHost.getCurrentTabTag().equals(T_INTER) && trans_port==false){
					tabHost.setCurrentTabByTag(T_BUS);
				}
			}

		});
	}

	/**
	 * The label comes from a string resource, the icon from a drawable, and the tab host starts
	 * the Intent's activity as the tab's content.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {
		return tabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon))
				.setContent(content);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bike:
			// An empty level_String means no screen is parked, so push the current index and open
			// the bike map; otherwise jump straight to the parked tab without pushing and clear
			// the mark. Example: on the detail-run tab, return_to_bus parks
			// T_SHOW_DETAIL_RUN_ACTIVITY and shows bus; pressing bike then reopens the detail-run
			// tab and resets level_String to "".
			if (level_String.equals("")) {
				tabStack.push(tabHost.getCurrentTab());
				tabHost.setCurrentTabByTag(T_BIKE);
				carB.setVisibility(View.GONE);
				backB.setVisibility(View.VISIBLE);
				bikeB.setVisibility(View.GONE);
			} else {
				tabHost.setCurrentTabByTag(level_String);
				return_to_bus.setVisibility(View.VISIBLE);
				carB.setVisibility(View.GONE);
				backB.setVisibility(View.VISIBLE);
				bikeB.setVisibility(View.GONE);
				level_String = "";
			}
			break;
		case R.id.car:
			tabStack.push(tabHost.getCurrentTab());
			tabHost.setIstraffic(true);
			tabHost.setCurrentTabByTag(T_CAR);
			carB.setVisibility(View.GONE);
			backB.setVisibility(View.VISIBLE);
			bikeB.setVisibility(View.GONE);
			break;
		case R.id.about:
			// Pressing about while already on about does nothing, so no duplicate index is pushed.
			if (!tabHost.getCurrentTabTag().equals(T_ABOUT)) {
				tabStack.push(tabHost.getCurrentTab());
				tabHost.setCurrentTabByTag(T_ABOUT);
				bikeB.setVisibility(View.GONE);
				// A visible traffic button means the root button set is showing, so it is swapped
				// for back; otherwise back is already visible.
				if (carB.getVisibility() == View.VISIBLE) {
					carB.setVisibility(View.GONE);
					backB.setVisibility(View.VISIBLE);
				}
				container.startAnimation(forwardAnimAbout);
			}
			break;
		case R.id.back:
			returnBack();
			break;
		case R.id.return_to_bus:
			// Parks the screen being left, without touching the stack, so the bike button or
			// show_BikeView can return to it.
			level_String = tabHost.getCurrentTabTag();
			tabHost.setCurrentTabByTag(T_BUS);
			carB.setVisibility(View.VISIBLE);
			backB.setVisibility(View.GONE);
			bikeB.setVisibility(View.VISIBLE);
			return_to_bus.setVisibility(View.GONE);
			break;
		}

	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Returns true for every item, so items other than exit are consumed without any action.
		switch (item.getItemId()) {
		case R.id.exit:
			finish();
		}
		return true;
	}

	public void showPlaceListTab(Map<String, String> placeForms) {
		this.placeForms = placeForms;
		// The adapter is filled before the switch so the tab listener sees the new count; with an
		// empty map the index is still pushed and the listener then sends the user to bus.
		tabStack.push(tabHost.getCurrentTab());
		adapt.clear();
		// Only the keys are listed, in the map's key-set order; their values are read back later
		// through getPlaceAction.
		String[] placeList = placeForms.keySet().toArray(new String[] {});
		for (String tmp : placeList) {
			adapt.add(tmp);
		}
		this.tabHost.setCurrentTabByTag(T_PLACE_LIST);
	}

	/**
	 * 跳转至监控中心界面 为其增加back按钮功能。
	 */
	public void showVideoCenterTab() {
		tabStack.push(tabHost.getCurrentTab());
		tabHost.setCurrentTabByTag(T_VIDEO_CENTER);

	}

	/**
	 * Shows the same buttons as showQueryStation: return-to-bus and back, with traffic and bike
	 * hidden.
	 */
	public void showDetail_Run_Activity() {
		tabStack.push(tabHost.getCurrentTab());
		tabHost.setCurrentTabByTag(T_SHOW_DETAIL_RUN_ACTIVITY);
		return_to_bus.setVisibility(View.VISIBLE);
		carB.setVisibility(View.GONE);
		backB.setVisibility(View.VISIBLE);
		bikeB.setVisibility(View.GONE);
	}
	
	public void showQueryStation(){
		// Must be set before the switch, or the tab listener sends the user to the bus tab.
		trans_port=true;
		tabStack.push(tabHost.getCurrentTab());
		tabHost.setCurrentTabByTag(T_INTER);
		return_to_bus.setVisibility(View.VISIBLE);
		carB.setVisibility(View.GONE);
		backB.setVisibility(View.VISIBLE);
		bikeB.setVisibility(View.GONE);
	}
	/**
	 * 跳转至公共自行车界面，或回到之前记录的界面。
	 */
	public void show_BikeView() {
		// Same branching as the bike button in onClick, so either path parks and restores screens
		// the same way.
		if (level_String.equals("")) {
			tabStack.push(tabHost.getCurrentTab());
			tabHost.setCurrentTabByTag(T_BIKE);
			carB.setVisibility(View.GONE);
			backB.setVisibility(View.VISIBLE);
			bikeB.setVisibility(View.GONE);
		} else {
			tabHost.setCurrentTabByTag(level_String);
			return_to_bus.setVisibility(View.VISIBLE);
			carB.setVisibility(View.GONE);
			backB.setVisibility(View.VISIBLE);
			bikeB.setVisibility(View.GONE);
			level_String = "";
		}
	}
	/**
	 * 意图界面
	 */
	public void showInputNavigationActivity(){
		tabStack.push(tabHost.getCurrentTab());
		tabHost.setCurrentTabByTag(T_INPUTNAVIGATION);
	}
	/**
	 * Unlike the other forward moves, the traffic button is left as it is.
	 */
	public void showNavigationBusNum(){
		tabStack.push(tabHost.getCurrentTab());
		tabHost.setCurrentTabByTag(T_GETBUSNUMACTIVITY);
		bikeB.setVisibility(View.GONE);
		backB.setVisibility(View.VISIBLE);
		
	}
	public void show_RealTime_Traffic() {
		tabStack.push(tabHost.getCurrentTab());
		tabHost.setIstraffic(true);
		tabHost.setCurrentTabByTag(T_CAR);
		carB.setVisibility(View.GONE);
		backB.setVisibility(View.VISIBLE);
		bikeB.setVisibility(View.GONE);
	}

	public String getPlaceAction(String item) {
		// Returns null for a name not in the map; placeForms is set only in showPlaceListTab, so
		// that must run first.
		return this.placeForms.get(item);
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	/**
	 * Restores buttons according to the tab landed on; with an empty stack only setIsback runs.
	 * Example: on bus (index 0), the traffic button pushes 0; back then pops 0, lands on T_BUS,
	 * shows traffic and bike and hides back.
	 */
	public void returnBack() {
		tabHost.setIsback(true);
		if (tabStack.size() > 0) {
			// The about tab is checked before popping because leaving it plays its own
			// drop-from-above animation.
			if (tabHost.getCurrentTabTag().equals(T_ABOUT)) {
				tabHost.setCurrentTab(tabStack.pop());
				container.startAnimation(backAnimAbout);
				// After leaving about, root buttons are restored when no entries remain or the bus
				// tab is back, as below.
				if (tabStack.size() == 0 || tabHost.getCurrentTabTag().equals(T_BUS)) {
					carB.setVisibility(View.VISIBLE);
					backB.setVisibility(View.GONE);
					bikeB.setVisibility(View.VISIBLE);
				}
			} else {
				// Landing on bike keeps back shown and bike hidden; landing on bus restores the
				// root buttons and hides return-to-bus; any other tab keeps the current buttons.
				tabHost.setCurrentTab(tabStack.pop());
				if (tabHost.getCurrentTabTag().equals(T_BIKE)) {
					backB.setVisibility(View.VISIBLE);
					bikeB.setVisibility(View.GONE);
				}
				if (tabHost.getCurrentTabTag().equals(T_BUS)) {
					carB.setVisibility(View.VISIBLE);
					backB.setVisibility(View.GONE);
					bikeB.setVisibility(View.VISIBLE);
					return_to_bus.setVisibility(View.GONE);
				}
			}

		}
	}

}
