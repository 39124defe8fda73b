/*
 * Gives the five MKSearchListener callbacks below empty bodies, so a subclass overrides only the
 * results it handles. Any result it does not override is dropped without notice.
 */
package com.jalralix.util;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;

/**
 * 搜索监听的基类，各回调为空实现，子类只需覆盖关心的结果
 */
public abstract class abstractMKSearch implements MKSearchListener {

	@Override
	public void onGetAddrResult(MKAddrInfo result, int iError) {
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult result, int iError) {
	}

	@Override
	public void onGetPoiResult(MKPoiResult result, int type, int iError) {
	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
	}
}
