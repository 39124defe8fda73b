/*
 * Collects station names and their link targets from a line's station page and hands both to
 * stationListParseEnded on the worker thread that parse() starts.
 */
package com.jalralix.htmlparser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class StationListParser {
	private IHtmlParser parent;
	private String htmlString;

	public StationListParser(IHtmlParser parentParser, String string) {
		htmlString = disposeData(string);
		parent = parentParser;
	}

	private String disposeData(String src) {
		return src.replaceAll("<head>[\\s\\S]*</head>", "");
	}

	public void parse() {
		new ParseThread().start();
	}

	private class ParseThread extends Thread {
		Map<String, String> stationsForm;
		List<String> stationList;
		Elements es;
		Document doc;
		String tmpName;

		ParseThread() {
			stationsForm = new HashMap<String, String>();
			stationList = new ArrayList<String>();
		}

		@Override
		public void run() {
			doc = Jsoup.parse(htmlString);
			es = doc.getElementsByClass("dot");

			for (Element dot : es) {
				Elements links = dot.getElementsByTag("a");
				for (Element link : links) {
					tmpName = link.html();
					// That link text ends the scan of the current dot element only; the outer loop
					// moves on to the next one, while the map-link text is simply skipped.
					if (tmpName.equals("返回公交首页"))
						break;
					else if (tmpName.equals("[地图]"))
						continue;

					tmpName = tmpName.replace("始发站", "");
					// The map is keyed by name, so a repeated station keeps only its last href,
					// while stationList keeps every occurrence in page order.
					stationsForm.put(tmpName, link.attr("href"));
					stationList.add(tmpName);
				}
			}

			stationsForm.remove(null);

			parent.stationListParseEnded(stationsForm, stationList);
		}
	}
}
