package com.valvalix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.RankAdapter;
import com.valvalix.entity.RankingInfo;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.HeaderLayout$HeaderStyle;
import com.valvalix.view.XListView;

import java.util.List;

/**
 * 联赛排名列表
 */
public class CupRankingListActivity extends BaseActivity {
	private int cupId;
	private XListView listView;
	private TextView countLabel;
	private View labelView;
	RankAdapter adapter;
	HeaderLayout header;
	CupRankingCallback callback;
	boolean enabled = true;
	final int primaryType = 5;
	final int secondaryType = 2;
	List<RankingInfo> rankings;

	private void initAll() {
		initViews();
		bindListeners();
		readIntentAndLoad();
	}

	private void readIntentAndLoad() {
		// A missing "id" extra gives 0, which is still sent as the cup id.
		cupId = getIntent().getIntExtra("id", 0);
		// The callback must exist before the request so the reply can be delivered.
		callback = new CupRankingCallback(this);
		requestRankingList();
	}

	/**
	 * Shows the loading dialog and asks for the cup's ranking with time 0.
	 */
	private void requestRankingList() {
		showLoadingDialog("正在拉取……");
		MsgProto.Id req = new MsgProto.Id();
		req.id.set(cupId);
		req.time.set(0L);
		requestHelper.sendRequest("get_cup_ranking_list", req.toByteArray(),
				new CupRankingListResponse(this));
	}

	protected void initViews() {
		header = (HeaderLayout) findViewById(R.id.cup_ranking_header);
		header.init(HeaderLayout$HeaderStyle.DEFAULT_TITLE);
		header.setDefaultTitle("联赛排名", null);
		listView = (XListView) findViewById(R.id.rank_list);
		// The adapter starts with no data and is filled when the ranking reply arrives.
		adapter = new RankAdapter(application, activity, null);
		listView.setAdapter(adapter);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		labelView = findViewById(R.id.rank_label);
		// The label view's item_portrait text is reused as the column title.
		countLabel = (TextView) labelView.findViewById(R.id.item_portrait);
		countLabel.setText("参赛者");
	}

	protected void bindListeners() {
		listView.setOnItemClickListener(new CupRankingItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cup_ranking_list);
		initAll();
	}
}
