/*
 * Tap listener for the course map: taps on the bare map are ignored, and tapping a marker opens
 * the course detail for that marker's index.
 */
package com.valvalix.activity;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;
import com.valvalix.lbs.OnTapListener;

class MyCourseTapListener implements OnTapListener{

        final MyCourseActivity activity;

        MyCourseTapListener(MyCourseActivity aThis) {
            activity = aThis;
        }

        @Override
        public void onMapTap(GeoPoint geoPoint) {
        }

        @Override
        public void onItemTap(OverlayItem item, int index) {
            // The marker's overlay index is handed over unchanged as the course index.
            activity.openCourseDetail(index);
        }
    }
