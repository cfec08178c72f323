/*
 * Shows a cup's full schedule. On create it reads the cup id and requests the cup's match list for
 * a logged-in user; pull-to-refresh sends the same request. The reply is parsed and stored through
 * storeList, which CupRankingListActivity also uses. An UPDATE_VS_LIST message then makes the
 * handler close the loading and refresh indicators and refresh the adapter. Tapping a match opens
 * a detail dialog for it.
 */
package com.valvalix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.View;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.valvalix.BaseActivity;
import com.valvalix.R;
import com.valvalix.adapter.VsListAdapter;
import com.valvalix.dialog.VsDetailDialog;
import com.valvalix.entity.Campaign;
import com.valvalix.manager.DataManager;
import com.valvalix.persistent.EntityManager;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.AdapterView;
import com.valvalix.view.HeaderLayout;
import com.valvalix.service.NetworkAIDLServiceCallback;
import com.valvalix.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联赛完整赛程
 */
public class CupVsAllActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RefreshListView.OnCancelListener,
		RefreshListView.OnRefreshListener {
	protected static final int UPDATE_VS_LIST = 1;
	VsDetailDialog detailDialog;
	VsListAdapter adapter;
	RefreshListView listView;
	private HeaderLayout headerView;
	private int cupId;
	private SparseBooleanArray selectedTypes;
	List<Campaign> campaigns;

	/**
	 * Created with the activity, which Android instantiates on the main thread, so the messages it
	 * handles may touch views.
	 */
	Handler handler = new CupVsAllHandler();

	private void initAll() {
		initViews();
		bindListeners();
		readIntentAndLoad();

	}

	private void readIntentAndLoad() {
		// A missing "id" extra gives cup id 0; when the user is not logged in, nothing is
		// requested.
		cupId = getIntent().getIntExtra("id", 0);

		if (application.isLoggedIn()) {
			requestVsList();
			showLoadingDialog("正在拉取……");
		}
	}

	private void requestVsList() {
		MsgProto.Id req = new MsgProto.Id();
		req.id.set(cupId);
		req.time.set(0L);
		requestHelper.sendRequest("get_vs_list", req.toByteArray(),
				new CupVsListResponse());
	}

	/**
	 * The first call hands the adapter the raw list. Later calls give it the filtered list, or
	 * null.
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
		// Returns campaigns itself when no types are selected. Otherwise it builds a new list of
		// the matches whose type's resource index reads true; unset indices read false.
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
		headerView.setDefaultTitle("完整赛程", null);
		listView = (RefreshListView) findViewById(R.id.vs_list);
	}

	protected void bindListeners() {
		listView.setOnItemClickListener(new CupVsItemClickListener());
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
		// The refresh header is closed here because the handler, which normally closes it, runs
		// only when a reply comes in.
		cancelAllTasks();
		listView.onRefreshComplete();
	}

	@Override
	public void sendMessage(int what) {
		if (handler != null) {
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

	/** Stores a match from the reply under its id (the stored row is updated) and returns it. */
	static Campaign store(DataManager dm, EntityManager em, MsgProto.ActivityInfo ai) {
		// ai.id.a() is the match id. A new Campaign gets only that id before fillCampaign copies
		// the rest of the reply into it through em.
		Campaign c = dm.findCampaign(em, ai.id.a());
		if (c == null) {
			c = new Campaign();
			c.id = ai.id.a();
		}
		dm.fillCampaign(em, ai, c);
		return c;
	}

	/** The stored matches of an activity_list reply. */
	static List<Campaign> storeList(DataManager dm, EntityManager em, byte[] data) throws InvalidProtocolBufferMicroException {
		MsgProto.ActivityList al = new MsgProto.ActivityList();
		// Throws on bytes that don't parse, leaving the caller to handle it; an empty activity
		// list gives an empty result.
		al.mergeFrom(data);
		List<Campaign> l = new ArrayList<Campaign>();
		for (MsgProto.ActivityInfo ai : al.activity_list.a())
			l.add(store(dm, em, ai));
		return l;
	}

	class CupVsListResponse extends NetworkAIDLServiceCallback.Stub {
		@Override
		public void onMessageReceive(String action, byte[] data) {
			// After a parse failure campaigns keeps its previous value. The update message is sent
			// for every action, so the indicators still close.
			if (action.equals("activity_list")) {
				EntityManager em = application.getEntityManagerFactory().createEntityManager();
				try {
					campaigns = storeList(dataManager, em, data);
				} catch (InvalidProtocolBufferMicroException e) {
					e.printStackTrace();
				}
				em.close();
			}
			sendMessage(UPDATE_VS_LIST);
		}
	}

	class CupVsAllHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_VS_LIST) {
				dismissLoading();
				listView.onRefreshComplete();
				updateAdapter();
			}
		}
	}

	/** Shows the tapped match in a dialog. */
	class CupVsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View v, int position, long id) {
			// The dialog receives only the match id of the tapped row.
			detailDialog = new VsDetailDialog(activity, ((Campaign) parent.getItemAtPosition(position)).id);
			detailDialog.show();
		}
	}
}
