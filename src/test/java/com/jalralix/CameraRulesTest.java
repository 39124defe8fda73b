/*
 * Checks two camera rules directly: how AddressParser reads the place table, and which district
 * number ScanVideoActivity sends from each button and map marker. A subclass catches that number
 * instead of fetching.
 */
package com.jalralix;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.jalralix.activity.R;
import com.jalralix.activity.ScanVideoActivity;
import com.jalralix.vinfoget.AddressParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The camera rules: AddressParser's table reading and the district numbers sent for each district. */
public class CameraRulesTest extends AppTest {

	@Test
	public void addressParserSkipsTheHeaderCutsAtTheBracketAndLaterRowsWin() {
		// One-slot array so the callback lambda can hand the map out.
		Map<?, ?>[] got = new Map[1];
		String row = "<tr><td><font>%s</font></td><td><a href=\"%s\">观看</a></td></tr>";
		// Expected results: the header row is skipped, and each name is cut at its first bracket,
		// so 人民路(江北(北)) gives 人民路. The second 鼓楼 row replaces the first, and the row in the second
		// table is not taken.
		new AddressParser("<p>路况</p><table>" + String.format(row, "地点(区)", "head") + String.format(row, "鼓楼(海曙)", "p1")
				+ String.format(row, "人民路(江北(北))", "p2") + String.format(row, "鼓楼(江东)", "p3") + "</table><table>"
				+ String.format(row, "新碶(北仑)", "p4") + "</table>", m -> got[0] = m).parse();
		assertEquals(Map.of("鼓楼", "p3", "人民路", "p2"), got[0]);
	}

	/** Records the district number instead of fetching it. */
	public static class Districts extends ScanVideoActivity {
		final List<Integer> asked = new ArrayList<>();

		@Override
		public void getRegionInfo(int regionNum) {
			asked.add(regionNum);
		}
	}

	@Test
	public void districtButtonsAndMarkersSendTheirDistrictNumbers() {
		Districts d = Robolectric.buildActivity(Districts.class).setup().get();
		for (int id : new int[] { R.id.haishu, R.id.jiangdong, R.id.jiangbei, R.id.yinzhou, R.id.yuyao, R.id.cixi,
				R.id.zhenhai, R.id.ninghai, R.id.xiangshan, R.id.beilun, R.id.fenghua })
			d.findViewById(id).performClick();
		assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), d.asked);

		d.asked.clear();
		MapView map = d.findViewById(R.id.regionMap);
		ItemizedOverlay<?> markers = (ItemizedOverlay<?>) map.getOverlays().get(0);
		// In the order they are added: 海曙 江东 江北 鄞州 余姚 慈溪 镇海 宁海 象山 北仑 奉化
		for (int i = 0; i < markers.size(); i++) {
			Point p = map.toPixels(markers.getItem(i).getPoint());
			// Taps just above each marker's anchor point; the eleven markers must give the same
			// numbers 1 to 11 as the buttons.
			touch(map, p.x, p.y - 5, p.x, p.y - 5);
		}
		assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), d.asked);
	}
}
