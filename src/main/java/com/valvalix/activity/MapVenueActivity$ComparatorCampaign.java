/*
 * Orders VenueInfo objects by their distance from centerLatitude and centerLongitude, nearest
 * first.
 */
package com.valvalix.activity;

import com.valvalix.entity.VenueInfo;
import com.valvalix.util.MathUtils;

import java.util.Comparator;

public class MapVenueActivity$ComparatorCampaign implements Comparator {
	
	double centerLatitude;
	double centerLongitude;


	public int compareByDistance(VenueInfo p1, VenueInfo p2){
		double lat1 =  p1.latitude;
		double lon1 =  p1.longitude;
		double lat2 =  p2.latitude;
		double lon2 =  p2.longitude;
		// Both distances are scaled by 100 and the difference is truncated to int, so 1.234 and
		// 1.230 give 0.4, which becomes 0, and the two venues compare equal.
		return (int)((MathUtils.GetDistance(lat1, lon1, centerLatitude, centerLongitude) * 100) -
				(MathUtils.GetDistance(lat2, lon2, centerLatitude, centerLongitude) * 100));
	}



	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByDistance((VenueInfo)lhs, (VenueInfo)rhs);
	}
	

}
