/*
 * A horizontal strip of the user's clubs, led by a fixed "join/create" entry at position 0. List
 * positions are shifted by one when read from items.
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

import java.util.List;

public class HorizontalListViewClubAdapter extends BaseObjectListAdapter {
	public HorizontalListViewClubAdapter(BaseApplication app, Context context,
			List<? extends Entity> items) {
		super(app, context, items);
	}
	@Override
	public int getCount() {
		// Adds one row for the fixed entry: 3 clubs give 4 rows. A null list gives 0 rows, so the
		// fixed entry is not shown either.
		return items==null?0:items.size()+1;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		HorizontalClubViewHolder holder=null;
		if (view==null) {
			holder = new HorizontalClubViewHolder();
			view=inflater.inflate(R.layout.horizontal_club_listview_item, null);
			holder.headImage=(ImageView) view.findViewById(R.id.horizontal_club_listview_headimage);
			holder.clubName=(TextView) view.findViewById(R.id.horizontalClub_listview_clubName);
			view.setTag(holder);
		}else {
			holder=(HorizontalClubViewHolder) view.getTag();
		}
		if (position==0) {
			holder.headImage.setImageResource(R.drawable.noohas);
			holder.clubName.setText("加入/创建");
		}else {
			// Shifts by one past the fixed entry: position 2 shows the club at index 1.
			ClubInfo item = (ClubInfo) getItem(position-1);
			holder.clubName.setText(item.theme);
			imageLoader.showAvatarWithResource(item.avatarUrl, holder.headImage, clubTypes.getClubType(item.type).defaultAvatar);
		}
		return view;
	}
}
