/*
 * Rebuilds a People from a Parcel, reading values in the order People.writeToParcel writes them,
 * and allocates typed arrays for Android's Parcelable machinery.
 */
package com.valvalix.entity;

import android.os.Parcel;
import android.os.Parcelable;

class PeopleCreator implements Parcelable.Creator{
	public People readPeople(Parcel source){
		// The no-argument constructor sets type to FRIEND, but the parcelled type read below
		// replaces it.
		People people = new People();
		people.uid = source.readString();
		people.name = source.readString();
		people.gender = source.readInt() > 0 ? true:false;
		people.sign = source.readString();
		// These four are held in locals and assigned later; only the read order matters, and it
		// must stay updateTime, favor, longitude, latitude.
		long updateTime = source.readLong();
		int favor = source.readInt();
		double longitude = source.readDouble();
		double latitude = source.readDouble();
		
		people.updateTime = updateTime;
		people.favor = favor;
		people.longitude = longitude;
		people.latitude = latitude;
		people.type = source.readInt();
		people.history = source.readString();
		people.cost = source.readString();
		people.level = source.readInt();
		people.coach_age = source.readInt();
		people.isCoach = source.readInt() > 0 ? true : false;
		people.coach_type = source.readInt();
		people.address = source.readString();
		people.rank = source.readString();
		people.age = source.readInt();
		people.finance = source.readInt();
		people.ballsExtra = source.readString();
		// isManualLoc is the last value written, so it is read last.
		people.isManualLoc = source.readInt() > 0 ? true : false;
		return people;
	}
	
	public People[] createPeopleArray(int size){
		return new People[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readPeople(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createPeopleArray(size);
	}
}
