/*
 * Runs transit planning as the user does, from the bike map's query-station button onward. Fields
 * are filled through the input screen. A search moves to the plans tab, and from there to a plan's
 * steps, a choice between places with the same name, or the history. The helpers find views in
 * whichever activity is current. They turn a ListView's rows into one string joined by |, so a
 * whole list can be checked with one assert. After each test, stopWatchdogs interrupts the threads
 * that searchBus leaves behind.
 */
package com.jalralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.TransitOverlay;
import com.jalralix.activity.MainTab;
import com.jalralix.activity.R;
import com.jalralix.db.DBHelperImp;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Transit planning, opened from the bike map's query-station button, as the user runs it. */
public class TransitTest extends AppTest {

	@After
	public void stopWatchdogs() {
		// searchBus leaves an 8-second watchdog thread asleep; it must not wake in a later test.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (Arrays.toString(t.getStackTrace()).contains("Transport_Interchange"))
				t.interrupt();
	}

	private void openPlanning() {
		startMain();
		main.findViewById(R.id.bike).performClick();
		idle();
		click(R.id.query_station);
		assertEquals(MainTab.T_INTER, tab());
	}

	/**
	 * Touches a field of the planning screen and types text in the input screen, then taps the
	 * suggestion of that name or the search button. Gives the suggestions shown.
	 */
	private String fill(int field, String text, boolean suggestion) {
		// The field reacts to a touch-down event rather than a click, and opens the input tab.
		view(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idle();
		assertEquals(MainTab.T_INPUTNAVIGATION, tab());
		((EditText) view(R.id.inputString)).setText(text);
		idle();
		ListView list = view(R.id.list2);
		String shown = rows(list, R.id.info);
		if (suggestion)
			list.performItemClick(null, Arrays.asList(shown.split("\\|")).indexOf(text), 0);
		else
			click(R.id.search_place);
		idle();
		return shown;
	}

	/**
	 * The start is picked from the suggestions. The end is typed and then searched, which runs the
	 * search.
	 */
	private void plan(String start, String end) {
		fill(R.id.setMyAddress, start, true);
		fill(R.id.setGoAddress, end, false);
	}

	/** The text that the list's rows show in the views of these ids. */
	private static String rows(ListView list, int... ids) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// Passing no convertView builds each row afresh, so rows that are off screen are
			// counted too. For example, two rows and ids a, b give "a1 b1|a2 b2".
			View row = list.getAdapter().getView(i, null, list);
			for (int id : ids)
				s.append(((TextView) row.findViewById(id)).getText()).append(id == ids[ids.length - 1] ? "" : " ");
			s.append(i < list.getCount() - 1 ? "|" : "");
		}
		return s.toString();
	}

	private String plans(int... ids) {
		return rows((ListView) view(R.id.already_listView), ids);
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T view(int id) {
		return (T) ((Activity) current()).findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void click(int id) {
		view(id).performClick();
		idle();
	}

	/**
	 * Calls the current activity's onKeyDown directly with a back key-down event.
	 */
	private void back() {
		((Activity) current()).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private String tab() {
		return main.getTabHost().getCurrentTabTag();
	}

	@Test
	public void inputScreenFillsTheFieldsThenTheSearchRuns() {
		openPlanning();
		// The start field's suggestions list 我的位置 first.
		assertEquals("我的位置|鼓楼", fill(R.id.setMyAddress, "鼓楼", true));
		assertEquals(MainTab.T_INTER, tab());
		assertEquals("鼓楼", text(R.id.setMyAddress));
		fill(R.id.setGoAddress, "文化广场", false);
		assertEquals(MainTab.T_GETBUSNUMACTIVITY, tab());
		assertEquals("鼓楼 文化广场", text(R.id.show_start_place) + " " + text(R.id.show_end_place));
	}

	@Test
	public void plansFromMyPlaceUnderEachPolicy() {
		openPlanning();
		// Only a GPS fix supplies the start; the search runs with just the end filled.
		TrafficMapTest.fix(29.87, 121.554, 0);
		fill(R.id.setGoAddress, "宁波文化广场", true);
		click(R.id.search_bus);
		// The default order, with each plan's lines, distance, time and walk.
		assertEquals("地铁1号线-->15路 4公里 21分 步行427米|地铁1号线 4公里 22分 步行972米|15路 4公里 23分 步行109米",
				plans(R.id.busnum, R.id.long_away, R.id.spend_time, R.id.walk_long));
		// Each policy button sorts the plans again; no_railaway keeps only the plan without the
		// subway.
		click(R.id.less_bus);
		assertEquals("地铁1号线|15路|地铁1号线-->15路", plans(R.id.busnum));
		click(R.id.less_run);
		assertEquals("15路|地铁1号线-->15路|地铁1号线", plans(R.id.busnum));
		click(R.id.no_railaway);
		assertEquals("15路", plans(R.id.busnum));
		click(R.id.faster);
		assertEquals("地铁1号线-->15路|地铁1号线|15路", plans(R.id.busnum));
	}

	@Test
	public void planStepsAsListAndOnTheMap() {
		openPlanning();
		plan("宁波火车站", "宁波大学");
		((ListView) view(R.id.already_listView)).performItemClick(null, 0, 0);
		idle();
		assertEquals(MainTab.T_SHOW_DETAIL_RUN_ACTIVITY, tab());
		assertEquals("12路", text(R.id.busNum_show));
		ListView steps = view(R.id.show_detail_run);
		assertEquals("宁波火车站|步行111米到火车站|乘坐12路往宁波大学方向,经过10站,到达宁波大学|步行53米到达终点|宁波大学",
				rows(steps, R.id.info2));
		MapView map = view(R.id.bikemap);
		// The button switches between the map and the step list; the map's first overlay is the
		// TransitOverlay.
		click(R.id.show_map_button);
		assertTrue(map.getVisibility() == View.VISIBLE && steps.getVisibility() == View.GONE);
		assertTrue(map.getOverlays().get(0) instanceof TransitOverlay);
		click(R.id.show_map_button);
		assertTrue(map.getVisibility() == View.GONE && steps.getVisibility() == View.VISIBLE);
	}

	@Test
	public void ambiguousPlaceAsksToChoose() {
		openPlanning();
		// 人民医院 matches two places, so a dialog asks which end is meant.
		plan("宁波火车站", "人民医院");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("选择终点：", shadowOf(dialog).getTitle());
		ListView choice = dialog.findViewById(R.id.Ambigulti);
		assertEquals("人民医院 海曙区柳汀街|人民医院 鄞州区百丈东路", rows(choice, R.id.addressName, R.id.addressLocal));
		// Choosing the second place closes the dialog and runs the search with it.
		choice.performItemClick(null, 1, 0);
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(MainTab.T_GETBUSNUMACTIVITY, tab());
		assertEquals("12路-->地铁1号线|12路-->15路", plans(R.id.busnum));
	}

	@Test
	public void historyPlansAgainAndDeletes() {
		openPlanning();
		plan("宁波火车站", "宁波大学");
		// Back returns to the planning screen. Its history list ends with a delete row, whose
		// first field is empty, hence the leading space.
		back();
		ListView history = view(R.id.listView);
		assertEquals("宁波火车站 - 宁波大学| 删除历史记录", rows(history, R.id.myaddress_info, R.id.destination_address_info));
		history.performItemClick(null, 0, 0);
		idle();
		assertEquals(MainTab.T_GETBUSNUMACTIVITY, tab());
		assertEquals("12路", plans(R.id.busnum));
		back();
		// Clicking the delete row hides the list and empties the history table.
		history.performItemClick(null, 1, 0);
		assertEquals(View.GONE, history.getVisibility());
		assertTrue(DBHelperImp.getInstance().getBusNavigationListInfo().isEmpty());
	}

	@Test
	public void missingEndAndNoResultGiveTheirMessages() {
		openPlanning();
		// Searching with no end shows the Supplementary_information toast.
		click(R.id.search_bus);
		assertEquals(main.getString(R.string.Supplementary_information), ShadowToast.getTextOfLatestToast());
		// A pair with no route shows 未搜到结果 and stays on the planning tab.
		plan("老外滩", "鄞州万达广场");
		assertEquals("未搜到结果", ShadowToast.getTextOfLatestToast());
		assertEquals(MainTab.T_INTER, tab());
	}
}
