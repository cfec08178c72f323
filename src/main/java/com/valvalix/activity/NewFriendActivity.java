/*
 * Lists phone-book contacts who use the app. onCreate reads the stored contacts and asks for
 * friends through NewFriendListCallback, and results come back through NewFriendHandler via
 * sendMessage. A row's add button is this activity's onClick, which sends "add_friend" for the
 * People in the button's tag.
 */
package com.valvalix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.NewFriendAdapter;
import com.valvalix.data.Contact;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto.Uid;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;

import java.util.List;

/**
 * People from the phone book who use the app ("get_friends" with the phone's numbers); the add
 * button of a row sends "add_friend".
 */
public class NewFriendActivity extends BaseActivity implements OnClickListener {
	HeaderLayout headerLayout;
	ListView friendList;
	NewFriendAdapter adapter;
	List<People> friends;
	List<Contact> contacts;
	Handler handler = new NewFriendHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friend);
		headerLayout = (HeaderLayout) findViewById(R.id.layout_header);
		headerLayout.init(HeaderStyle.DEFAULT_TITLE);
		headerLayout.setDefaultTitle("新的球友", null);
		friendList = (ListView) findViewById(R.id.friend_list);
		// Contacts are read from the store before the friend request goes out.
		contacts = dataManager.getContacts();
		requestHelper.getFriends(new NewFriendListCallback(this));
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must be a People.
		People people = (People) v.getTag();
		Uid uid = new Uid();
		uid.uid.a(people.uid);
		// The callback gets the People so the result can be tied to that row.
		requestHelper.sendRequest("add_friend", uid.toByteArray(), new AddContactResultCallback(this, people));
	}

	public void sendMessage(int what) {
		sendMessage(what, null);
	}

	public void sendMessage(int what, Object obj) {
		// No null check here; the handler is created with the activity.
		handler.sendMessage(Message.obtain(handler, what, obj));
	}
}
