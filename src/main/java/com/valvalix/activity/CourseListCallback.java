/*
 * Handles the reply to a course list request for CourseActivity. A course_list reply replaces
 * activity.courses: old entries are updated with status 0. Each returned course is loaded by id or
 * created, filled by fillCourse, given status 2 and stored, and the list is then sorted. A result
 * action only asks to cancel the list update.
 */
package com.valvalix.activity;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.entity.CourseInfo;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CourseListCallback extends NetworkAIDLServiceCallback.Stub {
	final CourseActivity activity;

	CourseListCallback(CourseActivity courseActivity) {
		activity = courseActivity;
	}

	public void onMessageReceive(String s, byte[] data) {
		if (s.equals("course_list"))
		{
			MsgProto.CourseList result = new MsgProto.CourseList();
			try {
				result.mergeFrom(data);
				List<MsgProto.Course> list = result.classes.a();
				EntityManager em = activity.application.getEntityManagerFactory().createEntityManager();
				//清一下所有课程的状态
				if(activity.courses!=null){
				  for(int i=0;i<activity.courses.size();i++){
					  CourseInfo info = activity.courses.get(i);
					  info.status = 0;
					  em.update(info);
				  }
				}
				activity.courses = new ArrayList<CourseInfo>();
				for (int i = 0; i < list.size(); i++) {
					MsgProto.Course course = list.get(i);
					// Rows are keyed by the course id as a string, so id 42 is looked up as "42".
					CourseInfo courseInfo = (CourseInfo) em.find(CourseInfo.class, course.id.a()+"");
					if(courseInfo==null){
						courseInfo = new CourseInfo();
					}
					activity.dataManager.fillCourse(course, courseInfo);
					courseInfo.status = 2;
					activity.courses.add(courseInfo);			
					//新实体插入数据库，已有实体则更新
					if(courseInfo.getStatus() == 1000)			    
			          em.persist(courseInfo);
					else
					  em.update(courseInfo);	
				}
				em.close();
				// Sorting happens before UPDATE_LIST is sent, so the handler receives the ordered
				// list.
				Collections.sort(activity.courses, new CourseActivity$ComparatorCampaign());
			} catch (InvalidProtocolBufferMicroException e) {
				e.printStackTrace();
			}

			// Sent even when parsing fails. Loading is then dismissed and the handler redraws
			// whatever courses already holds.
			activity.sendMessage(CourseActivity.UPDATE_LIST);
			activity.dismissLoading();

		} 
		else if (s.equals("result"))
		{
			activity.sendMessage(CourseActivity.CANCEL_UPDATE_LIST);
		}
	}
}
