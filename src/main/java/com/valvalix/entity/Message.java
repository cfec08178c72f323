/*
 * A chat message kept as a database row, unique by id under a REPLACE conflict clause, and passed
 * between components as a Parcel that writeToParcel writes and MessageCreator reads back in the
 * same order. Constructors taking toUser mark the message SINGLE, those taking aid mark it
 * ACTIVITY, and the variants without id leave id at 0. The notColumn fields (isSend, status,
 * showStatus, path) are neither stored nor parcelled.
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

@uniqueConstraints(columns="id", onConflict=ConflictClause.REPLACE)
public class Message extends Entity implements Parcelable{
	public static final int TEXT = 1;
	public static final int IMAGE = 2;
	public static final int RICH = 3;
	public static final int MAP = 4;
	public static final int VOICE = 5;
	public static final int VENUE = 6;
	
	public int aid;
	
	@unique
	public long id;
	
	public String toUser;
	
	public String fromUser;
	
	public long time;
	
	public String content;
	
	/**
	 * contentType holds one of TEXT through VENUE, the values 1 to 6.
	 */
	public int contentType = TEXT;//1-Text 2-Image 3-RichMedia

	public byte[] bytes;
	
	public int sourceType = 1;

	/**
	 * SINGLE is declared further down, but as a static constant it is already set when this
	 * instance initializer runs.
	 */
	public int toType = SINGLE;//1-to user, 2-to group, 3-to single activity
	
	public boolean isRead;
	
	@notColumn
	public boolean isSend = true;
	
	@notColumn
	public String status;
	
	@notColumn
	public boolean showStatus;

	public String name;
	
	public String groupName;
	
	public boolean gender;
	
	/**
	 * duration starts at -1 and, unlike the notColumn fields, is both stored and parcelled.
	 */
	public int duration = -1;
	
	@notColumn
	public String path;
	
	public static final int RECEIVER = 1;
	public static final int SEND = 2;
	
	public Message(){
		isRead = false;
		gender = false;
		toType = SINGLE;
	}
	
	public Message(String fromUser, String toUser, long time, String content, int contentType, int sourceType, byte[] bytes){
		this.fromUser = fromUser;
		this.toUser = toUser;
		this.time = time;
		this.content = content;
		this.contentType = contentType;
		this.sourceType = sourceType;
		this.bytes = bytes;
		toType = SINGLE;
	}
	
	public Message(long id, String fromUser, String toUser, long time, String content, int contentType, int sourceType, byte[] bytes){
		this.fromUser = fromUser;
		this.toUser = toUser;
		this.time = time;
		this.content = content;
		this.contentType = contentType;
		this.sourceType = sourceType;
		this.bytes = bytes;
		this.id = id;
		toType = SINGLE;
	}
	
	/**
	 * The activity constructors set aid instead of toUser, so toUser stays null.
	 */
	public Message(String fromUser, int aid, long time, String content, int contentType, int sourceType, byte[] bytes){
		this.fromUser = fromUser;
		this.aid = aid;
		this.time = time;
		this.content = content;
		this.contentType = contentType;
		this.sourceType = sourceType;
		this.bytes = bytes;
		toType = ACTIVITY;
	}
	
	public Message(long id, String fromUser, int aid, long time, String content, int contentType, int sourceType, byte[] bytes){
		this.fromUser = fromUser;
		this.aid = aid;
		this.time = time;
		this.content = content;
		this.contentType = contentType;
		this.sourceType = sourceType;
		this.bytes = bytes;
		this.id = id;
		toType = ACTIVITY;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(fromUser);
		dest.writeString(toUser);
		dest.writeString(content);
		dest.writeInt(contentType);
		dest.writeInt(sourceType);
		dest.writeLong(time);
		// A null bytes field is written as an empty array.
		dest.writeInt(bytes == null ? 0 : bytes.length);
		dest.writeByteArray(bytes == null ? new byte[0] : bytes);
		dest.writeInt(aid);
		dest.writeLong(id);
		dest.writeInt(toType);
		dest.writeInt(gender ? 1:0);
		dest.writeInt(duration);
		dest.writeInt(isRead ? 1:0);
		dest.writeString(name);
		dest.writeString(groupName);
	}
	
	@SuppressWarnings("hiding")
	public static final Parcelable.Creator<Message> CREATOR=new MessageCreator();

	@Override
	protected boolean entityByCursor(Cursor cursor) {
		aid = cursor.getInt(cursor.getColumnIndex("aid"));
		bytes = cursor.getBlob(cursor.getColumnIndex("bytes"));
		content = cursor.getString(cursor.getColumnIndex("content"));
		contentType = cursor.getInt(cursor.getColumnIndex("contentType"));
		fromUser = cursor.getString(cursor.getColumnIndex("fromUser"));
		groupName = cursor.getString(cursor.getColumnIndex("groupName"));
		id = cursor.getLong(cursor.getColumnIndex("id"));
		name = cursor.getString(cursor.getColumnIndex("name"));
		sourceType = cursor.getInt(cursor.getColumnIndex("sourceType"));
		toType = cursor.getInt(cursor.getColumnIndex("toType"));
		time = cursor.getLong(cursor.getColumnIndex("time"));
		isRead = cursor.getInt(cursor.getColumnIndex("isRead")) > 0 ? true : false;
		gender = cursor.getInt(cursor.getColumnIndex("gender")) > 0 ? true : false;
		duration = cursor.getInt(cursor.getColumnIndex("duration"));
		return true;
	}
	
	/**
	 * toType values; constructors set only SINGLE or ACTIVITY, so GROUP and CIRCLE arrive from the
	 * cursor, a parcel or direct assignment.
	 */
	public static final int SINGLE = 1;
	public static final int GROUP = 2;
	public static final int ACTIVITY = 3;
	public static final int CIRCLE = 4;
}
