/*
 * A user profile kept three ways: as a database row unique by uid under a REPLACE conflict clause,
 * as a Parcel written by writeToParcel and read back by PeopleCreator in the same order, and
 * through Java serialization. The notColumn fields (phoneName, sortLetters, distance) are neither
 * stored nor parcelled, yet Java serialization still writes them because none is transient.
 */
package com.valvalix.entity;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvalix.persistent.ConflictClause;
import com.valvalix.persistent.Entity;
import com.valvalix.persistent.notColumn;
import com.valvalix.persistent.unique;
import com.valvalix.persistent.uniqueConstraints;
import com.valvalix.util.MathUtils;

import java.io.Serializable;

@uniqueConstraints(columns="uid", onConflict=ConflictClause.REPLACE)
public class People extends Entity implements Parcelable,Serializable {
    private static final long serialVersionUID = 1L;
	/**
	 * Values for type; the no-argument constructor starts at FRIEND.
	 */
	public static final int FRIEND = 0;
	public static final int STRANGER = 1;
	public boolean isManualLoc;
	/**
	 * These key strings equal the names of the name, uid and sign fields.
	 */
	public static final String NAME = "name";
	public static final String UID = "uid";
	public static final String SIGN = "sign";
    
	@unique
	public String uid;
	
	public String address;
	
	/**
	 * Leaves type and favor at 0, the same values the no-argument constructor sets, since FRIEND
	 * is 0.
	 */
	public People(String uid, String name){
		this.uid = uid;
		this.name = name;
	}
	
	public People(String uid, String name, String sign){
		this.uid = uid;
		this.name = name;
		this.sign = sign;
	}
	
	public People(){
		type = FRIEND;
		favor = 0;
		isManualLoc = false;
	}
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String name;
	
	@notColumn
	public String phoneName;
	
	public String getName(){
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public boolean gender;
	
	public boolean getGender(){
		return gender;
	}
		
	public void setGender(boolean gender) {
		this.gender = gender;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@notColumn
	private String sortLetters;  //显示拼音的首字母
	
	
	public String getSortLetters() {
		return sortLetters;
	}
	
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	
	public String sign;
	
	public long updateTime;
	
	public int favor;
	
	public double longitude;
	public double latitude;
	
	public int type;

	public String history;

	public String cost;
	
	public int level;
	
	public int coach_age;
	
	public boolean isCoach;
	
	public int coach_type;

	public String rank;

	public int age;

	public int finance;

	/** JSON of the extra ball types. */
	public String ballsExtra;
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(uid);
		dest.writeString(name);
		dest.writeInt(gender ? 1:0);
		dest.writeString(sign);
		dest.writeLong(updateTime);
		dest.writeInt(favor);
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
		dest.writeInt(type);
		dest.writeString(history);
		dest.writeString(cost);
		dest.writeInt(level);
		dest.writeInt(coach_age);
		dest.writeInt(isCoach ? 1:0);
		dest.writeInt(coach_type);
		dest.writeString(address);
		dest.writeString(rank);
		dest.writeInt(age);
		dest.writeInt(finance);
		dest.writeString(ballsExtra);
		dest.writeInt(isManualLoc ? 1:0);
	}
	
	@SuppressWarnings("hiding")
	public static final Parcelable.Creator<People> CREATOR=new PeopleCreator();


	@Override
	protected boolean entityByCursor(Cursor cursor) {
		address = cursor.getString(cursor.getColumnIndex("address"));
		coach_age = cursor.getInt(cursor.getColumnIndex("coach_age"));
		coach_type = cursor.getInt(cursor.getColumnIndex("coach_type"));
		cost = cursor.getString(cursor.getColumnIndex("cost"));
		favor = cursor.getInt(cursor.getColumnIndex("favor"));
		gender = cursor.getInt(cursor.getColumnIndex("gender")) > 0 ? true : false;
		history = cursor.getString(cursor.getColumnIndex("history"));
		isCoach = cursor.getInt(cursor.getColumnIndex("isCoach")) > 0 ? true : false;
		isManualLoc = cursor.getInt(cursor.getColumnIndex("isManualLoc")) > 0 ? true : false;
		latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
		longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
		level = cursor.getInt(cursor.getColumnIndex("level"));
		name = cursor.getString(cursor.getColumnIndex("name"));
		sign = cursor.getString(cursor.getColumnIndex("sign"));
		type = cursor.getInt(cursor.getColumnIndex("type"));
		uid = cursor.getString(cursor.getColumnIndex("uid"));
		updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
		rank = cursor.getString(cursor.getColumnIndex("rank"));
		age = cursor.getInt(cursor.getColumnIndex("age"));
		finance = cursor.getInt(cursor.getColumnIndex("finance"));
		ballsExtra = cursor.getString(cursor.getColumnIndex("ballsExtra"));
		return true;
	}
	
	@notColumn
	public double distance;
	
	/**
	 * Sets distance with MathUtils.GetDistance from this person's latitude and longitude to the
	 * given point.
	 */
	public void setDistance(double lat, double lon){
		distance = MathUtils.GetDistance(latitude, longitude, lat, lon);
	}
}
