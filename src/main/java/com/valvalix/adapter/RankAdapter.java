/*
 * Binds RankingInfo entries to rows of a ranking table with position, win, draw, lose and score
 * columns, reusing a RankViewHolder stored in each row's tag. An entry may describe a club or a
 * user, and the club is checked first. A club's type picks its avatar resource from clubTypes,
 * while a user's avatar goes through imageLoader.showAvatar.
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
import com.valvalix.entity.RankingInfo;
import com.valvalix.persistent.Entity;

import java.util.List;

public class RankAdapter extends BaseObjectListAdapter {

	public RankAdapter(BaseApplication application, Context context, List<? extends Entity> list) {
		super(application, context, list);

	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RankViewHolder holder = null;
		if (view == null) {
			holder = new RankViewHolder();
			view = mInflater.inflate(R.layout.rank_cell, null);
			holder.indexText = (TextView) view.findViewById(R.id.rank_index);
			holder.iconImage = (ImageView) view.findViewById(R.id.rank_icon);
			holder.nameText = (TextView) view.findViewById(R.id.rank_name);
			holder.winText = (TextView) view.findViewById(R.id.rank_win);
			holder.drawText = (TextView) view.findViewById(R.id.rank_draw);
			holder.loseText = (TextView) view.findViewById(R.id.rank_lose);
			holder.scoreText = (TextView) view.findViewById(R.id.rank_scores);
			view.setTag(holder);
		} else {
			holder = (RankViewHolder) view.getTag();
		}

		RankingInfo item = (RankingInfo) getItem(position);
		// Appending an empty string turns each numeric field into text; passing a bare int to
		// setText would be taken as a string resource id.
		holder.loseText.setText(item.lose + "");
		holder.drawText.setText(item.draw + "");
		holder.winText.setText(item.win + "");
		holder.scoreText.setText(item.score + "");
		// Addition runs left to right, so 1 + position is computed before the string
		// concatenation; position 0 shows "1" and position 9 shows "10".
		holder.indexText.setText(1 + position + "");
		// If an entry has neither a club nor a user, the icon and name keep whatever the recycled
		// row last displayed.
		if (item.club != null) {
			imageLoader.showAvatarWithResource(item.club.avatarUrl, holder.iconImage, clubTypes.getType(item.club.type).avatarRes);
			holder.nameText.setText(item.club.theme);
		} else if (item.user != null) {
			imageLoader.showAvatar(item.user, holder.iconImage);
			holder.nameText.setText(item.user.name);
		}
		return view;
	}
}
