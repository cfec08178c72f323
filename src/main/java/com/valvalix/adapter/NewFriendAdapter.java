/*
 * Binds People to new-friend rows and looks up each view per call, with no holder. Every row's add
 * button gets that row's People as its tag. All rows share the one listener given to
 * setClickListener, so the listener reads the tag to learn which person was tapped.
 */
package com.valvalix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.BaseObjectListAdapter;
import com.valvalix.R;
import com.valvalix.entity.People;

import java.util.List;

/**
 * Rows of people from the phone's contacts who use the app: avatar, name, phone-book name, sign
 * and an add button whose tag is the People.
 */
public class NewFriendAdapter extends BaseObjectListAdapter<People> {

	View.OnClickListener clickListener;

	public NewFriendAdapter(BaseApplication application, Activity activity, List<People> list) {
		super(application, activity, list);
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.listitem_new_friend, null);
		}
		People item = getItem(position);
		imageLoader.showAvatar(item, (ImageView) view.findViewById(R.id.icon));
		((TextView) view.findViewById(R.id.name)).setText(item.name);
		((TextView) view.findViewById(R.id.phone_name)).setText(item.phoneName);
		((TextView) view.findViewById(R.id.sign)).setText(item.sign);
		View addButton = view.findViewById(R.id.add_btn);
		// The tag is set again on every bind because a recycled row would otherwise still carry
		// the person it showed before.
		addButton.setTag(item);
		// Before setClickListener is called this sets null, which leaves the button without a
		// listener. Rows bound later pick up the newer listener.
		addButton.setOnClickListener(clickListener);
		return view;
	}
}
