/*
 * Exercises the course flow end to end against the Host server. A coach creates a course through
 * date dialogs, and its date rule is checked on screen. A second user finds the course, reserves
 * it and shares it with the coach as a message card. Signed in again as the coach, the course
 * detail lists that user's reservation. Activities started by clicks are reached through
 * Host.next.
 */
package com.valvalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.valvalix.BaseApplication;
import com.valvalix.Host;
import com.valvalix.R;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Courses: a coach creates a course, another user reserves it, and the coach sees the reservation. */
@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		Host.startServer();
	}

	@AfterClass
	public static void stop() {
		Host.stopServer();
	}

	/**
	 * Focusing the field opens the date dialog. The date is set on its picker and confirmed, and
	 * the main looper is idled so the field's text update runs before returning. Month is
	 * zero-based as in DatePicker, so 0 is January.
	 */
	static void pickDate(EditText field, int year, int month, int day) {
		field.requestFocus();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(year, month, day);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void createsReservesAndListsReservations() throws Exception {
		BaseApplication app = SignIn.as("13900000006");
		final MyCourseActivity mine = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
		mine.findViewById(R.id.header_ib_right_imagebutton).performClick();
		final CreateCourseActivity create = (CreateCourseActivity) Host.next(mine);
		((EditText) create.findViewById(R.id.theme)).setText("网球入门班");
		((EditText) create.findViewById(R.id.address)).setText("国家网球中心");
		// an end date picked first is reset to a begin date picked after it, on screen too
		pickDate(create.endTimeEdit, 2031, 0, 1);
		pickDate(create.beginTimeEdit, 2031, 5, 1);
		assertEquals(create.beginTimeEdit.getText().toString(), create.endTimeEdit.getText().toString());
		create.findViewById(R.id.forever).performClick();
		create.nextButton.performClick();
		// The activity finishes only once the server accepts the course.
		assertTrue(Host.idleUntil(() -> create.isFinishing()));
		// A fresh list activity loads the new course from the server.
		final MyCourseActivity list = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
		assertTrue(Host.idleUntil(() -> list.adapter.getCount() == 1));

		// A second user, who is not the coach, reserves the course.
		SignIn.as("13900000016");
		final CourseActivity courses = Robolectric.buildActivity(CourseActivity.class).setup().get();
		assertTrue(Host.idleUntil(() -> courses.adapter.getCount() == 1));
		courses.listView.performItemClick(null, 0, 0);
		final CourseDetailActivity detail = (CourseDetailActivity) Host.next(courses);
		assertEquals("网球入门班", detail.titleView.getText().toString());
		detail.findViewById(R.id.btn_pre_course).performClick();
		// The toast after reserving confirms the application was sent.
		assertTrue(Host.idleUntil(() -> "已经申请该课程".equals(ShadowToast.getTextOfLatestToast())));

		// shared with a friend: the card's place is the course's address
		detail.findViewById(R.id.header_ib_right_imagebutton).performClick();
		((ViewGroup) detail.menuPopup.getContentView().findViewById(R.id.popupwindow_layout_items)).getChildAt(0).performClick();
		// The share picker's result is faked with one friend, the coach's uid.
		ArrayList<People> friends = new ArrayList<People>();
		friends.add(new People("13900000006", "教练", ""));
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putParcelableArrayListExtra("peopleList", friends));
		final List<MsgProto.Msg> msgs = Host.kept("msgs");
		assertTrue(Host.idleUntil(() -> msgs.size() == 1));
		// The card's summary starts with the place line built from the course address.
		assertTrue(msgs.get(0).card.summary.a().startsWith("地点：国家网球中心\n"));

		SignIn.as("13900000006");
		final CourseDetailActivity owner = Robolectric.buildActivity(CourseDetailActivity.class,
				new Intent(app, CourseDetailActivity.class).putExtra("id", detail.courseId)).setup().get();
		// The reservation shows up as the single entry in the course's user list.
		assertTrue(Host.idleUntil(() -> owner.course.userList != null && owner.course.userList.size() == 1));
		assertEquals("13900000016", owner.course.userList.get(0).uid);
	}
}
