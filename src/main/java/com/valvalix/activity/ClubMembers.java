/*
 * Sets up a member list screen. After the layout is set, initViews finds the list, adds an
 * inflated header row and attaches a ContactAdapter that is created with a null list.
 */
package com.valvalix.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.ContactAdapter;
import com.valvalix.view.RefreshListView;

public class ClubMembers extends BaseActivity {

	ContactAdapter adapter;
	RefreshListView memberList;
	LinearLayout headerView; 
	
	protected void initViews() {
	memberList = (RefreshListView) findViewById(R.id.club_members_listview);
	headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.club_member_layout_header, null);
	
	// The header is added before the adapter is set.
	memberList.addHeaderView(headerView);
	adapter = new ContactAdapter(activity, null);
	memberList.setAdapter(adapter);
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_member);
		initViews();
	}

}
