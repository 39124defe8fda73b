/*
 * Finds the first image source on a station picture page on a worker thread and passes it to
 * stationPictureDetailParseEnded. The parent must be a BusInfoGetImp, because the no-image case
 * calls getStationDetailDataEnded(null) on it through a cast.
 */
package com.jalralix.htmlparser;

import com.jalralix.businfoget.BusInfoGetImp;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class StationPDetailParser {
	private IHtmlParser parent;
	private String htmlString;

	public StationPDetailParser(IHtmlParser parentParser, String dataString) {
		htmlString = dataString;
		parent = parentParser;
	}

	public void parse() {
		new ParseThread().start();
	}

	private class ParseThread extends Thread {

		@Override
		public void run() {
			// A page with no img[src] is reported as failed data.
			Element e = Jsoup.parse(htmlString).select("img[src]").first();

			if (e == null)
				((BusInfoGetImp) parent).getStationDetailDataEnded(null);
			else
				parent.stationPictureDetailParseEnded(e.attr("src"));
		}
	}
}
