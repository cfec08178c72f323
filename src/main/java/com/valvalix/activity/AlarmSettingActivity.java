/*
 * Lists the alarms dataManager returns for the alarm id passed in the starting intent, showing an
 * empty-state header when there are none. The header's add button and each row both open
 * SettingAlarmActivity, and the list is rebuilt in onResume, so it is reloaded every time the
 * screen comes back to the front.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.AlarmAdapter;
import com.valvalix.entity.Alarm;
import com.valvalix.view.AdapterView;
import com.valvalix.view.AdapterView.OnItemClickListener;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.XListView;

import java.util.List;

public class AlarmSettingActivity extends BaseActivity implements OnItemClickListener{


	XListView listView;
	AlarmAdapter adapter;
	private HeaderLayout headerLayout;
	private View emptyView;
	
	int alarmId=0;

	private void loadAlarms() {
		
		// Read from the id extra, defaulting to 0, on every reload.
		alarmId=getIntent().getIntExtra("id", 0);
		
		List<Alarm> alarms = dataManager.listAlarms(alarmId);
	
		// A null or empty list shows the empty view; the adapter is still built with that list.
		if (alarms!=null&&alarms.size()!=0) {
			emptyView.setVisibility(View.GONE);
		}
		else{
			emptyView.setVisibility(View.VISIBLE);
		}
		adapter = new AlarmAdapter(application, this, alarms);
		listView.setAdapter(adapter);

	}

	protected void initViews() {
		// The layout is set here, so onCreate does not set it itself.
		setContentView(R.layout.activity_alarm);

		headerLayout = (HeaderLayout) findViewById(R.id.layout_header);
		headerLayout.init(HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		headerLayout.setTitleRightImageButton("活动提醒", null, R.drawable.base_action_bar_add_bg_selector, new AlarmSettingActivity$OnRightImageButtonClickListener(this));

		listView = (XListView) findViewById(R.id.xlistview);

		LinearLayout emptyLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.alarm_empty_view, null);
		emptyView = emptyLayout.findViewById(R.id.layout_empty);
		// The empty layout is added as a list header, so it scrolls with the list and is shown or
		// hidden rather than removed.
		listView.addHeaderView(emptyLayout);
	}

	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initListeners();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only a non-negative id is used, and it indexes the adapter's entity list directly.
		if (id>=0) {
			Alarm alarm=adapter.getEntities().get((int)id);
			Intent intent = new Intent(activity,SettingAlarmActivity.class);
			intent.putExtra("id", alarm.getId());
			startActivity(intent);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		loadAlarms();
	}
}
