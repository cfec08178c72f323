/*
 * Adapter for venue comments held as Message objects. Each bind loads the sender's avatar by uid,
 * sets the name and time, and shows either the text or a picture depending on contentType.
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
import com.valvalix.entity.Message;
import com.valvalix.util.DateUtils;

import java.util.List;

/**
 * Venue comment rows: the writer's avatar and name, the text (a picture comment shows its
 * picture) and the time.
 */
public class CommentAdapter extends BaseObjectListAdapter<Message> {

	public CommentAdapter(BaseApplication application, Activity activity, List<Message> list) {
		super(application, activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// There is no view holder, so the children are looked up on every bind.
		if (view == null) {
			view = mInflater.inflate(R.layout.listitem_feedcomment, null);
		}
		Message item = getItem(position);
		imageLoader.showAvatarByUid(item.fromUser, (ImageView) view.findViewById(R.id.feedcomment_item_iv_avatar));
		((TextView) view.findViewById(R.id.feedcomment_item_etv_name)).setText(item.name);
		TextView content = (TextView) view.findViewById(R.id.feedcomment_item_etv_content);
		ImageView picture = (ImageView) view.findViewById(R.id.picture);
		// Content type 2 is a picture whose content is its URL.
		if (item.contentType == 2) {
			// Both views' visibility is set in each branch, so a recycled row never keeps the view
			// of the other kind.
			content.setVisibility(View.GONE);
			picture.setVisibility(View.VISIBLE);
			// The content string is handed to the image loader with 0 as the resource argument.
			imageLoader.showAvatarWithResource(item.content, picture, 0);
		} else {
			picture.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
			content.setText(item.content);
		}
		((TextView) view.findViewById(R.id.feedcomment_item_htv_time)).setText(DateUtils.formatDate(mContext, item.time));
		return view;
	}
}
