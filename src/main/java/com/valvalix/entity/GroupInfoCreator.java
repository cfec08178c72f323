/*
 * Rebuilds a GroupInfo from a Parcel by reading gid, name, groupName and updateTime in that order,
 * passing the first three to the constructor and setting updateTime afterwards.
 */
package com.valvalix.entity;

import android.os.Parcel;
import android.os.Parcelable;

class GroupInfoCreator implements Parcelable.Creator{
	public GroupInfo readGroupInfo(Parcel source){
		int gid = source.readInt();
		String name = source.readString();
		String groupName = source.readString();
		long updateTime = source.readLong();
		GroupInfo info = new GroupInfo(gid, name, groupName);
		info.updateTime = updateTime;
		return info;
	}
	
	public GroupInfo[] createGroupInfoArray(int size){
		return new GroupInfo[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readGroupInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createGroupInfoArray(size);
	}
}
