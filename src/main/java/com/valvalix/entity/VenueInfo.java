/*
 * A venue row copied column by column from a cursor by entityByCursor, with fl holding FieldInfo
 * entries that the cursor load does not fill. getTypeText turns those entries into text through
 * the application's resource manager and caches it in typeText; setDistance computes distance in
 * memory.
 */
package com.valvalix.entity;

import android.database.Cursor;
import android.text.TextUtils;

import com.valvalix.BaseApplication;
import com.valvalix.persistent.Entity;
import com.valvalix.persistent.notColumn;
import com.valvalix.persistent.unique;
import com.valvalix.util.MathUtils;

import java.util.List;

public class VenueInfo extends Entity{
	public String name;
	
	public String address;
	
	public String phone;
	
	public String detail;

	public String uid;
	
	public long updateTime;
	
	@unique
	public int id;
	
	public boolean isFavor;
	
	public double longitude;
	
	public double latitude;
	
	public List<FieldInfo> fl;
	
	@Override
	protected boolean entityByCursor(Cursor cursor) {
		address = cursor.getString(cursor.getColumnIndex("address"));
		uid = cursor.getString(cursor.getColumnIndex("uid"));
		phone = cursor.getString(cursor.getColumnIndex("phone"));
		name = cursor.getString(cursor.getColumnIndex("name"));
		id = cursor.getInt(cursor.getColumnIndex("id"));
		updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
		detail = cursor.getString(cursor.getColumnIndex("detail"));
		latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
		longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
		isFavor = cursor.getInt(cursor.getColumnIndex("isFavor")) > 0 ? true : false;
		return true;
	}

	@notColumn
	public String typeText;
	
	// Builds a "/"-separated list of the field types' names, cached in typeText
	public String getTypeText(BaseApplication ba){
		// With no list the result is "" and nothing is cached; once typeText is non-empty it is
		// returned as is even if fl changes, so clear typeText to force a rebuild.
		if (fl == null) return "";
		if (!TextUtils.isEmpty(typeText)) return typeText;
		
		typeText = "";
		// For entries whose course names are A and B the text becomes A/B; an empty list yields
		// "", which is rebuilt on each call.
		for(int i = 0; fl != null && i < fl.size(); i++){
			typeText += ba.getResourceManager().getCourse(fl.get(i).type).name;
			if (i != fl.size() - 1) typeText += "/";
		}
		return typeText;
	}
	
	@notColumn
	public double distance;
	
	public void setDistance(double lat, double lon){
		distance = MathUtils.GetDistance(latitude, longitude, lat, lon);
	}
}
