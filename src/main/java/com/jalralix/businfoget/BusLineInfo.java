/*
 * Holds the state of the bus line being queried: scan type, selected direction, direction names
 * with their request strings, the station list with per-station request strings, and the current
 * station. BusInfoGetImp fills it stage by stage, so fields belonging to later stages stay null
 * until those stages run.
 */
package com.jalralix.businfoget;

import java.util.List;
import java.util.Map;

/**
 * 当前正在查所的公交线路信息
 *
 */
public class BusLineInfo {

	//当前访问的时什么类型的数据
	private int lineType;
	
	//当前采用的那一张扫描方式
	private int scanType;
	
	//两个方向的线路名字
	private List<String> lineTypeNames;
	
	//两个方向的线路的访问web address
	private Map<String,String> lineTypeForms;			
	
	//当前的线路的公交车地址
	private List<String> currentLineStationList;	
	
	//当前的线路的公交信息的Form
	private Map<String,String> stationsForm;
	
	//当前的公交的线路号
	private int lineNum;
	
	/**
	 * 当前正在获取信息的公交站名
	 */
	private String currentStationName;
	
	/**
	 * 当前正在获取信息的公交站的索引
	 */
	private int currentStationIndex;

	/**
	 * 获得当前线路的url请求字符串
	 */
	public String getCurrentLineForm() {
		//获取当前的请求名字
		String currentLineName = lineTypeNames.get(lineType);
		
		// Maps the name at position lineType to its request string; for example, lineType 1 reads
		// the second name's form.
		return lineTypeForms.get(currentLineName);
	}
	
	/**
	 * 获得当前线路的相反方向的请求字符串
	 */
	public String getReverseLineForm() {
		
		// Changes lineType itself, so later calls see the flipped direction. With one name,
		// lineType is unchanged and the current form is returned.
		if(lineTypeNames.size() > 1)		//防止只有单向通行的公交路线
			lineType = lineType == LineInfoGetConstant.REVERSE ? LineInfoGetConstant.DIRECTION
					: LineInfoGetConstant.REVERSE;
		return getCurrentLineForm();
	}
	
	
	public int getLineType() {
		return lineType;
	}

	public void setLineType(int lineRow) {
		this.lineType = lineRow;
	}


	public int getScanType() {
		return scanType;
	}


	public void setScanType(int scanType) {
		this.scanType = scanType;
	}

	public Map<String, String> getLineTypeForms() {
		return lineTypeForms;
	}


	public void setLineTypeForms(Map<String, String> lineForms) {
		this.lineTypeForms = lineForms;
	}

	public String getCurrentStation() {
		return currentStationName;
	}

	public void setCurrentStation(String currentStationName) {
		
		// Needs the station list to be set first; a name not in the list gives index -1.
		this.currentStationIndex = currentLineStationList.indexOf(currentStationName);
		this.currentStationName = currentStationName;
	}

	public int getCurrentStationIndex() {
		return currentStationIndex;
	}

	public List<String> getCurrentLineStationList() {
		return currentLineStationList;
	}


	public void setCurrentLineStationList(List<String> currentLineStationList) {
		this.currentLineStationList = currentLineStationList;
	}


	public Map<String, String> getStationsForm() {
		return stationsForm;
	}


	public void setStationsForm(Map<String, String> stationsForm) {
		this.stationsForm = stationsForm;
	}


	public int getLineNum() {
		return lineNum;
	}


	public void setLineNum(int lineNum) {
		this.lineNum = lineNum;
	}


	public List<String> getLineTypeNames() {
		return lineTypeNames;
	}


	public void setLineTypeNames(List<String> lineTypeNames) {
		this.lineTypeNames = lineTypeNames;
	}


	public void changeScanType() {
		// Toggles between MAP and PICTURE. Any other value becomes MAP.
		scanType = scanType == LineInfoGetConstant.MAP ? LineInfoGetConstant.PICTURE
				: LineInfoGetConstant.MAP;
	}
}
