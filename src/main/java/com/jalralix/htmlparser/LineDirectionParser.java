/*
 * Extracts up to two direction variants of a bus line from a line page and reports them through
 * lineTypesParseEnded. The constructor strips the head section, and parse() runs the extraction on
 * a new thread, so the callback arrives on that thread.
 */
package com.jalralix.htmlparser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LineDirectionParser {
	IHtmlParser parent;
	String htmlData;
	int lineNum;

	public LineDirectionParser(IHtmlParser parentParser, String dataString,
			int lineNum) {
		parent = parentParser;
		htmlData = disposeData(dataString);
		this.lineNum = lineNum;
	}

	public void parse() {
		new ParseThread().start();
	}

	private String disposeData(String src) {
		// The greedy pattern removes everything from the first <head> to the last </head>, and
		// &rarr; becomes an arrow character.
		return src.replaceAll("<head>[\\s\\S]*</head>", "").replaceAll(
				"&rarr;", "\u2192");
	}

	private class ParseThread extends Thread {

		@Override
		public void run() {

			List<String> lineTypes = null;
			Map<String, String> lineTypeForms = new LinkedHashMap<String, String>();
			Document doc = Jsoup.parse(htmlData);

			Elements es = doc.getElementsByTag("a");
			String tmpName;
			int size = 0;
			for (Element e : es) {
				tmpName = e.html();

				try {
					// A link matches when its digits, joined together, equal lineNum: with lineNum
					// 12, "12路" matches. The first non-matching link ends the scan, as do a link
					// with no digits (Integer.valueOf of an empty string throws) and a second
					// match.
					if (lineNum == Integer
							.valueOf(tmpName.replaceAll("[^\\d]", ""))) {
						tmpName = tmpName.replaceAll("始发站", "");
						lineTypeForms.put(e.attr("href"), tmpName);
						size++;
						if (size >= 2)
							break;
					} else
						break;

				} catch (Exception exception) {
					exception.printStackTrace();
					break;
				}
			}

			// No match reports null for both the list and the map.
			if (lineTypeForms.size() == 0) {
				lineTypeForms = null;
				lineTypes = null;
			}

			if (lineTypeForms != null) {
				lineTypes = new ArrayList<String>();

				// The LinkedHashMap keeps page order, so the names list lines up with the href
				// keys.
				Iterator<String> it = lineTypeForms.keySet().iterator();
				while (it.hasNext())
					lineTypes.add(lineTypeForms.get(it.next()));
			}

			parent.lineTypesParseEnded(lineTypes, lineTypeForms);
		}
	}
}
