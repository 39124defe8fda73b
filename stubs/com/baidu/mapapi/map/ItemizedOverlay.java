// Stand-in for the Baidu SDK class ItemizedOverlay, written for this app's calls: a list of
// OverlayItems each drawn with the overlay's marker, centred horizontally on the item's point with
// its bottom edge on the point. A tap inside an item's marker reaches onTap(index) of the topmost
// such item.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
	/** Marker size used when the drawable has no intrinsic size. */
	private static final int DEFAULT_MARKER_SIZE = 24;

	private final Drawable marker;
	private final List<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
	}

	public void addItem(T item) {
		items.add(item);
	}

	public void addItem(List<T> list) {
		items.addAll(list);
	}

	public T getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	/** Called when item index is tapped; true when handled. */
	protected boolean onTap(int index) {
		return false;
	}

	/** The marker's bounds for an item at view pixel p. */
	private Rect markerBounds(Point p) {
		int w = DEFAULT_MARKER_SIZE;
		int h = DEFAULT_MARKER_SIZE;
		if (marker != null && marker.getIntrinsicWidth() > 0 && marker.getIntrinsicHeight() > 0) {
			w = marker.getIntrinsicWidth();
			h = marker.getIntrinsicHeight();
		}
		return new Rect(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
	}

	@Override
	void draw(Canvas canvas, MapView view) {
		if (marker == null) {
			return;
		}
		for (T item : items) {
			if (item == null || item.getPoint() == null) {
				continue;
			}
			marker.setBounds(markerBounds(view.toPixels(item.getPoint())));
			marker.draw(canvas);
		}
	}

	@Override
	boolean tap(MapView view, float x, float y) {
		for (int i = items.size() - 1; i >= 0; i--) {
			T item = items.get(i);
			if (item == null || item.getPoint() == null) {
				continue;
			}
			if (markerBounds(view.toPixels(item.getPoint())).contains((int) x, (int) y)) {
				return onTap(i);
			}
		}
		return false;
	}
}
