package com.jalralix.htmlparser;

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
			// If the page has no img[src], first() returns null and the callback is never reached.
			Element e = Jsoup.parse(htmlString).select("img[src]").first();

			parent.stationPictureDetailParseEnded(e.attr("src"));
		}
	}
}
