/*
 * Builds the navigation drawer: a profile header for the current user and a menu list of
 * icon-and-label rows. onAttach stores the host activity as the selection callback. onCreateView
 * wires the views, the adapter and a local broadcast receiver, then calls updateUserInfo, which
 * fills the header from the DataManager. The receiver calls back into updateUserInfo and reads
 * drawableManager, uid and avatarView directly as package-level fields. onDetach clears the
 * callback and unregisters the receiver.
 */
package com.valvalix.slidemenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.R;
import com.valvalix.entity.People;
import com.valvalix.manager.DataManager;
import com.valvalix.manager.DrawableManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class LeftFragment extends Fragment {
	public  DrawerLayout drawerLayout;
	private  List<DrawerListItem> items;
	private  ListView menuList;
	RelativeLayout profileLayout;
	private  LeftFragment$LeftCallback callback;
	private   ListAdapter adapter;
	protected DrawableManager drawableManager;
	private  TextView nameView;
	private  TextView rankView;
	ImageView avatarView;
	private ImageView genderIcon;
	String uid;
	private People user;
	private LeftFragment$MyBroadcastReceiver receiver;
	private LocalBroadcastManager broadcastManager;
	private BaseApplication app;
	public static int itemselect = 8;
	private DataManager dataManager;
	/**
	 * Taken from the valvalix.avatar system property when set, otherwise from the built-in
	 * default.
	 */
	public static String AVATAR_URL = System.getProperty("valvalix.avatar", "http://www.sportsclub.example/avatar/");
	public LeftFragment() {
	}
	
	/**
	 * Keeps the DrawerLayout passed in; the no-argument constructor leaves it null.
	 */
	public LeftFragment(DrawerLayout drawablerLayout){
		this.drawerLayout = drawablerLayout;
	}
	
	// Refreshes the profile header with the current user's data
	public void updateUserInfo() {
		// Needs app and dataManager, which onCreateView assigns before it calls this method. If no
		// People record matches the account, the header is left unchanged.
		uid = app.getAccount();
		user = dataManager.findPeople(uid);
		if (user != null) {
			nameView.setText(user.name);
			rankView.setText(user.rank);
			if (user != null) {
				uid = user.uid;
			} else {
				user = new People();
			}
			// A gender of false shows gender_b; true shows gender_g.
			if (!user.gender) {
				genderIcon.setImageResource(R.drawable.gender_b);
			} else {
				genderIcon.setImageResource(R.drawable.gender_g);
			}
			drawableManager.showAvatarByUid(uid, avatarView);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement LeftFragment$LeftCallback, or this cast throws
		// ClassCastException.
		callback = (LeftFragment$LeftCallback) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = (View) inflater.inflate(R.layout.leftmenu, null);
		((ImageView) (view.findViewById(R.id.logo)))
				.setImageResource(R.drawable.logo);
		profileLayout = (RelativeLayout) view.findViewById(R.id.layoutProfile);
		avatarView = (ImageView) view.findViewById(R.id.profileIcon);
		nameView = (TextView) view.findViewById(R.id.profileName);
		rankView = (TextView) view.findViewById(R.id.profileRank);
		genderIcon = (ImageView) view.findViewById(R.id.profileGender);
		drawableManager = BaseApplication.app.getDrawableManager();
		profileLayout.setOnClickListener(new LeftFragmentClickListener(this));
		items = new ArrayList<DrawerListItem>();
		// Icons pair with labels by index, so the leftmenu string array must have no more than
		// these seven entries: label 0 gets home and label 6 gets club.
		int images[] = { R.drawable.home, R.drawable.ranking,
				R.drawable.followers, R.drawable.comment, R.drawable.setting,
				R.drawable.shop,R.drawable.club};
		String[] text = getResources().getStringArray(R.array.leftmenu);
		for (int i = 0; i < text.length; i++) {
			DrawerListItem tmp = new DrawerListItem(getResources().getDrawable(images[i]),
					text[i]);
			items.add(tmp);
		}
		menuList = (ListView) view.findViewById(R.id.listView);
		adapter = new ListAdapter(items, getActivity());
		// callback was set in onAttach, which the Fragment lifecycle runs before onCreateView.
		adapter.setCallback(callback);
		menuList.setAdapter(adapter);
		menuList.setOnItemClickListener(new LeftFragmentItemClickListener(this));
		// app and dataManager must be assigned before updateUserInfo runs below, since it reads
		// both.
		app = BaseApplication.app;
		dataManager = app.getDataManager();
		receiver = new LeftFragment$MyBroadcastReceiver(this);
		broadcastManager = LocalBroadcastManager.getInstance(app
				.getApplicationContext());
		// Only local broadcasts with the com.message action, sent within this app's process, reach
		// the receiver.
		IntentFilter intent = new IntentFilter();
		intent.addAction("com.message");
		broadcastManager.registerReceiver(receiver, intent);
		updateUserInfo();
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callback = null;
		// Guards against a detach before onCreateView has created the receiver.
		if (receiver != null) {
			broadcastManager.unregisterReceiver(receiver);
		}
	}

}
