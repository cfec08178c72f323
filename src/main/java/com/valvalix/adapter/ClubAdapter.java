/*
 * A list adapter that shows clubs with theme, address and an avatar. The avatar falls back to a
 * default image chosen by the club's type from clubTypes. Rows are recycled through a
 * ClubViewHolder stored as the view tag.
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

public class ClubAdapter extends BaseObjectListAdapter {

	public ClubAdapter(BaseApplication app, Context context,
			List<? extends Entity> items) {
		super(app, context, items);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ClubViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.listview_club_item, null);
			holder = new ClubViewHolder(this);

			holder.theme = (HandyTextView) view.findViewById(R.id.club_item_theme);
			holder.address = (HandyTextView) view.findViewById(R.id.club_item_address);
			holder.avatar = (ImageView) view.findViewById(R.id.club_item_avatar);
			holder.countDown = (TextView) view.findViewById(R.id.club_item_countDown);
			view.setTag(holder);
		} else {
			holder = (ClubViewHolder) view.getTag();
		}
		ClubInfo item = (ClubInfo) getItem(position);
		holder.theme.setText(item.theme);
		holder.address.setText(item.address);

		// Clamps the type so getClubType gets an index in 0..11: type 15 or -1 both become 11. The
		// clamp is written back into the ClubInfo itself, so the change outlives this call.
		if (item.type < 0 || item.type > 11) {
			item.type = 11;
		}
		// 用这个头像代替群头像
		imageLoader.showAvatarWithResource(item.avatarUrl, holder.avatar,
				clubTypes.getClubType(item.type).defaultAvatar);
		return view;
	}
}
