/*
 * A chat conversation row that entityByCursor fills from the current cursor row; totype selects
 * single (1) or group (2) chat and noRead marks unread state.
 */
package com.valvalix.entity;

import android.database.Cursor;

import com.valvalix.persistent.Entity;

public class Conversation extends Entity{

	public String uid;

	public long time;
	
	public String lastMessage;
	
	public int gid;
	
	public String name;
	
	public String groupName;
	
	public int totype=1;//1-单聊 2-群聊
	
	public int atype;
	
	public Conversation(){
		noRead =false;
	}
	
	public Conversation(String uid, long time, String lastMessage){
		this.uid = uid;
		this.time = time;
		this.lastMessage = lastMessage;
	}
	
	/**
	 * Copies only uid, time and lastMessage; name, gid, totype, noRead and the rest keep their
	 * values. It overloads Object.clone rather than overriding it and returns nothing.
	 */
	public void clone(Conversation cdt){
		uid = cdt.uid;
		time = cdt.time;
		lastMessage = cdt.lastMessage;
	}
	
	
	@Override
	protected boolean entityByCursor(Cursor cursor) {
		uid = cursor.getString(cursor.getColumnIndex("uid"));
		name = cursor.getString(cursor.getColumnIndex("name"));
		groupName = cursor.getString(cursor.getColumnIndex("groupName"));
		lastMessage = cursor.getString(cursor.getColumnIndex("lastMessage"));
		gid = cursor.getInt(cursor.getColumnIndex("gid"));
		atype = cursor.getInt(cursor.getColumnIndex("atype"));
		totype = cursor.getInt(cursor.getColumnIndex("totype"));
		time = cursor.getLong(cursor.getColumnIndex("time"));
		// noRead is stored as an int; any value above 0 reads as true.
		noRead = cursor.getInt(cursor.getColumnIndex("noRead")) > 0 ? true : false;
		return true;
	}
	
	public boolean noRead = false;
}
