/*
 * Draws a map overlay of people: each person gets a gender icon and a name label, the user gets a
 * centred self icon, and the focused item can show its snippet text below its point. setPeople
 * rebuilds the item list from a People list and appends one extra item for the user, so items and
 * people share indexes and the last item is always the user's. The draw method relies on that
 * order. Item taps and map taps go to an optional OnTapListener.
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

import java.util.ArrayList;
import java.util.List;

public class PeopleMapOverlay extends ItemizedOverlay<OverlayItem>
{
	/**
	 * Parallel to people by index, plus one trailing self item when setPeople got a non-null list.
	 */
	private List<OverlayItem> items = new ArrayList();
	private OnTapListener listener = null;
	boolean ready = false;
	List<People> people = null;
	BaseApplication app;
	Context context;
	Drawable maleIcon, femaleIcon;
	private Drawable selfIcon;
	private float density;
	boolean showPopup = true;
	
	public PeopleMapOverlay(Drawable drawable, Context context)
	{
		super(boundCenterBottom(drawable));
		
		density = context.getResources().getDisplayMetrics().density;
		app = BaseApplication.app;
		this.context = context;
		
		maleIcon = context.getResources().getDrawable(R.drawable.male);
		femaleIcon = context.getResources().getDrawable(R.drawable.female);
		selfIcon = context.getResources().getDrawable(R.drawable.me2);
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
		// Icon size in pixels; with density 2 it is 80, so a person icon spans x-40 to x+40 and
		// y-80 to y.
		int height = (int)(40 * density);
		
		// the last item is the user's own position, drawn separately below
		for (int index = 0; index < a() - 1; index++)
		{
			OverlayItem overLayItem = c(index);
			String sTitle = overLayItem.c();
			
			Point point = projection.a(overLayItem.d(), null);
			Paint paintText = new Paint();
			paintText.setStrokeWidth(3);
			paintText.setStyle(Paint.Style.STROKE);
			paintText.setTextSize(15 * density);
			paintText.setFakeBoldText(true);
			paintText.setColor(Color.WHITE);
			// A white stroked pass is drawn first and a black filled pass on top, giving an
			// outlined label; with density 2 it starts 30 px left of the point and 90 px above it.
			canvas.drawText(sTitle, point.x - 15 * density, point.y - height - 5 * density, paintText);
			
			paintText.setStyle(Paint.Style.FILL);
			paintText.setFakeBoldText(false);
			paintText.setColor(Color.BLACK);
			paintText.setAntiAlias(true);
			canvas.drawText(sTitle, point.x - 15 * density, point.y - height - 5 * density, paintText);
			
			// A false gender selects the male icon and true selects the female icon; this indexes
			// people with the item index, so both lists must match.
			if(people.get(index).gender == false)
			{
				maleIcon.setBounds(point.x - height / 2, point.y - height, point.x + height / 2, point.y);
				maleIcon.draw(canvas);
			}else
			{
				femaleIcon.setBounds(point.x - height / 2, point.y - height, point.x + height / 2, point.y);
				femaleIcon.draw(canvas);
			}
		}
		People selfPerson = app.getDataManager().findPeople(app.getAccount());
		GeoPoint selfPoint = null;
		// A manually set location takes priority over the app's current one; without a People
		// record for the account, the app's location is used.
		if(selfPerson != null)
		{
			if(selfPerson.isManualLoc)
			{
				selfPoint = new GeoPoint((int)(selfPerson.latitude * 1e6), (int)(selfPerson.longitude * 1e6));
			}else
			{
				selfPoint = new GeoPoint((int)(app.latitude * 1e6), (int)(app.longitude * 1e6));
			}
		}else
		{
			selfPoint = new GeoPoint((int)(app.latitude * 1e6), (int)(app.longitude * 1e6));
		}
		
		Point point = projection.a(selfPoint, null);
		Paint paint = new Paint();
		paint.setStrokeWidth(3);
		paint.setColor(Color.RED);
		// Unlike person icons, which sit above their point, the self icon is centred on it.
		selfIcon.setBounds(point.x - height / 2, point.y - height / 2, point.x + height / 2, point.y + height / 2);
		selfIcon.draw(canvas);
		OverlayItem focus = getFocus();
		// Only drawn while setShowPopup has not turned it off; the snippet goes 15 dp below the
		// focused point.
		if(showPopup && focus != null)
		{
			point = projection.a(focus.d(), null);
			paint.setColor(Color.BLACK);
			paint.setTextSize(15 * density);
			canvas.drawText(focus.getSnippet(), point.x - 15 * density, point.y + 15 * density, paint);
		}
	}
	
	public void a(GeoPoint geoPoint) 
	{
		super.a(geoPoint);
		if(listener != null)
		{
			listener.onMapTap(geoPoint);
		}
	}
	
	public void setOnTapListener(OnTapListener listener)
	{
		this.listener = listener;
	}
	
	public void setShowPopup(boolean show)
	{
		showPopup = show;
	}
	
	protected boolean e(int i) 
	{
		OverlayItem item = items.get(i);
		a(item);
		
		if(listener != null)
		{
			// Receives the tapped item and its index; when the index is one less than the item
			// count, the item is the user's.
			listener.onItemTap(item, i);
		}
		// Always true, whether or not a listener is set.
		return true;
	}
	
	public void setPeople(List<People> list)
	{
		// With a null list the items are still cleared, but the previous people list is kept.
		items.clear();
		
		if(list != null)
		{
			people = list;
			for(int index = 0; index < list.size(); index++)
			{
				People temp = list.get(index);
				// Degrees are scaled to integer millionths, so latitude 39.9 becomes 39900000.
				GeoPoint point = new GeoPoint((int)(temp.latitude * 1e6), (int)(temp.longitude * 1e6));
				OverlayItem item = new OverlayItem(point, temp.name, temp.sign);
				item.a(false);
				items.add(item);
			}
			
			// The self item always takes the app's location, even when the drawing code uses a
			// manual location.
			GeoPoint selfPoint = new GeoPoint((int)(app.latitude * 1e6), (int)(app.longitude * 1e6));
			OverlayItem selfItem = new OverlayItem(selfPoint, "", "");
			selfItem.a(false);
			items.add(selfItem);
		}
		b();
	}
}
