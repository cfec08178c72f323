/*
 * Binds each Campaign in the list to a campaign row. The first call for a row inflates the layout
 * and stores a holder of its child views as the view's tag, and later calls reuse that holder.
 * Each bind sets the theme, a type icon looked up through clubTypes, an attendee count and a
 * distance label.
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
import com.valvalix.entity.Campaign;
import com.valvalix.persistent.Entity;
import com.valvalix.util.SerializeUtils;

import java.util.List;

/**
 * 这是一个列表适配器，用于显示活动信息。
 */
public class IndexHdAdapter extends BaseObjectListAdapter {

	float density = mApplication.getResources().getDisplayMetrics().density;

	public IndexHdAdapter(BaseApplication application, Context context, List<? extends Entity> list) {
		super(application, context, list);

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		IndexHdViewHolder holder = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.campaign_cell_new, null);
			holder = new IndexHdViewHolder(this);
			holder.titleText = (TextView) view.findViewById(R.id.row_title);
			holder.typeIcon = (ImageView) view.findViewById(R.id.campaign_type_icon);
			holder.distanceText = (TextView) view.findViewById(R.id.distance);
			holder.attendText = (TextView) view.findViewById(R.id.total_attend);
			view.setTag(holder);
		} else {
			holder = (IndexHdViewHolder) view.getTag();
		}

		Campaign item = (Campaign) getItem(position);
		holder.titleText.setText(item.theme);// 设置主题
		// 类型越界时使用类型 11 的图标
		int typeix = (clubTypes.getTypeList().size() > item.type && item.type >= 0) ? item.type : 11;
		int iconres = clubTypes.getType(typeix).iconRes;
		holder.typeIcon.setImageResource(iconres);// 设置活动类型的图标
		// 设置该活动将有多少人参与了
		if (item.userList == null && item.userbytes != null) {
			item.userList = (List) SerializeUtils.unserialize(item.userbytes);
		}

		if (item.userList != null) {
			holder.attendText.setText(item.userList.size() + "人参加");
		}

		// A latitude of exactly 0 is read as no known position, so the distance is shown as
		// unknown instead of as a number.
		if (item.latitude == 0) {
			holder.distanceText.setText("未知");
		} else {
			holder.distanceText.setText(item.distance + "km");// 距离当前位置的距离
		}
		return view;
	}

}
