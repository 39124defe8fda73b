/*
 * Shared constants: index values for direction and scan type, server paths and request parts,
 * Bundle keys, and Handler message codes.
 */
package com.jalralix.businfoget;

public class LineInfoGetConstant {
	/**
	 * DIRECTION and MAP are both 0, and REVERSE and PICTURE both 1. They belong to different
	 * settings, and the direction values double as list indexes.
	 */
	public final static int DIRECTION = 0;
	
	public final static int MAP = 0;
	public final static int PICTURE = 1;
	
	public final static int REVERSE = 1;
	
	//Map的URL
	public final static String MAP_HTML_PATH = "/wxgj_web/";

	//Picture的URL
	public final static String PICTURE_HTML_PATH = "/wxgj/";

	/**
	 * Joined with "?" and the line number, for example
	 * "selectBusAllBusAction.action?busBean.lineName=12".
	 */
	public final static String kActionSelectBusAllName = "selectBusAllBusAction.action";
	public final static String kAttrBusBeanLineName = "busBean.lineName=";

	// 服务器地址
	public final static String kHostName = System.getProperty("jalralix.bus.host", "203.0.113.22");

	/**
	 * Both host names read the same system property with the same default, so map and picture
	 * requests differ only in port and path.
	 */
	public final static String kMapHostName = System.getProperty("jalralix.bus.host", "203.0.113.22");

	public final static String PICTURE_DATA = "PICTURE_DATA";
	public final static String HTML_DATA = "HTML_DATA";

	public final static String LINE_TYPE_NAME = "LINE_TYPE_NAME";
	public final static String STATION_LIST = "STATION_LIST";

	public final static String URLSTRING_INCLUDE_PICTURE_URLS = "URLSTRING_INCLUDE_PICTURE_URLS";

	public final static String STATION_PICTURE_URLSTRING = "STATION_PICTURE_URLSTRING";

	public final static String BUS_DETAIL_PIC = "BUS_DETAIL_PIC";
	
	public final static String LINE_TYPE_DIC = "LINE_TYPE_DIC";
	
	public final static String STATIONS_FORM = "STATIONS_FORM";
	
	public final static String BUS_STOP_INFO = "BUS_STOP_INFO";

	/**
	 * Parse的一些状态指示
	 */

	public final static int STATION_PICTURE_DETAIL_PARSE_ENDED = 301;
	/**
	 * Codes 301 to 308 are Message.what values sent by BusInfoGetImp to the UI Handler.
	 */
	public final static int STATION_PICTURE_PATH_PARSE_ENDED = 302;
	public final static int STATION_MAP_DETAIL_PARSE_ENDED = 303;
	public final static int STATION_LIST_PARSE_ENDED = 304;
	public final static int LINE_TYPES_PARSE_ENDED = 305;
	public final static int NO_LINE_PATH = 306;
	public final static int GET_DATA_ERROR = 307;
	public final static int NO_REVERSE_LINE = 308;
}
