/*
 * Holds one stored alarm (aid, time and content), which entityByCursor copies from the current
 * cursor row by column name.
 */
package com.valvalix.entity;

import android.database.Cursor;

import com.valvalix.persistent.Entity;

public class Alarm extends Entity{

	public int aid;

	public long time;
	
	public String content;
	

	@Override
	protected boolean entityByCursor(Cursor cursor) {
		aid = cursor.getInt(cursor.getColumnIndex("aid"));
		time = cursor.getLong(cursor.getColumnIndex("time"));
		content = cursor.getString(cursor.getColumnIndex("content"));
		return true;
	}
}
