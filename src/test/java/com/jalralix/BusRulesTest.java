/*
 * Checks the bus lookup's rules without its screens. Two HTML parsers report through one
 * IHtmlParser stub into the shared got field. BusInfoGetImp's map mode is pointed at a local
 * HttpServer that records which stations it asks for. BusLineInfo's direction switch and
 * EncryptString's address are compared with values built here.
 */
package com.jalralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalralix.businfoget.BusInfoGetImp;
import com.jalralix.businfoget.BusLineInfo;
import com.jalralix.businfoget.LineInfoGetConstant;
import com.jalralix.htmlparser.IHtmlParser;
import com.jalralix.htmlparser.LineDirectionParser;
import com.jalralix.htmlparser.StationListParser;
import com.jalralix.javaclass.EncryptString;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpHost;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The rules the bus lookup rests on. */
public class BusRulesTest extends AppTest {
	/** What a parser hands back: its two results, null until it has finished. */
	private Object[] got;

	private final IHtmlParser parent = new IHtmlParser() {
		public void lineTypesParseEnded(List<String> types, Map<String, String> urls) {
			got = new Object[] { types, urls };
		}

		public void stationListParseEnded(Map<String, String> forms, List<String> stations) {
			// Stations go first, against the callback's argument order, so got[0] is the list and
			// got[1] the map for both parsers.
			got = new Object[] { stations, forms };
		}

		public void findLeaveForStationBus(String s) {
		}

		public void findStopStationBus(String s) {
		}

		public void stationPictureDetailParseEnded(String s) {
		}
	};

	private Object[] directions(String html) {
		// Cleared so that a result left by an earlier parse cannot pass for this one.
		got = null;
		new LineDirectionParser(parent, html, 12).parse();
		waitFor(() -> got != null);
		return got;
	}

	@Test
	public void lineDirectionParserKeepsAtMostTwoLinksOfTheLineAndStopsAtAnother() {
		// Expected results: the link inside head is ignored, &rarr; becomes an arrow, and the
		// trailing 始发站 is dropped from the first name. The third 12路 link is left out because at
		// most two are kept. The map is keyed by the kept hrefs, in page order.
		Object[] r = directions("<head><a href=h>12</a></head><a href=a>12路(甲&rarr;乙)始发站</a><a href=b>12路(乙&rarr;甲)</a><a href=c>12路(夜)</a>");
		assertEquals(List.of("12路(甲→乙)", "12路(乙→甲)"), r[0]);
		assertEquals(List.of("a", "b"), new ArrayList<Object>(((Map<?, ?>) r[1]).keySet()));
		// The 15路 link belongs to another line, so the scan stops there and the 12路(乙) link after
		// it is never taken.
		assertEquals(List.of("12路(甲)"), directions("<a href=a>12路(甲)</a><a href=o>15路</a><a href=b>12路(乙)</a>")[0]);
		// A home-page link before any line link ends the parse with both results null.
		r = directions("<a href=o>返回公交首页</a><a href=a>12路</a>");
		assertNull(r[0]);
		assertNull(r[1]);
	}

	@Test
	public void stationListParserSkipsMapLinksStopsAtHomeAndDropsFirstStopMark() {
		got = null;
		// Expected results: 始发站 is cut from the first station and each [地图] link is skipped. The
		// div holding the home-page link ends the list, so neither its second link nor the one
		// outside any div is read.
		new StationListParser(parent, "<div class=dot><a href=s0>火车站始发站</a> <a href=m0>[地图]</a></div>"
				+ "<div class=dot><a href=s1>柳汀街</a><a href=m1>[地图]</a></div>"
				+ "<div class=dot><a href=i>返回公交首页</a><a href=z>后</a></div><a href=n>外</a>").parse();
		waitFor(() -> got != null);
		assertEquals(List.of("火车站", "柳汀街"), got[0]);
		assertEquals(Map.of("火车站", "s0", "柳汀街", "s1"), got[1]);
	}

