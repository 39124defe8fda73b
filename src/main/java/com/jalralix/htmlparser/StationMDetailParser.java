package com.jalralix.htmlparser;

import com.jalralix.businfoget.BusInfoGetImp;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class StationMDetailParser {
	private IHtmlParser parent;
	private String htmlData;

	public StationMDetailParser(IHtmlParser parentParser, String dataString) {
		htmlData = dataString;
		parent = parentParser;
	}

	public void parse() {
		new ParseThread().start();
	}

	private class ParseThread extends Thread {

		/**
		 * The parent must be a BusInfoGetImp. Its thread count is decreased after all callbacks
		 * have run.
		 */
		@Override
		public void run() {
			Document doc = Jsoup.parse(htmlData);
			Elements leaveforEs = doc.select("div.blue");// 从blue里面拿信息
			// The first div.blue is dropped; a page with none gives no leaving buses.
			if (!leaveforEs.isEmpty())
				leaveforEs.remove(0);
			Elements stopedEs = doc.select("div.green");

			for (Element e : leaveforEs) {
				parent.findLeaveForStationBus(e.html());
			}

			for (Element e : stopedEs) {
				parent.findStopStationBus(e.html());
			}
			
			((BusInfoGetImp)parent).decreaseThreadCount();
		}

	}
}
