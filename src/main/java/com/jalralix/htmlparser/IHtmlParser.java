/*
 * Callbacks the HTML parsers invoke from their own worker threads once a page has been parsed, so
 * implementations run off the caller's thread.
 */
package com.jalralix.htmlparser;

import java.util.List;
import java.util.Map;

public interface IHtmlParser {
	public void lineTypesParseEnded(List<String> typeList,
			Map<String, String> urls);

	public void stationListParseEnded(Map<String, String> stationsForm,
			List<String> stationList);

	public void findLeaveForStationBus(String s);

	public void findStopStationBus(String s);

	public void stationPictureDetailParseEnded(String s);
}
