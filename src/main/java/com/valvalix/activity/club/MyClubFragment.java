/*
 * Lists clubs for one page of ClubIndex, chosen by the "fragmentType" argument. "fragment1" and
 * "fragment2" take clubs from dataManager, and "fragment3" sends a get_club_ranking_list request
 * whose reply goes to an ImageClickListener bound to this fragment. Message codes posted through
 * postMessage go to a MyClubFragmentHandler.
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
import com.valvalix.R;
import com.valvalix.entity.ClubInfo;
import com.valvalix.proto.MsgProto;
import com.valvalix.view.XListView;

import java.util.List;

public class MyClubFragment extends BaseFragment{

	
	XListView listView;
	ClubListAdapter adapter;
	List<ClubInfo> clubList;
	List<ClubInfo> clubs;
	Context context;
	
	final int state = 1;
	
	public MyClubFragment(BaseApplication application, Activity parent) {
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
		// The "fragmentType" argument must be present, since calling equals on a missing value
		// throws. Any value other than the three handled here creates no adapter.
		String type = getArguments().getString("fragmentType");
		if(type.equals("fragment1")){
			clubs = dataManager.getClubs();
			adapter = new ClubListAdapter(this.getActivity(), clubs);		
		}else if(type.equals("fragment2")){
			clubs = dataManager.getClubs(1);
			adapter = new ClubListAdapter(this.getActivity(), clubs);
		}else if(type.equals("fragment3")){
			// This branch only sends the request, and no adapter is created here before setAdapter
			// runs below.
			loadRanking();
		}
		
		context = this.getActivity();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MyClubItemClickListener(this));	
	}
	
	private void loadRanking(){
		MsgProto.Id body = new MsgProto.Id();
		// Unlike ClubFragment, this request sets only the time field to 0 and leaves the id unset.
		body.time.set(0l);
		requestHelper.sendRequest("get_club_ranking_list", body.toByteArray(), new ImageClickListener(this));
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
	
	Handler handler = new MyClubFragmentHandler(this);
	
	


}
