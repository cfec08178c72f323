/*
 * Lists one club's members for management, using the cached club. loadClub reads the club by the
 * intent's id, deserializes the stored member bytes if needed and builds the adapter. Tapping a
 * row opens that member's profile, and the adapter's delete callback sends a delete request for
 * that uid. sendMessage with UPDATE_USER_LIST makes the handler reload the adapter from
 * clubInfo.userList.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.ClubUserListAdapter;
import com.valvalix.entity.ClubInfo;
import com.valvalix.entity.People;
import com.valvalix.proto.MsgProto;
import com.valvalix.util.SerializeUtils;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout.HeaderStyle;
import com.valvalix.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class ClubMemberManagementActivity extends BaseActivity {

	final protected static int UPDATE_USER_LIST = 1;
	ClubUserListAdapter adapter;
	XListView memberList;
	List<People> members;
	ClubInfo clubInfo;
	HeaderLayout headerLayout;
	/**
	 * Switches on msg.what; code 1 refreshes the adapter from the cached member list, and does
	 * nothing if no club was loaded.
	 */
	Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_USER_LIST:
				if (clubInfo != null) {
					adapter.setEntities(clubInfo.userList);
				}
				break;
			}
		}
	};
	private int clubId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club_member_layout);
		// The order matters: loadClub creates the adapter that bindListeners uses; an unknown
		// club id leaves the adapter null, and bindListeners then skips it.
		initViews();
		loadClub();
		bindListeners();
	}

	protected void initViews() {
		headerLayout = (HeaderLayout) findViewById(R.id.club_create_header);
		headerLayout.init(HeaderStyle.DEFAULT_TITLE);
		headerLayout.setDefaultTitle("俱乐部成员管理", null);
		memberList = (XListView) findViewById(R.id.member_list);
	}

	/**
	 * Delete clicks are wired only when loadClub has created an adapter.
	 */
	protected void bindListeners() {
		if (adapter != null) {
			adapter.setDeleteListener(new ClubUserListAdapter.OnDeleteClickListener() {

				@Override
				public void onClick(String uid) {
					requestDeleteMember(uid);
				}
			});
		}

		memberList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				openMemberProfile(position);
			}
		});
	}

	private void openMemberProfile(int position) {
		final List<People> list = adapter.getList();
		// Rejects positions at or past the end of the list: with 3 members, positions 3 and 4
		// return early and position 2 opens the last one.
		if (list == null || list.size() < position || position == list.size()) {
			return;
		}
		People p = list.get(position);
		final Intent i = new Intent();
		i.setClass(this, ProfileActivity.class);
		i.putExtra("uid", p.uid);
		startActivity(i);
	}

	/**
	 * Sends the club id, with the member's uid in the extra field.
	 */
	final void requestDeleteMember(String uid) {
		MsgProto.Id id = new MsgProto.Id();
		id.id.set(clubId);
		id.extra.set(uid);
		requestHelper.sendRequest("delete_club_member", id.toByteArray(),
				new ClubMemberDeleteListener(this));
	}

	private void loadClub() {
		// A missing id defaults to 0.
		this.clubId = getIntent().getIntExtra("id", 0);
		clubInfo = dataManager.getClub(clubId);

		if (clubInfo != null) {
			// members ends up as clubInfo.userList, which is null when the club has neither a list
			// nor stored bytes.
			members = new ArrayList<People>();
			if (clubInfo.userList == null && clubInfo.userbytes != null)
				clubInfo.userList = (List<People>) SerializeUtils.unserialize(clubInfo.userbytes);
			members = clubInfo.userList;
			adapter = new ClubUserListAdapter(application, activity, members);
			memberList.setAdapter(adapter);
		}
	}

	@Override
	public void sendMessage(int what) {
		// Pass UPDATE_USER_LIST as what to refresh the list.
		if (handler != null) {
			Message msg = Message.obtain(handler, what);
			handler.sendMessage(msg);
		}
	}
}
