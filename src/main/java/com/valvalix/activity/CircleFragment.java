/*
 * Shows a pull-to-refresh list of campaigns, fetches updates from the server and opens a
 * campaign's detail screen on tap. The host sets the request key and campaign type before the
 * views exist. initListener then fills the adapter from the stored campaigns and, when the network
 * is available, sends a request carrying the last update time. Each later change to the campaign
 * list goes through updateAdapter, which also tells the optional OnListRefresh listener whether
 * the list is empty. Messages from sendMessage go to a handler that holds this fragment.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalix.BaseApplication;
import com.valvalix.BaseFragment;
import com.valvalix.R;
import com.valvalix.adapter.CircleAdapter;
import com.valvalix.entity.Campaign;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.AdapterView;
import com.valvalix.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, RefreshListView.OnCancelListener, RefreshListView.OnRefreshListener {

	/**
	 * 发送更新列表message
	 */
	protected static final int UPDATE_LIST = 0;
	protected static final int CANCEL_UPDATE_LIST = 1;

	/**
	 * Set by the three-argument constructor, or in initView from the host activity when the
	 * platform recreated the fragment. It is used for the adapter and for the detail Intent.
	 */
	private Activity hostActivity;
	RefreshListView listView;
	private CircleAdapter adapter;
	public List<Campaign> campaigns;
	/**
	 * Maps a campaign type to whether it is shown; null means no filtering.
	 */
	private SparseBooleanArray typeFilter;
	public String listKey;
	/**
	 * Last update time sent with each refresh request, restored per list key and account.
	 */
	public long lastUpdate;
	int campaignType;
	private View headerView;

	private CircleFragment$OnListRefresh refreshListener;

	Handler handler = new CircleFragmentHandler(this);

	public CircleFragment() {
		super();
	}

	public CircleFragment(BaseApplication application, Activity activity,
			Context context) {
		super(application, activity, context);
		this.hostActivity = activity;
	}

	// Keeps only the campaigns whose type is checked in the filter
	private List<Campaign> filterCampaigns() {
		// A null filter returns the list itself, not a copy. A type with no entry in the filter
		// reads as false, so campaigns of that type are dropped; null campaigns give null.
		if (typeFilter == null)
			return campaigns;
		if (campaigns != null) {
			List<Campaign> camps = new ArrayList<Campaign>();
			for (int i = 0; i < campaigns.size(); i++) {
				Campaign c = campaigns.get(i);
				if (typeFilter.get(c.type)) {
					camps.add(c);
				}
			}
			return camps;
		}
		return null;
	}

	private void addHeaderView() {
		if (headerView != null) {
			listView.addHeaderView(headerView);
		}
	}

	private void refreshCampaigns() {
		if (listKey == null) {
			// The list key is not set yet, try again shortly
			listView.postDelayed(new CircleRefreshTask(this), 200);
			return;
		}
		// The request body is a serialized Time message that holds lastUpdate.
		MsgProto.Time time = new MsgProto.Time();
		time.time.set(lastUpdate);
		if (requestHelper != null) {
			// The last argument passes the login state to the request helper; CircleListCallback
			// receives the reply.
			requestHelper.sendRequestWithOption(listKey, time.toByteArray(), new CircleListCallback(this), application.isLoggedIn());
		}
	}

	@Override
	protected void initView() {
		listView = (RefreshListView) findView(R.id.listview);
		if (hostActivity == null) {
			hostActivity = getActivity();
		}
	}

	public void setListKey(String listKey) {
		this.listKey = listKey;
		// The preference key joins the list key and the account, so each account keeps its own
		// time; with nothing stored, lastUpdate starts at 0.
		lastUpdate = preferences.getLong(listKey
				+ account, 0);
	}

	public void setCampaigns(List<Campaign> camps) {
		this.campaigns = camps;
		updateAdapter();
	}

	@Override
	protected void initData() {
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnCancelListener(this);
	}

	public void setCampaignType(int type) {
		this.campaignType = type;
		// Only replaces the list; the adapter shows it once initListener or a later updateAdapter
		// runs.
		campaigns = dataManager.listCampaignsByStatus(campaignType);
	}

	@Override
	protected void initListener() {
		// The header, if any, is added before updateAdapter first sets the adapter.
		addHeaderView();
		// A fragment built by the no-argument constructor may have no application, so the global
		// instance is used.
		if (application == null)
			application = BaseApplication.app;
		updateAdapter();
		if (application != null && application.isNetworkAvailable()) {
			refreshCampaigns();
		}
	}

	public void sendMessage(int msgType) {
		if (handler != null) {
			Message message = Message.obtain(handler, msgType);
			handler.sendMessage(message);
		}
	}

	public void updateAdapter() {
		// The first call builds the adapter with the unfiltered list; later calls pass the
		// filtered list, or null.
		if (adapter == null) {
			adapter = new CircleAdapter(application, hostActivity, campaigns);
			listView.setAdapter(adapter);
		} else {
			if (campaigns != null) {
				List<Campaign> camps = filterCampaigns();
				adapter.setList(camps);
			} else
				adapter.setList(null);
		}

		// Emptiness is judged on the unfiltered campaigns, so a filter that hides every entry
		// still reports the list as not empty.
		if (refreshListener != null) {
			if (campaigns != null && campaigns.size() > 0)
				refreshListener.onListNotEmpty();
			else
				refreshListener.onListEmpty();
		}
	}

	@Override
	public void onCancel() {
		// Stops pending tasks and ends the list's refresh state.
		cancelTasks();
		listView.onRefreshComplete();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is set before the base onCreateView runs, and the base method's result is
		// returned.
		rootView = inflater.inflate(R.layout.fragment_list, container, false);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long indexInAdapter) {
		// Indexes that are negative or past the end of campaigns are ignored.
		if (indexInAdapter >= 0 && indexInAdapter < campaigns.size()) {
			Campaign campaign = (Campaign) adapter.getList().get((int)indexInAdapter);
			Intent intent = new Intent(hostActivity, CircleDetailActivity.class);
			// Passes the campaign id to the detail screen as the "id" extra.
			intent.putExtra("id", campaign.id);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		refreshCampaigns();
	}
}
