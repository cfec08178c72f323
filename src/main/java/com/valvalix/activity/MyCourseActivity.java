/*
 * Lists the coach's courses. Each onResume sends "get_course_list" with CourseListCallback2, and
 * the reply reaches the list through MyCourseHandler via sendMessage. A row tap opens
 * CourseDetailActivity with the course id, and the header button opens CreateCourseActivity.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.CourseAdapter;
import com.valvalix.entity.CourseInfo;
import com.valvalix.lbs.OnTapListener;
import com.valvalix.util.MathUtils;
import com.valvalix.view.AdapterView;
import com.valvalix.view.AdapterView.OnItemClickListener;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.XListView;

import java.util.Comparator;
import java.util.List;

/**
 * The coach's own courses ("课程管理"), nearest first; the header button creates a course.
 */
public class MyCourseActivity extends BaseActivity implements OnItemClickListener {

	CourseAdapter adapter;
	List<CourseInfo> courses;
	XListView listView;
	/**
	 * Created with the activity, so sendMessage only finds it null if it is cleared later.
	 */
	Handler handler = new MyCourseHandler(this);
	OnTapListener tapListener = new MyCourseTapListener(this);

	/** Orders courses by their distance from a point. */
	static class ComparatorCampaign implements Comparator<CourseInfo> {
		/**
		 * The reference point that every course's distance is measured from.
		 */
		final double latitude, longitude;

		ComparatorCampaign(double latitude, double longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
		}

		@Override
		public int compare(CourseInfo a, CourseInfo b) {
			// Compares distances rather than coordinates, so a course 2 km away sorts before one 5
			// km away.
			return Double.compare(MathUtils.GetDistance(a.latitude, a.longitude, latitude, longitude),
					MathUtils.GetDistance(b.latitude, b.longitude, latitude, longitude));
		}
	}

	void openCourseDetail(int index) {
		// Reads the adapter's own list, so the index must be a position in what the adapter
		// currently shows.
		CourseInfo course = adapter.getList().get(index);
		Intent intent = new Intent(this, CourseDetailActivity.class);
		intent.putExtra("id", course.id);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course);
		listView = (XListView) findViewById(R.id.listView);
		HeaderLayout header = (HeaderLayout) findViewById(R.id.header_layout);
		header.init(HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		header.setTitleRightImageButton("课程管理", null, R.drawable.new_event_icon_normal,
				new HeaderLayout.onRightImageButtonClickListener() {
					@Override
					public void onClick() {
						launchActivity(CreateCourseActivity.class);
					}
				});
		// The adapter is handed the courses field as it stands at creation.
		adapter = new CourseAdapter(application, this, courses);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sent on every resume, so the list is refreshed after creating a course and returning.
		requestHelper.sendRequest("get_course_list", null, new CourseListCallback2(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only rows with a non-negative id open a course.
		if (id >= 0) {
			openCourseDetail(position);
		}
	}

	public void sendMessage(int what) {
		// Guards against a cleared handler so late replies post nothing.
		if (handler != null) {
			handler.sendMessage(Message.obtain(handler, what));
		}
	}
}
