// Stand-in for the Baidu SDK interface PopupClickListener, written for this app's calls.
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
