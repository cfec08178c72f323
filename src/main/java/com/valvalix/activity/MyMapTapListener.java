/*
 * Records the point tapped on the map in the activity's longitude and latitude fields; marker taps
 * do nothing.
 */
package com.valvalix.activity;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;
import com.valvalix.lbs.OnTapListener;

class MyMapTapListener implements OnTapListener{

        final MyMapActivity activity;

        MyMapTapListener(MyMapActivity aThis) {
            activity = aThis;
        }

        @Override
        public void onMapTap(GeoPoint geoPoint) {
            // map coordinates are given in millionths of a degree
            activity.longitude = ((double) geoPoint.a()) / 1E6;
            // The second coordinate goes to latitude; e.g. a raw value of 39915000 becomes 39.915
            // degrees.
            activity.latitude = ((double) geoPoint.b()) / 1E6;
        }

        @Override
        public void onItemTap(OverlayItem item, int index) {

        }
    }