	@Test
	public void mapModeAsksForTheNextStationThenEveryFourthBackDownToSix() throws Exception {
		// Synchronized because the server's handler runs on its own threads while the test reads
		// the list.
		List<Integer> asked = Collections.synchronizedList(new ArrayList<Integer>());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// The form for station si is d?i, so the query string is the index of the station
			// asked for.
			asked.add(Integer.valueOf(ex.getRequestURI().getQuery()));
			byte[] page = "<div class=blue>h</div>".getBytes();
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		server.start();
		List<Integer> done = new ArrayList<Integer>();
		BusInfoGetImp imp = (BusInfoGetImp) BusInfoGetImp.getInstance(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				done.add(msg.what);
			}
		});
		ReflectionHelpers.setField(imp, "mapHost", new HttpHost("127.0.0.1", server.getAddress().getPort(), "http"));
		BusLineInfo line = new BusLineInfo();
		List<String> stations = new ArrayList<String>();
		Map<String, String> forms = new HashMap<String, String>();
		for (int i = 0; i < 20; i++) {
			stations.add("s" + i);
			forms.put("s" + i, "d?" + i);
		}
		line.setCurrentLineStationList(stations);
		line.setStationsForm(forms);
		line.setScanType(LineInfoGetConstant.MAP);
		ReflectionHelpers.setField(imp, "currentLineInfo", line);
		// Each row is the chosen station's index followed by the indexes the server must be asked
		// for. s14 asks for its next station 15, then 10 and 6, four apart. s19 has no next
		// station, so it asks for 19 itself, then 14, 10 and 6. s9 asks only for 10.
		int[][] cases = { { 0, 1 }, { 9, 10 }, { 10, 11, 6 }, { 13, 14, 9 }, { 14, 15, 10, 6 }, { 19, 19, 14, 10, 6 } };
		for (int[] c : cases) {
			asked.clear();
			done.clear();
			imp.getStationDetails("s" + c[0]);
			waitFor(() -> !done.isEmpty());
			assertEquals(List.of(LineInfoGetConstant.STATION_MAP_DETAIL_PARSE_ENDED), done);
			TreeSet<Integer> expected = new TreeSet<Integer>();
			for (int i = 1; i < c.length; i++)
				expected.add(c[i]);
			// Comparing as sets ignores request order, and the size check makes sure no index was
			// asked twice.
			assertEquals(expected, new TreeSet<Integer>(asked));
			assertEquals(expected.size(), asked.size());
		}
		server.stop(0);
	}

	@Test
	public void busLineInfoSwitchesDirectionOnlyWhenTheLineHasTwo() {
		BusLineInfo line = new BusLineInfo();
		line.setLineTypeNames(List.of("12路(甲→乙)", "12路(乙→甲)"));
		line.setLineTypeForms(Map.of("12路(甲→乙)", "a", "12路(乙→甲)", "b"));
		// With two directions each call switches to the other one and returns its form, and
		// getLineType follows: 1, then back to 0.
		assertEquals("b", line.getReverseLineForm());
		assertEquals(1, line.getLineType());
		assertEquals("a", line.getReverseLineForm());
		assertEquals(0, line.getLineType());
		line.setLineTypeNames(List.of("15路(甲→乙)"));
		line.setLineTypeForms(Map.of("15路(甲→乙)", "c"));
		// With a single direction there is nothing to switch to, so the same form comes back and
		// the type stays 0.
		assertEquals("c", line.getReverseLineForm());
		assertEquals(0, line.getLineType());
	}

	private static String des(String text) throws Exception {
		byte[] key = "YOUR_KEY".getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
		// Mirrors the expected encryption: URL-encode, then lowercase (escapes too, so 86 A/1
		// becomes 86+a%2f1). The result is encrypted with DES in CBC mode, with the key also used
		// as the IV, then written as hex.
		return HexFormat.of().formatHex(cipher.doFinal(URLEncoder.encode(text, "utf-8").toLowerCase().getBytes("UTF-8")));
	}

	@Test
	public void encryptStringGivesTheUsageAddress() throws Exception {
		assertEquals(EncryptString.URL_PREFIX + "s=" + des("1") + "&n2=" + des("bus") + "&s1=" + des("imei") + "&s2="
				+ des("bus") + "&v1=" + des("86 A/1") + "&v2=" + des("12") + "&w2=imei='1'",
				EncryptString.getEncryptString("86 A/1", "12"));
	}
}
