// Stand-in for the Tencent map SDK v1 MapView (device map, not served): a plain View holding its
// overlays, controller and projection; draws the overlays and passes taps on to them.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private final List<ItemizedOverlay<?>> overlays = new ArrayList<ItemizedOverlay<?>>();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public List<ItemizedOverlay<?>> getOverlays() {
		return overlays;
	}

	public boolean addOverlay(ItemizedOverlay<?> overlay) {
		return !overlays.contains(overlay) && overlays.add(overlay);
	}

	public boolean removeOverlay(ItemizedOverlay<?> overlay) {
		return overlays.remove(overlay);
	}

	public void refreshMap() {
		invalidate();
	}

	/**
	 * These are empty here, whereas the SDK's MapView uses these calls for its rendering
	 * lifecycle.
	 */
	public void onResume() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (ItemizedOverlay<?> o : overlays)
			o.a(canvas, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only taps are handled, so dragging and pinching neither pan nor zoom the map here,
		// unlike the SDK.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			for (int i = overlays.size() - 1; i >= 0; i--)
				if (overlays.get(i).tap((int) event.getX(), (int) event.getY(), this))
					break;
			invalidate();
		}
		return true;
	}
}
