/*
 * A course record kept through Entity with id as its unique field; userList starts null, isJoin
 * false, and distance lives only in memory.
 */
package com.valvalix.entity;

import com.valvalix.persistent.Entity;
import com.valvalix.persistent.notColumn;
import com.valvalix.persistent.unique;
import com.valvalix.util.MathUtils;

import java.util.List;

public class CourseInfo extends Entity{
	public String address;
	
	public byte[] userbytes;
	
	public long createTime;

	public long updateTime;
	
	public long endTime;
	
	public double longitude;
	
	public double latitude;
	
	public String uid;
	
	public String theme;
	
	public long beginTime;
	
	public String classTime;
	
	public String cost;
	
	public String coach;

	public boolean isForever;
	
	public int type;

	public String tips;
	
	public String detail;
	
	public boolean isJoin;
	
	public List<People> userList;
	
	@unique
	public int id;
	
	public int status;
	
	public CourseInfo(){
		userList = null;
		isJoin = false;
		status = 0;
	}
	
	@notColumn
	public double distance;
	
	/**
	 * Fills distance with MathUtils.GetDistance from this course's latitude and longitude to the
	 * given point; call again whenever either location changes.
	 */
	public void setDistance(double lat, double lon){
		distance = MathUtils.GetDistance(latitude, longitude, lat, lon);
	}
}
