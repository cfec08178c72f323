/*
 * A list of clubs for the index screen with theme, address, description and a type-based default
 * avatar. Rows are recycled through IndexCircleViewHolder stored in the view tag.
 */
package com.valvalix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.BaseObjectListAdapter;
import com.valvalix.R;
import com.valvalix.entity.ClubInfo;
import com.valvalix.persistent.Entity;
import com.valvalix.view.HandyTextView;

import java.util.List;

public class IndexCircleAdapter extends BaseObjectListAdapter {
	public IndexCircleAdapter(BaseApplication app, Context context,
			List<? extends Entity> items) {
		super(app, context, items);
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		IndexCircleViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.circle_item, null);
			holder = new IndexCircleViewHolder(this);

			holder.theme = (HandyTextView) view.findViewById(R.id.club_item_theme);
			holder.address = (HandyTextView) view.findViewById(R.id.club_item_address);

			holder.detail=(HandyTextView) view.findViewById(R.id.detail);

			holder.avatar = (ImageView) view.findViewById(R.id.club_item_avatar);

			holder.countDown = (TextView) view.findViewById(R.id.club_item_countDown);
			view.setTag(holder);
		} else {
			holder = (IndexCircleViewHolder) view.getTag();
		}
		ClubInfo item = (ClubInfo) getItem(position);
		holder.theme.setText(item.theme);
		holder.address.setText(item.address);
		// An empty description shows the fixed "no description" text; detail must be non-null,
		// because length() is called on it directly.
		if(item.detail.length()>0){
			holder.detail.setText(item.detail);
		}else{
			holder.detail.setText("无简介。");
		}
		
		// 用这个头像代替群头像
		imageLoader.showAvatarWithResource(item.avatarUrl, holder.avatar,
				clubTypes.getClubType(item.type).defaultAvatar);
		long beginTime = item.beginTime;
		long currentTime = System.currentTimeMillis();
		return view;
	}
}
