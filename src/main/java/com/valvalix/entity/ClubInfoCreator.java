/*
 * Rebuilds a ClubInfo from a parcel. The core values go through the constructor and the rest are
 * assigned afterwards. A parcel carries no field names, so each read must match the writer's
 * sequence value for value.
 */
package com.valvalix.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back the values ClubInfo.writeToParcel writes, in its order.
 */
class ClubInfoCreator implements Parcelable.Creator<ClubInfo> {

	@Override
	public ClubInfo createFromParcel(Parcel source) {
		String theme = source.readString();
		String address = source.readString();
		String detail = source.readString();
		long beginTime = source.readLong();
		long endTime = source.readLong();
		int id = source.readInt();
		int type = source.readInt();
		double longitude = source.readDouble();
		double latitude = source.readDouble();
		// A boolean travels as an int, and any positive value reads back as true.
		boolean isPublic = source.readInt() > 0;
		String uid = source.readString();
		ClubInfo club = new ClubInfo(id, theme, address, beginTime, endTime, type, detail, isPublic, uid);
		club.longitude = longitude;
		club.latitude = latitude;
		// These reads come after the constructor call but still follow the stream sequence; moving
		// any one of them would shift every value read after it.
		club.disableJoin = source.readInt() > 0;
		club.min = source.readInt();
		club.max = source.readInt();
		club.status = source.readInt();
		club.avatarUrl = source.readString();
		return club;
	}

	@Override
	public ClubInfo[] newArray(int size) {
		return new ClubInfo[size];
	}
}
