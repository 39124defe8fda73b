package com.jalralix.businfoget;

import android.graphics.Bitmap;

/**
 * Server回信息的代理接口
 * 
 */
public interface DataGetDelegate {
	
	/**
	 * 获得公交路线信息
	 * @param htmlData
	 */
	public void getLineDirectionDataEnded(String htmlData);
	
	/**
	 * 获得针对station的信息
	 * @param htmlData 站点信息
	 */
	public void getStationListDataEnded(String htmlData);
	
	/**
	 * 获得针对station详情的信息
	 * @param htmlData  站点信息
	 */
	public void getStationDetailDataEnded(String htmlData);
	
	/**
	 * 获得station图片信息
	 * @param pictureData 站点图片信息
	 */
	public void getPictureDataEnded(Bitmap pictureData);
}
