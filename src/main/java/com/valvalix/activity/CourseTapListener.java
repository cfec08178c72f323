/*
 * Map overlay listener for CourseActivity. Taps on the map itself are ignored, and a tap on
 * overlay item i opens the course detail for index i.
 */
package com.valvalix.activity;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;
import com.valvalix.lbs.OnTapListener;

class CourseTapListener implements OnTapListener {
	final CourseActivity activity;

	CourseTapListener(CourseActivity courseActivity) {
		activity = courseActivity;
	}

	@Override
	public void onMapTap(GeoPoint geopoint) {
	}

	@Override
	public void onItemTap(OverlayItem overlayitem, int i) {
		activity.openCourseDetail(i);
	}
}
