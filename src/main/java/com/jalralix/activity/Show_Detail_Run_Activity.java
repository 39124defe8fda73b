/*
 * Displays one transit route plan held in static MapApplication fields, either as a list of steps
 * or drawn on a map, and a button toggles between the two. The list's visibility is the only mode
 * flag: visible means list mode, GONE means map mode, and onResume redraws whichever mode is
 * current. The summary texts are refilled from the same fields on every redraw.
 */
package com.jalralix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.jalralix.map.MapApplication;
import com.jalralix.map.ShowBikeAddressMapAction;

public class Show_Detail_Run_Activity extends Activity {

	private Button change;
	private ListView listView;
	private TextView showBusNum, time_spend, meters, walk_meters;
	private SimpleAdapter adapter;
	private ShowBikeAddressMapAction mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_detail_run);
		listView = (ListView) findViewById(R.id.show_detail_run);
		showBusNum = (TextView) findViewById(R.id.busNum_show);
		time_spend = (TextView) findViewById(R.id.time_spend);
		meters = (TextView) findViewById(R.id.meters);
		walk_meters = (TextView) findViewById(R.id.walk_meters);

		change = (Button) findViewById(R.id.show_map_button);
		mapView = (ShowBikeAddressMapAction) findViewById(R.id.bikemap);
		change.setOnClickListener(clickListener);
		// Starts in list mode; the map appears only after the button is pressed.
		mapView.setVisibility(View.GONE);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			if (listView.getVisibility() == View.VISIBLE) {
				// showMapView hides the list itself, so the next click takes the else branch back
				// to list mode.
				showMapView();
				mapView.setVisibility(View.VISIBLE);
			} else {
				show_detail_run();
				mapView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}

	};

	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Overlays are dropped on pause, so in map mode onResume must rebuild the route overlay
		// through showMapView.
		mapView.getOverlays().clear();
		mapView.setVisibility(View.INVISIBLE);
	}

	protected void onResume() {
		super.onResume();

		mapView.onResume();
		mapView.getController().setZoom(15.0f);

		if (listView.getVisibility() == View.VISIBLE) {
			show_detail_run();
		} else {
			mapView.setVisibility(View.VISIBLE);
			showMapView();
		}
	}

	private void show_detail_run() {
		show_additional_Info();
		// Each map in MapApplication.listTransit supplies an "img" and an "info" value, bound to
		// img2 and info2 in the row layout.
		adapter = new SimpleAdapter(this, MapApplication.listTransit,
				R.layout.listresourse2, new String[] { "img", "info" },
				new int[] { R.id.img2, R.id.info2 });
		listView.setAdapter(adapter);

	}

	private void show_additional_Info() {
		showBusNum.setText(MapApplication.bus_Nums_Detail);
		time_spend.setText(MapApplication.spend_time);
		meters.setText(MapApplication.meters);
		walk_meters.setText(MapApplication.walk_meters);
	}

	private void showMapView() {
		show_additional_Info();
		mapView.getOverlays().clear();

		// bus_Nums_Detail serves both as the displayed line text and as the key of the plan to
		// draw.
		MKTransitRoutePlan plan = MapApplication.string_RoutePlan
				.get(MapApplication.bus_Nums_Detail);
		TransitOverlay transitOverlay = new TransitOverlay(this, mapView);
		transitOverlay.setData(plan);
		transitOverlay.animateTo();
		mapView.getOverlays().add(transitOverlay);
		mapView.refresh();
		listView.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back goes to the tab host's returnBack and is reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((MainTab) getParent()).returnBack();
			flag = true;
		} else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.exit) {
			this.finish();
		}
		return true;
	}
}
