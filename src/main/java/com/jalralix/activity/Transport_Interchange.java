/*
 * Runs a public-transit route search between a start and a destination inside a MainTab parent,
 * keeping most state in public statics shared with MapApplication and other activities. The text
 * fields take no typing: touching one opens an input screen through the parent, and onResume reads
 * the chosen value back from MapApplication.startPoint or endPoint. Once both ends are entered, or
 * a history row or the search button is used, searchBus turns each end into an MKPlanNode and
 * calls MKSearch.transitSearch, guarded by a timeout thread. Past searches are stored through
 * IDBHelper and listed below the fields, and SolveAmbiguity lets the user choose among candidate
 * places and search again.
 */
package com.jalralix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.jalralix.db.DBHelperImp;
import com.jalralix.db.DBInitialize;
import com.jalralix.db.IDBHelper;
import com.jalralix.javaclass.BusNavigationEntity;
import com.jalralix.map.MapApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Transport_Interchange extends Activity {

	/**
	 * Shared search object from MapApplication; onResume binds it to mkSearchListener again on
	 * every resume.
	 */
	public static MKSearch mMKSearch = MapApplication.mMKSearch;
	private EditText startPoint, destination;
	private Button search;
	// 初始化listView
	private static ListView listView;
	private SimpleAdapter adapter;
	private List<BusNavigationEntity> list;
	private static IDBHelper dbHelper;
	public static Transport_Interchange myself;
	/**
	 * Counts touch events since the last onResume, which resets it to 0.
	 */
	private int touch_num;
	/**
	 * Cleared, with LocalAddressEnd, when the search times out.
	 */
	public static String LocalAddressStart = "";
	public static String LocalAddressEnd = "";

	// 定位相关
	public static LocationData locData = null;
	/**
	 * When true, searchBus uses the stored geo point instead of the place name, and SolveAmbiguity
	 * assigns the pick to the start; searchBus sets both flags back to false before each search.
	 */
	public static boolean isstartPlaceMore = false, isendPlaceMore = false;
	public static boolean isReadyInputStartPoint = false;
	public static boolean isReadyInputEndPoint = false;
	/**
	 * Set in onResume as each end comes back from the input screen; once both are set a search
	 * runs and initial() clears them.
	 */
	public static boolean isInputStartPoint = false;
	public static boolean isInputEndPoint = false;
	public static boolean isSearch = false;
	public static boolean isReady = false;
	private static MainTab parent;
	public static MKSearchListener mkSearchListener = MapApplication.myMKSearchListener;
	public static String disture = "";

	public static ProgressDialog waitDialog;

	public static Map<String, String> map = new HashMap<String, String>();
	/**
	 * Candidate places for SolveAmbiguity, each a map with "address" and "name" keys.
	 */
	public static List<Map<String, String>> list_to_ambiguity = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.querybus);
		myself = this;
		parent = (MainTab) getParent();

		startPoint = (EditText) findViewById(R.id.setMyAddress);
		destination = (EditText) findViewById(R.id.setGoAddress);
		listView = (ListView) findViewById(R.id.listView);
		listView.setDivider(null);
		startPoint.setText("我的位置");
		startPoint.setTextColor(Color.parseColor("#0000FF"));

		// The database is initialized before DBHelperImp.getInstance() is called.
		DBInitialize.initializeDB(this);
		dbHelper = DBHelperImp.getInstance();
		// TYPE_NULL keeps the soft keyboard away, so text arrives only from the input screen via
		// onResume.
		startPoint.setInputType(InputType.TYPE_NULL);
		destination.setInputType(InputType.TYPE_NULL);
		startPoint.setOnTouchListener(touchListener);
		destination.setOnTouchListener(touchListener);

		listView.setOnItemClickListener(itemClickListener);
		search = (Button) findViewById(R.id.search_bus);
		search.setOnClickListener(searchListener);
		initMap();
	}

	private void initMap() {
		map.put("海曙", "1");
		map.put("江东", "1");
		map.put("江北", "1");
		map.put("鄞州", "1");
		map.put("镇海", "1");
		map.put("北仑", "1");
	}

	View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// One tap delivers several events, such as down and up, so only the first since
			// onResume opens the input screen and is consumed. Later events return false until
			// touch_num is reset.
			boolean flag = false;
			touch_num++;
			if (touch_num == 1) {
				if (v.getId() == R.id.setMyAddress) {
					InputNavigationInfoActivity.start_or_end = "start";
					parent.showInputNavigationActivity();
				} else {
					if (v.getId() == R.id.setGoAddress) {
						InputNavigationInfoActivity.start_or_end = "end";
						parent.showInputNavigationActivity();
					}
				}
				flag = true;
			}
			return flag;
		}
	};

	View.OnClickListener searchListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both fields must be non-empty. Otherwise the pair is saved to history before
			// searching, so each search adds a history entry.
			if (startPoint.getText().toString().equals("")
					|| destination.getText().toString().equals("")) {
				String information = Transport_Interchange.this
						.getResources().getString(R.string.Supplementary_information);
				Toast.makeText(Transport_Interchange.this, information, Toast.LENGTH_SHORT).show();
			} else {
				MapApplication.startPoint = startPoint.getText().toString();
				MapApplication.endPoint = destination.getText().toString();

				BusNavigationEntity busEntity = new BusNavigationEntity();

				busEntity.setStartPlace(MapApplication.startPoint);
				busEntity.setDestinationPlace(MapApplication.endPoint);
				dbHelper.addBusNavigationCollect(busEntity);
				searchBus();
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long id) {
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) adapter
					.getItemAtPosition(position);

			// The delete row is recognised by its label text. Checking it first also matters
			// because that row has no "myaddress_info" value for the substring below to work on.
			if (((String) map.get("destination_address_info")).equals("删除历史记录")) {
				dbHelper.deleteBusNavigationCollect();
				listView.setVisibility(View.GONE);
			} else {
				String startTemp = (String) map.get("myaddress_info");
				// Strips the " -" that showBus_Walk_Step_History appends, e.g. "Home -" (length 6)
				// becomes substring(0, 4), "Home".
				startTemp = startTemp.substring(0, startTemp.length() - 2);
				startPoint.setText(startTemp);
				destination.setText((String) map.get("destination_address_info"));
				MapApplication.startPoint = startPoint.getText().toString();
				MapApplication.endPoint = destination.getText().toString();
				searchBus();
			}
		}

	};

	public static void searchBus() {

		// Reads the static MapApplication points, not the text fields, so callers must set them
		// first. myself supplies the Context, so onCreate must have run.
		if (MapApplication.startPoint.equals("")
				|| MapApplication.endPoint.equals("")) {
			String information = myself.getResources().getString(
					R.string.Supplementary_information);
			Toast.makeText(myself, information, Toast.LENGTH_SHORT).show();
		} else {
			waitDialog = ProgressDialog.show(myself, null, "努力获取数据中");
			// The transit policy is set only when GetBusNumActivity is not showing bus numbers.
			if (!GetBusNumActivity.isShowBusNum)
				mMKSearch.setTransitPolicy(3);
			MapApplication.busNumList.clear();
			MKPlanNode startPlanNode = new MKPlanNode();
			// The default start text from onCreate means the current position in
			// MapApplication.myPlace. Any other text searches by name, unless a candidate was
			// picked or a geo point is stored, in which case the point is used.
			if (MapApplication.startPoint.equals("我的位置")) {
				startPlanNode.pt = MapApplication.myPlace;
			} else {
				// 判断地址中是否有地址重复和地名相同的情况
				if (isstartPlaceMore == false
						&& MapApplication.startGeoPoint == null)
					startPlanNode.name = MapApplication.startPoint;
				else if (isstartPlaceMore == true
						|| MapApplication.startGeoPoint != null)
					startPlanNode.pt = MapApplication.startGeoPoint;
			}

			MKPlanNode endPlanNode = new MKPlanNode();
			if (MapApplication.endPoint.equals("我的位置"))
				endPlanNode.pt = MapApplication.myPlace;
			else {
				if (isendPlaceMore == false
						&& MapApplication.endGeoPoint == null)
					endPlanNode.name = MapApplication.endPoint;
				else if (isendPlaceMore == true
						|| MapApplication.endGeoPoint != null)
					endPlanNode.pt = MapApplication.endGeoPoint;
			}

			// 超时后提示网络不佳并关闭等待框
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(8000);
						if (waitDialog.isShowing()) {
							// This thread has no Looper, so the Toast is shown on the UI thread.
							myself.runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(myself, "网络不给力", Toast.LENGTH_SHORT).show();
								}
							});
							LocalAddressStart = "";
							LocalAddressEnd = "";
							waitDialog.dismiss();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}).start();

			isstartPlaceMore = false;
			isendPlaceMore = false;
			// The city name is fixed, so every search is run in that one city.
			mMKSearch.transitSearch("宁波", startPlanNode, endPlanNode);
		}
	}

	public void showBus_Walk_Step_History() {
		// 查找历史记录

		list = dbHelper.getBusNavigationListInfo();
		if (list.size() != 0) {
			listView.setVisibility(View.VISIBLE);

			for (BusNavigationEntity busnavigation : list) {
				Map<String, Object> map = new HashMap<String, Object>();
				String myPlace = busnavigation.getStartPlace();
				String destinationPlace = busnavigation.getDestinationPlace();
				map.put("address_img", R.drawable.icon_route_list_time);
				map.put("myaddress_info", myPlace + " -");
				map.put("destination_address_info", destinationPlace);
				MapApplication.listTransit.add(map);
			}

			// A final row acts as the delete-history command and has only an icon and a label.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("destination_address_info", "删除历史记录");
			map.put("address_img", R.drawable.caldis_delete);
			MapApplication.listTransit.add(map);

			adapter = new SimpleAdapter(myself, MapApplication.listTransit,
					R.layout.listaddress_resourse, new String[] {
							"address_img", "myaddress_info",
							"destination_address_info" }, new int[] {
							R.id.address_img, R.id.myaddress_info,
							R.id.destination_address_info });
			listView.setAdapter(adapter);
		} else
			listView.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		// Re-arms the touch listener so the next tap opens the input screen again.
		touch_num = 0;
		mMKSearch.init(MapApplication.getInstance().mapBMapManager,
				mkSearchListener);
		MapApplication.listTransit.clear();
		// Geo points from an earlier ambiguity pick are dropped, so a new search starts by place
		// name.
		MapApplication.startGeoPoint = null;
		MapApplication.endGeoPoint = null;
		// start_or_end is set by the touch listener before the input screen opens, which tells
		// this method which field to fill.
		if (InputNavigationInfoActivity.start_or_end != null) {
			if (InputNavigationInfoActivity.start_or_end.equals("start")) {
				startPoint.setText(MapApplication.startPoint);
				isInputStartPoint = true;
			}
			if (InputNavigationInfoActivity.start_or_end.equals("end")) {
				destination.setText(MapApplication.endPoint);
				isInputEndPoint = true;
			}
			// Searches only after both ends have been entered. It then calls initial(), so the
			// next search needs both ends again, and until then the history list is shown.
			if (isInputStartPoint && isInputEndPoint) {

				BusNavigationEntity busEntity = new BusNavigationEntity();
				if (!destination.getText().toString().equals("")
						&& !startPoint.getText().toString().equals("")) {
					busEntity.setDestinationPlace(destination.getText()
							.toString());
					busEntity.setStartPlace(startPoint.getText().toString());
					dbHelper.addBusNavigationCollect(busEntity);
					searchBus();
				}
				initial();
			} else
				showBus_Walk_Step_History();
		} else
			showBus_Walk_Step_History();

	}

	public static void showNavigation() {
		parent.showNavigationBusNum();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Clears the four input-progress flags.
	 */
	public void initial() {
		isReadyInputStartPoint = false;
		isReadyInputEndPoint = false;
		isInputStartPoint = false;
		isInputEndPoint = false;
	}

	/**
	 * Sets all four input-progress flags to true, the reverse of initial().
	 */
	public void reinitial() {
		isReadyInputStartPoint = true;
		isReadyInputEndPoint = true;
		isInputStartPoint = true;
		isInputEndPoint = true;
	}

	/**
	 * 按返回键返回主界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is passed to MainTab.returnBack and consumed; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainTab parent = (MainTab) getParent();
			parent.returnBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Uses myself as the context, so this activity must have been created first.
	 */
	public static void show_Ambiguity_View() {

		new SolveAmbiguity(myself).show();
	}

	/**
	 * Dialog listing the candidates in list_to_ambiguity; isstartPlaceMore decides whether the
	 * pick sets the start or the end.
	 */
	public static class SolveAmbiguity extends Dialog {

		private ListView ambiguityList;

		public SolveAmbiguity(Context context) {
			super(context);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.solveambiguity);
			ambiguityList = (ListView) findViewById(R.id.Ambigulti);
			ambiguityList.setOnItemClickListener(candidateClickListener);
			if (isstartPlaceMore)
				setTitle("选择起点：");
			else
				setTitle("选择终点：");
			showViewInfo();
		}

		public void showViewInfo() {
			SimpleAdapter adapter = new SimpleAdapter(myself,
					list_to_ambiguity, R.layout.list_to_amibugity,
					new String[] { "address", "name" }, new int[] {
							R.id.addressLocal, R.id.addressName });
			ambiguityList.setAdapter(adapter);
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Any key, not only back, clears both ambiguity flags, closes the dialog and is
			// consumed.
			isstartPlaceMore = false;
			isendPlaceMore = false;
			dismiss();
			return true;
		}

		private AdapterView.OnItemClickListener candidateClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View v,
					int position, long id) {

				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) adapter
						.getItemAtPosition(position);
				// The geo point lookup key joins name and address, e.g. name "A" with address "B"
				// looks up "AB".
				String address = map.get("name");
				String address_detail = map.get("address");
				// isstartPlaceMore picks which end receives the choice; when it is false the end
				// point is set.
				if (isstartPlaceMore == true) {
					MapApplication.startPoint = address;
					MapApplication.startGeoPoint = MapApplication.name_to_geoPoint
							.get(address + address_detail);
				} else {
					MapApplication.endPoint = address;
					MapApplication.endGeoPoint = MapApplication.name_to_geoPoint
							.get(address + address_detail);
				}

				// searchBus runs with the new geo point before the dialog closes, and it resets
				// both ambiguity flags itself.
				searchBus();
				dismiss();
			}
		};
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item is reported as handled, even when it is not the exit item.
		if (item.getItemId() == R.id.exit)
			finish();
		return true;
	}
}
