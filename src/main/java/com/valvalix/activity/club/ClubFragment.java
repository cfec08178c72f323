/*
 * Shows one page of the club ranking. When its view is created it reads a club type and a page
 * index from its arguments and sends a get_club_ranking_list request for that type, and a
 * RankingCallback bound to this fragment receives the reply. Message codes posted through
 * postMessage go to a ClubFragmentHandler that also holds this fragment.
 */
package com.valvalix.activity.club;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalix.BaseApplication;
import com.valvalix.BaseFragment;
import com.valvalix.BaseObjectListAdapter;
import com.valvalix.R;
import com.valvalix.entity.ClubInfo;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.XListView;

import java.util.List;

public class ClubFragment extends BaseFragment{

	
	XListView listView;
	BaseObjectListAdapter adapter;
	List<ClubInfo> clubList;
	List<ClubInfo> clubs;
	Context context;
	final int state = 1;
	int index;
	private int type;
	
	public ClubFragment(BaseApplication application, Activity parent) {
		super(application, parent);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parent = inflater.inflate(R.layout.fragment_my_club_layout,
				container, false);
		listView = (XListView) parent.findViewById(R.id.list);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		init();
		return parent;
	}
	
	private void init() {
		// Arguments must be set before the view is created, because getArguments() is dereferenced
		// directly. Bundle.getInt returns 0 for a missing key, so a fragment without "type"
		// requests club type 0.
		type = getArguments().getInt("type");
		index = getArguments().getInt("index");
		context = this.getActivity();
		loadRanking();
		listView.setOnItemClickListener(new FragmentItemClickListener(this));
	}
	
	private void loadRanking(){
		MsgProto.Id body = new MsgProto.Id();
		body.time.set(0l);
		// The time field is always 0 here, and the id field carries the club type. For example,
		// page 3 of ClubRankingAll has type typeIds[3] = 0, so it sends id 0.
		body.id.set(type);
		requestHelper.sendRequest("get_club_ranking_list", body.toByteArray(), new RankingCallback(this));
	}

	
	public void postMessage(int msgCode) {
		if (handler != null) {
			Message msg = Message.obtain(handler, msgCode);
			handler.sendMessage(msg);
		}
	}
	
	


	@Override
	protected void onFirstVisible() {

	}

	@Override
	protected void onVisible() {

	}

	@Override
	protected void onInvisible() {

	}
	
	/**
	 * Field initializers run after the BaseFragment constructor returns, so the null check in
	 * postMessage only guards calls made during that constructor.
	 */
	Handler handler = new ClubFragmentHandler(this);
	
	


}
