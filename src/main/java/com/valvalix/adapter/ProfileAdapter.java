/*
 * Binds ClubInfo items to rows that show a club name and icon, reusing a ProfileViewHolder kept in
 * each row's tag. The icon comes from the club's avatarUrl through imageLoader, with the blank
 * drawable passed as the resource for that call.
 */
package com.valvalix.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class ProfileAdapter extends BaseObjectListAdapter {

	public ProfileAdapter(BaseApplication application, Context context, List<? extends Entity> list) {
		super(application, context, list);

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ProfileViewHolder holder = null;
		if (view == null) { // 还没有初始化？
			holder = new ProfileViewHolder();
			view = mInflater.inflate(R.layout.club_info_row, null);
			holder.iconImage = (ImageView) view.findViewById(R.id.row_icon);
			holder.nameText = (TextView) view.findViewById(R.id.club_name);
			view.setTag(holder);
		} else {
			holder = (ProfileViewHolder) view.getTag();
		}

		ClubInfo item = (ClubInfo) getItem(position);// 找出对应的对象列表项
		holder.nameText.setText(item.theme);// 设置主题
		// Both branches set the icon, so a recycled row does not keep the previous club's image. A
		// null or empty avatarUrl shows the blank drawable directly, without calling imageLoader.
		if (!TextUtils.isEmpty(item.avatarUrl)) {
			imageLoader.showAvatarWithResource(item.avatarUrl, holder.iconImage, R.drawable.blank);
		} else {
			holder.iconImage.setImageResource(R.drawable.blank);
		}
		return view;
	}
}
