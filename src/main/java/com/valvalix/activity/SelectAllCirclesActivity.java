/*
 * Shows the cached club list in a checkable list and returns the clubs the user picks. Ids in the
 * "disableList" intent extra go to the adapter. Confirm sends the checked ids back as the "list"
 * extra with RESULT_OK, and cancel just finishes. onCreate sets up views, then listeners, then
 * data, because initData uses the list view found in initViews.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.SelectCircleAdapter;
import com.valvalix.entity.ClubInfo;
import com.valvalix.persistent.Entity;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class SelectAllCirclesActivity extends BaseActivity implements OnClickListener {

	private HeaderLayout headerLayout;
	private Button confirmButton;
	private Button cancelButton;
	private SelectCircleAdapter adapter;
	private XListView listView;
	protected static final int UPDATE_LIST = 0x00;
	protected static final int CANCEL_UPDATE_LIST = 0x01;
	/**
	 * Posts from sendMessage go to this handler, which holds a reference to this activity.
	 */
	Handler handler = new SelectAllCirclesHandler(this);
	List<ClubInfo> clubs;
	List<Integer> preSelected;
	private ArrayList<Integer> disableList;

	/**
	 * Needs initData to have run first, since adapter is created there; it hands the current clubs
	 * to the adapter again.
	 */
	final void refreshList() {
		adapter.setList(clubs);
	}

	private void prepareTimeProto() {
		MsgProto.Time request = new MsgProto.Time();
	}

	protected void initViews() {
		headerLayout = (HeaderLayout) findViewById(R.id.headerlayout);
		headerLayout.setDefaultTitle("选择俱乐部", null);
		listView = (XListView) findViewById(R.id.listview);
		confirmButton = (Button) findViewById(R.id.confirm);
		cancelButton = (Button) findViewById(R.id.cancel);
	}

	protected void initListeners() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	protected void initData() {
		clubs = dataManager.getClubs();
		disableList = getIntent().getIntegerArrayListExtra("disableList");
		adapter = new SelectCircleAdapter(application, activity, clubs, preSelected);
		// When the caller sent no "disableList" extra this is null, and it is handed to the
		// adapter as is.
		adapter.disableList = disableList;
		adapter.checkable = true;
		listView.setAdapter(adapter);
		// The adapter also takes item clicks, so a tap on a row goes to it and not to this
		// activity.
		listView.setOnItemClickListener(adapter);
		prepareTimeProto();
	}

	@Override
	public void onClick(View view) {
		if (view == cancelButton) {
			finish();
		} else if (view == confirmButton) {
			Intent intent = new Intent();
			List<Integer> idList = new ArrayList<Integer>();
			// Only clubs still in the adapter's list are returned, and a club counts only if
			// checkedMap maps its id to true. With list ids 3, 5, 7 and checkedMap {3: true, 5:
			// false}, the result is [3].
			for (Entity en : adapter.getList()) {
				ClubInfo club = (ClubInfo) en;
				if (adapter.checkedMap.containsKey(club.id) && adapter.checkedMap.get(club.id).booleanValue()){
					idList.add(club.id);
				}
			}
			// The cast holds because idList was built as an ArrayList just above.
			intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) idList);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		initViews();
		initListeners();
		initData();
	}

	@Override
	public void sendMessage(int what) {
		if (handler != null) {
			Message msg = Message.obtain(handler, what);
			handler.sendMessage(msg);
		}
	}
}
