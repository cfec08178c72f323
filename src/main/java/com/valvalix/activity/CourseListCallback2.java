/*
 * Receives course replies for the my-course screen. For course_list it parses the list and merges
 * each course into its stored CourseInfo, creating one when absent. It keeps only the current
 * user's courses, commits every row, then sorts the kept ones by a comparator built from the app's
 * current latitude and longitude. It then posts message 0 and hides loading; a result action only
 * posts message 1.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.CourseInfo;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto.Course;
import com.valvalix.proto.MsgProto.CourseList;
import com.valvalix.service.NetworkAIDLServiceCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CourseListCallback2 extends NetworkAIDLServiceCallback.Stub {
	final MyCourseActivity activity;

	CourseListCallback2(MyCourseActivity aThis) {
		activity = aThis;
	}

	@Override
	public void onMessageReceive(String action, byte[] result) {
		if (action.equals("course_list")) {
			try {
				CourseList courseList = new CourseList();
				courseList.mergeFrom(result);
				List<Course> courses = courseList.classes.a();
				// The list is replaced rather than appended, so it holds only courses from this
				// reply.
				activity.courses = new ArrayList<CourseInfo>();
				EntityManager entityManager = activity.application
						.getEntityManagerFactory().createEntityManager();
				for (int i = 0; i < courses.size(); i++) {
					Course course = courses.get(i);
					// The lookup key is the course id as a string, e.g. id 42 finds the row keyed
					// "42".
					CourseInfo entity = entityManager.find(CourseInfo.class, course.id.a() + "");
					if (entity == null) {
						entity = new CourseInfo();
					}
					activity.dataManager.fillCourse(course, entity);
					// Only the user's own courses are listed here.
					if (activity.userId.equals(entity.uid))
						activity.courses.add(entity);
					// Every course is written back, including ones the user does not own; status
					// 1000 goes through save, any other status through update.
					if (entity.getStatus() == 1000) {
						entityManager.save(entity);
					} else {
						entityManager.update(entity);
					}
				}
				// One commit after the loop writes all rows together.
				entityManager.commit();
				Collections.sort(activity.courses,
						new MyCourseActivity.ComparatorCampaign(activity.application.latitude,
								activity.application.longitude));
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}
			// Message 0 is still sent when parsing fails; courses was not yet reassigned then, so
			// the handler shows the previous list.
			activity.sendMessage(0);
			activity.dismissLoading();
		} else if (action.equals("result")) {
			activity.sendMessage(1);
		}
	}
}
