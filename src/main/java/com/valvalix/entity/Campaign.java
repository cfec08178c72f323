/*
 * A campaign record that travels three ways: as a database row through Entity, with id declared
 * unique under a REPLACE conflict clause; as a Parcel written by writeToParcel and read back by
 * CampaignCreator in the same order; and from JSON through fromJsonString, which fills public
 * fields by reflection. Each path carries a different subset of fields, so a campaign loaded from
 * a cursor or a parcel lacks the player lists, club and score fields until something else sets
 * them.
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

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

@uniqueConstraints(columns="id", onConflict=ConflictClause.REPLACE)
public class Campaign extends Entity implements Parcelable{
	public String theme;

	public String address;

	public String detail;

	public long beginTime;

	public long endTime;
	
	@unique
	public int id;
	
	public int type;

	public long peopleTime;
	
	public long fieldTime;
	
	public long createTime;
	
	public double longitude;
	
	public double latitude;
	
	public String uid;
	
	public long updateTime;
	
	/**
	 * min and max start at -1 and pass unchanged through the parcel and the cursor load, so -1
	 * survives a round trip.
	 */
	public int min = -1;
	
	public int max = -1;
	
	public int status = 0;
	
	public boolean isJoin;
	
	public List<People> userList = null;
	
	public byte[] userbytes;
	
	public boolean disableJoin = false;
	
	public boolean isPre;
	
	public boolean isPublic;

	/** Match and cup fields: the two clubs (ids, 0 for none), their players and scores (-1 unset). */
	public int aclub;

	public int bclub;

	public List<People> ateams;

	public List<People> bteams;

	public byte[] abytes;

	public byte[] bbytes;

	public int ascore = -1;

	public int bscore = -1;

	public int price;

	public int weeks;

	public boolean needConfirm;

	public boolean needConfirmScore;

	public boolean isFollow;

	public boolean isPublicVs;

	public int parentId;

	public int vsId;

	public int subtype;

	public int followCount;

	public int supportState;

	public int supporta;

	public int supportb;
	
	public Campaign(){
	}
	
	/**
	 * Sets only these nine fields; min, max, ascore and bscore stay -1 and status 0 until set
	 * elsewhere.
	 */
	public Campaign(int id, String theme, String add, long beginTime, long endTime, int type, String detail, boolean isPublic,String uid){
		this.theme = theme;
		this.address = add;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.id = id;
		this.type = type;
		this.detail = detail;
		this.isPublic = isPublic;
		this.uid = uid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(theme);
		dest.writeString(address);
		dest.writeString(detail);
		dest.writeLong(beginTime);
		dest.writeLong(endTime);
		dest.writeInt(id);
		dest.writeInt(type);
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
		dest.writeInt(isPublic ? 1:0);
		dest.writeString(uid);
		dest.writeInt(disableJoin ? 1:0);
		dest.writeInt(min);
		dest.writeInt(max);
		dest.writeInt(status);
	}
	
	@SuppressWarnings("hiding")
	public static final Parcelable.Creator<Campaign> CREATOR=new CampaignCreator();

	@Override
	protected boolean entityByCursor(Cursor cursor) {
		address = cursor.getString(cursor.getColumnIndex("address"));
		beginTime = cursor.getLong(cursor.getColumnIndex("beginTime"));
		createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
		detail = cursor.getString(cursor.getColumnIndex("detail"));
		disableJoin = cursor.getInt(cursor.getColumnIndex("disableJoin")) > 0 ? true : false;
		endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
		fieldTime = cursor.getLong(cursor.getColumnIndex("fieldTime"));
		id = cursor.getInt(cursor.getColumnIndex("id"));
		isJoin = cursor.getInt(cursor.getColumnIndex("isJoin")) > 0 ? true : false;
		isPre = cursor.getInt(cursor.getColumnIndex("isPre")) > 0 ? true : false;
		isPublic = cursor.getInt(cursor.getColumnIndex("isPublic")) > 0 ? true : false;
		latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
		longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
		max = cursor.getInt(cursor.getColumnIndex("max"));
		min = cursor.getInt(cursor.getColumnIndex("min"));
		peopleTime = cursor.getLong(cursor.getColumnIndex("peopleTime"));
		status = cursor.getInt(cursor.getColumnIndex("status"));
		theme = cursor.getString(cursor.getColumnIndex("theme"));
		type = cursor.getInt(cursor.getColumnIndex("type"));
		uid = cursor.getString(cursor.getColumnIndex("uid"));
		updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
		userbytes = cursor.getBlob(cursor.getColumnIndex("userbytes"));
		return false;
	}
	
	/**
	 * Not a column and not parcelled; fromJsonString sets it when the JSON has a distance key.
	 */
	@notColumn
	public double distance;

	/** A campaign from its JSON form, whose keys are the field names. */
	public static Campaign fromJsonString(JSONObject jo) throws Exception {
		Campaign c = new Campaign();
		// Static fields such as CREATOR and keys absent from the JSON are skipped, so missing keys
		// keep defaults like min = -1; for {"id":5,"theme":"Run"} only id and theme change.
		for (Field f : Campaign.class.getFields()) {
			String n = f.getName();
			Class<?> t = f.getType();
			if (Modifier.isStatic(f.getModifiers()) || !jo.has(n))
				continue;
			// Only int, long, double, boolean and String fields are set; lists and byte arrays are
			// ignored, and a value that cannot convert, such as "abc" for an int, makes the getter
			// throw and the whole call fail.
			if (t == int.class)
				f.setInt(c, jo.getInt(n));
			else if (t == long.class)
				f.setLong(c, jo.getLong(n));
			else if (t == double.class)
				f.setDouble(c, jo.getDouble(n));
			else if (t == boolean.class)
				f.setBoolean(c, jo.getBoolean(n));
			else if (t == String.class)
				f.set(c, jo.getString(n));
		}
		return c;
	}
}
