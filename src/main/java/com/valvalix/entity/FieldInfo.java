/*
 * A FieldInfo row with a unique id, copied column by column from the current cursor row by
 * entityByCursor; VenueInfo keeps a list of them and turns each type into a course name in
 * getTypeText.
 */
package com.valvalix.entity;

import android.database.Cursor;

import com.valvalix.persistent.Entity;
import com.valvalix.persistent.unique;

public class FieldInfo extends Entity{
	@unique
	public int id;
	public int vid;
	public int type;
	public String cost;	
	public String material;
	public int amount;
	public String pos;
	@Override
	protected boolean entityByCursor(Cursor cursor) {
		cost = cursor.getString(cursor.getColumnIndex("cost"));
		material = cursor.getString(cursor.getColumnIndex("material"));
		pos = cursor.getString(cursor.getColumnIndex("pos"));
		id = cursor.getInt(cursor.getColumnIndex("id"));
		vid = cursor.getInt(cursor.getColumnIndex("vid"));
		amount = cursor.getInt(cursor.getColumnIndex("amount"));
		type = cursor.getInt(cursor.getColumnIndex("type"));
		return true;
	}
}
