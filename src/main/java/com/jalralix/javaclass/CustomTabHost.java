/*
 * Tab host that slides the old and new tab views across the full screen width on every tab change.
 * The width is read once in the constructor to build four 500 ms animations. Callers pick the
 * direction of the next switch by setting isback or istraffic before calling setCurrentTab; each
 * flag clears itself once used.
 */
package com.jalralix.javaclass;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TabHost;

public class CustomTabHost extends TabHost {
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	private int device_x;
	private boolean isback = false;
	private boolean istraffic = false;

	public CustomTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources mResources = this.getResources();
		DisplayMetrics mDisplayMetrics = mResources.getDisplayMetrics();
		device_x = mDisplayMetrics.widthPixels;
		initAnimation();

	}

	private void initAnimation() {
		// Offsets are absolute pixels: on a 1080-pixel-wide screen this moves the view from x 0 to
		// 1080, fully off the right edge; y stays at 1.
		slideRightOut = new TranslateAnimation(0, device_x, 1, 1);
		slideRightOut.setDuration(500);
		slideLeftIn = new TranslateAnimation(-device_x, 0, 1, 1);
		slideLeftIn.setDuration(500);
		slideRightIn = new TranslateAnimation(device_x, 0, 1, 1);
		slideRightIn.setDuration(500);
		slideLeftOut = new TranslateAnimation(0, -device_x, 1, 1);
		slideLeftOut.setDuration(500);
	}

	public boolean isIstraffic() {
		return istraffic;
	}

	public void setIstraffic(boolean istraffic) {
		this.istraffic = istraffic;
	}

	public boolean isIsback() {
		return isback;
	}

	public void setIsback(boolean isback) {
		this.isback = isback;
	}

	@Override
	public void setCurrentTab(int index) {

		if (getCurrentView() != null) {
			if (!isback)
			{
				// With both flags false, the old view leaves to the right and the new one enters
				// from the left.
				if (!istraffic) {
					getCurrentView().startAnimation(slideRightOut);
					super.setCurrentTab(index);
					getCurrentView().startAnimation(slideLeftIn);
				} else if (istraffic ) {
					getCurrentView().startAnimation(slideLeftOut);
					super.setCurrentTab(index);
					getCurrentView().startAnimation(slideRightIn);
					istraffic = false;
				}

			}
			// isback wins over istraffic: when set, the branch above is skipped, istraffic is left
			// as it was, and the reverse slide runs.
			if (isback) {
				getCurrentView().startAnimation(slideLeftOut);
				super.setCurrentTab(index);
				getCurrentView().startAnimation(slideRightIn);
				isback = false;
			}
		} else {
			super.setCurrentTab(index);
		}

	}

}
