/*
 * Binds a list of ClubInfo objects to club_list_item rows for a list view, using a view holder.
 * Each row shows a club's theme, address, detail and member count, plus an avatar. DrawableManager
 * loads the avatar from the club's URL, and ResourceManager supplies a placeholder icon that
 * depends on the club's type.
 */
package com.valvalix.activity.club;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalix.BaseApplication;
import com.valvalix.R;
import com.valvalix.entity.ClubInfo;
import com.valvalix.manager.DrawableManager;
import com.valvalix.manager.ResourceManager;

import java.util.List;

public class ClubListAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	private Activity activity;
	private LayoutInflater inflater;
	private List<ClubInfo> clubs;

	public ClubListAdapter(Activity activity, List<ClubInfo> clubs) {
		this.activity = activity;
		this.clubs = clubs;
		// Both managers come from the BaseApplication.app singleton, so it must be initialized
		// before any adapter is built.
		this.resourceManager = BaseApplication.app.getResourceManager();
		this.drawableManager = BaseApplication.app.getDrawableManager();
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the view asks for no rows.
		return clubs == null ? 0 : clubs.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClubViewHolder holder;

		// A new row is inflated only when there is no recycled view. Its child lookups are cached
		// in a ClubViewHolder stored as the view's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.club_list_item, null);
			holder = new ClubViewHolder(this);
			holder.themeView = (TextView) convertView
					.findViewById(R.id.theme_v);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.avatar_v);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.address_v);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.detail_v);
			holder.memberCountView = (TextView) convertView
					.findViewById(R.id.member_count_v);
			convertView.setTag(holder);
		} else {
			holder = (ClubViewHolder) convertView.getTag();
		}

		ClubInfo club = clubs.get(position);
		// Null entries in the list are not bound, and their rows are returned without new text or
		// image.
		if (club != null) {
			holder.themeView.setText(club.theme);
			holder.memberCountView.setText("");
			holder.addressView.setText(club.address);
			holder.detailView.setText(club.detail);

			// placeholder image comes from the club's type
			drawableManager.showAvatarWithResource(club.avatarUrl, holder.avatarView,
					resourceManager.getClubType(club.type).defaultIcon);
			
			holder.memberCountView.setText(club.memberCount + "人");
		}

		return convertView;
	}

	ResourceManager resourceManager;
	private DrawableManager drawableManager;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
