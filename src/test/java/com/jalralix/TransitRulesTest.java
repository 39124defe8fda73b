/*
 * Checks the rules under the plans list and the search history without driving the screens. The
 * plan test hands a built MKTransitRouteResult straight to the application's search listener. It
 * then reads the rows, steps and plans that the listener leaves in MapApplication's static maps.
 * The other tests call the time converter and the history table of the database directly.
 */
package com.jalralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import com.baidu.mapapi.search.MKLine;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.jalralix.activity.Transport_Interchange;
import com.jalralix.db.DBHelperImp;
import com.jalralix.db.DBInitialize;
import com.jalralix.db.IDBHelper;
import com.jalralix.javaclass.BusNavigationEntity;
import com.jalralix.map.MapApplication;
import com.jalralix.util.ConvertMinToHours;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules behind the plans list and the search history. */
public class TransitRulesTest extends AppTest {

	@Test
	public void planRowNamesTheLinesAndSumsTheWalks() {
		startMain();
		// Opens the planning screen before the listener is called.
		main.showQueryStation();
		idle();
		MKTransitRoutePlan plan = new MKTransitRoutePlan();
		// The distance of 2500 m is expected as 2公里, and 3725 s as 1小时2分 (1 hour, then 125 s,
		// which is 2 whole minutes).
		plan.setDistance(2500);
		plan.setTime(3725);
		// The row name joins each line's name with -->, and the names in brackets with /, giving
		// 12路-->15路/12路/1路-->地铁1号线.
		String[] lines = { "乘坐12路往宁波大学方向,经过2站,到达鼓楼", "乘坐15路(或12路,1路),经过1站,到达东门口", "乘坐地铁1号线,经过3站,到达福明路" };
		for (int j = 0; j < 3; j++) {
			MKRoute walk = new MKRoute();
			// The walks have indexes 0, 1 and 3 and lengths 0, 100 and 200 m. Each walk is shown
			// before the line of its index, and index 3 comes after the last line. Their sum gives
			// 步行300米.
			walk.setIndex(j == 2 ? 3 : j);
			walk.setDistance(100 * j);
			walk.setTip("walk" + j);
			plan.addRoute(walk);
			plan.addLine(new MKLine(lines[j]));
		}
		MKTransitRouteResult result = new MKTransitRouteResult();
		result.addPlan(plan);
		// The start and end names become the first and last steps, and the listener is given a
		// showing wait dialog.
		MapApplication.startPoint = "A";
		MapApplication.endPoint = "B";
		Transport_Interchange.waitDialog = ProgressDialog.show(main, null, "");
		MapApplication.myMKSearchListener.onGetTransitRouteResult(result, 0);
		idle();

		Map<String, Object> row = MapApplication.busNumList.get(0);
		String busNum = "12路-->15路/12路/1路-->地铁1号线";
		assertEquals(busNum, row.get("busNum"));
		assertEquals("2公里", row.get("long_away"));
		assertEquals("1小时2分", row.get("spend_time"));
		assertEquals("步行300米", row.get("walk_long"));
		StringBuilder steps = new StringBuilder();
		for (Map<String, Object> step : MapApplication.detail_run.get(busNum))
			steps.append(step.get("info")).append('|');
		assertEquals("A|walk0|" + lines[0] + "|walk1|" + lines[1] + "|" + lines[2] + "|walk2|B|", steps.toString());
		// The row's name maps to the very plan object that was passed in.
		assertTrue(MapApplication.string_RoutePlan.get(busNum) == plan);
	}

	@Test
	public void secondsShowAsHoursAndWholeMinutes() {
		// Minutes are cut to whole ones: 59 s gives 0分 and 3599 s gives 59分, and hours appear from
		// 3600 s.
		assertEquals("0分", ConvertMinToHours.Converto(59));
		assertEquals("1分", ConvertMinToHours.Converto(60));
		assertEquals("59分", ConvertMinToHours.Converto(3599));
		assertEquals("1小时0分", ConvertMinToHours.Converto(3600));
		assertEquals("1小时2分", ConvertMinToHours.Converto(3725));
	}

	@Test
	public void historyWalkAddsReadsAndDeletes() {
		// The database is set up before getInstance is used.
		DBInitialize.initializeDB(RuntimeEnvironment.getApplication());
		IDBHelper db = DBHelperImp.getInstance();
		for (String end : new String[] { "宁波大学", "老外滩" }) {
			BusNavigationEntity e = new BusNavigationEntity();
			e.setStartPlace("宁波火车站");
			e.setDestinationPlace(end);
			db.addBusNavigationCollect(e);
		}
		// Entries are expected back in the order they were added.
		List<BusNavigationEntity> read = db.getBusNavigationListInfo();
		assertEquals(2, read.size());
		assertEquals("宁波火车站 宁波大学", read.get(0).getStartPlace() + " " + read.get(0).getDestinationPlace());
		assertEquals("老外滩", read.get(1).getDestinationPlace());
		// The call takes no argument and is expected to empty the whole history.
		db.deleteBusNavigationCollect();
		assertTrue(db.getBusNavigationListInfo().isEmpty());
	}
}
