/*
 * Shows a list of campaigns that can be filtered by type position, and opens the detail screen for
 * the tapped entry. Data comes either from setCampaigns/setType or from a server request keyed by
 * cacheKey. That request sends lastUpdateTime, which setCacheKey reads from preferences per key
 * and per account. After each refreshList, the registered OnListRefresh listener is told whether
 * the list is empty.
 */
package com.valvalix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import com.valvalix.adapter.CampaignAdapter;
import com.valvalix.entity.Campaign;
import com.valvalix.manager.ResourceManager;
import com.valvalix.proto.MsgProto.Time;
import com.valvalix.view.AdapterView;
import com.valvalix.view.AdapterView.OnItemClickListener;
import com.valvalix.view.RefreshListView;
import com.valvalix.view.RefreshListView.OnCancelListener;
import com.valvalix.view.RefreshListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CampaignFragment extends BaseFragment implements
		OnItemClickListener, OnCancelListener, OnRefreshListener {

	protected static final int UPDATE_LIST = 0;
	protected static final int CANCEL_UPDATE_LIST = 1;
	public List<Campaign> campaigns;
	RefreshListView listView;
	private CampaignAdapter adapter;
	public String cacheKey;
	public long lastUpdateTime;
	private View headerView;
	int type;
	private View footerView;
	private ColorDrawable filledBackground;
	private ColorDrawable emptyBackground;
	private SparseBooleanArray typeFilter;
	private CampaignFragment$OnListRefresh listRefreshListener;
	/**
	 * Messages posted through postMessage are handled here.
	 */
	Handler messageHandler = new CampaignFragmentHandler(this);
	/**
	 * Set by the three-argument constructor, or by initView when the no-argument constructor was
	 * used.
	 */
	private Activity hostActivity;
	/**
	 * When true and the user is not logged in, a pull-to-refresh is stopped after a short delay
	 * and nothing is fetched.
	 */
	public boolean autoRefresh;

	public CampaignFragment(BaseApplication application, Activity activity,
			Context context) {
		super(application, activity, context);
		this.hostActivity = activity;
	}

	/**
	 * Constructor with no arguments, used when the platform recreates the fragment. initView then
	 * takes hostActivity from the host.
	 */
	public CampaignFragment() {
	}

	/**
	 * A null filter returns the stored list itself, not a copy. Otherwise a new list holds only
	 * the campaigns whose type position is marked true; positions never set in the filter read as
	 * false and are dropped. Returns null when there are no campaigns.
	 */
	private List<Campaign> getFilteredCampaigns() {
		List<Campaign> originalList;
		if (typeFilter == null) {
			originalList = campaigns;
		} else if (campaigns != null) {
			originalList = new ArrayList<Campaign>();
			for (int i = 0; i < campaigns.size(); i++) {
				Campaign campaign = campaigns.get(i);
				ResourceManager manager = application.getResourceManager();
				int position = manager.getTypePosition(campaign.type);
				if (typeFilter.get(position)) {
					originalList.add(campaign);
				}
			}
		} else {
			originalList = null;
		}
		return originalList;
	}

	private void addHeaderToList() {
		if (headerView != null) {
			listView.addHeaderView(headerView);
		}
	}

	private void fetchCampaigns() {
		// With no cache key nothing is requested; a runnable is posted 200 ms later instead.
		if (cacheKey == null) {
			listView.postDelayed(new CampaignFragmentRefreshRunnable(this), 200);
		} else {
			Time builder = new Time();
			builder.time.set(lastUpdateTime);
			if (requestHelper != null) {
				// The request is skipped silently when requestHelper is null; the last argument
				// passes whether the user is logged in.
				requestHelper.sendRequestWithOption(cacheKey, builder
						.toByteArray(), new CampaignListCallback(this),
						application.isLoggedIn());
			}

		}
	}

	@Override
	protected void initView() {
		listView = (RefreshListView) findView(R.id.list_campaigns);
		if (hostActivity == null) {
			hostActivity = getActivity();
		}
		footerView = LayoutInflater.from(hostActivity).inflate(
				R.layout.list_footer, null);
		listView.addFooterView(footerView);
		filledBackground = new ColorDrawable(getResources().getColor(
				R.color.select_color));
		emptyBackground = new ColorDrawable(getResources().getColor(
				R.color.circle_bg));
		listView.setContentBackground(filledBackground);
	}

	public void setTypeFilter(SparseBooleanArray filter) {
		typeFilter = filter;
		refreshList();
	}

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
	}

	public void setOnListRefresh(CampaignFragment$OnListRefresh listener) {
		listRefreshListener = listener;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
		// The key is cacheKey joined with the account, and 0 is used when nothing has been stored
		// yet; call this before a fetch so the right time is sent.
		lastUpdateTime = preferences.getLong(cacheKey + account, 0);
	}

	public void setCampaigns(List<Campaign> campaigns) {
		this.campaigns = campaigns;
		refreshList();
	}

	@Override
	protected void initData() {
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnCancelListener(this);
	}

	public void setType(int type) {

		this.type = type;
		// Only reloads the stored list; the view is not updated until refreshList runs.
		this.campaigns = dataManager.listCampaignsByStatus(type);
	}

	@Override
	protected void initListener() {
		// The header is added before refreshList can create and set the adapter.
		addHeaderToList();
		if (application != null) {
			refreshList();
			if (application != null && application.isNetworkAvailable()) {
				fetchCampaigns();
			}
		}
	}

	public void postMessage(int what) {
		if (messageHandler != null) {
			Message msg = Message.obtain(messageHandler, what);
			messageHandler.sendMessage(msg);
		}
	}

	public void refreshList() {
		// The first call hands the adapter the full, unfiltered list, and type 4 highlights the
		// first row; the type filter applies only on later calls.
		if (adapter == null) {
			adapter = new CampaignAdapter(application, hostActivity, campaigns);
			if (type == 4) {
				adapter.setHighlightFirst(true);
			}
			listView.setAdapter(adapter);
		} else if (campaigns != null) {
			List<Campaign> originalList = getFilteredCampaigns();
			adapter.setEntities(originalList);
		} else {
			adapter.setEntities(null);
		}
		// Emptiness is judged on the unfiltered list, so a filter that hides every row still
		// reports the list as not empty.
		if (campaigns != null && campaigns.size() > 0) {
			footerView.setVisibility(View.VISIBLE);
			listView.setContentBackground(filledBackground);
			if (listRefreshListener != null) {
				listRefreshListener.onListNotEmpty();
			}
		} else {
			footerView.setVisibility(View.GONE);
			listView.setContentBackground(emptyBackground);
			if (listRefreshListener != null) {
				listRefreshListener.onListEmpty();
			}
		}
	}

	@Override
	public void onCancel() {
		cancelTasks();
		listView.onRefreshComplete();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is put into rootView before delegating to the base class.
		rootView = inflater.inflate(R.layout.fragment_list, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The id indexes the adapter's (filtered) list.
		if (id >= 0 && id < adapter.getCount()) {
			Campaign campaign = (Campaign) adapter.getEntities().get(
					(int) id);
			Intent intent = new Intent(hostActivity,
					CampaignDetailActivity.class);
			intent.putExtra("id", campaign.id);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// Uses the delayed stop runnable instead of fetching whenever autoRefresh is on and no one
		// is logged in; otherwise the same fetch as at start-up runs.
		if (autoRefresh && !application.isLoggedIn()) {
			listView.postDelayed(new CampaignFragmentStopRefreshRunnable(this),
					200);
		} else {
			fetchCampaigns();
		}
	}

}
