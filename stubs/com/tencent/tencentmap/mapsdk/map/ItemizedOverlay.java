// Stand-in for the Tencent map SDK v1 ItemizedOverlay (device map, not served), under the short
// member names the app calls. Items are read live from a()/a(int).
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> {
	private final Drawable marker;
	private Item focus;

	public ItemizedOverlay(Drawable defaultMarker) {
		marker = defaultMarker;
	}

	/** Bounds the drawable so that its bottom centre sits on the point. */
	protected static Drawable boundCenterBottom(Drawable d) {
		int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
		d.setBounds(-w / 2, -h, w - w / 2, 0);
		return d;
	}

	/** size */
	public abstract int a();

	/** createItem */
	protected abstract Item a(int i);

	/** populate */
	protected void b() {
	}

	/** getItem */
	public Item c(int i) {
		return a(i);
	}

	/** setFocus */
	public void a(Item item) {
		focus = item;
	}

	public Item getFocus() {
		return focus;
	}

	/** draw: the markers at their points. */
	public void a(Canvas canvas, MapView mapView) {
		// Items are fetched through a() and c(i) on every draw, because populate b() caches
		// nothing here, unlike the SDK's populate.
		for (int i = 0; i < a(); i++) {
			Point p = mapView.getProjection().a(c(i).d(), null);
			canvas.save();
			canvas.translate(p.x, p.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	/** onEmptyTap */
	public void a(GeoPoint point) {
		focus = null;
	}

	/** onTap(index) */
	protected boolean e(int i) {
		a(c(i));
		return true;
	}

	/** A tap at (x, y) on the map: the topmost marker hit gets e(index), else an empty tap. */
	boolean tap(int x, int y, MapView mapView) {
		for (int i = a() - 1; i >= 0; i--) {
			Point p = mapView.getProjection().a(c(i).d(), null);
			Rect r = new Rect(marker.getBounds());
			r.offset(p.x, p.y);
			r.inset(-20, -20);
			if (r.contains(x, y))
				return e(i);
		}
		a(mapView.getProjection().fromPixels(x, y));
		return false;
	}
}
