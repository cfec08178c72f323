/*
 * Orders courses with joined ones first, then by distance in hundredths, rising. Distances 1.234
 * and 1.230 give a difference of 0.4, which is cast to 0, so they count as equal.
 */
package com.valvalix.activity;

import com.valvalix.entity.CourseInfo;

import java.util.Comparator;

public class CourseActivity$ComparatorCampaign implements Comparator {
	public int compareCourses(CourseInfo arg1, CourseInfo arg2) {
		if (arg1.isJoin && !arg2.isJoin)
			return -1;
		if (!arg1.isJoin && arg2.isJoin)
			return 1;
		return (int) (arg1.distance * 100.0 - arg2.distance * 100.0);
	}

	@Override
	public int compare(Object object1, Object object2) {
		return compareCourses((CourseInfo) object1, (CourseInfo) object2);
	}
}
