/*
 * Implements the bus-line tab screen: the user searches for a line, picks a direction and a
 * station, and sees that station either on a map view or as a line picture. Network and parsing
 * work goes through the shared IBusInfoGet instance, which is bound to mHandler; each parse-ended
 * message there advances the flow. The main chain is search result, then LINE_TYPES_PARSE_ENDED,
 * then ChooseLineActivity, then STATION_LIST_PARSE_ENDED, then the spinner selection and the
 * station details. The scanReturn and scanStore flags, plus selectedStation, tell the handler
 * which flow started a request. The shared waitDialog is shown before each request and dismissed
 * by the handler.
 */
package com.jalralix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalralix.businfoget.BusInfoGetImp;
import com.jalralix.businfoget.IBusInfoGet;
import com.jalralix.businfoget.LineInfoGetConstant;
import com.jalralix.db.DBHelperImp;
import com.jalralix.db.DBInitialize;
import com.jalralix.db.IDBHelper;
import com.jalralix.javaclass.BusBean;
import com.jalralix.javaclass.BusStoreInfo;
import com.jalralix.javaclass.EncryptString;
import com.jalralix.javaclass.TrafficStore;
import com.jalralix.map.MapApplication;
import com.jalralix.map.ShowMapViewAction;
import com.jalralix.util.abstractGesture;

import java.util.Iterator;
import java.util.List;

/**
 * Activity hosted inside a MainTab parent; the gesture detectors call back into that parent to
 * switch tabs.
 */
@SuppressLint("HandlerLeak")
public class BusActivity extends Activity {
	/**
	 * Reloaded from dbHelper each time the search screen is opened.
	 */
	private List<String> history;
	/**
	 * Becomes true only after PostMessage returns without throwing, so the post runs at most once
	 * per activity instance; if it throws, the next search tries again.
	 */
	private boolean iscommit = false;

	public static final String LINE_NAME = "lineNames";
	public static final String CHOOSE_RESULT = "result";

	/**
	 * Message code handled in mHandler, unlike the three request codes below, which are passed to
	 * startActivityForResult.
	 */
	public static final int NONE_PATH = 5;
	public static final int GET_LINE_INFO_COMPLETE = 12;
	public static final int CHOOSE_LINE = 13;
	public static final int BUS_STORE = 8;
	public static final int SEARCH_BUS = 9;
	private MainTab parent;
	private TextView pathView;
	private ShowMapViewAction map;
	private ImageView pathPicture;
	private RelativeLayout pictureDetailLayout;
	private ViewGroup refreshReturn;

	private ProgressDialog waitDialog;

	/**
	 * Name of the chosen station. The placeholder entry "公交站点" added in onCreate means no station
	 * is chosen, and every refresh, collect and return path checks for it.
	 */
	private String selectedStation;
	/**
	 * Set by returnLine and cleared by a new search. When set, STATION_LIST_PARSE_ENDED neither
	 * dismisses the dialog nor reopens the spinner.
	 */
	private boolean scanReturn;
	private boolean scanStore;
	private Spinner stationList;
	private ArrayAdapter<String> stationListAdapter;
	/**
	 * Written by the BUS_STORE result and read later in LINE_TYPES_PARSE_ENDED to pick the stored
	 * line type.
	 */
	private BusStoreInfo storeInfo;
	private IBusInfoGet busGet;

