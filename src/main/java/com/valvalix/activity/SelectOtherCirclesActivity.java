/*
 * Shows a club list to choose from and returns the chosen ids. The cache from dataManager fills
 * the adapter at once, and then "get_club_list" is sent with OtherCirclesResponseCallback to
 * handle the reply. Only the "preList" extra is read, for the preselection; no ids are disabled
 * here. Confirm sends the checked ids as the "list" extra with RESULT_OK, and cancel ends the
 * screen.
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

public class SelectOtherCirclesActivity extends BaseActivity implements OnClickListener {

	private HeaderLayout headerLayout;
	private Button confirmButton;
	private Button cancelButton;
	private SelectCircleAdapter adapter;
	private XListView listView;
	protected static final int UPDATE_LIST = 0x00;
	protected static final int CANCEL_UPDATE_LIST = 0x01;
	/**
	 * Used as the request name and as the start of the preferences key for its stored time.
	 */
	String requestName = "get_club_list";
	Handler handler = new SelectOtherCirclesHandler(this);
	List<ClubInfo> clubs;
	List<Integer> preList;

	final void refreshList() {
		adapter.setList(clubs);
	}

	/**
	 * Sends 0 when clubs is null; otherwise it sends the long stored under requestName + userId,
	 * or 0 if none is stored.
	 */
	private void requestClubList() {
        MsgProto.Time request = new MsgProto.Time();
        // stored time of the last list for this request and user
        long time = 0l;
        if (clubs != null) {
            time = preferences.getLong(requestName + userId, 0);
        }
        request.time.set(time);
        // If requestHelper is null the request is skipped and the cached clubs stay as they are.
        if (requestHelper != null) {
            requestHelper.sendRequestWithOption(requestName, request.toByteArray(), new OtherCirclesResponseCallback(this), application.isLoggedIn());
        }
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
		// The result may be null, which requestClubList treats as having no cached time.
		clubs = dataManager.getClubs(1);
		preList = getIntent().getIntegerArrayListExtra("preList");
		adapter = new SelectCircleAdapter(application, activity, clubs, preList);
		adapter.checkable = true;
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		// Called after clubs and the adapter are set, since the request reads clubs.
		requestClubList();
	}

	@Override
	public void onClick(View view) {
		if (view == cancelButton) {
			finish();
		} else if (view == confirmButton) {
			Intent intent = new Intent();
			List<Integer> idList = new ArrayList<Integer>();
			// The loop keeps ids whose checkedMap entry is true and skips ids with no entry or a
			// false entry.
			for (Entity en : adapter.getList()) {
				ClubInfo club = (ClubInfo) en;
				if (adapter.checkedMap.containsKey(club.id) && adapter.checkedMap.get(club.id).booleanValue()){
					idList.add(club.id);
				}
			}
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
		// Messages are posted only while a handler exists.
		if (handler != null) {
			Message msg = Message.obtain(handler, what);
			handler.sendMessage(msg);
		}
	}
}
