package com.jalralix.listeners;

import android.view.View;

import com.jalralix.activity.R;
import com.jalralix.activity.ScanVideoActivity;

/**
 * 宁波市各个区的列表，响应的点击事件后台动作。 
 */
public class GetRegionDetailListListener implements View.OnClickListener{
	ScanVideoActivity  parentActivity;
	
	public GetRegionDetailListListener(ScanVideoActivity activity){
		this.parentActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// An id matching no case leaves regionNum at 0, and 0 is still passed to getRegionInfo.
		int regionNum = 0;
		parentActivity.showPromptDialog();
	    // The numbers come from this mapping, not from button order. For example, ninghai is 8 and
	    // yuyao is 5.
	    switch (v.getId()){
	    case R.id.haishu:
	    	regionNum = 1;
	    	break;
	    case R.id.jiangdong:
	    	regionNum = 2;
	    	break;
	    case R.id.jiangbei:
	    	regionNum = 3;
	    	break;
	    case R.id.yinzhou:
	    	regionNum =4;
	    	break;
	    case R.id.ninghai:
	    	regionNum = 8;
	    	break;
	    case R.id.yuyao:
	    	regionNum = 5;
	    	break;
	    case R.id.fenghua:
	    	regionNum = 11;
	    	break;
	    case R.id.beilun:
	    	regionNum =10;
	    	break;
	    case R.id.cixi:
	    	regionNum =  6;
	    	break;
	    case R.id.zhenhai:
	    	regionNum = 7;
	    	break;		
	    case R.id.xiangshan:
	    	regionNum = 9;
	    	break;
	    }
	    parentActivity.getRegionInfo(regionNum);
	}

}
