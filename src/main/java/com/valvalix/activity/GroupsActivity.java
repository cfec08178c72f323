/*
 * Shows the user's groups in a list and lets them open a group chat or start a new one. On
 * creation it builds the views, registers a receiver for local "com.message" broadcasts and sends
 * "get_groups" with the last saved groups time. The list itself is always filled from
 * dataManager.listGroups(): on resume, on pull refresh, and on contact or account change
 * broadcasts. Picked contacts come back through onActivityResult.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.activity.message.ChatActivity;
import com.valvalix.activity.message.GroupChatActivity;
import com.valvalix.adapter.GroupAdapter;
import com.valvalix.dialog.EditTextDialog;
import com.valvalix.entity.GroupInfo;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.AdapterView;
import com.valvalix.view.AdapterView.OnItemClickListener;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.RefreshListView;
import com.valvalix.view.RefreshListView.OnCancelListener;
import com.valvalix.view.RefreshListView.OnRefreshListener;
import com.valvalix.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class GroupsActivity extends BaseActivity  
implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.OnCancelListener, RefreshListView.OnRefreshListener{
	

	GroupAdapter adapter;
	
	private HeaderLayout header;
	ArrayList<People> selectedPeople;
	EditTextDialog nameDialog;
	
	List<GroupInfo> groups;
	

	Activity activity8;
	XListView listView;
	
	
	/**
	 * Last groups time read from preferences, 0 when none has been saved, sent with the get_groups
	 * request.
	 */
	long groupsTime;

	
	Handler handler = new GroupsHandler(this);
	
	protected static final int UPDATE_LIST = 0;
	protected static final int CANCEL_UPDATE_LIST = 1;
	
	GroupsActivity$MyBroadcastReceiver receiver;
	
	protected String type = "contact";



	String name = "";
	


	private void initExtras() {
		
	}

	private void loadGroups(){
		// The receiver is registered here and unregistered in onDestroy, which releases only the
		// receiver held in this field, so this runs once per activity.
		this.receiver = new GroupsActivity$MyBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.message");
		localBroadcastManager.registerReceiver(receiver, filter);
		
		MsgProto.Time time = new MsgProto.Time();
		groupsTime = preferences.getLong("groups_time"+userId, 0);  //群列表为 用户名+时间 作为key
		time.time.set(groupsTime);
		

		requestHelper.sendRequest("get_groups", time.toByteArray(), new GroupListCallback(GroupsActivity.this));
	}
	
	
	/**
	 * Rereads all groups from local storage and pushes them to the list; called from onResume,
	 * onRefresh and the broadcast receiver.
	 */
	final void reloadGroups(){
		groups = dataManager.listGroups();
		updateList();
	}
	
	/**
	 * A null list becomes an empty one so the adapter never gets null; the adapter is created and
	 * attached once, and later calls only hand it the new list.
	 */
	final void updateList(){
		if (groups == null)
			groups = new ArrayList<GroupInfo>();
		if (adapter == null){
			adapter = new GroupAdapter(activity8, groups);
			listView.setAdapter(adapter);
		}else{
			adapter.setGroups(groups);
		}
	}
	
	
	private void initNameDialog() {
		nameDialog = new EditTextDialog(activity8);
		nameDialog.setTitle("请输入群名称");
		nameDialog.setButtons("确定", new CreateGroupClickListener(this), "取消", new CancelDialogClickListener(this));
		
	}

	protected void initViews() {
		this.setContentView(R.layout.groups_activity);
		listView = (XListView) findViewById(R.id.listView1);
		
		header = (HeaderLayout) findViewById(R.id.header_layout);
		header.init(HeaderLayout.HeaderStyle.TITLE_RIGHT_IMAGEBUTTON);
		header.setTitleRightImageButton("群聊", null,
				R.drawable.base_action_bar_add_bg_selector,
				new GroupsActivity$OnRightImageButtonClickListener(this));
		
		initNameDialog();
	}

	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}


	protected void initAll() {
		initViews();
		initListeners();
		initExtras();
		loadGroups();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) { 
		case RESULT_OK:  
			// Request code 1 is the contact picker opened by the header button.
			if (requestCode == 1){
				selectedPeople = data.getParcelableArrayListExtra("peopleList");
				if (selectedPeople != null){	
					// Exactly one picked person opens a one-to-one chat by uid; any other count
					// clears and shows the group-name dialog, while the picked people stay in
					// selectedPeople.
					if (selectedPeople.size() == 1){
						Intent intent = new Intent(activity8, ChatActivity.class);
						intent.putExtra("uid", selectedPeople.get(0).uid);
						startActivity(intent);
					}else{
						nameDialog.setText("");
						nameDialog.show();
					}
				}
			}
		
		break;  
		default:  
		break;  
		} 
	}

	@Override
	public void onCancel() {
		cancelAllTasks();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
		 case 10001:	
			 launchActivity(NewFriendActivity.class);
		}

	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initAll because initViews, the name dialog and updateList use it as their
		// Context.
		activity8 = this;
		initAll();

	}

	@Override
	protected void onDestroy() {
		localBroadcastManager.unregisterReceiver(receiver);
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Negative ids are skipped; otherwise the id, not the row position, is used as the index
		// into the adapter's group list.
		if (id >=0){
			GroupInfo groupInfo = (GroupInfo) adapter.getGroups().get((int) id);
			Intent intent = new Intent();
			intent.setClass(this, GroupChatActivity.class);
			intent.putExtra("id", groupInfo.id);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh(){		
		reloadGroups();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		reloadGroups();
	}
	


	/**
	 * Posts an empty message with the given code, such as UPDATE_LIST or CANCEL_UPDATE_LIST, to
	 * GroupsHandler; does nothing if the handler is null.
	 */
	public void sendMessage(int what) {
		if (handler != null) {
			Message msg = Message.obtain(handler, what);
			handler.sendMessage(msg);
		}
	}
	
}
