/*
 * Shows a list of club rankings. On create it builds the header and an empty list adapter, reads
 * the ranking type from the launching intent and sends a ranking request, whose reply goes to a
 * response object built with this activity. Tapping a row stores that club and opens its detail
 * page.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.ClubRankingListAdapter;
import com.valvalix.entity.ClubInfo;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.AdapterView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.XListView;

import java.util.ArrayList;

/**
 * 我的俱乐部-排名列表
 */
public class ClubRanking extends BaseActivity implements
		AdapterView.OnItemClickListener {
	XListView listView;
	ClubRankingListAdapter adapter;
	ArrayList<ClubInfo> clubs;
	HeaderLayout header;
	ClubRankingCallback callback;
	protected final int defaultType = 0;
	protected final int alternateType = 1;
	private int type;

	/**
	 * The loading dialog is shown before sending; the request carries the ranking type as its id
	 * and a time of zero.
	 */
	private void requestRanking(int idType) {
		showLoadingDialog("正在拉取……");
		MsgProto.Id req = new MsgProto.Id();
		req.time.set(0L);
		req.id.set(idType);
		requestHelper.sendRequest("get_club_ranking_list", req.toByteArray(),
				new ClubRankingListResponse(this));
	}

	protected void initViews() {
		header = (HeaderLayout) findViewById(R.id.club_ranking_header);
		header.setDefaultTitle("俱乐部排行", null);
		listView = (XListView) findViewById(R.id.club_ranking_list);
		adapter = new ClubRankingListAdapter(application, activity, null);
		listView.setAdapter(adapter);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setOnItemClickListener(this);
	}

	private void handleIntent(Intent intent) {
		// A missing "type" extra gives -1, and that value is still sent as the request id.
		type = intent.getIntExtra("type", -1);
		callback = new ClubRankingCallback(this);
		requestRanking(type);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_ranking_list);
		initViews();
		handleIntent(getIntent());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tap position indexes clubs directly, so clubs must hold the rows in adapter order
		// before any tap.
		ClubInfo info = clubs.get(position);
		dataManager.persistEntity(info);
		Intent intent = new Intent(this, ClubDetailActivity.class);
		intent.putExtra("id", info.id);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

}
