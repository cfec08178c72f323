/*
 * Tap listener for the venue map: tapping a marker opens the venue detail at that marker's index,
 * while taps on the bare map are ignored.
 */
package com.valvalix.activity;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;
import com.valvalix.lbs.OnTapListener;

class MyVenueTapListener implements OnTapListener{

        final MyVenueActivity activity;

        MyVenueTapListener(MyVenueActivity aThis) {
            activity = aThis;
        }

        @Override
        public void onMapTap(GeoPoint geoPoint) {

        }

        @Override
        public void onItemTap(OverlayItem item, int index) {
            // The overlay index is used directly as the venue index.
            activity.openVenueDetail(index);

        }
    }
