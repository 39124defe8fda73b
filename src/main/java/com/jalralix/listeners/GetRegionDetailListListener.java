/*
 * Maps a tapped region button to its region number from VideoInfoGetConstant and asks the
 * scan-video screen to load that region's info, showing a waiting prompt first.
 */
package com.jalralix.listeners;

import android.view.View;

import com.jalralix.activity.R;
import com.jalralix.activity.ScanVideoActivity;
import com.jalralix.vinfoget.VideoInfoGetConstant;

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
		// Stays 0 when the clicked view's id matches no case, and that 0 is still passed to
		// getRegionInfo after the prompt is shown.
		int regionNum = 0;
		parentActivity.showPromptDialog();
	    // One listener instance can serve every region button, since the view id alone picks the
	    // region.
	    switch (v.getId()){
	    case R.id.haishu:
	    	regionNum = VideoInfoGetConstant.HAI_SHU;
	    	break;
	    case R.id.jiangdong:
	    	regionNum = VideoInfoGetConstant.JIANG_DONG;
	    	break;
	    case R.id.jiangbei:
	    	regionNum = VideoInfoGetConstant.JIANG_BEI;
	    	break;
	    case R.id.yinzhou:
	    	regionNum = VideoInfoGetConstant.YIN_ZHOU;
	    	break;
	    case R.id.ninghai:
	    	regionNum = VideoInfoGetConstant.NING_HAI;
	    	break;
	    case R.id.yuyao:
	    	regionNum = VideoInfoGetConstant.YU_YAO;
	    	break;
	    case R.id.fenghua:
	    	regionNum = VideoInfoGetConstant.FENG_HUA;
	    	break;
	    case R.id.beilun:
	    	regionNum = VideoInfoGetConstant.BEI_LUN;
	    	break;
	    case R.id.cixi:
	    	regionNum = VideoInfoGetConstant.CI_XI;
	    	break;
	    case R.id.zhenhai:
	    	regionNum = VideoInfoGetConstant.ZHEN_HAI;
	    	break;		
	    case R.id.xiangshan:
	    	regionNum = VideoInfoGetConstant.XIANG_SHAN;
	    	break;
	    }
	    parentActivity.getRegionInfo(regionNum);
	}

}
