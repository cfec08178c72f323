/*
 * Takes a phone number, looks up a user with it and offers to add that user as a friend or open
 * their profile. The search button calls findUserByUid only after validate passes; the add button
 * sends an add_friend request from contact's uid and name; the info layout opens ProfileActivity
 * with contact's uid. sendMessage posts codes to a handler that holds this activity.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto.Uid;
import com.valvalix.util.ValidateUtils;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;

public class AddContactActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Display mode codes; showMode starts at SHOW_USER_INFO.
	 */
	public static final int SHOW_USER_INFO = 0;		// 展示用户信息
	public static final int SHOW_FIND = 1;			// 展示搜索中
	public static final int SHOW_INFO = 2;
	
	ViewFlipper viewFlipper;
	HeaderLayout headerLayout;
	
	private Button searchButton;
	
	EditText phoneEditText;
	TextView resultText;
	ImageView avatarView;
	View infoLayout;
	Button addButton;
	
	TextView tipView;
	
	String searchKey;
	
	int showMode = SHOW_USER_INFO;
	
	/**
	 * Starts as an empty People, so it is never null when the add button or info layout read it.
	 */
	People contact = new People();
	
	Handler handler = new AddContactHandler(this);
	
	/**
	 * Puts the friend's uid into a Uid message and sends its bytes as an add_friend request; the
	 * callback gets the same People to act on the result.
	 */
	private void addFriend(People friend) {
		Uid uid = new Uid();
		uid.uid.a(friend.uid);
		
		requestHelper.sendRequest("add_friend",uid.toByteArray(),
				new AddContactResultCallback2(this,friend));
	}
	
	protected void initViews() {
		searchButton = (Button) findViewById(R.id.button_search);
		phoneEditText = (EditText) findViewById(R.id.edit_number);
		resultText = (TextView) findViewById(R.id.text_result);
		avatarView = (ImageView) findViewById(R.id.user_avatar);
		infoLayout = (View) findViewById(R.id.user_info_layout);
		addButton = (Button) findViewById(R.id.button_add);
		tipView = (TextView) findViewById(R.id.txt_tip);
		viewFlipper = (ViewFlipper) findViewById(R.id.flipper_result);
		headerLayout = (HeaderLayout) findViewById(R.id.layout_header);

		headerLayout.init(HeaderStyle.DEFAULT_TITLE);
		headerLayout.setDefaultTitle("添加联系人",null);
	}

	protected void initListeners() {
		searchButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		infoLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == searchButton) {
			String phoneString = phoneEditText.getText().toString();
			// On failure validate has already shown a message and refocused the field, so nothing
			// is sent.
			if (validate())
				requestHelper.findUserByUid(phoneString,0L,new AddContactUserInfoCallback(
					this));
		} else if (v == addButton) {
			// Only uid and name are copied into the People that addFriend sends.
			People people=new People();
			people.uid=contact.uid;
			people.name=contact.name;
			addFriend(people);
			
		} else if (v == infoLayout) {
			Intent intent = new Intent(this, ProfileActivity.class);
			intent.putExtra("uid", contact.uid);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_contact);

		initViews();
		initListeners();
	}
	
	public void sendMessage(int what) {
		// A null handler makes this a no-op instead of throwing.
		if (handler == null) {
			return;
		}
		// obtain reuses a pooled Message aimed at handler with the given what code.
		Message msg = Message.obtain(handler, what);
		handler.sendMessage(msg);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

    public boolean validate() {
    	
    	if(ValidateUtils.isNull(phoneEditText)){
    		showMessage("请填写手机号码");
    		phoneEditText.requestFocus();
    		return false;
    	}
    	
    	// Empty input is rejected first; the format check is then made on the trimmed text.
    	if (ValidateUtils.matchPhone(phoneEditText.getText().toString().trim())) {
    		return true;
		}
    	else{
    		showMessage("手机号码格式不正确");
    		phoneEditText.requestFocus();
    		return false;
    	}
    }
}
