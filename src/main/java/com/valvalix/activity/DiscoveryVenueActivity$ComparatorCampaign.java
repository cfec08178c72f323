/*
 * Orders VenueInfo objects by their distance from the point in originLatitude and originLongitude,
 * nearest first. Both origin fields start at 0, so they must be set before sorting. compare casts
 * its arguments, so every element must be a VenueInfo or a ClassCastException is thrown.
 */
package com.valvalix.activity;

import com.valvalix.entity.VenueInfo;
import com.valvalix.util.MathUtils;

import java.util.Comparator;

public class DiscoveryVenueActivity$ComparatorCampaign implements Comparator {

    double originLatitude;

    double originLongitude;

    public int compareDistance(VenueInfo left, VenueInfo right) {

        double leftLatitude = left.latitude;
        double leftLongitude =  left.longitude;

        double rightLatitude = right.latitude;
        double rightLongitude = right.longitude;

        double leftDistance = MathUtils.GetDistance(leftLatitude,
                leftLongitude, this.originLatitude, this.originLongitude);

        double rightDistance = MathUtils.GetDistance(rightLatitude,
                rightLongitude, this.originLatitude, this.originLongitude);

        // Distances are scaled by 100 and the difference is truncated to int. For 1.234 against
        // 1.230 that gives (int) 0.4 = 0, so venues less than 0.01 distance units apart compare as
        // equal.
        return (int) (100.0 * leftDistance - rightDistance * 100.0);

    }

    @Override
    public int compare(Object left, Object right) {

        VenueInfo leftEntity = (VenueInfo) left;

        VenueInfo rightEntity = (VenueInfo) right;

        return compareDistance(leftEntity, rightEntity);

    }

}
