/*
 * Lists a club's past matches. On create it wires the header and the pull-to-refresh list, reads
 * the club id from the intent and requests the match list only for a logged-in user.
 * Pull-to-refresh sends the same request. Replies go to a response object that is given this
 * activity, and updates reach the UI through the handler via sendMessage. Cancelling a refresh
 * stops pending tasks and closes the refresh header.
 */
package com.valvalix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.View;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.VsListAdapter;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.ClubInfo;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.AdapterView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 俱乐部历史比赛列表
 */
public class ClubVsAllActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RefreshListView.OnCancelListener,
		RefreshListView.OnRefreshListener {
	protected static final int UPDATE_VS_LIST = 1;
	VsListAdapter adapter;
	RefreshListView listView;
	private HeaderLayout headerView;
	private int clubId;
	private SparseBooleanArray selectedTypes;
	List<Campaign> campaigns;
	ClubInfo club, secondClub;

	Handler handler = new ClubVsAllHandler(this);

	private void initAll() {
		initViews();
		bindListeners();
		readIntentAndLoad();
	}

	/**
	 * A missing "id" extra gives club id 0; when the user is not logged in, nothing is requested
	 * and no loading dialog appears.
	 */
	private void readIntentAndLoad() {
		clubId = getIntent().getIntExtra("id", 0);

		if (application.isLoggedIn()) {
			requestVsList();
			showLoadingDialog("正在拉取……");
		}
	}

	private void requestVsList() {
		MsgProto.Id req = new MsgProto.Id();
		req.id.set(clubId);
		req.time.set(0L);
		requestHelper.sendRequest("get_club_vs_list", req.toByteArray(),
				new ClubVsListResponse(this));
	}

	/**
	 * The first call builds the adapter from the unfiltered campaigns. Later calls replace its
	 * data with the filtered list, or with null when campaigns is null.
	 */
	final void updateAdapter() {
		if (adapter == null) {
			adapter = new VsListAdapter(application, activity, campaigns);
			listView.setAdapter(adapter);
		} else {
			if (campaigns != null) {
				List<Campaign> adapterList = filterCampaigns();
				adapter.setCampaigns(adapterList);
			} else {
				adapter.setCampaigns(null);
			}
		}
	}

	// 只保留所选类型的比赛；未选择类型时返回全部
	private List<Campaign> filterCampaigns() {
		// With no type selection the same campaigns list is returned, not a copy. Otherwise a
		// match is kept when its type's resource index reads true in selectedTypes; indices never
		// put into the array read false and drop out.
		List<Campaign> list = null;
		if (selectedTypes == null) {
			list = campaigns;
		} else if (campaigns != null) {
			list = new ArrayList<Campaign>();
			for (int i = 0; i < campaigns.size(); i++) {
				Campaign c = campaigns.get(i);
				if (selectedTypes.get(application.getResourceManager().getIndex(
						c.type))) {
					list.add(c);
				}
			}
		}
		return list;
	}

	protected void initViews() {
		headerView = (HeaderLayout) findViewById(R.id.vs_list_header);
		headerView.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		headerView.setDefaultTitle("历史比赛", null);
		listView = (RefreshListView) findViewById(R.id.vs_list);
	}

	protected void bindListeners() {
		listView.setOnItemClickListener(new ClubVsItemClickListener(this));
		listView.setOnRefreshListener(this);
		listView.setOnCancelListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vs_list);
		initAll();
	}

	@Override
	public void onRefresh() {
		requestVsList();
	}

	@Override
	public void onCancel() {
		cancelAllTasks();
		listView.onRefreshComplete();
	}

	@Override
	public void sendMessage(int what) {
		if (handler != null) {
			// Message.obtain takes a pooled message already targeted at handler.
			Message message = Message.obtain(handler, what);
			handler.sendMessage(message);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

	}
}