	// 公交图片界面隐藏或显示
	private View.OnClickListener changeListener = new View.OnClickListener() {

		public void onClick(View v) {
			if (View.GONE == pictureDetailLayout.getVisibility()) {
				map.setVisibility(View.GONE);
				pictureDetailLayout.setVisibility(View.VISIBLE);
				// The static flag records which view is showing: true for the picture, false for
				// the map.
				MapApplication.line_map_flag = true;
			} else {
				pictureDetailLayout.setVisibility(View.GONE);
				map.setVisibility(View.VISIBLE);
				MapApplication.line_map_flag = false;
			}

			// Brings the refresh/return group to the top of the z-order so it stays above
			// whichever of the two views is now visible.
			refreshReturn.bringToFront();

			// 只要切换则刷新
			if (!(selectedStation.equals("公交站点"))) {
				waitDialog.show();
				// 修改普通图和详细图
				busGet.getCurrentLineInfo().changeScanType();
				busGet.getStationDetails(selectedStation);
			}
		}
	};
	// 我的收藏
	private View.OnClickListener myStoreListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(BusActivity.this, BusStoreActivity.class);
			startActivityForResult(intent, BUS_STORE);
		}
	};
	// 收藏当前站点
	private View.OnClickListener collectListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// addBusCollect returns 0 when no real station is chosen, so only a positive result
			// from the database shows the toast.
			if (addBusCollect() > 0) {
				Toast.makeText(BusActivity.this, "收藏成功", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};
	// 打开搜索界面，并传入搜索历史
	private View.OnClickListener searchListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(BusActivity.this, SearchActivity.class);
			history = dbHelper.getHistory();
			intent.putExtra("flag", true);
			// With no stored history, the search screen gets a one-entry array holding the
			// resource text instead of a list of searches.
			if (history == null) {
				String noHistorySearch = getResources().getString(
						R.string.noHistorySearch);
				intent.putExtra("history", new String[] { noHistorySearch });
			} else {
				intent.putExtra("history", history.toArray(new String[0]));
			}
			startActivityForResult(intent, SEARCH_BUS);
		}
	};

	private IDBHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// StrictMode is set only above API 10. Thread violations are only logged, but a leaked
		// SQLite object kills the process, which is why onDestroy closes dbHelper.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());

			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}

		super.onCreate(savedInstanceState);
		// Database initialisation runs before the helper instance is fetched.
		DBInitialize.initializeDB(BusActivity.this);
		dbHelper = DBHelperImp.getInstance();

		setContentView(R.layout.bus_activity);

		// The cast assumes this activity runs inside MainTab; any other parent makes it throw
		// here.
		parent = (MainTab) getParent();

		pathView = (TextView) findViewById(R.id.pathView);

		pathView.setOnClickListener(searchListener);
		// 分别将路线信息显示区域与搜索点击区域分开，这里是滑屏切换至返程线路
		pathView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Whether the detector consumes the event decides if the click listener on the
				// same view still fires and opens the search screen.
				return pathViewGestureDetector.onTouchEvent(event);
			}
		});

		stationList = (Spinner) findViewById(R.id.stationSpinner);
		stationListAdapter = new ArrayAdapter<String>(this,
				R.layout.stationitem);
		// Placeholder shown before any line is loaded; updateStationList's clear() removes it.
		stationListAdapter.add("公交站点");
		stationList.setAdapter(stationListAdapter);

		stationList.setOnItemSelectedListener(mStationSelectedListener);

		map = (ShowMapViewAction) findViewById(R.id.mapView);
		// 搜索当前公交线路按钮事件监听
		Button searchBus = (Button) findViewById(R.id.searchBus);
		Button collectTraffic = (Button) findViewById(R.id.trafficStore);
		Button myStore = (Button) findViewById(R.id.myStore);
		myStore.setOnClickListener(myStoreListener);
		collectTraffic.setOnClickListener(collectListener);
		searchBus.setOnClickListener(searchListener);

		LinearLayout lineInfoRelated = (LinearLayout) findViewById(R.id.lineInfoRelated);
		lineInfoRelated.bringToFront();

		Button change = (Button) findViewById(R.id.changeButton);
		change.setOnClickListener(changeListener);

		pathPicture = (ImageView) findViewById(R.id.pathPicture);
		pictureDetailLayout = (RelativeLayout) findViewById(R.id.picture_detail_layout);

		Button refreshB = (Button) findViewById(R.id.refreshB);

		pictureDetailLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				pictureGestureDetector.onTouchEvent(event);
				// Always consuming keeps the move and up events coming to this layout, so a fling
				// can complete.
				return true;
			}
		});

		refreshB.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 只要选中的不是空站点则刷新
				boolean isHasClick = false;
				if (!(selectedStation.equals("公交站点"))) {
					waitDialog.show();
					busGet.getStationDetails(selectedStation);
				} else {
					isHasClick = true;
				}

				// Returns false after starting a refresh, so the button still handles the touch
				// normally; it consumes the touch only when no station is chosen.
				return isHasClick;
			}
		});

		Button returnB = (Button) findViewById(R.id.returnB);
		// 给返程按钮注册点击方法
		returnB.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					returnLine();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		refreshReturn = (ViewGroup) findViewById(R.id.refreshReturn);
		refreshReturn.bringToFront();
		// From here on, request results come back as messages to mHandler.
		busGet = BusInfoGetImp.getInstance(mHandler);
		// The dialog is created and dismissed at once so that later show()/dismiss() calls in the
		// listeners and the handler work on an existing instance.
		waitDialog = ProgressDialog.show(BusActivity.this, null,
				getString(R.string.gettingInfo));

		waitDialog.dismiss();
	}

	protected void onStart() {
		super.onStart();
		pathView.bringToFront();
		stationList.bringToFront();
	}

	protected void onPause() {
		// The map is hidden and paused before super.onPause. If the picture view is open, the map
		// ends up GONE rather than INVISIBLE.
		map.setVisibility(View.INVISIBLE);
		map.onPause();
		super.onPause();
		if (View.GONE != pictureDetailLayout.getVisibility()) {
			pictureDetailLayout.bringToFront();
			map.setVisibility(View.GONE);
		}
	}

	protected void onRestart() {
		super.onRestart();
		map.setVisibility(View.VISIBLE);

	}

	protected void onDestroy() {
		// Closing the helper here matters because the StrictMode VM policy set in onCreate kills
		// the process on leaked SQLite objects.
		super.onDestroy();
		if (dbHelper != null) {
			dbHelper.close();
		}
		map.destroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	protected void onResume() {
		// The map is made visible and resumed first, then hidden again if the picture view was
		// open. This keeps it in line with the picture/map toggle.
		map.setVisibility(View.VISIBLE);
		map.onResume();
		super.onResume();
		if (View.GONE != pictureDetailLayout.getVisibility()) {
			pictureDetailLayout.bringToFront();
			map.setVisibility(View.GONE);
		}
	}

	// 获得刷新公交路线信息的类型 0为普通图，1为详细图
	private int getScanType() {
		int scanType;
		if (pictureDetailLayout.getVisibility() == View.VISIBLE) {
			scanType = LineInfoGetConstant.PICTURE;
		} else {
			scanType = LineInfoGetConstant.MAP;
		}

		return scanType;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code and whether data is null are checked; resultCode is ignored.
		switch (requestCode) {
		case BUS_STORE:
			// Setting scanStore makes LINE_TYPES_PARSE_ENDED go straight to the stored line type
			// instead of opening ChooseLineActivity.
			scanStore = true;
			if (data != null) {
				try {
					// A string extra under STORE_INFO signals that nothing was stored. Otherwise
					// the same key is read as a serialized BusStoreInfo.
					if (data.getStringExtra("STORE_INFO") != null) {
						Toast.makeText(this, R.string.no_collect,
								Toast.LENGTH_SHORT).show();
					} else {
						storeInfo = (BusStoreInfo) data
								.getSerializableExtra("STORE_INFO");
						selectedStation = storeInfo.getStationName();
						busGet.getBusLineData(storeInfo.getBusNum(),
								getScanType());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;
		case SEARCH_BUS:
			if (data != null) {
				waitDialog.show();
				scanReturn = false;
				scanStore = false;
				// A missing busNo extra gives 0, which is still sent to getBusLineData.
				int busNum = data.getIntExtra("busNo", 0);
				if (!iscommit) {
					// Builds a string from the device ID and the bus number through EncryptString
					// and posts it once, before the line-data request that every search makes.
					TelephonyManager telephonyManager = ((TelephonyManager) this
							.getSystemService(Context.TELEPHONY_SERVICE));
					String imei = telephonyManager.getDeviceId();
					String url;
					try {
						url = EncryptString.getEncryptString(imei,
								String.valueOf(busNum));
						Log.i("shishishi", url);
						busGet.PostMessage(url);
						iscommit = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				busGet.getBusLineData(busNum, getScanType());
			}
			break;
		// 选择线路
		case CHOOSE_LINE:
			if (data != null) {
				waitDialog.show();
				// Falls back to DIRECTION when ChooseLineActivity returns no choice.
				int result = data.getIntExtra(CHOOSE_RESULT, LineInfoGetConstant.DIRECTION);
				busGet.getLineStationsData(result);
			}
			break;
		}
	}

	private void updateUI() {
		String pathName = busGet.getCurrentLineName();
		pathView.setText(pathName);
	}

	/**
	 * Copies the names in iteration order; an empty list gives an empty array.
	 */
	private String[] convertStringArray(List<String> lineNames) {
		int index = lineNames.size();
		String[] result = new String[index];
		index = 0;
		for (String t : lineNames) {
			result[index++] = t;
		}

		return result;
	}

	private int getLineTypeByName(String lineTypeName) {
		List<String> lineTypeNames = busGet.getCurrentLineInfo()
				.getLineTypeNames();
		// Returns DIRECTION only when the name equals the first type name and REVERSE for anything
		// else. The list must hold at least one name.
		return lineTypeNames.get(0).equals(lineTypeName) ? LineInfoGetConstant.DIRECTION
				: LineInfoGetConstant.REVERSE;
	}

	/**
	 * Scales the bitmap by the same factor on both axes to fit the ImageView width. For example, a
	 * 360x500 bitmap in a 720-pixel-wide view gives times 2.0 and a 720x1000 result.
	 */
	private void updateImageView(Bitmap b) {
		try {
			Matrix matrix = new Matrix();
			int bWidth = b.getWidth();
			int bHeight = b.getHeight();

			matrix.reset();
			float times = (float) pathPicture.getWidth() / bWidth;
			matrix.postScale(times, times);

			Bitmap bitmap = Bitmap.createBitmap(b, 0, 0, bWidth, bHeight,
					matrix, true);

			pathPicture.setImageBitmap(bitmap);

		} catch (Exception e) {
			// 图片无法缩放时不更新
		}
	}

	private void updateMap() {
		// getMapBusBean is reached through the concrete class, so this relies on busGet being a
		// BusInfoGetImp.
		BusInfoGetImp busInfoGet = (BusInfoGetImp) busGet;
		BusBean busBean = busInfoGet.getMapBusBean();
		map.getBusViewInfo(busBean, BusActivity.this);
	}

	/**
	 * Refills the spinner and then makes sure the station details for selectedStation get
	 * requested.
	 */
	private void updateStationList() {
		stationListAdapter.clear();
		Iterator<String> it = busGet.getCurrentLineInfo()
				.getCurrentLineStationList().iterator();
		// For example, if selectedStation is the fourth entry and the spinner already sits at
		// index 3, the details are fetched directly; at index 0, setSelection(3) triggers the
		// fetch through the listener.
		if (it.hasNext()) {
			while (it.hasNext()) {
				stationListAdapter.add(it.next());
			}

			int position = stationListAdapter.getPosition(selectedStation);
			// The station is not on the new list, so the name at the spinner's current index is
			// kept if it is in range. For example, index 8 with a new list of 5 falls back to the
			// first station.
			if (-1 == position) {
				int index = stationList.getSelectedItemPosition();
				if (index < stationListAdapter.getCount()) {
					selectedStation = stationListAdapter.getItem(index);
				} else {
					selectedStation = stationListAdapter.getItem(0);
				}
				waitDialog.dismiss();
			} else if (position == stationList.getSelectedItemPosition()) {
				// Spinner does not call onItemSelected when the selection stays at the same
				// position, so the details are requested here; their answer closes the dialog.
				busGet.getStationDetails(selectedStation);
			} else if (selectedStation != null) {
				// Changing the selection fires mStationSelectedListener, which requests the
				// station details; STATION_MAP_DETAIL_PARSE_ENDED then closes the dialog.
				stationList.setSelection(position);
			}
		} else {
			pathView.setText("路线");
			Toast.makeText(this, "站点信息获取失败，请重新查询！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Created on the UI thread during field initialisation, so messages are handled on the main
	 * thread and may touch views.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {

			switch (msg.what) {
			// 线路图片获取成功
			case LineInfoGetConstant.STATION_PICTURE_DETAIL_PARSE_ENDED:

				waitDialog.dismiss();
				// Each picture result, including refreshes, adds the line number with the "路"
				// suffix to the search history.
				dbHelper.addHistory(String.valueOf(busGet.getCurrentLineInfo()
						.getLineNum()) + "路");
				Bitmap b = msg.getData()
						.getParcelable(LineInfoGetConstant.BUS_DETAIL_PIC);
				updateUI();
				updateImageView(b);
				break;
			// 站点详情获取成功
			case LineInfoGetConstant.STATION_MAP_DETAIL_PARSE_ENDED:
				waitDialog.dismiss();
				busGet.getCurrentLineInfo().setCurrentStation(selectedStation);
				updateUI();
				updateMap();
				break;
			// 线路站点列表获取成功
			case LineInfoGetConstant.STATION_LIST_PARSE_ENDED:

				// For return and stored-line flows the dialog stays up, because updateStationList
				// goes on to fetch station details that dismiss it.
				if (scanReturn || scanStore) {
					updateStationList();
				} else {
					waitDialog.dismiss();
					pathView.setText(busGet.getCurrentLineName());
					updateStationList();
					// Opens the spinner dropdown so the user picks a station right after a fresh
					// search.
					stationList.performClick();
				}
				break;
			// 公交线路数据获取成功
			case LineInfoGetConstant.LINE_TYPES_PARSE_ENDED:

				if (scanStore) {
					// A stored item skips ChooseLineActivity: its saved type name is mapped back
					// to a direction and the stations are loaded straight away.
					int lineType = getLineTypeByName(storeInfo.getLineTypeName());
					busGet.getLineStationsData(lineType);
					updateUI();
				} else {
					waitDialog.dismiss();

					Intent intent = new Intent(BusActivity.this,
							ChooseLineActivity.class);
					List<String> lineNames = busGet.getCurrentLineInfo()
							.getLineTypeNames();
					intent.putExtra(LINE_NAME, convertStringArray(lineNames));
					startActivityForResult(intent, CHOOSE_LINE);
				}

				break;
			// 信息获取失败
			case LineInfoGetConstant.GET_DATA_ERROR:
				waitDialog.dismiss();
				Toast.makeText(BusActivity.this, R.string.getInfoFailed,
						Toast.LENGTH_SHORT).show();
				break;
			// 没有此路公交
			case NONE_PATH:
				waitDialog.dismiss();
				Toast.makeText(BusActivity.this, R.string.no_bus_line,
						Toast.LENGTH_SHORT).show();
				break;
			case LineInfoGetConstant.NO_REVERSE_LINE:
				waitDialog.dismiss();
				break;
			}
		}

	};

	// 交通站点收藏
	private TrafficStore trafficLocation;
	/**
	 * Expects an "address" string in the message bundle and writes it into trafficLocation before
	 * storing. A result of -1 shows the already-collected toast.
	 */
	private final Handler collectHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle bundle = msg.getData();
			String address = bundle.getString("address");
			trafficLocation.setAddress(address);
			int result = dbHelper.addCollect(trafficLocation);
			if (-1 == result) {
				Toast.makeText(BusActivity.this, R.string.already_collect,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(BusActivity.this, R.string.collect_success,
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	private AdapterView.OnItemSelectedListener mStationSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View v, int position,
				long id) {
			// Shows the dialog only if it is not already up, since updateStationList and the
			// search flow may have shown it.
			if (!waitDialog.isShowing()) {
				waitDialog.show();
			}
			selectedStation = (String) adapterView.getItemAtPosition(position);
			// 如果是空站点则不获取站点信息
			if (selectedStation.equals("公交站点")) {
				waitDialog.dismiss();
			} else {
				busGet.getStationDetails(selectedStation);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}
	};

	// 左右滑动切换页面
	private GestureDetector pictureGestureDetector = new GestureDetector(
			new abstractGesture() {
				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2,
						float distanceX, float distanceY) {
					return super.onScroll(e1, e2, distanceX, distanceY);
				}

				private static final int SWIPE_THRESHOLD_VELOCITY = 100;

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2,
						float velocityX, float velocityY) {

					// A fling of at least 50 pixels left with at most 50 pixels of vertical drift
					// goes to the real-time traffic view; the mirror case to the right goes to the
					// bike view. For example, x from 300 to 220 with y drift 20 counts as a left
					// fling.
					if (e1.getX() - e2.getX() >= 50
							&& Math.abs(e1.getY() - e2.getY()) <= 50) {
						parent.show_RealTime_Traffic();
					} else if (e2.getX() - e1.getX() >= 50
							&& Math.abs(e2.getY() - e1.getY()) <= 50) {
						parent.show_BikeView();
					}
					return true;
				}
			});
	// 滑动切换至返程线路
	private GestureDetector pathViewGestureDetector = new GestureDetector(
			new abstractGesture() {
				private static final int SWIPE_THRESHOLD_VELOCITY = 200;

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2,
						float distanceX, float distanceY) {
					// The pressed background is swapped in while scrolling and restored at the end
					// of the fling.
					pathView.setBackgroundResource(R.drawable.pathview_spling_back);
					return super.onScroll(e1, e2, distanceX, distanceY);
				}

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2,
						float velocityX, float velocityY) {

					// The fling must cover more horizontal pixels than the label's text size and
					// exceed 200 px/s in either direction. For example, with 40px text, a 100px
					// swipe at 500 px/s triggers returnLine.
					if (Math.abs(e1.getX() - e2.getX()) > pathView
							.getTextSize()) { // 移动太短，不算成功
						// 移动太慢，不算成功
						if (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
							try {
								returnLine();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					pathView.setBackgroundResource(R.drawable.pathview_style);
					return true;
				}

			});

	// 收藏方法
	private int addBusCollect() {
		int result = 0;
		if (selectedStation != null
				&& !selectedStation.equals("公交站点")) {
			// The current line type is used as an index into the type-name list. The stored name
			// is later mapped back by getLineTypeByName when the item is reopened from the store.
			int lineType = busGet.getCurrentLineInfo().getLineType();
			BusStoreInfo collectInfo = new BusStoreInfo(busGet
					.getCurrentLineInfo().getLineNum(), busGet
					.getCurrentLineInfo().getLineTypeNames().get(lineType),
					selectedStation);
			result = dbHelper.addBusCollect(collectInfo);

		} else {
			Toast.makeText(BusActivity.this, "没有信息", Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	// 返程方法
	private void returnLine() {
		// Reverse lookup needs a real station. scanReturn keeps STATION_LIST_PARSE_ENDED from
		// reopening the spinner.
		if (!selectedStation.equals("公交站点")) {
			waitDialog.show();
			scanReturn = true;
			// The reverse-line answer arrives as STATION_LIST_PARSE_ENDED or NO_REVERSE_LINE in
			// mHandler.
			busGet.getReverseLineInfo();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.exit) {
			// Every menu item is reported as handled, but only the exit item finishes the
			// activity.
			finish();
		}
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The home activity is resolved on every key press, but it is used only for the back key.
		boolean flag = true;
		PackageManager pm = getPackageManager();
		ResolveInfo homeInfo = pm.resolveActivity(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME), 0);

		switch (keyCode) {
		// 返回键回到桌面
		case KeyEvent.KEYCODE_BACK:
			// Back starts the home activity instead of finishing this one, so the tab keeps its
			// state.
			ActivityInfo ai = homeInfo.activityInfo;
			Intent startIntent = new Intent(Intent.ACTION_MAIN);
			startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			startIntent.setComponent(new ComponentName(ai.packageName,
					ai.name));
			startActivitySafely(startIntent);
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void startActivitySafely(Intent intent) {
		// The home activity is started as a new task. If it cannot be found or started, a toast is
		// shown instead of the exception propagating.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
		} catch (SecurityException e) {
			Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
		}
	}
}
