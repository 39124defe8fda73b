/*
 * Drives a chain of asynchronous queries for one bus line and reports each stage to the UI as
 * Handler messages. A lazily created single instance shares one AndroidHttpClient and one
 * BusLineInfo. Each request runs on its own worker thread, which calls back into the
 * DataGetDelegate methods here. These hand the HTML to parser classes built with this object, and
 * the parse-ended and find methods store results in currentLineInfo or the station sets.
 * getBusLineData, getLineStationsData and getStationDetails must run in that order, since each
 * reads what the previous stage stored. The scan type picks host, port and path for every URL.
 */
package com.jalralix.businfoget;

import android.graphics.Bitmap;
import android.net.http.AndroidHttpClient;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jalralix.activity.BusActivity;
import com.jalralix.htmlparser.IHtmlParser;
import com.jalralix.htmlparser.LineDirectionParser;
import com.jalralix.htmlparser.StationListParser;
import com.jalralix.htmlparser.StationMDetailParser;
import com.jalralix.htmlparser.StationPDetailParser;
import com.jalralix.javaclass.BusBean;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class BusInfoGetImp implements IBusInfoGet, IHtmlParser, DataGetDelegate {

	// 这个是全局单例模式
	private static IBusInfoGet busInfoGet = null;
	// 超时时间为5秒
	private static final int REQUEST_TIMEOUT = 5 * 1000;
	private static final int SO_TIMEOUT = 5 * 1000;

	// 通用的HttpClient对象
	private AndroidHttpClient client = AndroidHttpClient.newInstance("busInfoGet");

	// 与地图服务器通信的host
	private HttpHost mapHost;

	// 与图片服务器通信的host
	private HttpHost pictureHost;

	// 当前在哪些站点有去核心站点的班
	private Set<String> leaveForStations;

	// 当前哪些站点有停着的班
	private Set<String> stoppedStations;

	// 要与主线程通信的Handler
	private Handler mHandler;

	// 当前的公交线路信息
	private BusLineInfo currentLineInfo;

	/**
	 * Private, so instances come only from getInstance; timeouts are set on the shared client
	 * before any request uses it.
	 */
	private BusInfoGetImp() {

		setUpClient();

		// The map server is reached on port 8280 and the picture server on 8480.
		mapHost = new HttpHost(LineInfoGetConstant.kMapHostName, 8280, "http");
		pictureHost = new HttpHost(LineInfoGetConstant.kHostName, 8480, "http");
	}

	public BusLineInfo getCurrentLineInfo() {
		return currentLineInfo;
	}

	/**
	 * Number of MAP detail requests still outstanding. It is set in getMStationDetail and counted
	 * down in decreaseThreadCount, which reports completion at zero.
	 */
	private int getMapThreadCount;

	/**
	 * Fire-and-forget GET; it returns at once, and no result or error reaches the Handler.
	 */
	public void PostMessage(String url) {

		HttpGet httpGet = new HttpGet(url);
		PostMessageToServerThread thread = new PostMessageToServerThread(
				client, httpGet);
		thread.start();

	}

	/**
	 * Builds the map view's data from the station sets filled by the find methods, so it belongs
	 * after STATION_MAP_DETAIL_PARSE_ENDED; the start station is the first entry of the station
	 * list.
	 */
	public BusBean getMapBusBean() {

		BusBean busBean = new BusBean();
		busBean.setBusNextAddress(leaveForStations);
		busBean.setBusNowAddress(stoppedStations);
		busBean.setBusNum(currentLineInfo.getLineNum());
		busBean.setStartStation(currentLineInfo.getCurrentLineStationList()
				.get(0));
		busBean.setSetAddress(currentLineInfo.getCurrentStation());
		
		return busBean;
	}

	/**
	 * Sets a 5 s connect timeout and a 5 s socket read timeout on the shared client's parameters.
	 */
	private void setUpClient() {
		HttpParams param = client.getParams();
		HttpConnectionParams.setConnectionTimeout(param, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(param, SO_TIMEOUT);
	}

	// 获得类的实例
	public static IBusInfoGet getInstance(Handler handler) {
		// The instance is created once, but the Handler is replaced on every call, so messages
		// from threads still running go to the most recent caller's Handler.
		if (busInfoGet == null) {
			busInfoGet = new BusInfoGetImp();
		}
		((BusInfoGetImp) busInfoGet).mHandler = handler;
		return busInfoGet;
	}

	/**
	 * 通过用户选择的扫描方式生成Html文件路径
	 */
	private String getHtmlPathName() {

		// MAP selects the map path; any other scan type selects the picture path.
		return currentLineInfo.getScanType() == LineInfoGetConstant.MAP ? LineInfoGetConstant.MAP_HTML_PATH
				: LineInfoGetConstant.PICTURE_HTML_PATH;
	}

	/**
	 * 根据扫描类型生成服务器名
	 */
	private String getHostName() {
		// MAP gives the map host name, PICTURE the picture host name, and any other value gives
		// null.
		return currentLineInfo.getScanType() == LineInfoGetConstant.MAP ? LineInfoGetConstant.kMapHostName
				: (LineInfoGetConstant.PICTURE == currentLineInfo.getScanType() ? LineInfoGetConstant.kHostName
						: null);
	}

	/**
	 * 通过线路号创建公交线路查询请求
	 * 
	 * @return 创建后的请求字符串（不含服务器和路径）
	 */
	private String createRequestBody(int lineNum) {
		return LineInfoGetConstant.kActionSelectBusAllName + "?"
				+ LineInfoGetConstant.kAttrBusBeanLineName + lineNum;
	}

	/**
	 * 获得站点的详尽信息
	 * 
	 * @param stationName
	 *            需要获取信息的站点的名字
	 */
	public void getStationDetails(String stationName) {

		// The request string comes from the station form map stored by stationListParseEnded,
		// keyed by station name.
		String requestBody = currentLineInfo.getStationsForm().get(stationName);

		String urlString = "http://" + getHostName() + getHtmlPathName()
				+ requestBody;

		HttpGet get = new HttpGet(urlString);

		// 如果是Map的形式，则启动多个线程，而不是启动一个单线程
		if (currentLineInfo.getScanType() == LineInfoGetConstant.MAP) {
			// In MAP mode the request built above goes unused; getMStationDetail builds its own
			// requests.
			getMStationDetail(stationName);
		} else {

			GetStationDetailDataThread stationDetailDataThread = new GetStationDetailDataThread(
					this, client, getHost(), get);

			stationDetailDataThread.start();
		}

		// Runs right after the threads start, before any result arrives; it also records the
		// station's index in the list.
		currentLineInfo.setCurrentStation(stationName);
	}

	private void getMStationDetail(String stationName) {

		// Resets the counter and replaces both sets before any thread starts, so the count matches
		// the requests started below and the sets begin empty.
		getMapThreadCount = 0;
		leaveForStations = new HashSet<String>();
		stoppedStations = new HashSet<String>();

		List<String> stations = currentLineInfo.getCurrentLineStationList();

		int index = stations.indexOf(stationName);

		// When the station is the last one, index steps back one so that index + 1 stays inside
		// the list; the first request is for the station after the chosen one.
		if (index + 1 >= stations.size())
			index = index - 1;
		stationName = stations.get(index + 1);

		// 先算出要启动的线程数，每隔4站请求一次
		int tmp = index;
		// Counts the requests the loop below will start: one, plus one per 4-step jump while the
		// value stays at or above 6. For index 13: 9 gives 1, then 5 gives 2, then stop.
		do {
			tmp = tmp - 4;
			getMapThreadCount++;
		} while (tmp >= 6);

		// Continuing the example, this requests station 14, then index 9, then stops when index
		// drops to 5. That is 2 requests, matching the count.
		do {
			String requestBody = currentLineInfo.getStationsForm().get(
					stationName);

			String urlString = "http://" + getHostName() + getHtmlPathName()
					+ requestBody;

			HttpGet get = new HttpGet(urlString);

			GetStationDetailDataThread stationDetailDataThread = new GetStationDetailDataThread(
					this, client, getHost(), get);

			stationDetailDataThread.start();

			index = index - 4;

			if (index < 6)
				break;
			stationName = stations.get(index);

		} while (true);

	}

	/**
	 * Synchronized so concurrent detail threads cannot lose a decrement. The message is sent only
	 * when the count reaches exactly 0.
	 */
	public synchronized void decreaseThreadCount() {
		getMapThreadCount--;
		if (getMapThreadCount == 0)
			stationMapDetailParseEnded();
	}

	/**
	 * 拼装出请求字符串
	 */
	private String createRequestUrlString(String actionString) {
		return "http://" + getHostName() + getHtmlPathName() + actionString;
	}

	/**
	 * Second stage of the picture flow: the request string produced by the parse is fetched on a
	 * new thread. Any exception while building or starting it is reported as GET_DATA_ERROR.
	 */
	public void stationPictureDetailParseEnded(String postRequestString) {
		try {

			String urlString = createRequestUrlString(postRequestString);
			HttpGet get = new HttpGet(urlString);
			GetPictureDataThread stationDetailThread = new GetPictureDataThread(
					this, client, getHost(), get);
			stationDetailThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			getHtmlDataError();
		}

	}

	/**
	 * Stores the station list and forms before messaging, so the Handler can read them from
	 * currentLineInfo.
	 */
	public void stationListParseEnded(Map<String, String> stationsForm,
			List<String> stationList) {
		currentLineInfo.setCurrentLineStationList(stationList);
		currentLineInfo.setStationsForm(stationsForm);
		Message msg = mHandler
				.obtainMessage(LineInfoGetConstant.STATION_LIST_PARSE_ENDED);
		mHandler.sendMessage(msg);
	}

	private HttpHost getHost() {
		return currentLineInfo.getScanType() == LineInfoGetConstant.MAP ? mapHost
				: pictureHost;
	}

	/**
	 * 首先得到公交线路的阐述信息,这是一个异步的方法。 得到后通过Handler发生消息。
	 */
	public void getBusLineData(int lineNum, int scanType) {

		currentLineInfo = new BusLineInfo();
		currentLineInfo.setLineNum(lineNum);
		currentLineInfo.setScanType(scanType);
		currentLineInfo.setLineType(LineInfoGetConstant.DIRECTION);

		String requestBody = createRequestBody(lineNum);
		String urlString = "http://" + getHostName() + getHtmlPathName()
				+ requestBody;

		HttpGet get = new HttpGet(urlString);

		// 产生一个线程去访问服务器
		GetDirectionDataThread directionDataThread = new GetDirectionDataThread(
				this, client, getHost(), get);
		directionDataThread.start();
	}

	/**
	 * 得到公交车的站点信息。 该方法是一个异步方法
	 * 
	 * @param lineType
	 *            当前要获取站点信息的线路（单向还是回程）
	 */

	public void getLineStationsData(int lineType) {
		// Stores the chosen direction first; getCurrentLineName and getReverseLineInfo read it
		// later.
		currentLineInfo.setLineType(lineType);

		Iterator<String> it = currentLineInfo.getLineTypeForms().keySet()
				.iterator();
		int count = 0;
		String actionString = null;
		// lineType is a position in the iteration order of lineTypeForms' keys. For example, 1
		// skips one key and takes the second. If no key exists at that position, actionString
		// stays null.
		while (count < lineType && it.hasNext()) {
			it.next();
			count++;
		}

		if (it.hasNext()) {
			actionString = it.next();
		}

		// 开启线程进行服务器访问
		GetStationListDataThread stationListDataThread = new GetStationListDataThread(
				this, client, getHost(), new HttpGet(
						createRequestUrlString(actionString)));
		stationListDataThread.start();
	}

	/**
	 * 关于当前要访问的线路的一些信息
	 * @param lineTypes 所访问该线路的名字队列，
	 * @param lineTypeForms
	 */
	public void lineTypesParseEnded(List<String> lineTypes,
			Map<String, String> lineTypeForms) {

		// A null map marks a failed parse. It sends NONE_PATH and leaves currentLineInfo untouched.
		if (lineTypeForms == null) {
			// 如果获取线路失败
			Message msg = mHandler
					.obtainMessage(BusActivity.NONE_PATH);
			mHandler.sendMessage(msg);
		} else {
			// 如果获取线路成功
			currentLineInfo.setLineTypeNames(lineTypes);
			currentLineInfo.setLineTypeForms(lineTypeForms);

			Message msg = mHandler
					.obtainMessage(LineInfoGetConstant.LINE_TYPES_PARSE_ENDED);
			mHandler.sendMessage(msg);
		}

	}

	/**
	 * Synchronized because several MAP detail results can arrive at once.
	 */
	public synchronized void findLeaveForStationBus(String stationName) {
		leaveForStations.add(stationName);
	}

	public synchronized void findStopStationBus(String stationName) {
		stoppedStations.add(stationName);
	}

	/**
	 * Uses lineType as an index into the direction names; returns null until lineTypesParseEnded
	 * has stored them.
	 */
	public String getCurrentLineName() {
		String name = null;
		List<String> names = currentLineInfo.getLineTypeNames();

		if (names != null) {
			int index = currentLineInfo.getLineType();
			name = names.get(index);
		}

		return name;
	}

	public String getCurrentLineReverseName() {
		String name = null;
		List<String> names = currentLineInfo.getLineTypeNames();

		if (names != null) {
			int index = currentLineInfo.getLineType();
			// Toggles DIRECTION and REVERSE. If there is only one name and the line type is
			// DIRECTION, the REVERSE index is past the end and get throws.
			index = index == LineInfoGetConstant.DIRECTION ? LineInfoGetConstant.REVERSE
					: LineInfoGetConstant.DIRECTION;
			name = names.get(index);
		}

		return name;
	}

	/**
	 * Reloads the station stored by the last getStationDetails call.
	 */
	public void getCurrentStationDetail() {
		this.getStationDetails(currentLineInfo.getCurrentStation());
	}

	/**
	 * With a single direction name the UI gets NO_REVERSE_LINE; otherwise the direction flips and
	 * the station list is reloaded.
	 */
	public void getReverseLineInfo() {

		if (currentLineInfo.getLineTypeNames().size() == 1) {
			Message message = mHandler
					.obtainMessage(LineInfoGetConstant.NO_REVERSE_LINE);
			mHandler.sendMessage(message);
		} else {
			int lineType = LineInfoGetConstant.REVERSE == currentLineInfo.getLineType() ? LineInfoGetConstant.DIRECTION
					: LineInfoGetConstant.REVERSE;
			getLineStationsData(lineType);
		}

	}

	/**
	 * 从服务器段获取数据完毕后的处理方式 这个方法将驱动LineDirectionParser的工作
	 */
	@Override
	public void getLineDirectionDataEnded(String htmlData) {

		// A null from the worker thread means the request or body read failed.
		if (htmlData == null) {
			getHtmlDataError();
		} else {
			new LineDirectionParser(this, htmlData, currentLineInfo.getLineNum())
					.parse();
		}

	}

	/**
	 * Sends GET_DATA_ERROR to the Handler.
	 */
	private void getHtmlDataError() {
		Message message = mHandler.obtainMessage(LineInfoGetConstant.GET_DATA_ERROR);
		mHandler.sendMessage(message);
	}

	@Override
	public void getStationListDataEnded(String htmlData) {

		if (htmlData == null) {
			getHtmlDataError();
		} else {
			new StationListParser(this, htmlData).parse();
		}

	}

	@Override
	public void getPictureDataEnded(Bitmap pictureData) {
		Message msg = mHandler
				.obtainMessage(LineInfoGetConstant.STATION_PICTURE_DETAIL_PARSE_ENDED);

		Bundle bundle = new Bundle();
		bundle.putParcelable(LineInfoGetConstant.BUS_DETAIL_PIC, pictureData);
		msg.setData(bundle);

		mHandler.sendMessage(msg);

	}

	@Override
	public synchronized void getStationDetailDataEnded(String htmlData) {
		if (htmlData == null) {
			getHtmlDataError();
		} else {

			if (currentLineInfo.getScanType() == LineInfoGetConstant.MAP) {

				StationMDetailParser mapParse = new StationMDetailParser(this,
						htmlData);
				mapParse.parse();

			} else {

				StationPDetailParser pictureParse = new StationPDetailParser(this,
						htmlData);
				pictureParse.parse();

			}
		}

	}

	/**
	 * Reached only from decreaseThreadCount when the last MAP request is counted down.
	 */
	private void stationMapDetailParseEnded() {
		Message msg = mHandler
				.obtainMessage(LineInfoGetConstant.STATION_MAP_DETAIL_PARSE_ENDED);
		mHandler.sendMessage(msg);
	}
}
