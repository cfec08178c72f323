/*
 * Shows one marker that starts at a fixed coordinate and draws each item's title above its
 * position. A tap on the map is reported to the OnTapListener and also moves the marker to the
 * tapped point, but only once a listener is registered. Item taps go to a(OverlayItem) and then to
 * the listener. moveSelectedItem moves the marker with no tap.
 */
package com.valvalix.lbs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.ItemizedOverlay;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;
import com.tencent.tencentmap.mapsdk.map.Projection;

import java.util.ArrayList;
import java.util.List;

public class MapOverlay extends ItemizedOverlay<OverlayItem>
{
	/**
	 * Backing list read through a() and a(int). Nothing here adds to it after the constructor, so
	 * it holds only selectedItem.
	 */
	private List<OverlayItem> items = new ArrayList();
	private OnTapListener listener = null;
	private OverlayItem selectedItem;
	
	/**
	 * Starting marker position in degrees. It is scaled by 1e6 and truncated to int when the
	 * GeoPoint is built.
	 */
	private double latitude = 39.911766;
	private double longitude = 116.305456;
	
	public MapOverlay(Drawable drawable, Context context)
	{
		super(boundCenterBottom(drawable));
		
		GeoPoint point = new GeoPoint((int)(latitude * 1e6), (int)(longitude * 1e6));
		selectedItem = new OverlayItem(point, "1", "已选中第一个点");
		selectedItem.a(false);
		items.add(selectedItem);
		b();
	}

	public int a() 
	{
		return items.size();
	}

	protected OverlayItem a(int i) 
	{
		return items.get(i);
	}

	public void a(Canvas canvas, MapView mapView)
	{
		Projection projection = mapView.getProjection();
		// Titles come from c(index) and are drawn in black at size 15, 25 px above each projected
		// point, before super.a runs.
		for (int index = a() - 1; index >= 0; index--)
		{
			OverlayItem overLayItem = c(index);
			String sTitle = overLayItem.c();
			
			Point point = projection.a(overLayItem.d(), null);
			Paint paintText = new Paint();
			paintText.setColor(Color.BLACK);
			paintText.setTextSize(15);
			canvas.drawText(sTitle, point.x, point.y - 25, paintText);
		}
		super.a(canvas, mapView);
	}
	
	public void a(GeoPoint geoPoint) 
	{
		super.a(geoPoint);
		// The marker follows taps only while a listener is set. Without one, a tap reaches only
		// super.a.
		if(listener != null)
		{
			listener.onMapTap(geoPoint);
			selectedItem.a(geoPoint);
		}
	}
	
	public void setOnTapListener(OnTapListener listener)
	{
		this.listener = listener;
	}
	
	public void moveSelectedItem(GeoPoint point)
	{
		selectedItem.a(point);
	}

	/**
	 * The item goes to a(OverlayItem) and then to the listener with its index. The method returns
	 * true even when no listener is set.
	 */
	protected boolean e(int i) 
	{
		OverlayItem item = items.get(i);
		a(item);
		
		if(listener != null)
		{
			listener.onItemTap(item, i);
		}
		return true;
	}
}
