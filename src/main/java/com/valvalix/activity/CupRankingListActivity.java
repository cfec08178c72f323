/*
 * Shows a cup's standings. On create it reads the cup id from the intent and requests the cup's
 * ranking list. The reply arrives through an AIDL callback and is parsed and stored by
 * CupVsAllActivity.storeList. rank turns it into standings, which are kept in rankings, and a
 * Handler then gives them to the adapter. Tapping a row opens a club page or a player profile,
 * depending on what the row holds.
 */
package com.valvalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.RankAdapter;
import com.valvalix.entity.Campaign;
import com.valvalix.entity.People;
import com.valvalix.entity.RankingInfo;
import com.valvalix.manager.DataManager;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.view.HeaderLayout;
import com.valvalix.view.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
		cupId = getIntent().getIntExtra("id", 0);
		// The Handler is created during onCreate on the main thread, so its messages run there. It
		// must exist before any reply arrives.
		callback = new CupRankingCallback();
		requestRankingList();
	}

	private void requestRankingList() {
		showLoadingDialog("正在拉取……");
		MsgProto.Id req = new MsgProto.Id();
		req.id.set(cupId);
		req.time.set(0L);
		requestHelper.sendRequest("get_cup_ranking_list", req.toByteArray(),
				new CupRankingListResponse());
	}

	protected void initViews() {
		header = (HeaderLayout) findViewById(R.id.cup_ranking_header);
		header.init(HeaderLayout.HeaderStyle.DEFAULT_TITLE);
		header.setDefaultTitle("联赛排名", null);
		listView = (XListView) findViewById(R.id.rank_list);
		adapter = new RankAdapter(application, activity, null);
		listView.setAdapter(adapter);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		labelView = findViewById(R.id.rank_label);
		countLabel = (TextView) labelView.findViewById(R.id.item_portrait);
		countLabel.setText("参赛者");
	}

	protected void bindListeners() {
		listView.setOnItemClickListener(new CupRankingItemClickListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cup_ranking_list);
		initAll();
	}

	/**
	 * Ranks the sides (clubs, or else the first player of a team) of a cup's matches. A win scores
	 * 3 and a draw 1; matches without a score count for nothing. Highest score first.
	 */
	static List<RankingInfo> rank(DataManager dm, List<Campaign> vs) {
		// A LinkedHashMap keeps rows in the order sides first appear, and the stable sort keeps
		// that order among equal scores.
		Map<String, RankingInfo> rows = new LinkedHashMap<String, RankingInfo>();
		for (int i = 0; vs != null && i < vs.size(); i++) {
			Campaign c = vs.get(i);
			// Rows for both sides are created before the score check, so the sides of unscored
			// matches still appear with zero points.
			RankingInfo a = row(dm, rows, c.aclub, c.ateams);
			RankingInfo b = row(dm, rows, c.bclub, c.bteams);
			if (a == null || b == null || c.ascore < 0)
				continue;
			// For example, 2–1 gives side a a win and 3 points and side b a loss; 1–1 gives each
			// side a draw and 1 point.
			if (c.ascore > c.bscore) {
				a.win++;
				b.lose++;
				a.score += 3;
			} else if (c.ascore < c.bscore) {
				b.win++;
				a.lose++;
				b.score += 3;
			} else {
				a.draw++;
				b.draw++;
				a.score++;
				b.score++;
			}
		}
		List<RankingInfo> l = new ArrayList<RankingInfo>(rows.values());
		// Comparing y before x puts higher scores first: for 3 and 7, 7 - 3 > 0, so 7 sorts ahead.
		Collections.sort(l, (x, y) -> y.score - x.score);
		return l;
	}

	private static RankingInfo row(DataManager dm, Map<String, RankingInfo> rows, int club, List<People> team) {
		// Club keys get a "c" prefix so they can't collide with player uids. With a club id of 0
		// or below, the first team member's uid is the key, and a side with no members is skipped.
		String key = club > 0 ? "c" + club : team != null && team.size() > 0 ? team.get(0).uid : null;
		if (key == null)
			return null;
		RankingInfo r = rows.get(key);
		if (r == null) {
			r = new RankingInfo();
			if (club > 0)
				r.club = dm.getClub(club);
			else
				r.user = team.get(0);
			// A club the data manager can't find is not cached, so the lookup repeats for each of
			// its matches and those matches are skipped.
			if (r.club == null && r.user == null)
				return null;
			rows.put(key, r);
		}
		return r;
	}

	class CupRankingListResponse extends NetworkAIDLServiceCallback.Stub {
		@Override
		public void onMessageReceive(String action, byte[] data) {
			// Any other action leaves rankings unchanged, but the message below is still sent, so
			// the loading dialog closes either way.
			if (action.equals("activity_list")) {
				EntityManager em = application.getEntityManagerFactory().createEntityManager();
				try {
					rankings = rank(dataManager, CupVsAllActivity.storeList(dataManager, em, data));
				} catch (InvalidProtocolBufferMicroException e) {
					e.printStackTrace();
				}
				// Also reached after a parse failure, because the exception is caught above.
				em.close();
			}
			callback.sendEmptyMessage(0);
		}
	}

	/** Shows the ranking on the UI thread. */
	class CupRankingCallback extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			dismissLoading();
			adapter.setData(rankings);
		}
	}

	/** Opens the club or the player of the tapped row. */
	class CupRankingItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View v, int position, long id) {
			RankingInfo r = (RankingInfo) parent.getItemAtPosition(position);
			Intent intent = new Intent(activity, r.club != null ? ClubDetailActivity.class : ProfileActivity.class);
			if (r.club != null)
				intent.putExtra("id", r.club.id);
			else
				intent.putExtra("uid", r.user.uid);
			startActivity(intent);
		}
	}
}
