/*
 * Shows venues as overlay items around a centre icon, which starts at the user's position and can
 * be moved. It can also show the focused venue's address as a popup. Flags shape behaviour:
 * tapEnabled gates all tap handling, followTap moves the centre to each tapped point or item,
 * centerVisible hides the icon, and empty suppresses all drawing. setVenues replaces the items and
 * sets empty.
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
import com.valvalix.BaseApplication;
import com.valvalix.R;
import com.valvalix.entity.People;
import com.valvalix.entity.VenueInfo;

import java.util.ArrayList;
import java.util.List;

public class VenueMapOverlay extends ItemizedOverlay<OverlayItem>
{
	private List<OverlayItem> items = new ArrayList();
	private OnTapListener listener = null;
	private Drawable icon; 
	/**
	 * Set in the constructor by the same rule as the people overlay's self position: a manual
	 * People location if there is one, otherwise the application's coordinates. It is replaced by
	 * setCenter.
	 */
	GeoPoint center;
	/**
	 * True after setVenues receives a null or empty list. Until venues are set again, nothing is
	 * drawn, not even the centre icon.
	 */
	boolean empty = false;
	boolean followTap = false;
	boolean tapEnabled = true;
	boolean showPopup = true;
	boolean centerVisible = true;
	private float density;
	BaseApplication app;
	private int iconSize;
	private Paint paint;
	
	public VenueMapOverlay(Drawable drawable, Context context)
	{
		super(boundCenterBottom(drawable));
		
		density = context.getResources().getDisplayMetrics().density;
		app = BaseApplication.app;
		icon = context.getResources().getDrawable(R.drawable.me2);
		
		People selfPerson = app.getDataManager().findPeople(app.getAccount());
		center = null;
		if(selfPerson != null)
		{
			if(selfPerson.isManualLoc)
			{
				center = new GeoPoint((int)(selfPerson.latitude * 1e6), (int)(selfPerson.longitude * 1e6));
			}else
			{
				center = new GeoPoint((int)(app.latitude * 1e6), (int)(app.longitude * 1e6));
			}
		}else
		{
			center = new GeoPoint((int)(app.latitude * 1e6), (int)(app.longitude * 1e6));
		}
		
		// Centre icon side length: 40 dp.
		iconSize = (int)(40 * density);
		paint = new Paint();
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
		if(empty == false)
		{
			Projection projection = mapView.getProjection();
		
			Point point = projection.a(center, null);

			paint.setStrokeWidth(3);
			paint.setColor(Color.RED);
			if(centerVisible)
			{
				// The centre icon is centred on its point.
				icon.setBounds(point.x - iconSize / 2, point.y - iconSize / 2, point.x + iconSize / 2, point.y + iconSize / 2);
				icon.draw(canvas);
			}
			// The popup text is drawn after super.a, so it lands over anything that call draws on
			// the canvas.
			super.a(canvas, mapView);
			OverlayItem focus = getFocus();
			if(showPopup && focus != null)
			{
				point = projection.a(focus.d(), null);
				paint.setTextSize(15 * density);
				// The text uses the red paint set above. It starts at the item's x and iconSize
				// above its point, which is 80 px at density 2.
				canvas.drawText(focus.getSnippet(), point.x, point.y - iconSize, paint);
			}
		}
	}
	
	public void a(GeoPoint geoPoint) 
	{
		// While disabled, map taps are ignored entirely, including super.a.
		if(!tapEnabled)
		{
			return;
		}
		super.a(geoPoint);
		if(listener != null)
		{
			listener.onMapTap(geoPoint);
		}
		if(followTap)
		{
			// The centre jumps to the tapped map point.
			setCenter(geoPoint);
		}
	}
	
	public void setOnTapListener(OnTapListener listener)
	{
		this.listener = listener;
	}
	
	protected boolean e(int i) 
	{
		if(!tapEnabled)
		{
			// While disabled, item taps return false and the item never reaches a(OverlayItem) or
			// the listener.
			return false;
		}
		OverlayItem item = items.get(i);
		a(item);
		
		if(listener != null)
		{
			listener.onItemTap(item, i);
		}
		
		if(followTap)
		{
			// The centre jumps to the tapped venue's position.
			setCenter(item.d());
		}
		
		return true;
	}
	
	public void setVenues(List<VenueInfo> list)
	{
		items.clear();
		
		// A null or empty list still leads to b() after the items are cleared, and it turns
		// drawing off.
		if((list == null) || (list.size() == 0))
		{
			empty = true;
			b();
			return;
		}
		
		for(int index = 0; index < list.size(); index++)
		{
			VenueInfo temp = list.get(index);
			GeoPoint point = new GeoPoint((int)(temp.latitude * 1e6), (int)(temp.longitude * 1e6));
			// The venue name is the item title, and its address is the snippet shown in the popup.
			OverlayItem item = new OverlayItem(point, temp.name, temp.address);
			item.a(false);
			items.add(item);
		}
		
		// Resetting empty lets drawing resume after an earlier empty list.
		empty = false;
		b();
	}
	
	public void setCenter(GeoPoint center)
	{
		this.center = center;
	}
	
	public void setFollowTap(boolean follow)
	{
		followTap = follow;
	}
	
	public void setTapEnabled(boolean enabled)
	{
		tapEnabled = enabled;
	}
	
	public void setShowPopup(boolean show)
	{
		showPopup = show;
	}
	
	public void setCenterVisible(boolean visible)
	{
		centerVisible = visible;
	}
}
