// Stand-in for the Baidu SDK class MapView, written for this app's calls. A renderer stand-in: it
// keeps the centre, zoom, traffic flag and overlays, draws a plain background (tinted when traffic
// is on) with its overlays on top, and hands a tap to the overlay item under it. Projection: pixels
// per degree = 256 * 2^zoom / 360 on both axes, the centre in the middle of the view, latitude
// growing upwards.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private static final int MAP_COLOR = Color.rgb(0xF2, 0xEF, 0xE9);
	private static final int TRAFFIC_COLOR = Color.rgb(0xE3, 0xF1, 0xDF);

	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private GeoPoint center = new GeoPoint(0, 0);
	private float zoom = 12f;
	private boolean traffic;
	private boolean clickEnabled = true;
	private MKMapViewListener mapViewListener;
	private MKMapStatusChangeListener statusListener;

	/** The popup shown by a PopupOverlay: its frame (a child of this view), point and offset. */
	private View popupFrame;
	private GeoPoint popupPoint;
	private int popupOffset;

	private float downX;
	private float downY;
	private boolean tapCandidate;

	public MapView(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	public void setTraffic(boolean traffic) {
		this.traffic = traffic;
		invalidate();
	}

	public boolean isTraffic() {
		return traffic;
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		mapViewListener = listener;
	}

	public void regMapStatusChangeListener(MKMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public float getZoomLevel() {
		return zoom;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public void setDoubleClickZooming(boolean enabled) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		mapViewListener = null;
		statusListener = null;
		hidePopup();
	}

	/** The view pixel at which point p is drawn (x right, y down). */
	public Point toPixels(GeoPoint p) {
		double pixelsPerDegree = 256.0 * Math.pow(2, zoom) / 360.0;
		double dx = (p.getLongitudeE6() - center.getLongitudeE6()) / 1E6 * pixelsPerDegree;
		double dy = (p.getLatitudeE6() - center.getLatitudeE6()) / 1E6 * pixelsPerDegree;
		return new Point((int) Math.round(getWidth() / 2.0 + dx),
				(int) Math.round(getHeight() / 2.0 - dy));
	}

	/** Pixels that a distance of metres covers at the current zoom (near the centre). */
	float metresToPixels(float metres) {
		double pixelsPerDegree = 256.0 * Math.pow(2, zoom) / 360.0;
		return (float) (metres / 111320.0 * pixelsPerDegree);
	}

	// ---- state changes made through MapController ----

	void changeZoom(float newZoom) {
		zoom = newZoom;
		mapChanged();
	}

	void changeCenter(GeoPoint newCenter, boolean animated) {
		if (newCenter == null) {
			return;
		}
		center = newCenter;
		mapChanged();
		if (mapViewListener != null) {
			if (animated) {
				mapViewListener.onMapAnimationFinish();
			} else {
				mapViewListener.onMapMoveFinish();
			}
		}
	}

	void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	private void mapChanged() {
		if (popupFrame != null) {
			requestLayout();
		}
		invalidate();
		if (statusListener != null) {
			statusListener.onMapStatusChange(new MKMapStatus(zoom));
		}
	}

	// ---- popup (PopupOverlay) ----

	void showPopup(View content, GeoPoint point, int yOffset, final PopupOverlay owner) {
		hidePopup();
		if (content.getParent() instanceof ViewGroup) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		FrameLayout frame = new FrameLayout(getContext());
		frame.addView(content, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				owner.clicked(0);
			}
		});
		popupFrame = frame;
		popupPoint = point;
		popupOffset = yOffset;
		addView(frame, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
	}

	/** Removes the popup shown, if any. */
	private void hidePopup() {
		if (popupFrame != null) {
			View frame = popupFrame;
			popupFrame = null;
			popupPoint = null;
			if (frame instanceof ViewGroup) {
				((ViewGroup) frame).removeAllViews();
			}
			removeView(frame);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (popupFrame != null && popupPoint != null) {
			// Centred above the point, its bottom edge yOffset pixels above it.
			Point p = toPixels(popupPoint);
			int w = popupFrame.getMeasuredWidth();
			int h = popupFrame.getMeasuredHeight();
			int l = p.x - w / 2;
			int t = p.y - popupOffset - h;
			popupFrame.layout(l, t, l + w, t + h);
		}
	}

	// ---- drawing and touch ----

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(traffic ? TRAFFIC_COLOR : MAP_COLOR);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			if (overlay != null) {
				overlay.draw(canvas, this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			tapCandidate = true;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (tapCandidate && movedTooFar(event)) {
				tapCandidate = false;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (tapCandidate && !movedTooFar(event) && clickEnabled) {
				dispatchTap(event.getX(), event.getY());
			}
			tapCandidate = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			tapCandidate = false;
			return true;
		default:
			return true;
		}
	}

	private boolean movedTooFar(MotionEvent event) {
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		return Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop;
	}

	/** Offers the tap to the overlays from the topmost down, until one takes it. */
	private void dispatchTap(float x, float y) {
		List<Overlay> snapshot = new ArrayList<Overlay>(overlays);
		for (int i = snapshot.size() - 1; i >= 0; i--) {
			Overlay overlay = snapshot.get(i);
			if (overlay != null && overlay.tap(this, x, y)) {
				return;
			}
		}
	}
}
