/*
 * Shows the user's clubs in a checkable list and returns the ones picked. The cached list from
 * dataManager is shown at once, and then "get_my_club_list" is sent to the server with
 * MyCirclesResponseCallback as the reply handler. The "preList" ids go to the adapter as its
 * preselection and the "disableList" ids as its disabled set. Confirm returns the ids checked in
 * the adapter as the "list" extra with RESULT_OK, and cancel finishes with no result.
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

public class SelectMyCirclesActivity extends BaseActivity implements OnClickListener {

	private HeaderLayout headerLayout;
	private Button confirmButton;
	private Button cancelButton;
	private SelectCircleAdapter adapter;
	private XListView listView;
	protected static final int UPDATE_LIST = 0x00;
	protected static final int CANCEL_UPDATE_LIST = 0x01;
	/**
	 * Names the server request and is also the prefix of the preferences key that holds this
	 * request's time.
	 */
	String requestName = "get_my_club_list";
	Handler handler = new SelectMyCirclesHandler(this);
	List<ClubInfo> clubs;
	List<Integer> preList;
	List<Integer> disableList;

	final void refreshList() {
		adapter.setList(clubs);
	}

	/**
	 * The time sent is 0 when there is no cached list. Otherwise it is the value stored under
	 * requestName + userId, which also defaults to 0; for a userId of 42 the key is
	 * "get_my_club_list42".
	 */
	private void requestClubList() {
        MsgProto.Time request = new MsgProto.Time();
        // stored time of the last list for this request and user
        long time = 0l;
        if (clubs != null) {
            time = preferences.getLong(requestName + userId, 0);
        }
        request.time.set(time);
        // With no requestHelper nothing is sent, and only the cached list is shown.
        if (requestHelper != null) {
            requestHelper.sendRequestWithOption(requestName, request.toByteArray(), new MyCirclesResponseCallback(this), application.isLoggedIn());
        }
	}

	protected void initViews() {
		headerLayout = (HeaderLayout) findViewById(R.id.headerlayout);
		headerLayout.setDefaultTitle("我的俱乐部", null);
		listView = (XListView) findViewById(R.id.listview);
		confirmButton = (Button) findViewById(R.id.confirm);
		cancelButton = (Button) findViewById(R.id.cancel);
	}

	protected void initListeners() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	protected void initData() {
		// The cached list may be null; requestClubList checks for that to choose the time it
		// sends.
		clubs = dataManager.getClubs(8);
		preList = getIntent().getIntegerArrayListExtra("preList");
		disableList = getIntent().getIntegerArrayListExtra("disableList");
		adapter = new SelectCircleAdapter(application, activity, clubs, preList);
		adapter.disableList = disableList;
		adapter.checkable = true;
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		// Runs last, because it reads clubs and the reply is meant for an adapter that already
		// exists.
		requestClubList();
	}

	@Override
	public void onClick(View view) {
		if (view == cancelButton) {
			finish();
		} else if (view == confirmButton) {
			Intent intent = new Intent();
			List<Integer> idList = new ArrayList<Integer>();
			// An id is returned only when checkedMap holds it as true; clubs not in the adapter's
			// list are never returned.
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
		// Without a handler the message is dropped.
		if (handler != null) {
			Message msg = Message.obtain(handler, what);
			handler.sendMessage(msg);
		}
	}
}
