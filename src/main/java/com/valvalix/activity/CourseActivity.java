/*
 * Lists recommended courses, with a category filter dialog in the header, and opens a course's
 * detail screen on tap. Each resume reloads the stored status 2 courses. The reload computes
 * distances from the user's chosen location, drops expired courses and sorts the rest. The first
 * load also creates the adapter and requests the course list from the server. Later loads only
 * replace the adapter's list, which is filtered if any category is checked. The filter dialog
 * edits categoryChecked directly, and onOk applies it.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.CategoryFilterAdapter;
import com.valvalix.adapter.CourseAdapter;
import com.valvalix.dialog.SimpleListDialog;
import com.valvalix.entity.CourseInfo;
import com.valvalix.entity.People;
import com.valvalix.lbs.OnTapListener;
import com.valvalix.view.AdapterView;
import com.valvalix.view.AdapterView.OnItemClickListener;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.RefreshListView;
import com.valvalix.view.RefreshListView.OnRefreshListener;
import com.valvalix.view.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CourseActivity extends BaseActivity implements AdapterView.OnItemClickListener, RefreshListView.OnCancelListener, RefreshListView.OnRefreshListener, SimpleListDialog.DialogListener {

	protected static final int UPDATE_LIST = 0;
	protected static final int CANCEL_UPDATE_LIST = 1;
	List<CourseInfo> courses;

	CourseAdapter adapter;
	private HeaderLayout headerLayout;
	XListView listView;
	/**
	 * Set to this in onCreate before initAll; it serves as the context for the filter dialog and
	 * the inflater.
	 */
	Activity activity3;

	/**
	 * Maps a category position to its checked state; initViews adds one entry per type, all false.
	 */
	private SparseBooleanArray categoryChecked;
	/**
	 * True when at least one category is checked; onOk sets it and later loads read it.
	 */
	boolean filtered = false;
	SimpleListDialog filterDialog;

	OnTapListener tapListener = new CourseTapListener(this);
	Handler handler = new CourseHandler(this);

	/**
	 * index is a position in the adapter's current list, which may be filtered.
	 */
	void openCourseDetail(int index) {
		CourseInfo course = (CourseInfo) adapter.getList().get(index);
		Intent intent = new Intent(this, CourseDetailActivity.class);
		intent.putExtra("id", course.id);
		startActivity(intent);
	}

	static void access$0(CourseActivity activity, int i) {
		activity.openCourseDetail(i);
	}

	private void initFilterDialog() {
		filterDialog = new SimpleListDialog(activity3);
		filterDialog.setTitle("选择球类");
		filterDialog.setAdapter(new CategoryFilterAdapter(activity3, categoryChecked));
		filterDialog.setDialogListener(this);
	}

	/**
	 * A null filter returns the original list. A course's type is looked up at its position in
	 * the type list, as the adapter shows it. Null courses give null.
	 */
	final List<CourseInfo> filterCourses() {
		if (categoryChecked == null)
			return courses;
		if (courses != null) {
			List<CourseInfo> list = new ArrayList<CourseInfo>();
			for (int i = 0; i < this.courses.size(); i++) {
				CourseInfo c = courses.get(i);
				// A course whose type position has no entry reads as false and is dropped.
				if (categoryChecked.get(resourceManager.getTypePosition(c.type))) {
					list.add(c);
				}
			}
			return list;
		}
		return null;
	}

	private void loadCourses(){
		courses = dataManager.listCoursesByStatus(2);
		if (courses != null){
			double latitude, longitude;
			// A manual location on the user's People record takes precedence over the
			// application's current position.
			People people = application.getDataManager().findPeople(application.getAccount());
			if( people != null){
				if (people.isManualLoc){
					latitude = people.latitude;
					longitude = people.longitude;
				}else{
					latitude = application.latitude;
					longitude = application.longitude;
				}
			}else{
				latitude = application.latitude;
				longitude = application.longitude;
			}

			for (int i = 0; i < courses.size(); i++) {
				CourseInfo course = courses.get(i);
				// Distances are set only when the application's own latitude is positive, even
				// when a manual location is used.
				if (application.latitude > 0.0){
					course.setDistance(latitude, longitude);
				}
				// Expired courses are dropped unless they run forever
				if (!course.isForever && course.endTime < System.currentTimeMillis()){
					// Removing at i shifts the next course into i, so i is decremented to check
					// it; removing index 2 of 5 makes the loop check the new index 2.
					courses.remove(i);
					i--;
				}
			}

			// The sort runs when the chosen latitude is positive, and joined courses still come
			// first.
			if (latitude > 0.0) {
				Collections.sort(courses, new CourseActivity$ComparatorCampaign());
			}
		}
		// Only the first load creates the adapter and asks the server for get_course_list;
		// CourseListCallback handles the reply.
		if (adapter == null){
			adapter = new CourseAdapter(application, this, courses);
			listView.setAdapter(adapter);
			requestHelper.sendRequest("get_course_list", null,
					new CourseListCallback(this));
		}else{
			if (filtered) {
				adapter.setList(filterCourses());
			}else{
				adapter.setList(courses);
			}
		}
	}

	private void initAll() {
		initViews();
		initListeners();
	}

	protected void initViews() {
		setContentView(R.layout.activity_course);
		listView = (XListView) findViewById(R.id.listView);
		LayoutInflater inflater = LayoutInflater.from(activity3);
		View footerView = inflater.inflate(R.layout.listview_footer_layout, null);
		listView.addFooterView(footerView);

		headerLayout = (HeaderLayout) findViewById(R.id.header_layout);
		headerLayout.init(HeaderLayout.HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		headerLayout.setTitleRightImageButton("推荐课程", null,
				R.drawable.ic_category,
				new CourseActivity$OnRightImageButtonClickListener(this));


		categoryChecked = new SparseBooleanArray();
		// One unchecked entry per type, so the dialog and onOk start with no filter.
		for (int i = 0; i < resourceManager.getTypes().size(); i++) {
			categoryChecked.put(i, false);
		}
		// categoryChecked must exist first because the dialog's adapter is given it.
		initFilterDialog();
	}

	protected void initListeners() {
		listView.setOnItemClickListener(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.message");
	}

	@Override
	public void onCancel() {
		cancelAllTasks();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity3 = this;
		initAll();
	}

	@Override
	public void onDialogItemClick(AdapterView<?> arg0, View view, int pos, long id) {
		final CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
		// Rows without an enabled checkbox are ignored.
		if (cb == null || !cb.isEnabled())
			return;
		// The click flips the stored state and shows it on the checkbox; the filter takes effect
		// only in onOk.
		boolean checked = !categoryChecked.get(pos);
		categoryChecked.put(pos, checked);
		cb.setChecked(checked);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long indexInAdapter) {
		// Opens the row at position; rows with a negative indexInAdapter are skipped.
		if (indexInAdapter >= 0) {
			openCourseDetail(position);
		}
	}

	@Override
	public void onOk() {
		filtered = false;
		// Any checked type turns the filter on; with none checked, the full list is shown.
		List cs = resourceManager.getTypes();
		for (int i = 0; i < cs.size(); i++) {
			if (categoryChecked.get(i)) {
				filtered = true;
				break;
			}
		}
		if (filtered) {
			adapter.setList(filterCourses());
		} else {
			adapter.setList(courses);

		}
	}

	@Override
	public void onRefresh() {
		// Reloads from local data; once the adapter exists, no new server request is sent.
		loadCourses();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs after onCreate, so this is the first load as well.
		loadCourses();
	}

	public void sendMessage(int msgType) {
		if (handler != null) {
			Message message = Message.obtain(handler, msgType);
			handler.sendMessage(message);
		}
	}
}
