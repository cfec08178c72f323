/*
 * Rebuilds a Campaign from a Parcel by reading values in exactly the order Campaign.writeToParcel
 * writes them, and sizes typed arrays for Android's Parcelable machinery.
 */
package com.valvalix.entity;

import android.os.Parcel;
import android.os.Parcelable;

class CampaignCreator implements Parcelable.Creator{
	
	public Campaign readCampaign(Parcel source){
		String theme = source.readString();
		String address = source.readString();
		String detail = source.readString();
		long beginTime = source.readLong();
		long endTime = source.readLong();
		int id = source.readInt();
		int type = source.readInt();
		double longitude = source.readDouble();
		double latitude = source.readDouble();
		// Booleans arrive as ints; any value above 0 counts as true.
		boolean isPublic = source.readInt() > 0;
		String uid = source.readString();
		boolean disableJoin = source.readInt() > 0;
		int min = source.readInt();
		int max = source.readInt();
		Campaign campaign = new Campaign(id, theme, address, beginTime, endTime, type, detail, isPublic,uid);
		campaign.longitude = longitude;
		campaign.latitude = latitude;
		campaign.disableJoin = disableJoin;
		campaign.min = min;
		campaign.max = max;
		// status is the last value written, so it is read only after the other fourteen; reading
		// it earlier would shift every later field.
		campaign.status = source.readInt();
		return campaign;
	}
	
	public Campaign[] createCampaignArray(int size){
		return new Campaign[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readCampaign(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createCampaignArray(size);
	}
}
