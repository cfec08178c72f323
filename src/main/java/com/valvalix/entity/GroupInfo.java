/*
 * Chat-group record that is both a stored row and a parcel. The table constraint UNIQUE(id) ON
 * CONFLICT REPLACE makes an insert with an existing id replace the old row. Only id, name, uid and
 * updateTime cross a parcel; state, userbytes and userList are not written.
 */
package com.valvalix.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvalix.persistent.ConflictClause;
import com.valvalix.persistent.Entity;
import com.valvalix.persistent.unique;
import com.valvalix.persistent.uniqueConstraints;

import java.util.List;

/**
 * A chat group; uid is its owner. Members are stored as serialized userbytes. State 0 is listed.
 */
@uniqueConstraints(columns = "id", onConflict = ConflictClause.REPLACE)
public class GroupInfo extends Entity implements Parcelable {
	@unique
	public int id;

	public String name;

	public String uid;

	public int state;

	public long updateTime;

	/**
	 * Stored as a BLOB column.
	 */
	public byte[] userbytes;

	/**
	 * Not a column: a List maps to no SQL type in the manager, so columns() skips this field.
	 */
	public List<People> userList;

	public GroupInfo() {
	}

	public GroupInfo(int id, String name, String uid) {
		this.id = id;
		this.name = name;
		this.uid = uid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/** The order GroupInfoCreator reads. */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(uid);
		dest.writeLong(updateTime);
	}

	@SuppressWarnings("hiding")
	public static final Parcelable.Creator<GroupInfo> CREATOR = new GroupInfoCreator();
}
